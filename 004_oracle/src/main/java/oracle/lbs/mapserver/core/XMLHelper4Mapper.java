package oracle.lbs.mapserver.core;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Logger;
import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapDefinition;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.MapBounds;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;
import oracle.sdovis.gml.GML;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns map request XML into a MapRequest.
 */
public class XMLHelper4Mapper {
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

  public static boolean allowInputAddress = false;

  public static MapRequest convert(Document domDoc, MPHttpServletRequest request) throws OMSException {
    Node root = domDoc.getElementsByTagName("map_request").item(0);
    return convert(root, request);
  }

  public static MapRequest convertUTFGridRequest(Document domDoc, MPHttpServletRequest request) throws OMSException {
    Node root = domDoc.getElementsByTagName("utfgrid_request").item(0);
    return convertUTFGridRequest(root, request);
  }

  public static MapRequest convertUTFGridRequest(Node root, MPHttpServletRequest request) throws OMSException {
    MapRequest cr = new MapRequest();
    try {
      // parse attributes of the root
      parseRootAttributes_UTFGridRequest(root, cr);

      return cr;
    } catch (Exception e) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00018"), e);
    }
  }

  public static MapRequest convert(Node root, MPHttpServletRequest request) throws OMSException {
    MapRequest cr = new MapRequest();
    try {
      // parse request attributes
      parseRootAttributes(root, cr);
      String dataSrc = cr.getMapDataSource();
      
      NodeList nl = root.getChildNodes();
      ArrayList geoFeatures = null;
      for (int i = 0; i < nl.getLength(); i++) {
        Node nd = nl.item(i);
        String tn = nd.getNodeName().toUpperCase();
        if (tn.equals("CENTER")) {
          // center
          cr.setQueryWindow(null); // clear any previous
          NamedNodeMap map2 = nd.getAttributes();
          boolean validScale = false; // Will be true if valid SCALE is found.
          double size = 0;
          long mapScale = Long.MAX_VALUE;
          // SIZE takes precedence over SCALE.
          // If SIZE is not found, try SCALE.
          if (map2.getNamedItem("size") == null) {
            // CENTER has NO attribute named SIZE
            if (map2.getNamedItem("scale") != null) {
              try {
                mapScale = Long.valueOf(map2.getNamedItem("scale").getNodeValue()).longValue();
                cr.setMapScale(Math.abs(mapScale));
                validScale = true;
              } catch (Exception e) {
                log.info("Invalid scale value. Scale ignored.");
                validScale = false;
              }
            }
            if (validScale == false) {
              throw new OMSException(MSBundle.getMsg("MAPVIEWER-00108"));
            }
          }

          if (validScale == false) {
            size = Double.valueOf(map2.getNamedItem("size").getNodeValue()).doubleValue();

            if (size <= 0.0) {
              throw new OMSException(MSBundle.getMsg("MAPVIEWER-00109"));
            }

            cr.setSize(size);
          }

          NodeList nnl = nd.getChildNodes();
          Node fc = null;
          for (int j = 0; j < nnl.getLength(); j++) {
            if (nnl.item(j).getNodeName().trim().equalsIgnoreCase("geofeature"))
              fc = nnl.item(j);
          }

          if (fc == null || !fc.getNodeName().trim().equalsIgnoreCase("geofeature"))
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00107") + " fc = " + (fc == null ? "null" : "empty"));
          
          GeoFeature f = parseGeoFeature(fc, dataSrc);
          if (f == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00101"));
          if (f.getGeometry() == null && f.getAddress() != null) {
            // only feature id and/or address
            cr.setCenter(f);
          } else if (f.getGeometry() != null) {
            JGeometry  geom  = f.getGeometry();
            double[] mbr = geom.getMBR();
            double cx = (mbr[0] + mbr[2])/2.0;
            double cy = (mbr[1] + mbr[3])/2.0;
            int    srid = geom.getSRID();
            cr.setCenterAndSize(cx, cy, size);
            if (validScale == false)
              cr.setMapBounds(new MapBounds(cx, cy, size, srid));
            else
              cr.setMapBounds(new MapBounds(cx, cy, mapScale, srid));
          }

          // keep the center feature if it has a render style and a geometry
          if (f.getRenderStyleName() != null && f.getGeometry() != null) {
            if (geoFeatures == null) {
              geoFeatures = new ArrayList(64);
            }
            geoFeatures.add(f);
          }
        } else if (tn.equals("BOX")) {
          // query window
          cr.setCenter(null); // clear previous centering settings.
          cr.setSize(0.0);
          
          JGeometry geom = GML.fromNodeToEnvelope(nd);
          double[] mbr = geom.getMBR();
          if (mbr == null)
            throw new OMSException(MSBundle.getMsg("MAPVIEWER-00102"));

          boolean preserveAspect = false;
          NamedNodeMap map2 = nd.getAttributes();
          String aspect = null;

          if (map2.getNamedItem("preserve_aspect_ratio") != null)
            aspect = map2.getNamedItem("preserve_aspect_ratio").getNodeValue();
          if (aspect != null && aspect.trim().equalsIgnoreCase("true"))
            preserveAspect = true;

          cr.setQueryWindow(mbr[0], mbr[1], mbr[2], mbr[3]);
          cr.setMapBounds(new MapBounds(mbr[0], mbr[1], mbr[2], mbr[3], geom.getSRID(), preserveAspect));
        } else if (tn.equals("SRS")) {
          cr.setSRS(nd.getTextContent());
        } else if (tn.equals("GEOFEATURE")) {
          GeoFeature f = parseGeoFeature(nd, dataSrc);
          if (f != null) {
            if (geoFeatures == null) {
              geoFeatures = new ArrayList(64);
            }
            geoFeatures.add(f);
          }
        } else if (tn.equals("THEMES")) {
          parseThemes(nd, cr);
        } else if (tn.equals("LEGEND")) {
          // if there are multiple legends, only the last one will be used.
          cr.setLegend(parseMapLegend(nd));
        } else if (tn.equals("SCALE_BAR")) {
          cr.setScaleBar(parseScaleBar(nd));
        } else if (tn.equals("STYLES")) {
          parseDynamicStyles(nd, cr);
        } else if (tn.equals("IDENTIFY")) {
          parseThemeIdentify(nd, cr);
        } else if (tn.equals("NS_DATA_PROVIDER")) {
          parseNsDp(nd, cr, request);
        } else if (tn.equals("THEME_MODIFIERS")) {
          parseThemeModifiers(nd, cr);
        } else if (tn.equals("NORTH_ARROW")) {
          cr.setNorthArrow(parseNorthArrow(nd));
        }
      }
      parseBoundingThemes(root, cr);
      
      if (cr.getCenter() == null && cr.getQueryWindow() == null)
        log.info("no center or box specified in map request.");

      if (geoFeatures != null && geoFeatures.size() > 0) {
        cr.setGeoFeatures((GeoFeature[]) geoFeatures.toArray(new GeoFeature[geoFeatures.size()]));
        geoFeatures = null;
      }
    } catch (Exception e) {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-00018"), e);
    }
    
    if (cr.isClientTileRequest()) {
      MapBounds bnd = cr.getMapBounds();
      if (bnd != null) {
        cr.setSRID(bnd.getSrid());
      }
    }
    return cr;
  }

  public static void parseRootAttributes(Node root, MapRequest cr) throws Exception {
    NamedNodeMap map = root.getAttributes();
    if (map.getNamedItem("title") != null)
        cr.setTitle(map.getNamedItem("title").getNodeValue());
    if (map.getNamedItem("title_style") != null)
        cr.setTitleStyleName(map.getNamedItem("title_style").getNodeValue());
    if (map.getNamedItem("footnote") != null)
        cr.setFootnote(map.getNamedItem("footnote").getNodeValue());
    if (map.getNamedItem("footnote_style") != null)
        cr.setFootnoteStyleName(map.getNamedItem("footnote_style").getNodeValue());
    if (map.getNamedItem("srid") != null)
        cr.setSRID((int) Double.parseDouble(map.getNamedItem("srid").getNodeValue()));

    // map sizes
    if (map.getNamedItem("width") != null && map.getNamedItem("height") != null) {
      int width = (int) Double.parseDouble(map.getNamedItem("width").getNodeValue());
      int height = (int) Double.parseDouble(map.getNamedItem("height").getNodeValue());

      if (width <= 0 || height <= 0) {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00110"));
      }

      cr.setDeviceSize(new Dimension(width, height));
    }

    if (map.getNamedItem("width_height_unit") != null) {
      String sizeUnit = map.getNamedItem("width_height_unit").getNodeValue();
      if (SRS.getDistanceUnitList().get(sizeUnit.toUpperCase()) == null) {
        log.warning("Invalid device size unit [" + sizeUnit + "]. Ignored.");
        cr.setDeviceSizeUnit(null);
      } else {
        cr.setDeviceSizeUnit(sizeUnit);
      }
    }

    if (map.getNamedItem("dpi") != null) {
      int dpi = 0;
      try {
        dpi = Integer.parseInt(map.getNamedItem("dpi").getNodeValue());
        if (dpi <= 0) {
          log.warning("Invalid DPI value [" + dpi + "]. Ignored.");
          cr.setDeviceDPI(0);
        } else {
          cr.setDeviceDPI(dpi);        
        }
      } catch (Exception e) {
        // Ignore
      }
    }

    if (map.getNamedItem("keepthemesorder") != null) {
      try {
        String bv = map.getNamedItem("keepthemesorder").getNodeValue().trim();
        if ("TRUE".equalsIgnoreCase(bv))
          cr.setKeepThemesOrder(true);
        else
          cr.setKeepThemesOrder(false);
      } catch (Exception ex) {
        log.warning("invalid keep theme orders setting.");
        cr.setKeepThemesOrder(false);
      }
    }

    if (map.getNamedItem("grid_id") != null) {
      cr.setUTFGridID(map.getNamedItem("grid_id").getNodeValue());
    }

    int res = 4;
    if (map.getNamedItem("grid_res") != null) {
      int curRes = -1;
      try {
        curRes = Integer.parseInt(map.getNamedItem("grid_res").getNodeValue());
      } catch (Exception e) {
        log.warning("Invalide UTFGrid resolution.");
      }

      if (curRes > 0) {
        res = curRes;
      }
    }
    cr.setUTFGridResolution(res);

    if (map.getNamedItem("transparent") != null) {
      try {
        String bv = map.getNamedItem("transparent").getNodeValue().trim();
        if ("TRUE".equalsIgnoreCase(bv))
          cr.setBgTransparent(true);
        else
          cr.setBgTransparent(false);
      } catch (Exception ex) {
        log.warning("invalid transparent setting.");
        cr.setBgTransparent(false);
      }
    }

    if (map.getNamedItem("rotation") != null) {
      double rotation = 0.0;
      String rot = map.getNamedItem("rotation").getNodeValue().trim();
      try {
        rotation = Double.parseDouble(rot);
      } catch (Exception e) {
        log.warning("Invalid map rotation value. Ignored.");
        rotation = 0.0;
      }
      cr.setRotation(rotation);
    }

    // image format
    if (map.getNamedItem("format") != null) {
      final String imageT = map.getNamedItem("format").getNodeValue().toUpperCase();
      if (imageT.equals("GIF"))
        cr.setImageFormat(1);
      else if (imageT.equals("GIF_URL"))
        cr.setImageFormat(3);
      else if (imageT.equals("PNG_URL"))
        cr.setImageFormat(13);
      else if (imageT.equals("PNG_STREAM"))
        cr.setImageFormat(14);
      else if (imageT.equals("PNG8_URL"))
        cr.setImageFormat(25);
      else if (imageT.equals("PNG8_STREAM"))
        cr.setImageFormat(26);
      else if (imageT.equals("SMART"))
        cr.setImageFormat(101);
      else if (imageT.equals("SMART_COMPRESSED"))
        cr.setImageFormat(102);
      else if (imageT.equals("GIF_STREAM"))
        cr.setImageFormat(7);
      else if (imageT.equals("GIF_IMAGE"))
        cr.setImageFormat(7);
      else if (imageT.equals("JAVA_IMAGE"))
        cr.setImageFormat(0);
      else if (imageT.equals("JAVA_IMAGE_COMPRESSED"))
        cr.setImageFormat(9);
      else if (imageT.equals("BMP"))
        cr.setImageFormat(2);
      else if (imageT.equals("JPEG_URL") || imageT.equals("JPG_URL"))
        cr.setImageFormat(21);
      else if (imageT.equals("JPEG_STREAM") || imageT.equals("JPG_STREAM"))
        cr.setImageFormat(22);
      else if (imageT.equals("SVG_URL"))
        cr.setImageFormat(15);
      else if (imageT.equals("SVGZ_URL"))
        cr.setImageFormat(27);
      else if (imageT.equals("SVG_STREAM"))
        cr.setImageFormat(16);
      else if (imageT.equals("SVGZ_STREAM"))
        cr.setImageFormat(28);
      else if (imageT.equals("SVGTINY_URL"))
        cr.setImageFormat(17);
      else if (imageT.equals("SVGTINY_STREAM"))
        cr.setImageFormat(18);
      else if (imageT.equals("BMP_URL"))
        cr.setImageFormat(4);
      else if (imageT.equals("FLASH_XML"))
        cr.setImageFormat(10);
      else if (imageT.equals("PDF_URL"))
        cr.setImageFormat(51);
      else if (imageT.equals("PDF_STREAM"))
        cr.setImageFormat(53);
      else if (imageT.equals("BUFFERED_IMAGE"))
        cr.setImageFormat(29);
      else {
        log.warning("unknown image format in map request. using GIF_URL.");
        cr.setImageFormat(3);
      }
    } else {
      //if no such parameter is present format defaults to GIF_URL
      cr.setImageFormat(3);
    }

    // datasource is required
    if (map.getNamedItem("datasource") == null)
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-00021"));
    
    String mapDataSource = map.getNamedItem("datasource").getNodeValue();
    cr.setMapDefinition(new MapDefinition());
    cr.getMapDefinition().setMapDataSource(mapDataSource);
 
    // basemap
    if(map.getNamedItem("basemap") != null )
    {
       String baseMap = map.getNamedItem("basemap").getNodeValue();
       cr.getMapDefinition().setBaseMap(baseMap);
    }
    
    // wraparound
    if (map.getNamedItem("wraparound") != null) {
      String wrapAround = map.getNamedItem("wraparound").getNodeValue();
      cr.setWrapAround(wrapAround.toUpperCase().equals("TRUE"));
    }

    // WMS support
    // wms service and parameters.
    if (map.getNamedItem("service") != null) {
      String serviceType = map.getNamedItem("service").getNodeValue();
      if (serviceType != null && serviceType.equalsIgnoreCase("getfeatureinfo")) {
        // get feature info stuff
        cr.setServiceType(serviceType);
        if (map.getNamedItem("infoformat") != null) {
          String infoformat = map.getNamedItem("infoformat").getNodeValue();
          if (infoformat != null) {
            cr.setInfoFormat(infoformat);
          } else {
            log.warning("infoformat is not specified; set it to \"text/xml\"");
            cr.setInfoFormat("TEXT/XML");
          }
        } else {
          log.warning("infoformat is not specified; set it to \"text/xml\"");
          cr.setInfoFormat("TEXT/XML");
        }
        if (map.getNamedItem("childlayer") != null) {
          String childlayer = map.getNamedItem("childlayer").getNodeValue();
          if (childlayer != null && childlayer.length() > 0) {
            cr.setChildLayer(childlayer);
          }
        }
      }
    }

    if (map.getNamedItem("antialiase") != null) {
      if (map.getNamedItem("antialiase").getNodeValue().toUpperCase().equals("TRUE"))
          cr.setAntiAliasing(true);
    } else if (map.getNamedItem("antialiasing") != null) {
      if (map.getNamedItem("antialiasing").getNodeValue().toUpperCase().equals("TRUE"))
          cr.setAntiAliasing(true);
    }

    if (map.getNamedItem("istilereq") != null) {
      cr.setIsTileRequest("TRUE".equalsIgnoreCase(map.getNamedItem("istilereq").getNodeValue()));
    }

    if (map.getNamedItem("isclienttilereq") != null) {
      cr.setIsClientTileRequest("TRUE".equalsIgnoreCase(map.getNamedItem("isclienttilereq").getNodeValue()));
    }

    if (map.getNamedItem("bgcolor") != null) {
      Integer i = Integer.decode(map.getNamedItem("bgcolor").getNodeValue());
      cr.setBackgroundColor(new Color(i.intValue()));
    } else if (cr.isTileRequest() && cr.isBgTransparent()) {
      // If it is a tile request and transparent is specified to true, 
      // then the default APP background color is transparent.
      cr.setBackgroundColor(null);
    }
    
    if (map.getNamedItem("bgimage") != null) {
      String bgImageURL = map.getNamedItem("bgimage").getNodeValue();
      log.finest("Background image url: " + bgImageURL);
      cr.setBackgroundImageURL(bgImageURL);
    }

    if (map.getNamedItem("bgimage2") != null) {
      String bgImageURL2 = map.getNamedItem("bgimage2").getNodeValue();
      cr.setBackgroundImageURL2(bgImageURL2);
    }

    if (map.getNamedItem("fgimage") != null) {
      String fgImageURL = map.getNamedItem("fgimage").getNodeValue();
      cr.setForegroundImageURL(fgImageURL);
    }
    
    if (map.getNamedItem("mapfilename") != null) {
      String fileName = map.getNamedItem("mapfilename").getNodeValue();
      cr.setMapFileName(fileName);
    }

    if (map.getNamedItem("imagescaling") != null) {
      if (map.getNamedItem("imagescaling").getNodeValue().toUpperCase().equals("FALSE"))
          cr.setImageScaling(false);
    }

    if (map.getNamedItem("use_cached_basemap") != null) {
      cr.setUseCachedBaseMap("true".equalsIgnoreCase(map.getNamedItem("use_cached_basemap").getNodeValue()));
    }

    if (map.getNamedItem("snap_to_cache_scale") != null) {
      cr.setSnapToCachedZoomLevel("true".equalsIgnoreCase(map.getNamedItem("snap_to_cache_scale").getNodeValue()));
    }
    
    if (map.getNamedItem("snap_to_tile_scale") != null) {
      cr.setSnapToCachedZoomLevel("true".equalsIgnoreCase(map.getNamedItem("snap_to_tile_scale").getNodeValue()));
    }
    
    cr.setDisableMapPieces(false);
    if (map.getNamedItem("disablemappieces") != null) {
      boolean disable = false;
      try {
        if ("TRUE".equalsIgnoreCase(map.getNamedItem("disablemappieces").getNodeValue())) {
          cr.setDisableMapPieces(true);
        }
      } catch (Exception e) {
        ;
      }
    }

    if (map.getNamedItem("tilelabeling") != null) {
      cr.setTileLabeling("TRUE".equalsIgnoreCase(map.getNamedItem("tilelabeling").getNodeValue()));
    }

    if (map.getNamedItem("lang") != null) {
      String lang = map.getNamedItem("lang").getNodeValue();
      //LanguageCheck
      if (lang.length() > 5) {
        log.warning("XML map request contains invalid 'lang' attribute.");
      } else {
        cr.setUserLanguage(lang);
      }
    }

    // SVG request parameters
    if (cr.isSVGRequest()) {
      if (map.getNamedItem("zoomlevels") != null) {
        try {
          cr.setSVGZoomLevels((int) Double.parseDouble(map.getNamedItem("zoomlevels").getNodeValue()));
        } catch (Exception e) {
          ;
        }
      }

      if (map.getNamedItem("zoomfactor") != null) {
        try {
          cr.setSVGZoomFactor(Double.parseDouble(map.getNamedItem("zoomfactor").getNodeValue()));
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("zoomratio") != null) {
        try {
          cr.setSVGInitScale(Double.parseDouble(map.getNamedItem("zoomratio").getNodeValue()));
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("navbar") != null) {
        try {
          cr.setSVGNavigationBar(map.getNamedItem("navbar").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("infoon") != null) {
        try {
          cr.setShowSVGInfo(map.getNamedItem("infoon").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("svginfofont") != null) {
        try {
          cr.setSVGInfoFont(map.getNamedItem("svginfofont").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("onclick") != null) {
        try {
          cr.setSVGOnClick(map.getNamedItem("onclick").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      
      if (map.getNamedItem("onmousemove") != null) {
        try {
          cr.setSVGOnMouseMove(map.getNamedItem("onmousemove").getNodeValue());
        } catch (Exception e) {
          ;
        }
      }
      if (cr.getImageFormat() == 16 &&
          map.getNamedItem("svgfragmenttype") != null) {
        cr.setSVGType(map.getNamedItem("svgfragmenttype").getNodeValue());
      }

      if (map.getNamedItem("devicecoord") != null) {
        cr.setSVGInDevCoordSys(map.getNamedItem("devicecoord").getNodeValue());
      }

      if (map.getNamedItem("rasterbasemap") != null) {
        cr.setRenderRasterBaseMapInSVG("true".equalsIgnoreCase(map.getNamedItem("rasterbasemap").getNodeValue()));
      }

      // Rectangle & Polygon select events
      if (map.getNamedItem("onrectselect") != null) {
        cr.setOnRectangleSelect(map.getNamedItem("onrectselect").getNodeValue());
      }
      if (map.getNamedItem("onpolyselect") != null) {
        cr.setOnPolygonSelect(map.getNamedItem("onpolyselect").getNodeValue());
      }
    }

    // application ID
    if (map.getNamedItem("applicationID") != null) {
      log.finest("Application ID: " + map.getNamedItem("applicationID").getNodeValue());
    }
  }
}
