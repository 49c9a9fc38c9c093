package com.welrivio.pavo;

import com.welrivio.pavo.core.bo.SystemManager;
import com.welrivio.pavo.core.model.Configuration;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the library's context once for every test, against the MariaDB database that
 * pavo.properties names, and gives names that no earlier test run has used.
 */
public abstract class ContextTestCase {

    protected static final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("pavo-context.xml");

    /**
     * The password policy that every test's users meet: passwords expire 30 days ahead.
     */
    static {
        SystemManager systemManager = bean("systemManager");
        String[][] settings = {{"PV_PWD_MINLEN", "6"}, {"PV_PWD_MAXLEN", "20"}, {"PV_PWD_VALIDCHARS", "[a-zA-Z0-9]*"},
                {"PV_PWD_DIRECTION", "3"}, {"PV_PWD_FIELDS", "lastname"}, {"PV_PWD_EXPDAY", "30"}, {"PV_PWD_HISTORY", "1"}};
        for (String[] setting : settings) {
            if (systemManager.findConfiguration(setting[0]) == null) {
                systemManager.createConfiguration(new Configuration(setting[0], setting[1], "PASSWORD"));
            }
        }
    }

    private static long counter = System.currentTimeMillis();

    @SuppressWarnings("unchecked")
    protected static <T> T bean(String name) {
        return (T) context.getBean(name);
    }

    protected static String unique(String prefix) {
        return prefix + (++counter);
    }
}
