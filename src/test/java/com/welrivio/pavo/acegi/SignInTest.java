/*
 * Tests sign-in through the authentication manager and the user details service against stored
 * users, roles, groups and time-window access rules. The user helper stores a user whose password
 * is always "secret1", rule stores an enabled rule for today, and signIn sends a username/password
 * token from a mock request and replaces the session field each time. denied expects an
 * AccessDeniedException even though the password is right, so only a refusal by the access rules
 * can satisfy it. The tests check the authorities and account flags built for a user, the
 * login-attempt counter and online record up to the end of the session, and how rules of the user,
 * the user's roles, the user's groups and global rules combine.
 */
package com.welrivio.pavo.acegi;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.acegi.userdetails.PavoUserDetails;
import com.welrivio.pavo.acegi.userdetails.PavoUserDetailsService;
import com.welrivio.pavo.core.bo.GroupManager;
import com.welrivio.pavo.core.bo.RoleManager;
import com.welrivio.pavo.core.bo.SystemManager;
import com.welrivio.pavo.core.bo.UserManager;
import com.welrivio.pavo.core.dao.UserDAO;
import com.welrivio.pavo.core.model.Access;
import com.welrivio.pavo.core.model.AccessPeriod;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.model.UserOnline;
import com.welrivio.pavo.core.util.GroupStatus;
import com.welrivio.pavo.core.util.UserStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.AccessDeniedException;
import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationManager;
import org.springframework.security.BadCredentialsException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.ui.WebAuthenticationDetails;
import org.springframework.security.ui.session.HttpSessionDestroyedEvent;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UsernameNotFoundException;

public class SignInTest extends ContextTestCase {

    private final UserManager userManager = bean("userManager");
    private final SystemManager systemManager = bean("systemManager");
    private final RoleManager roleManager = bean("roleManager");
    private final AuthenticationManager authenticationManager = bean("authenticationManager");
    private final PavoUserDetailsService userDetailsService = bean("userDetailsService");

    /**
     * Stores a new user under a unique name and treats a return of 0 from createUser as success; a
     * failed store stops the test here.
     */
    private User user() {
        User user = new User(unique("signer"), "secret1");
        assertEquals(0, userManager.createUser(user));
        return user;
    }

    /** A rule for today's weekday or, with dated, for today's date, open all day or never. */
    private Access rule(User user, Role role, Group group, boolean dated, boolean open) {
        return rule(user, role, group, dated, open ? new AccessPeriod(0, 0, 23, 59) : new AccessPeriod(0, 0, 0, 0));
    }

    /**
     * The rule is flagged global exactly when no user, role or group is given, which is the
     * pairing createAccess accepts in SystemManagerTest. A dated rule gets today's date and leaves
     * day unset, and a weekday rule gets today's weekday; createAccess must return 0.
     */
    private Access rule(User user, Role role, Group group, boolean dated, AccessPeriod period) {
        Access access = new Access();
        access.setUser(user);
        access.setRole(role);
        access.setGroup(group);
        access.setGlobal(user == null && role == null && group == null);
        access.setStatus(true);
        if (dated) {
            access.setDate(new LocalDate().toDate());
        } else {
            // Joda numbers weekdays 1 for Monday to 7 for Sunday, the range createAccess accepts
            // for undated rules.
            access.setDay((short) new DateTime().getDayOfWeek());
        }
        access.getAccessPeriods().add(period);
        assertEquals(0, systemManager.createAccess(access));
        return access;
    }

    /**
     * Holds the session of the latest signIn call, so assertions and the session-destroyed event
     * refer to the most recent attempt.
     */
    private MockHttpSession session;

