/*
 * Shows the contact details held in activity.userData.info and a map pinned at its coordinates.
 * createView inflates the layout and starts the MapView's lifecycle. On a fresh screen,
 * onDataReady binds the text views, hides each one whose value is empty, builds a multi-line
 * address and attaches one shared click listener for phone, email, website and directions. On
 * every onDataReady call the map is fetched asynchronously, then centred and marked on the stored
 * coordinates. The lifecycle overrides forward each event to the MapView.
 */
package com.lorlazo.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rustybrick.app.managed.ManagedFragment.ScreenState;
import com.rustybrick.util.Intents;
import com.rustybrick.util.Strings;
import com.lorlazo.app1497.R;

public class ContactFragment extends BaseFragment {

	private TextView nameView;
	private TextView addressView;
	private TextView phoneView;
	private TextView emailView;
	private TextView websiteView;
	private TextView directionsView;
	private MapView mapView;

	private class ContactClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener instance serves all four views, so it branches on the clicked view's
			// id; any other id does nothing.
			switch (v.getId()) {
			case R.id.tvPhone:
				Intents.dial(activity, activity.userData.info.phone);
				break;
			case R.id.tvEmail:
				Intents.sendEmail(activity,
						new String[] { activity.userData.info.email },
						activity.userData.info.name,
						"");
				break;
			case R.id.tvWebSite:
				Intents.openUrl(activity, activity.userData.info.website);
				break;
			case R.id.tvDirections:
				Intents.openDirections(activity,
						activity.userData.info.latitude,
						activity.userData.info.longitude,
						activity.userData.info.name,
						null);
				break;
			}
		}

	}

	private void bindViews() {
		nameView = findView(R.id.tvName);
		addressView = findView(R.id.tvAddress);
		phoneView = findView(R.id.tvPhone);
		emailView = findView(R.id.tvEmail);
		websiteView = findView(R.id.tvWebSite);
		directionsView = findView(R.id.tvDirections);
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.contact_us);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle state) {
		View view = inflater.inflate(R.layout.fragment_contact_us, container,
				false);
		mapView = view.findViewById(R.id.mapView);
		// MapView needs its own onCreate before use; passing null means no saved map state is
		// restored.
		mapView.onCreate(null);
		// Initializing the maps library here lets CameraUpdateFactory be used later in the map
		// callback.
		MapsInitializer.initialize(getActivity());
		return view;
	}

	@Override
	protected void onDataReady(Bundle state, ScreenState screenState) {
		super.onDataReady(state, screenState);
		// A restored screen keeps the text and visibility already set, so binding and filling run
		// only on a fresh one. The map request below still runs every time.
		if (!screenState.restored) {
			bindViews();

			View.OnClickListener listener = new ContactClickListener();
			phoneView.setOnClickListener(listener);
			emailView.setOnClickListener(listener);
			websiteView.setOnClickListener(listener);
			directionsView.setOnClickListener(listener);

			if (TextUtils.isEmpty(activity.userData.info.name))
				nameView.setVisibility(View.GONE);
			else
				nameView.setText(activity.userData.info.name);

			// Example: address1 "1 High St", no address2, city "Town", state "ST", zip "AB1",
			// country "GBR" gives "1 High St\nTown, ST AB1 UK".
			String address = "";

			if (!TextUtils.isEmpty(activity.userData.info.address1))
				address += activity.userData.info.address1;

			if (!TextUtils.isEmpty(activity.userData.info.address2))
				address += "\n"
						+ activity.userData.info.address2;

			// These fields are checked only for null, not emptiness, so empty strings still
			// produce a city line.
			if (activity.userData.info.city != null
					&& activity.userData.info.state != null
					&& activity.userData.info.zip != null
					&& activity.userData.info.country != null) {
				// The stored code "GBR" is displayed as "UK"; any other country value is shown
				// unchanged.
				String countryCode = Strings.areEqual(activity.userData.info.country, "GBR") ? "UK"
						: activity.userData.info.country;
				address += "\n"
						+ activity.userData.info.city
						+ ", "
						+ activity.userData.info.state
						+ " "
						+ activity.userData.info.zip + " " + countryCode;
			} else if (activity.userData.info.city != null
					&& activity.userData.info.state != null
					&& activity.userData.info.zip != null) {
				address += "\n" + activity.userData.info.city + ", " + activity.userData.info.state + " "
						+ activity.userData.info.zip;
			}

			// If no part was present, address is still "" and the whole view is hidden.
			if (TextUtils.isEmpty(address))
				addressView.setVisibility(View.GONE);
			else
				addressView.setText(address);

			if (TextUtils.isEmpty(activity.userData.info.phone))
				phoneView.setVisibility(View.GONE);
			else
				phoneView.setText(activity.userData.info.phone);

			if (TextUtils.isEmpty(activity.userData.info.email))
				emailView.setVisibility(View.GONE);
			else
				emailView.setText(activity.userData.info.email);

			if (TextUtils.isEmpty(activity.userData.info.website))
				websiteView.setVisibility(View.GONE);
			else
				websiteView.setText(activity.userData.info.website);

		}
		mapView.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				UiSettings settings = googleMap.getUiSettings();
				// This button only appears once the my-location layer is enabled below.
				settings.setMyLocationButtonEnabled(true);

				// Both location permissions must already be granted; enabling the layer without
				// them throws a SecurityException, and it is never requested here.
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					googleMap.setMyLocationEnabled(true);
				}
				
				// Without both coordinates there is nowhere to put the camera or the marker.
				if (activity.userData.info.latitude == null || activity.userData.info.longitude == null)
					return;

				Double latitude = Double.valueOf(activity.userData.info.latitude);
				Double longitude = Double.valueOf(activity.userData.info.longitude);
				LatLng loc = new LatLng(latitude, longitude);

				// The camera animates to zoom level 12 rather than jumping there.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 12));

				// The marker title is the contact name, which may be empty.
				googleMap.addMarker(new MarkerOptions().position(loc).title(activity.userData.info.name));
			}
		});

	}

	@Override
	public void onResume() {
		// Maps must be resumed together with the fragment, otherwise it stays blank. onPause,
		// onDestroy and onLowMemory below forward the same way.
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@NonNull
	@Override
	public String getScreenName() {
		return "FragmentContactUs";
	}

}
