/*
 * Tests ACL permissions on stored Module objects through PermissionManager. Before each test, a
 * stored owner is placed in the security context so the ACLs created belong to it, and a second
 * stored user becomes the reader sid; afterwards the context is cleared so the owner does not stay
 * on the thread. The tests cover granting and revoking, inheriting a parent's entries, removing an
 * entry in the model alone, and grants to group and virtual-role authorities. Row counts in
 * acl_sid and acl_entry are checked directly with JdbcTemplate.
 */
package com.welrivio.pavo.core.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.acegi.acls.model.AclClass;
import com.welrivio.pavo.acegi.acls.model.AclEntry;
import com.welrivio.pavo.acegi.acls.model.AclObjectIdentity;
import com.welrivio.pavo.acegi.acls.model.AclPrincipalSid;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Module;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.model.VirtualRole;
import com.welrivio.pavo.core.util.GroupStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.sid.GrantedAuthoritySid;
import org.springframework.security.acls.sid.PrincipalSid;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

public class PermissionManagerTest extends ContextTestCase {

    private final PermissionManager permissionManager = bean("permissionManager");
    private final SystemManager systemManager = bean("systemManager");
    private final UserManager userManager = bean("userManager");
    /**
     * Reset before each test to a newly stored user.
     */
    private PrincipalSid reader;

    /** Signs in a stored user, who becomes the owner of the ACLs made here. */
    @Before
    public void signIn() {
        User owner = new User(unique("owner"), "secret1");
        userManager.createUser(owner);
        // The token has no credentials and no authorities; only the principal name is needed for
        // ownership.
        SecurityContextHolder.getContext().setAuthentication(
                new UsernamePasswordAuthenticationToken(owner.getUsername(), null, new GrantedAuthority[0]));
        User user = new User(unique("reader"), "secret1");
        userManager.createUser(user);
        reader = new PrincipalSid(user.getUsername());
    }

    @After
    public void signOut() {
        SecurityContextHolder.clearContext();
    }

    /**
     * Each stored module has a unique name and so gives a fresh object identity with no ACL
     * entries.
     */
    private Module model() {
        Module module = new Module(unique("protected"), true);
        systemManager.createModule(module);
        return module;
    }

    @Test
    public void grantsAreSeenAtOnceAndLaterAndCanBeTakenBack() {
        Module model = model();
        assertFalse(permissionManager.hasPermission(model, reader, BasePermission.READ));
        permissionManager.addPermission(model, reader, BasePermission.READ);
        assertTrue(permissionManager.hasPermission(model, reader, BasePermission.READ));
        permissionManager.addPermission(model, reader, BasePermission.WRITE);
        assertTrue(permissionManager.hasPermission(model, reader, BasePermission.WRITE));
        // READ and WRITE for the same sid count as two entries.
        assertEquals(2, permissionManager.getPermissions(model).size());

        permissionManager.deletePermission(model, reader, BasePermission.READ);
        assertFalse(permissionManager.hasPermission(model, reader, BasePermission.READ));
        assertTrue(permissionManager.hasPermission(model, reader, BasePermission.WRITE));
        // Removes the remaining WRITE entry, leaving the module with no permissions.
        permissionManager.deletePermissions(model, true);
        assertTrue(permissionManager.getPermissions(model).isEmpty());
    }

    @Test
    public void aChildInheritsItsParentsGrants() {
        Module parent = model();
        Module child = model();
        permissionManager.addPermission(parent, reader, BasePermission.READ);
        // The child has no entries of its own; READ reaches it through the parent, while DELETE,
        // never granted, stays false.
        permissionManager.inheritPermission(child, parent);
        assertTrue(permissionManager.hasPermission(child, reader, BasePermission.READ));
        assertFalse(permissionManager.hasPermission(child, reader, BasePermission.DELETE));
    }

