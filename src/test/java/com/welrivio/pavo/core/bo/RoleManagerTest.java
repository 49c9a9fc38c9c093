/*
 * Tests a role's life cycle: creation and lookup by name, assigning and unassigning a user as seen
 * from both sides, and deletion, which is refused with 1 while the role is enabled and succeeds
 * with 0 once it is disabled.
 */
package com.welrivio.pavo.core.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;

import org.junit.Test;

public class RoleManagerTest extends ContextTestCase {

    private final RoleManager roleManager = bean("roleManager");
    private final UserManager userManager = bean("userManager");

    @Test
    public void rolesAreCreatedAssignedAndDeletedWhenDisabled() {
        String name = unique("ROLE_TEST");
        Role role = new Role(name, "a role", true);
        roleManager.createRole(role);
        assertEquals(name, roleManager.findRoleByName(name).getName());
        assertTrue(roleManager.findRoles().contains(role));

        User user = new User(unique("rolee"), "secret1");
        assertEquals(0, userManager.createUser(user));
        // The assignment shows on both the role's users and the user's roles.
        roleManager.assignUsersToRole(role.getId(), user.getId());
        assertTrue(roleManager.findRole(role.getId()).getUsers().contains(user));
        assertTrue(userManager.findUser(user.getId()).getRoles().contains(role));
        roleManager.unassignUsersFromRole(role.getId(), user.getId());
        assertTrue(roleManager.findRole(role.getId()).getUsers().isEmpty());

        // An enabled role is not deleted and 1 is returned. After it is disabled, with its
        // description change also stored, 0 is returned and the role is gone.
        assertEquals(1, roleManager.deleteRole(role.getId()));
        Role stored = roleManager.findRole(role.getId());
        stored.setEnable(false);
        stored.setDescription("disabled");
        roleManager.updateRole(stored);
        assertEquals("disabled", roleManager.findRole(role.getId()).getDescription());
        assertEquals(0, roleManager.deleteRole(role.getId()));
        assertNull(roleManager.findRole(role.getId()));
    }
}
