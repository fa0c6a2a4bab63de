package oracle.sdovis.util.wfs110;

/**
 * Holds no state, so reset() has nothing to clear but can be called like the other elements.
 */
public class FilterCapabilities {
/*
  Empty Element: Not yet implemented.

  <xsd:element name="Filter_Capabilities">
    <xsd:annotation> <xsd:documentation>Filter enCoding specification</xsd:documentation> </xsd:annotation>
    <xsd:complexType>
      <xsd:element ref="ogc:Scalar_Capabilities"  minOccurs="0"/>
      <xsd:element ref="ogc:Moft_Capabilities"    minOccurs="0"/>
      <xsd:element ref="ogc:Spatial_Capabilities" minOccurs="0"/>
*/

	  public void reset() {
	  }
}
