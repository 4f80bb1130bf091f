package com.rustybrick.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stand-in for the maker's formats.
 */
public class Formats {

	public static final DateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US);
}
