package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' map controls (a renderer, not rebuilt here).
 */
public class UiSettings {

	public boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
