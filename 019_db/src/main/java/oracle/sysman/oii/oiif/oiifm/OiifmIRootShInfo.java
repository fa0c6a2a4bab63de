/*
 * A root script's location and the nodes it is meant for; RootScriptJob treats empty nodes as
 * local.
 */
package oracle.sysman.oii.oiif.oiifm;

/** A script that root runs after an install, and the nodes it runs on. */
public interface OiifmIRootShInfo {
    String getRootShLocation();

    String[] getNodes();
}
