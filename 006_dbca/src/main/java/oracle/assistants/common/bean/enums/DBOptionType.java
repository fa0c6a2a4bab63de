/*
 * PDBInfo builds these with valueOf("DV") and valueOf("OMS"), so renaming either breaks it.
 */
package oracle.assistants.common.bean.enums;

/** Database options that the assistant configures: Data Vault and Label Security. */
public enum DBOptionType {
    DV,
    OMS
}
