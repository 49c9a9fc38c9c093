package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.dao.SequenceDAO;
import com.welrivio.pavo.core.model.Sequence;

import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class SequenceManagerImpl implements SequenceManager {

	private static Logger logger = Logger.getLogger(SequenceManagerImpl.class);

	private SequenceDAO sequenceDAO;
	
	public SequenceDAO getSequenceDAO() {
		return sequenceDAO;
	}

	public void setSequenceDAO(SequenceDAO sequenceDAO) {
		this.sequenceDAO = sequenceDAO;
	}

	public void createSequence(Sequence sequence)
	{
		if (sequence == null) {
			throw new IllegalArgumentException("sequence cannot be null.");
		}
		
		sequenceDAO.create(sequence);
	}
	
	public void updateSequence(Sequence sequence)
	{
		if (sequence == null) {
			throw new IllegalArgumentException("sequence cannot be null.");
		}
		
		sequenceDAO.update(sequence);
	}
	
	public void deleteSequence(Long sequenceId)
	{
		if (sequenceId == null) {
			throw new IllegalArgumentException("sequenceId cannot be null.");
		}
		
		sequenceDAO.delete(sequenceId);
	}
	
	// Serializes sequence increments within this instance
    private final ReentrantLock lock = new ReentrantLock();
	
	/**
	 * The lock is taken before the null check, so every path releases it in finally. Lookup and
	 * increment both happen under the lock. The new key is only set on the loaded object, and this
	 * method makes no DAO update call: it is stored when the caller's transaction commits. The row
	 * is read again for update, so a caller in another transaction waits for that commit.
	 */
	public Long getNextSequence(String sequenceName) throws RuntimeException {
		lock.lock();
		Long nextVal = null;
		Sequence sequence = null;
		try {
			if (sequenceName == null) {
				throw new IllegalArgumentException("sequenceName cannot be null.");
			}
	
			sequence = findSequenceByName(sequenceName);
	
			if (sequence == null) {
				throw new IllegalArgumentException("Invalid sequenceName : sequenceName not found = "+ sequenceName);
			}
			sequenceDAO.evict(sequence);
			sequence = sequenceDAO.findById(sequence.getId(), true);
	
			// Example: lastKey 10 and incrementBy 5 give 15. With maxValue 12 and cycling on, the
			// result becomes minValue itself, not minValue plus the overshoot.
			nextVal = sequence.getLastKey() + sequence.getIncrementBy();
				
			if (nextVal > sequence.getMaxValue()) {
				if (!sequence.isCycle()) {
					throw new IllegalStateException(sequenceName + " has hit the max value without cycling.");
				} else {
					nextVal = sequence.getMinValue();
				}
			}
	
			sequence.setLastKey(nextVal);
		} finally {
			lock.unlock();
		}
		return nextVal;
	}

	public String getNextFormattedSequence(String sequenceName) {
		if (sequenceName == null) {
			throw new IllegalArgumentException("Sequence Name cannot be null.");
		}
		
		String formattedStr = null;
		Long nextVal = getNextSequence(sequenceName);

		if (nextVal != null) {
			// Looked up again after the lock is released, only to read the pattern.
			Sequence sequence = findSequenceByName(sequenceName);

			if(sequence != null) {
				formattedStr = formatPattern(sequence.getPattern(), nextVal, new Date());
			}
		}
		return formattedStr;
	}

	/**
	 * The pattern receives the value as argument 1 and the date as argument 2. For example,
	 * "%1$05d" formats 15 as "00015", and "%2$tY" gives the year.
	 */
	String formatPattern(String pattern, Long nextVal, Date date) {
		return String.format(pattern, nextVal, date);
	}
	
	public Sequence findSequence(Long sequenceId) {
		if (sequenceId == null) {
			throw new IllegalArgumentException("sequenceId cannot be null.");
		}
		
		return sequenceDAO.get(sequenceId);
	}

	public Sequence findSequenceByName(String sequenceName) {
		if (sequenceName == null) {
			throw new IllegalArgumentException("SequenceName cannot be null.");
		}
		
		return sequenceDAO.findSequenceByName(sequenceName);
	}

}
