/*
 * StyleTable moves one style row (name, type, description, a CLOB definition and a BLOB image)
 * between a database table and in-memory fields. updateLocalData copies a result row into the
 * fields, and the lookups read those fields after next() finds a match to build a Style or
 * TruetypeFont. Writes take two steps: insert adds the row with empty LOBs and commits, then
 * reselects it FOR UPDATE and writes the definition and image into it. delete removes the row by
 * name and resets every field, and update chains delete and insert, so the fields must be set
 * before either write. Names are written and matched upper-cased.
 */
package oracle.sdovis.style;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.style.TruetypeFont;
import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyleFactory;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.util.DBTable;
import oracle.sdovis.util.EsapiUtil;
import oracle.sdovis.util.Util;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;

/**
 * A class implementing interface between database tables and style java
 * objects.
 */
public class StyleTable extends DBTable {
	/**
	 * When rows come from ALL_SDO_STYLES, this holds "OWNER:NAME" rather than the bare name.
	 */
	String mName = null;
	int mType = 0;
	String mDescription = null;
	StringBuffer mSVGData = null;
	byte[] mImageData = null;
	JSDOGeometry mGeometry = null;

	/**
	 * LOB locators of the row last read or reselected in insert; they are cleared by delete.
	 */
	private CLOB mCLOBSVG;
	private BLOB mBLOBImage;

	public int getType() {
		return mType;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getName() {
		return mName;
	}

	public StringBuffer getDefinition() {
		return mSVGData;
	}

	public byte[] getImageData() {
		return mImageData;
	}

	public JSDOGeometry getGeometry() {
		return mGeometry;
	}

	public StyleTable(String dataSrc, String tableName) {
		super(dataSrc, tableName);
	}

	public int update() throws SQLException {
		// delete() clears every field, so the values are copied out first and restored before
		// insert(). The old row is committed as gone before the new one exists, so it is read
		// first and put back when the insert fails.
		String name = mName;
		int type = mType;
		String desc = mDescription;
		StringBuffer svgData = mSVGData;
		byte[] img = mImageData;
		JSDOGeometry geom = mGeometry;

		// A separate object reads the current row, so the lookup fills its fields and leaves the
		// values saved above untouched.
		StyleTable old = new StyleTable(mDataSource, mTableName);
		boolean found;
		try {
			old.mConnection = DSUtil.getDBConnection(mDataSource, null);
			PreparedStatement stmt = old.mConnection.prepareStatement("SELECT * FROM " + mTableName + " WHERE name=?");
			old.mStatement = stmt;
			stmt.setString(1, name.toUpperCase());
			old.query(stmt);
			found = old.next();
		} finally {
			old.closeQuery();
		}
		
		// delete runs whether or not the row existed; with no match it deletes zero rows.
		delete();

		mName = name;
		mType = type;
		mDescription = desc;
		mSVGData = svgData;
		mImageData = img;
		mGeometry = geom;
		
		try {
			int res = insert();
			return res;
		} catch (SQLException e) {
			// The row read before the delete is inserted again from the old object's fields, then
			// the original error is rethrown.
			if (found)
				old.insert();
			throw e;
		}
	}

	public int insert() throws SQLException {
		STRUCT str = null;
		
		// Each write takes a connection from DSUtil, and autocommit is turned off for its duration
		// and restored from the value saved on the next line.
		mConnection = DSUtil.getDBConnection(mDataSource, null);

		boolean autoCommit = mConnection.getAutoCommit();

		mConnection.setAutoCommit(false);

		initInsertStatement();
		mInsertStatement.setString(1, mName.toUpperCase());
		mInsertStatement.setString(2, StyleUtils.getTypeNameFromCode(mType));
		mInsertStatement.setString(3, mDescription);

		int res = mInsertStatement.executeUpdate();

		// This first commit stores the row with empty LOBs, which the FOR UPDATE select below
		// needs in order to get writable locators.
		mConnection.commit();

		mConnection.setAutoCommit(false);

		String s = "SELECT definition, image FROM " + mTableName
				+ " WHERE name=? FOR UPDATE";

		PreparedStatement stmt = ((OracleConnection) mConnection).prepareStatement(s);
		stmt.setString(1, mName.toUpperCase());

		mResultSet = stmt.executeQuery();

		// If the new row cannot be read back, it is deleted and delete's row count is returned.
		if (!mResultSet.next()) {
			System.err.println("Query: " + s);
			System.err.println("Cannot query " + mTableName + "! "
					+ "The inserted row is deleted.");

			res = delete();
			mConnection.setAutoCommit(autoCommit);

			return res;
		}

		mCLOBSVG = ((OracleResultSet) mResultSet).getCLOB("DEFINITION");
		mBLOBImage = ((OracleResultSet) mResultSet).getBLOB("IMAGE");

		try {
			// The definition must be set before insert, since it is always written; the image is
			// optional and its BLOB stays empty when absent.
			Util.putClobContents(mCLOBSVG, mSVGData.toString());

			if (mImageData != null)
				Util.putBlobContents(mBLOBImage, mImageData);

			mConnection.commit();
		} catch (IOException e) {
			e.printStackTrace();
			mConnection.rollback();
			initDeleteStatement();
			mDeleteStatement.setString(1, mName.toUpperCase());
			mDeleteStatement.executeUpdate();
			mConnection.commit();
			throw new SQLException(e);
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
			}

			if (mConnection != null)
				mConnection.setAutoCommit(autoCommit);

			close();
		}

		return res;
	}

