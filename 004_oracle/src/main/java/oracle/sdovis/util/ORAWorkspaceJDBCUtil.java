/*
 * Wraps Oracle Workspace Manager behind JDBC. Static methods read catalog views such as
 * ALL_WORKSPACES and ALL_WM_MODIFIED_TABLES, and run DBMS_WM procedures in anonymous PL/SQL blocks
 * to version tables, create, merge and remove workspaces, lock rows and resolve conflicts. Every
 * method takes a Connection owned by the caller and never closes it; where a method takes an
 * owner, null falls back to the connection's user name. Methods that work inside a workspace call
 * Util.gotoWorkspace with it first and call it with LIVE afterwards. getFeatureConflicts builds
 * the FeatureConflictDescriptor list that resolveConflicts consumes, and failures are logged and
 * then rethrown.
 */
package oracle.sdovis.util;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.mapviewer.share.FeatureConflictDescriptor;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.text.AnnotationText;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

/**
 * Holds only static methods and a static logger, and caches nothing between calls, so each call
 * reads the catalog views again.
 */
public class ORAWorkspaceJDBCUtil 
{
    /**
     * Shared logger for the whole class. flushError writes the failed SQL at info and the message
     * at severe, a few methods log severe directly, and some log finest on success.
     */
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    
    //------------------------------------------
    // Workspace operations
    //------------------------------------------
    
    public static String[] getWorkspaces(Connection conn, String owner) throws Exception
    {
        // query: select workspace from all_workspaces where owner = USER
        
        if (conn == null)
          throw new Exception("Connection is null.");
                
        // Statement and result set are declared outside the try so the finally block can close
        // them, result set first, on every path; close failures are swallowed so they cannot
        // replace the original exception.
        PreparedStatement st  = null;
        ResultSet         rs  = null;
          
        ArrayList<String> wspNames = new ArrayList<String>();
        String user = null;
        String querystr = null;
        
        String user2 = owner;
        
        try
        {         
          // A null owner falls back to the connection's user. Either way the name is uppercased
          // before binding, so an owner passed as scott matches SCOTT.
          user = ( user2 != null ) ? user2 : conn.getMetaData().getUserName();
          
          querystr = "select workspace from all_workspaces where owner = ?";

          st = conn.prepareStatement(querystr);
          st.setString(1,user.toUpperCase());
            
          rs = st.executeQuery();
        
          while (rs.next())
          {
             wspNames.add(rs.getString(1));
          }
        }
        catch (Exception ex)
        {
          // flushError logs the SQL and the message, then the same exception is rethrown, so this
          // method never returns a partial list.
          flushError(querystr, ex);
          wspNames = null;
          throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }
        
        if (wspNames == null)
          return null;
        
        if (wspNames.size() > 0)
        {
          // Sorting uses natural String order, which is case-sensitive.
          java.util.Collections.sort(wspNames);
        }

        // An owner with no workspaces yields a zero-length array, not null.
        return (String[]) wspNames.toArray(new String[wspNames.size()]);          
    }
    
    public static String[] getChildWorkspaces(Connection conn, String owner, String parentWorkspace) throws Exception
    {
        // query: select workspace from all_workspaces where owner = USER and parent_workspace = '<parent>'
        
        if (conn == null)
          throw new Exception("Connection is null.");
                
        PreparedStatement st  = null;
        ResultSet         rs  = null;
          
        ArrayList<String> wspNames = new ArrayList<String>();
        String user = null;
        String querystr = null;
        // Default parent used when the caller passes null. Unlike the owner, the parent name is
        // bound unchanged, so its case must match the catalog value exactly.
        String wksp = "LIVE";
        
        String user2 = owner;
        
        if (parentWorkspace != null)
          wksp = parentWorkspace;
        
        try
        {         
          user = ( user2 != null ) ? user2 : conn.getMetaData().getUserName();
          
          querystr = "select workspace from all_workspaces where owner = ? and parent_workspace = ?";

          st = conn.prepareStatement(querystr);
          st.setString(1,user.toUpperCase());
          st.setString(2,wksp);
            
          rs = st.executeQuery();
        
          while (rs.next())
          {
             wspNames.add(rs.getString(1));
          }
        }
        catch (Exception ex)
        {
          flushError(querystr, ex);
          wspNames = null;
          throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }
        
        if (wspNames == null)
          return null;
        
        if (wspNames.size() > 0)
        {
          java.util.Collections.sort(wspNames);
        }

        return (String[]) wspNames.toArray(new String[wspNames.size()]);          
    }
    
    // workspace names for given table
    public static String[] getTableChildWorkspaces(Connection conn, String owner, String table, String parentWorkspace) throws Exception
    {
        // query:
        // select a.workspace from (select workspace from all_workspaces where owner = '<user>' and parent_workspace = '<parent>' ) a, (select distinct(workspace), table_name from all_wm_modified_tables where workspace != '<workspace>' and table_name = '<table>') b where a.workspace = b.workspace
        
        if (conn == null)
          throw new Exception("Connection is null.");
        // Table and parent are mandatory here, unlike in getChildWorkspaces, because both are
        // bound into the join with no default.
        if (table == null)
          throw new Exception("Table name name is null.");
        if (parentWorkspace == null)
          throw new Exception("Parent workspace name is null.");
                
        PreparedStatement st  = null;
        ResultSet         rs  = null;
        
        ArrayList<String> wspNames = new ArrayList<String>();
        String owner0 = null;
        String querystr = null;
        
        String user = owner;
        
        try
        {         
          owner0 = ( user != null ) ? user : conn.getMetaData().getUserName();

          // Subquery a lists the owner's children of parentWorkspace. Subquery b lists workspaces
          // other than the parent that modified the table. The join keeps only children that
          // changed it.
          querystr = "select a.workspace from " +
                     "(select workspace from all_workspaces where owner = ? and parent_workspace = ? ) a, " +
                     "(select distinct(workspace), table_name from all_wm_modified_tables where workspace != ? and table_name = ? ) b " +
                     "where a.workspace = b.workspace";

          st = conn.prepareStatement(querystr);
          st.setString(1,owner0.toUpperCase());
          st.setString(2,parentWorkspace);
          st.setString(3,parentWorkspace);
          // The modified-tables view stores names as OWNER.TABLE, so the table is qualified with
          // the uppercased owner. With owner null, connection user scott and table roads, the bind
          // is SCOTT.ROADS.
          st.setString(4,owner0.toUpperCase() + "." + table.toUpperCase());
            
          rs = st.executeQuery();
        
          while (rs.next())
          {
            wspNames.add(rs.getString(1));
          }
        }
        catch (Exception ex)
        {
          // Logs directly rather than through flushError, so the SQL and the message arrive as one
          // severe entry.
          log.severe(querystr + "\n" + ex.getMessage());
          wspNames = null;
          throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }
        
        if (wspNames == null)
          return null;
        
        if (wspNames.size() > 0)
        {
          java.util.Collections.sort(wspNames);
        }

        return (String[]) wspNames.toArray(new String[wspNames.size()]);          
    }
    
