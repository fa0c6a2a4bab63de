/*
 * Values of the FixAtStage attribute, matched to these constant names exactly.
 */
package oracle.assistants.dbua.prereq.xmlbean;

import javax.xml.bind.annotation.XmlEnum;

/**
 * When a check's fixup runs: before, after the upgrade, or now.
 */
@XmlEnum
public enum FixAtStageType
{
  PRE, POST, NOW
}
