package oracle.sdovis.theme;

import java.util.ArrayList;
import java.util.List;

import oracle.mapviewer.share.statistics.ColumnStatistics;

/*
 * class to store the statistics of a theme
 */
public class ThemeStatistics 
{
   /**
    * Plain holder for a theme's statistics. Every field is set only through its setter, with no
    * checks.
    */
   protected String themeName = null;
   protected String themeType = null;
   protected long   numRows   = 0;
   protected long   avgRowLength = 0;
   protected long   timestamp = 0; // when were column statistics gathered last time
   protected List<ColumnStatistics> columns = new ArrayList<ColumnStatistics>();
   protected String baseTable = null;
   protected String spatialColumn = null;

   // key columns, join by ',', for example: COL1, COL2
   protected String keyColumns = null;

    /**
     * Constructor
     */
   public ThemeStatistics()
   {
   }
	
   /**
    * sets the name of the theme
    */
   public void setThemeName(String theme)
   {
      this.themeName = theme;
   }

   /**
    * gets the name of the theme
    */
   public String getThemeName()
   {
      return this.themeName;
   }

   /**
    * sets the type of the theme
    */
   public void setThemeType(String type)
   {
      this.themeType = type;
   }
   
   /**
    * gets the type of the theme
    */
   public String getThemeType()
   {
      return this.themeType;
   }
   
   /**
    * sets the number of rows in the theme
    */
   public void setNumRows(long numRows)
   {
      this.numRows = numRows;
   }
   
   /**
    * gets the number of rows
    */
   public long getNumRows()
   {
      return this.numRows;
   }   

   public void setAvgRowLength(long avgRowLength)
   {
      this.avgRowLength = avgRowLength;
   }

   public long getAvgRowLength()
   {
      return this.avgRowLength;
   }
   
   public void setBaseTable(String tableName)
   {
      this.baseTable = tableName;
   }
   
   public  String getBaseTable()
   {
      return this.baseTable;
   }
   
   /**
    * The keys are kept as one string; nothing here splits or validates it.
    */
   public void setKeyColumns(String keys)
   {
      this.keyColumns = keys;
   }
   
   public String getKeyColumns()
   {
      return this.keyColumns;
   }

   /**
    * Keeps the given list reference as passed. null is accepted and replaces the default empty
    * list.
    */
   public void setColumns(List<ColumnStatistics> columns)
   {
      this.columns = columns;
   }
   
   /**
    * Returns the stored list itself, so changes to it change these statistics.
    */
   public List<ColumnStatistics> getColumns()
   {
      return this.columns;
   }
  
   public void setTimestamp(long timestamp)
   {
      this.timestamp = timestamp;
   }
   
   public long getTimestamp()
   {
      return this.timestamp;
   }

   public void setSpatialColumn(String column)
   {
      this.spatialColumn = column;
   }
   
   public String getSpatialColumn()
   {
      return this.spatialColumn;
   }
   
}
