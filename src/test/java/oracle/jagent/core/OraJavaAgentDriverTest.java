/*
 * Starts OraJavaAgentDriver in a separate JVM for each scenario and checks its exit code and
 * printed lines. Each run binds resource r1 of type test.type to OraJavaTestAgent, and the
 * trailing arguments name the attributes and actions to perform. run passes on this JVM's library
 * and class paths and sets T_WORK to the work directory. The daemon tests put a tclsajdaemon.sh
 * script there and follow its pid file across separate runs.
 */
package oracle.jagent.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.jagent.agents.OraJavaTestAgent;

/**
 * The agent driver started as the README says, with the agent framework stand-in
 * (stubs/native/jagent.c) calling the bridge's callbacks for one resource of OraJavaTestAgent.
 */
class OraJavaAgentDriverTest
{
   /**
    * A fresh directory for each test, holding out.txt, the daemon script and its pid file.
    */
   @TempDir
   Path work;

   /** exit code and stdout of one agent run */
   private String[] run(String... frameworkArgs) throws Exception
   {
      // test.type=<class> maps the type name to the agent class, and -res and -type choose the
      // resource and its type; the caller's arguments are appended after these.
      List<String> cmd = new ArrayList<>(Arrays.asList(
         System.getProperty("java.home") + "/bin/java",
         "-Djava.library.path=" + System.getProperty("java.library.path"),
         "-cp", System.getProperty("java.class.path"), OraJavaAgentDriver.class.getName(),
         "test.type=" + OraJavaTestAgent.class.getName(), "-res", "r1", "-type", "test.type"));
      cmd.addAll(Arrays.asList(frameworkArgs));
      // stderr is merged into stdout and both go to a file rather than a pipe, so a child that
      // writes a great deal cannot stall on a full pipe buffer.
      ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
      pb.environment().put("T_WORK", work.toString());
      File out = work.resolve("out.txt").toFile();
      pb.redirectOutput(out);
      Process p = pb.start();
      // an agent that hangs is ended, and its run fails
      String rc = p.waitFor(2, TimeUnit.MINUTES) ? String.valueOf(p.exitValue()) : "hung";
      // Ends the child if it is still running, so a hung driver does not outlive the test.
      p.destroyForcibly();
      return new String[] {rc, Files.readString(out.toPath())};
   }

   @Test
   void startCheckStopCheck() throws Exception
   {
      String[] r = run("start", "check", "stop", "check");
      assertEquals("0", r[0], r[1]);
      assertTrue(r[1].contains("jagent types - [-]: test.type"), r[1]);
      assertTrue(r[1].contains("jagent status PROGRESS [r1]: The Java test agent is in progress."), r[1]);
      assertTrue(r[1].contains("jagent log INFO [r1]: r1[test.type] is constructed"), r[1]);
      // Requires all four results to appear, each after the start of the output, in the order
      // start SUCCESS, check ONLINE, stop SUCCESS, check UNPLANNED_OFFLINE.
      int start = r[1].indexOf("result start [r1]: SUCCESS");
      int online = r[1].indexOf("result check [r1]: ONLINE");
      int stop = r[1].indexOf("result stop [r1]: SUCCESS");
      int offline = r[1].indexOf("result check [r1]: UNPLANNED_OFFLINE");
      assertTrue(0 < start && start < online && online < stop && stop < offline, r[1]);
   }

   @Test
   void daemonStartedCheckedAndStopped() throws Exception
   {
      Path script = work.resolve("tclsajdaemon.sh");
      // The start branch runs sleep in the background and writes its pid under T_WORK; the stop
      // branch kills the pid read back from that file.
      Files.writeString(script, "#!/bin/sh\ncase \"$1\" in\n"
         + "start) sleep 300 >/dev/null 2>&1 & echo $! > \"$T_WORK/tclsajdaemon.sh.pid\";;\n"
         + "stop) kill $(cat \"$T_WORK/tclsajdaemon.sh.pid\");;\nesac\n");
      script.toFile().setExecutable(true);

      String[] r = run("-attr", "UNITTEST_CODE=startDaemon", "start");
      assertEquals("0", r[0], r[1]);
      assertTrue(r[1].contains("status PROGRESS [r1]: daemon started"), r[1]);
      // The pid file must name a live process after the start run's JVM has exited, so the daemon
      // outlives the driver.
      long pid = Long.parseLong(Files.readString(work.resolve("tclsajdaemon.sh.pid")).trim());
      assertTrue(ProcessHandle.of(pid).isPresent());

      // Each run is a new JVM; checkDaemon and stopDaemon are triggered through action=TestAction.
      r = run("-attr", "UNITTEST_CODE=checkDaemon", "action=TestAction");
      assertTrue(r[1].contains("status PROGRESS [r1]: checkDaemon true"), r[1]);

      r = run("-attr", "UNITTEST_CODE=stopDaemon", "action=TestAction");
      assertTrue(r[1].contains("status PROGRESS [r1]: daemon stoped"), r[1]);
      // Waits until the sleep process has exited, if it is still present.
      ProcessHandle.of(pid).ifPresent(p -> p.onExit().join());
   }

   @Test
   void aDaemonCommandWithMuchOutputEndsTheStart() throws Exception
   {
      Path script = work.resolve("tclsajdaemon.sh");
      // The script writes 50000 lines to each of stdout and stderr before recording its own pid;
      // the start must still complete and report that the daemon started.
      Files.writeString(script, "#!/bin/sh\nseq 1 50000\nseq 1 50000 >&2\necho $$ > \"$T_WORK/tclsajdaemon.sh.pid\"\n");
      script.toFile().setExecutable(true);

      String[] r = run("-attr", "UNITTEST_CODE=startDaemon", "start");
      assertEquals("0", r[0]);
      assertTrue(r[1].contains("status PROGRESS [r1]: daemon started"));
   }

   @Test
   void unknownTestCodeFailsTheStart() throws Exception
   {
      // An UNITTEST_CODE the agent does not handle makes start report an ERROR status and FAIL,
      // and the driver exits with 1.
      String[] r = run("-attr", "UNITTEST_CODE=noSuchCase", "start");
      assertEquals("1", r[0], r[1]);
      assertTrue(r[1].contains("jagent status ERROR [r1]: "), r[1]);
      assertTrue(r[1].contains("result start [r1]: FAIL"), r[1]);
   }

   @Test
   void anActionThatIsUnknownOrThrowsFails() throws Exception
   {
      // Runs both actions in one driver: an unknown action name fails, and TestAction with the
      // unhandled code fails as well.
      String[] r = run("-attr", "UNITTEST_CODE=noSuchCase", "action=NoSuchAction", "action=TestAction");
      assertTrue(r[1].contains("result action=NoSuchAction [r1]: FAIL"), r[1]);
      assertTrue(r[1].contains("result action=TestAction [r1]: FAIL"), r[1]);
   }

   @Test
   void startThatOutlastsItsTimeoutIsAborted() throws Exception
   {
      // Runs a start that lasts longer than -timeout 1. The driver aborts it, warns with
      // CRJA-1001, reports TIMEDOUT and exits with 1.
      String[] r = run("-attr", "UNITTEST_CODE=timeoutstart", "-timeout", "1", "start");
      assertEquals("1", r[0], r[1]);
      assertTrue(r[1].contains("jagent abort SUCCESS [r1]"), r[1]);
      assertTrue(r[1].contains("jagent status WARNING [r1]: CRJA-1001: Action start of resource r1 was "
                               + "aborted because it timed out."), r[1]);
      assertTrue(r[1].contains("result start [r1]: TIMEDOUT"), r[1]);
   }
}
