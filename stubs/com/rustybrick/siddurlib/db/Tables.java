package com.rustybrick.siddurlib.db;

/**
 * Stand-in for the siddur library's tables.
 */
public enum Tables {
	rb_location;

	public String tableName() {
		return name();
	}
}
