package oracle.lbs.mapserver.core;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Logger;
import oracle.lbs.mapcommon.MapRequest;
import oracle.mapviewer.share.NorthArrow;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ScaleBar;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLHelper4Mapper 
{
	private static Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.MAPVIEWER );
	
	// parse attributes of UTF grid defined in root as tag attribute
	public static void parseRootAttributes_UTFGridRequest(Node root, MapRequest cr) throws Exception 
	{
		NamedNodeMap map = root.getAttributes();

		if (map.getNamedItem( "grid_id" ) != null)
			cr.setUTFGridID( map.getNamedItem( "grid_id" ).getNodeValue() );
		
		short res = 4;

		if (map.getNamedItem( "grid_res" ) != null) 
		{
			short curRes = -1;
			try 
			{
				// The cast to short keeps only the low 16 bits, so 70000 becomes 4464, and 65537
				// becomes 1, which then falls back to 4. Unparsable text leaves curRes at -1.
				curRes = (short) Integer.parseInt( map.getNamedItem( "grid_res" ).getNodeValue() );
			}
			catch( Exception ex )
			{
				log.warning( "Invalide UTFGrid resolution." );
			}
			// Zero, one, negative and unparsable values all keep the default of 4.
			if (curRes > 1)
				res = curRes;
		} 

		cr.setUTFGridResolution( res );
		// Only "gzip" (any case) selects format 1. A missing or different value always resets the
		// format to 0.
		if( (map.getNamedItem( "grid_format" ) != null) && 
				(map.getNamedItem( "grid_format" ).getNodeValue().equalsIgnoreCase( "gzip" ) ) )
		{
			cr.setUTFGridFormat( 1 );
		}
		else
			cr.setUTFGridFormat( 0 );
	}

	// Reads the bounding_themes element and sets the bounding themes, border margin,
	// aspect ratio flag and size hint on the map request.
	// Does nothing if no themes are given.
	public static void parseBoundingThemes( Node root, MapRequest cr ) 
	{
		Node bt = XMLDOMParser.getSubElement( root , "bounding_themes" );
		if(bt == null)
			return;
		java.lang.String ts = XMLDOMParser.getElementValue(bt); 
		
		java.lang.String [] themes = null;

		if(ts != null && ts.length() > 0)
		{
			java.util.ArrayList list = Util.splitBy(ts.trim(), ",");
			if(list != null && list.size() > 0)
				themes = (java.lang.String[]) list.toArray( new java.lang.String [ list.size()] );
			// Spaces around each comma survive the split, so each name is trimmed here.
			for(int i = 0; i < themes.length; i ++)
				themes[i] = themes[i].trim();
		}
		if(themes== null || themes.length == 0)
			return;
		
		// Default margin is 0.05. An unparsable value keeps it, and the range is not checked.
		float borderMargin = 0.05F;
		try
		{ 
			java.lang.String bm = XMLDOMParser.getAttribute(bt, "border_margin");
			if( bm != null && bm.length() > 0 )
				borderMargin = java.lang.Float.parseFloat(bm);
		}
		catch(java.lang.Exception ex) { } // we ignore them
		
		boolean keepAspectRatio = true;
		try
		{ 
			java.lang.String ar = XMLDOMParser.getAttribute(bt, "preserve_aspect_ratio");
			// preserve_aspect_ratio wins. keep_aspect_ratio is read only when the first is absent
			// or empty.
			if( ar == null || ar.length() == 0)
				ar = XMLDOMParser.getAttribute(bt, "keep_aspect_ratio");
			// Any value other than TRUE, in any case, turns it off. Only an absent attribute keeps
			// the default of true.
			if( ar != null && ar.length() > 0 )
				keepAspectRatio = ar.equalsIgnoreCase("TRUE");
		}
		catch(java.lang.Exception ex) { } // we ignore them
		
		// Absent or unparsable size_hint leaves 0.0.
		double boundingSize = 0.0; 
		try
		{ 
			java.lang.String bm = XMLDOMParser.getAttribute(bt, "size_hint");
			if(bm != null && bm.length() > 0)
				boundingSize = java.lang.Double.parseDouble(bm);
		}
		catch(java.lang.Exception ex) 
		{ 
			boundingSize = 0.0; 
		} // we ignore them
		
		// Margin, aspect flag and size hint are set only when at least one theme name was found.
		cr.setBoundingThemes(themes, borderMargin, keepAspectRatio);
		cr.setBoundingThemesSizeHint(boundingSize);
	}

	

	// Given a theme modifier element parses its theme_decorations children
	protected static void parseThemeModifiers(Node nd, MapRequest cr)
	{
		NodeList nl = nd.getChildNodes();
		if (nl.getLength() <= 0) 
			return;
		for (int i = 0; i < nl.getLength(); i++) 
		{
			// Child names are trimmed and matched case-insensitively. Text and comment nodes never
			// match, so the Element cast only sees elements.
			String nodeName = nl.item(i).getNodeName().trim();
			if ( nodeName.equalsIgnoreCase("theme_decorations") )
			{
				Element elem = (Element) nl.item(i);
				parseThemeDecorations(elem, cr);
			}
		}
	}
	
	private static void parseThemeDecorations(Element elem, MapRequest cr)
	{
		String name = elem.getAttribute("name");
		if( name == null || name.trim().length() < 1)
		{
			log.info("parserDecoration: Name is null - ignored.");
			// Modifiers from an unnamed element are still recorded, all under this placeholder
			// key.
			name = "MV_NONAME_IGNORED";
		}

		String labelOn = elem.getAttribute("label_always_on");
		if( labelOn != null && labelOn.trim().length() > 0 ) 
			cr.addThemeModifier(
					name, "label_always_on" , labelOn.trim());

		String max_scale = elem.getAttribute("max_scale");
		if (max_scale != null && max_scale.trim().length() > 0) 
		{
			try 
			{
				// The parse only validates the number. The trimmed text, not the double, is
				// stored.
				@SuppressWarnings("unused")
				double ns = Double.parseDouble(max_scale);
				cr.addThemeModifier(
						name, "max_scale", max_scale.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid max_scale value - ignored.");
			}
		}

		String min_scale = elem.getAttribute("min_scale");
		if (min_scale != null && min_scale.trim().length() > 0) 
		{
			try 
			{
				@SuppressWarnings("unused")
				double ns = Double.parseDouble(min_scale);
				cr.addThemeModifier(
						name, "min_scale", min_scale.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid min_scale value - ignored.");
			}
		}

		String label_max_scale = elem.getAttribute("label_max_scale");
		if (label_max_scale != null && label_max_scale.trim().length() > 0) 
		{
			try 
			{
				@SuppressWarnings("unused")
				double ns = Double.parseDouble(label_max_scale);
				cr.addThemeModifier(
						name, "label_max_scale", label_max_scale.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid label_max_scale value - ignored.");
			}
		}

		String label_min_scale = elem.getAttribute("label_min_scale");
		if (label_min_scale != null && label_min_scale.trim().length() > 0) 
		{
			try 
			{
				@SuppressWarnings("unused")
				double ns = Double.parseDouble(label_min_scale);
				cr.addThemeModifier(
						name, "label_min_scale", label_min_scale.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid label_min_scale value - ignored.");
			}
		}

		String scale_mode = elem.getAttribute("scale_mode");
		if( scale_mode != null && scale_mode.trim().length() > 0 )
			cr.addThemeModifier( 
					name, "scale_mode", scale_mode.trim());

		// Value 16 for the image format is taken as it stands. The flag only gates fast_unpickle
		// TRUE below.
		boolean svgLayersOnly = cr.getImageFormat() == 
			16 && cr.getSVGLayersOnly();
		String fastUnpickle = elem.getAttribute("fast_unpickle");
		
		if( fastUnpickle != null && fastUnpickle.trim().length() > 0 ) 
		{
			// FALSE is always recorded. TRUE is recorded only when svgLayersOnly holds, and other
			// values are dropped.
			if(fastUnpickle.equalsIgnoreCase("FALSE")) 
				cr.addThemeModifier(name, "fast_unpickle", String.valueOf(false));
			else if( svgLayersOnly && fastUnpickle.equalsIgnoreCase("TRUE") )
				cr.addThemeModifier(name, "fast_unpickle", String.valueOf( true ));
		}
		
		String reorientLines = elem.getAttribute("reorient_lines");
		if( reorientLines != null && reorientLines.trim().length() > 0 ) 
		{
			// Only FALSE is recorded, so TRUE and anything else leave the default.
			if(reorientLines.equalsIgnoreCase("FALSE")) 
			{
				cr.addThemeModifier(name, "reorient_lines", String.valueOf(false));
			}
		}

		String upsideDownLabels = elem.getAttribute("upside_down_labels");
		if( upsideDownLabels != null && upsideDownLabels.trim().length() > 0 ) 
		{
			// The compare is on the untrimmed value, so " true" is rejected. An accepted value is
			// stored with its original case.
			if( upsideDownLabels.equalsIgnoreCase("TRUE") || upsideDownLabels.equalsIgnoreCase("FALSE")) 
			{
				cr.addThemeModifier(
						name, "upside_down_labels", upsideDownLabels);
			}
		}
		
		String minDist = elem.getAttribute("min_dist");
		if( minDist != null && minDist.trim().length() > 0 ) 
		{
			try 
			{
				@SuppressWarnings("unused")
				double mdd = Double.parseDouble( elem.getAttribute("min_dist") ); 
				cr.addThemeModifier(name, "min_dist", minDist.trim());
			} 
			catch (Exception e) 
			{
				log.info("Invalid minimum distande parameter - ignored.");
			}
		}
		
		String fixedLabelStr = elem.getAttribute("fixed_svglabel");
		// The match is on the untrimmed value, and the stored value is always lowercase "true".
		if( fixedLabelStr != null && fixedLabelStr.trim().length() > 0 && 
				fixedLabelStr.equalsIgnoreCase ("true"))
		{
			cr.addThemeModifier(name, "fixed_svglabel", "true");
		}
		
		String selectInSVG = elem.getAttribute("selectable_in_svg");
		if( selectInSVG != null && selectInSVG.trim().length() > 0 && 
			   	selectInSVG.trim().equalsIgnoreCase("true") )
			cr.addThemeModifier(name, "selectable_in_svg", "true");
			
		String onClickStr =  elem.getAttribute("onclick");
		if( onClickStr != null && onClickStr.trim().length() > 0 )
			cr.addThemeModifier(name, "onclick", onClickStr.trim());
		
		String onMouseMoveStr =  elem.getAttribute("onmousemove");
		if( onMouseMoveStr != null && onMouseMoveStr.trim().length() > 0 )
			cr.addThemeModifier(name, "onmousemove", onMouseMoveStr.trim());
		
		String onMouseOverStr =  elem.getAttribute("onmouseover");
		if( onMouseOverStr != null && onMouseOverStr.trim().length() > 0 )
			cr.addThemeModifier(name, "onmouseover", onMouseOverStr.trim());
		
		String onMouseOutStr =  elem.getAttribute("onmouseout");
		if( onMouseOutStr != null && onMouseOutStr.trim().length() > 0 )
			cr.addThemeModifier(name, "onmouseout", onMouseOutStr.trim());
		
		String wspName =  elem.getAttribute("workspace_name");
		if( wspName != null && wspName.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_name", wspName.trim());

		String wspSavedPoint =  elem.getAttribute("workspace_savepoint");
		if( wspSavedPoint != null && wspSavedPoint.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_savepoint", wspSavedPoint.trim());

		String wspDate =  elem.getAttribute("workspace_date");
		if( wspDate != null && wspDate.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_date", wspDate.trim());
		
		String wspDateFormat =  elem.getAttribute("workspace_date_format");
		if( wspDateFormat != null && wspDateFormat.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_date_format", wspDateFormat.trim());
		
		String wspDateNlsparam =  elem.getAttribute("workspace_date_nlsparam");
		if( wspDateNlsparam != null && wspDateNlsparam.trim().length() > 0 )
			cr.addThemeModifier(name, "workspace_date_nlsparam", wspDateNlsparam.trim());

		String wspDateTswtz =  elem.getAttribute("workspace_date_tswtz");
		boolean wspTimestamp = false;
		if( wspDateTswtz != null && wspDateTswtz.length() > 0 )
		{
			// Only "true" is recorded. wspTimestamp is never set.
			if( wspDateTswtz.trim().equalsIgnoreCase("true"))
			{
				cr.addThemeModifier(name, "workspace_date_tswtz", "true");
			}
		}
		
		String pixelValue = elem.getAttribute("minimum_pixels");
		if( pixelValue != null && pixelValue.trim().length() > 0 )
		{
			try
			{
				// Integer.parseInt does not trim, so " 5" fails. Zero and negative counts are
				// dropped.
				int numPixels = Integer.parseInt (pixelValue);
				if(numPixels > 0)
					cr.addThemeModifier(name, "minimum_pixels", pixelValue.trim() );
			}
			catch (Exception e) {
				log.info("Invalid generalized pixel parameter - ignored.");
			}
		}
		
		String transparency = elem.getAttribute("transparency");
		if (transparency != null && transparency.trim().length() > 0) 
		{
			try 
			{
				float alpha = Float.parseFloat( transparency );
				// Alpha must lie in [0, 1). A value of exactly 1.0 is dropped.
				if ( alpha >= 0.0f && alpha < 1.0f )
					cr.addThemeModifier ( name, "transparency", transparency.trim() );
			}
			catch (Exception e) {}
		}
		
		String sShapes = elem.getAttribute("simplify_shapes");
		if (sShapes != null && sShapes.trim().length() > 0) 
			cr.addThemeModifier ( name, "simplify_shapes", sShapes.trim() );
		
		String fetchsz = elem.getAttribute("fetch_size");
		// The default of 100 is never recorded. Only a positive parsed value is stored, normalized
		// through String.valueOf, so "+050" is stored as "50".
		int fetchSize = 100;
		if( fetchsz != null && fetchsz.trim().length() > 0 )
		{
			try 
			{
				fetchSize = Integer.parseInt(fetchsz);
				if ( fetchSize > 0 )
					cr.addThemeModifier( name, 
							"fetch_size", String.valueOf(fetchSize)  );
			}
			catch( Exception ex ) {}
		}
		
		String noreplb = elem.getAttribute("no_repetitive_label");
		// Only "true" is recorded. Any other value leaves the theme's default.
		if (noreplb != null && noreplb.trim().length() > 0
				&& "true".equalsIgnoreCase(noreplb)) 
			cr.addThemeModifier(name,
					"no_repetitive_label", noreplb.trim());
		
		String alnkpt = elem.getAttribute("allow_naked_points");
		// Only "false" is recorded, matching the opposite sense of no_repetitive_label.
		if (alnkpt != null && alnkpt.trim().length() > 0
				&& "false".equalsIgnoreCase(alnkpt)) 
			cr.addThemeModifier(name,
					"allow_naked_points", alnkpt.trim());
		
		String maxfeatures = elem.getAttribute("max_features");
		if (maxfeatures != null && maxfeatures.trim().length() > 0) 
		{
			try 
			{
				// Parsed as long so counts above the int range are accepted. Only positive values
				// are stored.
				long maxf = Long.parseLong(maxfeatures);
				if ( maxf > 0 )
					cr.addThemeModifier( name, "max_features", 
						maxfeatures.trim() );
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Returns null when the node is null, not NORTH_ARROW (any case), has no child list, or
	 * defines no style.
	 */
	public static NorthArrow parseNorthArrow(Node nd)
	{
		if (nd == null || nd.getNodeName() == null)
			return null;
		if (!nd.getNodeName().equalsIgnoreCase( "NORTH_ARROW" ))
			return null;
		NodeList children = nd.getChildNodes();
		if (children == null)
			return null;
		NorthArrow na = new NorthArrow();
		for( int i = 0; i < children.getLength(); i ++) 
		{
			Node child = children.item(i);
			if (child.getNodeName().equalsIgnoreCase( "style" )) 
			{
				if (child.getFirstChild() != null)
					na.setStyle( child.getFirstChild().getNodeValue().trim() );
			}
			else
			if (child.getNodeName().equalsIgnoreCase( "location" )) 
			{
				if (child.getFirstChild() != null)
				{
					String location = child.getFirstChild().getNodeValue();
					if (location != null)
					{
						// The split is at the first comma, so "10, 20" gives (10, 20). Text with
						// no comma is ignored without a warning.
						int index = location.indexOf( "," );
						if (index > -1)
						{
							String x = location.substring(0, index).trim();
							String y = location.substring(index + 1, location.length()).trim();
							try
							{
								na.setLocation( Integer.parseInt( x ), Integer.parseInt( y ) );
							}
							catch( Exception ex )
							{
								log.warning( "Invalid north arrow location." );
							}
						}
					}
				}
			}
			else
			if (child.getNodeName().equalsIgnoreCase( "size" )) 
			{
				if (child.getFirstChild() != null)
				{
					String size = child.getFirstChild().getNodeValue();
					if (size != null)
					{
						int index = size.indexOf( "," );
						if (index > -1)
						{
							String w = size.substring(0, index).trim();
							String h = size.substring(index + 1, size.length()).trim();
							try
							{
								na.setSize( Integer.parseInt( w ), Integer.parseInt( h ) );
							}
							catch( Exception ex )
							{
								log.warning( "Invalid north arrow size." );
							}
						}
					}
				}
			}
		}
		
		// Location and size are optional, but a north arrow without a style is dropped.
		if( na.getStyle() == null )
		{
			log.warning( "North arrow style must be defined. Ignored." );
			return null;
		}
		
		return na;
	}
	
	/**
	 * Builds a ScaleBar from attributes. Absent, empty or invalid attributes leave the ScaleBar
	 * defaults.
	 */
	public static ScaleBar parseScaleBar( Node nd ) throws OMSException
	{
		ScaleBar bar = new ScaleBar();

		NamedNodeMap map = nd.getAttributes();
		String v;
		v = XMLDOMParser.getAttribute( nd,"mode" );
		if (v != null && v.length() > 0)
			bar.setMode( v );
		v = XMLDOMParser.getAttribute( nd,"position" );
		if (v != null && v.length() > 0)
			bar.setPosition( v );
		v = XMLDOMParser.getAttribute( nd,"label_position" );
		if (v != null && v.length() > 0)
			bar.setLabelPosition( v );
		v = XMLDOMParser.getAttribute( nd,"offset_x" );
		if (v != null && v.length() > 0)
		{
			try
			{
				int offset = Integer.parseInt( v );
				// Zero and negative offsets are ignored, so an offset cannot be set below 1.
				if (offset > 0)
					bar.setOffsetX( offset );
			}
			catch( Exception ex )
			{
			}
		}
		v = XMLDOMParser.getAttribute( nd,"offset_y" );
		if (v != null && v.length() > 0)
		{
			try
			{
				int offset = Integer.parseInt( v );
				if (offset > 0)
					bar.setOffsetY( offset );
			}
			catch( Exception ex )
			{
			}
		}
		v = XMLDOMParser.getAttribute( nd,"length_hint" );
		if (v != null && v.length() > 0)
		{
			try
			{
				// Unlike the offsets, any integer is accepted, including zero and negatives.
				int lenHint = Integer.parseInt( v );
				bar.setLengthHint( lenHint );
			}
			catch( Exception ex )
			{
				log.warning( "invalid scale bar length specification." );
			}
		}
		v = XMLDOMParser.getAttribute( nd,"label_font_family" );
		if (v != null && v.length() > 0)
		{
			String sty = XMLDOMParser.getAttribute( nd,"label_font_style" );
			String fs = XMLDOMParser.getAttribute( nd,"label_font_size" );
			String fw = XMLDOMParser.getAttribute( nd,"label_font_weight" );
			// A label font is built only when both family and size are given. An unparsable size
			// falls back to 12.
			if (fs != null && fs.length() > 0)
			{
				int fsize = 12;
				try
				{
					fsize = Integer.parseInt( fs );
				}
				catch( Exception ex )
				{
					log.warning( "invalid scale bar font size specification." );
				}
				boolean italic = sty != null && sty.length() > 0 && "ITALIC".equalsIgnoreCase( sty );
				boolean bold = fw != null && fw.length() > 0 && "BOLD".equalsIgnoreCase( fw );
				int s = Font.PLAIN;
				if (italic)
					s = Font.ITALIC;
				// Bold plus italic yields ITALIC | BOLD. Bold alone replaces PLAIN.
				if (bold)
				{
					if (!italic)
						s = Font.BOLD;
					else
						s |= Font.BOLD;
				}
				Font fnt = new Font( v,s,fsize );
				bar.setLabelFont( fnt );
			}
		}
		String halo = XMLDOMParser.getAttribute( nd,"label_halo_size" );
		if (halo != null && halo.length() > 0)
		{
			try
			{
				float halos = Float.parseFloat( halo );
				bar.setLabelHaloSize( halos );
			}
			catch( Exception ex )
			{
			}
		}
		v = XMLDOMParser.getAttribute( nd,"color1" );
		if (v != null && v.length() > 0)
		{
			java.awt.Color c1 = StyleUtils.getColor( v );
			v = XMLDOMParser.getAttribute( nd,"color1_opacity" );
			if (v != null && v.length() > 0)
			{
				try
				{
					// java.awt.Color throws on alpha outside 0 to 255. That is caught here, so the
					// colour keeps the alpha StyleUtils returned.
					int o = Integer.parseInt( v );
					c1 = new java.awt.Color( c1.getRed(),c1.getGreen(),c1.getBlue(),o );
				}
				catch( Exception ex )
				{
				}
			}
			bar.setColor1( c1 );
		}
		v = XMLDOMParser.getAttribute( nd,"color2" );
		if (v != null && v.length() > 0)
		{
			java.awt.Color c1 = StyleUtils.getColor( v );
			v = XMLDOMParser.getAttribute( nd,"color2_opacity" );
			if (v != null && v.length() > 0)
			{
				try
				{
					int o = Integer.parseInt( v );
					c1 = new java.awt.Color( c1.getRed(),c1.getGreen(),c1.getBlue(),o );
				}
				catch( Exception ex )
				{
				}
			}
			bar.setColor2( c1 );
		}
		v = XMLDOMParser.getAttribute( nd,"label_color" );
		if (v != null && v.length() > 0)
		{
			java.awt.Color c1 = StyleUtils.getColor( v );
			v = XMLDOMParser.getAttribute( nd,"label_color_opacity" );
			if (v != null && v.length() > 0)
			{
				try
				{
					int o = Integer.parseInt( v );
					c1 = new java.awt.Color( c1.getRed(),c1.getGreen(),c1.getBlue(),o );
				}
				catch( Exception ex )
				{
				}
			}
			bar.setLabelColor( c1 );
		}
		v = XMLDOMParser.getAttribute( nd,"transform_to_wgs84" );
		if (v != null && v.length() > 0)
		{
			// Any value other than "true" (any case) explicitly sets false.
			bar.setTransformToWGS84( v.equalsIgnoreCase( "true" ) );
		}
		return bar;
	}
}
