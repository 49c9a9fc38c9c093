package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.model.UserUnavailable;
import com.welrivio.pavo.core.util.UserStatus;

import java.util.Collection;

/**
 * User Management
 */
public interface UserManager
{
    /**
     * Create User
     * 
     * @param user
     * @return int result code
     */
    public int createUser(User user);

    /**
     * Update User
     * 
     * @param user
     */
    public void updateUser(User user);

    /**
     * Delete User
     * 
     * @param userId
     * @return int result code
     */
    public int deleteUser(Long userId);

    /**
     * Change Password
     * 
     * @param userId
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     * @return int result code
     */
    public int changePassword(Long userId, String oldPassword, String newPassword, String confirmPassword);

    /**
     * Reset Password
     * 
     * @param userId
     * @param newPassword
     * @param confirmPassword
     * @return int result code
     */
    public int resetPassword(Long userId, String newPassword, String confirmPassword);

    /**
     * Find User by Id
     * 
     * @pre userId!=null
     */
    public User findUser(Long userId);

    /**
     * Find User by Username
     * 
     * @pre username!=null
     */
    public User findUser(String username);

    /**
     * Find all Users
     * 
     * @return Collection of Users
     */
    public Collection<User> findUsers();

    /**
     * Find Users by ids and status
     * 
     * @param userIds
     * @param status
     */
    public Collection<User> findUsers(Long[] userIds, UserStatus status);

    /**
     * Find Users by RoleId
     * 
     * @pre roleId != null
     */
    public Collection<User> findUsersByRole(Long roleId);

    /**
     * Find Users by RoleName
     * 
     * @pre roleName != null
     */
    public Collection<User> findUsersByRole(String roleName);

    /**
     * Find Users by virtual role's distinguished name
     * 
     * @pre virtualRoleDN != null
     */
    public Collection<User> findUsersByVirtualRoleDN(String virtualRoleDN);

    /**
     * Find Users by virtual role's internal distinguished name
     * 
     * @pre virtualRoleIDN != null
     * @param virtualRoleIDN
     * @return Collection of User
     */
    public Collection<User> findUsersByVirtualRoleIDN(String virtualRoleIDN);

    /**
     * Find Users by GroupId
     * 
     * @pre groupId != null
     */
    public Collection<User> findUsersByGroup(Long groupId);

    /**
     * Find Users by GroupName
     * 
     * @pre groupName != null
     */
    public Collection<User> findUsersByGroup(String groupName);

    /**
     * Find Users by Example
     * 
     * @pre user != null && propertyNames != null
     */
    public Collection<User> findUsersByExample(User user, String... propertyNames);

    /**
     * Create User Unavailable
     * 
     * @param userId
     * @param unavailable
     */
    public void createUserUnavailable(Long userId, UserUnavailable unavailable);

    /**
     * Update User Unavailable
     * 
     * @param unavailable
     */
    public void updateUserUnavailable(UserUnavailable unavailable);

    /**
     * Delete User Unavailable
     * 
     * @param unavailableId
     */
    public void deleteUserUnavailable(Long unavailableId);

    /**
     * Find User Unavailable by Id
     * 
     * @param unavailableId
     * @return UserUnavailable
     */
    public UserUnavailable findUserUnavailable(Long unavailableId);

    /**
     * Find all UserUnavailable by userId
     * 
     * @param userId
     * @return Collection of UserUnavailable
     */
    public Collection<UserUnavailable> findUserUnavailableByUser(Long userId);
}
