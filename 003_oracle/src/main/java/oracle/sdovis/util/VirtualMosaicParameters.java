package oracle.sdovis.util;

import java.util.ArrayList;

import oracle.mapviewer.share.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * VirtualMosaicParameters is a utility class that represents all parameters
 * related to GeoRaster virtual mosaic.
 */

public class VirtualMosaicParameters {
  /******************** Various Virtual Mosaic Constants ********************/
  
  public static String COLORBALANCE_NONE              = "NONE";
  public static String COLORBALANCE_LINEARSTRETCHING  = "LINEARSTRETCHING";
  public static String COLORBALANCE_NORMALIZATION     = "NORMALIZATION";

  public static String COMMONPOINTRULE_START = "START";
  public static String COMMONPOINTRULE_END   = "END";
  public static String COMMONPOINTRULE_LATEST  = "LATEST";
  public static String COMMONPOINTRULE_OLDEST  = "OLDEST";
  public static String COMMONPOINTRULE_CTC   = "CTC";
  public static String COMMONPOINTRULE_HIGH  = "HIGH";
  public static String COMMONPOINTRULE_LOW   = "LOW";
  public static String COMMONPOINTRULE_AVERAGE   = "AVERAGE";
  public static String COMMONPOINTRULE_HIGHRES   = "HIGHRES";

  public static String RESAMPLING_NN          = "NN";
  public static String RESAMPLING_BILINEAR    = "BILINEAR";
  public static String RESAMPLING_BIQUADRATIC = "BIQUADRATIC";
  public static String RESAMPLING_CUBIC       = "CUBIC";   
  public static String RESAMPLING_AVERAGE4    = "AVERAGE4";
  public static String RESAMPLING_AVERAGE16   = "AVERAGE16";
  
  private class VirtualMosaicTableDef 
  {
    private String table = null;
    private String georcolumn = null;
    private String queryCondition = null;

    public VirtualMosaicTableDef() {}
  
    public VirtualMosaicTableDef( String table, String column, 
                                  String condition )
    {
      this.table = table;
      this.georcolumn = column;
      this.queryCondition = condition;
    }

    public String getGeoRasterTable() {
      return table;
    }

    public String getGeoRasterColumn() {
      return georcolumn;
    }

    public String getQueryCondition() {
      return queryCondition;
    }
  }

  private ArrayList<VirtualMosaicTableDef> vmMosaicTables = new ArrayList<VirtualMosaicTableDef>();
  private String vmMosaicSQL = null;
  /**
   * These defaults are the values getParametersAsXML leaves out and parseParametersFromNode
   * restores when an attribute is absent, so a default and its omission check must change
   * together.
   */
  private String vmColorBalance = COLORBALANCE_NONE;
  private boolean vmFillGap = true;
  private boolean vmNODATA = false;
  private String vmResampling = RESAMPLING_BILINEAR;
  private double vmResamplingTolerance = 0.5;
  private boolean vmResolutionFilter = true;
  private int vmMinStretchValue = 0;
  private int vmMaxStretchValue = 255;
  private double vmMean = 1.0;
  private double vmStandardDeviation = 1.0;
  private String vmCommonPointRule = COMMONPOINTRULE_START;
  /**
   * Also the fallback setSrid uses for any value of zero or less.
   */
  private int vmSrid = 8307;   
  
  /**
   * Adds a mosaic GeoRaster table.
   * 
   * @param table input mosaic GeoRaster table name.
   * @param column input mosaic GeoRaster column name.
   * @param condition input SQL WHERE condition.
   */
  public void addTable(String table, String column, String condition)
  {
    // A null table or column is ignored without error.
    if(table == null || column == null)
      return;
    
    // A table/column pair already present, compared case-insensitively, is not added again, so the
    // first entry's condition is kept. For example, "IMG" and "img" with the same column count as
    // one table.
    for(int i=0; i<this.vmMosaicTables.size(); i++)
    {
      VirtualMosaicTableDef vm = this.vmMosaicTables.get(i);
      if(vm.getGeoRasterTable().equalsIgnoreCase(table) && 
          vm.getGeoRasterColumn().equalsIgnoreCase(column))
        return;
    }
    
    VirtualMosaicTableDef vmDef = new VirtualMosaicTableDef(table, column, condition);
    this.vmMosaicTables.add(vmDef);
  }

  /**
   * Returns the number of mosaic table.
   *
   * @return number of mosaic table.
   */
  public int getNumberOfTables()
  {
    return this.vmMosaicTables.size();
  }
  
