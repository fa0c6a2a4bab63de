/*
 * Values of a FixUp's Type attribute, matched to these constant names exactly.
 */
package oracle.assistants.dbua.prereq.xmlbean;

import javax.xml.bind.annotation.XmlEnum;

/**
 * How a check's problem is fixed.
 */
@XmlEnum
public enum FixUpType
{
  AUTOMATIC, MANUAL, NONE
}
