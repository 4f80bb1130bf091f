package com.rustybrick.jewishutil;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

import java.util.Calendar;

/**
 * Stand-in for the maker's weekly portion: the portion read on the first Shabbos, from the given
 * day on, that has one (in or out of Israel as the date says), by KosherJava.
 */
public class ParshaInfo {

	private JewishCalendar shabbos;

	public void calculate(JewishDate date) {
		shabbos = date.toJewishCalendar();
		while (shabbos.getDayOfWeek() != Calendar.SATURDAY || shabbos.getParshah() == JewishCalendar.Parsha.NONE)
			shabbos.forward(Calendar.DATE, 1);
	}

	public String getEnglishName() {
		return JewishDate.formatter(false).formatParsha(shabbos);
	}

	public String getHebrewName() {
		return JewishDate.formatter(true).formatParsha(shabbos);
	}
}