  /**
   * Clears the mosaic tables.
   */
  public void clearTables()
  {
    this.vmMosaicTables.clear();
  }
  
  /**
   * Retrieves the mosaic table name at the specified index.
   * 
   * @param index index.
   * @return mosaic table name.
   */
  public String getTable(int index)
  {
    if(this.vmMosaicTables.size() == 0)
      return null;
    
    // An out-of-range index gives null rather than an exception.
    if(index < 0 || index >= this.vmMosaicTables.size())
      return null;
    
    return this.vmMosaicTables.get(index).getGeoRasterTable();
  }

  /**
   * Retrieves the mosaic table column at the specified index. 
   * 
   * @param index index.
   * @return mosaic column name.
   */
  public String getTableColumn(int index)
  {
    if(this.vmMosaicTables.size() == 0)
      return null;
    
    if(index < 0 || index >= this.vmMosaicTables.size())
      return null;
    
    return this.vmMosaicTables.get(index).getGeoRasterColumn();
  }

  /**
   * Retrieves the mosaic table condition at the specified index.
   * 
   * @param index index.
   * @return mosaic table WHERE condition.
   */
  public String getTableCondition(int index)
  {
    if(this.vmMosaicTables.size() == 0)
      return null;
    
    if(index < 0 || index >= this.vmMosaicTables.size())
      return null;
    
    return this.vmMosaicTables.get(index).getQueryCondition();
  }

  /**
   * Sets SQL statement that identifies which tuples in which tables to be included into a virtual mosaic.
   * 
   * @param sql input SQL statement that identifies which tuples in which tables to be
   *            included in a virtual mosaic. Default to null.
   */
  public void setSQL( String sql )
  {
    this.vmMosaicSQL = sql;
  }

  /**
   * Retrieves SQL statement that identifies which tuples in which tables to be included into a virtual mosaic.
   * 
   * @return SQL statement that identifies which tuples in which tables to be included into a virtual mosaic.
   */
  public String getSQL()
  {
    return vmMosaicSQL;
  }

  /**
   * Retrieves color balance option.
   * 
   * @return color balance option.
   */
  public String getColorBalance()
  {
    return vmColorBalance;
  }

  /**
   * Sets color balance option.
   * 
   * @param color color balance option: NONE, LINEARSTRETCHING or NORMALIZATION.
   */
  public void setColorBalance( String color )
  {
    vmColorBalance = color;
  }
  
  /**
   * Retrieves fill gap option. If this option is true, the procedure is to fill the gap
   * between overlapping rasters. The default value is true.
   * 
   * @return fill gap option.
   */
  public boolean getFillGap()
  {
    return vmFillGap;
  }

  /**
   * Sets fill gap option.
   * 
   * @param fillgap fill gap option.
   */
  public void setFillGap( boolean fillgap )
  {
    vmFillGap = fillgap;
  }

  /**
   * Retrieves NODATA option. If this option is true, the procedure
   * outputs NODATA region among adjacent GeoRaster in the form of
   * NODATA value.
   * 
   * @return NODATA option.
   */
  public boolean getIncludeNODATA()
  {
    return vmNODATA;
  }

  /**
   * Sets NODATA option.
   * 
   * @param nodata NODATA option.
   */
  public void setIncludeNODATA( boolean nodata )
  {
    vmNODATA = nodata;
  }

  /**
   * Retrieves resampling method.
   * 
   * @return resampling method.
   */
  public String getResamplingMode()
  {
    return vmResampling;
  }

  /**
   * Sets resampling method.
   * 
   * @param resampling resampling method.
   */
  public void setResamplingMode( String resampling )
  {
    vmResampling = resampling;
  }

  /**
   * Retrieves tolerance which is used in conjunction with multiple
   * mosaic GeoRasters that have different spatial resolutions.
   * The default value is 0.5 with range from 0 to 0.5.
   * 
   * @return resampling tolerance
   */
  public double getResamplingTolerance()
  {
    return vmResamplingTolerance;
  }

  /**
   * Sets tolerance which is used in conjunction with multiple mosaic GeoRasters that
   * have different spatial resolutions.
   * 
   * @param tol tolerance. Values outside the specified range are adjusted to the range automatically.
   */
  public void setResamplingTolerance( double tol )
  {
    // The tolerance is clamped to [0, 0.5]: -1 becomes 0 and 0.7 becomes 0.5.
    if(tol < 0)
      vmResamplingTolerance = 0;
    else if(tol > 0.5)
      vmResamplingTolerance = 0.5;
    else
      vmResamplingTolerance = tol;
  }

