/*
 * Runs one TimerTask once after a delay in milliseconds on its own Timer thread, and stops it by
 * cancelling both the timer and the task.
 */
package com.yq.fm.sdk.utils;

import com.yq.sdk.common.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 定时任务工具类
 */
public class TimeTaskUtils {
    private TimerTask timerTask;
    private Timer timer;
    private long time;

    public TimeTaskUtils(long time, TimerTask task) {
        this.time = time;
        this.timerTask = task;
        if (this.timer == null) {
            this.timer = new Timer();
        }
    }

    public void startTask() {
        LogUtils.d("start oaid task");
        this.timer.schedule(this.timerTask, this.time);
    }

    public void stopTask() {
        LogUtils.d("stop oaid task");
        if (this.timer != null) {
            // A cancelled Timer rejects new tasks, so startTask cannot run again on this instance
            // after stopTask.
            this.timer.cancel();
            if (this.timerTask != null) {
                this.timerTask.cancel();
            }
        }

    }
}
