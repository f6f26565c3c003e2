/*
 * Stand-in for a Firebase data-transport internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;

public class JobInfoSchedulerService {
    public static void a(JobInfoSchedulerService service, JobParameters parameters) {
    }
}
