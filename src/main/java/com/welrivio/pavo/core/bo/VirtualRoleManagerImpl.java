/*
 * Manages a tree of virtual roles, each backed by three objects: a dn role named ROLE_<id>, an rdn
 * role named from the role's name and shared by virtual roles with that same name, and a group
 * named GROUP_<id>. Creating a role adds its dn role to the group of every ancestor, so each group
 * gathers the dn roles of its whole subtree. Updates copy changes onto the stored copy, rewiring
 * group membership and DN strings when the parent or name changes. Deletion moves children up a
 * level, removes users and ACL data, then deletes the roles, group and record. All collaborators
 * are set through the setters before use.
 */
package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.acegi.acls.dao.AclEntryDAO;
import com.welrivio.pavo.acegi.acls.dao.AclObjectIdentityDAO;
import com.welrivio.pavo.acegi.acls.dao.AclSidDAO;
import com.welrivio.pavo.acegi.acls.model.AclSid;
import com.welrivio.pavo.core.dao.VirtualRoleDAO;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.model.VirtualRole;
import com.welrivio.pavo.core.util.GroupStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.hibernate.ObjectNotFoundException;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.security.acls.jdbc.AclCache;

public class VirtualRoleManagerImpl implements VirtualRoleManager {

    private static Logger logger = Logger.getLogger(VirtualRoleManagerImpl.class);

    private VirtualRoleDAO virtualRoleDAO;

    private GroupManager groupManager;

    private RoleManager roleManager;

    private AclSidDAO aclSidDAO;

    private AclEntryDAO aclEntryDAO;

    private AclObjectIdentityDAO aclObjectIdentityDAO;

    private AclCache aclCache;

    /**
     * Matches zero or more ASCII letters, digits, spaces or hyphens, and matches() needs the whole
     * string to fit. So "Sales - East" passes and "R&D" fails.
     */
    private Pattern pattern;

    {
        pattern = Pattern.compile("[a-zA-Z0-9 -]*");
    }

    public void setVirtualRoleDAO(VirtualRoleDAO virtualRoleDAO) {
        this.virtualRoleDAO = virtualRoleDAO;
    }

    public void setGroupManager(GroupManager groupManager) {
        this.groupManager = groupManager;
    }

    public void setRoleManager(RoleManager roleManager) {
        this.roleManager = roleManager;
    }

    public void setAclSidDAO(AclSidDAO aclSidDAO) {
        this.aclSidDAO = aclSidDAO;
    }

    public void setAclEntryDAO(AclEntryDAO aclEntryDAO) {
        this.aclEntryDAO = aclEntryDAO;
    }

    public void setAclObjectIdentityDAO(AclObjectIdentityDAO aclObjectIdentityDAO) {
        this.aclObjectIdentityDAO = aclObjectIdentityDAO;
    }

    public void setAclCache(AclCache aclCache) {
        this.aclCache = aclCache;
    }

    /*
        If the virtualRoleName contain any character except hyphen, space, alphabet and numeric character, then it is not
        allowed to be created.
     */
    boolean isAllowedName(String virtualRoleName) {
        // The pattern also matches the empty string, so blank names such as "" or "   " must be
        // rejected here before the pattern is tried.
        if (virtualRoleName == null || "".equals(virtualRoleName.trim())) {
            return false;
        } else {
            Matcher matcher = pattern.matcher(virtualRoleName);
            return matcher.matches();
        }
    }

    /**
     * The DN lists the role's own name first, then its parent's stored DN, separated by "/". For
     * example, "Team A" under a parent whose DN is "Sales/Root" gives "Team A/Sales/Root". The
     * parent's DN is read as stored, so it must already be current.
     */
    String calculateDn(VirtualRole virtualRole) {
        String dn = "";
        VirtualRole directParent = virtualRole.getParent();

        if (directParent != null) {
            dn = virtualRole.getName() + "/" + directParent.getDN();
        } else {
            dn = virtualRole.getName();
        }

        return dn;
    }

