/*
 * Job service whose callbacks both return false: onStartJob reports no ongoing work and onStopJob
 * asks for no retry.
 */
package com.weldania.firebasemsg;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class WeldaNiaJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
