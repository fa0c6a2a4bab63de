/*
 * Implements a client session that connects through an lread, performs a handshake with the
 * server, and turns each text reply into an IPDOSView. The constructors run connect, which sends
 * the S handshake, checks the version recorded by handleGo against the accepted range, and then
 * sends G ?. getSampleTimeout sends R on its first call and P on later calls. It feeds every reply
 * line to IPDOSParser with this object as the TokenHandler, so the handle methods fill shared
 * fields (formats, field names, headers, rows, nodes) that it then assembles into tables. A
 * failure is stored in m_error or m_timeoutError and rethrown on every later call.
 */
package oracle.evc.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.evc.io.lread;

public class IPDOSConnectionImpl implements IPDOSConnection, TokenHandler {
  /**
   * Comes from the package-private constructors, or is created fresh when they are given null;
   * every connect, send and read goes through it.
   */
  private final lread m_reader;
  private final IPDOSParser m_parser;
  /**
   * Set by connect, which either returns true or throws, and cleared by disconnect; while false,
   * getSampleTimeout fails with Not connected.
   */
  boolean m_connected = false;
  private final Logger m_logger;
  /**
   * Passed to m_reader.connect; the constructors without a timeout argument leave it at 0.
   */
  private int m_timeout = 0;
  /**
   * Both stay 0 until handleGo parses the handshake reply, so a reply that never reaches handleGo
   * fails the version check in connect.
   */
  private int m_ServerMajorVersion = 0;
  private int m_ServerMinorVersion = 0;
  private String m_clustername;
  private String m_build;
  private Date m_clusterTime;
  /**
   * Once either of these is set, getSampleTimeout rethrows it without using the reader, and
   * m_error is checked first.
   */
  private IPDOSException m_error = null;
  private IPDOSTimeoutException m_timeoutError = null;
  /**
   * Chooses the request: the first sample sends R with the MemoryMetrics id, and every later
   * sample sends P.
   */
  private boolean m_firstPacket = true;
  /**
   * handleFormatID accepts these single characters as the last character of a heading; any other
   * character is a parse error.
   */
  Set<String> m_formatSpecs =
          new HashSet<String>() {
            {
              add("d");
              add("o");
              add("x");
              add("X");
              add("f");
              add("g");
              add("s");
              add("A");
            }
          };
  /**
   * Keyed by the header text that precedes an F line. handleFormatID requires every listed name to
   * appear among that table's field names; a table under any other header, or none, has no required
   * names.
   */
  @SuppressWarnings("serial")
  private Map<String, List<String>> m_expectedFieldNames =
          new HashMap<String, List<String>>() {
            {
              put("PER-NODE DATA",
                  new ArrayList<String>() {
                    {
                      add("NODE_NAME");
                      add("PHYSICAL_MEMORY");
                      add("FREE_MEMORY");
                      add("SWAP_TOTAL");
                      add("SWAP_IN_USE");
                      add("DATA_QUALITY_FLAG");
                      add("COLLECTION_TIMESTAMP");
                    }
                  });
            }
          };
  // variables used to hold packet and view state
  private IPDOSView.ViewKind m_kind;
  /**
   * Id taken from the most recent view start; it is -1 until handleBeginView runs.
   */
  private int m_vid = -1;
  private String m_viewName;
  /**
   * Persists across samples: node up adds a name, node down or removed drops it, and the same set
   * is passed to each view.
   */
  private Set<String> m_nodes = new HashSet<String>();
  /**
   * Keyed by fid and kept across samples, so updates in later blocks can still be converted with
   * formats defined in an earlier view.
   */
  private Map<Integer, List<String>> m_formats = new HashMap<Integer, List<String>>();
  /**
   * Holds the latest header text and is never reset, so an F line with no new header before it
   * inherits the previous one.
   */
  private String m_header;
  /**
   * Only fids present here become tables in getSampleTimeout; a fid defined while m_header was
   * still null is left out.
   */
  private Map<Integer, String> m_headers = new HashMap<Integer, String>();
  private Map<Integer, List<String>> m_fieldNames = new HashMap<Integer, List<String>>();
  // m_endBlockExpected is set between "B" and "B ."; m_endViewExpected is set
  // between the start and the end of a V section.
  private boolean m_endBlockExpected, m_endViewExpected;
  /**
   * Row-conversion cursor: handleFormatID sets the fid and row 0, handleRowAdd advances the row,
   * and handleRowUpdate sets both from its arguments; clearTemporaryPacketState resets both to -1.
   */
  private int m_currentFid, m_currentRow;
  // m_tables is the set of IPDOSTable objects built for the returned view
  private Set<IPDOSTable> m_tables;
  // Only needed as a temporary holder until getSampleTimeout converts it
  // into the final m_tables data structure.
  private Map<Integer, List<IPDOSRow>> m_rows;

