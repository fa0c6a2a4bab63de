/*
 * Each test runs NdFnceCA in its own JVM with the test classpath, with CRS_HOME set to the stubs
 * folder and CRSCTL_STATE_DIR set to a temp folder. The helper writes the given text to its stdin
 * and returns the exit code, stdout and stderr. The assertions then check which files the run left
 * in the state folder, ipmiadmin and ipmibinaryloc, to see which IPMI settings were applied.
 */
package oracle.nodeKillCA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.ops.util.Utils;

/**
 * NdFnceCA run as the README starts it, a process of its own, with the crsctl stand-in of stubs/bin
 * as the CRS home's crsctl.
 */
class NdFnceCATest
{
   /**
    * Fresh per test, so a missing ipmiadmin or ipmibinaryloc means this run applied nothing.
    */
   @TempDir
   Path state;

   /** exit code, stdout and stderr of one run */
   private String[] run(String stdin, String... args) throws Exception
   {
      // Uses the same java binary and classpath as the test run, so the child runs the class under
      // test.
      List<String> cmd = new ArrayList<>(Arrays.asList(
         System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
         NdFnceCA.class.getName()));
      cmd.addAll(Arrays.asList(args));
      ProcessBuilder pb = new ProcessBuilder(cmd);
      // The relative path resolves against the working directory of the test run.
      pb.environment().put("CRS_HOME", new File("stubs").getAbsolutePath());
      pb.environment().put("CRSCTL_STATE_DIR", state.toString());
      File out = state.resolve("out.txt").toFile(), err = state.resolve("err.txt").toFile();
      // Output goes to files, not pipes, so the child cannot block on a full pipe while waitFor
      // waits; each run overwrites both files.
      pb.redirectOutput(out).redirectError(err);
      Process p = pb.start();
      p.getOutputStream().write(stdin.getBytes(StandardCharsets.UTF_8));
      // Closing stdin ends the input after the given line; with "" the child reads end of input at
      // once.
      p.getOutputStream().close();
      int rc = p.waitFor();
      return new String[] {String.valueOf(rc), Files.readString(out.toPath()), Files.readString(err.toPath())};
   }

   @Test
   void setsCredentialsOnEachNodeWithThePasswordOnStdin() throws Exception
   {
      String node = Utils.getLocalNodeName();
      // Both the local node name and localhost must succeed for exit code 0.
      String[] r = run("secret\n", "-ipmiCredentials", "bmcadmin", "-nodeList", node + ",localhost");
      assertEquals("0", r[0], r[2]);
      assertTrue(r[1].contains("BMC Password:"));
      assertTrue(r[1].contains("Succeeded on node " + node + "."));
      assertTrue(r[1].contains("Succeeded on node localhost."));
      // trim drops the trailing newline of the written value.
      assertEquals("bmcadmin", Files.readString(state.resolve("ipmiadmin")).trim());
   }

   @Test
   void binPathThenCredentials() throws Exception
   {
      String[] r = run("pw\n", "-ipmiBinPath", "/bin/true", "-ipmiCredentials", "u2", "-nodeList", "localhost");
      assertEquals("0", r[0], r[2]);
      // The binary location is handled and reported before the credentials.
      assertTrue(r[1].indexOf("IPMI binary location") < r[1].indexOf("IPMI credentials"));
      assertEquals("/bin/true", Files.readString(state.resolve("ipmibinaryloc")).trim());
      assertEquals("u2", Files.readString(state.resolve("ipmiadmin")).trim());
   }

   @Test
   void checkBMCReportsWhatTheNodeHas() throws Exception
   {
      // The expected exit code follows from whether any of these IPMI device nodes exist on the
      // host.
      boolean device = new File("/dev/ipmi0").exists() || new File("/dev/ipmi/0").exists()
         || new File("/dev/ipmidev/0").exists();
      String[] r = run("", "-ipmiCheckBMC", "-nodeList", "localhost");
      assertEquals(device ? "0" : "1", r[0]);
      if (!device)
         assertTrue(r[2].contains("NDFN-0107: Operation \"check BMC\" failed on node localhost."), r[2]);
   }

   @Test
   void failedCommandFailsTheRun() throws Exception
   {
      // No credentials are asked for, so empty stdin is enough.
      String[] r = run("", "-ipmiBinPath", "/no/such/ipmitool", "-nodeList", "localhost");
      assertEquals("1", r[0]);
      assertTrue(r[2].contains("is not an executable file"), r[2]);
      assertFalse(Files.exists(state.resolve("ipmibinaryloc")));
   }

   @Test
   void failureOnAnEarlierNodeFailsTheRun() throws Exception
   {
      String[] r = run("pw\n", "-ipmiBinPath", "/bin/true", "-ipmiCredentials", "u3",
                       "-nodeList", "nosuchnode.invalid,localhost");
      assertEquals("1", r[0]);
      assertTrue(r[2].contains("failed on node nosuchnode.invalid."), r[2]);
      // The failure on the first node stops the run before localhost gets the user.
      assertFalse(Files.exists(state.resolve("ipmiadmin")));
   }

   @Test
   void wrongOrMissingArgumentsEndInTheirMessages() throws Exception
   {
      String[] r = run("", "-bogus");
      assertEquals("1", r[0]);
      assertTrue(r[2].startsWith("NDFN-0104: Invalid option \"-bogus\"."), r[2]);
      assertTrue(r[2].contains("Usage:"));

      r = run("", "-ipmiCheckBMC");
      assertEquals("1", r[0]);
      assertTrue(r[2].startsWith("NDFN-0102: "), r[2]);

      // -ipmiCredentials is last, with no value after it.
      r = run("", "-nodeList", "n1", "-ipmiCredentials");
      assertEquals("1", r[0]);
      assertTrue(r[2].startsWith("NDFN-0101: "), r[2]);

      // A password of blanks only is refused and nothing is written.
      r = run("  \n", "-ipmiCredentials", "admin", "-nodeList", "localhost");
      assertEquals("1", r[0]);
      assertTrue(r[2].startsWith("NDFN-0105: "), r[2]);
      assertFalse(Files.exists(state.resolve("ipmiadmin")));
   }

   @Test
   void helpPrintsTheUsage() throws Exception
   {
      // -help gives exit 0 and the usage even though no node list is given.
      String[] r = run("", "-ipmiCheckBMC", "-help");
      assertEquals("0", r[0]);
      assertTrue(r[1].contains("-ipmiCredentials   - sets the IPMI administrator user"), r[1]);
   }
}
