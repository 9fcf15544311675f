package com.ralretia.applocker;

/**
 * Callback that receives an activity's class name and package name.
 */
public abstract interface  ActivityStartingListener {
	public abstract void onActivityStarting(String className,String packageName);
}
