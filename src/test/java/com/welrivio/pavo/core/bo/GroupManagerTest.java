/*
 * Tests a group's life cycle: users and roles are added and removed in one call, membership is
 * visible from both the group and the user, and deleteGroup removes the group only after it has
 * been set to DISABLE.
 */
package com.welrivio.pavo.core.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.util.GroupStatus;

import org.junit.Test;

public class GroupManagerTest extends ContextTestCase {

    private final GroupManager groupManager = bean("groupManager");
    private final RoleManager roleManager = bean("roleManager");
    private final UserManager userManager = bean("userManager");

    @Test
    public void membersAreStoredOnCommitAndOnlyADisabledGroupIsDeleted() {
        String name = unique("group");
        Group group = new Group(name, GroupStatus.ENABLE);
        groupManager.createGroup(group);
        Role role = new Role(unique("ROLE_G"), null, true);
        roleManager.createRole(role);
        User user = new User(unique("member"), "secret1");
        userManager.createUser(user);

        // Users and roles are passed as id arrays, and the new membership then shows on the group
        // found by name and on the user's own groups.
        groupManager.addUsersAndRolesToGroup(group.getId(), new Long[]{user.getId()}, new Long[]{role.getId()});
        Group stored = groupManager.findGroupByName(name);
        assertTrue(stored.getUsers().contains(user));
        assertTrue(stored.getRoles().contains(role));
        assertTrue(userManager.findUser(user.getId()).getGroups().contains(group));
        assertTrue(groupManager.findGroups().contains(group));

        groupManager.removeUsersAndRolesFromGroup(group.getId(), new Long[]{user.getId()}, new Long[]{role.getId()});
        stored = groupManager.findGroup(group.getId());
        assertTrue(stored.getUsers().isEmpty());
        assertTrue(stored.getRoles().isEmpty());

        // Deleting an enabled group is ignored; after the status is set to DISABLE and stored, the
        // same call removes it.
        groupManager.deleteGroup(group.getId());
        assertNotNull(groupManager.findGroup(group.getId()));
        stored.setStatus(GroupStatus.DISABLE);
        groupManager.updateGroup(stored);
        groupManager.deleteGroup(group.getId());
        assertNull(groupManager.findGroup(group.getId()));
    }
}
