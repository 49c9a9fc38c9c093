package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.UserOnline;

import java.util.Collection;

/**
 * UserOnline Data Access Object (GenericDAO) interface.
 * This is used to get useronline information from the database.
 */
public interface UserOnlineDAO extends GenericDAO<UserOnline, Long> {

    /**
     * Finds useronline by session id
     *
     * @param sessionId session id
     * @return useronline properties
     */
    public UserOnline findBySessionId(String sessionId);

    /**
     * Find current users with login true/false status.
     *
     * @param loginSt current user status
     * @return list of users
     */
    public Collection<UserOnline> findUserOnline(boolean loginSt);

}
