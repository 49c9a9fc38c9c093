/*
 * Tests SystemManager's storage of modules, codes, configurations, holidays and access rules. The
 * code and access helpers build entities with every field set, and the tests check ordering and
 * status filters in lookups, the validation createAccess applies, and its 0/1 result for accepted
 * and conflicting rules.
 */
package com.welrivio.pavo.core.bo;

import static org.junit.Assert.*;

import com.welrivio.pavo.ContextTestCase;
import com.welrivio.pavo.core.model.Access;
import com.welrivio.pavo.core.model.AccessPeriod;
import com.welrivio.pavo.core.model.Code;
import com.welrivio.pavo.core.model.Configuration;
import com.welrivio.pavo.core.model.Holiday;
import com.welrivio.pavo.core.model.Module;
import com.welrivio.pavo.core.model.Role;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;

public class SystemManagerTest extends ContextTestCase {

    private final SystemManager systemManager = bean("systemManager");

    private static List<String> names(Collection<Code> codes) {
        List<String> names = new ArrayList<String>();
        for (Code code : codes) {
            names.add(code.getName());
        }
        return names;
    }

    /**
     * Stores a code with the given category, parent, module, display order and status before
     * returning it.
     */
    private Code code(String category, String name, Code parent, Module module, int order, boolean status) {
        Code code = new Code();
        code.setCategory(category);
        code.setName(name);
        code.setParent(parent);
        code.setModule(module);
        code.setDisplayOrder(order);
        code.setStatus(status);
        systemManager.createCode(code);
        return code;
    }

    @Test
    public void modulesCodesAndConfigurations() {
        Module module = new Module(unique("module"), true);
        systemManager.createModule(module);
        String category = unique("category");
        Code parent = code(category, "parent", null, module, 3, true);
        code(category, "second", parent, module, 2, false);
        Code first = code(category, "first", parent, module, 1, true);

        // By category, codes come back in display order 1, 2, 3. A TRUE filter drops the disabled
        // "second", and by module the expected order with this data is parent, first, second.
        assertEquals(List.of("first", "second", "parent"), names(systemManager.findCodes(category, null)));
        assertEquals(List.of("first", "parent"), names(systemManager.findCodes(category, Boolean.TRUE)));
        assertEquals(List.of("parent", "first", "second"), names(systemManager.findCodes(module.getId(), null)));
        assertEquals(List.of("first"), names(systemManager.findCodeChildren(parent.getId(), Boolean.TRUE)));
        first.setName("renamed");
        systemManager.updateCode(first);
        assertEquals("renamed", systemManager.findCode(first.getId()).getName());
        systemManager.deleteCode(first.getId());
        assertNull(systemManager.findCode(first.getId()));

        Configuration configuration = new Configuration(unique("CONF"), "1", category);
        configuration.setModule(module);
        systemManager.createConfiguration(configuration);
        configuration.setValue("2");
        systemManager.updateConfiguration(configuration);
        assertEquals("2", systemManager.findConfiguration(configuration.getName()).getValue());
        assertEquals(configuration, systemManager.findConfiguration(configuration.getId()));
        assertTrue(systemManager.findConfigurations(category).contains(configuration));
        assertTrue(systemManager.findConfigurations(module.getId()).contains(configuration));
        assertTrue(systemManager.findConfigurations().contains(configuration));
        systemManager.deleteConfiguration(configuration.getId());
        assertNull(systemManager.findConfiguration(configuration.getId()));

        assertTrue(systemManager.findModules(true).contains(module));
        assertFalse(systemManager.findModules(false).contains(module));
        assertTrue(systemManager.findModules().contains(module));
        // Deleting this module is refused with IllegalStateException. At this point it is enabled
        // and still has the codes "parent" and "second", whereas "unused", created disabled with
        // nothing attached, is deleted.
        try {
            systemManager.deleteModule(module.getId());
            fail();
        } catch (IllegalStateException expected) {
        }
        Module stored = systemManager.findModule(module.getId());
        stored.setStatus(false);
        systemManager.updateModule(stored);
        assertFalse(systemManager.findModule(module.getId()).isStatus());
        Module unused = new Module(unique("unused"), false);
        systemManager.createModule(unused);
        systemManager.deleteModule(unused.getId());
        assertNull(systemManager.findModule(unused.getId()));
    }

    @Test
    public void holidaysByYearMonthAndRange() {
        // The year varies with nanoTime, so lookups by year are unlikely to see holidays stored by
        // earlier runs.
        int year = 2100 + (int) (System.nanoTime() % 500);
        Holiday march = new Holiday(new LocalDate(year, 3, 9).toDate(), "march");
        Holiday january = new Holiday(new LocalDate(year, 1, 2).toDate(), "january");
        systemManager.createHoliday(march);
        systemManager.createHoliday(january);

        // March is stored first, but lookups return holidays in date order. The range query
        // includes both end dates.
        assertEquals(List.of(january, march), new ArrayList<Holiday>(systemManager.findHolidays(year)));
        assertEquals(List.of(march), new ArrayList<Holiday>(systemManager.findHolidays(year, 3)));
        assertEquals(List.of(january, march), new ArrayList<Holiday>(systemManager.findHolidays(
                new LocalDate(year, 1, 2).toDate(), new LocalDate(year, 3, 9).toDate())));
        assertTrue(systemManager.findHolidays().contains(march));

        march.setDescription("moved");
        systemManager.updateHoliday(march);
        assertEquals("moved", systemManager.findHoliday(march.getId()).getDescription());
        systemManager.deleteHoliday(march.getId());
        assertEquals(List.of(january), new ArrayList<Holiday>(systemManager.findHolidays(year)));
    }

