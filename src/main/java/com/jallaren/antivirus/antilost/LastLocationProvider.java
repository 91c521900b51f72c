/*
 * Location listener that keeps the latest fix for one provider. onLocationChanged copies each fix
 * into the Location created in the constructor and sets hasFix. Disabling the provider, or a
 * status of OUT_OF_SERVICE or TEMPORARILY_UNAVAILABLE, clears hasFix. getLocation returns the
 * stored fix while hasFix is set; otherwise it returns the manager's last known location for the
 * provider, which may be null.
 */
package com.jallaren.antivirus.antilost;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

public class LastLocationProvider implements LocationListener
{	
	private TelephonyManager telephonyManager = null;
	private LocationManager locationManager = null;
	private String provider = null;
	private boolean hasFix = false;
	private Location location;
	private int[] statusFlags = null;
	private int[] providerFlags = null;

	public LastLocationProvider(TelephonyManager telephonyManager, LocationManager locationManager, String provider)
	{
		this.telephonyManager = telephonyManager;
		this.locationManager = locationManager;
		this.provider = provider;
		location = new Location(this.provider);
	}
	
	public Location getLocation()
	{
		return hasFix ? location : locationManager.getLastKnownLocation(provider);
	}

	@Override
	public void onLocationChanged(Location location)
	{
		if(location != null) {
			// set copies the fields, so the caller's object is not kept, and getLocation always
			// returns the same instance.
			this.location.set(location);
			hasFix = true;
			Log.d("jallaren", "Location changed : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		hasFix = false;
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            // Both unavailable states clear the fix, and AVAILABLE leaves hasFix unchanged.
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                hasFix = false;
                break;
        }
	}
}
