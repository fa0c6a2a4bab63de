/*
 * Creates a file with mode rw------- owned by the current user and runs DiagnoseFileDirPermOwner
 * on PathOwnershipPermissionsConstraints. A matching constraint passes; a permission mismatch, a
 * missing path and the file given with the flag true each add one error, in constraint order. A
 * second test puts a 60-second sleeping thread under DiagnoseOSConfiguration with TimeOutMonitor
 * started, and expects execute to give up early and wrap up.
 */
package oracle.ops.verification.framework.diagnose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.cluster.verification.VerificationError;
import oracle.ops.verification.framework.diagnose.check.CheckPathOwnershipPermissions;
import oracle.ops.verification.framework.engine.concurrent.monitor.TimeOutMonitor;
import oracle.ops.verification.framework.engine.concurrent.thread.MonitoredThread;
import oracle.ops.verification.framework.engine.factory.data.PathOwnershipPermissionsConstraints;

/** The diagnoses of this node: paths' ownership and permissions, and their time limit. */
class DiagnoseFileDirPermOwnerTest
{
  @TempDir
  Path dir;

  @Test
  void diagnosis() throws Exception
  {
    Path file = Files.createFile(dir.resolve("f"));
    // POSIX permissions are needed; on a file system without them setPosixFilePermissions throws
    // UnsupportedOperationException.
    Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rw-------"));
    // The owner is read from the file, so the owner check passes for whoever runs the test.
    String owner = Files.getOwner(file).getName();

    assertTrue(new DiagnoseFileDirPermOwner(Collections.singletonList(
        new PathOwnershipPermissionsConstraints(file.toString(), false, owner, null, "rw-------"))).execute());

    DiagnoseFileDirPermOwner d = new DiagnoseFileDirPermOwner(Arrays.asList(
        new PathOwnershipPermissionsConstraints(file.toString(), false, owner, null, "rw-r-----"),
        new PathOwnershipPermissionsConstraints(dir.resolve("none").toString(), true, null, null, null),
        new PathOwnershipPermissionsConstraints(file.toString(), true, null, null, null)));
    assertFalse(d.execute());
    List<String> errors = d.getErrors().stream().map(VerificationError::getErrorMessage).collect(Collectors.toList());
    assertEquals(3, errors.size(), errors.toString());
    // PRVH-0108 for the permission mismatch, PRVH-0103 for the missing path, PRVH-0181 for the
    // file given with the flag true.
    assertTrue(errors.get(0).startsWith("PRVH-0108"), errors.toString());
    assertTrue(errors.get(1).startsWith("PRVH-0103"), errors.toString());
    assertTrue(errors.get(2).startsWith("PRVH-0181"), errors.toString());
  }

  @Test
  void timeOutWrapsUpAStuckDiagnosis() throws Exception
  {
    DiagnoseOSConfiguration d = new DiagnoseOSConfiguration();
    d.getTargetThreads().add(new MonitoredThread(() -> {
      try
      {
        // On interruption the flag is restored and the thread ends.
        Thread.sleep(60000);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }));
    // A second thread checks a missing path, so the run cannot succeed either way.
    d.getTargetThreads().add(new MonitoredThread(new CheckPathOwnershipPermissions(
        new PathOwnershipPermissionsConstraints(dir.resolve("none").toString(), false, null, null, null))));
    TimeOutMonitor.getInstance().start(1);
    long start = System.currentTimeMillis();
    assertFalse(d.execute());
    // Under 30 s, well before the 60 s sleep ends, so the monitor cut the wait short.
    assertTrue(System.currentTimeMillis() - start < 30000);
    assertTrue(d.isWrappedUp());
  }
}
