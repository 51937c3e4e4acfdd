/*
 * Keeps this service alive by registering a periodic job with the system job scheduler that
 * targets this same service. Each creation registers the job again, and the job itself does no
 * work.
 */
package com.zenvoro.kkh.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

@TargetApi(21)
public class KeepAliveJobService extends JobService {

    /**
     * 当系统含有此service时，定时启动服务
     */
    private static final int KEEP_SERVICE_ID = 1009;

    @Override
    public void onCreate() {
        super.onCreate();
        startJobSheduler();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning false marks the job as finished at once; its only effect is that the service
        // gets created, which runs onCreate.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * 开启定时器任务
     */
    public void startJobSheduler() {
        try {
            // Scheduling under the fixed id 1009 replaces any earlier job with that id rather than
            // adding another.
            JobInfo.Builder builder = new JobInfo.Builder(KEEP_SERVICE_ID,
                    new ComponentName(getPackageName(), KeepAliveJobService.class.getName()));
            // 10 * 60 * 1000 = 600000 ms, one run every ten minutes.
            builder.setPeriodic(10 * 60 * 1000);//设置间隔时间
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
