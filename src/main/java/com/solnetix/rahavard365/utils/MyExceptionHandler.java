/*
 * Handles uncaught exceptions by scheduling a fresh launch of MainActivity with a "crash" extra,
 * then finishing the given activity and ending the process.
 */
package com.solnetix.rahavard365.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.activitys.MainActivity;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Activity activity;

    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("crash", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // AlarmManager holds the alarm outside this process, so it still fires about 100 ms after
        // the System.exit below. FLAG_ONE_SHOT lets the pending intent be used once, and the clear
        // flags start the relaunch in an emptied task.
        PendingIntent pendingIntent = PendingIntent.getActivity(Rahavard365.getInstance().getBaseContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) Rahavard365.getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                pendingIntent);
        activity.finish();

        // Exit status 2 ends the process without returning to the failing thread.
        System.exit(2);
    }
}
