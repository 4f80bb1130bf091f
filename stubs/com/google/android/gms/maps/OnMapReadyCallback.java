package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' map callback (a renderer, not rebuilt here).
 */
public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
