/*
 * Tests the virtual role tree, where each node has a parent, a DN made of names from itself up to
 * the root joined by "/", a DN role named after its id, an RDN role named after its name and
 * shared by same-named nodes, and a system group holding the DN roles of its descendants. Each
 * test builds a small tree with a unique suffix in every name, then checks lookups, member
 * assignment, rejected updates, moves and renames that rebuild descendant DNs and ancestor groups,
 * and deletes that lift children to the grandparent and drop a shared RDN role only with its last
 * node.
 */
package com.welrivio.pavo.core.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.model.VirtualRole;
import com.welrivio.pavo.core.util.GroupStatus;

import java.util.List;
import java.util.Set;

import org.junit.Test;

public class VirtualRoleManagerTest extends ContextTestCase {

    private final VirtualRoleManager virtualRoleManager = bean("virtualRoleManager");
    private final UserManager userManager = bean("userManager");
    private final RoleManager roleManager = bean("roleManager");
    private final GroupManager groupManager = bean("groupManager");

    /**
     * Uses "unit " plus the name as description and 5 as allowMember, then re-reads the node so
     * the returned instance carries the DN, roles and group the manager assigned.
     */
    private VirtualRole create(VirtualRole parent, String name) {
        VirtualRole virtualRole = new VirtualRole(parent, name, "unit " + name, (short) 5);
        virtualRoleManager.createVirtualRole(virtualRole);
        return virtualRoleManager.findVirtualRole(virtualRole.getId());
    }

    /**
     * Reads a node's group roles from the group manager rather than from the node instance.
     */
    private Set<Role> groupRoles(VirtualRole virtualRole) {
        return groupManager.findGroup(virtualRole.getGroup().getId()).getRoles();
    }

    private User user() {
        User user = new User(unique("member"), "secret1");
        userManager.createUser(user);
        return user;
    }

    @Test
    public void aTreeIsBuiltWithItsRolesGroupsAndDns() {
        String suffix = unique("");
        VirtualRole root = create(null, "Head " + suffix);
        VirtualRole unit = create(root, "Unit-" + suffix);
        VirtualRole team = create(unit, "Team " + suffix);
        VirtualRole twin = create(null, "Team " + suffix);

        // For suffix s the DN runs from the node up: "Team s/Unit-s/Head s".
        assertEquals("Team " + suffix + "/Unit-" + suffix + "/Head " + suffix, team.getDN());
        assertEquals("ROLE_" + team.getId(), team.getDnRole().getName());
        // "Team s" yields the RDN role "ROLE_Team_s"; the root-level twin with the same name gets
        // that very role.
        assertEquals("ROLE_Team_" + suffix, team.getRdnRole().getName());
        assertEquals(team.getRdnRole(), twin.getRdnRole());
        Group group = groupManager.findGroup(team.getGroup().getId());
        assertEquals("GROUP_" + team.getId(), group.getName());
        assertEquals(GroupStatus.SYSTEM, group.getStatus());
        // An ancestor's group holds the DN roles of every node below it: unit's has team's, root's
        // has unit's and team's.
        assertEquals(Set.of(team.getDnRole()), groupRoles(unit));
        assertEquals(Set.of(unit.getDnRole(), team.getDnRole()), groupRoles(root));

        try {
            // A name containing "/" is refused with IllegalArgumentException.
            create(root, "bad/name");
            fail();
        } catch (IllegalArgumentException expected) {
        }

        assertEquals(team, virtualRoleManager.findVirtualRole(team.getDN()));
        // In an IDN pattern "%" matches any part, here the middle level between Team and Head.
        assertEquals(List.of(team), List.copyOf(virtualRoleManager.findVirtualRoleByIDN("Team %/Head " + suffix)));
        // Children are direct only: root's list has unit but not team, and unknown ids or DNs give
        // an empty result.
        assertEquals(List.of(unit), List.copyOf(virtualRoleManager.findVirtualRoleChildren(root.getId())));
        assertEquals(List.of(team), List.copyOf(virtualRoleManager.findVirtualRoleChildren(unit.getDN())));
        assertTrue(virtualRoleManager.findVirtualRoleChildren(-1L).isEmpty());
        assertTrue(virtualRoleManager.findVirtualRoleChildren("none").isEmpty());
        assertTrue(virtualRoleManager.findVirtualRoles().containsAll(List.of(root, unit, team, twin)));
    }

