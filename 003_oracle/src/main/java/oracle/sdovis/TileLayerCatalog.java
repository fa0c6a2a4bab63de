/*
 * Serves as the tile layer store for one catalog data source and also holds the fields of one tile
 * layer entry. Entry fields are set through the setters or copied from the current row of a JDBC
 * result set, with CLOB text and BLOB bytes read into memory. The name listings do not use those
 * fields: they look up the data source by the name given at construction through DSManager and
 * walk its tile layers XML document. The definition and row lookups return null.
 */
package oracle.sdovis;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tile layer store backed by the tile layers document of a catalog data source.
 */

public class TileLayerCatalog implements TileLayerStore
{

    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    private String        mName = null;
    
    private String        mDescription = null;
    
    private String        mTilesTable = null;
    
    /**
     * Defaults to YES; setIsOnline keeps it to YES or NO in uppercase, but
     * updateLocalData(ResultSet) stores the column value exactly as read.
     */
    private String        mIsOnline = "YES";
    
    private String        mIsInternal = "YES";
    
    private StringBuffer  mDefinition = null;
    
    private String        mBaseMap = null;
    
    private byte[]        mMapAdapter = null;
    
    private Clob          mCLOBSVG    = null;
    
    private Blob          mBLOBImage  = null;
    
    private String        mXMLFile = null;
    
    private String        mDataSource = null;

    /**
     * dataSrc is the key that both name listings later pass to DSManager.get; fileName is only
     * stored.
     */
    public TileLayerCatalog(String dataSrc, String fileName)
    {
        mXMLFile = fileName;
        mDataSource = dataSrc;
    }

    public String getName()
    {
        return mName;
    }
    
    public void setName(String name)
    {
        mName = name;
    }
    
    public String getDescription()
    {
        return mDescription;
    }
    
    public void setDescription(String description)
    {
        mDescription = description;
    }
    
    public String getTilesTable()
    {
        return mTilesTable;
    }
    
    public void setTilesTable(String table)
    {
        mTilesTable = table;
    }
    
    public String isOnline()
    {
        return mIsOnline;
    }
    
    /**
     * Only YES or NO, in any case, is accepted and stored uppercased, e.g. "no" becomes "NO"; null
     * or any other value returns early and keeps the previous value.
     */
    public void setIsOnline(String online)
    {
        if (online == null ||
            (!online.equalsIgnoreCase("YES") && 
             !online.equalsIgnoreCase("NO")))
          return;
        
        mIsOnline = online.toUpperCase();
    }
    
    public String isInternal()
    {
        return mIsInternal;
    }
    
    /**
     * Same rule as setIsOnline: "yes" is stored as "YES", while null or other text leaves the
     * current value.
     */
    public void setIsInternal(String internal)
    {
        if (internal == null ||
            (!internal.equalsIgnoreCase("YES") && 
             !internal.equalsIgnoreCase("NO")))
          return;
          
        mIsInternal = internal.toUpperCase();
    }
    
    public StringBuffer getDefinition()
    {
        return mDefinition;
    }
    
    public void setDefinition(StringBuffer definition)
    {
        mDefinition = definition;
    }
    
    public String getBaseMap()
    {
        return mBaseMap;
    }
    
    public void setBaseMap(String bmap)
    {
        mBaseMap = bmap;
    }
    
    public byte[] getMapAdapter()
    {
        return mMapAdapter;
    }
    
    public void setMapAdapter(byte[] adapter)
    {
        mMapAdapter = adapter;
    }
    
    protected void finalize()
    {
      
    }

    protected void initUpdateStatement() throws SQLException
    {
    }
    
    protected void updateLocalData() throws SQLException
    {
    }