    /**
     * The virtual role needs its parent, if any, set with a group that has an id. Its dn role and
     * group are created under placeholder names, because their final names need the virtual role's
     * id.
     */
    public void createVirtualRole(VirtualRole virtualRole) {
        if (virtualRole == null) {
            throw new IllegalArgumentException("virtualRole cannot be null.");
        }

        if (isAllowedName(virtualRole.getName())) {
            String dn = calculateDn(virtualRole);

            logger.info("Dn = " + dn);

            Role dnRole = new Role();

            dnRole.setName("ROLE");
            dnRole.setDescription(dn);
            dnRole.setEnable(true);

            roleManager.createRole(dnRole);

            //rdn default name
            String rdn = "ROLE_" + virtualRole.getName().replace(" ", "_");

            logger.info("Rdn = " + rdn);

            // The rdn name only turns spaces into underscores, so "Team A" and "Team_A" both map
            // to ROLE_Team_A. An existing role with that name is reused rather than duplicated,
            // which is how same-named virtual roles share one rdn role.
            Role rdnRole = roleManager.findRoleByName(rdn);

            if (rdnRole == null) {
                rdnRole = new Role();

                rdnRole.setName(rdn);
                rdnRole.setEnable(true);
                rdnRole.setDescription(virtualRole.getName());

                roleManager.createRole(rdnRole);
            }

            Group group = new Group();

            group.setName("GROUP");
            group.setStatus(GroupStatus.SYSTEM);

            this.groupManager.createGroup(group);

            virtualRole.setDN(dn);
            virtualRole.setDnRole(dnRole);
            virtualRole.setRdnRole(rdnRole);
            virtualRole.setGroup(group);

            virtualRoleDAO.create(virtualRole);

            // The id is only known after virtualRoleDAO.create, so the placeholder names "ROLE"
            // and "GROUP" are replaced here. For example, id 42 gives ROLE_42 and GROUP_42.
            virtualRole.getDnRole().setName("ROLE_" + virtualRole.getId());
            virtualRole.getGroup().setName("GROUP_" + virtualRole.getId());

            // The dn role joins the group of every ancestor up to the root, not only the direct
            // parent, through groupManager, since the caller's ancestors may be copies loaded
            // earlier. The parameter is reassigned while walking up, so it no longer points at the
            // new role after this loop.
            while (virtualRole.getParent() != null) {
                VirtualRole virtualRoleParent = virtualRole.getParent();

                this.groupManager.addRolesToGroup(virtualRoleParent.getGroup().getId(), dnRole.getId());

                virtualRole = virtualRoleParent;
            }

            return;
        }

        // Only reached when isAllowedName rejects the name. A null virtualRole is rejected earlier
        // with its own message.
        throw new IllegalArgumentException("virtualRole name cannot be null or empty or contains any special character except hyphen");
    }

    /*
        When updating or deleting a virtualRole, we need to remove the virtualRole DnRole from the DnGroup
        of its parents
     */
    void removeDnRoleFromAllParents(VirtualRole virtualRole) {
        // Walks up from the role, removing the role's own dn role from each ancestor's group. This
        // changes the in-memory Group objects directly rather than going through groupManager.
        // Because it follows the parent chain the object holds now, it must run while that chain
        // still points at the old ancestors.
        VirtualRole tempParentVirtualRole = virtualRole;

        while (tempParentVirtualRole.getParent() != null) {
            VirtualRole virtualRoleParent = tempParentVirtualRole.getParent();

            Group dnGroup = virtualRoleParent.getGroup();
            dnGroup.removeRole(virtualRole.getDnRole());

            tempParentVirtualRole = virtualRoleParent;
        }
    }

    /**
     * A role's group holds the dn roles of every descendant, not just its direct children, so this
     * returns the ids of the whole subtree below the role. The order follows the set's iteration,
     * and an empty group gives an empty array.
     */
    Long[] findAllChildDnRoleId(VirtualRole virtualRole) {
        Set<Role> childRoles = virtualRole.getGroup().getRoles();
        Long[] roleIds = new Long[childRoles.size()];

        int i = 0;

        for (Role role : childRoles) {
            roleIds[i] = role.getId();

            i++;
        }

        return roleIds;
    }

