/*
 * Exercises the size accounting that CacheMgr2 shares across geometry cache groups. Each put adds
 * its stated size to both the manager's total and the group's total. A full cache evicts the
 * eldest entry of an unpinned group, while a pinned group throws instead of evicting. destroy
 * empties every group, and reset restores the limit of 64, so the tests do not see each other's
 * entries.
 */
package oracle.sdovis.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import oracle.sdovis.CacheMgr2;

class GeometryCacheGroupsTest {
    static final int KB = 1024;

    @AfterEach
    void reset() {
        CacheMgr2.destroy();
        CacheMgr2.setMaxCacheSize(64);
    }

    @Test
    void aFullCacheEvictsTheEldestEntryAndAPinnedGroupRefuses() {
        CacheMgr2.destroy();
        // With a limit of 1, two 400 KB entries fit but a third does not, so the put of k3 evicts
        // k1 and leaves 800 KB.
        CacheMgr2.setMaxCacheSize(1);
        CacheGroup g = CacheMgr2.createGeomGroup(CacheMgr2.getSubRegionNameforCatalogDS("cat"), "roads", 0, false);
        g.put("k1", "a", 400 * KB);
        g.put("k2", "b", 400 * KB);
        g.put("k3", "c", 400 * KB);
        assertNull(g.get("k1"), "the eldest entry makes room");
        assertEquals("c", g.get("k3"));
        assertEquals(800 * KB, CacheMgr2.getCurrentSize());
        assertEquals(800 * KB, g.getMemorySize());

        // Replacing k3 gives back its 400 KB and adds 100 KB: 800 - 400 + 100 = 500 KB.
        g.put("k3", "d", 100 * KB);
        assertEquals(500 * KB, CacheMgr2.getCurrentSize(), "a replaced value gives its size back");

        CacheGroup pinned = CacheMgr2.createGeomGroup("sr", "parcels", 0, true);
        // 500 KB plus 600 KB exceeds the limit, and the pinned group throws OutOfMemoryError
        // rather than making room by evicting from g.
        assertThrows(OutOfMemoryError.class, () -> pinned.put("p", "x", 600 * KB));

        CacheMgr2.destroy();
        assertEquals(0, CacheMgr2.getCurrentSize());
    }

    @Test
    void aGroupMadeAgainAsPinnedGivesBackTheSizeOfTheOldOne() {
        CacheMgr2.destroy();
        CacheGroup g = CacheMgr2.createGeomGroup("sr", "roads", 0, false);
        g.put("k1", "a", 400 * KB);
        // Creating roads again as pinned drops the old group's 400 KB from the total.
        CacheMgr2.createGeomGroup("sr", "roads", 0, true);
        assertEquals(0, CacheMgr2.getCurrentSize());
    }
}
