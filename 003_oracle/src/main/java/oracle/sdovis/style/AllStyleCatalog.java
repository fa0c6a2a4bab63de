/*
 * Serves styles from the XML styles document of a catalog data source, which is fetched through
 * DSManager under the inherited data source name. Each lookup rescans the document's style
 * elements and reads their child elements by case-insensitive name. A name match copies that
 * style's fields into instance fields, which the StyleStore getters then expose and from which
 * setStyle builds a Style, so the getters always reflect the most recently matched style. Name
 * listings walk the document the same way without touching those fields. Inserts, updates and
 * deletes are rejected, and a time-limited table of missing style keys decides whether
 * getStyleData looks further.
 */
package oracle.sdovis.style;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.style.TruetypeFont;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DataException;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyleFactory;
import oracle.sdovis.StyleRowData;
import oracle.sdovis.StyleStore;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.util.Base64InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Style catalog backed by the styles document of a catalog data source.
 */
public class AllStyleCatalog extends StyleCatalog implements StyleStore {
	private static Logger log = LogFactory
			.getLogger(LogFactory.LoggerEnum.SDOVIS);

	// Cached values of the most recently matched style
	String mOwner = null;
	String mName = null;
	int mType = 0;
	String mDescription = null;
	byte[] mImageData = null;
	JSDOGeometry mGeometry = null;

	/**
	 * Keyed by getKey(name, owner) with MissingStyleEntry values; stays null until
	 * recordMissingEntry first runs, and Hashtable makes single get and put calls synchronized.
	 */
	Hashtable stylesNotFound = null;

	/**
	 * lastAttempt holds a System.currentTimeMillis() value, in milliseconds.
	 */
	class MissingStyleEntry {
		long lastAttempt;

		public MissingStyleEntry(long time) {
			lastAttempt = time;
		}
	};

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public StringBuffer getDefinition() {
		// A new buffer is built on each call, so callers cannot change the stored definition
		// through it.
		return new StringBuffer(mCLOBSVGStr);
	}

	@Override
	public byte[] getImageData() {
		return mImageData;
	}

	@Override
	public JSDOGeometry getGeometry() {
		return mGeometry;
	}

	/**
	 * Constructor assigns a datasource to the object.
	 * 
	 * @param dataSrc
	 *            datasource
	 * @param fileName
	 *            fileName to retreive styles
	 */
	public AllStyleCatalog(String dataSrc, String fileName) {
		super(dataSrc, fileName);
	}

	@Override
	public Style getStyleObject(String name) throws DataException {

		// return null if name is null
		if (name == null)
			return null;

		// default null owner
		String owner = null;

		// if name is in the form "OWNER:STYLE" break it up
		if (name.indexOf(':') > 0) {
			int idx = name.indexOf(':');
			owner = name.substring(0, idx);
			name = name.substring(idx + 1, name.length());
			return this.getStyleObject(name, owner);
		} else {
			return this.getStyleObject(name, owner);
		}

	}

	@Override
	public Style getStyleObject(String name, String owner)
			throws DataException {

		// return null if name is null
		if (name == null)
			return null;

		// The document is fetched again on every lookup; nothing here caches it.
		CatalogDataSource ds = (CatalogDataSource) DSManager.get(mDataSource);
		Document doc = ds.getStylesDocument();
		NodeList nodelist = doc.getElementsByTagName("style");
		if ((nodelist == null) || nodelist.getLength() < 1) {
			log.warning("No styles found in the styles document.");
			return null;
		}

		// Styles are scanned in document order and the first one whose name matches is returned.
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			String nodeName = node.getNodeName();
			NodeList childlist = node.getChildNodes();
			for (int j = 0; j < childlist.getLength(); j++) {
				Node childnode = childlist.item(j);
				String childname = childnode.getNodeName();
				String childcontent = childnode.getTextContent();
				// The first child called name decides the style: children before it are skipped,
				// and on a mismatch the break moves on to the next style element.
				if (childname.equalsIgnoreCase("name")) {
					if (childcontent.equalsIgnoreCase(name)) {
						// update local data and return the style object
						updateLocalData(childlist);
						try {
							return setStyle();
						} catch (OMSException ex) {
							log.severe(ex.getMessage());
							continue;
						}
					} else {
						break; // go for the next style
					}
				}
			}
		}