    /**
     * Builds an enabled rule with one 08:00–17:30 period, flagged global only when there is no
     * role; it is not stored here.
     */
    private static Access access(int day, java.util.Date date, Role role) {
        Access access = new Access();
        access.setDay((short) day);
        access.setDate(date);
        access.setRole(role);
        access.setGlobal(role == null);
        access.setStatus(true);
        access.getAccessPeriods().add(new AccessPeriod(8, 0, 17, 30));
        return access;
    }

    @Test
    public void accessRulesFollowTheValidationAndAreFoundByEachKey() {
        RoleManager roleManager = bean("roleManager");
        Role role = new Role(unique("ROLE_A"), null, true);
        roleManager.createRole(role);
        Access weekly = access(3, null, role);
        // createAccess returns 0 when the rule is stored and 1 for a second rule with the same
        // role and weekday.
        assertEquals(0, systemManager.createAccess(weekly));
        assertEquals(1, systemManager.createAccess(access(3, null, role)));
        int year = 3000 + (int) (System.nanoTime() % 5000);
        java.util.Date date = new LocalDate(year, 5, 6).toDate();
        // A dated rule uses day 0 with a date, a year chosen per run so that the date is not
        // already taken.
        Access dated = access(0, date, role);
        assertEquals(0, systemManager.createAccess(dated));

        Access global = access(2, null, role);
        global.setGlobal(true);
        Access noOwner = access(2, null, null);
        noOwner.setGlobal(false);
        Access badHour = access(2, null, role);
        badHour.getAccessPeriods().add(new AccessPeriod(24, 0, 1, 0));
        Access noPeriod = access(2, null, role);
        noPeriod.getAccessPeriods().clear();
        // Each rule is refused with IllegalArgumentException: day 8, day 0 without a date, a
        // weekday with a date, a global rule with a role, a non-global rule with no owner, a
        // period starting at hour 24, and no period at all.
        for (Access invalid : List.of(access(8, null, role), access(0, null, role), access(2, date, role),
                global, noOwner, badHour, noPeriod)) {
            try {
                systemManager.createAccess(invalid);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }

        assertTrue(systemManager.findAccesses((short) 3, Boolean.TRUE).contains(weekly));
        assertFalse(systemManager.findAccesses((short) 3, Boolean.FALSE).contains(weekly));
        assertEquals(List.of(dated), new ArrayList<Access>(systemManager.findAccesses(date, null)));
        // For the role, the dated rule comes back before the weekly one; unknown ids such as -1
        // give empty results.
        assertEquals(List.of(dated, weekly), new ArrayList<Access>(systemManager.findAccessesByRole(role.getId(), Boolean.TRUE)));
        assertTrue(systemManager.findAccessesByUser(-1L, null).isEmpty());
        assertTrue(systemManager.findAccessesByGroup(-1L, null).isEmpty());

        // The update adds a second period and disables the rule. It returns 0, and both periods
        // are stored.
        Access stored = systemManager.findAccess(weekly.getId());
        stored.getAccessPeriods().add(new AccessPeriod(18, 0, 20, 0));
        stored.setStatus(false);
        assertEquals(0, systemManager.updateAccess(stored));
        assertEquals(2, systemManager.findAccess(weekly.getId()).getAccessPeriods().size());
        assertEquals(0, systemManager.createAccess(access(4, null, role)));
        stored = systemManager.findAccess(weekly.getId());
        stored.setDay((short) 4);
        // Moving the rule to day 4, already taken by this role, returns 1; moving it to the free
        // day 5 returns 0 and is stored.
        assertEquals(1, systemManager.updateAccess(stored));
        stored.setDay((short) 5);
        assertEquals(0, systemManager.updateAccess(stored));
        assertEquals(5, systemManager.findAccess(weekly.getId()).getDay());

        // A rule with no role and with a date on day 0 passes as global. findGlobalAccesses lists
        // it, but not the role rule.
        global = access(0, new LocalDate(year, 5, 7).toDate(), null);
        assertEquals(0, systemManager.createAccess(global));
        assertTrue(systemManager.findGlobalAccesses(Boolean.TRUE).contains(global));
        assertFalse(systemManager.findGlobalAccesses(null).contains(weekly));
        systemManager.deleteAccess(global.getId());
        assertNull(systemManager.findAccess(global.getId()));
    }
}