	public int delete() throws SQLException {

		mConnection = DSUtil.getDBConnection(mDataSource, null);

		boolean autoCommit = mConnection.getAutoCommit();

		mConnection.setAutoCommit(false);

		initDeleteStatement();
		// mName must be set; the match is on its upper-cased form, so "red" deletes the row named
		// RED.
		mDeleteStatement.setString(1, mName.toUpperCase());

		int res = mDeleteStatement.executeUpdate();
		mConnection.commit();
		mConnection.setAutoCommit(autoCommit);

		close();

		// Every field is reset after the delete, which is why update saves them first.
		mSVGData = null;
		mImageData = null;
		mName = null;
		mType = 0;
		mDescription = null;
		mCLOBSVG = null;
		mBLOBImage = null;
		mGeometry = null;

		if (mConnection != null)
			mConnection.close();

		return res;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setType(String s) {
		mType = StyleUtils.getTypeCodeFromName(s);
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setDefinition(StringBuffer data) {
		mSVGData = data;
	}

	public void setImage(String imgFile) {
		// A null or one-character path is ignored and the previous image is kept; a read failure
		// clears the image.
		if (imgFile == null || imgFile.length() < 2)
			return;

		try {
			mImageData = Util.readFile(imgFile);
		} catch (IOException e) {
			mImageData = null;
		}
	}

	public void setImage(byte[] data) {
		mImageData = data;
	}

	public void setGeometry(JSDOGeometry data) {
		mGeometry = data;
	}

	public Style getStyleObject(String name) throws DataException, OMSException {
		if (name == null)
			return null;

		// A name is split only when ':' or '/' appears after its first character: "SCOTT:C.RED"
		// goes to the owner lookup, while ":X" is looked up as the plain name ":X".
		if (name.indexOf(':') <= 0 && name.indexOf('/') <= 0) {
			Style style = null;
			boolean found = false;

			try {
				// The name is upper-cased and its single quotes doubled before it is placed inside
				// the SQL literal.
				query("select *from " + mTableName + " where name='"
						+ name.toUpperCase().replace("'", "''") + "'");

				found = next();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new DataException(e);
			} finally {
				try {
					closeQuery();
				} catch (SQLException e) {
				}
			}

			if (!found)
				return null;

			String description = mDescription;

			style = StyleFactory.createStyleObject(mType,
					getDefinition().toString(), mImageData);

			if (style != null) {
				style.getModel().setDescription(description);
			}

			return style;
		} else {
			// ':' is preferred to '/': for "A/B:C" the owner is "A/B" and the style name is "C".
			int idx = name.indexOf(':');

			if (idx < 0)
				idx = name.indexOf('/');

			String owner = name.substring(0, idx);
			String sname = name.substring(idx + 1, name.length());

			return getStyleObject(sname, owner);
		}
	}

	public TruetypeFont getTTFont(String name) throws DataException {
		if (name == null)
			return null;

		TruetypeFont ttf;
		Font font;

		font = null;

		// Only ':' marks an owner here; a name containing '/' is looked up as it stands.
		if (name.indexOf(':') > 0) {
			int idx = name.indexOf(':');
			String owner = name.substring(0, idx);
			String sname = name.substring(idx + 1, name.length());
			return getTTFont(sname, owner);
		}

		boolean found = false;

		try {
			// Besides the name, the row must be of type TTF and belong to mUser, which is not
			// upper-cased the way the name is.
			query("select * from " + mTableName + " where name='"
					+ name.toUpperCase().replace("'", "''") + "' and type='TTF'" + " and owner='"
					+ String.valueOf(mUser).replace("'", "''") + "'");

			found = next();
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			throw new DataException(e);
		} finally {
			try {
				closeQuery();
			} catch (SQLException e) {
			}
		}

		if (!found)
			return null;

		ttf = new TruetypeFont();
		ttf.setName(mName);
		ttf.setDescription(mDescription);
		ttf.setFontData(mImageData);

		// the font itself is built from the stored image bytes
		try {
			// The stored image bytes are parsed as a TrueType font; any failure is reported as a
			// DataException built from the failure's cause.
			ByteArrayInputStream bais = new ByteArrayInputStream(mImageData);
			font = Font.createFont(Font.TRUETYPE_FONT, bais);
			ttf.setFont(font);
			return ttf;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			throw new DataException(e.getCause());
		}
	}

	public Style getStyleObject(String name, String owner)
			throws DataException, OMSException {
		if (name == null)
			return null;

		Style style = null;
		boolean found = false;

		try {
			// Both name and owner are upper-cased and quote-escaped, so the owner must not be
			// null.
			query("select * from " + mTableName + " where name='"
					+ name.toUpperCase().replace("'", "''") + "' and owner='"
					+ owner.toUpperCase().replace("'", "''") + "'");

			found = next();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DataException(e);
		} finally {
			try {
				closeQuery();
			} catch (SQLException e) {
				e.printStackTrace(System.err);
			}
		}

		if (!found)
			return null;

		String description = mDescription;

		style = StyleFactory.createStyleObject(mType, getDefinition().toString(),
				mImageData);

		if (style != null) {
			style.getModel().setDescription(description);
		}

		return style;
	}

	public TruetypeFont getTTFont(String name, String owner)
			throws DataException {
		if (name == null)
			return null;

		TruetypeFont ttf;
		Font font;

		font = null;

		boolean found = false;

		try {
			// Same match as the owner style lookup, with the added condition that the type is TTF.
			query("select * from " + mTableName + " where name='"
					+ name.toUpperCase().replace("'", "''") + "' and owner='"
					+ owner.toUpperCase().replace("'", "''") + "' and type='TTF'");

			found = next();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DataException(e);
		} finally {
			try {
				closeQuery();
			} catch (SQLException e) {
			}
		}

		if (!found)
			return null;

		ttf = new TruetypeFont();
		ttf.setName(mName);
		ttf.setDescription(mDescription);
		ttf.setFontData(mImageData);

		// the font itself is built from the stored image bytes
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(mImageData);
			font = Font.createFont(Font.TRUETYPE_FONT, bais);
			ttf.setFont(font);
			return ttf;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			throw new DataException(e.getCause());
		}
	}

	/**
	 * Releases the DBTable resources when the object is collected, ignoring any SQLException.
	 */
	protected void finalize() {
		try {
			super.close();
		} catch (SQLException e) {
		}
	}

	protected void initDeleteStatement() throws SQLException {
		// Prepared only on first use and kept in the field for later calls.
		if (mDeleteStatement == null)
			mDeleteStatement = mConnection.prepareStatement("DELETE FROM "
					+ mTableName + " WHERE name = ?");
	}

	protected void initInsertStatement() throws SQLException {
		// empty_clob() and empty_blob() create the LOB locators that insert fills after
		// reselecting the row.
		if (mInsertStatement == null)
			mInsertStatement = mConnection
					.prepareStatement("INSERT INTO "
							+ mTableName
							+ "(name,type,description,definition,image)"
							+ " VALUES(?, ?, ?, empty_clob(), empty_blob())");
	}

	/**
	 * Left empty; update() works as a delete followed by an insert instead.
	 */
	protected void initUpdateStatement() throws SQLException {

	}

	protected void updateLocalData() throws SQLException {
		String typeName = null;
		STRUCT str = null;
		String owner = null;

		mName = mResultSet.getString("NAME");
		// Rows of ALL_SDO_STYLES carry an owner, which is prefixed to the name, e.g. owner SCOTT
		// and name RED give "SCOTT:RED".
		if( mTableName.equals("ALL_SDO_STYLES")){
			owner = mResultSet.getString("OWNER");
			mName = new String(owner +":"+mName);
		}
		
		typeName = mResultSet.getString("TYPE");
		mType = StyleUtils.getTypeCodeFromName(typeName);
		mDescription = mResultSet.getString("DESCRIPTION");

		mCLOBSVG = (CLOB) mResultSet.getObject("DEFINITION");
		mBLOBImage = (BLOB) mResultSet.getObject("IMAGE");

		try {
			// The whole CLOB is read in one call, with its length cast to int; a read failure
			// leaves the definition null.
			mSVGData = new StringBuffer(mCLOBSVG.getSubString(1,
					(int) mCLOBSVG.length()));
		} catch (SQLException e) {
			e.printStackTrace();
			mSVGData = null;
		}

		if (mBLOBImage == null)
			mImageData = null;
		else
			try {
				// A BLOB shorter than five bytes counts as no image: a 4-byte BLOB leaves
				// mImageData null.
				if (mBLOBImage.length() < 5) {
					mImageData = null;
					return;
				}

				mImageData = mBLOBImage.getBytes(1, (int) mBLOBImage.length());
			} catch (SQLException e) {
				e.printStackTrace();
				mImageData = null;
			}
	}
}
