package com.rustybrick.siddurlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kosherjava.zmanim.AstronomicalCalendar;
import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.rustybrick.app.managed.ManagedFragment;
import com.rustybrick.database.TableHelper;
import com.rustybrick.siddurlib.db.Tables;
import com.rustybrick.siddurlib.prefs.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the siddur library's zmanim screen: today's zmanim, by KosherJava, for the selected
 * row of rb_location, with the alos, tzais and candle lighting preferences; candle lighting shows on
 * a Friday. The host hears onLoadingStateChanged while they are worked out.
 */
public class ZmanimFragment extends ManagedFragment {

	/** Minutes after sunset of each stored tzais formula, as MainActivity maps the method names; 0 is getTzais (8.5 degrees) and 7 is getTzais6 (6 degrees). */
	private static final int[] TZAIS_MINUTES = { 0, 36, 42, 45, 50, 60, 95, 0, 72 };

	private TextView textView;

	public static ZmanimFragment newInstance(boolean standalone) {
		return new ZmanimFragment();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		textView = new TextView(getActivity());
		textView.setPadding(32, 32, 32, 32);
		textView.setTextSize(18);
		return textView;
	}

	/** Tells the host it is loading, works out the zmanim off the main thread, then shows them. */
	@Override
	protected void onDataReady(Bundle state, ScreenState screenState) {
		final SiddurLibHost host = (SiddurLibHost) getActivity();
		final Context context = getActivity().getApplicationContext();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		host.onLoadingStateChanged(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final CharSequence text = zmanimText(context);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						textView.setText(text);
						host.onLoadingStateChanged(false);
					}
				});
			}
		}).start();
	}

	private static CharSequence zmanimText(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SQLiteDatabase db = TableHelper.database(context);
		Cursor row = db.rawQuery("SELECT * FROM " + Tables.rb_location.tableName() + " WHERE rowid = ?",
				new String[] { prefs.getString(PrefKeys.key("location_id"), "1") });
		TimeZone timeZone = null;
		ComplexZmanimCalendar zmanim = null;
		if (row.moveToFirst()) {
			timeZone = TimeZone.getTimeZone(row.getString(row.getColumnIndex("timeZone")));
			zmanim = new ComplexZmanimCalendar(new GeoLocation(row.getString(row.getColumnIndex("name")), row.getDouble(row.getColumnIndex("latitude")),
					row.getDouble(row.getColumnIndex("longitude")), row.getDouble(row.getColumnIndex("elevation")), timeZone));
		}
		row.close();
		db.close();
		if (zmanim == null)
			return "No location selected";
		zmanim.setCandleLightingOffset(Double.parseDouble(prefs.getString(PrefKeys.key("candlelighting_offset"), "18")));
		int tzais = Integer.parseInt(prefs.getString(PrefKeys.key("tzais_formula"), "0"));
		Date tzaisTime = TZAIS_MINUTES[tzais] > 0 ? AstronomicalCalendar.getTimeOffset(zmanim.getSunset(), TZAIS_MINUTES[tzais] * 60000L)
				: tzais == 7 ? zmanim.getSunsetOffsetByDegrees(AstronomicalCalendar.GEOMETRIC_ZENITH + 6) : zmanim.getTzais();
		SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
		format.setTimeZone(timeZone);
		boolean friday = zmanim.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
		Date[] times = { "2".equals(prefs.getString(PrefKeys.key("zmanim_formula"), "1")) ? zmanim.getAlos72() : zmanim.getAlosHashachar(),
				zmanim.getSunrise(), zmanim.getSofZmanShmaGRA(), zmanim.getChatzos(), zmanim.getCandleLighting(),
				zmanim.getSunset(), tzaisTime };
		String[] names = { "Alos", "Sunrise", "Latest Shema", "Chatzos", "Candle Lighting", "Sunset", "Tzais" };
		StringBuilder text = new StringBuilder(zmanim.getGeoLocation().getLocationName());
		for (int i = 0; i < times.length; i++)
			if (i != 4 || friday)
				text.append('\n').append(names[i]).append(": ").append(times[i] == null ? "-" : format.format(times[i]));
		return text;
	}

	@Override
	public String getTitle(Context context) {
		return "Zmanim";
	}

	@NonNull
	@Override
	public String getScreenName() {
		return "FragmentZmanim";
	}
}
