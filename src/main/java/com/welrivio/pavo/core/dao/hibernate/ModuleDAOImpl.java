package com.welrivio.pavo.core.dao.hibernate;

import com.welrivio.pavo.core.dao.ModuleDAO;
import com.welrivio.pavo.core.model.Module;

import java.util.List;

/**
 * This class interacts with Spring's HibernateTemplate to save/delete and
 * retrieve Module objects.
 */
public class ModuleDAOImpl extends AbstractGenericHibernateDAO<Module, Long> implements ModuleDAO {

    /**
     * @see ModuleDAO#findModules(boolean)
     */
    @SuppressWarnings({"unchecked"})
    public List<Module> findModules(boolean displayStatus) {

        // displayStatus is matched against the status property. The result has no set order.
        return this.getHibernateTemplate().find("from Module m where m.status = ?", new Object[]{displayStatus});

    }

}
