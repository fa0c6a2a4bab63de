/*
 * Builds TileAdminTask objects the way a row of USER_SDO_TILE_ADMIN_TASKS is read: type, status,
 * schedule and progress arrive as text and are parsed into the task. The first test rebuilds a
 * task from its own string getters and compares XML, then checks what reset and a status change
 * do. The second shows that an unknown type or status name throws OMSException.
 */
package oracle.lbs.mapcache.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.mapviewer.share.OMSException;

import org.junit.jupiter.api.Test;

/** A task row of USER_SDO_TILE_ADMIN_TASKS read back: its type, status, schedule and progress. */
public class TileAdminTaskRowTest
{
  @Test
  void rowRoundTripAndStates() throws Exception
  {
    // Progress totals add up over the levels: 10 + 40 = 50 tiles, of which 4 + 0 = 4 are
    // processed.
    TileAdminTask task = new TileAdminTask(7, "REFRESH", "HOST", "nightly", "DS", "LAYER", null,
        new int[] {3, 4}, 0,
        "<schedule repeat_interval=\"60\" duration=\"10\" start_time=\"2026-01-01 00:00:00\"/>",
        "BEING PROCESSED",
        "<progress><zoom_level level=\"3\" total_tile_number=\"10\" processed_tile_number=\"4\"/>"
          + "<zoom_level level=\"4\" total_tile_number=\"40\" processed_tile_number=\"0\"/></progress>");
    // The type name REFRESH is read as type code 2.
    assertEquals(2, task.type);
    assertTrue(task.isBeingProcessed() && task.isInfiniteRepetitive() && task.shouldReschedule());
    assertTrue(task.shouldResume());
    assertEquals(50, task.getTotalTileNumber());
    assertEquals(4, task.getProcessedTileNumber());

    // what is written back reads as the same task
    TileAdminTask again = new TileAdminTask(7, task.getTypeString(), "HOST", task.description, "DS",
        "LAYER", null, task.zoomLevels, 0, task.getScheduleString(), task.getStatusString(),
        task.getProgressString());
    assertEquals(task.toXMLString(), again.toXMLString());

    // a restart keeps the estimates and starts the progress again
    task.reset();
    assertEquals(50, task.getTotalTileNumber());
    assertEquals(0, task.getProcessedTileNumber());
    assertFalse(task.shouldResume());

    // After setStatus(2) the task reports that it should stop and no longer reschedules.
    task.setStatus(2);
    assertTrue(task.shouldStop());
    assertFalse(task.shouldReschedule());
  }

  @Test
  void unknownTypeOrStatusIsRejected()
  {
    // PAINT is not a type name, and LOST below is not a status name.
    assertThrows(OMSException.class, () -> new TileAdminTask(1, "PAINT", null, null, "DS", "L", null,
        new int[] {0}, 0, null, "PENDING", null));
    assertThrows(OMSException.class, () -> new TileAdminTask(1, "CLEAR", null, null, "DS", "L", null,
        new int[] {0}, 0, null, "LOST", null));
  }
}
