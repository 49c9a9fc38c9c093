/*
 * Exercises user management through beans fetched by name: creating users under a password policy,
 * updating and deleting them, changing and resetting passwords with a three-deep history, looking
 * users up by ids, role, group and example, and keeping per-user unavailability periods. The
 * manager reports most outcomes as integer codes, and each assertion pins the code a case must
 * return. Every test makes its own users with unique usernames through the create helper.
 */
package com.welrivio.pavo.core.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.model.UserUnavailable;
import com.welrivio.pavo.core.util.GroupStatus;
import com.welrivio.pavo.core.util.PasswordValidator;
import com.welrivio.pavo.core.util.UserStatus;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.security.providers.encoding.PasswordEncoder;

public class UserManagerTest extends ContextTestCase {

    private final UserManager userManager = bean("userManager");
    private final SystemManager systemManager = bean("systemManager");
    private final PasswordEncoder passwordEncoder = bean("passwordEncoder");

    /**
     * Asserts createUser returns 0 and hands back the same instance; tests then read its id, so
     * createUser must set the id on the object passed in.
     */
    private User create(String password) {
        User user = new User(unique("user"), password);
        assertEquals(0, userManager.createUser(user));
        return user;
    }

    @Test
    public void createUserStoresTheEncodedPasswordRoleExpiryAndSignInRecord() {
        User user = create("secret1");
        User stored = userManager.findUser(user.getUsername());
        // The encoder is called with a null salt, so the stored value must equal the encoder's
        // output for the plain text.
        assertEquals(passwordEncoder.encodePassword("secret1", null), stored.getPassword());
        assertTrue(stored.getRoles().contains(new Role("ROLE_PAVOUSER", null, true)));
        // The next password change is expected about 30 days out; the one-minute tolerance absorbs
        // the time between creation and this line.
        long expiry = new DateTime().plusDays(30).getMillis();
        assertTrue(Math.abs(stored.getUserPassword().getNextPasswordChange().getTime() - expiry) < 60000);
        // A new user gets a sign-in record whose login attempt starts at -1.
        assertEquals(-1, systemManager.findUserOnline(user.getId()).getLoginAttempt());

        // A second user with a username already taken is refused with 1.
        assertEquals(1, userManager.createUser(new User(user.getUsername(), "secret2")));
        User unexpirable = new User(unique("user"), "secret1");
        // With expiry switched off, no next-change date is stored.
        unexpirable.setPasswordExpirable(false);
        assertEquals(0, userManager.createUser(unexpirable));
        assertNull(userManager.findUser(unexpirable.getId()).getUserPassword().getNextPasswordChange());
    }

    @Test
    public void createUserRefusesAPasswordThatThePolicyRejects() {
        // Each rejected password gets its own code: "abc" 101, a 21-character string 102, one with
        // a space 103.
        assertEquals(101, userManager.createUser(new User(unique("user"), "abc")));
        assertEquals(102, userManager.createUser(new User(unique("user"), "abcdefghijklmnopqrstu")));
        assertEquals(103, userManager.createUser(new User(unique("user"), "with space")));
        // The password holds "naT", the constructor's "Tan" reversed; it is refused with 104 and
        // the user is not stored.
        User named = new User(unique("user"), "xnaTx123", "Tan", null, null, null, null, null, null);
        assertEquals(104, userManager.createUser(named));
        assertNull(userManager.findUser(named.getUsername()));

        // Without the valid-characters setting creation still succeeds; the finally block
        // recreates it with its old value and "PASSWORD" category so later tests see the same
        // policy.
        Configuration validChars = systemManager.findConfiguration("PV_PWD_VALIDCHARS");
        systemManager.deleteConfiguration(validChars.getId());
        try {
            assertEquals(0, userManager.createUser(new User(unique("user"), "secret1")));
        } finally {
            systemManager.createConfiguration(new Configuration("PV_PWD_VALIDCHARS", validChars.getValue(), "PASSWORD"));
        }
        // With an empty settings map the validator accepts the password.
        assertEquals(0, new PasswordValidator("secret1", new HashMap<String, String>()).validate());
    }

    @Test
    public void onlyAnInactiveUserIsDeleted() {
        User user = create("secret1");
        User stored = userManager.findUser(user.getId());
        stored.setFirstname("Changed");
        userManager.updateUser(stored);
        assertEquals("Changed", userManager.findUser(user.getId()).getFirstname());

        // An active user is refused with 4; the delete succeeds only once the status is INACTIVE.
        assertEquals(4, userManager.deleteUser(user.getId()));
        stored = userManager.findUser(user.getId());
        stored.setStatus(UserStatus.INACTIVE);
        userManager.updateUser(stored);
        assertEquals(0, userManager.deleteUser(user.getId()));
        assertNull(userManager.findUser(user.getId()));
        // The delete also removes the sign-in record, and deleting the gone user again returns 1.
        assertNull(systemManager.findUserOnline(user.getId()));
        assertEquals(1, userManager.deleteUser(user.getId()));
    }

