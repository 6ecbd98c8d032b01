// Stand-in for com.firebase.jobdispatcher.JobService of Firebase JobDispatcher (not served by any
// registry here). There is no dispatcher: a job is run by starting the service. onStartJob gets it;
// when it answers false (no work left running) the service stops.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** Starts the job; true while work goes on in the background, false when it is already done. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; true asks for it to be retried. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!onStartJob(new JobParameters() {
        })) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
