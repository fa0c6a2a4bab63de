/*
 * The three kinds of change that PFileManager.changeParam applies to a parameter.
 */
package oracle.upgrade.commons.io.pfile;

/** What a fixup does to a parameter of a pfile. */
public enum PFileOperation {
    ADD, DELETE, UPDATE_OR_ADD
}
