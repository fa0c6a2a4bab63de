/*
 * Carries a rendered map back to the caller as settable fields with no logic: each setter stores
 * its argument by reference and each getter returns it unchanged. Fields that a producer does not
 * set stay null, 0 or false. A reader must therefore check for null and test the runtime type of
 * imageData before using them.
 */
package oracle.lbs.mapcommon;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * The result of rendering a map request: the image or its data in the requested format, the data
 * window and its transform to the image, the themes drawn, the UTF grid and the status.
 */
public class MapResponse implements Serializable
{
  /**
   * Fixed by hand, so serialization compares this value instead of a computed class hash.
   */
  static final long serialVersionUID = 1L;

  /** the image format code of the request (see MapRequest) */
  private int imageFormat;
  /** the map image */
  private Image image;
  /** the map as the format delivers it: the image URL (String), its bytes (byte[] or ByteArrayOutputStream) or SVG text (StringBuffer) */
  private Object imageData;
  /** the data window drawn: minX, minY, maxX, maxY */
  private double[] MBR;
  /** the SRID of the data window */
  private int SRID;
  /** the rotation of the map in degrees */
  private double rotation;
  /** the error code of the rendering, "OK" or empty when none */
  private String status;
  /** the themes drawn */
  private String[] themeNames;
  /** data to device coordinates */
  private AffineTransform affineTransform;
  /** the projection parameters of a projected map */
  private double[] mapProjectionParams;
  /** the image size in pixels */
  private Dimension deviceSize;
  /** the UTF grid of the map, when the request asked for one */
  private String UTFGridPack;
  /** whether the map is a tile of a client-side tile layer */
  private boolean isClientTile;

  public void setImageFormat(int imageFormat)
  {
    this.imageFormat = imageFormat;
  }

  public int getImageFormat()
  {
    return imageFormat;
  }

  public void setImage(Image image)
  {
    this.image = image;
  }

  public Image getImage()
  {
    return image;
  }

  public void setImageData(Object imageData)
  {
    this.imageData = imageData;
  }

  /**
   * Declared as Object because the format decides which kind is stored; callers must test the type
   * with instanceof before casting.
   */
  public Object getImageData()
  {
    return imageData;
  }

  public void setMBR(double[] MBR)
  {
    this.MBR = MBR;
  }

  /**
   * Returns the stored array itself, so a caller that changes it changes the response.
   */
  public double[] getMBR()
  {
    return MBR;
  }

  public void setSRID(int SRID)
  {
    this.SRID = SRID;
  }

  public int getSRID()
  {
    return SRID;
  }

  public void setRotation(double rotation)
  {
    this.rotation = rotation;
  }

  public double getRotation()
  {
    return rotation;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public String getStatus()
  {
    // Null when never set, besides the OK and empty cases.
    return status;
  }

  public void setThemeNames(String[] themeNames)
  {
    this.themeNames = themeNames;
  }

  public String[] getThemeNames()
  {
    return themeNames;
  }

  public void setAffineTransform(AffineTransform affineTransform)
  {
    this.affineTransform = affineTransform;
  }

  public AffineTransform getAffineTransform()
  {
    // The transform is mutable and handed out as stored, so callers should copy it before changing
    // it.
    return affineTransform;
  }

  public void setMapProjectionParams(double[] mapProjectionParams)
  {
    this.mapProjectionParams = mapProjectionParams;
  }

  public double[] getMapProjectionParams()
  {
    return mapProjectionParams;
  }

  public void setDeviceSize(Dimension deviceSize)
  {
    this.deviceSize = deviceSize;
  }

  public Dimension getDeviceSize()
  {
    return deviceSize;
  }

  public void setUTFGridPack(String UTFGridPack)
  {
    this.UTFGridPack = UTFGridPack;
  }

  public String getUTFGridPack()
  {
    return UTFGridPack;
  }

  public void setIsClientTile(boolean isClientTile)
  {
    this.isClientTile = isClientTile;
  }

  /**
   * Reads the flag written by setIsClientTile; nothing derives it from imageFormat or the other
   * fields.
   */
  public boolean isIsClientTile()
  {
    return isClientTile;
  }
}