  /**
   * Connects with a timeout of 0 through the reader-taking constructor, which reports a connect
   * timeout as a plain IPDOSException.
   */
  public IPDOSConnectionImpl(Logger logger) throws IPDOSException, IPDOSParseException {
    this(null, logger);
  }

  public IPDOSConnectionImpl(Logger logger, int timeout)
          throws IPDOSException, IPDOSParseException, IPDOSTimeoutException {
    this(null, logger, timeout);
  }

  /**
   * Package-visible so a prepared reader can be passed in; null means a new lread is created.
   */
  IPDOSConnectionImpl(final lread reader, final Logger logger, int timeout)
          throws IPDOSException, IPDOSParseException, IPDOSTimeoutException {
    m_parser = new IPDOSParser(logger);
    m_reader = (reader == null ? new lread() : reader);
    m_logger = logger;
    m_timeout = timeout;
    // m_connected is always false here, so connect runs on every construction and any failure
    // escapes the constructor.
    if (!m_connected)
      m_connected = connect();
  }

  IPDOSConnectionImpl(final lread reader, final Logger logger)
          throws IPDOSException, IPDOSParseException {
    try {
      m_parser = new IPDOSParser(logger);
      m_reader = (reader == null ? new lread() : reader);
      m_logger = logger;
      m_timeout = 0;
      if (!m_connected)
        m_connected = connect();
    } catch (final IPDOSTimeoutException e) {
      // getConnection() declares no IPDOSTimeoutException, so a connect timeout is converted here.
      throw new IPDOSException("Connection timeout");
    }
  }

  /**
   * Works like getSampleTimeout, but turns a timeout into an IPDOSException stored in m_error,
   * which then takes precedence over m_timeoutError on later calls.
   */
  public IPDOSView getSample() throws IPDOSException, IPDOSParseException {
    try {
      return getSampleTimeout();
    } catch (final IPDOSTimeoutException e) {
      m_error = new IPDOSException("Read Timeout");
      throw m_error;
    }
  }

