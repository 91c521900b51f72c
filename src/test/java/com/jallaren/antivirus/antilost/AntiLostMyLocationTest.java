package com.jallaren.antivirus.antilost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.jallaren.antivirus.common.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My location: AntiLostMyLocation opens the locator link in the browser. */
@RunWith(RobolectricTestRunner.class)
public class AntiLostMyLocationTest {
    @Test
    public void opensTheLinkBuiltFromThePositionAndTheCell() {
        // Granted before the screen is built, since it asks for the position as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AntiLostMyLocation screen = Robolectric.buildActivity(AntiLostMyLocation.class).setup().get();
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23041);
        here.setLongitude(121.47370);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        // Operator "46001" splits into 460 and 01, the cell fields are 0 with no cell, and the
        // position is cut to four places: 31.23041 gives 31.2304, 121.47370 gives 121.4737.
        String q = "460,01,0,0,31.2304,121.4737";
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://my.locator.example/m/?q=" + q + "&ck=" + CommonUtils.getMd5Digits(q),
                browser.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cdmaPhoneBuildsTheLinkWithOrWithoutItsCell() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AntiLostMyLocation screen = Robolectric.buildActivity(AntiLostMyLocation.class).setup().get();
        TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no operator and no position, the link carries "000", zero cell fields and 0.0
        // coordinates, and the static flag marks the location unavailable.
        String q = "000,0,0,0,0.0,0.0";
        assertEquals("http://my.locator.example/m/?q=" + q + "&ck=" + CommonUtils.getMd5Digits(q),
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(AntiLostMyLocation.locationUnavailable);

        CdmaCellLocation cell = new CdmaCellLocation();
        // The arguments are base station 1234, latitude 0, longitude 0, system 13824 and network
        // 7; the link orders them base station, network, system: "1234,7,13824".
        cell.setCellLocationData(1234, 0, 0, 13824, 7);
        shadowOf(tm).setCellLocation(cell);
        q = "000,1234,7,13824,0.0,0.0";
        assertEquals("http://my.locator.example/m/?q=" + q + "&ck=" + CommonUtils.getMd5Digits(q), screen.buildLocationUrl());
        assertFalse(AntiLostMyLocation.locationUnavailable);
    }
}
