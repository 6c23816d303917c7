// Stand-in for the scheduler plugin's runner: calls each ILocalBeanJobExecutor bean on the cron line of the
// setting cpms.scheduler.<bean name> (Spring's 6-field cron); a bean whose line is missing or empty never runs.
package com.rallario.a1.plugins.scheduler.factory;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.stereotype.Component;

@Component
public class LocalBeanJobRunner implements SchedulingConfigurer {

    private static final Logger log = LoggerFactory.getLogger(LocalBeanJobRunner.class);

    @Autowired
    private Map<String, ILocalBeanJobExecutor> executors;

    @Autowired
    private Environment environment;

    @Override
    public void configureTasks(ScheduledTaskRegistrar registrar) {
        executors.forEach((name, executor) -> {
            String cron = environment.getProperty("cpms.scheduler." + name, "");
            if (!cron.isBlank()) {
                log.info("job {} scheduled at '{}'", name, cron);
                registrar.addCronTask(() -> log.info("job {} finished: {}", name, executor.execute(null)), cron);
            }
        });
    }
}
