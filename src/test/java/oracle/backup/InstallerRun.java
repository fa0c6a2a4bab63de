/*
 * Starts a new JVM from the running java.home with the test classpath, the given JVM options, a
 * main class and its arguments, in the given working directory. It waits for the process and
 * returns its exit code together with stdout and stderr combined as UTF-8 text. toString prints
 * both for use in assertion messages.
 */
package oracle.backup;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs an installer's main in its own JVM, as a user starts it; its exit code and output. */
public final class InstallerRun {
  public final int exitCode;
  public final String output;

  private InstallerRun(int exitCode, String output) {
    this.exitCode = exitCode;
    this.output = output;
  }

  public static InstallerRun run(Path dir, List<String> jvmOptions, Class<?> main, String... args)
      throws IOException, InterruptedException {
    // Prefers the classpath the test runner publishes, falling back to the JVM's own classpath
    // when that property is absent.
    String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    List<String> cmd = new ArrayList<>(Arrays.asList(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp", cp));
    cmd.addAll(jvmOptions);
    cmd.add(main.getName());
    cmd.addAll(Arrays.asList(args));
    // Merging stderr into stdout means one stream has to be drained, so the child cannot block on
    // a full, unread pipe.
    ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true);
    Process p = pb.start();
    // Closing stdin gives the child end-of-input at once, so it never waits for typed input.
    p.getOutputStream().close();
    // Blocks until the child closes its output, normally at exit, so the wait below usually
    // returns immediately.
    byte[] out = p.getInputStream().readAllBytes();
    // A child still running after sixty seconds is killed.
    if (!p.waitFor(60, TimeUnit.SECONDS))
      p.destroyForcibly();
    return new InstallerRun(p.exitValue(), new String(out, StandardCharsets.UTF_8));
  }

  @Override
  public String toString() {
    return "exit " + exitCode + ":\n" + output;
  }
}
