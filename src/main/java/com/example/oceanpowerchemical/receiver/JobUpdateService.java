/*
 * Job service that ends each job as soon as it starts and does no work of its own.
 */
package com.example.oceanpowerchemical.receiver;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobUpdateService extends JobService {
        @Override
        public boolean onStartJob(JobParameters jobParameters) {

            // The false argument asks the scheduler not to reschedule this job.
            jobFinished(jobParameters, false);
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters jobParameters) {
            // Returning false means a stopped job is not retried.
            return false;
        }

        @Override
        public void onTaskRemoved(Intent rootIntent) {
        }
}