    @Test
    public void membersMovesRenamesAndDeletes() {
        String suffix = unique("");
        VirtualRole root = create(null, "Root " + suffix);
        VirtualRole unit = create(root, "Unit " + suffix);
        VirtualRole team = create(unit, "Team " + suffix);
        VirtualRole other = create(null, "Other " + suffix);
        User first = user();
        User second = user();

        // Assigned users land on both the RDN and DN roles and are found by the node's DN or an
        // IDN pattern.
        virtualRoleManager.assignUsersToVirtualRole(unit.getId(), first.getId(), second.getId());
        assertEquals(Set.of(first, second), roleManager.findRole(unit.getRdnRole().getId()).getUsers());
        assertEquals(Set.of(first, second), Set.copyOf(userManager.findUsersByVirtualRoleDN(unit.getDN())));
        assertEquals(Set.of(first, second), Set.copyOf(userManager.findUsersByVirtualRoleIDN("Unit " + suffix + "/%")));
        virtualRoleManager.unassignUsersFromVirtualRole(unit.getId(), second.getId());
        assertEquals(Set.of(first), roleManager.findRole(unit.getDnRole().getId()).getUsers());

        // An allowMember of 0 is refused; it is set back to 5 before the next attempt so only the
        // parent change is under test.
        unit.setAllowMember((short) 0);
        try {
            virtualRoleManager.updateVirtualRole(unit);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        unit.setAllowMember((short) 5);
        // Making a node the child of its own descendant is refused.
        unit.setParent(team);
        try {
            virtualRoleManager.updateVirtualRole(unit);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // Moving and renaming at once rebuilds unit's and team's DNs, moves both DN roles from
        // root's group to other's, and renames the RDN role to "ROLE_Moved_s" with first still on
        // it.
        unit.setParent(other);
        unit.setName("Moved " + suffix);
        virtualRoleManager.updateVirtualRole(unit);
        VirtualRole moved = virtualRoleManager.findVirtualRole(unit.getId());
        assertEquals("Moved " + suffix + "/Other " + suffix, moved.getDN());
        assertEquals("Team " + suffix + "/Moved " + suffix + "/Other " + suffix, virtualRoleManager.findVirtualRole(team.getId()).getDN());
        assertTrue(groupRoles(root).isEmpty());
        assertEquals(Set.of(unit.getDnRole(), team.getDnRole()), groupRoles(other));
        assertEquals("ROLE_Moved_" + suffix, moved.getRdnRole().getName());
        assertEquals(Set.of(first), roleManager.findRoleByName("ROLE_Moved_" + suffix).getUsers());

        // Deleting the middle node lifts team to other, keeps team's DN role in other's group and
        // takes unit's DN role off first.
        virtualRoleManager.deleteVirtualRole(unit.getId());
        assertNull(virtualRoleManager.findVirtualRole(unit.getId()));
        assertEquals("Team " + suffix + "/Other " + suffix, virtualRoleManager.findVirtualRole(team.getId()).getDN());
        assertEquals(Set.of(team.getDnRole()), groupRoles(other));
        assertTrue(userManager.findUser(first.getId()).getRoles().stream().noneMatch(r -> r.equals(unit.getDnRole())));
    }

    @Test
    public void movesAndRenamesRebuildTheDnOfEveryDescendant() {
        String suffix = unique("");
        VirtualRole sales = create(create(null, "Head " + suffix), "Sales " + suffix);
        VirtualRole east = create(sales, "East " + suffix);
        VirtualRole team = create(east, "Team " + suffix);
        VirtualRole north = create(null, "North " + suffix);

        // Moving sales rebuilds the DN of team two levels below: "Team s/East s/Sales s/North s".
        sales.setParent(north);
        virtualRoleManager.updateVirtualRole(sales);
        String tail = "/North " + suffix;
        assertEquals("Team " + suffix + "/East " + suffix + "/Sales " + suffix + tail, virtualRoleManager.findVirtualRole(team.getId()).getDN());

        VirtualRole renamed = virtualRoleManager.findVirtualRole(sales.getId());
        renamed.setName("Accounts " + suffix);
        virtualRoleManager.updateVirtualRole(renamed);
        assertEquals(renamed, virtualRoleManager.findVirtualRole("Accounts " + suffix + tail));
        assertEquals("Team " + suffix + "/East " + suffix + "/Accounts " + suffix + tail, virtualRoleManager.findVirtualRole(team.getId()).getDN());

        VirtualRole moving = virtualRoleManager.findVirtualRole(team.getId());
        // Moving team out from under east leaves sales' group with only east's DN role.
        moving.setParent(north);
        virtualRoleManager.updateVirtualRole(moving);
        assertEquals(Set.of(east.getDnRole()), groupRoles(sales));
    }

    @Test
    public void aDeleteRemovesItsRolesAndGroupAndSameNamedRolesAreDeletedInTurn() {
        String suffix = unique("");
        // Both leaves are named "Team s" under different roots, so they share one RDN role.
        VirtualRole first = create(create(null, "Sales " + suffix), "Team " + suffix);
        VirtualRole second = create(create(null, "Finance " + suffix), "Team " + suffix);

        // The first delete removes its DN role and group but keeps the shared RDN role, still used
        // by the second; the second delete removes it too.
        virtualRoleManager.deleteVirtualRole(first.getId());
        assertFalse(roleManager.findRoles().contains(first.getDnRole()));
        assertFalse(groupManager.findGroups().contains(first.getGroup()));
        assertNotNull(roleManager.findRole(second.getRdnRole().getId()));

        virtualRoleManager.deleteVirtualRole(second.getId());
        assertFalse(roleManager.findRoles().contains(second.getDnRole()));
        assertFalse(roleManager.findRoles().contains(second.getRdnRole()));
        assertFalse(groupManager.findGroups().contains(second.getGroup()));
    }

    @Test
    public void usersByVirtualRoleNeedTheVirtualRoleMode() {
        SystemManager systemManager = bean("systemManager");
        // With the mode set to "0", lookup by virtual role DN throws IllegalStateException; the
        // finally block deletes the setting so it does not outlive the test.
        Configuration mode = new Configuration("PV_VIRTUAL_ROLE_MODE", "0", "SYSTEM");
        systemManager.createConfiguration(mode);
        try {
            userManager.findUsersByVirtualRoleDN("any");
            fail();
        } catch (IllegalStateException expected) {
        } finally {
            systemManager.deleteConfiguration(mode.getId());
        }
    }
}
