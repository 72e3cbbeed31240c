/*
 * Waits a delay read from the start intent, then starts the launch activity of the package named
 * in that intent and stops itself.
 */
package com.comm.showlife.app.facepay.Util.RestartApp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 自己结束自己的服务：延时后重新启动指定包名的主入口，然后结束自身
 */
public class killSelfService extends Service {
    private Handler handler = new Handler();
    //延时时间
    private static long stopDelayed = 2000;
    private String PackageName;

    /**
     * Binding is not offered; the service is only used through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The delay is a static field, so each start request overwrites the value shared by all
        // instances; 2000 ms applies when the extra is absent.
        stopDelayed = intent.getLongExtra("Delayed", 2000);
        PackageName = intent.getStringExtra("PackageName");
        // handler自带方法实现定时器
        handler.postDelayed(new Runnable() {
            public void run() {
                // 当前主界面已结束，跳转到主入口
                Intent intent= getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(intent);
                // 结束当前服务
                killSelfService.this.stopSelf();
            }
        }, stopDelayed);
        // A restart after the process is killed gets the same intent again, never null.
        return START_REDELIVER_INTENT;
    }
}
