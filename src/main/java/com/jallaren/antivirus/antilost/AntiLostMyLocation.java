/*
 * Shows the owner's own position. onCreate registers a GPS and a network LastLocationProvider,
 * with GPS first, and then shows a confirm dialog whose OK and cancel listeners receive this
 * activity. buildLocationUrl takes the first available fix and the current cell identity (GSM or
 * CDMA) and packs them into a comma-separated query on the locator link, with a checksum
 * parameter. It also sets the static locationUnavailable flag. onDestroy removes the listener
 * registrations.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostMyLocation extends Activity {

	private TelephonyManager telephonyManager = null;
	private LocationManager locationManager = null;
	private LastLocationProvider[] locationListeners = null; 
	/**
	 * Static and rewritten by every buildLocationUrl call: true only when the position and all
	 * cell ids came out zero.
	 */
	static Boolean locationUnavailable = false;

	private void requestUpdates() {
		if (null == locationManager) {
			return;
		}
		try {
			// A minimum interval of 1200000 ms (20 minutes) and a distance of 0. A missing
			// permission is ignored silently, and a missing provider is only logged, so a GPS
			// failure never skips the network request below.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1200000, 
					0, locationListeners[0]);
		}
		catch (SecurityException e) {
		}
		catch (IllegalArgumentException e) {
			Log.d("guardapp", "Location gps provider does not exist " + e.getMessage());
		}
		try {			
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1200000, 
					0, locationListeners[1]);
		}
		catch (SecurityException e) {
		}
		catch (IllegalArgumentException e) {
			Log.d("guardapp", "Location net provider does not exist " + e.getMessage());
		}
	}
	
	/**
	 * locationListeners is assigned in onCreate along with locationManager, so the manager null
	 * check also covers the array. Exceptions are swallowed per listener so one failure doesn't
	 * leave the others registered.
	 */
	final void removeUpdates() {
		if (null == locationManager) {
			return ;
		}
		for (int i = 0; i < locationListeners.length; i++) {
			try {
				locationManager.removeUpdates(locationListeners[i]);
			}
			catch (Exception e) {
			}		
		}
	}

	/**
	 * Array order is priority, so GPS (index 0) wins over network (index 1) whenever it has any
	 * fix; freshness and accuracy are not compared.
	 */
	private static Location getBestLocation(LastLocationProvider[] locationListeners) {
		for (int i = 0; i < locationListeners.length; i++) {
			Location result = locationListeners[i].getLocation();
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	final String buildLocationUrl() {
		return buildLocationUrl(this, locationListeners);
	}

	/** The locator link from the listeners' best position and the cell (also for the locate reply). */
	static String buildLocationUrl(Context context, LastLocationProvider[] locationListeners) {
		Log.d("sms", "sendLocation 1");
		// Zeros mean no fix; the truncation and the unavailable check below both treat 0,0 that
		// way.
		double lat = 0;
		double lon = 0;
		Location location = getBestLocation(locationListeners);
		if (location != null) {
			Log.d("sms", "sendLocation 2");
			lat = location.getLatitude();
			lon = location.getLongitude();
		}

		String mcc = "";
		String mnc = "";
		int lac = 0;
		int cid = 0;
		
		int nid = 0;
		int sid = 0;
		int bid = 0;

		TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		
		if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA || 
				tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) { // CDMA
			CdmaCellLocation rtLocation = (CdmaCellLocation) tm.getCellLocation();
			if(rtLocation!=null) {
				bid = rtLocation.getBaseStationId();
				nid = rtLocation.getNetworkId();
				sid = rtLocation.getSystemId();
			}
		}
		else { // GSM
			String numeric = tm.getNetworkOperator();
			// The first three digits are the MCC and the rest the MNC, so "310260" gives "310" and
			// "260". A shorter or null operator string leaves mcc empty and puts the raw value
			// into mnc.
			if (numeric != null && numeric.length() > 2) {
				mcc = numeric.substring(0, 3);
				mnc = numeric.substring(3);
			} else {
				mnc = numeric;
			}
			GsmCellLocation gsmLocation = (GsmCellLocation) tm.getCellLocation();
			if(gsmLocation!=null) {
				cid=gsmLocation.getCid();
				lac=gsmLocation.getLac();
			}
		}

		if (lat != 0 || lon != 0) {
			Log.d("sms", "lat:" + lat);
			Log.d("sms", "lon:" + lon);

			int inumber = 0;
			// Casting to int truncates toward zero at four decimals: 37.123456 becomes 371234 and
			// then 37.1234, and -122.98765 becomes -122.9876.
			inumber = (int)(lat * 10000);
			lat =  (double) inumber / (double) 10000;
			inumber = (int)(lon * 10000);
			lon =  (double) inumber / (double) 10000;
		}
		
		String msg;
		if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA
				|| tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			// CDMA queries start with "000" and then give base station, network and system ids, as
			// in "000,12,34,56,37.1234,-122.9876".
			msg = "000," + bid + "," + nid + "," + sid + "," + lat + "," + lon;
		} else {
			msg = mcc + "," + mnc + "," + lac + "," + cid + "," + lat + "," + lon;
		}		
		// msg is inserted as is, and ck carries a digit string derived from an MD5 of the same
		// msg.
		String request = "http://my.locator.example/m/?q=" + msg + "&ck=" + CommonUtils.getMd5Digits(msg);
		
		if (lat == 0 && lon == 0 && lac == 0 && cid == 0 && bid == 0 && nid == 0 && sid == 0) {
			locationUnavailable = true;
		}
		else {
			locationUnavailable = false;
		}

		return request;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Boolean fromTryOut = false;
		
		ComponentName callingActivity = getCallingActivity();
		// The match ignores case, and indexOf > 0 requires the name to appear after the first
		// character, which holds for a fully qualified class name. Both the guide and the remote
		// intro count as a trial run.
		if (callingActivity != null && callingActivity.getClassName().toLowerCase().indexOf("AntiLostGuide".toLowerCase()) > 0) {
			fromTryOut = true;
		} 
		else if (callingActivity!= null && callingActivity.getClassName().toLowerCase().indexOf("AntiLostRemoteIntro".toLowerCase()) > 0) {
			fromTryOut = true;
		}			
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		locationManager = (LocationManager) AntiLostMyLocation.this.getSystemService(Context.LOCATION_SERVICE);
		
		locationListeners = new LastLocationProvider[] { 
				new LastLocationProvider(telephonyManager, locationManager, LocationManager.GPS_PROVIDER),
				new LastLocationProvider(telephonyManager, locationManager, LocationManager.NETWORK_PROVIDER)
		};
		// Must follow the array assignment, because requestUpdates indexes locationListeners[0]
		// and [1].
		requestUpdates();
		
		MyLocationOpenMapListener okListener = new MyLocationOpenMapListener(this);
		MyLocationCloseListener cancelListener = new MyLocationCloseListener(this);
		if(fromTryOut) {
			CommonUtils.showConfirmDialog(this, okListener, cancelListener, 
					getResources().getString(R.string.text_antilost_guide_try_locate_query), 
					R.string.text_antilost_guide_try_button_locate );						
		}else
		{
			CommonUtils.showConfirmDialog(this, okListener, cancelListener,
					getResources().getString(R.string.text_antilost_myloction_query), 
					R.string.label_tip );						
		}
	}

	@Override
	public void onDestroy() {
		removeUpdates();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
