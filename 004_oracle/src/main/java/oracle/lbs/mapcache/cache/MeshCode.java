package oracle.lbs.mapcache.cache;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.StringTokenizer;

import oracle.lbs.mapcache.config.CoordinateSystem;
import oracle.lbs.mapcache.config.ZoomLevelDefinition;
import oracle.mapviewer.share.OMSException;

/**
 * This is a mesh code used by mapcache engine. The mesh code contains mesh X,
 * Y and the level. The mesh level can be calculated from the mesh length. If
 * it is in upper level, the mesh is indeed an array of mesh. Hence a 
 * determination of the mesh code's effective L.L. location depends on whether
 * it is a upper level or not. If it is upper level, its L.L. is the L.L. of
 * the first child mesh, otherwise it equals itself.
 */
public class MeshCode {
  
  /**
   * Selects how the mesh code string is formatted: per-level factor pairs for TREE_MESH, or a
   * row/column pair for FLAT_MESH.
   */
  public static final int TREE_MESH = 1;
  public static final int FLAT_MESH = 2;
  
  /* these are the base-20 mesh code factors of a mesh, one entry per level,
  ** starting with the coarsest level.
  */
  int[] xFactors = null;
  int[] yFactors = null;
  long meshX = 0;
  long meshY = 0;
  Rectangle2D boundingBox = null;
  private String meshCodeString = null;
  ZoomLevelDefinition zoomLevelDef = null;
  
  /* this mesh is in upper level of fine grid or not */
  boolean isUpperLevel = false;
  private boolean outSideBound = false;
  private int meshOption = TREE_MESH;
  
  protected MeshCode() {
    
  }
  
  /**
   * Create an mesh code from a mesh code string.
   * 
   * @param zoomLevelDef a ZoomLevelDefinition object.
   * @param meshCode  a string represents the mesh code.
   * @param option    mesh option, such as TREE_MESH or FLAT_MESH
   * @throws OMSException
   */
  public MeshCode(ZoomLevelDefinition zoomLevelDef, String meshCode, int option) throws OMSException {
    this.zoomLevelDef = zoomLevelDef;
    this.meshOption = option;
    
    
    // Tokens alternate X factor then Y factor, coarsest level first, so "3_1/7_2" gives X factors
    // {3,7} and Y factors {1,2}.
    StringTokenizer st = new StringTokenizer(meshCode, "_/ ");
    int count = st.countTokens();
    if (count/2 != zoomLevelDef.meshCodeLength) {
      throw new OMSException("Invalid mesh code:" + meshCode);
    }
    
    xFactors = new int[count/2];
    yFactors = new int[count/2];
    meshX = 0;
    meshY = 0;
    for (int i = 0; i < count/2; i++) {
      try {
        String s = st.nextToken().trim();
        xFactors[i] = Integer.parseInt(s);
        // Base-20 accumulation: X factors {3,7} give meshX = 3*20 + 7 = 67.
        meshX = meshX * 20 + xFactors[i];
        s = st.nextToken().trim();
        yFactors[i] = Integer.parseInt(s);
        meshY = meshY * 20 + yFactors[i];
      } catch (Exception e) {
        e.printStackTrace();
        throw new OMSException("Invalid mesh code.", e);
      }
    }
    // An out-of-range mesh is only flagged; its string and bounding box are still built.
    if (meshX < zoomLevelDef.minMeshX || meshY < zoomLevelDef.minMeshY ||
        meshX > zoomLevelDef.maxMeshX || meshY > zoomLevelDef.maxMeshY) {
      outSideBound = true;
    }
    
    switch (meshOption) {
    case TREE_MESH:
      // isUpperLevel is always false here; the "_U" suffix is added later by setIsUpperLevel.
      meshCodeString = getMeshCodeString(xFactors, yFactors, isUpperLevel);
      break;
    case FLAT_MESH:
      this.meshCodeString = getMeshCodeString(meshX, meshY, isUpperLevel);
      break;
    }
    setBoundingBox();
  }
  
  
  /**
   * Create a mesh with mesh X and mesh Y. The mesh code string will be constructed from 
   * the mesh X and mesh Y. 
   * 
   * @param zoomLevelDef a ZoomLevelDefinition object.
   * @param mx  a long is the mesh X number.
   * @param my  a long is the mesh Y number.
   */
  public MeshCode(ZoomLevelDefinition zoomLevelDef, long mx, long my, int option) {
    this.zoomLevelDef = zoomLevelDef;
    this.meshX = mx;
    this.meshY = my;
    this.meshOption = option;
    
    if (mx <zoomLevelDef.minMeshX || my < zoomLevelDef.minMeshY ||
        mx > zoomLevelDef.maxMeshX || my > zoomLevelDef.maxMeshY) {
      outSideBound = true;
    }
    
    switch (meshOption) {
      case TREE_MESH:
        this.xFactors = new int[zoomLevelDef.meshCodeLength];
        yFactors = new int[zoomLevelDef.meshCodeLength];
        long tx, ty;
        // Peels off base-20 digits from the least significant end, filling the array from the
        // back, so meshX 67 with length 2 gives {3,7}.
        for (int i = 0; i < xFactors.length; i++) {
          tx = mx / 20;
          xFactors[xFactors.length-1-i] = (int)(mx % 20);
          mx = tx;
        }
        
        for (int i = 0; i < yFactors.length; i++) {
          ty = my / 20;
          yFactors[yFactors.length-1-i] = (int) (my % 20);
          my = ty;
        }
        this.meshCodeString = getMeshCodeString(xFactors, yFactors, isUpperLevel);
        break;
      case FLAT_MESH:
        // Unlike the TREE_MESH branch, mx and my are not modified before this point, so they are
        // still the mesh X and Y.
        this.meshCodeString = getMeshCodeString(mx, my, isUpperLevel);
        break;
    }
    setBoundingBox();
  }
  
