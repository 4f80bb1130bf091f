/*
 * Checks the home screen's header, sponsor line, grid span sizes and header styles. Each test
 * changes the shared application object or a copy of the sample data, serves it, launches the
 * activity and reads views back by id. The expected dates and weekly portion are worked out here
 * with KosherJava and SimpleDateFormat for the current day, so the checks hold on any date.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.lorlazo.app.model.GridItem;
import com.lorlazo.app1497.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class MainFragmentTest extends AppTestBase {

	private final MyApplication app = MyApplication.get(RuntimeEnvironment.getApplication());

	@Test
	public void headerShowsTodaysDatesAndThePortionInIsrael() throws Exception {
		// The Israel setting is mirrored on the expected calendar below, so the header and the
		// check follow the same reading schedule.
		app.settings.inIsrael = true;
		serve(sample());
		launch(null);
		JewishCalendar today = new JewishCalendar();
		today.setInIsrael(true);
		HebrewDateFormatter english = new HebrewDateFormatter();
		HebrewDateFormatter hebrew = new HebrewDateFormatter();
		hebrew.setHebrewFormat(true);
		// Expected portion: on a Saturday (KosherJava's day 7) that has a reading, that day's own
		// portion; on any other day, or on a Saturday without one, the upcoming one.
		JewishCalendar.Parsha parsha = today.getDayOfWeek() == 7 && today.getParshah() != JewishCalendar.Parsha.NONE ? today.getParshah() : today.getUpcomingParshah();
		assertEquals(new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).format(new Date()), text(R.id.tvEnglishDate));
		assertEquals(english.format(today), text(R.id.tvHebrewDateEng));
		assertEquals(hebrew.format(today), text(R.id.tvHebrewDateHeb));
		assertEquals(english.getTransliteratedParshiosList().get(parsha), text(R.id.tvParsha));
	}

	@Test
	public void sponsorLineShowsTheTextElseTheSponsorNameElseNothing() throws Exception {
		// Each case is sponsorText, sponsorName and the expected line. The two-character
		// backslash-n in the text becomes a real line break. An empty text falls back to the name
		// after "Sponsored by". When both are empty, the line is blank.
		String[][] cases = { { "A\\nB", "X", "A" + System.lineSeparator() + "B" }, { "", "X", "Sponsored by X" }, { "", "", "" } };
		for (String[] sponsor : cases) {
			JSONObject data = sample();
			data.getJSONObject("info").put("sponsorText", sponsor[0]).put("sponsorName", sponsor[1]);
			serve(data);
			launch(null);
			assertEquals(sponsor[2], text(R.id.tvSponsor));
		}
	}

	@Test
	public void aLastItemAloneInItsRowSpansTheRow() throws Exception {
		serve(sample());
		// The full array is kept so that each pass truncates the same items rather than the
		// previous pass's copy.
		GridItem[] items = app.gridItems;
		for (int count : new int[] { 7, 6 }) {
			app.gridItems = Arrays.copyOf(items, count);
			launch(null);
			GridLayoutManager layout = (GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.navGrid)).getLayoutManager();
			for (int i = 0; i < count; i++)
				assertEquals(count == 7 && i == 6 ? 3 : 1, layout.getSpanSizeLookup().getSpanSize(i));
		}
	}

	@Test
	public void lightImageHeaderStyleAndTheDefaultForOthers() throws Exception {
		serve(sample());
		app.theme.headerStyle = "light_imageHeader";
		app.theme.footerColor = "#112233";
		app.theme.logoImage = "ic_share";
		launch(null);
		assertEquals(Color.parseColor("#112233"), background(R.id.layFooter));
		assertEquals(Color.parseColor("#112233"), background(R.id.tvEnglishDate));
		assertEquals(activity.getResources().getColor(R.color.light_bg), background(R.id.layRoot));
		assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.gridPaddingTight), activity.findViewById(R.id.navGrid).getPaddingTop());
		// Robolectric's shadow tells which resource the logo drawable was loaded from, so the
		// theme name ic_share must resolve to that drawable.
		assertEquals(R.drawable.ic_share, shadowOf(((ImageView) activity.findViewById(R.id.ivLogo)).getDrawable()).getCreatedFromResId());
		assertEquals(Color.WHITE, background(R.id.layoutItem));
		// With any other style name, the header image view is absent and the dates background
		// takes datesColor; the earlier theme values stay set.
		app.theme.headerStyle = "other";
		app.theme.datesColor = "#445566";
		launch(null);
		assertNull(activity.findViewById(R.id.ivHeader));
		assertEquals(Color.parseColor("#445566"), background(R.id.layoutDatesBg));
	}

	/**
	 * Throws ClassCastException when the view's background is not a plain color drawable.
	 */
	private int background(int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}
}
