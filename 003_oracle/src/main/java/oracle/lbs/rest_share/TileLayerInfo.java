/*
 * Minimal bean pairing a tile layer name with its data source name.
 */
package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * NON_NULL inclusion makes Jackson omit either name while it is unset.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TileLayerInfo {
    private String tileLayerName;
    private String dataSource;

    public void setTileLayerName(String tileLayerName) {
        this.tileLayerName = tileLayerName;
    }

    public String getTileLayerName() {
        return tileLayerName;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }
}
