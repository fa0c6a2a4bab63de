/*
 * Values of a check's Status attribute, matched to these constant names exactly.
 */
package oracle.assistants.dbua.prereq.xmlbean;

import javax.xml.bind.annotation.XmlEnum;

/**
 * The status of a pre-upgrade check.
 */
@XmlEnum
public enum StatusType
{
  ERROR, WARNING, INFO, SUCCESS
}
