/*
 * Three constants only; no behaviour or data is attached to them.
 */
package oracle.assistants.common.bean.enums;

/** How a database runs: single instance, cluster, or one node of a cluster at a time. */
public enum DBConfigType {
    SI,
    RAC,
    RACONENODE
}
