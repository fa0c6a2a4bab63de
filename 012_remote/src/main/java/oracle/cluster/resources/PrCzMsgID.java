/*
 * Keys of the PrCz messages: each constant carries the id that selects its PrCzMsg entry, and all
 * share one facility name.
 */
package oracle.cluster.resources;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * Message ids of the PrCz facility, whose texts are in PrCzMsg.
 */
public enum PrCzMsgID implements MessageKey {
    /**
     * Ids must be unique and equal to PrCzMsg's keys.
     */
    AUTH_PLUGIN_NOT_INIT("4001"),
    AUTH_PLUGIN_INVALID_ARG("4002"),
    AUTH_PLUGIN_IS_NOT_FILE("4003"),
    AUTH_RUN_CMD_AS_ROOT("4004"),
    AUTH_RUN_CMD_AS_ROOT_WITH_ENV("4005"),
    INVALID_LOCAL_NODENAME("4006");

    public static final String facility = "PrCz";

    private final String m_id;

    PrCzMsgID(String id) {
        m_id = id;
    }

    @Override
    public String getID() {
        return m_id;
    }

    @Override
    public String getFacility() {
        return facility;
    }
}