    /**
     * Returns the parent of childWorkspace for the owner, or null when no row matches.
     * removeWorkspace turns that null into an exception.
     */
    public static String getParentWorkspace(Connection conn, String owner, String childWorkspace) throws Exception
    {
        if (conn == null)
          throw new Exception("Connection is null.");
        if (childWorkspace == null)
          throw new Exception("Child workspace name is null.");
                
        PreparedStatement st  = null;
        ResultSet         rs  = null;
          
        String querystr = null;
        
        String user = owner;
        
        try
        {         
          user = ( user != null ) ? user : conn.getMetaData().getUserName();
          
          querystr = "select parent_workspace from all_workspaces where owner = ? and workspace = ?";

          st = conn.prepareStatement(querystr);
          st.setString(1,user.toUpperCase());
          st.setString(2,childWorkspace);
            
          rs = st.executeQuery();
        
          // Only the first row is read.
          if (!rs.next())
          {
            return null;
          }
          return rs.getString(1);
        }
        catch (Exception ex)
        {
          flushError(querystr, ex);
          throw ex;
        }
        finally
        {
            // The returns inside the try still pass through this finally, so the statement is
            // closed on every path.
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }
    }

    /**
     * Requires a workspace name. Savepoint names come back sorted, and as an empty array when
     * there are none.
     */
    public static String[] getWorkspaceSavepoints(Connection conn, String owner, String workspace) throws Exception
    {
        // query: select savepoint from all_workspace_savepoints where owner = USER and workspace = '<workspace>'
        
        if (conn == null)
          throw new Exception("Connection is null.");
        if (workspace == null)
          throw new Exception("Workspace name is null");
                
        PreparedStatement st  = null;
        ResultSet         rs  = null;
          
        ArrayList<String> wspspNames = new ArrayList<String>();
        String user = null;
        String querystr = null;
        
        String user2 = owner;
        
        try
        {         
          user = ( user2 != null ) ? user2 : conn.getMetaData().getUserName();
          
          querystr = "select savepoint from all_workspace_savepoints where owner = ? and workspace = ?";

          st = conn.prepareStatement(querystr);
          st.setString(1,user.toUpperCase());
          st.setString(2,workspace);
            
          rs = st.executeQuery();
        
          while (rs.next())
          {
             wspspNames.add(rs.getString(1));
          }
        }
        catch (Exception ex)
        {
          flushError(querystr, ex);
          wspspNames = null;
          throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }
        
        if (wspspNames == null)
          return null;
        
        if (wspspNames.size() > 0)
        {
          java.util.Collections.sort(wspspNames);
        }

        return (String[]) wspspNames.toArray(new String[wspspNames.size()]);          
    }
    
    /**
     * Reads all_wm_ind_columns for the uppercased owner and table, and returns the column_name of
     * the first row, or null when there is no row.
     */
    public static String getVersionedTablePrimaryKey(Connection conn, String owner, String table) throws Exception
    {
        // select column_name from all_wm_ind_columns where owner = user and table_name = '<table>'
    
        if (conn == null)
          throw new Exception("Connection is null.");
        if (table == null)
          throw new Exception("table name is null");
                
        PreparedStatement st  = null;
        ResultSet         rs  = null;
          
        ArrayList<String> wspspNames = new ArrayList<String>();
        String user = null;
        String querystr = null;
        
        String user2 = owner;
        
        try
        {         
          user = ( user2 != null ) ? user2 : conn.getMetaData().getUserName();
          
          querystr = "select column_name from all_wm_ind_columns where owner = ? and table_name = ?";

          st = conn.prepareStatement(querystr);
          st.setString(1,user.toUpperCase());
          st.setString(2,table.toUpperCase());
            
          rs = st.executeQuery();
        
          // Only one row is read, so a key over several columns yields just one of its column
          // names.
          if (!rs.next())
          {
            return null;
          }
          return rs.getString(1);
        }
        catch (Exception ex)
        {
          flushError(querystr, ex);
          wspspNames = null;
          throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }
    }
    
    /**
     * Table and keyColumn are concatenated into DDL because identifiers cannot be bound. For
     * example, roads and id give alter table roads add primary key (id). A failure is logged and
     * rethrown, so the method never returns false.
     */
    public static boolean setTablePrimaryKey(Connection conn, String table, String keyColumn) throws Exception
    {
        // Set table primary key on specified column
        // SQL:  alter table <table> add primary key (<keycolumn>)
                
        if (conn == null)
          throw new Exception("Connection is null.");
        if (table == null)
          throw new Exception("Table name name is null.");
        if (keyColumn == null)
          throw new Exception("Key column name is null.");
        
        PreparedStatement st   = null;
        ResultSet         rs   = null;
        String            alterTable = null;
                
        try
        {                 
            alterTable  = "alter table " + table + " add primary key (" + keyColumn + ")";
            st = conn.prepareStatement(alterTable);
            st.execute();
        }
        catch (Exception ex)
        {
          log.severe(alterTable + "\n" + ex.getMessage());
          throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }
        
        return true;
    }
    
    /**
     * Returns true when all_wm_versioned_tables has at least one row for the uppercased owner and
     * table. An unversioned or nonexistent table gives false rather than an exception.
     */
    public static boolean isVersionedTable(Connection conn, String owner, String table) throws Exception
    {
        // query: select table_name from all_wm_versioned_tables where  owner = user and table_name = '<tableName>'
        
        if (conn == null)
          throw new Exception("Connection is null.");
        if (table == null)
          throw new Exception("Table name name is null.");
        
        PreparedStatement st   = null;
        ResultSet         rs   = null;
          
        String querystr = null;
        
        String user = owner;
        
        try
        {         
          user = ( user != null ) ? user : conn.getMetaData().getUserName();
           
          querystr = "select table_name from all_wm_versioned_tables where  owner = ? and table_name = ?";
    
          st = conn.prepareStatement(querystr);
          st.setString(1,user.toUpperCase());
          st.setString(2,table.toUpperCase());
            
          rs = st.executeQuery();
        
          if (!rs.next())
          {
            return false;
          }
          else
            return true;
        }
        catch (Exception ex)
        {
          log.severe(querystr + "\n" + ex.getMessage());
          throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }
    }
    
    public static boolean enableVersioning(Connection conn, String dataName, String historyMode, boolean isTopology, String undoSpace) throws Exception
    {
        // SQL: declare
        //      begin
        //      dbms_wm.EnableVersioning('<dataName>',[<historyMode>|NONE], [TRUE|FALSE], [undo_space]);
        //      end;        
        if (conn == null)
          throw new Exception("Connection is null.");
        if (dataName == null)
          throw new Exception("Data name is null");
        
        // History mode defaults to NONE and is bound as a string. The topology flag, by contrast,
        // is spliced into the call text as the PL/SQL literal TRUE or FALSE.
        String history = "NONE";
        if (historyMode != null)
          history = historyMode;
        String topol = "FALSE";
        if (isTopology)
          topol = "TRUE";

        String undoSp = null;
        if (undoSpace != null)
          undoSp = undoSpace;

        CallableStatement callstmt = null;
        String callStr = null;
        
        // There are two call shapes: three arguments without an undo space, or a fourth bind when
        // one is given. For example, isTopology true and undoSpace null give
        // EnableVersioning(?,?,TRUE), with dataName and NONE bound.
        if (undoSp == null)
          callStr = "declare\n" +
                    "begin\n" +
                    "dbms_wm.EnableVersioning(?,?," + topol + ");\n" +
                    "end;\n";
        else
          callStr = "declare\n" +
                    "begin\n" +
                    "dbms_wm.EnableVersioning(?,?," + topol + ",?);\n" +
                    "end;\n";
                
        try
        {
            callstmt = conn.prepareCall(callStr);
            callstmt.setString(1, dataName);
            callstmt.setString(2, history);
            // Bind 3 exists only in the four-argument form, so this null test must match the one
            // that chose callStr.
            if (undoSp != null)
              callstmt.setString(3, undoSp);
            callstmt.execute();
        }
        catch (Exception ex)
        {
            flushError(callStr, ex);
            throw ex;
        }
        finally
        {
          if(callstmt != null)
          { try { callstmt.close(); callstmt = null; } catch (Exception e) {} }
        }
        return true;
    }
    
