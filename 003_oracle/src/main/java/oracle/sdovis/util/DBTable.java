/*
 * Base for table-backed records. The constructor resolves a named data source through DSManager,
 * records its type and the connecting user's name upper-cased, then closes that connection.
 * Subclasses supply the delete, insert and update statements, the CRUD methods and
 * updateLocalData. The query methods open a connection and statement held in fields, next()
 * advances the cursor and loads each row into subclass state, and closeQuery or close releases
 * them. Each query call overwrites those fields, so a query started before closeQuery loses its
 * reference to the earlier connection.
 */
package oracle.sdovis.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;

public abstract class DBTable
{

   protected String mTableName = null;

   protected PreparedStatement mDeleteStatement = null;

   protected PreparedStatement mInsertStatement = null;

   protected PreparedStatement mUpdateStatement = null;

   protected Connection mConnection = null;

   protected String mDataSource = null;

   protected Statement mStatement = null;

   protected ResultSet mResultSet = null;

   protected String mUser = null;

   protected String mDBtypename = null;

   public DBTable(String dataSrc, String tableName)
   {
      // Any exception while resolving the source, connecting or reading metadata, including a null
      // user name, becomes an IllegalArgumentException without the original cause.
      mDataSource = dataSrc;
      mTableName = tableName;

      // Get the user name.
      try
      {
         DBDataSource ds = (DBDataSource)DSManager.get(dataSrc);
         mDBtypename = DSManager.getDataSourceType(dataSrc);
         Connection con = ds.getConnection();
         DatabaseMetaData meta = con.getMetaData();
         mUser = meta.getUserName().toUpperCase();
         // This connection serves only the user-name lookup; every later operation fetches a new
         // one from the data source.
         con.close();
      }
      catch (Exception ex)
      {
         throw new IllegalArgumentException("Cannot get user name.");

      }

   }

   public String getDatabaseType()
   {
      return mDBtypename;
   }

   public int getId()
         throws SQLException
   {
      // Returns 0 unless a subclass overrides it.
      return 0;
   }

   /* ----------------------------------------------------
    * Interfaces to CRUD (Create, Retrieve, Update, Delete)
    * functions. Each subclass implements these.
    * ---------------------------------------------------- */
   /**
    * update database table
    */
   public abstract int update()
         throws SQLException;

   /**
    * insert to the database table
    */
   public abstract int insert()
         throws SQLException;

   /**
    * delete rows from database table
    */
   public abstract int delete()
         throws SQLException;

   public String getTableName()
   {
      return mTableName;
   }

   // ---------------
   // select interface
   // ---------------
   public int queryCount(String staticQuery)
         throws SQLException
   {
      // Uses its own connection, closed in finally, and returns the first column of the first row,
      // or 0 if the query returns no rows.
      Connection con = null;
      try
      {
         DBDataSource ds = (DBDataSource)DSManager.get(mDataSource);
         con = ds.getConnection();
         Statement s = con.createStatement();
         ResultSet r = s.executeQuery(staticQuery);
         int count = 0;
         if (r.next())
            count = r.getInt(1);
         s.close();
         return count;
      }
      finally
      {
         if (con != null)
            con.close();
      }

   }

   public int queryCount()
         throws SQLException
   {
      // The table name goes into the SQL text as is; for example, table T gives "select count(0)
      // from T".
      return queryCount("select count(0) from " + getTableName());
   }

   // new query on this table, all current cursor is lost
   public void query(String staticQuery)
         throws SQLException
   {
      DBDataSource ds = (DBDataSource)DSManager.get(mDataSource);
      mConnection = ds.getConnection();
      mStatement = mConnection.createStatement();

      // Canonicalize the query before executing it
      staticQuery = EsapiUtil.canonicalize(staticQuery, true);

      mResultSet = mStatement.executeQuery(staticQuery);
   }

   // new query on this table, all current cursor is lost
   public void query()
         throws SQLException
   {
      DBDataSource ds = (DBDataSource)DSManager.get(mDataSource);
      mConnection = ds.getConnection();
      mStatement = mConnection.createStatement();
      mResultSet = mStatement.executeQuery("select * from " + getTableName());
   }

   // new query on this table, all current cursor is lost
   public void query(PreparedStatement statement)
         throws SQLException
   {
      // Only mResultSet is replaced, so the caller keeps ownership of this statement and its
      // connection, and closeQuery closes whatever statement and connection an earlier query left
      // in the fields.
      mResultSet = statement.executeQuery();
   }

   public void queryID(String idColum, long id)
         throws SQLException
   {
      DBDataSource ds = (DBDataSource)DSManager.get(mDataSource);
      mConnection = ds.getConnection();
      mStatement = mConnection.createStatement();
      // The column name is inserted as text and the id as a number; for example, queryID("ID", 7)
      // on table T runs "select * from T where ID=7".
      mResultSet = mStatement.executeQuery("select * from " + getTableName()
            + " where " + idColum + "=" + id);
   }

   // do all the close here
   public void closeQuery()
         throws SQLException
   {
      // Under JDBC, closing the statement also closes its result set, so the later result-set
      // close normally has nothing to do; errors from both closes are swallowed.
      try
      {
         if (mStatement != null)
            mStatement.close();
      }
      catch (Exception ex)
      {
      }
      mStatement = null;
      try
      {
         if (mResultSet != null)
            mResultSet.close();
      }
      catch (Exception ex)
      {
      }
      mResultSet = null;

      // An exception from closing the connection propagates, and mConnection is then left set.
      if (mConnection != null)
         mConnection.close();
      mConnection = null;
   }

   // go to next row and load its values if it exists
   public boolean next()
         throws SQLException
   {
      // This requires one of the query methods to have run first, because mResultSet is null until
      // then; subclass fields change only when a row exists.
      boolean retval = mResultSet.next();
      if (retval)
         updateLocalData();

      return retval;
   }

   // ---------------
   // non table target routines
   // ---------------
   public void truncate()
         throws SQLException
   {
      DBDataSource ds = (DBDataSource)DSManager.get(mDataSource);
      // This stores its connection in the same mConnection field that the query methods use,
      // replacing any connection an open query left there.
      mConnection = ds.getConnection();
      Statement s = mConnection.createStatement();
      s.executeUpdate("truncate table " + getTableName());
      s.close();
      mConnection.close();
      mConnection = null;
   }

   // ---------------
   // clean all used datastructure
   // ---------------
   public void close()
         throws SQLException
   {
      // The prepared statements are closed in order before the query state; an exception from any
      // close propagates before the remaining fields are reset.
      if (mDeleteStatement != null)
         mDeleteStatement.close();
      if (mInsertStatement != null)
         mInsertStatement.close();
      if (mUpdateStatement != null)
         mUpdateStatement.close();
      mDeleteStatement = null;
      mInsertStatement = null;
      mUpdateStatement = null;

      closeQuery();
   }

   protected boolean checkYesNo(String s)
   {
      // The comparison is case-sensitive, so "yes", "Y" and null all give false.
      if (s == null || !s.equals("YES"))
         return false;

      return true;
   }

   //---------------------------------------------
   //abstract routines
   //---------------------------------------------

   abstract protected void initDeleteStatement()
         throws SQLException;

   abstract protected void initInsertStatement()
         throws SQLException;

   abstract protected void initUpdateStatement()
         throws SQLException;

   // ---------------
   // load rset value into private variable, called in next()
   // ---------------
   abstract protected void updateLocalData()
         throws SQLException;

}
