/*
 * Starts the Spring Boot application with component scanning over both com.rallario.a1 and
 * com.a1.solid, entity and JPA repository scanning limited to com.rallario.a1, and support for
 * scheduled and asynchronous methods switched on.
 */
package com.rallario.a1.cpms;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * CPMS start.
 */
@SpringBootApplication(scanBasePackages = {"com.rallario.a1", "com.a1.solid"})
@EntityScan("com.rallario.a1")
@EnableJpaRepositories("com.rallario.a1")
@EnableScheduling
@EnableAsync
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
