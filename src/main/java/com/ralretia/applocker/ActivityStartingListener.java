/*
 * Callback that passes on an activity's class name and package as it starts.
 */
package com.ralretia.applocker;

public interface ActivityStartingListener {
	public void onActivityStarting(String className,String packageName);
}
