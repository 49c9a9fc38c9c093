package com.welrivio.pavo;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the library's context once for every test, against the MariaDB database that
 * pavo.properties names, and gives names that no earlier test run has used.
 */
public abstract class ContextTestCase {

    protected static final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("pavo-context.xml");

    private static long counter = System.currentTimeMillis();

    @SuppressWarnings("unchecked")
    protected static <T> T bean(String name) {
        return (T) context.getBean(name);
    }

    protected static String unique(String prefix) {
        return prefix + (++counter);
    }
}
