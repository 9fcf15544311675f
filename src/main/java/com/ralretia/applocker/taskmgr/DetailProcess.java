package com.ralretia.applocker.taskmgr;

/**
 * A running app's details; LockedListAdapter keeps a field of this type.
 */
public class DetailProcess {
}