  /**
   * Retrieves anti-aliasing filter option. The default value is true.
   * 
   * @return anti-aliasing filter option.
   */
  public boolean getApplyResolutionFilter()
  {
    return vmResolutionFilter;
  }

  /**
   * Sets anti-aliasing filter option.
   * 
   * @param filter anti-aliasing filter option.
   */
  public void setApplyResolutionFilter( boolean filter )
  {
    vmResolutionFilter = filter;
  }

  /**
   * Retrieves min stretch value.
   * 
   * @return min stretch value.
   */
  public int getMinStretchValue()
  {
    return vmMinStretchValue;
  }

  /**
   * Sets min stretch value. Allowed value is 0-255.
   * 
   * @param value min stretch value.
   */
  public void setMinStretchValue( int value )
  {
    // The value is clamped to [0, 255]: 300 becomes 255 and -5 becomes 0. Nothing here keeps min
    // at or below max.
    if(value < 0)
      vmMinStretchValue = 0;
    else if(value > 255)
      vmMinStretchValue = 255;
    else
      vmMinStretchValue =  value;
  }

  /**
   * Retrieves max stretch value.
   * 
   * @return max stretch value.
   */
  public int getMaxStretchValue()
  {
    return vmMaxStretchValue;
  }

  /**
   * Sets max stretch value. Allowed value is 0-255.
   * 
   * @param value max stretch value.
   */
  public void setMaxStretchValue( int value )
  {
    if(value < 0)
      vmMaxStretchValue = 0;
    else if(value > 255)
      vmMaxStretchValue = 255;
    else
      vmMaxStretchValue =  value;
  }

  /**
   * Retrieves mean value.
   * 
   * @return mean value.
   */
  public double getMean()
  {
    return vmMean;
  }

  /**
   * Sets mean value.
   * 
   * @param mean mean value.
   */
  public void setMean( double mean )
  {
    vmMean = mean;
  }

  /**
   * Retrieves standard deviation value.
   * 
   * @return standard deviation value.
   */
  public double getStandardDeviation()
  {
    return vmStandardDeviation;
  }

  /**
   * Sets standard deviation value.
   * 
   * @param std standard deviation value.
   */
  public void setStandardDeviation( double std )
  {
    vmStandardDeviation = std;
  }

  /**
   * Retrieves how the common point is determined when a GeoRaster object
   * in the mosaic has pyramid levels. Default is START.
   * 
   * @return common point rule.
   */
  public String getCommonPointRule()
  {
    return vmCommonPointRule;
  }

  /**
   * Sets how the common point is determined.
   * 
   * @param rule common point rule option: START, END, LATEST,
   * OLDEST, CTC, HIGH, LOW, AVERAGE, HIGHRES.
   */
  public void setCommonPointRule( String rule )
  {
    vmCommonPointRule = rule;
  }

  /**
   * Retrieves srid value of the resulting GeoRaster.
   * 
   * @return srid value of the resulting GeoRaster.
   */
  public int getSrid()
  {
    return vmSrid;
  }

  /**
   * Sets srid value of the resulting GeoRaster.
   * 
   * @param srid value of the resulting GeoRaster.
   */
  public void setSrid( int srid )
  {
    // Zero or a negative srid falls back to the default 8307.
    if(srid <= 0)
      vmSrid = 8307;
    else
      vmSrid = srid;
  }

