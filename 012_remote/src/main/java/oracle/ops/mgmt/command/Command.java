/*
 * Base of node commands: subclasses fill the shared m_result inside execute, and getCommandResult
 * returns that same object.
 */
package oracle.ops.mgmt.command;

/**
 * A command run on a node. execute runs it and tells whether it succeeded; getCommandResult then
 * holds what it gave.
 */
public abstract class Command
{
   protected CommandResult m_result = new CommandResult();

   public abstract boolean execute();

   public CommandResult getCommandResult()
   {
      return m_result;
   }
}
