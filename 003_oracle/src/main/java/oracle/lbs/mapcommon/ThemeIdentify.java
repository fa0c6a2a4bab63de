/*
 * Serializable request that toXMLString turns into a single identify XML element naming a theme,
 * its select list, a highlight style and a click position.
 */
package oracle.lbs.mapcommon;

import java.io.Serializable;

public class ThemeIdentify implements Serializable
{
	static final long serialVersionUID = 3448076951688382157L;
  public String highlightFeatureStyleName = null;
  public int[] userClick = new int[0];

  public String themeName = null;
  public String[] selectList = new String[0];


	/**
	 * Lists are comma-joined with no trailing comma, e.g. userClick {10, 20} gives
	 * user_click_at="10,20". A null or empty list gives an empty attribute, while a null theme or
	 * style name prints as "null".
	 */
	public String toXMLString()
	{
    StringBuffer sb = new StringBuffer(512);

      sb.append( "<identify theme=\""+themeName+"\" \n");

      sb.append( "          select_list=\"" );
	    if(( selectList != null )&&( selectList.length > 0 ))
	    {
	    	for( int i = 0; i < selectList.length-1; i += 1 )
	    	{
	    		sb.append( selectList[i] + "," );
	    	}
	    	sb.append( selectList[selectList.length-1] + "\"\n" );
	    }
	    else
	    {
	    	sb.append( "\"\n" );
	    }

	    sb.append( "          feature_style=\"" + highlightFeatureStyleName + "\"\n" );

      sb.append( "          user_click_at=\"" );
	    if(( userClick != null )&&( userClick.length > 0 ))
	    {
	    	for( int i = 0; i < userClick.length-1; i += 1 )
	    	{
	    		sb.append( userClick[i] + "," );
	    	}
	    	sb.append( userClick[userClick.length-1] + "\"\n" );
	    }
	    else
	    {
	    	sb.append( "\"\n" );
	    }

	    sb.append( " />\n" );

	    return ( sb.toString() );

		} // end toXMLString
} // end ThemeIdentify
