package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.User;
import com.welrivio.pavo.core.util.UserStatus;

import java.util.Collection;

/**
 * User Data Access Object (GenericDAO) interface.
 * This is used to get user information from the database.
 */
public interface UserDAO extends GenericDAO<User, Long> {

    /**
     * Finds user by Login
     *
     * @param username
     * @return user extended properties
     */
    public User findByUsername(String username);

    /**
     * Finds active or inactive users from a list of ids.
     *
     * @param userIds    ids to find user
     * @param userStatus user status (EnumClass)
     * @return list of user
     */
    public Collection<User> findUsers(Long[] userIds, UserStatus userStatus);

    /**
     * Find users by search criteria.
     *
     * @param user     user who contains the attributes for searching.
     * @param excludes list of attributes name which need to exclude in searching.
     * @return list of users found
     */
    public Collection<User> findUsersByExample(User user, String... excludes);

}