  public IPDOSView getSampleTimeout()
          throws IPDOSException, IPDOSParseException, IPDOSTimeoutException {
    // The sticky errors are checked before anything else, and the Not connected error created here
    // sticks as well.
    if (!m_connected || m_error != null || m_timeoutError != null) {
      if (m_error != null)
        throw m_error;
      if (m_timeoutError != null)
        throw m_timeoutError;
      m_error = new IPDOSException("Not connected");
      throw m_error;
    }
    // Resets this sample's tables, rows, cursor and block/view flags; formats, field names,
    // headers and nodes carry over from earlier samples.
    clearTemporaryPacketState();
    if (m_firstPacket) {
      m_logger.log(Level.FINEST, "Sending R");
      // send returns false on failure, and the reader's error text is added to the stored
      // exception.
      if (!m_reader.send("R " + IPDOSView.ViewKind.MemoryMetrics.getId())) {
        m_error = new IPDOSException("send R failed: " + m_reader.getErrorText());
        throw m_error;
      }
      m_firstPacket = false;
    } else {
      m_logger.log(Level.FINEST, "Sending P");
      if (!m_reader.send("P")) {
        m_error = new IPDOSException("send P failed: " + m_reader.getErrorText());
        throw m_error;
      }
    }
    String line;
    // Read until the end of the block, or the end of the view when no block is open
    do {
      // Stops on B . while a block is open, or on V . when none is. For example, a reply of V, F
      // and row lines ending in V . stops at V ., and a reply of B, U lines and B . stops at B . .
      line = m_reader.readLine();
      if (line == null) {
        // A null line with error code 14 is treated as a receive timeout; any other null line is
        // treated as a lost connection.
        if (m_reader.getErrorCode() == 14) {
          m_timeoutError = new IPDOSTimeoutException("Receive time out");
          throw m_timeoutError;
        }
        m_error = new IPDOSException("Not connected");
        throw m_error;
      }
      // This object is the handler, so the flags the loop condition tests right after parsing are
      // already updated for this line.
      m_parser.parse(line, this);
    } while (!(m_endBlockExpected && line.equals("B .")) &&
            !(!m_endBlockExpected && line.equals("V .")));
    // handleEndBlock leaves the flag set so the loop can see it, and it is cleared here for the
    // next sample.
    m_endBlockExpected = false;
    // Builds a table for every fid that has a header, including fids from earlier samples; rows
    // hold only this reply's data, so m_rows.get may return null for a fid with no rows this time.
    for (Integer fid : m_headers.keySet()) {
      final IPDOSTable table =
              new IPDOSTable(fid, m_headers.get(fid), m_formats.get(fid), m_fieldNames.get(fid),
                             m_rows.get(fid));
      m_tables.add(table);
    }
    return new IPDOSView(m_vid, m_kind, m_viewName, m_tables, m_nodes);
  }

  private boolean connect() throws IPDOSException, IPDOSParseException, 
                                   IPDOSTimeoutException {
    // Connect and perform the protocol handshake
    if ((m_reader != null) && !m_connected) {
      // Error code 14 becomes a timeout and code 4 becomes Not connected; only after those checks
      // is a false return reported as Connect failed.
      m_connected = m_reader.connect("", m_timeout);
      if (m_reader.getErrorCode() == 14)
        throw new IPDOSTimeoutException("Connection Timed out");
      if (m_reader.getErrorCode() == 4)
        throw new IPDOSException("Not connected");
      if (!m_connected) {
        throw new IPDOSException("Connect failed");
      }
      // Send the client handshake.
      if (!m_reader.send("S WLM 30103 clientnode 5000 2 0 2 0")) {
        disconnect();
        m_error = new IPDOSException("Send S failed");
        throw m_error;
      }
      m_logger.log(Level.FINEST, "Connected to node: " + m_reader.getNodeName());
      // Exactly one line is read as the handshake reply.
      final String response = m_reader.readLine();
      // Parse the server's response to the handshake; handleGo records
      // the protocol version the server is ready to talk.
      m_parser.parse(response, this);
      // Major and minor versions are checked separately against 2..2 and 0..1: 2.0 and 2.1 pass,
      // while 2.2, 3.0 and the default 0.0 fail.
      if ((m_ServerMajorVersion < MIN_MAJOR_PROTOCOL_VERSION) ||
              (m_ServerMajorVersion > MAX_MAJOR_PROTOCOL_VERSION) ||
              (m_ServerMinorVersion < MIN_MINOR_PROTOCOL_VERSION) ||
              (m_ServerMinorVersion > MAX_MINOR_PROTOCOL_VERSION)) {
        m_logger.log(Level.FINEST, "Protocol version check failed." +
                " Server version " + m_ServerMajorVersion + 
                "." + m_ServerMinorVersion + ". Acceptable version" +
                " range is " + MIN_MAJOR_PROTOCOL_VERSION + "." +
                MIN_MINOR_PROTOCOL_VERSION + " to " +
                MAX_MAJOR_PROTOCOL_VERSION + "." + MAX_MINOR_PROTOCOL_VERSION);
        disconnect();
        throw new IPDOSException("Protocol version not supported");
      }
      m_logger.log(Level.FINEST, "Protocol version check ok." +
              " Server version " + m_ServerMajorVersion + 
              "." + m_ServerMinorVersion); 
      // Protocol version was acceptable. We are connected at this point.
      m_logger.log(Level.FINEST, "Sending G ? command");
      // The reply to G ? is not read here; the next read on the reader happens in
      // getSampleTimeout.
      if (!m_reader.send("G ?")) {
        disconnect();
        m_error = new IPDOSException("Send G failed");
        throw m_error;
      }
    } else {
      disconnect();
      throw new IPDOSException("CRS-0000 connect failed.");
    }
    return true;
  }