    public static boolean disableVersioning(Connection conn, String table, boolean force, boolean ignoreLastError, boolean isTopology) throws Exception
    {
        // SQL: declare
        //      begin
        //      dbms_wm.DisableVersioning('<table>',[TRUE|FALSE],[TRUE|FALSE],[TRUE|FALSE]);
        //      end; 
        if (conn == null)
          throw new Exception("Connection is null.");
        if (table == null)
          throw new Exception("Table name is null");
        
        // All three flags become PL/SQL literals in the call text, and only the table name is
        // bound. For example, force true with the other two false gives
        // DisableVersioning(?,TRUE,FALSE,FALSE).
        String forceStr = "FALSE";
        if (force)
          forceStr = "TRUE";
        String ignoreLError = "FALSE";
        if (ignoreLastError)
          ignoreLError = "TRUE";
              
        String topol = "FALSE";
        if (isTopology)
          topol = "TRUE";

        CallableStatement callstmt = null;
        String callStr = "declare\n" +
                         "begin\n" +
                         "dbms_wm.DisableVersioning(?," + forceStr + "," + ignoreLError + "," + topol + ");\n" +
                         "end;\n";
        
        try
        {
            callstmt = conn.prepareCall(callStr);
            callstmt.setString(1, table);
            callstmt.execute();
        }
        catch (Exception ex)
        {
            flushError(callStr, ex);
            throw ex;
        }
        finally
        {
          if(callstmt != null)
          { try { callstmt.close(); callstmt = null; } catch (Exception e) {} }
        }
        return true;
    }
    
    /**
     * CreateWorkspace receives only the child name and the fixed mode 'VIEW_WO_OVERWRITE'. The
     * parent is therefore chosen by calling Util.gotoWorkspace with it before the call.
     */
    public static boolean createWorkspace(Connection conn, String parentWorkspace, String childWorkspace) throws Exception
    {
        // SQL: declare
        //      begin
        //      dbms_wm.CreateWorkspace('childWorkspace','VIEW_WO_OVERWRITE');
        //      end;  
        if (conn == null)
          throw new Exception("Connection is null.");
        if (parentWorkspace == null)
          throw new Exception("Parent workspace name is null");
        if (childWorkspace == null)
          throw new Exception("Child workspace name is null");

        CallableStatement callstmt = null;
        String callStr = "declare\n" +
                         "begin\n" +
                         "dbms_wm.CreateWorkspace(?,'VIEW_WO_OVERWRITE');\n" +
                         "end;\n";
        
        String parWksp = "LIVE";
        if (parentWorkspace != null)
          parWksp = parentWorkspace;
        
        try
        {
            Util.gotoWorkspace(conn,parWksp);
            callstmt = conn.prepareCall(callStr);
            callstmt.setString(1, childWorkspace);
            callstmt.execute();
        }
        catch (Exception ex)
        {
            flushError(callStr, ex);
            throw ex;
        }
        finally
        {
          if(callstmt != null)
          { try { callstmt.close(); callstmt = null; } catch (Exception e) {} }
          // Util.gotoWorkspace is called with LIVE only when the parent was not LIVE. The
          // comparison is case-sensitive, so a parent passed as live still triggers the call.
          // Errors here are swallowed.
          if(conn != null && !parWksp.equals("LIVE"))
          { try { Util.gotoWorkspace(conn,"LIVE"); } catch (Exception e) {} }
        }
        return true;
    }

    public static boolean removeWorkspace(Connection conn, String workspace) throws Exception
    {
        // SQL: declare
        //      begin
        //      dbms_wm.RemoveWorkspace('childWorkspace');
        //      end;  
        if (conn == null)
          throw new Exception("Connection is null.");
        if (workspace == null)
          throw new Exception("Workspace name is null");
        
        // The parent is looked up under the connection's own user (owner null). A workspace that
        // is unknown, or has no recorded parent, stops here with an exception before any PL/SQL
        // runs.
        String parWksp = getParentWorkspace(conn,null,workspace);
        if (parWksp == null)
          throw new Exception("Parent workspace of [" + workspace + "] is null.");

        CallableStatement callstmt = null;
        String callStr = "declare\n" +
                         "begin\n" +
                         "dbms_wm.RemoveWorkspace(?);\n" +
                         "end;\n";
        
        try
        {
            // The call runs after Util.gotoWorkspace with the parent. The call text passes through
            // EsapiUtil.canonicalize before it is prepared.
            Util.gotoWorkspace(conn,parWksp);
            callStr = EsapiUtil.canonicalize(callStr, true);
            callstmt = conn.prepareCall(callStr);
            callstmt.setString(1, workspace);
            callstmt.execute();
        }
        catch (Exception ex)
        {
            flushError(callStr, ex);
            throw ex;
        }
        finally
        {
          if(callstmt != null)
          { try { callstmt.close(); callstmt = null; } catch (Exception e) {} }
          // parWksp cannot be null here, because a null parent threw before the try.
          if(conn != null && !parWksp.equals("LIVE"))
          { try { Util.gotoWorkspace(conn,"LIVE"); } catch (Exception e) {} }
        }
        return true;
    }
    
    public static boolean mergeTable(Connection conn, String table, String childWksp) throws Exception
    {
        // SQL: declare
        //      begin
        //      dbms_wm.MergeTable('child','table','',FALSE,FALSE,TRUE);
        //      end;  
        if (conn == null)
          throw new Exception("Connection is null.");
        if (table == null)
          throw new Exception("Table name is null");
        if (childWksp == null)
          throw new Exception("Child workspace name is null");
        
        CallableStatement callstmt = null;
        String callStr             = null;
        
        try
        {
          callStr = "declare\n";
          callStr += "begin\n";
          // Child workspace and table are bound. The empty where clause and the three flags are
          // fixed literals, so every merge uses the same options.
          callStr += "dbms_wm.MergeTable(?,?,'',FALSE,FALSE,TRUE);\n";
          callStr += "end;\n";
          
          callstmt = conn.prepareCall(callStr);
          callstmt.setString(1, childWksp);
          callstmt.setString(2, table);
          callstmt.execute();
          
          log.finest("Merge table operation is completed.");
        }
        catch (Exception ex)
        {
          flushError(callStr, ex);
          throw ex;
        }
        finally
        {
            if(callstmt != null)
            { try { callstmt.close(); callstmt = null; } catch (Exception e) {} }
        }
        
        return true;
    }
    
