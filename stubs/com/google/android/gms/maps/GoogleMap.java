package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' map (a renderer, not rebuilt here): it keeps the camera, the markers
 * and the my-location layer it is given.
 */
public class GoogleMap {

	public final UiSettings uiSettings = new UiSettings();
	public final List<MarkerOptions> markers = new ArrayList<>();
	public CameraUpdate camera;
	public boolean myLocationEnabled;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// No permission check here; Google Maps throws SecurityException without a location
		// permission.
		myLocationEnabled = enabled;
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}
}
