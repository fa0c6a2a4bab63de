/*
 * Maps the jdbc_query element: its text content becomes value, and four required attributes hold
 * datasource, jdbc_srid, render_style and spatial_column. Because value uses XmlValue, the element
 * can hold only attributes and text, never child elements.
 */
package oracle.lbs.appwizard.jaxb;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "jdbc_query")
public class JdbcQuery {

    // Whitespace and line breaks in the element text are kept in value as read, so a query written
    // over several lines survives a round trip.
    @XmlValue
    protected String value;
    @XmlAttribute(required = true)
    protected String datasource;
    // The attribute names mix underscores with the single-word datasource, and each must match the
    // XML exactly.
    @XmlAttribute(name = "jdbc_srid", required = true)
    protected BigInteger jdbcSrid;
    @XmlAttribute(name = "render_style", required = true)
    protected String renderStyle;
    @XmlAttribute(name = "spatial_column", required = true)
    protected String spatialColumn;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String value) {
        this.datasource = value;
    }

    public BigInteger getJdbcSrid() {
        return jdbcSrid;
    }

    public void setJdbcSrid(BigInteger value) {
        this.jdbcSrid = value;
    }

    public String getRenderStyle() {
        return renderStyle;
    }

    public void setRenderStyle(String value) {
        this.renderStyle = value;
    }

    public String getSpatialColumn() {
        return spatialColumn;
    }

    public void setSpatialColumn(String value) {
        this.spatialColumn = value;
    }

}
