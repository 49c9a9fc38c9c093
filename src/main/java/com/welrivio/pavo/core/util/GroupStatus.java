/*
 * Maps group states to fixed integer codes 0 to 2 and back; fromInt treats any unknown code as
 * ENABLE.
 */
package com.welrivio.pavo.core.util;

public enum GroupStatus{
	DISABLE (0),
	ENABLE (1),
	SYSTEM (2);
	
	private final int value;
	private GroupStatus(final int value){
		this.value = value;
	}

	public int toInt(){ return value; }
	
	public static GroupStatus fromInt(int value) {
	    
	    switch (value){	    
	    case 0: return DISABLE;
	    case 1: return ENABLE;
	    case 2: return SYSTEM;
	    default:return ENABLE;
	    }
	}
}
