/*
 * Holds one process-wide reference to a Spring ApplicationContext so that code outside the
 * container can reach it. The single instance is created eagerly when the class loads.
 */
package com.welrivio.pavo.util;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class ApplicationContextSingleton {

    private static Logger logger = Logger.getLogger(ApplicationContextSingleton.class);
    private static ApplicationContextSingleton singleton = new ApplicationContextSingleton();

    private ApplicationContext applicationContext;

    private ApplicationContextSingleton() {
        logger.debug("ApplicationContextSingleton instantiated");
    }

    public static ApplicationContextSingleton getInstance() {
        return singleton;
    }

    /**
     * Returns null until some caller has passed a context to setApplicationContext, so that call
     * has to come first.
     */
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Replaces any earlier context; the last call wins.
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

}
