/*
 * Two constants, TRUE and FALSE, with no data attached.
 */
package oracle.assistants.common.bean.enums;

/** A yes/no setting that may be given as text. */
public enum BooleanType {
    TRUE,
    FALSE
}
