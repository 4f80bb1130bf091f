/*
 * Checks the zmanim screen against times worked out here with KosherJava for the same coordinates,
 * formatted in New York time. Each test serves sample data, launches the activity, opens the
 * zmanim link and waits until the loading overlay is hidden. It then compares the fragment's text
 * by its first, last and middle lines.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.kosherjava.zmanim.AstronomicalCalendar;
import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.lorlazo.app1497.R;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ZmanimFragmentTest extends AppTestBase {

	private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");

	/** The sample congregation's location, as KosherJava works it out for today. */
	private final ComplexZmanimCalendar zmanim = new ComplexZmanimCalendar(new GeoLocation("Example Congregation", 40.7051, -74.3171, 60, NEW_YORK));

	/** Opens the zmanim link, which shows the loading overlay until the times are worked out. */
	private String openZmanim() throws Exception {
		activity.handleLink("zmanim", false);
		// The overlay should already show when handleLink returns, before the times are ready.
		assertTrue(activity.findViewById(R.id.loadingOverlay).isShown());
		await(() -> !activity.findViewById(R.id.loadingOverlay).isShown());
		// The current fragment's root view is read as one TextView holding every line.
		return ((TextView) activity.getCurrentFragment().getView()).getText().toString();
	}

	private static String time(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
		// The format is fixed to New York so the expected times do not depend on the machine's own
		// zone.
		format.setTimeZone(NEW_YORK);
		return format.format(date);
	}

	@Test
	public void showsTheLoadedCongregationsTimes() throws Exception {
		serve(sample());
		launch(null);
		String text = openZmanim();
		assertTrue(text, text.startsWith("Example Congregation\nAlos: " + time(zmanim.getAlos72()) + "\nSunrise: " + time(zmanim.getSunrise())
				+ "\nLatest Shema: " + time(zmanim.getSofZmanShmaGRA()) + "\nChatzos: " + time(zmanim.getChatzos())));
		// The default tzais is sunset plus 72 minutes, that is 72 * 60000 = 4,320,000 ms.
		assertTrue(text, text.endsWith("Sunset: " + time(zmanim.getSunset()) + "\nTzais: " + time(AstronomicalCalendar.getTimeOffset(zmanim.getSunset(), 72 * 60000L))));
		// Candle lighting appears exactly when today is a Friday in that calendar, and then sits
		// between two other lines.
		assertEquals(text, zmanim.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY, text.contains("\nCandle Lighting: " + time(zmanim.getCandleLighting()) + "\n"));
	}

	@Test
	public void changedFormulasChangeDawnAndNightfall() throws Exception {
		// Each pair is the tzaisMethod name to send and the tzais it should yield. getTzais6 puts
		// the sun 6 degrees below the geometric horizon, a zenith of 90 + 6 = 96 degrees.
		Object[][] methods = { { "getTzais6", zmanim.getSunsetOffsetByDegrees(AstronomicalCalendar.GEOMETRIC_ZENITH + 6) },
				{ "getTzais", zmanim.getTzais() } };
		for (Object[] method : methods) {
			JSONObject data = sample();
			data.getJSONObject("settings").put("tzaisMethod", method[0]).put("alosMethod", "getAlosHashachar");
			serve(data);
			launch(null);
			String text = openZmanim();
			assertTrue(text, text.contains("\nAlos: " + time(zmanim.getAlosHashachar()) + "\n"));
			assertTrue(text, text.endsWith("\nTzais: " + time((Date) method[1])));
		}
	}
}
