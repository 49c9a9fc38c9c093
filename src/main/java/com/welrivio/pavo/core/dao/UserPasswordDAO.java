package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.UserPassword;

/**
 * UserPassword Data Access Object (GenericDAO) interface.
 * This is used to get userpassword information from the database.
 */
public interface UserPasswordDAO extends GenericDAO<UserPassword, Long> {

}