    public static boolean mergeWorkspace(Connection conn, String childWksp) throws Exception
    {
        // SQL: declare
        //      begin
        //      dbms_wm.MergeWorkspace('childWorkspace');
        //      end; 
        if (conn == null)
          throw new Exception("Connection is null.");
        if (childWksp == null)
          throw new Exception("Child workspace name is null");
        
        CallableStatement callstmt = null;
        String callStr             = null;
        
        try
        {
          callStr = "declare\n";
          callStr += "begin\n";
          // Only the child name is bound; no target and no flags are passed.
          callStr += "dbms_wm.MergeWorkspace(?);\n";
          callStr += "end;\n";
         
          callstmt = conn.prepareCall(callStr);
          callstmt.setString(1, childWksp);
          callstmt.execute();
            
          log.finest("Merge workspace operation is completed.");
        }
        catch (Exception ex)
        {
          flushError(callStr, ex);
          throw ex;
        }
        finally
        {
            if(callstmt != null)
            { try { callstmt.close(); callstmt = null; } catch (Exception e) {} }
        }
        
        return true;
    }
    
    public static boolean lockTopologyRows(Connection conn, String workspace, String topology, String lockMode, 
            double xmin, double ymin, double xmax, double ymax) throws Exception
    {
        // SQL: declare
        //      begin
        //      dbms_wm.LockRows('<workspace>','<topology>','','E',xmin,ymin,xmax,ymax);
        //      end;
        String modeLock    = "E";
        // The where clause is always bound as an empty string; callers cannot supply one.
        String whereClause = "";
        
        if (conn == null)
          throw new Exception("Connection is null.");
        if (workspace == null)
          throw new Exception("Workspace name is null.");
        if (topology == null)
          throw new Exception("Topology name is null.");
        // NaN is rejected for each coordinate. Infinities and inverted boxes such as xmin greater
        // than xmax are passed to the procedure unchecked.
        if (Double.isNaN(xmin))
          throw new Exception("Invalid X minimum value.");
        if (Double.isNaN(ymin))
          throw new Exception("Invalid Y minimum value.");
        if (Double.isNaN(xmax))
          throw new Exception("Invalid X maximum value.");
        if (Double.isNaN(ymax))
          throw new Exception("Invalid Y maximum value.");
        
        if (lockMode != null)
          modeLock = lockMode;
                
        CallableStatement callstmt = null;
        String callStr = null;
        
        try
        {
          callStr = "declare\n";
          callStr += "begin\n";
          callStr += "dbms_wm.LockRows(?,?,?,?,?,?,?,?);\n";
          callStr += "end;\n";
         
          // There are eight binds in procedure order: workspace, topology, empty where clause and
          // mode, then xmin, ymin, xmax and ymax bound with setDouble.
          callstmt = conn.prepareCall(callStr);
          callstmt.setString(1, workspace);
          callstmt.setString(2, topology);
          callstmt.setString(3, whereClause);
          callstmt.setString(4, modeLock);
          callstmt.setDouble(5, xmin);
          callstmt.setDouble(6, ymin);
          callstmt.setDouble(7, xmax);
          callstmt.setDouble(8, ymax);
          callstmt.execute();
          
          log.finest("Lock topology workspace rows operation is completed.");
        }
        catch (Exception ex)
        {
          flushError(callStr, ex);
          throw ex;
        }
        finally
        {
            if(callstmt != null)
            { try { callstmt.close(); callstmt = null; } catch (Exception e) {} }
        }
        return true;
    }
    
    public static boolean unlockTopologyRows(Connection conn, String workspace, String topology, String lockMode, String userORall,
            double xmin, double ymin, double xmax, double ymax) throws Exception
    {
        // SQL: declare
        //      begin
        //      dbms_wm.UnlockRows('<workspace>','<topology>','','USER','ES',xmin,ymin,xmax,ymax);
        //      end;
        String modeLock    = "ES";
        String whereClause = "";
        // Defaults apply when the caller passes null: USER for the user-or-all argument and ES for
        // the lock mode. Both are bound, not spliced into the text.
        String user        = "USER";
        
        if (conn == null)
          throw new Exception("Connection is null.");
        if (workspace == null)
          throw new Exception("Workspace name is null.");
        if (topology == null)
          throw new Exception("Topology name is null.");
        if (Double.isNaN(xmin))
          throw new Exception("Invalid X minimum value.");
        if (Double.isNaN(ymin))
          throw new Exception("Invalid Y minimum value.");
        if (Double.isNaN(xmax))
          throw new Exception("Invalid X maximum value.");
        if (Double.isNaN(ymax))
          throw new Exception("Invalid Y maximum value.");
        
        if (lockMode != null)
          modeLock = lockMode;
        if (userORall != null)
          user = userORall;
                        
        CallableStatement callstmt = null;
        String callStr = null;
        
        try
        {
          callStr = "declare\n";
          callStr += "begin\n";
          callStr += "dbms_wm.UnlockRows(?,?,?,?,?,?,?,?,?);\n";
          callStr += "end;\n";
         
          // Nine binds, in the same order as lockTopologyRows except that the user-or-all value
          // takes position 4, ahead of the mode.
          callstmt = conn.prepareCall(callStr);
          callstmt.setString(1, workspace);
          callstmt.setString(2, topology);
          callstmt.setString(3, whereClause);
          callstmt.setString(4, user);
          callstmt.setString(5, modeLock);
          callstmt.setDouble(6, xmin);
          callstmt.setDouble(7, ymin);
          callstmt.setDouble(8, xmax);
          callstmt.setDouble(9, ymax);
          callstmt.execute();
          
          log.finest("Unlock topology workspace rows operation is completed.");
        }
        catch (Exception ex)
        {
          flushError(callStr, ex);
          throw ex;
        }
        finally
        {
            if(callstmt != null)
            { try { callstmt.close(); callstmt = null; } catch (Exception e) {} }
        }
        return true;
    }
        
