/*
 * Hibernate implementation of the JobDetail lookups, built on the generic Hibernate DAO and its
 * template.
 */
package com.welrivio.pavo.job.dao.hibernate;

import com.welrivio.pavo.core.dao.hibernate.AbstractGenericHibernateDAO;
import com.welrivio.pavo.job.dao.JobDetailDAO;
import com.welrivio.pavo.job.model.JobDetail;
import com.welrivio.pavo.job.util.JobStatus;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

@SuppressWarnings("unchecked")
public class JobDetailDAOImpl extends AbstractGenericHibernateDAO<JobDetail, Long> implements JobDetailDAO {

    public JobDetail findJobByName(String name) {
        // Binds name as a positional HQL parameter. When several jobs share the name, the first
        // row returned wins; no match gives null.
        List<JobDetail> jobs = getHibernateTemplate().find("from JobDetail j where j.name = ?", new Object[]{name});
        if (jobs.isEmpty()) {
            return null;
        } else {
            return jobs.get(0);
        }
    }

    public Collection<JobDetail> findJobs(JobStatus... jobStatuses) {
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(getPersistentClass());
        // Keeps only entities whose status equals any of the given values. The criteria is built
        // on the DAO's persistent class.
        detachedCriteria.add(Restrictions.in("status", jobStatuses));
        return getHibernateTemplate().findByCriteria(detachedCriteria);
    }

}
