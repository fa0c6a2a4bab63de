/*
 * Extends the client theme descriptor with hidden-info column and name arrays, binding parameters
 * and a LocalTheme. toString reports the inherited settings and adds the connection details only
 * for database themes.
 */
package oracle.lbs.mapcommon;

import oracle.sdovis.LocalTheme;

public class ThemeDescriptor extends oracle.lbs.mapclient.ThemeDescriptor
{
    static final long serialVersionUID = -820820635528201761L;

  /**
   * Parallel lists of columns and their display names; this class does not check that their
   * lengths match.
   */
  public String[] hiddenInfoColumns = null;
  public String[] hiddenInfoNames   = null;

  public Object[] bindingParameters = null;

  public LocalTheme localTheme;

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer( 256 );
	 	sb.append( "\n ThemeDescriptor=" );
	  sb.append( "\n  name=" + name );
	  sb.append( "\n  type=" + type );
	  sb.append( "\n  minScale=" + minScale );
	  sb.append( "\n  maxScale=" + maxScale );
	  sb.append( "\n  srid=" + SRID );
 	  // The inherited opacity value is printed under the label "transparency".
 	  sb.append( "\n  transparency=" + opacity );
 	  // database geometry theme
 	  if( type == 2 )
 	  {
	  	// Connection and query details are printed only when type is 2; the local theme is printed
	  	// for every type.
	  	sb.append(   "\n   host=" + host );
	  	sb.append(   "\n   sid=" + sid );
	  	sb.append(   "\n   port=" + port );
	  	sb.append(   "\n   user=" + user );
  		sb.append(   "\n   mode=" + mode );
	  	sb.append(   "\n   query=" + query );
	  	sb.append(   "\n   spatialColumn=" + spatialColumn );
	  	sb.append(   "\n   renderStyleName=" + renderStyleName );
	  	sb.append(   "\n   labelColumn=" + labelColumn );
	  	sb.append(   "\n   labelStyleName=" + labelStyleName );
	  	sb.append(   "\n   renderStyleDef=" + renderStyleDef );
	  	sb.append(   "\n   labelStyleDef=" + labelStyleDef );
	  }
	 	sb.append( "\n  localThem=" + localTheme );
	 	return( sb.toString() );
	} // end toString

}
