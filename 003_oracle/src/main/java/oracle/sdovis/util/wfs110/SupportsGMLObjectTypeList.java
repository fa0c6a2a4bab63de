package oracle.sdovis.util.wfs110;

public class SupportsGMLObjectTypeList {
/*
 * This element ows:SupportsGMLObjectTypeList contains a list of the GML application schema object types supported by this server. 
 * XML Schema extract for SupportsGMLObjectTypeList::

  <xsd:element name="SupportsGMLObjectTypeList">
    <xsd:complexType>
      <xsd:element ref="ows:GMLObjectType" minOccurs="1" maxOccurs="unbounded"/>
    </xsd:complexType>
  </xsd:element>

 * 
 * Note that no elements are contained for a ows:GMLObjectType. The QName of this element is simply the GML object type name.
 
 */
	public SupportsGMLObjectTypeList() {}

	/**
	 * No object type names are stored here, so there is nothing to clear.
	 */
	public void reset() {
	}

}