  /**
   * Create a mesh for the specified location. This constructor will construct 
   * the mesh code string and mesh X,Y from the given location. 
   * 
   * @param zoomLevelDef a ZoomLevelDefinition object.
   * @param x  a double is the location X.
   * @param y  a double is the location Y.
   */
  public MeshCode(ZoomLevelDefinition zoomLevelDef, double x, double y, int option) {
    // Math.floor sends points below or left of the origin to negative indices instead of
    // truncating them to 0. For example, x = minX + 2.5 * tileWidth gives mesh X 2.
    this(zoomLevelDef,
         (long)Math.floor((x-zoomLevelDef.coordinateSystem.minX)/zoomLevelDef.tileWidth),
         (long)Math.floor((y-zoomLevelDef.coordinateSystem.minY)/zoomLevelDef.tileHeight),option);
  }
  

  /**
   * This method gets the mesh code of the upper level mesh. 
   * 
   * @return  a MeshCode instance that is the upper level mesh.
   */
  public MeshCode getUpperLevelMeshCode() {
    // Rounds down to a multiple of the factor, so the result is the first (lower-left) child of
    // the block. For example, meshX 67 with factor 4 gives 64.
    MeshCode newCode = new MeshCode(zoomLevelDef,
                (long)Math.floor(meshX / zoomLevelDef.upperLevelXFactor) * zoomLevelDef.upperLevelXFactor,
                (long)Math.floor(meshY / zoomLevelDef.upperLevelYFactor) * zoomLevelDef.upperLevelYFactor,
                meshOption);
    // This must follow construction: it appends "_U" and widens the bounding box to the whole
    // block.
    newCode.setIsUpperLevel(true);
    return newCode;
  }
  
  public String getMeshCodeString() {
    return this.meshCodeString;
  }
  
  /**
   * This method returns the zoom level of a mesh code starting from 0.
   * 
   * @return an integer. 
   */
  public int getMeshLevel() {
    // Requires xFactors, which only the mesh-string constructor and the TREE_MESH option set.
    return xFactors.length - 1;
  }
  
  public long getMeshX() {
    return this.meshX;
  }
  
  public long getMeshY() {
    return this.meshY;
  }
  
  /**
   * Is the mesh code outside the range of mesh code from minimum mesh code to maximum mesh code 
   * that is specified in the zoom level definition.
   * @return a boolean is true if the mesh code is outside the zoom level's mesh code range.
   */
  public boolean isOutsideBound() {
    return this.outSideBound;
  }
  
  /**
   * Calculate the bounding box of this mesh code. 
   */
  protected void setBoundingBox() {
    CoordinateSystem coordSys = zoomLevelDef.coordinateSystem;
    
    // The lower-left corner is the origin plus index times tile size. For example, minX 0,
    // tileWidth 10 and meshX 67 give 670.
    double minx = coordSys.minX + zoomLevelDef.tileWidth * meshX;
    double miny = coordSys.minY + zoomLevelDef.tileHeight * meshY;
    
    if (!isUpperLevel)
      boundingBox = new Rectangle2D.Double(minx, miny,
        zoomLevelDef.tileWidth, zoomLevelDef.tileHeight);
    else
      boundingBox = new Rectangle2D.Double(minx, miny,
        zoomLevelDef.tileWidth * zoomLevelDef.upperLevelXFactor,
        zoomLevelDef.tileHeight * zoomLevelDef.upperLevelYFactor);
  }
  
  /**
   * Builds "x_y" per level, joined by File.separator.
   */
  private String getMeshCodeString(int[] xFactors, int[] yFactors, boolean upperLevel) {
    StringBuffer sb = new StringBuffer(xFactors.length*10);
    for (int i=0; i<xFactors.length; i++) {
      sb.append(xFactors[i] + "_" + yFactors[i] + File.separator);
    }
    // Drops the trailing separator; this assumes File.separator is one character.
    sb.delete(sb.length()-1, sb.length()).toString();
    if (upperLevel)
      sb.append("_U");
    return sb.toString();
  }
  
  private String getMeshCodeString(long mx, long my, boolean upperLevel) {
    // Rows count down from maxMeshY, so row 0 is the top row. For example, maxMeshY 99, my 10 and
    // mx 5 give "89" + separator + "5".
    return "" + ((zoomLevelDef.maxMeshY - my)) + File.separator + mx + (upperLevel? "_U":"");
  } 
  
  protected void setIsUpperLevel(boolean upper) {
    this.isUpperLevel = upper;
    if (upper) {
      // The null checks let this run before the string or box exists; setBoundingBox reads the
      // flag when it runs later.
      if (meshCodeString != null) {
        meshCodeString += "_U";
      }
      if (boundingBox != null)
        setBoundingBox();
    }
  }

  /**
   * Return this upper level mesh's children in two dimension array.
   * @return a two dimension MeshCode array that is the array of sub-meshes.
   */
  public MeshCode[][] getChildrenMeshCodes() {
    MeshCode[][] result = null;
    if (this.isUpperLevel) {
      // Indexed [row by Y][column by X]. Children start at this mesh's own X/Y, which is the first
      // child for meshes from getUpperLevelMeshCode. Returns null when this is not an upper-level
      // mesh.
      result = new MeshCode[zoomLevelDef.upperLevelYFactor][zoomLevelDef.upperLevelXFactor];
      for (int i = 0; i < zoomLevelDef.upperLevelYFactor; i++) {
        for (int j = 0; j < zoomLevelDef.upperLevelXFactor; j++) {
          result[i][j] = new MeshCode(zoomLevelDef,
                this.meshX + j, this.meshY + i, meshOption);
        }
      }
    }
    return result;
  }
}
