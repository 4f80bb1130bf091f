/*
 * Reads assets/settings.json once, when the process starts, and fills the public fields through
 * UserData.fill. fill matches JSON keys to field names, including the nested Config, Theme,
 * Branding and Settings objects and the gridItems array. Other code reaches these values through
 * MyApplication.get(context). Colour strings stay raw until a getter parses them.
 */
package com.lorlazo.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.lorlazo.app.model.GridItem;
import com.lorlazo.app.model.UserData;
import com.rustybrick.util.Streams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Holds the app's bundled settings (assets/settings.json): the site and data server URLs, the home
 * screen's theme, the branding colour, the grid and the Israel flag.
 */
public class MyApplication extends Application {

	public static class Config {
		public String siteUrl;
		public String dataUrl;
	}

	public static class Theme {
		public String headerStyle, headerImage, logoImage, footerColor, datesColor;

		public Integer getFooterColor() {
			return parseColor(footerColor);
		}

		public Integer getDatesColor() {
			return parseColor(datesColor);
		}
	}

	public static class Branding {
		public String color;

		public Integer getColor() {
			return parseColor(color);
		}
	}

	public static class Settings {
		public boolean inIsrael;
	}

	/**
	 * These defaults stay in place for any key settings.json lacks, because fill skips absent
	 * values.
	 */
	public Config config = new Config();
	public Theme theme = new Theme();
	public Branding branding = new Branding();
	public GridItem[] gridItems = new GridItem[0];
	public Settings settings = new Settings();

	public static MyApplication get(Context context) {
		return (MyApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		InputStream in = null;
		try {
			in = getAssets().open("settings.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Streams.copy(in, out, null);
			UserData.fill(this, new JSONObject(out.toString("UTF-8")));
		} catch (Exception e) {
			// A read or parse failure is rethrown unchecked, so the app cannot start without its
			// settings.
			throw new IllegalStateException("assets/settings.json", e);
		} finally {
			Streams.closeQuietly(in);
		}
	}

	private static Integer parseColor(String color) {
		// A null colour stays null. Otherwise the string goes to Color.parseColor, which throws
		// IllegalArgumentException on an unknown format; "#FF0000", for example, gives 0xFFFF0000.
		return color == null ? null : Color.parseColor(color);
	}
}
