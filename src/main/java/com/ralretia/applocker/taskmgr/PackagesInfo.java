/*
 * Takes one snapshot of installed applications when constructed, including those matched by
 * GET_UNINSTALLED_PACKAGES, and looks entries up in it by process name.
 */
package com.ralretia.applocker.taskmgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesInfo {
  private List<ApplicationInfo> appList;

  public PackagesInfo(Context ctx) {
    appList = ctx.getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
  }

  public ApplicationInfo getInfo(String pname) {
    // A null name or no match returns null; the first entry whose processName equals pname is
    // returned.
    if (pname != null) {
      for (ApplicationInfo appinfo : this.appList) {
        if (pname.equals(appinfo.processName)) {
          return appinfo;
        }
      }
    }
    return null;
  }
}
