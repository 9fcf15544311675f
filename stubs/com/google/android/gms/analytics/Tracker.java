package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' tracker: the app only keeps it, and it sends nothing.
 */
public class Tracker {
}
