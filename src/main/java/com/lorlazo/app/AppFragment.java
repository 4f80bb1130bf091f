/*
 * Marks fragments that need a network connection before they can be shown.
 */
package com.lorlazo.app;

/**
 * A fragment that MainActivity.showFragment shows only while the device is online, when it
 * requires internet.
 */
public interface AppFragment {

	boolean requiresInternet();
}
