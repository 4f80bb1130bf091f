package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' view (a renderer, not rebuilt here): it holds one GoogleMap that keeps
 * what it is given, and draws nothing; the lifecycle calls have nothing to do.
 */
public class MapView extends FrameLayout {

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		// Calls back at once here; Google Maps calls back later, once the map is ready.
		callback.onMapReady(map);
	}
}