    @Test
    public void changePasswordChecksAndRotatesTheHistory() {
        User user = create("secret1");
        Long id = user.getId();
        // Failures come first: 1 for a wrong current password, 3 for a mismatched confirmation,
        // 101 for a policy breach; none changes the password, so secret1 still works below.
        assertEquals(1, userManager.changePassword(id, "wrong11", "secret2", "secret2"));
        assertEquals(3, userManager.changePassword(id, "secret1", "secret2", "secret3"));
        assertEquals(101, userManager.changePassword(id, "secret1", "abc", "abc"));
        assertEquals(0, userManager.changePassword(id, "secret1", "secret2", "secret2"));
        // A successful change sets the login attempt to 0.
        assertEquals(0, systemManager.findUserOnline(id).getLoginAttempt());
        assertEquals(0, userManager.changePassword(id, "secret2", "secret3", "secret3"));
        // After secret1, secret2, secret3, returning to secret1 gives 2 because it still sits in
        // the history: current secret3, password2 secret2, password3 secret1.
        assertEquals(2, userManager.changePassword(id, "secret3", "secret1", "secret1"));

        User stored = userManager.findUser(id);
        assertEquals(passwordEncoder.encodePassword("secret3", null), stored.getPassword());
        assertEquals(passwordEncoder.encodePassword("secret2", null), stored.getUserPassword().getPassword2());
        assertEquals(passwordEncoder.encodePassword("secret1", null), stored.getUserPassword().getPassword3());

        // Status blocks a change even with the right password: 201 when suspended, 202 when
        // defunct.
        stored.setStatus(UserStatus.SUSPENDED);
        userManager.updateUser(stored);
        assertEquals(201, userManager.changePassword(id, "secret3", "secret4", "secret4"));
        stored = userManager.findUser(id);
        stored.setStatus(UserStatus.DEFUNCT);
        userManager.updateUser(stored);
        assertEquals(202, userManager.changePassword(id, "secret3", "secret4", "secret4"));
    }

    @Test
    public void resetPasswordSetsTheLoginAttemptBack() {
        User user = create("secret1");
        assertEquals(0, userManager.changePassword(user.getId(), "secret1", "secret2", "secret2"));
        // A reset needs no current password but still checks confirmation (3) and policy (101).
        assertEquals(3, userManager.resetPassword(user.getId(), "secret5", "secret6"));
        assertEquals(101, userManager.resetPassword(user.getId(), "abc", "abc"));
        assertEquals(0, userManager.resetPassword(user.getId(), "secret5", "secret5"));
        assertEquals(passwordEncoder.encodePassword("secret5", null), userManager.findUser(user.getId()).getPassword());
        // Unlike changePassword, which leaves 0, a reset puts the login attempt back to -1.
        assertEquals(-1, systemManager.findUserOnline(user.getId()).getLoginAttempt());
    }

    @Test
    public void usersAreFoundByIdsRoleGroupAndExample() {
        RoleManager roleManager = bean("roleManager");
        GroupManager groupManager = bean("groupManager");
        User user = create("secret1");
        User other = create("secret1");
        Role role = new Role(unique("ROLE_F"), null, true);
        roleManager.createRole(role);
        roleManager.assignUsersToRole(role.getId(), user.getId());
        Group group = new Group(unique("group"), GroupStatus.ENABLE);
        groupManager.createGroup(group);
        groupManager.addUsersToGroup(group.getId(), other.getId());

        assertTrue(userManager.findUsers().containsAll(List.of(user, other)));
        Collection<User> active = userManager.findUsers(new Long[]{user.getId(), other.getId()}, UserStatus.ACTIVE);
        assertEquals(2, active.size());
        // Both users are ACTIVE, so an INACTIVE filter over one of them is empty.
        assertTrue(userManager.findUsers(new Long[]{user.getId()}, UserStatus.INACTIVE).isEmpty());
        // Role and group lookups work by id or by name; unknown ids or names give an empty
        // collection.
        assertEquals(List.of(user), List.copyOf(userManager.findUsersByRole(role.getId())));
        assertEquals(List.of(user), List.copyOf(userManager.findUsersByRole(role.getName())));
        assertTrue(userManager.findUsersByRole(-1L).isEmpty());
        assertTrue(userManager.findUsersByRole("ROLE_NONE").isEmpty());
        assertEquals(List.of(other), List.copyOf(userManager.findUsersByGroup(group.getId())));
        assertEquals(List.of(other), List.copyOf(userManager.findUsersByGroup(group.getName())));
        assertTrue(userManager.findUsersByGroup(-1L).isEmpty());
        assertTrue(userManager.findUsersByGroup("none").isEmpty());

        User stored = userManager.findUser(user.getId());
        stored.setFirstname(unique("Joanna"));
        userManager.updateUser(stored);
        User example = new User(null, null);
        // The first character is dropped and the rest upper-cased, so this matches only if example
        // search is partial and ignores case.
        example.setFirstname(stored.getFirstname().substring(1).toUpperCase());
        assertEquals(List.of(user), List.copyOf(userManager.findUsersByExample(example)));
    }

    @Test
    public void unavailabilityIsKeptPerUser() {
        User user = create("secret1");
        Date start = new DateTime().plusDays(1).withMillisOfSecond(0).toDate();
        UserUnavailable unavailable = new UserUnavailable(start, new DateTime(start).plusDays(2).toDate());
        userManager.createUserUnavailable(user.getId(), unavailable);
        assertEquals(List.of(unavailable), List.copyOf(userManager.findUserUnavailableByUser(user.getId())));

        UserUnavailable stored = userManager.findUserUnavailable(unavailable.getId());
        stored.setEndDate(new DateTime(start).plusDays(5).toDate());
        userManager.updateUserUnavailable(stored);
        // End dates are compared as millisecond values, not as Date objects.
        assertEquals(stored.getEndDate().getTime(), userManager.findUserUnavailable(unavailable.getId()).getEndDate().getTime());
        userManager.deleteUserUnavailable(unavailable.getId());
        assertNull(userManager.findUserUnavailable(unavailable.getId()));
        try {
            // A period for a nonexistent user id throws ObjectRetrievalFailureException instead of
            // returning a code.
            userManager.createUserUnavailable(-1L, new UserUnavailable(start, start));
            fail();
        } catch (ObjectRetrievalFailureException expected) {
        }
    }
}
