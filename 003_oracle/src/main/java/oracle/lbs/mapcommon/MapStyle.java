/*
 * Serializable pair of a numeric style id and its SVG text.
 */
package oracle.lbs.mapcommon;

import java.io.Serializable;

public class MapStyle implements Serializable
{
	static final long serialVersionUID = -7156977341038091860L;

	public int id;
	public String svg  = null ;
}