  /**
   * Transforms the virtual mosaic settings into their XML representation.
   * 
   * @return the XML representation of the virtual mosaic parameters.
   */
  public String getParametersAsXML()
  {
    String vmString = "";

    vmString += "  <virtual_mosaic ";
    
    // The srid is always written. The attributes after it are written only when they differ from
    // their defaults.
    vmString += " srid=\"" + vmSrid + "\"";
    if(vmColorBalance != null && !vmColorBalance.equals(COLORBALANCE_NONE))
    {
      vmString += " color_balance=\"" + vmColorBalance + "\"";
      // Only the settings used by the chosen balance are written. For example, LINEARSTRETCHING
      // with 10 and 200 adds min_stretch_value="10" max_stretch_value="200" and no mean or
      // deviation.
      if(vmColorBalance.equals(COLORBALANCE_LINEARSTRETCHING))
      {
        vmString += " min_stretch_value=\"" + vmMinStretchValue + "\"";
        vmString += " max_stretch_value=\"" + vmMaxStretchValue + "\"";
      }
      else if(vmColorBalance.equals(COLORBALANCE_NORMALIZATION))
      {
        vmString += " mean=\"" + vmMean + "\"";
        vmString += " standard_deviation=\"" + vmStandardDeviation + "\"";
        
      }
    }
    if(vmCommonPointRule != null && !vmCommonPointRule.equals(COMMONPOINTRULE_START))
      vmString += " common_point_rule=\"" + vmCommonPointRule + "\"";

    if(vmFillGap == false)
      vmString += " fill_gap=\"false\"";
    if(vmNODATA == true)
      vmString += " nodata_cell=\"true\"";
    if(vmResolutionFilter == false)
      vmString += " resolution_filter=\"false\"";
    // The resampling check ignores case, so "bilinear" is also left out. The other string options
    // are compared exactly.
    if(!vmResampling.equalsIgnoreCase(RESAMPLING_BILINEAR))
      vmString += " resampling_mode=\"" + vmResampling + "\"";
    if(vmResamplingTolerance != 0.5)
      vmString += " resampling_tolerance=\"" + vmResamplingTolerance + "\"";
    vmString += ">\n";
    
    // When an SQL statement is set, it replaces the table list in the output, even if tables were
    // added.
    if(this.vmMosaicSQL != null)
    {
      vmString += "    <sql>" + XMLUtil.replaceXMLEntities(vmMosaicSQL) + "</sql>\n";
    }
    else
    {
      vmString += "    <tables>\n";
      for(int i=0; i<vmMosaicTables.size(); i++)
      {
        VirtualMosaicTableDef tdef = vmMosaicTables.get(i);
        vmString += "      ";
        vmString += "<table name=\"" + XMLUtil.replaceXMLEntities(tdef.getGeoRasterTable()) + "\"";
        vmString += " georaster_column=\"" + XMLUtil.replaceXMLEntities(tdef.getGeoRasterColumn()) + "\"";
        if(tdef.getQueryCondition() != null)
          vmString += " query_condition=\"" + XMLUtil.replaceXMLEntities(tdef.getQueryCondition()) + "\"";
        vmString += " />\n";
      }
      vmString += "    </tables>\n";
    }
    
    vmString += "  </virtual_mosaic>\n";
    
    return vmString;
  }
  
  /**
   * Parses the virtual mosaic parameters from an XMLDOMParser object.
   * 
   * @param parser the XMLDOMParser object.
   */
  public void parseParameters( XMLDOMParser parser )
  {
    // A null parser, or one without a virtual_mosaic element, leaves every current setting
    // unchanged.
    if(parser == null)
      return;
    
    Element vmNode = 
      (Element) parser.getElementNode("virtual_mosaic");
    if ( vmNode == null )
    {
      return;
    }
    
    this.parseParametersFromNode( vmNode );
  }

