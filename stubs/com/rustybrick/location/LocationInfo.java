package com.rustybrick.location;

/**
 * Stand-in for the maker's location record, a row of the siddur library's rb_location table; its
 * type is the row's key.
 */
public class LocationInfo {

	public int type;
	public boolean automatic, current, hidden, inIsrael;
	public int priority, candleLightingOffset;
	public String name, address, city, state, country, timeZone;
	public double latitude, longitude, elevation;
}
