package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' position (a renderer, not rebuilt here).
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// No clamping here; Google Maps clamps latitude and wraps longitude.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
