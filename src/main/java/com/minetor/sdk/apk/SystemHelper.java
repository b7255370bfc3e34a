/*
 * Static helpers over the package and activity managers: they check whether a package is
 * installed, whether this app's process is in the foreground, and move this app's task to the
 * front when it is not. DownloadUtil2 calls setTopApp before it resumes a paused download.
 */
package com.minetor.sdk.apk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class SystemHelper {
    /**
     * A blank or whitespace-only name returns false without querying. GET_UNINSTALLED_PACKAGES
     * also lists packages that were removed with their data kept.
     */
    public static boolean appIsExist(Context context,String packageName) {
        if (!"".equals(packageName.trim())) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo pi : packages) {
                if (pi.packageName.equals(packageName)){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Searches up to 100 running tasks for one whose top activity belongs to this package and
     * moves it to the front. Moving a task needs the REORDER_TASKS permission.
     */
    public static void setTopApp(Context context) {
        if (!isRunningForeground(context)) {
            //获取ActivityManager
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的task(任务)
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                //找到本应用的 task，并将它切换到前台
                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }
    }
    //判断app的状态，是否在前台
    public static boolean isRunningForeground(Context context) {
        // Counts as foreground only when the process named like this app's main process has
        // IMPORTANCE_FOREGROUND. Any other importance, or no matching process, returns false.
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        //获得当前运行的进程
        List<ActivityManager.RunningAppProcessInfo> procList =
                am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            //找到当前应用的进程，并判断是否为前台
            if (proc.processName.equals(context
                    .getApplicationInfo().processName)) {
                if (proc.importance == ActivityManager.RunningAppProcessInfo
                        .IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
