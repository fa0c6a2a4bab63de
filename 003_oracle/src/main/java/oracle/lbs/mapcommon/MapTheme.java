/*
 * Serializable field-only description of a map theme, either a predefined name or a query with
 * spatial column, SRID, styles and JDBC connection settings.
 */
package oracle.lbs.mapcommon;

import java.io.Serializable;

public class  MapTheme  implements Serializable
{
    static final long serialVersionUID = -6511629983619105211L;

    /** e.g. "USAUTOTEXT" for predefined themes */
    public String  predefinedThemeName    = null;

    /** a name for passthrough connections e.g. "A" */
    public String  pseudoThemeName        = null;
    /**
     * The query and spatial column go together; srid and jdbcMode already have defaults, while the
     * other fields start out null.
     */
    public String  sqlQuery              = null;
    public boolean passThrough            = false;
    public String  spatialColumn     = null;
    public String  srid              = "8265";
    public String  labelStyleName         = null;
    public String  labelColumn    = null;
    public String  renderStyleName  = null ;

    public String  jdbcHost              = null;
    public String  jdbcPort              = null;
    public String  jdbcSid               = null;
    public String  jdbcMode              = "thin";
    public String  jdbcUser              = null;
    public String  jdbcPassword      = null;
} // end class MapTheme