    @Test
    public void anEntryIsRemovedFromItsObjectIdentity() {
        // Runs in memory only: removing the entry also clears its link back to the object
        // identity.
        AclClass aclClass = new AclClass();
        aclClass.setClassName(Module.class.getName());
        AclObjectIdentity objectIdentity = new AclObjectIdentity(aclClass, 1L, null, null, true);
        AclEntry entry = new AclEntry(new AclPrincipalSid(1L), null, BasePermission.READ.getMask(), true);
        objectIdentity.addAclEntry(entry);
        objectIdentity.removeAclEntry(entry);
        assertTrue(objectIdentity.getAclEntries().isEmpty());
        assertNull(entry.getAclObjectIdentity());
    }

    @Test
    public void groupGrantsReachTheGroupOrTheRolesOfAVirtualRole() {
        GroupManager groupManager = bean("groupManager");
        VirtualRoleManager virtualRoleManager = bean("virtualRoleManager");
        Module model = model();
        Group group = new Group(unique("readers"), GroupStatus.ENABLE);
        groupManager.createGroup(group);
        permissionManager.addPermission(model, new GrantedAuthoritySid(group.getName()), BasePermission.READ);
        assertTrue(permissionManager.hasPermission(model, new GrantedAuthoritySid(group.getName()), BasePermission.READ));
        Module child = model();
        permissionManager.inheritPermission(child, model);
        assertTrue(permissionManager.hasPermission(child, new GrantedAuthoritySid(group.getName()), BasePermission.READ));
        JdbcTemplate jdbc = new JdbcTemplate((javax.sql.DataSource) bean("dataSource"));
        // Inheriting into the child does not add a second acl_sid row for the group name.
        assertEquals(1, jdbc.queryForInt("select count(*) from acl_sid where sid = ?", new Object[]{group.getName()}));
        group.setStatus(GroupStatus.DISABLE);
        groupManager.updateGroup(group);
        // Deleting the disabled group also takes its grant away from both the parent and the
        // inheriting child.
        groupManager.deleteGroup(group.getId());
        assertFalse(permissionManager.hasPermission(model, new GrantedAuthoritySid(group.getName()), BasePermission.READ));
        assertFalse(permissionManager.hasPermission(child, new GrantedAuthoritySid(group.getName()), BasePermission.READ));

        VirtualRole unit = new VirtualRole(null, unique("Unit "), null, (short) 5);
        virtualRoleManager.createVirtualRole(unit);
        VirtualRole team = new VirtualRole(virtualRoleManager.findVirtualRole(unit.getId()), unique("Team "), null, (short) 5);
        virtualRoleManager.createVirtualRole(team);
        Module other = model();
        // A grant to a virtual role's GROUP_ sid reaches the ROLE_ sid of its child team, but not
        // the ROLE_ sid of the virtual role itself.
        permissionManager.addPermission(other, new GrantedAuthoritySid("GROUP_" + unit.getId()), BasePermission.WRITE);
        assertTrue(permissionManager.hasPermission(other, new GrantedAuthoritySid("ROLE_" + team.getId()), BasePermission.WRITE));
        assertFalse(permissionManager.hasPermission(other, new GrantedAuthoritySid("ROLE_" + unit.getId()), BasePermission.WRITE));

        String sids = "select count(*) from acl_sid where sid in (?, ?)";
        Object[] names = {"GROUP_" + unit.getId(), "ROLE_" + unit.getId()};
        // Both sids of unit exist in acl_sid. Deleting unit removes both, team loses WRITE, and no
        // entry remains on the other module.
        assertEquals(2, jdbc.queryForInt(sids, names));
        virtualRoleManager.deleteVirtualRole(unit.getId());
        assertEquals(0, jdbc.queryForInt(sids, names));
        assertFalse(permissionManager.hasPermission(other, new GrantedAuthoritySid("ROLE_" + team.getId()), BasePermission.WRITE));
        assertEquals(0, jdbc.queryForInt("select count(*) from acl_entry e join acl_object_identity o on e.acl_object_identity = o.id"
                + " where o.object_id_identity = ?", new Object[]{other.getId()}));
    }
}
