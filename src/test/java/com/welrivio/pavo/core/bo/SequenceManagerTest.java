/*
 * Tests sequence numbering. The create helper stores a uniquely named sequence with increment 5,
 * minimum 1, a given last key and maximum, and the pattern INV- plus five zero-padded digits. The
 * tests check that each value is stored, that a cycling sequence wraps to the minimum, that a
 * non-cycling one is refused at its maximum without changing, and that two threads never get the
 * same value.
 */
package com.welrivio.pavo.core.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.core.model.Sequence;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SequenceManagerTest extends ContextTestCase {

    private final SequenceManager sequenceManager = bean("sequenceManager");

    private Sequence create(long lastKey, long max, boolean cycle) {
        Sequence sequence = new Sequence();
        sequence.setName(unique("seq"));
        sequence.setLastKey(lastKey);
        sequence.setIncrementBy(5);
        sequence.setMinValue(1);
        sequence.setMaxValue(max);
        sequence.setCycle(cycle);
        // The first format argument is printed with zero padding to five digits, so 20 becomes
        // INV-00020.
        sequence.setPattern("INV-%1$05d");
        sequenceManager.createSequence(sequence);
        return sequence;
    }

    @Test
    public void eachValueIsStoredAndCyclesBackToTheMinimum() {
        Sequence sequence = create(10, 22, true);
        // From 10 with increment 5, the next values are 15 and 20. The next, 25, would pass the
        // maximum of 22, so the cycling sequence returns the minimum, 1, and stores it as the last
        // key.
        assertEquals(Long.valueOf(15), sequenceManager.getNextSequence(sequence.getName()));
        assertEquals("INV-00020", sequenceManager.getNextFormattedSequence(sequence.getName()));
        assertEquals(Long.valueOf(1), sequenceManager.getNextSequence(sequence.getName()));
        assertEquals(1, sequenceManager.findSequence(sequence.getId()).getLastKey());

        Sequence stored = sequenceManager.findSequenceByName(sequence.getName());
        stored.setIncrementBy(2);
        sequenceManager.updateSequence(stored);
        // With the increment changed to 2, the value after 1 is 3.
        assertEquals(Long.valueOf(3), sequenceManager.getNextSequence(sequence.getName()));

        sequenceManager.deleteSequence(sequence.getId());
        assertNull(sequenceManager.findSequence(sequence.getId()));
    }

    @Test
    public void theMaximumWithoutCyclingIsRefusedAndNothingIsStored() {
        // 20 + 5 = 25 passes 22 on a sequence that does not cycle, so the call throws and the last
        // key stays 20.
        Sequence sequence = create(20, 22, false);
        try {
            sequenceManager.getNextSequence(sequence.getName());
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(20, sequenceManager.findSequence(sequence.getId()).getLastKey());
    }

    @Test
    public void concurrentCallersNeverGetTheSameValue() throws InterruptedException {
        // Two callers each take 20 values, so 40 distinct values must be handed out and the last
        // key must end at 40 × 5 = 200.
        Sequence sequence = create(0, 100000, false);
        Set<Long> values = Collections.synchronizedSet(new HashSet<Long>());
        Runnable caller = () -> {
            for (int i = 0; i < 20; i++) {
                values.add(sequenceManager.getNextSequence(sequence.getName()));
            }
        };
        Thread other = new Thread(caller);
        other.start();
        caller.run();
        other.join();
        assertEquals(40, values.size());
        assertEquals(200, sequenceManager.findSequence(sequence.getId()).getLastKey());
    }
}
