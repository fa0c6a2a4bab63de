/*
 * Drives the interactive assistant on a real display, and is skipped when headless. start runs the
 * driver without -silent in a daemon thread and records its exit status. await polls a probe on
 * the event dispatch thread every 50 ms, up to 200 times (about ten seconds), until it returns
 * non-null. frame finds the visible window by its title prefix, and find walks the component tree
 * depth-first. The tests then act on the directory-service pane and check how the run ends.
 */
package oracle.assistants.dbca.view;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.assistants.common.view.DirectoryServiceConfigPane;
import oracle.assistants.dbca.driver.DBConfigDriver;
import oracle.install.commons.util.Application;

class DSManagementOptionsUITest {
  @TempDir
  Path dir;

  @AfterEach
  void clearHomes() {
    System.clearProperty("oracle.home");
    System.clearProperty("oracle.base");
    System.clearProperty("oracle.jdbc.h2dir");
  }

  private static <T> T find(Container root, Class<T> type, String text) {
    for (Component c : root.getComponents()) {
      // With no text, the first component of the type matches. Otherwise a button's or label's
      // text must contain the given text.
      if (type.isInstance(c) && (text == null || (c instanceof JButton ? ((JButton) c).getText() : ((JLabel) c).getText()).contains(text))) {
        return type.cast(c);
      }
      // Descends into nested containers in component order, so the first match in a depth-first
      // walk wins.
      if (c instanceof Container) {
        T found = find((Container) c, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static <T> T await(Callable<T> probe) throws Exception {
    for (int i = 0; i < 200; i++) {
      // A one-element array carries the probe's result out of the lambda. invokeAndWait reads the
      // Swing components on the event dispatch thread.
      T[] result = (T[]) new Object[1];
      SwingUtilities.invokeAndWait(() -> {
        try {
          result[0] = probe.call();
        } catch (Exception e) {
          // Runnable cannot throw checked exceptions, so the probe's failure is rethrown
          // unchecked.
          throw new IllegalStateException(e);
        }
      });
      if (result[0] != null) {
        return result[0];
      }
      Thread.sleep(50);
    }
    // fail throws, so the return below is never reached.
    fail("the screen did not show what was awaited");
    return null;
  }

  private static Frame frame() {
    for (Frame f : Frame.getFrames()) {
      if (f.isVisible() && f.getTitle().startsWith("Database Configuration Assistant")) {
        return f;
      }
    }
    return null;
  }

  /** Starts the assistant on a new PDB of CDB9 in a thread of its own that sets the run's status. */
  private Thread start(AtomicInteger status) {
    System.setProperty("oracle.home", dir.resolve("home").toString());
    System.setProperty("oracle.base", dir.resolve("base").toString());
    System.setProperty("oracle.jdbc.h2dir", dir.resolve("h2").toString());
    // Without -silent the assistant opens its window. The status stays -1 until run returns.
    Thread run = new Thread(() -> status.set(new DBConfigDriver().run(new String[] { "-createPluggableDatabase",
        "-sourceDB", "CDB9", "-dbUniqueName", "cdb9", "-pdbName", "SALES" })));
    // As a daemon thread, a run that never finishes does not keep the test JVM alive.
    run.setDaemon(true);
    run.start();
    return run;
  }

  @Test
  void theRegistrationScreenRefusesAWalletPasswordThatIsNotConfirmed() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
    AtomicInteger status = new AtomicInteger(-1);
    Thread run = start(status);

    Frame frame = await(DSManagementOptionsUITest::frame);
    DirectoryServiceConfigPane pane = await(() -> find(frame, DirectoryServiceConfigPane.class, null));
    // Field changes and the click all happen on the event dispatch thread, as one step.
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(pane.isShowing());
      pane.setRegisterWithDS(true);
      pane.setWalletPwd("Welcome1#");
      pane.setWalletConfirmPwd("Welcome2#");
      find(frame, JButton.class, "Next").doClick();
    });
    // the screen comes back with its own check's message
    await(() -> find(frame, JLabel.class, "do not match"));
    SwingUtilities.invokeAndWait(() -> {
      // Turning registration off lets the same screen pass, so the run proceeds to its end.
      pane.setRegisterWithDS(false);
      find(frame, JButton.class, "Next").doClick();
    });
    // Waits up to ten seconds for the run to finish before its status is read.
    run.join(10000);
    assertEquals(0, status.get());
    // Only the directory-service state is expected to have run.
    assertEquals(java.util.List.of("dsManagementOptions"), DBConfigDriver.getInstance().getStatesRun());
    assertFalse(DBConfigDriver.getInstance().getSetupBean().getDbConfigSettings().getDbSettings()
        .getDSRegistrationSettings().isRegisterWithDS());
  }

  @Test
  void closingTheWindowEndsTheRunAsStopped() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
    AtomicInteger status = new AtomicInteger(-1);
    Thread run = start(status);

    Frame frame = await(DSManagementOptionsUITest::frame);
    await(() -> find(frame, DirectoryServiceConfigPane.class, null));
    // closed again until the run, which may not wait for the screen yet, has ended
    for (int i = 0; i < 100 && run.isAlive(); i++) {
      SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
      run.join(100);
    }
    // If the run is still alive after 100 close attempts, the status stays -1 and this assert
    // fails.
    assertEquals(Application.CommonExitStatus.FAILURE.getIntValue(), status.get());
  }
}
