/*
 * Holds the state of one Liquibase run inside the script runner. The context and the optional
 * output buffer are fixed when the object is built. The list of error texts grows as callers
 * append to it and read it back.
 */
package liquibase.configuration;

import java.io.BufferedOutputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * The settings of a Liquibase run inside the script runner: the console, an optional buffer that
 * gets the SQL of each statement run with its output, and the errors that the run went past.
 */
public class SqlclConfig {

  private final ScriptRunnerContext context;
  private final BufferedOutputStream outputBuffer;
  /**
   * Errors stay in the order they were added. getErrors returns this same list, so a caller sees
   * later additions and can also change the list.
   */
  private final List<String> errors = new ArrayList<String>();

  public SqlclConfig() {
    // The no-argument form creates a fresh context and leaves the output buffer null.
    this(new ScriptRunnerContext(), null);
  }

  public SqlclConfig(ScriptRunnerContext context, BufferedOutputStream outputBuffer) {
    this.context = context;
    this.outputBuffer = outputBuffer;
  }

  public ScriptRunnerContext getContext() {
    return context;
  }

  public BufferedOutputStream getOutputBuffer() {
    return outputBuffer;
  }

  public void addError(String error) {
    errors.add(error);
  }

  public List<String> getErrors() {
    return errors;
  }
}
