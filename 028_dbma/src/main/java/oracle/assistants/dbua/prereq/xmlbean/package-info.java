/**
 * The beans of the pre-upgrade report (upgrade.xml), bound with JAXB.
 */
@XmlSchema(namespace = "http://www.oracle.com/Upgrade", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.assistants.dbua.prereq.xmlbean;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
