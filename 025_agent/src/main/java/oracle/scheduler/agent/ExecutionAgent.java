package oracle.scheduler.agent;

/**
 * The remote scheduler agent.
 */
final class ExecutionAgent
{
    // The version the agent reports to the database when it registers.
    static final String agentVersion = DBVersionConstants.VERSION;
}