    /**
     * Removes the given dn role ids from the group of each ancestor of virtualRole, found by group
     * id through groupManager. The group of virtualRole itself is left unchanged.
     */
    void removeChildDnRoleFromParentGroups(VirtualRole virtualRole, Long... childDnRoleId) {
        VirtualRole parentRole = virtualRole;

        while (parentRole.getParent() != null) {
            VirtualRole virtualRoleParent = parentRole.getParent();

            this.groupManager.removeRolesFromGroup(virtualRoleParent.getGroup().getId(), childDnRoleId);

            parentRole = virtualRoleParent;
        }
    }

    /**
     * Recurses depth-first over the whole subtree below the role.
     */
    void updateChildDn(VirtualRole virtualRole) {
        // The role gets its DN first, since each descendant's DN is built on its parent's.
        virtualRole.setDN(calculateDn(virtualRole));

        if (!virtualRole.getChildren().isEmpty()) {
            List<VirtualRole> childList = virtualRole.getChildren();

            for (VirtualRole child : childList) {
                updateChildDn(child);
            }
        }
    }

    /**
     * Children are collected before their parent, so the starting role's id comes last. For a
     * chain A > B > C started at A, the list is [C, B, A]. Because the starting role is included,
     * moving a role under itself is also caught.
     */
    void collectChildrenId(List<Long> ids, VirtualRole virtualRole) {
        if (!virtualRole.getChildren().isEmpty()) {
            List<VirtualRole> childList = virtualRole.getChildren();

            for (VirtualRole child : childList) {
                collectChildrenId(ids, child);
            }
        }

        ids.add(virtualRole.getId());
    }

