/*
 * Shared Robolectric setup for the app tests. A test calls serve, which writes the JSON to a temp
 * file, starts a DataServer on it and points config.dataUrl there. It then calls launch, which
 * runs MainActivity through its lifecycle and polls until the activity has data and its loading
 * overlay is hidden. The server is stopped after every test and before each new serve.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import dataserver.DataServer;

/**
 * Runs MainActivity against the data server stand-in on this machine, as the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected DataServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	/** The sample congregation that stubs/congregation.json holds. */
	protected static JSONObject sample() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/congregation.json")), StandardCharsets.UTF_8));
	}

	/** Starts the data server with these data and points the app's settings at it. */
	protected void serve(JSONObject data) throws Exception {
		// A second serve within one test replaces the running server rather than leaving two.
		stopServer();
		File file = File.createTempFile("congregation", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		server = new DataServer(file.getPath(), 0);
		// The application's settings object is changed in place, so the next request the app
		// builds goes to this server.
		MyApplication.get(RuntimeEnvironment.getApplication()).config.dataUrl = server.url();
	}

	/** Starts MainActivity as the launcher does, or with the intent, and waits for its data. */
	protected MainActivity launch(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		await(() -> activity.hasUserData() && !activity.findViewById(com.lorlazo.app1497.R.id.loadingOverlay).isShown());
		return activity;
	}

	protected static void await(Callable<Boolean> done) throws Exception {
		// Polls at most 500 times, draining the main looper and sleeping 10 ms each round. That
		// gives about five seconds before the final assertion fails.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	protected static void offline() {
		// With no active network, the app sees no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
		server = null;
	}
}
