/*
 * Installs a process-wide handler for uncaught exceptions when the service is created, so a crash
 * on any thread saves its stack trace under the cache directory and opens a report screen in a
 * fresh task before the process ends.
 */
package com.seltanix.application;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.seltanix.activity.fragment.PopCrashActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 启动时由 SplashActivity 开启：捕获未处理的异常，把日志写到文件，
 * 再打开 PopCrashActivity（它上传日志并提供联系客服）。
 */
public class CrashService extends Service {

    private static final String TAG = "CrashService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the default handler for every thread in the process; a handler set earlier is
        // no longer called.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
                // One file per crash, named crash_<millis>.log after the time of the crash.
                File log = new File(getApplicationContext().getCacheDir(), "crash_" + System.currentTimeMillis() + ".log");
                try {
                    PrintWriter writer = new PrintWriter(new FileWriter(log));
                    ex.printStackTrace(writer);
                    writer.close();
                } catch (Exception e) {
                    // The path is passed on even when writing fails, so the file may be missing or
                    // partial.
                    Log.e(TAG, "writing the crash log failed", e);
                }
                Intent intent = new Intent(getApplicationContext(), PopCrashActivity.class);
                intent.putExtra("path", log.getAbsolutePath());
                // NEW_TASK is required to start an activity from a service context; CLEAR_TASK
                // drops the crashed task's activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Ends the process, so control never returns to the crashed thread.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
