/*
 * Delays two network reports: the SDK version stats run after 10 seconds and the email check after
 * 20 seconds. Both run through one Handler, pass the application context, and log any exception
 * rather than let it escape.
 */
package com.veldezo.shoumeng.sdk.game;

import android.content.Context;
import android.os.Handler;

import com.veldezo.shoumeng.sdk.account.EmailChecker;
import com.veldezo.shoumeng.sdk.stats.VersionStatsApi;

public class StatsUploader {
    public void scheduleUploads(final Context context) {
        // The no-argument Handler binds to the calling thread's Looper, so scheduleUploads must
        // run on a thread that has one, such as the main thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkLog.debugLog("发送sdk版本统计网络请求");
                try {
                    VersionStatsApi.sendVersionStats(context.getApplicationContext());
                } catch (Exception e) {
                    SdkLog.logException(e);
                }
            }
        }, 10000);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkLog.debugLog("发送邮箱网络请求");
                try {
                    EmailChecker.checkEmail(context.getApplicationContext());
                } catch (Exception e) {
                    SdkLog.logException(e);
                }
            }
        }, 20000);
    }
}
