/*
 * Implements a SpatialSource backed by an SDataProvider that is chosen by the "providerid"
 * property. getAttributes and getSpatialExtent look up that provider and pass it the whole
 * property set. They return null when providerid is absent or no provider instance exists.
 * getTheme builds a CustomGeomTheme named "customTheme" from the "providerid", "datasource",
 * "keyattr" and "srid" properties plus any attributes given to setSelectedAttributes.
 */
package oracle.sdovis.stream;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.ext.SDataProvider;
import oracle.sdovis.CustomGeomTheme;
import oracle.sdovis.SDataProviderMgr;
import oracle.sdovis.Theme;
import oracle.sdovis.theme.CustomGeomThemeDefinition;

public class CustomSource implements SpatialSource {
    private Properties properties = new Properties();
    private String[] attributesToSelect = null;

    public CustomSource() {
    }

    public void initProperties(Properties params) {
        // Cleared first so a null argument leaves an empty property set instead of the previous
        // one.
        properties.clear();
        if (params == null) {
            return;
        }
        // A cloned copy is kept, so adding or removing keys on the caller's object later does not
        // change this source.
        properties = (Properties)params.clone();
    }

    public void updateProperty(String property, String value) {
        if (property == null) {
            return;
        }
        // A null value removes the key, since Properties, being a Hashtable, rejects null values.
        if (value == null) {
            properties.remove(property);
            return;
        }
        properties.put(property, value);
    }

    public String getProperty(String property) {
        if (property == null) {
            return null;
        }
        return (String)properties.get(property);
    }

    public String[] getAttributes() {
        String providerid = getProperty("providerid");
        if (providerid == null) {
            return null;
        }
        SDataProvider dataProvider = SDataProviderMgr.getProviderInstance(providerid);
        if (dataProvider == null) {
            return null;
        }
        Field[] attrList = dataProvider.getAttributeList(properties);
        if (attrList != null) {
            ArrayList<String> attrs = new ArrayList<String>();
            for (int i = 0; i < attrList.length; i++) {
                attrs.add(attrList[i].getName());
            }
            // Names are returned sorted alphabetically, not in the provider's order, and a null
            // attribute list from the provider yields null.
            Collections.sort(attrs);
            return attrs.toArray(new String[attrs.size()]);
        }
        return null;

    }

    public void setSelectedAttributes(String[] attrs) {
        // The reference is kept as given and passed to the theme as its non-spatial columns. It
        // stays null if this is never called.
        this.attributesToSelect = attrs;
    }

    /*
     * returns null if spatial extent could not be returned.
     */
    public Rectangle2D getSpatialExtent() {

        String providerid = getProperty("providerid");
        if (providerid == null) {
            return null;
        }
        SDataProvider dataProvider = SDataProviderMgr.getProviderInstance(providerid);
        if (dataProvider == null) {
            return null;
        }
        return dataProvider.getDataExtents(properties);
    }

    public Theme getTheme() {
        String name = "customTheme";
        String prvid = (String)properties.get("providerid");
        // Without a provider id no theme is built, matching getAttributes and getSpatialExtent.
        if (prvid == null) {
            return null;
        }

        String dsrc = (String)properties.get("datasource");
        String keyattr = (String)properties.get("keyattr");

        CustomGeomThemeDefinition tdef = new CustomGeomThemeDefinition(name, prvid, properties, getSRID());
        tdef.setDataSourceName(dsrc);
        tdef.setKeyColumn(keyattr);

        tdef.setNonSpatialColumns(attributesToSelect);

        return new CustomGeomTheme(tdef);
    }

    // default srid = 8307;
    public int getSRID() {
        // A missing or unparseable "srid" value such as "abc" makes this return 8307.
        String srid = (String)properties.get("srid");
        if (srid == null) {
            return 8307;
        } else {
            try {
                return Integer.parseInt(srid);
            } catch (Exception ex) {
                return 8307;
            }
        }
    }
}
