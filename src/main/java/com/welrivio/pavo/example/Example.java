/*
 * Runs a demo against the Spring context in pavo-context.xml. It fetches the user, role and
 * sequence managers, creates a user, then tries to create the same username again. Next it creates
 * a role, assigns the user to it and lists the user's roles as reloaded by findUser. Finally it
 * creates a sequence, prints three formatted next values and tries a password change with a wrong
 * current password, printing each result as returned.
 */
package com.welrivio.pavo.example;

import com.welrivio.pavo.core.bo.RoleManager;
import com.welrivio.pavo.core.bo.SequenceManager;
import com.welrivio.pavo.core.bo.UserManager;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.Sequence;
import com.welrivio.pavo.core.model.User;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the library's context, makes a role, a user and a sequence through the managers and
 * prints what they give back.
 */
public class Example {

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("pavo-context.xml");
        try {
            UserManager userManager = (UserManager) context.getBean("userManager");
            RoleManager roleManager = (RoleManager) context.getBean("roleManager");
            SequenceManager sequenceManager = (SequenceManager) context.getBean("sequenceManager");
            // The current time in milliseconds goes into each name, so names differ from run to
            // run.
            String suffix = Long.toString(System.currentTimeMillis());

            User user = new User("alice" + suffix, "wonderland1");
            System.out.println("createUser gives " + userManager.createUser(user) + ", id " + user.getId());
            // A second user with the same username shows what createUser returns for a duplicate.
            System.out.println("createUser again gives " + userManager.createUser(new User(user.getUsername(), "other11")));

            Role role = new Role("ROLE_EDITOR_" + suffix, "Editors", true);
            roleManager.createRole(role);
            // Passes the ids read back from the role and the user after their create calls, so
            // those calls must come first.
            roleManager.assignUsersToRole(role.getId(), user.getId());
            for (Role held : userManager.findUser(user.getId()).getRoles()) {
                System.out.println(user.getUsername() + " holds " + held.getName());
            }

            Sequence sequence = new Sequence();
            sequence.setName("INVOICE_" + suffix);
            sequence.setIncrementBy(1);
            sequence.setMinValue(1);
            sequence.setMaxValue(99999);
            sequence.setPattern("INV-%2$tY-%1$05d");
            sequenceManager.createSequence(sequence);
            for (int i = 0; i < 3; i++) {
                System.out.println("next invoice number: " + sequenceManager.getNextFormattedSequence(sequence.getName()));
            }
            System.out.println("changePassword with a wrong current password gives "
                    + userManager.changePassword(user.getId(), "wrong11", "rabbit22", "rabbit22"));
        } finally {
            // Closing in finally shuts the context down even when a call above throws.
            context.close();
        }
    }
}
