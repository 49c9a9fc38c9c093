package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.UserUnavailable;

/**
 * UserUnavailable Data Access Object (GenericDAO) interface.
 * This is used to get userunavailable information from the database.
 */
public interface UserUnavailableDAO extends GenericDAO<UserUnavailable, Long> {

}
