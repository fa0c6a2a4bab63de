/*
 * Two constants, with no fields or methods attached to either.
 */
package oracle.assistants.common.bean.enums;

/** Who places a cluster database's instances: the administrator or a server pool policy. */
public enum DBDeploymentType {
    ADMIN_MANAGED,
    POLICY_MANAGED
}
