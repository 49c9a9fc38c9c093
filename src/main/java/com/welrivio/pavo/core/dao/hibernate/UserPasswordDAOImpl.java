package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.UserPasswordDAO;
import com.welrivio.pavo.core.model.UserPassword;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve UserPassword objects.
 */
public class UserPasswordDAOImpl extends AbstractGenericHibernateDAO<UserPassword, Long> implements UserPasswordDAO {

}