		return null;

	}

	private Style setStyle() throws OMSException {

		StringBuffer strbuf = this.getDefinition();
		String def = "";
		if (strbuf != null) {
			def = strbuf.toString();
		}

		byte[] img = null;
		// Image text whose trimmed length is under 5 characters is treated as no image.
		if ((this.mBLOBImageStr != null)
				&& (this.mBLOBImageStr.trim().length() >= 5)) {
			byte[] img64 = this.mBLOBImageStr.getBytes();
			Base64InputStream in = new Base64InputStream(
					new ByteArrayInputStream(img64));

			// prepare buffer
			byte[] imgTmp = new byte[img64.length];
			try {
				// The decoded bytes come from a single read call and are then copied into an array
				// of exactly that size.
				int size = in.read(imgTmp);
				img = new byte[size];
				System.arraycopy(imgTmp, 0, img, 0, size);
			} catch (IOException e) {
				log.warning("Failed in converting image string into binary.");
				e.printStackTrace();
				// A decoding failure returns no style at all rather than a style without an image.
				return null;
			}
		}

		Style sty = StyleFactory.createStyleObject(this.mType, def, img);

		if (sty != null)
			sty.getModel().setDescription(this.mDescription);
		return sty;
	}

	@Override
	public TruetypeFont getTTFont(String name) throws DataException {
		if (name == null)
			return null;

		// default null owner
		String owner = null;

		// loaded font
		Font font = null;

		// if name is in the form "OWNER:FONT" break it up
		if (name.indexOf(':') > 0) {
			int idx = name.indexOf(':');
			owner = name.substring(0, idx);
			name = name.substring(idx + 1, name.length());
		}

		return this.getTTFont(name, owner);

	}

	@Override
	public TruetypeFont getTTFont(String name, String owner)
			throws DataException {

		if (name == null || owner == null)
			return null;

		return null;

	}

	@Override
	protected void finalize() {

	}

	/**
	 * Children are matched case-insensitively. Description, definition and image absent from this
	 * style are cleared; other absent fields keep the values of the previously matched style.
	 */
	protected void updateLocalData(NodeList nodelist) {
		mDescription = null;
		mCLOBSVGStr = "";
		mBLOBImageStr = null;
		// If a child name occurs more than once, the later value overwrites the earlier one.
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			String name = node.getNodeName();
			if (name.equalsIgnoreCase("name"))
				mName = node.getTextContent();
			else if (name.equalsIgnoreCase("owner"))
				mOwner = node.getTextContent();
			else if (name.equalsIgnoreCase("type"))
				mType = StyleUtils.getTypeCodeFromName(node.getTextContent());
			else if (name.equalsIgnoreCase("description"))
				mDescription = node.getTextContent();
			else if (name.equalsIgnoreCase("definition"))
				mCLOBSVGStr = node.getTextContent();
			else if (name.equalsIgnoreCase("image"))
				mBLOBImageStr = node.getTextContent();
		}
	}

	private String mCLOBSVGStr;

	private String mBLOBImageStr;

	/**
	 * Not supported; always throws.
	 */
	public int update() throws SQLException {
		throw new SQLException("update not supported on ALL_SDO_STYLES");
	}

	/**
	 * Not supported; always throws.
	 */
	public int insert() throws SQLException {
		throw new SQLException("insert not supported on ALL_SDO_STYLES");
	}

	/**
	 * Not supported; always throws.
	 */
	public int delete() throws SQLException {
		throw new SQLException("delete not supported on ALL_SDO_STYLES");
	}

	@Override
	public List getStyleNames(String type) {

		List res = null;
		CatalogDataSource ds = (CatalogDataSource) DSManager.get(mDataSource);
		Document doc = ds.getStylesDocument();
		NodeList nodelist = doc.getElementsByTagName("style");
		// An empty document gives null, while a document whose styles all fail the filter gives an
		// empty list.
		if ((nodelist == null) || nodelist.getLength() < 1) {
			log.warning("No styles found in the styles document.");
			return null;
		}

		res = new ArrayList();

		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			String styName = null;
			String styType = null;
			NodeList childlist = node.getChildNodes();
			for (int j = 0; j < childlist.getLength(); j++) {
				Node childnode = childlist.item(j);
				String nodeName = childnode.getNodeName();
				String nodeContent = childnode.getTextContent();
				if (nodeName.equalsIgnoreCase("name"))
					styName = nodeContent;
				else if (nodeName.equalsIgnoreCase("type"))
					styType = nodeContent;
			}
			// Styles missing either a name or a type child are left out.
			if ((styName != null) && (styType != null)) {
				// A null type lists every style; otherwise types compare case-insensitively.
				if ((type == null) || (type.equalsIgnoreCase(styType))) {
					res.add(styName);
				}
			}

		}

		return res;
	}

	@Override
	public List getStyleNamesAndTypes(String[] types) {
		List res = null;
		CatalogDataSource ds = (CatalogDataSource) DSManager.get(mDataSource);
		Document doc = ds.getStylesDocument();
		NodeList nodelist = doc.getElementsByTagName("style");
		if ((nodelist == null) || nodelist.getLength() < 1) {
			log.warning("No styles found in the styles document.");
			return null;
		}

		res = new ArrayList();

		for (int i = 0; i < nodelist.getLength(); i++) {
			Node node = nodelist.item(i);
			String styName = null;
			String styType = null;
			NodeList childlist = node.getChildNodes();
			for (int j = 0; j < childlist.getLength(); j++) {
				Node childnode = childlist.item(j);
				String nodeName = childnode.getNodeName();
				String nodeContent = childnode.getTextContent();
				if (nodeName.equalsIgnoreCase("name"))
					styName = nodeContent;
				else if (nodeName.equalsIgnoreCase("type"))
					styType = nodeContent;
			}
			if ((styName != null) && (styType != null)) {
				// A null or empty types array accepts every style; otherwise the first
				// case-insensitive match adds the entry once, for example types {"COLOR"} and a
				// style RED of type color give "RED:color".
				if (types != null && types.length != 0) {
					boolean foundType = false;
					for (int l = 0; l < types.length; l++) {
						if (types[l].equalsIgnoreCase(styType)) {
							res.add(styName + ":" + styType);
							break;
						}
					}
				} else {
					res.add(styName + ":" + styType);
				}
			}
		}

		return res;
	}

	@Override
	public List getStyleNamesAndTypes(String[] types, Integer offset,
			Integer limit, boolean full) {
		return null;
	}

	@Override
	public StyleRowData getStyleData(String name) throws DataException {
		if (name == null)
			return null;
		String owner = null;
		// A name with an owner prefix passes checkCurrentSchema as false, a plain name passes
		// true.
		if (name.indexOf(':') > 0) {
			int idx = name.indexOf(':');
			owner = name.substring(0, idx);
			name = name.substring(idx + 1, name.length());
			return this.getStyleData(name, owner, false);
		} else {
			return this.getStyleData(name, owner, true);
		}
	}

	public StyleRowData getStyleData(String name, String owner,
			boolean checkCurrentSchema) throws DataException {
		if (name == null)
			return null;
		if (!this.shouldQueryTheStyle(name, owner)) {
			return null; // assume the style is not in ALL_SDO_STYLES
		}
		return null;
	}

	private String getKey(String styleName, String dbOwner) {
		// Both parts are lower-cased and joined with a double underscore: ("Red", "Scott") gives
		// "scott__red", and a null owner gives just "red".
		return ((dbOwner == null) ? styleName.toLowerCase() : (dbOwner
				.toLowerCase() + "__" + styleName.toLowerCase()));
	}

	private boolean shouldQueryTheStyle(String styleName, String dbOwner) {

		// No table yet means no style has been recorded missing, so the style is worth looking up.
		if (stylesNotFound == null) // if this is null we should go searching in
									// the data base
			return true;

		long t = System.currentTimeMillis();

		String key = this.getKey(styleName, dbOwner);

		Object o = stylesNotFound.get(key);

		if (o == null)
			return true;

		MissingStyleEntry mse = (MissingStyleEntry) o;
		long t2 = mse.lastAttempt;

		// An entry older than 60 seconds allows a new lookup and is left in the table.
		if ((t - t2) > (60 * 1000)) // missing entry stays for 60 seconds
			return true;

		// A denied lookup refreshes the timestamp, so repeated requests keep extending the wait:
		// recorded at 0 s, asked at 30 s is denied and moves the stamp to 30 s, and asked at 85 s
		// is still denied.
		mse.lastAttempt = t;
		return false;
	}

	private void recordMissingEntry(String styleName, String dbOwner) {

		long t = System.currentTimeMillis();

		String key = this.getKey(styleName, dbOwner);

		MissingStyleEntry mse = new MissingStyleEntry(t);

		// The table is created lazily, and recording the same key again replaces its entry with
		// the current time.
		if (stylesNotFound == null)
			stylesNotFound = new Hashtable();

		stylesNotFound.put(key, mse);
	}

	private void removeFromStylesNotFound(String styleName, String dbOwner) {

		// With no table there is nothing to remove.
		if (stylesNotFound != null) {
			String key = this.getKey(styleName, dbOwner);
			stylesNotFound.remove(key);
		}
	}
}
