package com.zenvoro.kkh.utils;

import android.os.CountDownTimer;

public class TimerUtils {

    /**
     * Starts a countdown of millis, ticking every interval ms, that reports to listener; the
     * running timer is returned so that the caller can cancel it.
     */
    public static CountDownTimer getCountDownInstance(long millis, int interval, final TimerListener listener) {
        CountDownTimer timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTimerUpdate(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onTimerStop();
            }
        };
        timer.start();
        return timer;
    }

    public interface TimerListener {
        void onTimerUpdate(long millisUntilFinished);

        void onTimerStop();
    }
}