    /**
     * Compares the child and parent versions of each conflicting row and returns one descriptor
     * per differing column. Each descriptor is preset to resolve toward the child.
     */
    public static Vector<FeatureConflictDescriptor> getFeatureConflicts(Connection conn, String table, String keyColumn, 
            String parentWorkspace, String childWorkspace) throws Exception
    { 
        if (conn == null)
          throw new Exception("Connection is null.");
        if (table == null)
            throw new Exception("Table name is null");
        if (keyColumn == null)
            throw new Exception("Key attribute name is null.");
        if (parentWorkspace == null)
            throw new Exception("Parent workspace name is null");
        if (childWorkspace == null)
            throw new Exception("Child workspace name is null");
        
        Vector<FeatureConflictDescriptor> conflicts = new Vector<FeatureConflictDescriptor>();
        
        // The conflict view name is the table name plus _conf, for example roads_conf. Table and
        // keyColumn are spliced into the text, while the two workspace names are bound.
        String query = "select * from " + table + "_conf where wm_workspace = ? or wm_workspace = ? order by " + keyColumn;        
        PreparedStatement st = null;
        ResultSet rs = null;
        Hashtable<String, Object[]> childValues = new Hashtable<String, Object[]>();
        Hashtable<String, Object[]> parentValues = new Hashtable<String, Object[]>();
        
        try
        {
            // Util.gotoWorkspace is called with the child before querying. The finally block
            // always calls it with LIVE, whichever workspace was current before.
            Util.gotoWorkspace(conn, childWorkspace);
            st = conn.prepareStatement(query);
            st.setString(1, childWorkspace);
            st.setString(2, parentWorkspace);
        
            rs = st.executeQuery();
            
            ResultSetMetaData rsmeta = rs.getMetaData();
            int colCnt = rsmeta.getColumnCount();
            // These are zero-based indexes of the key, WM_WORKSPACE and WM_DELETED columns,
            // matched ignoring case. They index the Object[] rows built below, and each stays -1
            // if its column is absent.
            int keyIndex = -1;
            int wmwkspIndex = -1;
            int wmdelIndex = -1;
            
            for(int i = 1; i <= colCnt; i++)
            {
                String colname = rsmeta.getColumnName(i);
                if(colname.equalsIgnoreCase(keyColumn))
                    keyIndex = i - 1;
                else if(colname.equalsIgnoreCase("WM_WORKSPACE"))
                    wmwkspIndex = i - 1;
                else if(colname.equalsIgnoreCase("WM_DELETED"))
                    wmdelIndex = i - 1;
            }
            
            while(rs.next())
            {
                // Copies every column of the row. Key and workspace are kept as string forms, so a
                // numeric key 42 is stored under the string 42.
                Object[] objs = new Object[colCnt];
                String wksp = null;
                String key = null;
                for(int i = 1; i <= colCnt; i++)
                {                    
                    String colname = rsmeta.getColumnName(i);
                    objs[i-1] = rs.getObject(i);
                    if(colname.equalsIgnoreCase(keyColumn))
                        key = objs[i-1].toString();
                    else if(colname.equalsIgnoreCase("WM_WORKSPACE"))
                        wksp = objs[i-1].toString();
                }
                
                // key or wksp stays null only when its column was not found in the result set, and
                // such rows are skipped.
                if(wksp == null || key == null)
                    continue;
                
                // Rows whose workspace equals the child name, ignoring case, go to childValues,
                // and every other row goes to parentValues. A later row with the same key replaces
                // the earlier one.
                if(wksp.equalsIgnoreCase(childWorkspace))
                    childValues.put(key, objs);
                else
                    parentValues.put(key, objs);
            }
            
            if(childValues.size() > 0)
            {
                // Hashtable enumeration order is unspecified, so the result is not in key order
                // despite the ORDER BY. All descriptors for one key are still added consecutively,
                // which resolveConflicts depends on.
                Enumeration e = childValues.keys();
                while(e.hasMoreElements())
                {
                    String key = (String)e.nextElement();
                    
                    Object[] childObjs = (Object[])childValues.get(key);
                    if(childObjs == null)
                        continue;
                                        
                    Object[] parentObjs = (Object[])parentValues.get(key);
                    // A key that exists only in the child has no parent row to compare and yields
                    // no descriptor.
                    if(parentObjs == null)
                        continue;
                    
                    for(int i = 0; i < colCnt; i++)
                    {
                        // Key, workspace and deleted-flag columns are bookkeeping and are never
                        // reported as conflicts.
                        if(i == keyIndex || i == wmwkspIndex || i == wmdelIndex)
                            continue;
                        
                        // Two nulls count as equal. A null against a value counts as a difference,
                        // and otherwise equals decides.
                        if(childObjs[i] == null && parentObjs[i] == null)
                            continue;
                        
                        if((childObjs[i] != null && parentObjs[i] == null)
                            || (childObjs[i] == null && parentObjs[i] != null)
                            || (!childObjs[i].equals(parentObjs[i])))
                            
                        {
                            Object childObj = null;
                            Object parentObj = null;
                            // Spatial columns are compared as raw STRUCT objects above but
                            // reported as loaded objects: SDO_GEOMETRY through JGeometry.load and
                            // ST_ANNOTATION_TEXT through AnnotationText.load. setBindingVariable
                            // in resolveConflicts can then bind them back.
                            if(rsmeta.getColumnTypeName(i+1).equalsIgnoreCase("MDSYS.SDO_GEOMETRY"))
                            {
                                childObj = (oracle.spatial.geometry.JGeometry)JGeometry.load((oracle.sql.STRUCT)childObjs[i]);
                                parentObj = (oracle.spatial.geometry.JGeometry)JGeometry.load((oracle.sql.STRUCT)parentObjs[i]);
                            }
                            else if(rsmeta.getColumnTypeName(i+1).equalsIgnoreCase("MDSYS.ST_ANNOTATION_TEXT"))
                            {
                                childObj = oracle.sdovis.text.AnnotationText.load((oracle.sql.STRUCT)childObjs[i]);
                                parentObj = oracle.sdovis.text.AnnotationText.load((oracle.sql.STRUCT)parentObjs[i]);
                            }
                            else {
                                childObj = childObjs[i];
                                parentObj = parentObjs[i];
                            }
                            // For example, key 42 with NAME A in the child and B in the parent
                            // gives a descriptor with key 42, attribute NAME, parent value B,
                            // child value A, both WM_DELETED strings, and resolve workspace child.
                            FeatureConflictDescriptor fc = 
                                new FeatureConflictDescriptor(key, //keyValue
                                    rsmeta.getColumnName(i+1), //tableAttribute
                                    parentObj, //parentAttributeValue
                                    childObj, // Object childAttributeValueObj,
                                    parentObjs[wmdelIndex].toString(), //parent_deleted
                                    childObjs[wmdelIndex].toString(), //child_deleted
                                    "child"); //resolveWorkspace
                            conflicts.add(fc);
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            flushError(query, ex);
            conflicts.clear();
            throw ex;
        }
        finally
        {
            if(rs != null)
                try { rs.close(); } catch(Exception e) {}
            if(st != null)
                try { st.close(); } catch(Exception e) {}
            if(conn != null)
                try { Util.gotoWorkspace(conn, "LIVE"); } catch(Exception e) {}
        }
        
        return conflicts;
    }
    
    public static String[] getTableWorkspaces(Connection conn, String table) throws Exception
    {
        if (conn == null)
            throw new Exception("Connection is null.");
        if (table == null)
            throw new Exception("Table name is null");
        
        PreparedStatement st   = null;
        ResultSet         rs   = null;
                
        ArrayList<String> wspNames = new ArrayList<String>();
        String owner = null;
        String querystr = null;

        try
        {         
          // owner starts null here, so the table is always qualified with the connection's user
          // name.
          owner = ( owner != null ) ? owner : conn.getMetaData().getUserName();

          querystr = "select distinct(workspace), table_name from all_wm_modified_tables where table_name = ?";

          st = conn.prepareStatement(querystr);
          // For example, user scott and table roads bind SCOTT.ROADS.
          st.setString(1,owner.toUpperCase() + "." + table.toUpperCase());

          rs = st.executeQuery();

          while (rs.next())
          {
             wspNames.add(rs.getString(1));
          }
        }
        catch (Exception ex)
        {
          // Unlike the other queries, a failure here is rethrown without logging.
          wspNames = null;
          throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
        }

        if (wspNames == null)
          return null;

        if (wspNames.size() > 0)
        {
          java.util.Collections.sort(wspNames);
        }

        // The names are sorted, and the result is an empty array when no workspace has modified
        // the table.
        return (String[]) wspNames.toArray(new String[wspNames.size()]);          
        
    }
    
    /**
     * Applies the choices in conflicts to childWorkspace in two phases. First, parent choices are
     * written into the child's rows with plain DML and committed. Then BeginResolve,
     * ResolveConflicts and CommitResolve resolve every conflicting key toward the child, which by
     * then holds the chosen values. Autocommit is switched off for the whole run and restored in
     * finally.
     */
    public static boolean resolveConflicts(Connection conn, String table, String keyColumn, String childWorkspace, Vector<FeatureConflictDescriptor> conflicts) throws Exception
    {
        if (conflicts == null)
            throw new Exception("Conflict list is null.");
        // An empty list counts as success and returns before the connection and names are even
        // checked.
        if (conflicts.size() == 0)
        {
            log.warning("There are no conflicts to be resolved. Conflict list is empty.");
            return true;
        }
        if (conn == null)
            throw new Exception("Connection is null.");
        if (table == null)
            throw new Exception("Table name is null");
        if (keyColumn == null)
            throw new Exception("Key attribute name is null.");
        if (childWorkspace == null)
            throw new Exception("Child workspace name is null.");
        
        boolean hasParentSelection = false;
        // Looks for any descriptor resolved to parent. When there is none, the DML phase is
        // skipped entirely.
        for(int i = 0; i < conflicts.size(); i++)
        {
            FeatureConflictDescriptor fc = (FeatureConflictDescriptor)conflicts.get(i);
            String resolve = fc.getResolveWorkspace();
            if(resolve.equalsIgnoreCase("parent"))
            {
                hasParentSelection = true;
                break;
            }
        }
        
        PreparedStatement st = null;
        PreparedStatement dStmt = null;
        PreparedStatement uStmt = null;
        CallableStatement callStmt = null;
        ResultSet         rs   = null;
        boolean autoCommit = false;
        String childWKSP = childWorkspace;
        boolean isUpdateChild = true;
        boolean isResolve = false;
        String lastCall = null;
        try
        {
            // The caller's autocommit setting is saved for finally. Turning autocommit off makes
            // the updates and deletes below one transaction, which either the commit or the
            // rollback in the catch ends.
            autoCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
            // All DML and DBMS_WM calls run after Util.gotoWorkspace with the child workspace.
            Util.gotoWorkspace(conn, childWKSP);
            if(hasParentSelection)
            {
                //deal with parent values first
                ArrayList<String> delRecords = new ArrayList<String>();
                // The first pass collects the keys whose parent row is deleted for a parent
                // choice. Those rows are deleted instead of updated.
                for(int i = 0; i < conflicts.size(); i++)
                {
                    FeatureConflictDescriptor fc = (FeatureConflictDescriptor)conflicts.get(i);
                    String resolve = fc.getResolveWorkspace();
                    if(resolve.equalsIgnoreCase("parent"))
                    {
                        boolean isdel = fc.isParentRecordDeleted();
                        if(isdel)
                            delRecords.add(fc.getKey());
                    }
                }
                
                for(int i = 0; i < conflicts.size(); i++)
                {
                    FeatureConflictDescriptor fc = (FeatureConflictDescriptor)conflicts.get(i);
                    String resolve = fc.getResolveWorkspace();
                    if(resolve.equalsIgnoreCase("parent"))
                    {
                        String key = fc.getKey();
                        String column = fc.getAttribute();
                        Object value = fc.getParentValue();
                        // Keys marked for deletion skip the update, because their row is removed
                        // below anyway.
                        if(delRecords.contains(key))
                            continue;
                        // Table and column names are spliced in, while the parent value and key
                        // are bound through setBindingVariable so geometries and annotation text
                        // become STRUCTs. For example, NAME, B and key 42 on roads with key column
                        // ID run update roads set NAME = ? where ID = ?.
                        String query = "update " + table + " set " + column + " = ?  where " + keyColumn + " = ?";
                        lastCall = query;
                        uStmt = conn.prepareStatement(query);
                        setBindingVariable(conn, uStmt, value, 1);
                        setBindingVariable(conn, uStmt, key, 2);
                        uStmt.executeUpdate();
                        // Each update gets its own statement, closed at once; uStmt still refers
                        // to the last one when finally runs.
                        uStmt.close();
                    }
                }
                
                if(delRecords.size() > 0)
                {
                    for(int i = 0; i < delRecords.size(); i++)
                    {
                        // One delete is run per key, with the key bound as a string, matching the
                        // string form recorded by getFeatureConflicts.
                        String query = "delete from " + table + " where " + keyColumn + " = ?";
                        dStmt = conn.prepareStatement(query);
                        dStmt.setString(1, ((String)delRecords.get(i)).toString());
                        dStmt.execute();
                        dStmt.close();
                    }
                }               
                
                // Commits the parent choices before the resolve session starts, so a later failure
                // in the resolve phase cannot undo them.
                conn.commit();
            }
            
            // With this flag cleared, a later failure skips conn.rollback and only attempts
            // RollbackResolve if a resolve session was opened.
            isUpdateChild = false;
            //child values
            
            String lastKey = null;
            //begin resolve
            String callBR = "declare\n" +
                         "begin\n" +
                         "dbms_wm.BeginResolve(?);\n" +
                         "end;\n";
            // lastCall records the statement in progress so the catch block logs the one that
            // failed. The deletes never set it, so a failing delete is logged with the last update
            // text, or null.
            lastCall = callBR;
            callStmt = conn.prepareCall(callBR);
            callStmt.setString(1, childWKSP);
            callStmt.execute();
            callStmt.close();
            
            // Set only after BeginResolve succeeds, so RollbackResolve is attempted only for a
            // session that was actually opened.
            isResolve = true;
            for(int i = 0; i < conflicts.size(); i++)
            {
                FeatureConflictDescriptor fc = conflicts.get(i);
                String key = fc.getKey();
                // Only consecutive repeats are skipped, ignoring case; lastKey starts null, so the
                // first key always runs. Keys 42, 42, 7 give two ResolveConflicts calls.
                if(key.equalsIgnoreCase(lastKey))
                    continue;
                lastKey = key;
            
                // the key literal is placed inside the where clause string, so each quote is doubled
                String callResolve = "declare\n"
                                  + "begin\n"
                                  + "dbms_wm.ResolveConflicts(?,?,?,'child');\n"
                                  + "end;\n";
                lastCall = callResolve;
                callStmt = conn.prepareCall(callResolve);
                callStmt.setString(1, childWKSP);
                callStmt.setString(2, table);
                // For example, key column ID and key 42 give the condition ID = '42', where the
                // key is a string literal.
                callStmt.setString(3, keyColumn + " = '" + key.replace("'", "''") + "'");
                callStmt.execute();
                callStmt.close();
            }
            
            // Commits after all ResolveConflicts calls and before CommitResolve.
            conn.commit();
            
            String callComRes = "declare\n" +
                            "begin\n" +
                            "dbms_wm.CommitResolve(?);\n" +
                            "end;\n";
            lastCall = callComRes;
            callStmt = conn.prepareCall(callComRes);
            callStmt.setString(1, childWKSP);
            callStmt.execute();
            callStmt.close();
        }
        catch(Exception ex)
        {
            flushError(lastCall, ex);
            // The rollback runs only during the DML phase. After it, the committed parent values
            // remain and only the resolve session is rolled back.
            if(conn != null && isUpdateChild)
                try { conn.rollback(); } catch(Exception e) {}
            if(conn != null && isResolve)
            {   //rollback resolve
                try
                {
                    String callRBRes = "declare\n" +
                                "begin\n" +
                                "dbms_wm.RollbackResolve(?);\n" +
                                "end;\n";
                    callStmt = conn.prepareCall(callRBRes);
                    callStmt.setString(1, childWKSP);
                    callStmt.execute();
                    callStmt.close();
                }
                catch(Exception e1) {}
            }
            throw ex;
        }
        finally
        {
            if(rs != null)
              { try { rs.close(); rs = null; } catch (Exception e) {} }
            if(st != null)
              { try { st.close(); st = null; } catch (Exception e) {} }
            if(dStmt != null)
                try { dStmt.close(); } catch(Exception e) {}
            if(uStmt != null)
                try { uStmt.close(); } catch(Exception e) {}
            if(callStmt != null)
                try { callStmt.close(); } catch(Exception e) {}
            if(conn != null)
            { 
                try { Util.gotoWorkspace(conn, "LIVE"); } catch(Exception e) {} 
                // Autocommit is restored outside a try, so if this call throws, its exception
                // propagates from finally in place of any exception raised above.
                conn.setAutoCommit(autoCommit);
            }
        }
        return true;
    }
    
    //Calls DBMS_WM.SetDiffVersions(parent,child) and returns true if diff versions exist and false otherwise.
    public static boolean isWorkspaceTableModified(Connection conn, String table, String parentWorkspace, String childWorkspace) throws Exception
    {
        if(conn == null)
            throw new Exception("Connection is null.");
        if (table == null)
            throw new Exception("Table name is null");
        if (parentWorkspace == null)
            throw new Exception("Parent workspace name is null");
        if (childWorkspace == null)
            throw new Exception("Child workspace name is null");
        
        PreparedStatement st = null;
        ResultSet rs = null;
        CallableStatement callStmt = null;
        String query = null;
        
        try
        {
            query = "declare\n" +
                    "begin\n" +
                    "DBMS_WM.SetDiffVersions(?,?);\n" +
                    "end;\n";
            callStmt = conn.prepareCall(query);
            callStmt.setString(1, parentWorkspace);
            callStmt.setString(2, childWorkspace);
            // SetDiffVersions sets up the session's <table>_diff view for this parent and child
            // pair, so it must run on this connection before the count.
            callStmt.execute();
            
            String tbname = table + "_diff";
            // Counts rows of, for example, roads_diff whose WM_DIFFVER is the child's latest
            // version and whose WM_CODE is U, D or I. For child W1, the bound version is W1,
            // LATEST.
            query = "select count(*) from " + tbname.toLowerCase() + " where WM_DIFFVER=? and WM_CODE in (?,?,?)";
            st = conn.prepareStatement(query);
            st.setString(1, childWorkspace + ", LATEST");
            st.setString(2, "U");
            st.setString(3, "D");
            st.setString(4, "I");
            
            rs = st.executeQuery();
            // count(*) yields a single row, and any positive count means the child changed the
            // table.
            if(!rs.next())
                return false;
            
            int count = rs.getInt(1);
            if(count > 0)
                return true;
            else
                return false;
        }
        catch(Exception ex)
        {
            flushError(query, ex);
            throw ex;
        }
        finally
        {            
            try
            {
                if(callStmt != null)
                    callStmt.close();
                if(rs != null)
                    rs.close();
                if(st != null)
                    st.close();
            }
            catch(Exception e1) {}
        }        
    }
    
    public static String[] getModifiedWorkspacesForTable(Connection conn, String tableName) throws Exception
    {
        if(conn == null)
            throw new Exception("Connection is null.");
        if(tableName == null)
            throw new Exception("Table name is null");            
        
        PreparedStatement st = null;
        ResultSet rs = null;
        String query = null;
        String user = conn.getMetaData().getUserName();
        
        ArrayList<String> names = new ArrayList<String>();
        
        try
        {
            query = "select workspace from all_wm_modified_tables where table_name = ?";
            st = conn.prepareStatement(query);
            String name = tableName;
            // An unqualified name gets the connection user as prefix, and the whole name is then
            // uppercased. roads with user scott binds SCOTT.ROADS; gis.roads binds GIS.ROADS.
            if(name.indexOf(".") < 0)
                name = user + "." + tableName;
            
            st.setString(1, name.toUpperCase());
            rs = st.executeQuery();
            while(rs.next())
            {
                String wksp = rs.getString(1);
                // Duplicates are dropped while the query's row order is kept; the list is not
                // sorted.
                if(wksp != null && !names.contains(wksp))
                    names.add(wksp);
            }
        }
        catch(Exception ex)
        {
            flushError(query, ex);
            throw ex;
        }
        finally
        {
            try
            {
                if(rs != null)
                    rs.close();
                if(st != null)
                    st.close();
            }
            catch(Exception e) {}
        }
        
        // No match gives null here, not the empty array that getWorkspaces returns.
        if(names.size() == 0)
            return null;
        else
            return (String[])names.toArray(new String[names.size()]);	
    }        
    
    public static String[] getModifiedTablesForWorkspace(Connection conn, String workspace) throws Exception
    {
        if(conn == null)
            throw new Exception("Connection is null.");
        if(workspace == null)
            throw new Exception("Workspace name is null");            
        
        PreparedStatement st = null;
        ResultSet rs = null;
        String query = null;
        String user = conn.getMetaData().getUserName();
        
        ArrayList<String> names = new ArrayList<String>();
        
        try
        {
            query = "select table_name from all_wm_modified_tables where workspace = ?";
            st = conn.prepareStatement(query);            
            st.setString(1, workspace);
            rs = st.executeQuery();
            while(rs.next())
            {
                String name = rs.getString(1);
                String owner = user;
                int index = name.indexOf(".");
                // A qualified name is kept only when its owner matches the connection user,
                // ignoring case, and it is returned without the prefix. SCOTT.ROADS becomes ROADS
                // for user scott, GIS.ROADS is dropped, and an unqualified name is kept unchanged.
                if(index > -1)
                {
                    owner = name.substring(0, index);
                    if(owner.equalsIgnoreCase(user))
                        name = name.substring(index+1, name.length());
                    else
                        name = null;
                }
                if(name != null && !names.contains(name))
                    names.add(name);
            }
        }
        catch(Exception ex)
        {
            flushError(query, ex);
            throw ex;
        }
        finally
        {
            try
            {
                if(rs != null)
                    rs.close();
                if(st != null)
                    st.close();
            }
            catch(Exception e) {}
        }
        
        if(names.size() == 0)
            return null;
        else
            return (String[])names.toArray(new String[names.size()]);	
    }   
    
    public static String[] getModifiedWorkspacesForTopology(Connection conn, String topology) throws Exception
    {
        if(conn == null)
            throw new Exception("Connection is null.");
        if(topology == null)
            throw new Exception("Data name (table or topology) is null");            
        
        PreparedStatement st = null;
        ResultSet rs = null;
        String query = null;
        String user = conn.getMetaData().getUserName();
        
        ArrayList<String> names = new ArrayList<String>();
        // The four topology tables are derived from the topology name. Topology T and user scott
        // give SCOTT.T_NODE$, SCOTT.T_EDGE$, SCOTT.T_FACE$ and SCOTT.T_RELATION$ after
        // uppercasing.
        String[] topoTables = new String[] {
            user + "." + topology + "_NODE$",
            user + "." + topology + "_EDGE$",
            user + "." + topology + "_FACE$",
            user + "." + topology + "_RELATION$" };
        
        try
        {
            // The second branch matches any table in all_sdo_topo_metadata for the user, not just
            // this topology's tables. Workspaces that modified another topology of the same owner
            // are therefore included too.
            query = "select distinct workspace from all_wm_modified_tables where table_name in (?,?,?,?) or "
                    + "table_name in (select distinct table_name from all_sdo_topo_metadata where owner = ?)";
            st = conn.prepareStatement(query);                        
            for (int i = 0; i < topoTables.length; i++)
                st.setString(i + 1, topoTables[i].toUpperCase());
            // The owner takes the fifth bind, right after the four table names.
            st.setString(topoTables.length + 1, user.toUpperCase());
            rs = st.executeQuery();
            while(rs.next())
            {
                String wksp = rs.getString(1);
                if(wksp != null && !names.contains(wksp))
                    names.add(wksp);
            }
        }
        catch(Exception ex)
        {
            flushError(query, ex);
            throw ex;
        }
        finally
        {
            try
            {
                if(rs != null)
                    rs.close();
                if(st != null)
                    st.close();
            }
            catch(Exception e) {}
        }
        
        if(names.size() == 0)
            return null;
        else
            return (String[])names.toArray(new String[names.size()]);	
    }
    
    public static String[] getVersionedTables(Connection conn) throws Exception
    {
        if(conn == null)
        {
            throw new Exception("Connection is null.");
        }   
        
        PreparedStatement st = null;
        ResultSet rs = null;
        String query = null;
        String user = conn.getMetaData().getUserName();
        
        ArrayList<String> names = new ArrayList<String>();
        
        try
        {
            query = "select table_name from all_wm_versioned_tables where owner = ?";
            st = conn.prepareStatement(query);            
            // Names come back as stored in the view, in query order and unsorted, and the result
            // is null when the user has no versioned tables.
            st.setString(1, user.toUpperCase());     
            rs = st.executeQuery();
            while(rs.next())
            {
                String name = rs.getString(1);
                if(name != null)
                    names.add(name);
            }
        }
        catch(Exception ex)
        {
            flushError(query, ex);
            throw ex;
        }
        finally
        {
            try
            {
                if(rs != null)
                    rs.close();
                if(st != null)
                    st.close();
            }
            catch(Exception e) {}
        }
        
        if(names.size() == 0)
            return null;
        else
            return (String[])names.toArray(new String[names.size()]);	    
    }
    
    /**
     * A null exception logs nothing, and a null query logs only the message. The action goes to
     * info and the message to severe, so the SQL text appears only when info logging is enabled.
     */
    private static void flushError(String query, Exception ex)
    {
        if (ex == null)
          return;
        
        if(query != null)
        {
            log.info("Action:\n" + query);
        }
        log.severe("Exception: " + ex.getMessage());           
    } 
    
    /**
     * Reads one column of the row whose key equals keyValue in the given workspace, and returns
     * the raw JDBC object, or null when no row matches. attribute, table and keyAttribute are
     * spliced into the query, while keyValue is bound as a string.
     */
    public static Object getTableAttributeAsObject(Connection conn, String workspace, String table, String keyAttribute, String keyValue, String attribute) throws Exception
    {
        if(conn == null)
            throw new Exception("Connection is null.");
        if(workspace == null)
            throw new Exception("Workspace name is null");
        if(table == null)
            throw new Exception("Table name is null");
        if(keyAttribute == null)
            throw new Exception("Key attribute name is null");
        if(keyValue == null)
            throw new Exception("Key value is null");
        if(attribute == null)
            throw new Exception("Attribute name is null");
        
        PreparedStatement st = null;
        ResultSet rs = null;
        String user = null;
        String query = null;
        String wksp = "LIVE";
        // wksp only decides whether finally calls Util.gotoWorkspace with LIVE. A workspace given
        // as live, in any case, sets wksp to LIVE and skips that call; any other name triggers it.
        if (!workspace.equalsIgnoreCase(wksp))
        {
            wksp = workspace;
        }
        
        try
        {
            user = conn.getMetaData().getUserName();
            // Util.gotoWorkspace receives the workspace exactly as passed, not wksp.
            Util.gotoWorkspace(conn, workspace);
            query = "select " + attribute + " from " + table + " where " + keyAttribute + " = ?";
            st = conn.prepareStatement(query);            
            st.setString(1, keyValue);            
            rs = st.executeQuery();
            if (!rs.next())
            {
                return null;
            }
            // Only the first matching row is read.
            return rs.getObject(1);
        }
        catch(Exception ex)
        {
            flushError(query, ex);
            throw ex;
        }
        finally
        {
            if (rs != null)
            { try { rs.close(); rs = null; } catch (Exception e) {} }
            if (st != null)
            { try { st.close(); st = null; } catch (Exception e) {} }
            if (conn != null && !wksp.equals("LIVE"))
            { try { Util.gotoWorkspace(conn, "LIVE"); } catch (Exception e) {} }
        }
    }
    
     /**
      * Binds var at position idx with the setter that matches its runtime type, converting
      * JGeometry and AnnotationText into STRUCTs for conn. A null conn binds nothing and returns
      * silently. Any type not listed, such as java.util.Date or Boolean, throws
      * IllegalArgumentException.
      */
     private static void setBindingVariable(Connection conn, 
                                   PreparedStatement stmt, 
                                   Object var, 
                                   int idx) throws SQLException, IllegalArgumentException
  {
    if (conn == null)
      return;
    
    // null is handled by the first clause, so setString receives null and the parameter becomes
    // SQL NULL.
    if (var == null || var instanceof String)
    {
      stmt.setString(idx, (String)var);
    }
    else if (var instanceof Integer)
    {
      stmt.setInt(idx, ((Integer)var).intValue());
    }
    else if (var instanceof Double)
    {
      stmt.setDouble(idx, ((Double)var).doubleValue());
    }
    else if (var instanceof Float)
    {
      stmt.setFloat(idx, ((Float)var).floatValue());
    }
    else if (var instanceof Long)
    {
      stmt.setLong(idx, ((Long)var).longValue());
    }
    else if (var instanceof Short)
    {
      stmt.setShort(idx, ((Short)var).shortValue());
    }
    else if (var instanceof Byte)
    {
      stmt.setByte(idx, ((Byte)var).byteValue());
    }
    else if (var instanceof BigDecimal)
    {
      stmt.setBigDecimal(idx, (BigDecimal)var);
    }
    else if (var instanceof byte[])
    {
      stmt.setBytes(idx, (byte[])var);
    }
    else if (var instanceof java.sql.Date)
    {
      stmt.setDate(idx, (java.sql.Date)var);
    }
    else if (var instanceof java.sql.Time)
    {
      stmt.setTime(idx, (java.sql.Time)var);
    }
    else if (var instanceof java.sql.Timestamp)
    {
      stmt.setTimestamp(idx, (java.sql.Timestamp)var);
    }
    else if (var instanceof JGeometry)
    {
      JGeometry g = (JGeometry)var;
      STRUCT geom = null;
      // Descriptors come from Util.createDBGeomDescriptors on every call and are passed to
      // JGeometry.store, which turns the geometry into a STRUCT for conn.
      Object[] descs = Util.createDBGeomDescriptors(conn);
      geom = JGeometry.store(g, conn, descs);
      stmt.setObject(idx, geom);
    }
    else if (var instanceof AnnotationText)
    {
      AnnotationText atext = (AnnotationText)var;
      STRUCT geom = null;
      // AnnotationText gets its descriptors from AnnotationText.getDBDescriptors and converts
      // itself with its own store method before binding.
      Object[] descs = AnnotationText.getDBDescriptors(conn);
      geom = atext.store(conn, descs);
      stmt.setObject(idx, geom);
    }
    else
    {
      // The message names the runtime class that arrived, for example class java.lang.Boolean.
      throw new IllegalArgumentException("Binding data type not supported: " + var.getClass().toString());
    }    
  }
}
