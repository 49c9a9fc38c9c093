package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.acegi.acls.dao.AclEntryDAO;
import com.welrivio.pavo.acegi.acls.dao.AclObjectIdentityDAO;
import com.welrivio.pavo.acegi.acls.dao.AclSidDAO;
import com.welrivio.pavo.acegi.acls.model.AclObjectIdentity;
import com.welrivio.pavo.acegi.acls.model.AclSid;
import com.welrivio.pavo.core.dao.GroupDAO;
import com.welrivio.pavo.core.dao.RoleDAO;
import com.welrivio.pavo.core.dao.UserDAO;
import com.welrivio.pavo.core.model.Group;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.util.GroupStatus;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.security.acls.jdbc.AclCache;

/**
 * Manages groups and their user and role membership. The membership methods load the group and
 * change it in place, with no explicit update call.
 */
public class GroupManagerImpl implements GroupManager {

	private static Logger logger = Logger.getLogger(GroupManagerImpl.class);

    private GroupDAO groupDAO;
	private RoleDAO roleDAO;
	private UserDAO userDAO;
	private AclSidDAO aclSidDAO;
	private AclEntryDAO aclEntryDAO;
	private AclObjectIdentityDAO aclObjectIdentityDAO;
	private AclCache aclCache;

	public void setGroupDAO(GroupDAO groupDAO) {
		this.groupDAO = groupDAO;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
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

	public void createGroup(Group group) {
		if (group == null) {
			throw new IllegalArgumentException("Group cannot be null.");
		}
		
		groupDAO.create(group);
	}
	
	public void updateGroup(Group group) {
		if (group == null) {
			throw new IllegalArgumentException("Group cannot be null.");
		}
		
		groupDAO.update(group);
	}
	
	public void deleteGroup(Long groupId) {
		if (groupId == null) {
			throw new IllegalArgumentException("GroupId cannot be null.");
		}

		// Delete group only if the group is disabled
		Group group = groupDAO.findById(groupId, true);
		// Only a group with DISABLE status is deleted. Any other group is kept with just a debug
		// log, so the caller gets no error either way.
		if (group.getStatus() == GroupStatus.DISABLE) {
			// The group's sid goes with it, with the entries on it and the object identities it owns.
			deleteACLBySid(aclSidDAO.findByTypeAndSidName(3, group.getName()), aclSidDAO, aclEntryDAO,
					aclObjectIdentityDAO, aclCache);
			groupDAO.delete(groupId);
		} else {
			logger.debug("Cannot delete active group. GroupId = " + groupId);
		}
	}	

	/**
	 * Deletes a sid with the entries on it and the object identities it owns. The virtual roles
	 * delete their role sids through it too.
	 */
	static void deleteACLBySid(AclSid aclSid, AclSidDAO aclSidDAO, AclEntryDAO aclEntryDAO,
			AclObjectIdentityDAO aclObjectIdentityDAO, AclCache aclCache) {
		// The bulk deletes pass by the ACL cache, so the cached ACLs that hold the sid's entries,
		// and those that inherit them, are evicted and read again from the stored rows.
		for (Long aclObjectIdentityId : aclEntryDAO.findAclObjectIdentityIdsBySid(aclSid.getId())) {
			evictFromCache(aclCache, aclObjectIdentityDAO, aclObjectIdentityId);
		}

		// Entries and object identities that reference the sid are removed before the sid itself
		// is deleted.
		int aclEnt = aclEntryDAO.deleteBySid(aclSid.getId());
		int aclObj = aclObjectIdentityDAO.bulkDeleteBySid(aclSid.getId());

		if (logger.isDebugEnabled()) {
			logger.debug("deleted aclEntry for sid = " + aclSid.getId() + ". Total = " + aclEnt);
			logger.debug("deleted aclObjectIdentity for sid = " + aclSid.getId() + ". Total = " + aclObj);
		}

		aclSidDAO.delete(aclSid.getId());
	}

	// A cached ACL keeps the parent ACL it was read with, so its descendants are evicted with it.
	private static void evictFromCache(AclCache aclCache, AclObjectIdentityDAO aclObjectIdentityDAO, Long aclObjectIdentityId) {
		aclCache.evictFromCache(aclObjectIdentityId);
		AclObjectIdentity aclObjectIdentity = aclObjectIdentityDAO.get(aclObjectIdentityId);
		for (AclObjectIdentity child : aclObjectIdentityDAO.findChildrenByIdentityAndType(aclObjectIdentity.getIdentity(),
				aclObjectIdentity.getAclClass().getClassName())) {
			evictFromCache(aclCache, aclObjectIdentityDAO, child.getId());
		}
	}
	
	public void addUsersToGroup(Long groupId, Long... userIds) {
		if (groupId == null) {
			throw new IllegalArgumentException("GroupId cannot be null.");
		}
		
		if (userIds == null) {
			throw new IllegalArgumentException("UserIds cannot be null.");
		}
		
		Group group = groupDAO.findById(groupId, true);
		for (Long userId: userIds) {			
			// Only the array itself is checked for null, not the ids it holds.
			User user = userDAO.findById(userId, false);
			group.addUser(user);				
		}
	}
		
	public void addRolesToGroup(Long groupId, Long... roleIds) {
		if (groupId == null) {
			throw new IllegalArgumentException("GroupId cannot be null.");
		}
	
		if (roleIds == null) {
			throw new IllegalArgumentException("RoleIds cannot be null.");
		}

		/*
		 * Load each role with the given role Ids
		 * through the Role DAO and add it to the group
		 */			
		Group group = groupDAO.findById(groupId, true);	
		for (Long roleId: roleIds) {		
			Role role = roleDAO.findById(roleId, false);
			group.addRole(role);
		}		
	}
	
	public void addUsersAndRolesToGroup(Long groupId, Long[] userIds, Long[] roleIds) {

		// Users are added first. If roleIds is null, the exception comes after the users have
		// already been added to the group.
		addUsersToGroup(groupId, userIds);
		addRolesToGroup(groupId, roleIds);
		
	}

	public void removeUsersFromGroup(Long groupId, Long... userIds) {
		if (groupId == null) {
			throw new IllegalArgumentException("GroupId cannot be null.");
		}
		if (userIds == null) {
			throw new IllegalArgumentException("userIds cannot be null.");
		}
		
		Group group = groupDAO.findById(groupId, true);
		for (Long userId: userIds) {			
			User user = userDAO.findById(userId, false);
			group.removeUser(user);				
		}
	}
	
	public void removeRolesFromGroup(Long groupId, Long... roleIds) {
		if (groupId == null) {
			throw new IllegalArgumentException("GroupId cannot be null.");
		}
	
		if (roleIds == null) {
			throw new IllegalArgumentException("RoleIds cannot be null.");
		}

		/*
		 * Load each role with the given role Ids
		 * through the Role DAO and remove it from the group
		 */			
		Group group = groupDAO.findById(groupId, true);	
		for (Long roleId: roleIds) {		
			Role role = roleDAO.findById(roleId, false);
			group.removeRole(role);
		}	
	}
	
	public void removeUsersAndRolesFromGroup(Long groupId, Long[] userIds, Long[] roleIds) {

		// Users are removed first. If roleIds is null, the exception comes after the users have
		// already been removed from the group.
		removeUsersFromGroup(groupId, userIds);
		removeRolesFromGroup(groupId, roleIds);
		
	}

	public Group findGroup(Long groupId) {
		if (groupId == null) {
			throw new IllegalArgumentException("GroupId cannot be null.");
		}

		return groupDAO.get(groupId);
	}
	
	public Group findGroupByName(String groupname) {
		if (groupname == null) {
			throw new IllegalArgumentException("groupname cannot be null.");
		}

		return groupDAO.findGroupByName(groupname);
	}

	public Collection<Group> findGroups() {
		return groupDAO.findAll();
	}
}
