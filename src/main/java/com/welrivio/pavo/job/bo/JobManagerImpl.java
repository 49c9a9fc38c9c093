/*
 * Manages jobs by storing JobDetail records through a DAO and, on creation, sending a JMS message
 * for the job to a configured queue. The DAO, template and queue are injected through setters and
 * must be set before use. Deletion goes ahead only for queued jobs, consuming the job's message
 * before removing the record. The other methods reject null arguments and then pass straight to
 * the DAO.
 */
package com.welrivio.pavo.job.bo;

import com.welrivio.pavo.job.dao.JobDetailDAO;
import com.welrivio.pavo.job.model.JobDetail;
import com.welrivio.pavo.job.util.JobStatus;
import com.welrivio.pavo.job.util.TextMessageCreator;

import java.util.Collection;

import javax.jms.Destination;

import org.apache.log4j.Logger;
import org.springframework.jms.core.JmsTemplate;

public class JobManagerImpl implements JobManager {

    private static Logger logger = Logger.getLogger(JobManagerImpl.class);

    private JobDetailDAO jobDetailDAO;

    private JmsTemplate jmsTemplate;

    private Destination sendQueue;

    public JobManagerImpl() {
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public void setSendQueue(Destination sendQueue) {
        this.sendQueue = sendQueue;
    }

    public void setJobDetailDAO(JobDetailDAO jobDetailDAO) {
        this.jobDetailDAO = jobDetailDAO;
    }

    public void createJob(JobDetail jobDetail) {

        if (jobDetail == null) {
            throw new IllegalArgumentException("JobDetail to be created cannot be null.");
        }

        // The DAO call comes before the send, so the message is built from the JobDetail after
        // create has run on it.
        jobDetailDAO.create(jobDetail);

        TextMessageCreator textMessageCreator = new TextMessageCreator(jobDetail);
        
        jmsTemplate.send(sendQueue, textMessageCreator);
    }

    public void updateJob(JobDetail jobDetail) {

        if (jobDetail == null) {
            throw new IllegalArgumentException("JobDetail to be updated cannot be null.");
        }

        jobDetailDAO.update(jobDetail);
    }

    public int deleteJob(Long jobId) {
        JobDetail jobDetail;
        
        if (jobId == null) {
            throw new IllegalArgumentException("JobDetail Id to be deleted cannot be null.");
        }

        jobDetail = jobDetailDAO.findById(jobId, false);
        // Only QUEUED jobs are deleted; any other status leaves both the record and the queue
        // untouched.
        if (jobDetail.getStatus() == JobStatus.QUEUED) {
            // remove the pending job message from the queue before deleting the record
            // JOBID is a string property, so the selector compares it with a string.
            String msgSelector = "JOBID = '" + jobId.toString() + "'";
            // receiveSelected consumes at most one message matching the selector, so the job's
            // pending message is taken off the queue before its record goes.
            jmsTemplate.receiveSelected(sendQueue, msgSelector);

            jobDetailDAO.delete(jobId);
            
            // Result codes: 0 when the queued job was removed, 1 below when its status blocked
            // deletion and an error was logged.
            return 0;
        }
        else {
            logger.error("JobDetail is not deleted because its status is not Queued. JobDetail Id: " + jobId);
            
            return 1;
        }
    }

    public JobDetail findJob(Long jobId) {
        if (jobId == null) {
            throw new IllegalArgumentException("JobDetail Id cannot be null.");
        }

        return jobDetailDAO.get(jobId);
    }

    public JobDetail findJob(String name) {
        if (name == null) {
            throw new IllegalArgumentException("JobDetail Name cannot be null.");
        }
        
        return jobDetailDAO.findJobByName(name);
    }

    public Collection<JobDetail> findJobs() {

        return jobDetailDAO.findAll();
    }

    public Collection<JobDetail> findJobs(JobStatus... jobStatuses) {

        // Calling findJobs() with no arguments binds to the other overload, so null here only
        // comes from an explicit null array.
        if (jobStatuses == null) {
            throw new IllegalArgumentException("JobStatuses cannot be null.");
        }

        return jobDetailDAO.findJobs(jobStatuses);
    }

}
