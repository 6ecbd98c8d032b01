// Stand-in for com.firebase.jobdispatcher.JobParameters of Firebase JobDispatcher (not served by any
// registry here): the description of one job handed to a JobService.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
