/*
 * Tests audit recording. An audit group has a name, a minimum level and an optional module, and
 * audit classes map class names onto a group. audit(class, level, key, args...) stores an entry
 * under the class's group only when the level reaches the group's level, with the arguments
 * written as a JSON array. The group helper stores a group and then one audit class per given
 * class, and the tests check filtering, argument validation and deletion with or without stored
 * audits.
 */
package com.welrivio.pavo.core.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.core.model.Audit;
import com.welrivio.pavo.core.model.AuditClass;
import com.welrivio.pavo.core.model.AuditGroup;
import com.welrivio.pavo.core.model.Module;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class AuditManagerTest extends ContextTestCase {

    private final AuditManager auditManager = bean("auditManager");

    /** Audited by a group at level 9, which records nothing. */
    static class Muted {
    }

    /**
     * The module may be null, as the last test passes; each class is linked to the group before it
     * is returned.
     */
    private AuditGroup group(Module module, int level, Class<?>... classes) {
        AuditGroup group = new AuditGroup(unique("audit"), (short) level, module);
        auditManager.createAuditGroup(group);
        for (Class<?> clazz : classes) {
            AuditClass auditClass = new AuditClass();
            auditClass.setClassName(clazz.getName());
            auditClass.setAuditGroup(group);
            auditManager.createAuditClass(auditClass);
        }
        return group;
    }

    @Test
    public void auditsAreStoredAtOrAboveTheGroupLevelAsJson() throws InterruptedException {
        SystemManager systemManager = bean("systemManager");
        Module module = new Module(unique("module"), true);
        systemManager.createModule(module);
        AuditGroup group = group(module, 4, AuditManagerTest.class);
        AuditGroup muted = group(module, 1, Muted.class);
        // The group is created at level 1 and raised to 9 through updateAuditGroup; findAuditGroup
        // later confirms that the stored level is 9.
        muted.setLevel((short) 9);
        auditManager.updateAuditGroup(muted);

        // Against level 4, the level-3 call is dropped while the level-4 and level-9 calls are
        // stored. Object has no audit class, so its call stores nothing in any group.
        auditManager.audit(AuditManagerTest.class, (short) 3, "too.low");
        auditManager.audit(AuditManagerTest.class, (short) 4, "first", "a", 1);
        // The pause gives the two stored entries different creation times, so the before() check
        // on their createdOn values holds.
        Thread.sleep(5);
        auditManager.audit(AuditManagerTest.class, (short) 9, "second");
        auditManager.audit(Muted.class, (short) 9, "muted");
        auditManager.audit(Object.class, (short) 9, "unknown");

        List<Audit> audits = new ArrayList<Audit>(auditManager.findAudits(group.getId()));
        assertEquals(2, audits.size());
        assertEquals("first", audits.get(0).getMessageKey());
        // The arguments "a" and 1 become ["a",1]; a call with no arguments is stored as [].
        assertEquals("[\"a\",1]", audits.get(0).getArguments());
        assertEquals("second", audits.get(1).getMessageKey());
        assertEquals("[]", audits.get(1).getArguments());
        assertTrue(audits.get(0).getCreatedOn().before(audits.get(1).getCreatedOn()));
        assertTrue(auditManager.findAudits(new Date()).containsAll(audits));
        assertTrue(auditManager.findAudits(muted.getId()).isEmpty());

        assertEquals(List.of(group, muted), List.copyOf(auditManager.findAuditGroups(module.getId())));
        assertEquals(9, auditManager.findAuditGroup(muted.getId()).getLevel());
        assertTrue(auditManager.findAuditGroups().contains(group));
        // Deleting a group that still has audits returns 1 and leaves the group in place.
        assertEquals(1, auditManager.deleteAuditGroup(group.getId()));
        assertNotNull(auditManager.findAuditGroup(group.getId()));
    }

    @Test
    public void badArgumentsAreRefused() {
        // Each row is refused with IllegalArgumentException: a null class, level 0, level 10 and
        // an empty message key. Levels 3 to 9 are used above without error.
        Object[][] calls = {{null, 5, "key"}, {Muted.class, 0, "key"}, {Muted.class, 10, "key"}, {Muted.class, 5, ""}};
        for (Object[] call : calls) {
            try {
                auditManager.audit((Class) call[0], ((Integer) call[1]).shortValue(), (String) call[2]);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void aGroupWithoutAuditsIsDeletedAndItsClassesDetached() {
        AuditGroup group = group(null, 5, String.class, Integer.class);
        assertEquals(2, auditManager.findAuditClasses(group.getId()).size());
        // A group with no audits is deleted and 0 is returned. Its classes stay behind with no
        // group, so auditing String afterwards stores nothing.
        assertEquals(0, auditManager.deleteAuditGroup(group.getId()));
        assertNull(auditManager.findAuditGroup(group.getId()));
        int audits = auditManager.findAudits(new Date()).size();
        auditManager.audit(String.class, (short) 5, "report.run");
        assertEquals(audits, auditManager.findAudits(new Date()).size());
        int detached = 0;
        // Each detached class is deleted as it is counted, so it does not stay in the shared
        // database.
        for (AuditClass auditClass : auditManager.findAuditClasses()) {
            if (auditClass.getAuditGroup() == null) {
                detached++;
                auditManager.deleteAuditClass(auditClass.getId());
            }
        }
        assertEquals(2, detached);
    }
}