    /*
     * Reads the fields of this catalog entry from the current row of rs.
     */
    protected void updateLocalData(ResultSet rs) throws SQLException
    {
        // Columns are read by name, so the result set must supply all eight; a missing one throws
        // SQLException out of the method after the earlier fields are already overwritten.
        mName = rs.getString("NAME");
        mDescription = rs.getString("DESCRIPTION");
        mTilesTable = rs.getString("TILES_TABLE");
        mIsOnline = rs.getString("IS_ONLINE");
        mIsInternal = rs.getString("IS_INTERNAL");
        mBaseMap = rs.getString("BASE_MAP");
        // The LOB handles are kept in fields and read just below, so this must run while the row
        // and its connection are still open.
        mCLOBSVG = rs.getClob("DEFINITION");
        mBLOBImage = rs.getBlob("MAP_ADAPTER");
        
        // CLOB data extraction
        
        try
        {
            // getSubString positions start at 1, so reading from 1 for the full length copies the
            // whole CLOB text; a null CLOB gives a null definition.
            mDefinition = (mCLOBSVG == null) ? null : new StringBuffer (mCLOBSVG.getSubString(1L, (int)(mCLOBSVG.length())));            
        }
        catch (SQLException sql)
        {
            // A failed CLOB read is printed and leaves the definition null, and the method still
            // goes on to the BLOB.
            sql.printStackTrace();
            mDefinition = null;
        }
        
        // BLOB data extraction
        
        if (mBLOBImage == null)
        {
          // With no BLOB the adapter is cleared and the method returns; the definition above has
          // already been set.
          mMapAdapter = null;
          return;
        }

        try
        {
            // A BLOB shorter than five bytes counts as no adapter: a 4-byte value gives null,
            // while a 5-byte value is copied.
            if (mBLOBImage.length() < 5)
            {
              mMapAdapter = null;
              return;
            }

           // Copies every byte of the BLOB, starting from 1-based position 1.
           mMapAdapter = mBLOBImage.getBytes(1L, (int)(mBLOBImage.length()));
        }
        catch (SQLException sql)
        {
            sql.printStackTrace();
            mMapAdapter = null;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////

    /*
     * Always returns null.
     */
    public TileLayerRowData getTileLayerData(String name) throws DataException
    {

        if (name == null)
          return null;
        
        return null;
        
    }
    
    ////////////////////////////////////////////////////////////////////////////////

    /*
     * Returns the tile layer names listed in the tile layers document.
     */
    public List getTileLayerNamesWithSRID()
    {
        List res       = null;
        // The entry is cast to CatalogDataSource, so a data source of another type under this name
        // throws ClassCastException.
        CatalogDataSource ds = (CatalogDataSource)DSManager.get(mDataSource);
        
        // A missing data source or document returns null, not an empty list.
        if (ds == null)
          return res;
          
        Document doc = ds.getTileLayersDocument();
        
        if (doc == null)
          return res;
        
        // getElementsByTagName finds every element named exactly "tilelayer" at any depth, in
        // document order; the match is case-sensitive.
        NodeList nodelist = doc.getElementsByTagName("tilelayer");
        
        // No matching element is logged and also gives null, so callers must handle null in each
        // of these early cases.
        if (nodelist == null || nodelist.getLength() < 1)
        {
          log.warning("No tile layers found in the tile layer document.");
          return null;
        }
        
        res = new ArrayList();
        
        for (int i = 0; i < nodelist.getLength(); i++) {
            Node node = nodelist.item(i);
            
        
            String nodename = node.getNodeName();
        	NodeList childlist = node.getChildNodes();
        
            // Only direct children are checked; every child named "name" in any case adds its
            // text, so a tilelayer with two such children adds two entries and one with none adds
            // nothing.
            for (int j = 0; j < childlist.getLength(); j++)
            {
              Node childnode     = childlist.item(j);
              String childname    = childnode.getNodeName();
              String childcontent = childnode.getTextContent();
              
        	  if (childname.equalsIgnoreCase("name")) {
        	    res.add(childcontent);
        		  
        	  }
            }
        }
        return res;
        
    }
    
    ////////////////////////////////////////////////////////////////////////////////

    /*
     * Always returns null.
     */
    public String getTileLayerDefinition(String tileLayer)
    {
        String xml = null;
          
        PreparedStatement stmt = null;
        ResultSet rs = null;

        return null;
        
    }

    ////////////////////////////////////////////////////////////////////////////////

    /*
     * Returns the tile layer names listed in the tile layers document.
     */
    public List getTileLayerNames()
    {
        // Walks the document in the same way as getTileLayerNamesWithSRID, so both return the same
        // list for the same document.
        List res       = null;
        CatalogDataSource ds = (CatalogDataSource)DSManager.get(mDataSource);
        
        if (ds == null)
          return res;
          
        Document doc   = ds.getTileLayersDocument();
        
        if (doc == null)
          return res;
        
        NodeList nodelist = doc.getElementsByTagName("tilelayer");
        
        if (nodelist == null || nodelist.getLength() < 1)
        {
          log.warning("No tile layers found in the tile layer document.");
          return null;
        }
        
        res = new ArrayList();
        
        for (int i = 0; i < nodelist.getLength(); i++) {
            Node node = nodelist.item(i);
            
        
            String nodename = node.getNodeName();
        	NodeList childlist = node.getChildNodes();
        
            for (int j = 0; j < childlist.getLength(); j++)
            {
              Node childnode     = childlist.item(j);
              String childname    = childnode.getNodeName();
              String childcontent = childnode.getTextContent();
              
        	  if (childname.equalsIgnoreCase("name")) {
        	    res.add(childcontent);
        		  
        	  }
            }
        }
        return res;
        
    }
}
