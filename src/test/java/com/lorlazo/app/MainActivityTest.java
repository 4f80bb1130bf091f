/*
 * Covers MainActivity's load path. That includes the home grid and sponsor, the location row and
 * zmanim preferences a load writes, and the kept shul id. It also covers the cache fallback, error
 * dialogs, notification tracking, deep links and recreation. Tests control each outcome by
 * serving, editing or stopping the data server before launching, or by clearing the cache
 * preference and user data.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorlazo.app.api.AppApi;
import com.lorlazo.app1497.R;
import com.rustybrick.database.TableHelper;
import com.rustybrick.siddurlib.prefs.PrefKeys;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


public class MainActivityTest extends AppTestBase {

	@Test
	public void homeScreenShowsBundledGridAndLoadedSponsor() throws Exception {
		serve(sample());
		launch(null);
		RecyclerView grid = activity.findViewById(R.id.navGrid);
		String[] titles = { "Zmanim", "Calendar", "Donate", "Contact Us", "My Account", "Share", "See More" };
		// The grid must show exactly these seven items in this order.
		assertEquals(titles.length, grid.getChildCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tvItem)).getText().toString());
		// The third tile, Donate, carries a $ overlay.
		assertEquals("$", ((TextView) grid.getChildAt(2).findViewById(R.id.tvItemOverlay)).getText().toString());
		// The sponsor line and the sponsor name are joined with the platform line separator.
		assertEquals("Kiddush sponsored by" + System.lineSeparator() + "the Levine family", text(R.id.tvSponsor));
		// The title is a different name from the contact screen's Example Congregation.
		assertEquals("Example Shul", activity.getTitle().toString());
	}

	@Test
	public void loadKeepsLocationPreferencesAndShulId() throws Exception {
		serve(sample());
		launch(null);
		// A second load on top of the first must still leave one location row.
		activity.ensureProviderThen(null);
		await(() -> !activity.findViewById(R.id.loadingOverlay).isShown());
		SQLiteDatabase db = TableHelper.database(activity);
		Cursor rows = db.rawQuery("SELECT rowid, name, latitude, candleLightingOffset FROM rb_location", null);
		// Repeated loads must not add rows; the single location keeps rowid 1.
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(1, rows.getInt(0));
		assertEquals("Example Congregation", rows.getString(1));
		assertEquals(40.7051, rows.getDouble(2), 1e-9);
		// Values the data sends as strings are stored as numbers in the table, for example 18
		// minutes.
		assertEquals(18, rows.getInt(3));
		rows.close();
		db.close();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Each pair is a preference name, looked up through PrefKeys.key, and the string the load
		// must store.
		String[][] expected = { { "is_ashkenazis", "1" }, { "tzais_formula", "8" }, { "zmanim_formula", "2" }, { "tallis_formula", "5" },
				{ "tallis_mins", "105" }, { "candlelighting_offset", "18" }, { "havdalah_offset", "50" }, { "location_id", "1" } };
		// The preference name is the assertion message, so a mismatch shows which key failed.
		for (String[] pref : expected)
			assertEquals(pref[0], pref[1], prefs.getString(PrefKeys.key(pref[0]), null));
		// The kept id goes with later calls: another congregation's id is refused by the server.
		AppApi.setShulId(activity, "9");
		// Dropping the user data and the cache forces a real request that carries the new id.
		activity.userData = null;
		prefs.edit().remove("PREF_KEY_DATA_CACHE").apply();
		activity.ensureProviderThen(null);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The server's refusal text reaches the dialog unchanged.
		assertEquals("Unknown congregation 9", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void dataWithoutCandleOffsetOrElevationStillLoads() throws Exception {
		JSONObject data = sample();
		data.getJSONObject("settings").remove("candleLightingOffset");
		data.getJSONObject("settings").remove("elevation");
		serve(data);
		launch(null);
		// Without the offset in the data, the load still completes and the preference is never
		// written.
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString(PrefKeys.key("candlelighting_offset"), null));
	}

	@Test
	public void failedLoadFallsBackToCache() throws Exception {
		serve(sample());
		launch(null);
		// The second launch finds no server and must use the data cached by the first, with no
		// dialog.
		stopServer();
		launch(null);
		assertEquals("1497", activity.userData.shulId);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedLoadWithoutCacheShowsErrorDialogAndOkFinishes() throws Exception {
		serve(sample());
		stopServer();
		// Built directly rather than through launch, whose wait for data would fail here.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.unknown_error), shadowOf(dialog).getMessage().toString());
		// The loading overlay stays up behind the error dialog.
		assertTrue(activity.findViewById(R.id.loadingOverlay).isShown());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Being offline on a fresh start gives the no-connection message instead of the generic
		// error.
		offline();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for a dialog other than the one just dismissed.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertEquals(activity.getString(R.string.no_internet_connection_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void notificationOpensAreTrackedWithTheShulId() throws Exception {
		serve(sample());
		launch(null);
		// A new intent with a uuid extra makes the activity report a notification open.
		controller.newIntent(new Intent().putExtra("uuid", "n-1"));
		await(() -> server.opens.size() == 1);
		// The server records uuid, link and shul id in that order; no link was given, so it reads
		// null.
		assertEquals("n-1 null 1497", server.opens.get(0));
	}

	@Test
	public void lorlazoLinksOpenTheSiteInAppAndOtherHostsOutside() throws Exception {
		serve(sample());
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lorlazo://WWW.congregation.example/news.php?id=4"))).setup().get();
		WebFragment web = (WebFragment) activity.getCurrentFragment();
		assertEquals("http://WWW.congregation.example/news.php?id=4", web.getArguments().getString("url"));
		activity.onBackPressed();
		assertTrue(activity.getCurrentFragment() instanceof MainFragment);
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("lorlazo://other.example/a")));
		assertEquals("http://other.example/a", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.getCurrentFragment() instanceof MainFragment);
	}

	@Test
	public void recreationKeepsDataAndDoesNotHandleTheIntentAgain() throws Exception {
		serve(sample());
		launch(new Intent().putExtra("uuid", "n-2"));
		await(() -> server.opens.size() == 1);
		// Recreation must restore user data from saved state without reporting the uuid again.
		activity = controller.recreate().get();
		assertEquals("1497", activity.userData.shulId);
		// Sleeps and drains so that any repeated report would arrive before the count is checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.opens.size());
	}

	@Test
	public void recreationBeforeTheDataLoadsKeepsOneHomeScreenAndOpensTheLinkOnce() throws Exception {
		serve(sample());
		// With no server, the data never loads while the activity is recreated.
		stopServer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://other.example/a"))).setup();
		// A plain http link to an outside host is handled at once, before any data arrives.
		assertEquals("http://other.example/a", shadowOf(controller.get()).getNextStartedActivity().getDataString());
		activity = controller.recreate().get();
		// The recreated activity must not open the link a second time.
		assertNull(shadowOf(activity).getNextStartedActivity());
		int homeScreens = 0;
		// Counts home fragments in the manager; recreation must not add a second one.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
			if (fragment instanceof MainFragment)
				homeScreens++;
		assertEquals(1, homeScreens);
	}
}
