package com.crashlytics.android;

/**
 * Stand-in for the crash reporting service's kit (not rebuilt here): it reports nothing.
 */
public class Crashlytics {
}