  /**
   * Parses the virtual mosaic parameters from an XML DOM element.
   * 
   * @param vmNode the XML DOM element representing the virtual mosaic parameters.
   */
  public void parseParametersFromNode( Element vmNode )
  {
    if ( vmNode == null ) return;
    
    String SRID = vmNode.getAttribute("srid");
    if(SRID != null && SRID.length() > 0)
    {
      try
      {
        int s = Integer.parseInt(SRID);
        this.setSrid(s);
      }
      catch(Exception e){}
    }

    // Parsing replaces the state rather than merging: each absent attribute resets its field to
    // the default. The stretch, mean and deviation fields are the exception. They are touched only
    // when the matching balance is named, and otherwise keep their earlier values.
    String cbal = vmNode.getAttribute("color_balance");
    if (cbal != null && cbal.trim().length() > 0)
    {
      // The value is upper-cased but not checked against the COLORBALANCE constants, so an unknown
      // name is stored and written back as it is.
      vmColorBalance = cbal.toUpperCase();
      if(cbal.toUpperCase().equalsIgnoreCase(COLORBALANCE_LINEARSTRETCHING))
      {
        String minst = vmNode.getAttribute("min_stretch_value");
        String maxst = vmNode.getAttribute("max_stretch_value");

        try
        {
          // Min is assigned before max is parsed, so a bad max leaves the new min together with
          // the old max. Values read here are not clamped the way the setters clamp them.
          vmMinStretchValue = Integer.parseInt(minst);
          vmMaxStretchValue = Integer.parseInt(maxst);
        }
        catch(Exception ex)
        {
          System.out.println("Invalid min or max stretch value.");
        }
      }
      else if(cbal.toUpperCase().equalsIgnoreCase(COLORBALANCE_NORMALIZATION))
      {
        String mean = vmNode.getAttribute("mean");
        String std = vmNode.getAttribute("standard_deviation");
        try
        {
          vmMean = Double.parseDouble(mean);
          vmStandardDeviation = Double.parseDouble(std);
        }
        catch(Exception ex)
        {
          System.out.println("Invalid mean or standard deviation value.");
        }
      }
    }
    else
    {
      vmColorBalance = COLORBALANCE_NONE;
    }
    
    String cptrule = vmNode.getAttribute("common_point_rule");
    if (cptrule != null && cptrule.trim().length() > 0)
    {
      vmCommonPointRule = cptrule.toUpperCase();
    }
    else
    {
      vmCommonPointRule = COMMONPOINTRULE_START;
    }
    
    String fillGap = vmNode.getAttribute("fill_gap");
    if (fillGap != null && fillGap.trim().length() > 0)
    {
      // Any value other than "false" counts as true.
      if(fillGap.trim().equalsIgnoreCase("false"))
        vmFillGap = false;
      else 
        vmFillGap = true;
    }
    else
    {
      vmFillGap = true;
    }
    
    String nodataCell = vmNode.getAttribute("nodata_cell");
    if (nodataCell != null && nodataCell.trim().length() > 0)
    {
      // Only "true" turns this on. Any other text counts as false.
      if(nodataCell.trim().equalsIgnoreCase("true"))
        vmNODATA = true;
      else 
        vmNODATA = false;
    }
    else
    {
      vmNODATA = false;
    }
    
    String resFilter = vmNode.getAttribute("resolution_filter");
    if (resFilter != null && resFilter.trim().length() > 0)
    {
      if(resFilter.trim().equalsIgnoreCase("false"))
        vmResolutionFilter = false;
      else 
        vmResolutionFilter = true;
    }
    else
    {
      vmResolutionFilter = true;
    }
    
    String resampleMode = vmNode.getAttribute("resampling_mode");
    if (resampleMode != null && resampleMode.trim().length() > 0)
    {
      vmResampling = resampleMode.toUpperCase();
    }
    else
    {
      vmResampling = RESAMPLING_BILINEAR;
    }
    
    String resampleTol = vmNode.getAttribute("resampling_tolerance");
    if (resampleTol == null || resampleTol.trim().length() == 0)
      resampleTol = vmNode.getAttribute("resampling_tol");
    if (resampleTol != null && resampleTol.trim().length() > 0)
    {
      try
      {
        vmResamplingTolerance = Double.parseDouble(resampleTol);
      }
      catch(Exception ex)
      {
        vmResamplingTolerance = 0.5;
      }
    }
    else
    {
      vmResamplingTolerance = 0.5;
    }

    // Both sources are reset before reading, so tables or SQL from an earlier parse cannot
    // survive.
    vmMosaicSQL = null;
    vmMosaicTables.clear();
    
    NodeList tablesNodes = vmNode.
      getElementsByTagName("tables");
    // When a tables element exists, any sql element is ignored. Only the first tables element is
    // read, and getElementsByTagName matches at any depth below vmNode.
    if (tablesNodes != null && tablesNodes.getLength() > 0) 
    {
      NodeList nodes = ((Element) tablesNodes.item(0)).getElementsByTagName( "table" );
      if (nodes != null && nodes.getLength() > 0) 
      {
        for(int i=0; i<nodes.getLength(); i++)
        {
          Element tb = (Element)nodes.item(i);

          String tableName = tb.getAttribute("name");
          // An entry missing its name or its georaster column is skipped.
          if (tableName == null || tableName.trim().length() == 0)
              continue;
          
          String georColumn = tb.getAttribute("georaster_column");
          if (georColumn == null || georColumn.trim().length() == 0)
            continue;
          
          String qcondition = tb.getAttribute("query_condition");
          // A blank condition is stored as null, so no query_condition attribute is written for
          // it.
          if (qcondition != null && qcondition.trim().length() == 0)
            qcondition = null;

          if(qcondition != null)
            qcondition = qcondition.trim();
          
          // The table and column are trimmed before addTable, so the duplicate check compares the
          // trimmed names.
          this.addTable(tableName.trim(), georColumn.trim(), qcondition);
        }
      }
    }
    else
    {
      NodeList sqlNodes = vmNode.
        getElementsByTagName("sql");
      
      if (sqlNodes != null && sqlNodes.getLength() > 0) 
      {
        Element sqlNode = (Element)sqlNodes.item(0);
        // Only the value of the first child node is taken as the SQL text.
        if(sqlNode.getFirstChild() != null)
          vmMosaicSQL = sqlNode.getFirstChild().getNodeValue();
      }
    }
  }
}
