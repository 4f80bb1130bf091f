/*
 * Checks the contact screen against the sample data and edited copies of it. openContact serves
 * the data, launches, routes the "contact" link and captures the map from the MapView. Each test
 * can then read both the text views and the map's markers, camera and location flag.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.lorlazo.app1497.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContactFragmentTest extends AppTestBase {

	/**
	 * Set by the getMapAsync callback in openContact; stays null if the map never becomes ready.
	 */
	private GoogleMap map;

	private void openContact(JSONObject data) throws Exception {
		serve(data);
		launch(null);
		activity.handleLink("contact", false);
		((MapView) activity.findViewById(R.id.mapView)).getMapAsync(googleMap -> map = googleMap);
	}

	@Test
	public void showsTheFullRecordAndMarksTheMap() throws Exception {
		openContact(sample());
		assertEquals("Example Congregation", text(R.id.tvName));
		// The address joins address1, address2 and "city, state zip country" with newlines.
		assertEquals("12 Main Street\nSuite 3\nSpringfield, NJ 07081 USA", text(R.id.tvAddress));
		assertEquals("973-555-0142", text(R.id.tvPhone));
		assertEquals("office@congregation.example", text(R.id.tvEmail));
		assertEquals("http://www.congregation.example/", text(R.id.tvWebSite));
		assertEquals(1, map.markers.size());
		assertEquals("Example Congregation", map.markers.get(0).title);
		assertEquals(40.7051, map.markers.get(0).position.latitude, 0);
		assertEquals(-74.3171, map.markers.get(0).position.longitude, 0);
		assertEquals(12, map.camera.zoom, 0);
		// No location permission was granted in this test, so the my-location layer is expected
		// off.
		assertFalse(map.myLocationEnabled);
	}

	@Test
	public void partialRecordsLeaveOutWhatIsMissing() throws Exception {
		JSONObject data = sample();
		// An empty phone or address2 counts as missing, just as the removed country does.
		data.getJSONObject("info").put("phone", "").put("address2", "").remove("country");
		// Granting location permission is what turns myLocationEnabled on below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		openContact(data);
		assertEquals("12 Main Street\nSpringfield, NJ 07081", text(R.id.tvAddress));
		assertEquals(View.GONE, activity.findViewById(R.id.tvPhone).getVisibility());
		assertTrue(map.myLocationEnabled);
		// With country GBR the address must end in UK, and without latitude no marker may be
		// placed.
		data.getJSONObject("info").put("country", "GBR").remove("latitude");
		openContact(data);
		assertEquals("12 Main Street\nSpringfield, NJ 07081 UK", text(R.id.tvAddress));
		assertTrue(map.markers.isEmpty());
	}

	@Test
	public void tapsDialWriteOpenAndAskForDirections() throws Exception {
		openContact(sample());
		activity.findViewById(R.id.tvPhone).performClick();
		assertEquals("tel:973-555-0142", next(Intent.ACTION_DIAL).getDataString());
		activity.findViewById(R.id.tvEmail).performClick();
		Intent email = next(Intent.ACTION_SENDTO);
		assertArrayEquals(new String[] { "office@congregation.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Example Congregation", email.getStringExtra(Intent.EXTRA_SUBJECT));
		activity.findViewById(R.id.tvWebSite).performClick();
		assertEquals("http://www.congregation.example/", next(Intent.ACTION_VIEW).getDataString());
		activity.findViewById(R.id.tvDirections).performClick();
		// Directions use a geo URI with the coordinates and the URL-encoded name as the label.
		assertEquals("geo:0,0?q=40.7051,-74.3171(Example%20Congregation)", next(Intent.ACTION_VIEW).getDataString());
	}

	/**
	 * Pops the oldest started intent and checks its action, so each click is matched to its intent
	 * in order.
	 */
	private Intent next(String action) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		return intent;
	}
}
