/*
 * Stores and reads three named configuration documents as rows of the SPATIAL_MAPVIZ_CONFIGS
 * table, reached through a JNDI data source. Every public operation first checks the name against
 * the three allowed names. It then takes a fresh connection from getConnection and hands it to
 * cleanup, which closes the statement and the connection. The database type is detected once per
 * instance on first use and chooses between CLOB handling for Oracle and plain string binding
 * otherwise. Names found to exist are remembered in a static map shared by all instances, so later
 * positive lookups skip the database.
 */
package oracle.lbs.util;

import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DBConfigFiles {
    private static Logger log = Logger.getLogger("oracle.mapviewer.DBConfigFiles");
    
    public static final String MAPVIEWER_CONFIG = "mapViewerConfig";
    public static final String WMS_CONFIG       = "wmsConfig";
    public static final String WMTS_CONFIG      = "wmtsConfig";
    public static final String DB_ORACLE        = "oracle";
    public static final String DB_SQLSERVER     = "sqlserver";
    public static final String DB_DB2           = "db2";

    /**
     * Only ever holds TRUE, because a missing or failed lookup is never cached, so a name seen as
     * absent is queried again on the next call. Keys are the name exactly as passed, so
     * "wmsConfig" and "WMSCONFIG" are cached as separate entries.
     */
    private static final HashMap<String, Boolean> existenceFlags = new HashMap<String, Boolean>(13);

    String jndiDataSourceName = "jdbc/mvconfigs";
    DataSource dataSource = null;   // cached, looked up from jndiDataSourceName
    /**
     * Set by getDBType to DB_ORACLE or DB_SQLSERVER from the first connection it sees, and never
     * detected again for this instance.
     */
    String dbType = null;
    
    public DBConfigFiles(String jndiName) {
        jndiDataSourceName = jndiName;
    }    
    /**
     * Check if config file <code>configFileName</code> exists in the db,
     * return true if yes, false otherwise.
     * @param configFileName config file name
     * @return true if the config file exists in db, false otherwise.
     */
    public boolean hasMVConfigFile(String configFileName) {

        // A null name makes isValidConfigFileName throw NullPointerException here rather than
        // return false.
        if (!isValidConfigFileName(configFileName)) {
            log.warning("Invalid config file name: " + configFileName);
            return false;
        }

        Boolean existFlag = existenceFlags.get(configFileName);
        if (existFlag != null && existFlag.booleanValue())
            return true;          
        
        Connection con = getConnection();
        if (con == null) {
            log.log(Level.SEVERE, "Cannot obtain connection from data source.");
            return false;
        }
        
        PreparedStatement pstmt = null;
        boolean foundMVConfig = false;
        try {                                            
            // All names are fetched and compared in Java with equalsIgnoreCase, so
            // "MAPVIEWERCONFIG" matches a stored "mapViewerConfig" whatever the database
            // collation. The loop keeps reading after the first match.
            String sql = "Select name from SPATIAL_MAPVIZ_CONFIGS";      
            pstmt = con.prepareStatement(sql);            
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                String name = rs.getString(1);                
                if (configFileName.equalsIgnoreCase(name)) {
                    foundMVConfig = true;
                    existenceFlags.put(configFileName, Boolean.TRUE);
                }
            }            
        } catch (SQLException sqlex) {
             log.log(Level.WARNING, "SQLException while retriving config file names.", sqlex);
        } finally {
            // Runs on every path, including after an SQLException, so the connection taken above
            // is always closed.
            cleanup(pstmt, con);
        }        
        return foundMVConfig;
    }

    /**
     * Retrieve all mapviewer config file names in the db.
     * 
     * @return all mapviewer config file names
     */
    public String[] getMVConfigFileNames() {

        // An empty array comes back both when the table has no rows and when the connection or
        // query fails, so callers cannot tell these apart.
        List<String> configFileNames = new ArrayList<String>();

        Connection con = getConnection();
        if (con == null) {
            log.log(Level.SEVERE, "Cannot obtain connection from data source.");
            return new String[0];
        }
        
        PreparedStatement pstmt = null;        
        try {                          
            String sql = "Select name from SPATIAL_MAPVIZ_CONFIGS";      
            pstmt = con.prepareStatement(sql);                                                    
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                String name = rs.getString(1);               
                configFileNames.add(name);
            }                 
        } catch (SQLException sqlex) {
            log.log(Level.WARNING, "SQLException while retriving config file names.", sqlex);
        } finally {
            cleanup(pstmt, con);            
        }
        return configFileNames.toArray(new String[configFileNames.size()]);
    }
    /**
     * Read the contents named by <code>configFileName</code> from the db into
     * a Reader. If there is no such config file in db, or there is error
     * reading from the database, a null is returned.
     * @param configFileName config file name
     * @return Reader wrapping the contents or null if config file doesn't
     * exist in the db.
     */
    public Reader getFileContentsAsReader(String configFileName) {
        // Only contents longer than one character are wrapped: null, "" and a single character
        // such as "x" all yield null.
        String contents = getFileContents(configFileName);
        return (contents != null && contents.length() > 1)?new StringReader(contents): null;
    }
    
    /**
     * Read the contents named by <code>configFileName</code> from the db into a
     * String. If there is no such config file in db, or there is error reading
     * from the database, a null is returned.
     * 
     * @param configFileName
     *            config file name
     * @return the contents as a String or null if config file doesn't exist in
     *         the db
     */
    public String getFileContents(String configFileName) {
        if (!isValidConfigFileName(configFileName)) {
            log.warning("Invalid config file name: " + configFileName);
            return null;
        }

        Connection con = getConnection();
        if (con == null) {
            log.log(Level.SEVERE, "Cannot obtain connection from data source.");
            return null;
        } 
        // Detects and caches dbType before the query, because the branch below reads the field
        // directly instead of calling getDBType again.
        getDBType(con);
        String contents = null;
        Clob myClob = null;

        PreparedStatement pstmt = null;
        try {
            // Unlike hasMVConfigFile, this matches the name in SQL, so case sensitivity follows
            // the database. Only the first returned row is read.
            String sql = "Select content from SPATIAL_MAPVIZ_CONFIGS where name = ?";
            pstmt = con.prepareStatement(sql);

            pstmt.setString(1, configFileName);

            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                if (DB_ORACLE.equals(dbType)) {
                    myClob = rs.getClob(1);                   
                    // Clob positions start at 1, and the length is cast to int so that the whole
                    // CLOB is read as one String.
                    contents = myClob.getSubString(1, (int)myClob.length());
                } else {
                    contents = rs.getString(1);
                }
            }            
        } catch (SQLException sqlex) {
            log.log(Level.WARNING, "SQLException while retriving content clob.", sqlex);            
        } catch (Exception ex) {
            // Any other failure, for example a NullPointerException from a null content value on
            // the Oracle path, is logged and leaves contents null.
            log.warning("Unexpected exception: " + ex.toString());
        } finally {
            cleanup(pstmt, con);
        }
        return contents;
    }

    public boolean insertConfigFile(String contents, String configFileName) {
        
        if (!isValidConfigFileName(configFileName)) {
            log.warning("Trying to store an invalid config file with name: " +
                        configFileName);
            return false;
        }

        Connection con = getConnection();
        if (con == null) {
            log.log(Level.SEVERE, "Cannot obtain connection from data source.");
            return false;
        } 

        // Holds the caller's auto-commit setting so it can be put back after a successful commit.
        boolean autoCommit = false;
        boolean flag = false;
        PreparedStatement pstmt = null;
        try {
            autoCommit = con.getAutoCommit();
            // With auto-commit off, the insert takes effect only at the explicit commit below.
            con.setAutoCommit(false);

            Clob myClob = null;
            // On Oracle the text is first written into a new CLOB. Elsewhere it is bound as a
            // plain string. A null contents makes write throw, which ends in the generic catch
            // with false.
            if(getDBType(con).equals(DB_ORACLE))
            {
                myClob = con.createClob();
                Writer clobWriter = myClob.setCharacterStream(1);                
                clobWriter.write(contents);                
                clobWriter.flush();
                clobWriter.close();
            }
            
            // No column list is given, so this relies on the table's column order being name
            // first, then content.
            String sql = "INSERT INTO SPATIAL_MAPVIZ_CONFIGS VALUES(?,?)";            
            pstmt = con.prepareStatement(sql);                        
            pstmt.setString(1, configFileName);

            
            if(getDBType(con).equals(DB_ORACLE))
                pstmt.setClob(2, myClob);
            else
                pstmt.setString(2, contents);

            pstmt.executeUpdate();
            con.commit();
            con.setAutoCommit(autoCommit);
            log.finest("Wrote the following to SPATIAL_MAPVIZ_CONFIGS : " +
                       contents);    
            flag = true;
            log.info("Stored " + configFileName + " contents to the db table 'SPATIAL_MAPVIZ_CONFIGS'.");
            // cleanup is called in each branch rather than in a finally block, so that the
            // SQLException branch can close this connection before hasMVConfigFile opens another.
            cleanup(pstmt, con);
        } catch (SQLException sqlex) {
            log.log(Level.WARNING, "SQLException while storing config file " + configFileName +
                                    " to the db table 'SPATIAL_MAPVIZ_CONFIGS'.", sqlex);
            cleanup(pstmt, con);
            // The row may exist even though a statement failed, so the result is checked again
            // with a new connection. True here means the name is present, not that this call
            // stored it.
            flag = hasMVConfigFile(configFileName);    // may be the insertion was successful but failed to commit for some reason
        } catch (Exception ex) {
            System.err.println("Unexpected exception: " + ex.toString());                      
            cleanup(pstmt, con);
        } 
        return flag;
    }
    
    /**
     * Update the contents of an existing config file.
     * 
     * @param contents configFileName's contents
     * @param configFileName the config file name
     * @return true if update was successful, or false otherwise
     */
    public boolean updateConfigFile(String contents, String configFileName) {
     
        if (!isValidConfigFileName(configFileName)) {
            log.warning("Trying to store an invalid config file with name: " +
                        configFileName);
            return false;
        }

        Connection con = getConnection();
        if (con == null) {
            log.log(Level.SEVERE, "Cannot obtain connection from data source.");
            return false;
        } 

        boolean autoCommit = false;
        boolean flag = false;
        PreparedStatement pstmt = null;
        try {
            autoCommit = con.getAutoCommit();
            con.setAutoCommit(false);
                
            // Parameter 2 is the name and parameter 1 the content, matching the placeholder order
            // in this statement.
            String sql = "UPDATE SPATIAL_MAPVIZ_CONFIGS set CONTENT = ? where name = ?";                                 
            pstmt = con.prepareStatement(sql);                        
            pstmt.setString(2, configFileName);

            
            // On Oracle the content is streamed as characters with its length, for example 1200
            // for a 1200-character string. Otherwise it is set as a string. A null contents fails
            // at contents.length() and the method returns false.
            if(getDBType(con).equals(DB_ORACLE))
            {
                StringReader myClob = new StringReader(contents);                
                pstmt.setCharacterStream(1, myClob, contents.length());
            }
            else
                pstmt.setString(1, contents);

            // The update count is not checked, so a name with no existing row still returns true.
            pstmt.executeUpdate();
            con.commit();
            con.setAutoCommit(autoCommit);
            flag = true;
            log.info("Updated " + configFileName + " contents to the db table 'SPATIAL_MAPVIZ_CONFIGS'.");
        } catch (SQLException sqlex) {
            log.log(Level.WARNING, "SQLException while updating config file " + configFileName +
                                    " to the db table 'SPATIAL_MAPVIZ_CONFIGS'.", sqlex);
        } catch (Exception ex) {
            System.err.println("Unexpected exception: " + ex.toString());                      
        } finally {
            cleanup(pstmt, con);
        }
        return flag;
    }

    /**
     * Synchronized so that concurrent first callers do not both perform the JNDI lookup. Each call
     * returns a new Connection, or null when lookup or connect fails, and every caller treats null
     * as failure.
     */
    private synchronized Connection getConnection() {
        Connection c = null;        
        try {
            // The lookup runs only while dataSource is null; a failed lookup leaves it null, so
            // the next call tries again.
            if (dataSource == null) {
                Context ic = new InitialContext();
                dataSource = (DataSource)ic.lookup(jndiDataSourceName);
            }

            if (dataSource == null) {
                log.warning("Cannot look up JNDI data source: " + jndiDataSourceName);
                return null;
            }

            c = dataSource.getConnection();
		}
		catch (NamingException | SQLException e) {
            log.log(Level.SEVERE, "Cannot obtain connection from data source.", e);
		}

        return c;
    }

    /**
     * Under JDBC, closing the statement also closes its ResultSet, so callers never close result
     * sets themselves. Close failures are only logged.
     */
    private void cleanup(PreparedStatement pstmt, Connection con) {
        if (pstmt != null) {
            try {
                pstmt.close();
            } catch (SQLException e) {
                log.warning("Unexpected exception closing prepared statement: " + e.toString());
            }
        }
        if (con != null) {
            try {
                con.close();
            } catch (SQLException e) {
                log.warning("Unexpected exception closing connection: " + e.toString());
            }
        }
    }
    
    /**
     * Accepts only the three config names, ignoring case. A null name throws NullPointerException.
     */
    public static final boolean isValidConfigFileName(String configFileName) {
        return (configFileName.equalsIgnoreCase(MAPVIEWER_CONFIG) || 
                configFileName.equalsIgnoreCase(WMS_CONFIG) ||
                configFileName.equalsIgnoreCase(WMTS_CONFIG));
    }

    public String getJndiDataSourceName() {
        return jndiDataSourceName;
    }
    
    /**
     * Has no FROM clause; whether the database accepts it is what classifies that database.
     */
    private static String SQLServerDummyQuery = "SELECT  'hello' ";    
    /**
     * Returns true when the probe query executes and false on any SQLException; the value it reads
     * is discarded. A null connection is rejected with IllegalArgumentException.
     */
    public static boolean isSQLServer(Connection conn) {
        if (conn == null)
           throw new IllegalArgumentException("Null connection found.");

        try {
            try (final Statement stmt = conn.createStatement();
                 final ResultSet res = stmt.executeQuery(SQLServerDummyQuery)) {

               if (res.next()) {
                 res.getString(1);
               }
               return true;
            }
        } catch (SQLException ex) {
           return false;
        }
    }

    /**
     * The first caller's connection decides the type for this instance; later connections are
     * never checked.
     */
    public String getDBType(Connection conn)
    {
        if(dbType != null)
           return dbType;
        // Any database that rejects the probe is treated as Oracle, so only these two types are
        // ever produced.
        dbType = (isSQLServer(conn)? DB_SQLSERVER: DB_ORACLE);
        return dbType;
    }
}
