/*
 * Both methods test the same bit mask: a message of level 2 is printed when traceLevel is 2, 3 or
 * 6, and skipped when it is 1 or 0.
 */
package oracle.scheduler.agent;

/**
 * Logging of the agent. Each message carries a trace level bit; it is written to standard error
 * when that bit is set in the agent's trace level, the system property
 * oracle.scheduler.agent.trace (none by default).
 */
final class Utilities
{
    /**
     * Integer.getInteger gives 0 for a missing or non-numeric property. The field is not final, so
     * the mask can be changed while the agent runs.
     */
    static int traceLevel = Integer.getInteger("oracle.scheduler.agent.trace", 0);

    static void log(String message, int level)
    {
        if ((traceLevel & level) != 0)
            System.err.println(message);
    }

    static void printStackTrace(Throwable t, int level)
    {
        if ((traceLevel & level) != 0)
            t.printStackTrace();
    }
}