    /**
     * WebAuthenticationDetails copies the remote address and session id from the request into the
     * token, which is where the stored online record gets its IP and session id. The method
     * returns the authenticated result or lets the manager's exception propagate.
     */
    private Authentication signIn(User user, String password) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("127.0.0.1");
        session = new MockHttpSession(null, unique("session"));
        request.setSession(session);
        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(user.getUsername(), password);
        token.setDetails(new WebAuthenticationDetails(request));
        return authenticationManager.authenticate(token);
    }

    /**
     * fail() throws an AssertionError, which the AccessDeniedException catch does not swallow, so
     * a successful sign-in fails the test.
     */
    private void denied(User user) {
        try {
            signIn(user, "secret1");
            fail();
        } catch (AccessDeniedException expected) {
        }
    }

    @Test
    public void userDetailsCarryRolesGroupsAndTheAccountState() {
        GroupManager groupManager = bean("groupManager");
        User user = user();
        Group group = new Group(unique("group"), GroupStatus.ENABLE);
        groupManager.createGroup(group);
        groupManager.addUsersToGroup(group.getId(), user.getId());

        // A fresh user is expected to carry ROLE_PAVOUSER from createUser plus the plain name of
        // each group it belongs to, so role and group authorities sit side by side in one set.
        UserDetails details = userDetailsService.loadUserByUsername(user.getUsername());
        Set<String> authorities = new HashSet<String>();
        for (GrantedAuthority authority : details.getAuthorities()) {
            authorities.add(authority.getAuthority());
        }
        assertEquals(Set.of("ROLE_PAVOUSER", group.getName()), authorities);
        assertTrue(details.isEnabled() && details.isAccountNonLocked() && details.isCredentialsNonExpired());
        assertEquals(user.getId(), ((PavoUserDetails) details).getUser().getId());

        User stored = userManager.findUser(user.getId());
        // Suspending the user clears enabled and non-locked, and requiring a password change
        // clears non-expired credentials; all three must be false together.
        stored.setStatus(UserStatus.SUSPENDED);
        stored.setPasswordChangeNow(true);
        userManager.updateUser(stored);
        details = userDetailsService.loadUserByUsername(user.getUsername());
        assertFalse(details.isEnabled() || details.isAccountNonLocked() || details.isCredentialsNonExpired());

        // With PV_PWD_EXPDAY at -1, even a user created a moment ago has expired credentials. The
        // finally block puts 30 back so later tests in the shared context are not affected.
        Configuration expiry = systemManager.findConfiguration("PV_PWD_EXPDAY");
        expiry.setValue("-1");
        systemManager.updateConfiguration(expiry);
        try {
            assertFalse(userDetailsService.loadUserByUsername(user().getUsername()).isCredentialsNonExpired());
        } finally {
            expiry = systemManager.findConfiguration("PV_PWD_EXPDAY");
            expiry.setValue("30");
            systemManager.updateConfiguration(expiry);
        }

        // A separate instance over the same userDAO, with case sensitivity off, finds the user by
        // the upper-cased name and still returns the stored spelling.
        PavoUserDetailsService insensitive = new PavoUserDetailsService((UserDAO) bean("userDAO"));
        insensitive.setCaseSensitive(false);
        assertEquals(user.getUsername(), insensitive.loadUserByUsername(user.getUsername().toUpperCase()).getUsername());

        User bare = user();
        groupManager.removeUsersFromGroup(group.getId(), user.getId());
        // bare is left with no role and no group. The test expects such a user to be reported as
        // not found, the same as the unknown name "nobody".
        roleManager.unassignUsersFromRole(roleManager.findRoleByName("ROLE_PAVOUSER").getId(), bare.getId());
        for (String name : new String[]{bare.getUsername(), "nobody"}) {
            try {
                userDetailsService.loadUserByUsername(name);
                fail();
            } catch (UsernameNotFoundException expected) {
            }
        }
    }

    @Test
    public void signInIsTrackedUntilTheSessionEnds() {
        User user = user();
        // No rule exists for this user yet, so the correct password is still refused.
        denied(user);
        rule(user, null, null, false, true);
        try {
            signIn(user, "wrong11");
            fail();
        } catch (BadCredentialsException expected) {
        }
        // The stored counter reads 0 after the first bad password and 1 after the second;
        // resetLoginAttempt brings it back to 0 before the good sign-in.
        assertEquals(0, systemManager.findUserOnline(user.getId()).getLoginAttempt());
        try {
            signIn(user, "wrong11");
            fail();
        } catch (BadCredentialsException expected) {
        }
        assertEquals(1, systemManager.findUserOnline(user.getId()).getLoginAttempt());
        systemManager.resetLoginAttempt(user.getId());
        assertEquals(0, systemManager.findUserOnline(user.getId()).getLoginAttempt());

        // A successful sign-in marks the online record as logged in with the session id, IP and
        // login time taken from the request built in signIn.
        Authentication authentication = signIn(user, "secret1");
        assertEquals(user.getUsername(), authentication.getName());
        UserOnline online = systemManager.findUserOnline(user.getId());
        assertTrue(online.isLogin());
        assertEquals(session.getId(), online.getSessionId());
        assertEquals("127.0.0.1", online.getIp());
        assertNotNull(online.getLoginTime());
        assertTrue(systemManager.findUsersOnline(true).contains(online));

        // Publishing the destroyed event on the context ends the record: login is cleared, the
        // login time moves to lastLoginTime and a logout time is set.
        context.publishEvent(new HttpSessionDestroyedEvent(session));
        UserOnline ended = systemManager.findUserOnline(user.getId());
        assertFalse(ended.isLogin());
        assertNull(ended.getLoginTime());
        assertEquals(online.getLoginTime(), ended.getLastLoginTime());
        assertNotNull(ended.getLogoutTime());
        assertTrue(systemManager.findUsersOnline(false).contains(ended));
        // The unfiltered list contains both signed-in and signed-out records, and the test expects
        // its last entry to have no login time.
        List<UserOnline> all = new ArrayList<UserOnline>(systemManager.findUsersOnline());
        assertTrue(all.contains(ended));
        assertNull(all.get(all.size() - 1).getLoginTime());
    }

    @Test
    public void rulesAreCheckedUserRoleGroupThenGlobal() {
        GroupManager groupManager = bean("groupManager");
        User byUser = user();
        // The user's own weekday rule is closed but a dated rule for today is open, and sign-in
        // still succeeds.
        rule(byUser, null, null, false, false);
        rule(byUser, null, null, true, true);
        signIn(byUser, "secret1");

        User nightShift = user();
        // The start hour is always one more than the end hour, modulo 24. At 10:15 the period runs
        // from 12:15 to 11:15, which wraps past midnight and covers 10:15, so sign-in succeeds. At
        // 22:15 it runs from 00:15 to 23:15 and again covers the current time.
        DateTime now = new DateTime();
        rule(nightShift, null, null, false, new AccessPeriod(now.plusHours(2).getHourOfDay(), now.getMinuteOfHour(),
                now.plusHours(1).getHourOfDay(), now.getMinuteOfHour()));
        signIn(nightShift, "secret1");

        User byRole = user();
        Role role = new Role(unique("ROLE_S"), null, true);
        roleManager.createRole(role);
        roleManager.assignUsersToRole(role.getId(), byRole.getId());
        // A closed rule on the user's only custom role denies access. After it is replaced by an
        // open one, a second role with a closed rule does not take that access away again.
        Access roleRule = rule(null, role, null, false, false);
        denied(byRole);
        systemManager.deleteAccess(roleRule.getId());
        rule(null, role, null, false, true);
        signIn(byRole, "secret1");
        Role closed = new Role(unique("ROLE_S"), null, true);
        roleManager.createRole(closed);
        roleManager.assignUsersToRole(closed.getId(), byRole.getId());
        rule(null, closed, null, false, false);
        signIn(byRole, "secret1");

        User byGroup = user();
        Group group = new Group(unique("group"), GroupStatus.ENABLE);
        groupManager.createGroup(group);
        groupManager.addUsersToGroup(group.getId(), byGroup.getId());
        // The same holds for groups: an open dated rule on one group admits the user although
        // another of the user's groups is closed today.
        rule(null, null, group, true, true);
        signIn(byGroup, "secret1");
        Group closedGroup = new Group(unique("group"), GroupStatus.ENABLE);
        groupManager.createGroup(closedGroup);
        groupManager.addUsersToGroup(closedGroup.getId(), byGroup.getId());
        rule(null, null, closedGroup, true, false);
        signIn(byGroup, "secret1");

        // A closed global rule for today refuses a new user with no rules of its own, but not
        // byGroup, whose group rule is consulted first. The rule is deleted in finally because it
        // would block every sign-in that follows.
        Access global = rule(null, null, null, true, false);
        try {
            denied(user());
            signIn(byGroup, "secret1");
        } finally {
            systemManager.deleteAccess(global.getId());
        }
    }
}
