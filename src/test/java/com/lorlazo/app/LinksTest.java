/*
 * Exercises MainActivity.handleLink for each kind of link. Named screens open fragments, and named
 * or full web pages load in a WebFragment. External links and the share and footer buttons start
 * intents, and the tests also cover the offline alert, the bundled PDF and the left drawer.
 * Assertions read the current fragment, the WebView's last loaded URL or the next started intent.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlazo.app1497.R;
import com.rustybrick.siddurlib.ZmanimFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

public class LinksTest extends AppTestBase {

	private static final String SITE = "http://www.congregation.example/";

	@Test
	public void linksOpenTheirScreensInTheApp() throws Exception {
		serve(sample());
		launch(null);
		RecyclerView grid = activity.findViewById(R.id.navGrid);
		// Position 3 of the sample grid is Contact Us, in the order MainActivityTest lists.
		grid.getChildAt(3).performClick();
		assertTrue(activity.getCurrentFragment() instanceof ContactFragment);
		assertEquals("Contact Us", activity.getTitle().toString());
		// Back pops the contact screen and returns to the home fragment.
		activity.onBackPressed();
		assertTrue(activity.getCurrentFragment() instanceof MainFragment);
		activity.handleLink("donate", false);
		assertTrue(activity.getCurrentFragment() instanceof DonateFragment);
		activity.handleLink("zmanim", false);
		assertTrue(activity.getCurrentFragment() instanceof ZmanimFragment);
		// Each pair is a link and the URL the WebView must load; a full site URL loads unchanged.
		String[][] pages = { { "myaccount", SITE + "members/my-account.php" }, { "calendar", SITE + "cal.php?view=week" },
				{ "otherapps", "http://www.developer.example/android.php#jewish" }, { "sponsor", SITE + "membership.php" },
				{ SITE + "news.php", SITE + "news.php" } };
		for (String[] page : pages) {
			activity.handleLink(page[0], false);
			// The current fragment's view is the WebView itself, because WebFragment.createView
			// returns it.
			assertEquals(page[1], shadowOf((WebView) activity.getCurrentFragment().getView()).getLastLoadedUrl());
		}
		// seemore opens the left drawer instead of a screen.
		activity.handleLink("seemore", false);
		settleDrawer();
		assertTrue(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.LEFT));
	}

	/** Lets the drawer's slide run to its end: it moves as the window is drawn. */
	private void settleDrawer() {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// Sixty 16 ms steps give about one second of animation time.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.draw(canvas);
		}
	}

	@Test
	public void linksOutsideTheAppStartIntents() throws Exception {
		serve(sample());
		launch(null);
		// Passing true for external starts an intent with the URL as its data.
		activity.handleLink("http://facebook.example/congregation", true);
		assertEquals("http://facebook.example/congregation", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.ivPoweredByLorlaZo).performClick();
		// The footer logo opens the platform's site outside the app.
		assertEquals("https://www.platform.example/", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.tvShareAlt).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text names the congregation and points to the site's getapp page.
		assertEquals("Check out Example Congregation's mobile app! " + SITE + "getapp", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void offlineWebPagesAlertAndTheSiddurOpensTheBundledPdf() throws Exception {
		serve(sample());
		launch(null);
		offline();
		// myaccount is a web page, so offline it only alerts and the home fragment stays current.
		activity.handleLink("myaccount", false);
		assertEquals("Please check your internet connection and try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(activity.getCurrentFragment() instanceof MainFragment);
		// A siddur.html link is not loaded as a page. It starts a PDF viewer intent on a local
		// file that must have content.
		activity.handleLink(SITE + "siddur.html", false);
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/pdf", pdf.getType());
		assertTrue(new File(pdf.getData().getPath()).length() > 0);
	}

	@Test
	public void drawerListsTheMenuRoutesATapAndRefreshes() throws Exception {
		serve(sample());
		launch(null);
		DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
		ListView menu = (ListView) activity.findFragment(R.id.container_leftDrawer).getView();
		// The sample menu holds four items, the first titled Home Page.
		assertEquals(4, menu.getAdapter().getCount());
		assertEquals("Home Page", menu.getAdapter().getItem(0));
		drawer.openDrawer(Gravity.LEFT);
		settleDrawer();
		// Position 1 is the calendar link; the tap must close the drawer and load that page.
		menu.performItemClick(null, 1, 1);
		settleDrawer();
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals(SITE + "cal.php?view=week", shadowOf((WebView) activity.getCurrentFragment().getView()).getLastLoadedUrl());
		// Replaces the menu with a single item and serves it from a new server.
		JSONObject data = sample().put("menu", new JSONArray().put(new JSONObject().put("title", "Minyanim").put("link", "minyan")));
		serve(data);
		// ensureProviderThen(null) triggers a fresh load. The same ListView must then show the new
		// single item through refresh.
		activity.ensureProviderThen(null);
		await(() -> menu.getAdapter().getCount() == 1);
		assertEquals("Minyanim", menu.getAdapter().getItem(0));
	}
}
