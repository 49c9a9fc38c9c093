/*
 * Implements role maintenance over two DAOs that must be injected first: RoleDAO for role records
 * and UserDAO to look up the users to attach. Each method that takes an argument rejects null with
 * IllegalArgumentException before touching a DAO, then delegates. deleteRole refuses to remove an
 * enabled role.
 */
package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.dao.RoleDAO;
import com.welrivio.pavo.core.dao.UserDAO;
import com.welrivio.pavo.core.model.Role;
import com.welrivio.pavo.core.model.User;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.hibernate.ObjectNotFoundException;

public class RoleManagerImpl implements RoleManager {
	private static Logger logger = Logger.getLogger(RoleManagerImpl.class);

	private RoleDAO roleDAO;

	private UserDAO userDAO;
	
	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public void createRole(Role role)
	{
		if (role == null) {
			throw new IllegalArgumentException("Role to be created cannot be null.");
		}
		
		roleDAO.create(role);
	}
	
	public void updateRole(Role role)
	{
		if (role == null) {
			throw new IllegalArgumentException("Role to be updated cannot be null.");
		}
		
		roleDAO.update(role);
	}
	
	/**
	 * Returns 0 after deleting a disabled role and 1, without deleting, when the role is enabled.
	 * An unknown id is logged at debug level and its ObjectNotFoundException is rethrown.
	 */
	public int deleteRole(Long roleId)
	{
		if (roleId == null) {
			throw new IllegalArgumentException("roleId to be deleted cannot be null.");
		}
		
		try {
			Role role = roleDAO.findById(roleId, false);
			
			if (!role.isEnable()) {
				roleDAO.delete(roleId);
				return 0;
			} else {
				logger.info("Role not deleted because it is active. roleId: " + roleId);
				return 1;
			}
		} catch(ObjectNotFoundException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Role Id not found. Role Id : " + roleId);
			}
			throw e;
		}
	}
	
	public void assignUsersToRole(Long roleId, Long...userIds)
	{
		if (roleId == null) {
			throw new IllegalArgumentException("RoleId cannot be null.");
		}
		
		if (userIds == null) {
			throw new IllegalArgumentException("UserIds cannot be null.");
		}
		
		// No DAO write is called here; only the loaded role's user set changes, one user per id.
		// An empty userIds array leaves the role unchanged.
		Role role = roleDAO.findById(roleId, true);
		
		for(Long userId : userIds) {
			User user = userDAO.findById(userId, false);
			role.addUser(user);
		}
	}
	
	public void unassignUsersFromRole(Long roleId, Long...userIds)
	{
		if (roleId == null) {
			throw new IllegalArgumentException("RoleId cannot be null.");
		}
		
		if (userIds == null) {
			throw new IllegalArgumentException("UserIds cannot be null.");
		}
		
		Role role = roleDAO.findById(roleId, true);
		
		// Mirrors assignUsersToRole, removing each looked-up user from the role's set.
		for(Long userId : userIds) {
			User user = userDAO.findById(userId, false);
			role.removeUser(user);
		}
	}
	
	public Role findRole(Long roleId) {
		if (roleId == null) {
			throw new IllegalArgumentException("RoleId cannot be null.");
		}
		
		// Uses get, unlike deleteRole, which loads through findById.
		return roleDAO.get(roleId);
	}
	
	public Role findRoleByName(String rolename) {
		if (rolename == null) {
			throw new IllegalArgumentException("RoleName cannot be null.");
		}
		
		return roleDAO.findRoleByName(rolename);
	}
	
	public Collection<Role> findRoles() {
		return roleDAO.findAll();
	}

}
