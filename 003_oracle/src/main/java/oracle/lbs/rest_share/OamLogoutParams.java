/*
 * A plain JSON bean of four string properties with setters and getters, none checked or parsed;
 * NON_NULL inclusion leaves unset ones out of the JSON. Ports are strings, so any text passes
 * through.
 */
package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * The single sign-on logout settings of the server configuration, as JSON.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OamLogoutParams {
    private String protocol;
    private String host;
    private String port;
    /**
     * Jackson takes the JSON name from getMv_webgate_port, so the property appears as
     * mv_webgate_port.
     */
    private String mv_webgate_port;

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPort() {
        return port;
    }

    public void setMv_webgate_port(String mv_webgate_port) {
        this.mv_webgate_port = mv_webgate_port;
    }

    public String getMv_webgate_port() {
        return mv_webgate_port;
    }
}