  /**
   * Closes the reader and clears m_connected only; stored errors and parse state remain, and the
   * next getSampleTimeout throws Not connected.
   */
  public void disconnect() {
    if (m_reader != null) {
      m_reader.disconnect();
      m_connected = false;
    }
  }

  private void clearTemporaryPacketState() {
    m_currentFid = m_currentRow = -1;
    m_tables = new HashSet<IPDOSTable>();
    m_rows = new HashMap<Integer, List<IPDOSRow>>();
    m_endBlockExpected = m_endViewExpected = false;
  }

  /**
   * Converts one row of text values for m_currentFid. The value count must equal both the format
   * count and the field-name count. d values are read in base 10, o values in base 8, x and X
   * values in base 16.
   */
  private void processRowData(final List<String> values) throws IPDOSParseException {
    final List<String> formats = m_formats.get(m_currentFid);
    final List<String> fieldNames = m_fieldNames.get(m_currentFid);
    final int size = values.size();
    // A row whose value count differs from either list is rejected before any value is stored.
    if (formats.size() != size || fieldNames.size() != size)
      throw new IPDOSParseException("Incorrect number of column for format");
    final Map<String, Object> columns = new HashMap<String, Object>();
    try {
      final Iterator<String> formatIt = formats.iterator();
      final Iterator<String> fieldNamesIt = fieldNames.iterator();
      final Iterator<String> valuesIt = values.iterator();
      while (formatIt.hasNext()) {
        final String format = formatIt.next(), field = fieldNamesIt.next(), value = valuesIt.next();
        // Only the first character of the format is used: x with 1f gives 31L, o with 17 gives
        // 15L, and f with 2.5 gives 2.5. A format without a case here, such as A, adds no entry to
        // the map.
        switch (format.charAt(0)) {
        case 'd':
          columns.put(field, Long.valueOf(value));
          break;
        case 'o':
          columns.put(field, Long.valueOf(value, 8));
          break;
        case 'x':
        case 'X':
          columns.put(field, Long.valueOf(value, 16));
          break;
        case 'f':
        case 'g':
          columns.put(field, Double.valueOf(value));
          break;
        case 's':
          columns.put(field, value);
          break;
        }
      }
    } catch (NumberFormatException e) {
      // A bad number in any column drops the whole row.
      throw new IPDOSParseException("Column data had invalid format", e);
    }
    // Rows are grouped per fid in arrival order, each tagged with the current m_currentRow.
    if (m_rows.get(m_currentFid) == null)
      m_rows.put(m_currentFid, new ArrayList<IPDOSRow>());
    m_rows.get(m_currentFid).add(new IPDOSRow(m_currentRow, columns));
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleAlert(java.lang.String)
   */
  public void handleAlert(final String message) {
    m_logger.log(Level.FINEST, "handleAlert : " + message);
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleBeginBlock()
   */
  public void handleBeginBlock() throws IPDOSParseException {
    m_logger.log(Level.FINEST, "Begin Raw Sample : ");
    // A second B before B . arrives is an ordering error.
    if (m_endBlockExpected)
      throw new IPDOSParseException("B while waiting for B .");
    m_endBlockExpected = true;
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleEndBlock()
   */
  public void handleEndBlock() throws IPDOSParseException {
    m_logger.log(Level.FINEST, "End Raw Sample : ");
    // The flag is not cleared here because the read loop in getSampleTimeout needs it still set to
    // stop on B . .
    if (!m_endBlockExpected)
      throw new IPDOSParseException("B end without B begin");
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleDefineMacro(java.lang.String, java.lang.String)
   */
  public void handleDefineMacro(final String name, final String value) {
    m_logger.log(Level.FINEST, "handleDefineMacro : name=" + name + ", value=" + value);
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleError(int, int, java.lang.String, int, java.lang.String)
   */
  public void handleError(int category, int severity, String facility, int code, String message)
          throws IPDOSException {
    // The message is built as facility-code:message; storing it makes every later call rethrow it,
    // and throwing it ends the current read loop.
    m_error = new IPDOSException(facility + "-" + code + ":" + message);
    throw m_error;
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleFormatID(int, java.util.List)
   */
  public void handleFormatID(int fid, final List<String> headings) throws IPDOSParseException {
    m_logger.log(Level.FINEST, "handleFormatID : fid=" + fid + ", headings=" + headings);
    // Table format must be sent inside a V section
    if (!m_endViewExpected)
      throw new IPDOSParseException("F outside of V");
    // Without a pending header the fid gets no m_headers entry, and so it gets no table in the
    // view.
    if (m_header != null)
      m_headers.put(fid, m_header);
    for (String heading : headings) {
      // Extract the name of the column and the format.
      // heading is of the form column_name:%format_specifier.
      // Each fid keeps its field names and formats as lists in column order.
      List<String> fieldNames = m_fieldNames.get(fid);
      List<String> formats = m_formats.get(fid);
      if (fieldNames == null) {
        m_fieldNames.put(fid, new ArrayList<String>());
        fieldNames = m_fieldNames.get(fid);
      }
      if (formats == null) {
        m_formats.put(fid, new ArrayList<String>());
        formats = m_formats.get(fid);
      }
      // For example, FREE_MEMORY:%d gives the name FREE_MEMORY and the format d; only the last
      // character is kept as the format.
      fieldNames.add(heading.substring(0, heading.indexOf(':')));
      final String format = heading.substring(heading.length() - 1);
      if (!m_formatSpecs.contains(format))
        throw new IPDOSParseException("Invalid format specifier");
      formats.add(format);
    }
    // A PER-NODE DATA table must carry all seven listed names, in any order; any other header, or
    // no header, maps to an empty list, which containsAll always accepts.
    if (!m_fieldNames.get(fid).containsAll(
            m_expectedFieldNames.getOrDefault(m_headers.get(fid), new ArrayList<String>())))
      throw new IPDOSParseException("Required fields missing from table " +
              m_headers.get(fid));
    // Later handleRowAdd calls add rows to this fid, numbered from 0.
    m_currentFid = fid;
    m_currentRow = 0;
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleGo(java.lang.String, java.lang.String, java.lang.String, java.lang.String,
   * java.util.Date)
   */
  public void handleGo(final String clusterName, final String majorVer,
          final String minorVer, final String build, final Date clusterTime) {
    m_logger.log(Level.FINEST, "handleGo : clusterName=" + clusterName +
            ", majorVer=" + majorVer + ", minorVer=" + minorVer +
            ", build=" + build + ", clusterTime=" + clusterTime);
    // Integer.valueOf throws NumberFormatException for a non-numeric version, and that exception
    // escapes connect.
    m_ServerMajorVersion = Integer.valueOf(majorVer);
    m_ServerMinorVersion = Integer.valueOf(minorVer);
    m_clustername = clusterName;
    m_build = build;
    m_clusterTime = clusterTime;
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleHeader(java.lang.String)
   */
  public void handleHeader(final String header) {
    m_logger.log(Level.FINEST, "handleHeader : header=" + header);
    // Kept until the next header arrives; handleFormatID attaches it to each fid it defines.
    m_header = header;
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleNodeUp(java.lang.String)
   */
  public void handleNodeUp(final String node) {
    m_logger.log(Level.FINEST, "handleNodeUp : node=" + node);
    // Because m_nodes is a set, a repeated node up adds nothing.
    m_nodes.add(node);
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleNodeDown(java.lang.String)
   */
  public void handleNodeDown(final String node) {
    m_logger.log(Level.FINEST, "handleNodeDown : node=" + node);
    // Node down and node removed both just drop the name from the set.
    m_nodes.remove(node);
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleNodeRemoved(java.lang.String)
   */
  public void handleNodeRemoved(final String node) {
    m_logger.log(Level.FINEST, "handleNodeRemoved : node=" + node);
    m_nodes.remove(node);
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleUpdateEnd(int)
   */
  public void handleUpdateEnd(final int fid) throws IPDOSParseException {
    m_logger.log(Level.FINEST, "handleUpdateEnd : fid=" + fid);
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleBeginView(int, int, java.lang.String)
   */
  public void handleBeginView(int vid, int kind, final String viewName) {
    m_logger.log(Level.FINEST, "handleBeginView : kind=" + kind +
            ", Id=" + vid + ", name=" + viewName);
    // Picks the ViewKind whose id matches; if none matches, m_kind keeps its previous value, which
    // is null before the first match.
    for (IPDOSView.ViewKind viewKind : IPDOSView.ViewKind.values()) {
      if (viewKind.getId() == kind) {
        m_kind = viewKind;
        break;
      }
    }
    m_vid = vid;
    m_viewName = viewName;
    // Opens the V section that handleFormatID and handleEndView check.
    m_endViewExpected = true;
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleEndView()
   */
  public void handleEndView() throws IPDOSParseException {
    m_logger.log(Level.FINEST, "handleEndView :");
    if (!m_endViewExpected)
      throw new IPDOSParseException("View end without view start");
    // Clears only the view flag; the read loop stops on V . only when no block is open.
    m_endViewExpected = false;
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleRowAdd(java.util.List)
   */
  public void handleRowAdd(final List<String> columnData) throws IPDOSParseException {
    m_logger.log(Level.FINEST, "handleRowAdd : columnData=" + columnData);
    // Converts the row for m_currentFid before advancing the cursor, so the rows after one F are
    // numbered 0, 1, 2 in order.
    processRowData(columnData);
    m_currentRow++;
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleRowUpdate(int, int, java.util.List)
   */
  public void handleRowUpdate(final int fid, final int row, final List<String> columnData)
          throws IPDOSParseException {
    m_logger.log(Level.FINEST,
                 "handleRowUpdate : fid=" + fid + ", row=" + row + ", columnData=" + columnData);
    // Updates are accepted only inside a B block, and only for a fid whose formats are already
    // known, possibly from an earlier sample.
    if (!m_endBlockExpected)
      throw new IPDOSParseException("U outside of B block");
    if (m_formats.get(fid) == null)
      throw new IPDOSParseException("Unknown fid" + fid);
    // Sets the cursor from the line's own fid and row and does not advance it, unlike
    // handleRowAdd.
    m_currentFid = fid;
    m_currentRow = row;
    processRowData(columnData);
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleRowTruncate(int, int)
   */
  public void handleRowTruncate(final int fid, final int rowCount) {
    // Truncation is only logged; no rows are removed from m_rows.
    m_logger.log(Level.FINEST, "handleRowTruncate : fid=" + fid + ", row=" + rowCount);
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleRowEnd()
   */
  public void handleRowEnd() {
    m_logger.log(Level.FINEST, "handleRowEnd :");
  }

  /*
   * (non-Javadoc)
   * @see TokenHandler#handleSort(int, int, boolean)
   */
  public void handleSort(final int fid, final int columnNo, final boolean ascending) {
    // Sort requests are only logged, and nothing in this class reorders rows.
    m_logger.log(Level.FINEST, "handleSort : fid=" + fid +
            ", column=" + columnNo + ", ascending=" + ascending);
  }
}
