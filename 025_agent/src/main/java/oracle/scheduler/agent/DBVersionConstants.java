/*
 * Holds the agent's version strings as constants; when DBRegistrationInfo.load reads the
 * database's registration reply, it logs VERSIONFULL and MAJORVSN.
 */
package oracle.scheduler.agent;

/**
 ** Version constants of this agent.
 */
class DBVersionConstants {
    // Agent version
    public static final String VERSION="19.0.0.0.0";
    public static final String MAJORVSN="19";
    public static final String MINORVSN="0";
    public static final String MIDTIERVSN="0";
    public static final String PATCHMAJORVSN="0";
    public static final String PATCHMINORVSN="0";

    /**
     * Unlike VERSION, its second part is 19 rather than 0, matching VSNRU below.
     */
    public static final String VERSIONFULL = "19.19.0.0.0";

    // agent major version parts
    public static final String VSNMAJ="19";
    public static final String VSNRU="19";
    public static final String VSNRUR="0";
    public static final String VSNINC="0";
    public static final String VSNEXT="0";
}
