/*
 * Holds one feature of interest as the FOI server passes it on: its identity and text, position
 * and geometry type, image and highlight sizes, label settings and the styled feature behind it.
 * Every value is set and read on its own through plain accessors. Nothing is checked or derived,
 * so a field that was never set keeps Java's default of null, 0 or false.
 */
package oracle.lbs.foi;

import oracle.sdovis.StyledFeatureI;

/**
 * One feature of interest as the FOI server sends it to the map client: its id, name, description,
 * attributes and URL, its position and geometry type, the size and offsets of its image and label,
 * and the styled feature it was drawn from.
 */
public class FOIData
{
  private String foiId;
  private String foiName;
  private String foiDesc;
  private String foiURL;
  private String foiAttrs;
  private String foiAttrNames;
  private String foiContexts;
  private String foiHtmlMap;
  /**
   * An integer geometry type code; this class stores it without interpreting it.
   */
  private int foiGtype;
  private int foiOpacity;
  /**
   * Boxed so that a feature without a position can keep null here; callers that unbox the getters'
   * results must check for that.
   */
  private Double foiX;
  private Double foiY;
  private String imgURL;
  private int width;
  private int height;
  private int realWidth;
  private int realHeight;
  private int hiliteWidth;
  private int hiliteHeight;
  private int imgOffset;
  private String labelStyle;
  private String nsdpMetadata;
  private String subComponentId;
  private double[] geomBBox;
  private String geometryString;
  /**
   * Kept by reference: changes made to the styled feature elsewhere are seen through this object.
   */
  private StyledFeatureI styledFeature;
  /**
   * Both flags are false until their setters are called.
   */
  private boolean isCluster;
  private boolean hasLabelPoint;
  /** the label's offset from the point, in pixels (x, y) */
  private int[] labelOffset;

  public void setFoiId(String foiId)
  {
    this.foiId = foiId;
  }

  public String getFoiId()
  {
    return foiId;
  }

  public void setFoiName(String foiName)
  {
    this.foiName = foiName;
  }

  public String getFoiName()
  {
    return foiName;
  }

  public void setFoiDesc(String foiDesc)
  {
    this.foiDesc = foiDesc;
  }

  public String getFoiDesc()
  {
    return foiDesc;
  }

  public void setFoiURL(String foiURL)
  {
    this.foiURL = foiURL;
  }

  public String getFoiURL()
  {
    return foiURL;
  }

  public void setFoiAttrs(String foiAttrs)
  {
    this.foiAttrs = foiAttrs;
  }

  public String getFoiAttrs()
  {
    return foiAttrs;
  }

  public void setFoiAttrNames(String foiAttrNames)
  {
    this.foiAttrNames = foiAttrNames;
  }

  public String getFoiAttrNames()
  {
    return foiAttrNames;
  }

  public void setFoiContexts(String foiContexts)
  {
    this.foiContexts = foiContexts;
  }

  public String getFoiContexts()
  {
    return foiContexts;
  }

  public void setFoiHtmlMap(String foiHtmlMap)
  {
    this.foiHtmlMap = foiHtmlMap;
  }

  public String getFoiHtmlMap()
  {
    return foiHtmlMap;
  }

  public void setFoiGtype(int foiGtype)
  {
    this.foiGtype = foiGtype;
  }

  public int getFoiGtype()
  {
    return foiGtype;
  }

  public void setFoiOpacity(int foiOpacity)
  {
    this.foiOpacity = foiOpacity;
  }

  public void setFoiX(Double foiX)
  {
    this.foiX = foiX;
  }

  public Double getFoiX()
  {
    return foiX;
  }

  public void setFoiY(Double foiY)
  {
    this.foiY = foiY;
  }

  public Double getFoiY()
  {
    return foiY;
  }

  public void setImgURL(String imgURL)
  {
    this.imgURL = imgURL;
  }

  /**
   * The getter is spelled getImgUrl while the setter is setImgURL; both use the one field imgURL.
   */
  public String getImgUrl()
  {
    return imgURL;
  }

  public void setWidth(int width)
  {
    this.width = width;
  }

  public int getWidth()
  {
    return width;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public int getHeight()
  {
    return height;
  }

  public void setRealWidth(int realWidth)
  {
    this.realWidth = realWidth;
  }

  public int getRealWidth()
  {
    return realWidth;
  }

  public void setRealHeight(int realHeight)
  {
    this.realHeight = realHeight;
  }

  public int getRealHeight()
  {
    return realHeight;
  }

  public int getHiliteWidth()
  {
    return hiliteWidth;
  }

  public int getHiliteHeight()
  {
    return hiliteHeight;
  }

  public void setHiliteWidth(int w)
  {
    hiliteWidth = w;
  }

  public void setHiliteHeight(int h)
  {
    hiliteHeight = h;
  }

  public int getImgOffset()
  {
    return imgOffset;
  }

  public void setLabelStyle(String labelStyle)
  {
    this.labelStyle = labelStyle;
  }

  public String getLabelStyle()
  {
    return labelStyle;
  }

  public void setNsdpMetadata(String nsdpMetadata)
  {
    this.nsdpMetadata = nsdpMetadata;
  }

  public String getNsdpMetadata()
  {
    return nsdpMetadata;
  }

  public void setSubComponentId(String subComponentId)
  {
    this.subComponentId = subComponentId;
  }

  public String getSubComponentId()
  {
    return subComponentId;
  }

  public double[] getGeomBBox()
  {
    return geomBBox;
  }

  public String getGeometryString()
  {
    return geometryString;
  }

  public void setStyledFeature(StyledFeatureI styledFeature)
  {
    this.styledFeature = styledFeature;
  }

  public StyledFeatureI getStyledFeature()
  {
    return styledFeature;
  }

  public void setIsCluster(boolean isCluster)
  {
    this.isCluster = isCluster;
  }

  public boolean isCluster()
  {
    return isCluster;
  }

  public void setHasLabelPoint(boolean hasLabelPoint)
  {
    this.hasLabelPoint = hasLabelPoint;
  }

  public boolean hasLabelPoint()
  {
    return hasLabelPoint;
  }

  public void setLabelOffset(int x, int y)
  {
    this.labelOffset = new int[]{x, y};
  }

  public int[] getLabelOffset()
  {
    return labelOffset;
  }
}
