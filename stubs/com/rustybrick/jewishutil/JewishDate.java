package com.rustybrick.jewishutil;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

import java.util.Calendar;

/**
 * Stand-in for the maker's Jewish date: the Hebrew date of calendar's day, by KosherJava.
 */
public class JewishDate {

	public Calendar calendar = Calendar.getInstance();
	private boolean inIsrael;

	public String getHebrewDateEnglish() {
		return formatter(false).format(toJewishCalendar());
	}

	public String getHebrewDateHebrew() {
		return formatter(true).format(toJewishCalendar());
	}

	public void setInIsrael(boolean inIsrael) {
		this.inIsrael = inIsrael;
	}

	JewishCalendar toJewishCalendar() {
		JewishCalendar jewishCalendar = new JewishCalendar(calendar);
		jewishCalendar.setInIsrael(inIsrael);
		return jewishCalendar;
	}

	static HebrewDateFormatter formatter(boolean hebrew) {
		HebrewDateFormatter formatter = new HebrewDateFormatter();
		formatter.setHebrewFormat(hebrew);
		return formatter;
	}
}
