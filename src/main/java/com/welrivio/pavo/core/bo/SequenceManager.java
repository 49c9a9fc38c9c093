package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.Sequence;

/**
 * getNextSequence throws IllegalArgumentException for a null or unknown name. It throws
 * IllegalStateException when a non-cycling sequence passes its maximum.
 */
public interface SequenceManager {

	public abstract void createSequence(Sequence sequence);

	public abstract void updateSequence(Sequence sequence);

	public abstract void deleteSequence(Long sequenceId);

	/**
	 * Gives next available sequence number in the given sequence. 
	 * @param {@link Sequence} sequenceName
	 * @return Long: next available sequence
	 */
	public abstract Long getNextSequence(String sequenceName); 

	/**
	 * Gives formatted sequence value in the given sequence. 
	 * @param {@link Sequence} sequenceName
	 * @return String: Formatted sequence number combined from pattern and sequence number
	 */
	public abstract String getNextFormattedSequence(String sequenceName);
	
	/**
	 * Get Sequence from given sequenceId
	 * @return Sequence
	 */
	public abstract Sequence findSequence(Long sequenceId); 
	
	/**
	 * Get Sequence from given sequenceName
	 * @return Sequence
	 */
	public abstract Sequence findSequenceByName(String sequenceName) ;

}
