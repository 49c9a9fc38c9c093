/*
 * Tests job management alongside its JMS send queue: creating a job stores it and queues a text
 * message with the job id as text and the job group in a GROUP property. Jobs are then found by
 * name, id and status, and only a queued job may be deleted, which also removes its message.
 */
package com.welrivio.pavo.job.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.job.model.JobDetail;
import com.welrivio.pavo.job.util.JobStatus;

import javax.jms.Destination;
import javax.jms.TextMessage;

import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;

public class JobManagerTest extends ContextTestCase {

    private final JobManager jobManager = bean("jobManager");
    private final JmsTemplate jmsTemplate = bean("jmsTemplate");
    private final Destination sendQueue = bean("sendQueue");

    /**
     * Receives only the message whose JOBID property equals this job's id, leaving other jobs'
     * messages on the queue; the delete test expects null once the message is gone.
     */
    private TextMessage take(JobDetail job) {
        return (TextMessage) jmsTemplate.receiveSelected(sendQueue, "JOBID = '" + job.getId() + "'");
    }

    private JobDetail create(JobStatus status) {
        JobDetail job = new JobDetail(unique("job"), "reports", status);
        jobManager.createJob(job);
        return job;
    }

    @Test
    public void createJobAnnouncesTheJobOnTheQueue() throws Exception {
        JobDetail job = create(JobStatus.QUEUED);
        TextMessage message = take(job);
        assertEquals(job.getId().toString(), message.getText());
        assertEquals("reports", message.getStringProperty("GROUP"));

        JobDetail stored = jobManager.findJob(job.getName());
        stored.setStatus(JobStatus.COMPLETED);
        jobManager.updateJob(stored);
        assertEquals(JobStatus.COMPLETED, jobManager.findJob(job.getId()).getStatus());
        // findJobs matches any of the given statuses and, with none given, returns every job.
        assertTrue(jobManager.findJobs(JobStatus.COMPLETED, JobStatus.ERROR).contains(job));
        assertFalse(jobManager.findJobs(JobStatus.QUEUED).contains(job));
        assertTrue(jobManager.findJobs().contains(job));
    }

    @Test
    public void onlyAQueuedJobIsDeletedWithItsMessage() {
        JobDetail queued = create(JobStatus.QUEUED);
        assertEquals(0, jobManager.deleteJob(queued.getId()));
        assertNull(jobManager.findJob(queued.getId()));
        assertNull(take(queued));

        JobDetail running = create(JobStatus.RUNNING);
        // A running job is refused with 1, and both the job and its queue message stay.
        assertEquals(1, jobManager.deleteJob(running.getId()));
        assertNotNull(jobManager.findJob(running.getId()));
        assertNotNull(take(running));
    }
}
