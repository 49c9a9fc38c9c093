package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.UserUnavailableDAO;
import com.welrivio.pavo.core.model.UserUnavailable;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve UserUnavailable objects.
 */
public class UserUnavailableDAOImpl extends AbstractGenericHibernateDAO<UserUnavailable, Long> implements UserUnavailableDAO {

}
