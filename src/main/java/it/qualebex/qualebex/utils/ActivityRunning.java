/*
 * Reports whether any task's root activity is MainActivity, comparing class names without regard
 * to case. It returns false when the activity manager or the task list is unavailable.
 */
package it.qualebex.qualebex.utils;

import android.app.ActivityManager;
import android.content.Context;

import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.List;

/**
 *
 * Utility class to check if QualeBex main activity is running
 *
 */

public class ActivityRunning {

    /**
     *
     * Check if QualeBex main activity is running
     *
     * @param context Current context
     * @return Boolean of main activity life
     */

    public static Boolean isMainActivityRunning(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if(activityManager == null) { return false; }

        // RecentTaskInfo.baseActivity, read through getAppTasks, exists only from API 23, so older
        // releases use the deprecated getRunningTasks instead.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();

            if(tasks == null) { return false; }

            for(ActivityManager.AppTask task : tasks) {

                // A task lacking info, a base activity or a class name is skipped, so the check
                // never dereferences null.
                if(task == null || task.getTaskInfo() == null || task.getTaskInfo().baseActivity == null || task.getTaskInfo().baseActivity.getClassName() == null) {
                    continue;
                }

                if(MainActivity.class.getCanonicalName().equalsIgnoreCase(task.getTaskInfo().baseActivity.getClassName())) {
                    return true;
                }
            }

        } else {

            // Integer.MAX_VALUE asks for every running task, with no cap on the count.
            @SuppressWarnings("deprecation") List< ActivityManager.RunningTaskInfo > tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

            if(tasks == null) { return false; }

            for(ActivityManager.RunningTaskInfo task : tasks) {

                if(task == null || task.baseActivity == null || task.baseActivity.getClassName() == null) {
                    continue;
                }

                if(MainActivity.class.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName())) {
                    return true;
                }
            }
        }

        // Reached when no task's base activity matched, including when the task list is empty.
        return false;
    }
}
