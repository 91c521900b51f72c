package com.jallaren.antivirus.antilost;

import static org.junit.Assert.assertEquals;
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
        String q = "460,01,0,0,31.2304,121.4737";
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://my.locator.example/m/?q=" + q + "&ck=" + CommonUtils.getMd5Digits(q),
                browser.getDataString());
        assertTrue(screen.isFinishing());
    }
}
