/*
 * Calls ExecuteClonePDB.raisePossibleExceptions directly, with four flags and a source release, to
 * pin down which combinations throw UPG4014 or UPG4015 and which pass.
 */
package oracle.upgrade.autoupgrade.dispatcher.facade.subsystems;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import oracle.upgrade.autoupgrade.utils.errors.UPG4014;
import oracle.upgrade.autoupgrade.utils.errors.UPG4015;

/**
 * The rules of the CLONEPDB stage on the local undo and the open mode of the source of a clone over a link.
 */
class UpgClonePdbRulesTest {

    @Test
    void aPdbWithoutLocalUndoIsClonedOnlyReadOnly() {
        // With the first and third flags false, UPG4014 is raised. The next two calls turn only
        // the third or only the first flag to true and pass, so either flag alone lifts it.
        assertThrows(UPG4014.class, () -> ExecuteClonePDB.raisePossibleExceptions(false, true, false, true, "19.0.0.0.0"));
        assertDoesNotThrow(() -> ExecuteClonePDB.raisePossibleExceptions(false, true, true, true, "19.0.0.0.0"));
        assertDoesNotThrow(() -> ExecuteClonePDB.raisePossibleExceptions(true, true, false, true, "19.0.0.0.0"));
    }

    @Test
    void a12102NonCdbGoesOnlyIntoACdbWithoutLocalUndoAndReadOnly() {
        // For 12.1.0.2.0 with the fourth flag false, a true second flag gives UPG4015 even with
        // the third flag true. With the second flag false, the third flag decides between UPG4014
        // and passing.
        assertThrows(UPG4015.class, () -> ExecuteClonePDB.raisePossibleExceptions(false, true, true, false, "12.1.0.2.0"));
        assertThrows(UPG4014.class, () -> ExecuteClonePDB.raisePossibleExceptions(false, false, false, false, "12.1.0.2.0"));
        assertDoesNotThrow(() -> ExecuteClonePDB.raisePossibleExceptions(false, false, true, false, "12.1.0.2.0"));
        // from 12.2 on, a non-CDB read write is cloned
        assertDoesNotThrow(() -> ExecuteClonePDB.raisePossibleExceptions(false, true, false, false, "12.2.0.1.0"));
    }
}
