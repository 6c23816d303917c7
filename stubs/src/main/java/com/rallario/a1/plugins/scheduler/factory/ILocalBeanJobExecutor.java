// Stand-in for the scheduler plugin's job interface: a Spring bean that LocalBeanJobRunner calls on its cron line.
package com.rallario.a1.plugins.scheduler.factory;

public interface ILocalBeanJobExecutor {

    /** Runs the job; the runner passes null and logs the returned text. */
    String execute(Object param);
}
