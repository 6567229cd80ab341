/*
 * Counts online time for one session with a single repeating Runnable on the main thread. setTimer
 * schedules a Tick that, on each run, adds its period to a shared millisecond total, reports the
 * total to the callback and schedules itself again; clearTimer removes it. Both calls hop to the
 * main thread, so the tick field is only read and written there.
 */
package com.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sdk.RealName.RealNameCallback;

/**
 * 防沉迷在线计时（单例）。计时在主线程上进行，在线时长（毫秒）本次会话内累计。
 */
public class TimerUtil {

    private static TimerUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Tick tick;//正在运行的计时，null 表示已停止
    /**
     * Never reset by clearTimer, so stopping and restarting continues the same total; volatile
     * lets getOnLineTime read it from other threads.
     */
    private volatile int onLineTime;//毫秒

    public static synchronized TimerUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new TimerUtil();
        }
        return instance;
    }

    /**
     * 开始计时：delay 毫秒后第一次回调，之后每 period 毫秒回调一次，
     * 每次在线时长加 period。已在计时则忽略本次调用。
     */
    public void setTimer(final int delay, final int period, final RealNameCallback callback) {
        PubUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (tick != null) {
                    XLog.v("timer is running");
                    return;
                }
                tick = new Tick(period, callback);
                handler.postDelayed(tick, delay);
            }
        });
    }

    /**
     * 停止计时，保留已累计的在线时长
     */
    public void clearTimer() {
        PubUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (tick != null) {
                    handler.removeCallbacks(tick);
                    tick = null;
                }
            }
        });
    }

    public int getOnLineTime() {
        return onLineTime;
    }

    private class Tick implements Runnable {
        private final int period;
        private final RealNameCallback callback;

        Tick(int period, RealNameCallback callback) {
            this.period = period;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Stops a Tick that is no longer the current one, so a replaced or cleared timer never
            // adds time or reschedules.
            if (tick != this) {
                return;
            }
            // With a period of 60000, the third run reports a total of 180000 to the callback.
            onLineTime += period;
            if (callback != null) {
                callback.onlineTime(onLineTime);
            }
            // Checked again because the callback may call clearTimer, which runs synchronously on
            // the main thread and sets tick to null before this point.
            if (tick == this) {
                handler.postDelayed(this, period);
            }
        }
    }
}