    /**
     * Returns false only when the limit is lowered below the number of users the dn role has now.
     * Raising the limit, or giving a negative new value, is always accepted. For example, lowering
     * from 5 to 3 with 4 users gives false, while lowering from 5 to 4 with those same 4 users
     * gives true.
     */
    boolean isNewAllowMemberValid(VirtualRole existingVirtualRole, short newAllowMember) {
        if (newAllowMember >= 0) {
            if (existingVirtualRole.getAllowMember() >= newAllowMember) {
                if (existingVirtualRole.getAllowMember() > newAllowMember) {
                    int currentMember = existingVirtualRole.getDnRole().getUsers().size();

                    if (currentMember > newAllowMember) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * The argument carries the new values, and the copy loaded by findById(id, true) receives
     * them. The steps run in this order: the member limit, then the parent, then the name, then
     * description and enable.
     */
    public void updateVirtualRole(VirtualRole virtualRole) {
        if (virtualRole == null) {
            throw new IllegalArgumentException("VirtualRole cannot be null.");
        }

        if (!isAllowedName(virtualRole.getName())) {
            throw new IllegalArgumentException("virtualRole name cannot be null or empty or contains any special character except hyphen");
        }

        VirtualRole existingVirtualRole = virtualRoleDAO.findById(virtualRole.getId(), true);

        if (existingVirtualRole.getAllowMember() != virtualRole.getAllowMember()) {
            if (isNewAllowMemberValid(existingVirtualRole, virtualRole.getAllowMember())) {
                existingVirtualRole.setAllowMember(virtualRole.getAllowMember());
            } else {
                throw new IllegalArgumentException("Existing member exceed the numbers of allow memeber");
            }
        }

        // Objects.equals treats null and null as equal, so a role that stays at the root is
        // unchanged. A move to or from the root counts as a change.
        if (!Objects.equals(existingVirtualRole.getParent(), virtualRole.getParent())) {
            List<Long> subtreeIds = new ArrayList<Long>();
            collectChildrenId(subtreeIds, existingVirtualRole);

            // subtreeIds holds the role and all its descendants, so a new parent among them would
            // form a cycle. Moving to the root, with a null parent, is always allowed.
            if (virtualRole.getParent() == null || !subtreeIds.contains(virtualRole.getParent().getId())) {
                //1. remove dnRole from all parent
                removeDnRoleFromAllParents(existingVirtualRole);

                //2. assign dnRole to all parent again
                VirtualRole tempVirtualRole = virtualRole;

                while (tempVirtualRole.getParent() != null) {
                    VirtualRole virtualRoleParent = tempVirtualRole.getParent();
                    this.groupManager.addRolesToGroup(virtualRoleParent.getGroup().getId(), existingVirtualRole.getDnRole().getId());

                    tempVirtualRole = virtualRoleParent;
                }

                //3. modified dn
                String dn = calculateDn(virtualRole);
                virtualRole.setDN(dn);

                //4. for the all the children roles dnRole, remove from all parent, assign to new parent
                Long[] childRolesId = findAllChildDnRoleId(existingVirtualRole);

                if (childRolesId.length > 0) {
                    removeChildDnRoleFromParentGroups(existingVirtualRole, childRolesId);

                    VirtualRole tempVirtualRole2 = virtualRole;

                    while (tempVirtualRole2.getParent() != null) {
                        VirtualRole virtualRoleParent = tempVirtualRole2.getParent();

                        this.groupManager.addRolesToGroup(virtualRoleParent.getGroup().getId(), childRolesId);

                        tempVirtualRole2 = virtualRoleParent;
                    }
                }

                //5. update new parent
                existingVirtualRole.setParent(virtualRole.getParent());
                // The new parent is set only here, after steps 1 and 4 have used the old chain.
                existingVirtualRole.setDN(dn);

                //6. update all the children dn, on the new dn
                for (VirtualRole child : existingVirtualRole.getChildren()) {
                    // Each child's DN is built on the DN just set on existingVirtualRole, and the
                    // recursion covers all deeper levels.
                    updateChildDn(child);
                }
            } else {
                throw new IllegalArgumentException("Cannot reassign virtualRole to its children.");
            }
        }

        // This runs after the parent change, and changeVirtualRoleName still needs the old name,
        // so the rename of existingVirtualRole must stay after that call. The DN is built from the
        // names, so the role and all its descendants get theirs again.
        if (!existingVirtualRole.getName().equals(virtualRole.getName())) {
            changeVirtualRoleName(existingVirtualRole, virtualRole);

            existingVirtualRole.setName(virtualRole.getName());
            updateChildDn(existingVirtualRole);
        }

        // Description and enable are copied on every update, whether or not they changed.
        existingVirtualRole.setDescription(virtualRole.getDescription());
        existingVirtualRole.setEnable(virtualRole.isEnable());
    }

    /**
     * The user ids come from the dn role, which belongs to this virtual role alone, rather than
     * from the rdn role, which same-named virtual roles may share. So only this role's members
     * move from the old rdn role to the new one. Nothing happens when the dn role has no users.
     */
    void changeUsersFromOldToNewRdnRole(VirtualRole existingVirtualRole, Role existingRdnRole, Role rdnRole) {
        Set<User> roleUserSet = existingVirtualRole.getDnRole().getUsers();

        if (!roleUserSet.isEmpty()) {
            List<Long> userIds = new ArrayList<Long>();

            for (User user : roleUserSet) {
                userIds.add(user.getId());
            }

            roleManager.unassignUsersFromRole(existingRdnRole.getId(), userIds.toArray(new Long[0]));

            roleManager.assignUsersToRole(rdnRole.getId(), userIds.toArray(new Long[0]));
        }
    }

    /**
     * The lookup uses the old name, which is still stored at this point, so the count includes
     * this role, and more than one means the old rdn role is shared. A shared rdn role is kept for
     * the others. When it is not shared, and no role yet has the new rdn name, it is renamed in
     * place and keeps its users. For example, renaming a lone "Team A" to "Team B" turns
     * ROLE_Team_A into ROLE_Team_B. When the new rdn name already exists, this role joins that
     * role and the old rdn role is deleted.
     */
    void changeVirtualRoleName(VirtualRole existingVirtualRole, VirtualRole virtualRole) {
        Role existingRdnRole = existingVirtualRole.getRdnRole();
        //old virtualRole's name
        Collection<VirtualRole> virtualRoleCol = virtualRoleDAO.findVirtualRoleByName(existingVirtualRole.getName());

        //old virtualRole's name exist another virtualRole
        if (virtualRoleCol.size() > 1) {
            //create a new rdn or reused exist rdn to assign to virtualRole
            String rdn = "ROLE_" + virtualRole.getName().replace(" ", "_");
            Role rdnRole = roleManager.findRoleByName(rdn);

            if (rdnRole == null) {
                rdnRole = new Role();

                rdnRole.setName(rdn);
                rdnRole.setEnable(true);
                rdnRole.setDescription(virtualRole.getName());

                roleManager.createRole(rdnRole);
            }

            existingVirtualRole.setRdnRole(rdnRole);

            //transfer old rdn users to new rdn
            changeUsersFromOldToNewRdnRole(existingVirtualRole, existingRdnRole, rdnRole);
        } else {
            //find the appropriate rdn based on virtualRole name
            String rdn = "ROLE_" + virtualRole.getName().replace(" ", "_");
            Role rdnRole = roleManager.findRoleByName(rdn);

            if (rdnRole == null) {
                //reused the existing rdn
                existingRdnRole.setName(rdn);
                existingRdnRole.setDescription(virtualRole.getName());
            } else {
                existingVirtualRole.setRdnRole(rdnRole);

                //transfer old rdn users to new rdn
                changeUsersFromOldToNewRdnRole(existingVirtualRole, existingRdnRole, rdnRole);

                //old rdn to be removed; deleteRole keeps an enabled role
                existingRdnRole.setEnable(false);
                roleManager.deleteRole(existingRdnRole.getId());
            }
        }
    }

    /**
     * Uses findById(id, true), the same loader that updateVirtualRole uses.
     */
    public void deleteVirtualRole(Long virtualRoleId) {
        if (virtualRoleId == null) {
            throw new IllegalArgumentException("VirtualRoleId cannot be null.");
        }

        VirtualRole virtualRole = virtualRoleDAO.findById(virtualRoleId, true);

        Set<User> roleUserSet = virtualRole.getDnRole().getUsers();

        if (!roleUserSet.isEmpty()) {
            List<Long> userIds = new ArrayList<Long>();

            for (User user : roleUserSet) {
                userIds.add(user.getId());
            }

            roleManager.unassignUsersFromRole(virtualRole.getDnRole().getId(), userIds.toArray(new Long[0]));
        }

        Set<User> roleRdnUserSet = virtualRole.getRdnRole().getUsers();

        if (!roleRdnUserSet.isEmpty()) {
            List<Long> userIds = new ArrayList<Long>();

            for (User user : roleRdnUserSet) {
                userIds.add(user.getId());
            }

            roleManager.unassignUsersFromRole(virtualRole.getRdnRole().getId(), userIds.toArray(new Long[0]));
        }

        // Each child is moved to the deleted role's parent, or becomes a root when there is none.
        // updateVirtualRole then rebuilds its group membership and DN. That target is never inside
        // the child's subtree, so the cycle check passes.
        List<VirtualRole> childList = virtualRole.getChildren();

        for (VirtualRole child : childList) {
            // Evicted, so that updateVirtualRole loads the stored child and sees the move.
            virtualRoleDAO.evict(child);
            child.setParent(virtualRole.getParent());

            this.updateVirtualRole(child);
        }

        // The count includes this role, so a size of 1 means no other virtual role uses this name,
        // and its rdn role can be removed.
        Collection<VirtualRole> virtualRoleCol = virtualRoleDAO.findVirtualRoleByName(virtualRole.getName());

        // The ACL sids are looked up by the role names, so this must run before those roles are
        // deleted. A shared rdn role stays, and so do its sid and entries.
        this.deleteACLByVirtualRole(virtualRole, virtualRoleCol.size() == 1);

        //detach the dnRole from all parent
        this.removeDnRoleFromAllParents(virtualRole);

        // deleteRole and deleteGroup keep enabled roles and groups that are not DISABLE, so these
        // are disabled first.
        if (virtualRoleCol.size() == 1) {
            //delete the rdn
            virtualRole.getRdnRole().setEnable(false);
            roleManager.deleteRole(virtualRole.getRdnRole().getId());
        }

        //delete the dnRole
        virtualRole.getDnRole().setEnable(false);
        roleManager.deleteRole(virtualRole.getDnRole().getId());

        //delete the group, which takes its sid and the entries on it
        virtualRole.getGroup().setStatus(GroupStatus.DISABLE);
        groupManager.deleteGroup(virtualRole.getGroup().getId());

        //delete the virtualRole
        virtualRoleDAO.delete(virtualRole.getId());
    }

    /**
     * Looks up the sid of type 2 named after the dn role, that is ROLE_<id>. When withRdnRole is
     * true, it also looks up the sid named after the rdn role.
     */
    void deleteACLByVirtualRole(VirtualRole virtualRole, boolean withRdnRole) {
        deleteACLBySid(aclSidDAO.findByTypeAndSidName(2, virtualRole.getDnRole().getName()));

        if (withRdnRole) {
            deleteACLBySid(aclSidDAO.findByTypeAndSidName(2, virtualRole.getRdnRole().getName()));
        }
    }

    /**
     * Hands this class's ACL DAOs and cache to the shared static helper in GroupManagerImpl.
     */
    void deleteACLBySid(AclSid aclSid) {
        GroupManagerImpl.deleteACLBySid(aclSid, aclSidDAO, aclEntryDAO, aclObjectIdentityDAO, aclCache);
    }

    /**
     * Adds the users to both the dn role and the rdn role, which keeps the two in step. findById
     * is called with false here, unlike update and delete.
     */
    public void assignUsersToVirtualRole(Long virtualRoleId, Long... userIds) {
        if (virtualRoleId == null) {
            throw new IllegalArgumentException("VirtualRoleId cannot be null.");
        }

        if (userIds == null) {
            throw new IllegalArgumentException("UserIds cannot be null.");
        }

        VirtualRole virtualRole = virtualRoleDAO.findById(virtualRoleId, false);

        this.roleManager.assignUsersToRole(virtualRole.getDnRole().getId(), userIds);
        this.roleManager.assignUsersToRole(virtualRole.getRdnRole().getId(), userIds);
    }

    /**
     * Mirrors assignUsersToVirtualRole, removing the users from both roles.
     */
    public void unassignUsersFromVirtualRole(Long virtualRoleId, Long... userIds) {
        if (virtualRoleId == null) {
            throw new IllegalArgumentException("VirtualRoleId cannot be null.");
        }

        if (userIds == null) {
            throw new IllegalArgumentException("UserIds cannot be null.");
        }

        VirtualRole virtualRole = virtualRoleDAO.findById(virtualRoleId, false);

        this.roleManager.unassignUsersFromRole(virtualRole.getDnRole().getId(), userIds);
        this.roleManager.unassignUsersFromRole(virtualRole.getRdnRole().getId(), userIds);
    }

    public VirtualRole findVirtualRole(Long virtualRoleId) {
        if (virtualRoleId == null) {
            throw new IllegalArgumentException("VirtualRoleId cannot be null.");
        }

        return virtualRoleDAO.get(virtualRoleId);
    }

    public VirtualRole findVirtualRole(String dn) {
        if (dn == null) {
            throw new IllegalArgumentException("VirtualRole dn cannot be null.");
        }

        return virtualRoleDAO.findVirtualRoleByDn(dn);
    }

    public Collection<VirtualRole> findVirtualRoles() {
        return virtualRoleDAO.findAll();
    }

    /**
     * A missing id is logged at debug level and gives an empty list rather than an exception. Both
     * exception types are handled the same way.
     */
    public Collection<VirtualRole> findVirtualRoleChildren(Long virtualRoleId) {
        if (virtualRoleId == null) {
            throw new IllegalArgumentException("VirtualRoleId cannot be null.");
        }

        try {
            VirtualRole virtualRole = virtualRoleDAO.findById(virtualRoleId, false);

            return virtualRole.getChildren();
        } catch (ObjectNotFoundException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("VirtualRole not found. VirtualRoleId = " + virtualRoleId);
            }
        } catch (ObjectRetrievalFailureException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("VirtualRole not found. VirtualRoleId = " + virtualRoleId);
            }
        }

        return Collections.<VirtualRole>emptyList();
    }

    /**
     * A null dn throws through findVirtualRole(String). An unknown dn gives an empty list.
     */
    public Collection<VirtualRole> findVirtualRoleChildren(String dn) {
        VirtualRole virtualRole = this.findVirtualRole(dn);

        if (virtualRole == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("VirtualRole not found. VirtualRole dn = " + dn);
            }

            return Collections.<VirtualRole>emptyList();
        } else {
            return virtualRole.getChildren();
        }
    }

    /**
     * The idn goes to the DAO unchecked, including when it is null.
     */
    public Collection<VirtualRole> findVirtualRoleByIDN(String idn) {
        return virtualRoleDAO.findVirtualRoleByIdn(idn);
    }
}
