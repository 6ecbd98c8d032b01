// Stand-in for com.firebase.jobdispatcher.JobService of Firebase JobDispatcher (not served by any
// registry here). There is no dispatcher: a job is run by starting the service with the job's tag in
// the extra EXTRA_TAG. onStartJob gets it; when it answers false (no work left running) the service
// stops, otherwise the job counts as running and onStopJob is called if the service is destroyed.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {
    public static final String EXTRA_TAG = "tag";

    private final List<JobParameters> runningJobs = new ArrayList<>();

    /** Starts the job; true while work goes on in the background, false when it is already done. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; true asks for it to be retried. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String tag = intent != null ? intent.getStringExtra(EXTRA_TAG) : null;
        JobParameters job = () -> tag;
        if (onStartJob(job)) {
            runningJobs.add(job);
        } else if (runningJobs.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : runningJobs) {
            onStopJob(job);
        }
        runningJobs.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
