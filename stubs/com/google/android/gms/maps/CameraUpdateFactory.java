package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' camera moves (a renderer, not rebuilt here).
 */
public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		// No initialization check here; Google Maps throws unless the factory was initialized
		// first.
		return new CameraUpdate(target, zoom);
	}
}
