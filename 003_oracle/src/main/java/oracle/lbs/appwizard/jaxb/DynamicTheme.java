/*
 * Describes the dynamic-theme element: child elements theme-properties and jdbc_query, then the
 * data-source, name and origin-server attributes. The JdbcQuery child carries the query text and
 * its own attributes, so a dynamic theme is defined by this object together with its JdbcQuery.
 * FoiLayers holds at most one DynamicTheme.
 */
package oracle.lbs.appwizard.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "themeProperties",
    "jdbcQuery"
})
@XmlRootElement(name = "dynamic-theme")
public class DynamicTheme {

    @XmlElement(name = "theme-properties", required = true)
    protected ThemeProperties themeProperties;
    // This element name uses an underscore while the others use hyphens. Each name must match the
    // XML exactly, or JAXB skips that child on read and the field stays null.
    @XmlElement(name = "jdbc_query", required = true)
    protected JdbcQuery jdbcQuery;
    @XmlAttribute(name = "data-source", required = true)
    protected String dataSource;
    @XmlAttribute(required = true)
    protected String name;
    // Unlike data-source and name, origin-server is not required here, whereas BaseMap marks it
    // required.
    @XmlAttribute(name = "origin-server")
    protected String originServer;

    public ThemeProperties getThemeProperties() {
        return themeProperties;
    }

    public void setThemeProperties(ThemeProperties value) {
        this.themeProperties = value;
    }

    public JdbcQuery getJdbcQuery() {
        return jdbcQuery;
    }

    public void setJdbcQuery(JdbcQuery value) {
        this.jdbcQuery = value;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String value) {
        this.dataSource = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getOriginServer() {
        return originServer;
    }

    public void setOriginServer(String value) {
        this.originServer = value;
    }

}
