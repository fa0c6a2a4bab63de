/*
 * Declares only two kinds, USER and GROUP, with no values attached.
 */
package oracle.ops.verification.framework.engine.factory.data;

/** Kinds of system parameters collected from nodes. */
public enum SystemParamType
{
  USER, GROUP
}
