/*
 * Values of a Detail's Type attribute, matched to these constant names exactly.
 */
package oracle.assistants.dbua.prereq.xmlbean;

import javax.xml.bind.annotation.XmlEnum;

/**
 * What a check's detail holds: a query that lists the findings, or text.
 */
@XmlEnum
public enum DetailType
{
  SQL, TEXT
}
