package oracle.evc.client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IPDOSParser is used for parsing messages from loggerd
 */
public class IPDOSParser {
    /**
     * Set again by every parse call, so an instance handles one message stream at a time. The
     * SimpleDateFormat fields below are also unsynchronized, so an instance should not be shared
     * across threads.
     */
    private TokenHandler m_tokenHandler;
    private final Logger m_logger;
    SimpleDateFormat m_beginBlockSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat m_goSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Yields the leading H, then either a quoted string without its quotes, or everything from the
     * first word character to the end of the line. Example: "H Cluster View" gives [H, "Cluster
     * View"].
     */
    Pattern m_HRegex = Pattern.compile("^H|'([^']*)'|(\\w.*$)");
    // Regex used for splitting the message into tokens with D messages.
    // You can still have spaces in a single token like: "----    --------------"
    // as a single token as long as you have single quotes around that string, like:
    // 'name          type     len  #dec  coln   vcolnum    scale   prec  nodet
    // ---------    -------- ----  ----  ----   ---------  ------  ----  -----'
    // The = is already replaced with a space, surround a string with single quotes
    // to keep it as single token
    // Devnote: m_DRegex could use the basic regex without the ..group(1)
    // and that  way we could use the same m_defaultRegex for all paths.
    Pattern m_DRegex = Pattern.compile("[^\\s']+|'([^']*)'");
    // Regex to split the colon message into tokens.
    Pattern m_colonRegex = Pattern.compile("^:| (\\S+:\\S+:\\S+:\\S+) |(\\w.*$)");
    /**
     * Runs of non-space, non-quote characters, or a quoted string whose quotes are dropped through
     * group 1. Example: "r + a 'b c'" gives [r, +, a, "b c"].
     */
    Pattern m_defaultRegex = Pattern.compile("[^\\s']+|'([^']*)'");

    /**
     * The logger must not be null, since parse and handleCmd call it directly.
     */
    public IPDOSParser(Logger logger) {
        m_logger = logger;

    }

    /**
     * Parse the input message and inform via the callbacks in tokenHandler when an IPDOS construct is found
     * @param input Input message from loggerd.
     * @param tokenHandler Callback handler for IPDOS related things
     * @throws IPDOSParseException Thrown if parsing error
     * @throws IPDOSException Unexpected error happened.  Should not happen.
     */
    public void parse(String input, TokenHandler tokenHandler) throws IPDOSParseException, IPDOSException {
        m_tokenHandler = tokenHandler;
        // Null or empty input reaches no callback, but the handler passed in is still kept.
        if (input == null || input.equals("")) {
            m_logger.log(Level.FINEST, "Got null from loggerd");
            return;
        }
        // Input of only spaces yields no tokens, so get(0) then throws IndexOutOfBoundsException.
        List<String> tokens = tokenize(input);
        String cmd = tokens.get(0);
        m_logger.log(Level.FINEST, "Tokens : " + tokens);
        // The command is removed here, so every handler below indexes its arguments from 0.
        tokens.remove(0);
        handleCmd(cmd, tokens);
    }
    
       /**
        * Does tokenization of the input message
        * @param input Input message
        * @return List of tokens
        */
       public List<String> tokenize(String input) {
           Pattern regex;

           List<String> result = new ArrayList<String>();
           boolean forceTokenize = false;
           // The prefixes include the trailing space, so a bare "H" or "D" falls through to the
           // default regex.
           if (input.startsWith("H ")) {
               regex = m_HRegex;
           } else if (input.startsWith("D ")) {
               regex = m_DRegex;
               forceTokenize = true;
               // The command token is added by hand because only the text after "D " is matched
               // below.
               result.add("D");
               String str = input.substring(2); // skip the D and space at beginning
               // The quotes are stripped only when they wrap the whole remainder; a lone leading
               // quote is kept.
               if (str.startsWith("'") && str.endsWith("'")) { // strip off the outer single quotes if any
                   str = str.substring(1, str.length() - 1);
               }
               // The D message is of the following form.
               // D start length=169 name=Devices-History.type objtype=ts_dt id=0
               // parents='18679:-1:7:0  18681:-1:7:0  18682:-1:7:0  !4001:0:5:0  6002:-1:7:0  6007:2:5:0'
               // since its all enclosed in single quotes we first strip off the outer single quotes
               // once that is done replace the = with a space so we have a space separated string that we can tokenize.
               input = str.replace("=", " ");
           } else if (input.startsWith(":")) {
               regex = m_colonRegex;
           } else {
               regex = m_defaultRegex;
           }

           Matcher m = regex.matcher(input);
           while (m.find()) {
               // D tokens keep their quotes. Example: "D a=b c='x  y'" gives [D, a, b, c, "'x
               // y'"].
               if (forceTokenize) {
                   // Take the string between single quotes as a single token
                   result.add(m.group());
               } else if (m.group(1) != null) { // quoted string
                   // A pair of empty quotes gives an empty-string token rather than no token.
                   result.add(m.group(1));
               } else {
                   result.add(m.group());
               }
           }
           return result;
       }

    private void handleCmd(String cmd, List<String> tokens) throws IPDOSParseException, IPDOSException {
        Object ipdosData = null;
        TokenHandler.Command cmdEnum;
        try {
            // We renamed the :
            if (cmd.equals(":")) {
                // ":" cannot be an enum constant name, so it maps to Command.colon.
                cmdEnum = TokenHandler.Command.colon;
            } else {
                // Matching is case-sensitive. "b" or an empty command throws
                // IllegalArgumentException and is reported as an unknown command.
                cmdEnum = Enum.valueOf(TokenHandler.Command.class, cmd);
            }
        } catch (IllegalArgumentException iax) {
            m_logger.log(Level.WARNING, "Unknown command : " + cmd + ":" + tokens);
            throw new IPDOSParseException("unknown command");
        }
        try {
            switch (cmdEnum) {
            case B: // begin block or end block
                // Only a first argument of "." ends a block; no arguments, or anything else,
                // begins one.
                if ((tokens.size() > 0) && tokens.get(0).equals(".")) {
                    m_tokenHandler.handleEndBlock();
                } else {
                    m_tokenHandler.handleBeginBlock();
                }
                break;
            case D: // define builtin macro
                String name = tokens.get(0);
                String value = tokens.get(1);
                m_tokenHandler.handleDefineMacro(name, value);
                break;
            case F:
                // Only the part before the first comma is the format id. Example: "F 7,2 a b"
                // calls handleFormatID(7, [a, b]).
                String[] x = tokens.get(0).split(",");
                int fid = Integer.valueOf(x[0]).intValue();
                // This is a view backed by the token list, not a copy.
                List<String> sq = tokens.subList(1, tokens.size());
                m_tokenHandler.handleFormatID(fid, sq);
                break;
            case G: // Go : Gather the go date token.
                if (tokens.get(0).equals("+")) {
                    // A "+" with 6 tokens is a golink and one with 5 tokens is a goload, which has
                    // a null session. Any other count makes no callback.
                    if (tokens.size() == 6) {  // golink
                        m_tokenHandler.handleGo(tokens.get(1), tokens.get(2), tokens.get(3), tokens.get(4), m_goSDF.parse(tokens.get(5)));
                    } else if (tokens.size() == 5) { // goload
                        m_tokenHandler.handleGo(tokens.get(1), tokens.get(2), tokens.get(3), null, m_goSDF.parse(tokens.get(4)));
                    }
                } else {
                    throw new IPDOSParseException("Invalid syntax");
                }
                break;
            case H:
                m_tokenHandler.handleHeader(tokens.get(0));
                break;
            case N: // node stuff
                if (tokens.get(0).equals("+")) {
                    m_tokenHandler.handleNodeUp(tokens.get(1));
                } else if (tokens.get(0).equals("-")) {
                    m_tokenHandler.handleNodeDown(tokens.get(1));
                } else if (tokens.get(0).equals("/")) {
                    m_tokenHandler.handleNodeRemoved(tokens.get(1));
                } else {
                    throw new IPDOSParseException("Invalid syntax");
                }
                break;
            case U:
                // Example: "U 5 r = 3 a b" calls handleRowUpdate(5, 3, [a, b]); "U 5 r / 3" calls
                // handleRowTruncate(5, 3); "U 5 ." ends the update. After "r", the row number is
                // parsed even when the operator is neither "=" nor "/".
                int fid2 = Integer.valueOf(tokens.get(0));
                if (tokens.get(1).equals("r")) { // row updates
                    int nRow = Integer.valueOf(tokens.get(3));
                    if (tokens.get(2).equals("=")) {
                        m_tokenHandler.handleRowUpdate(fid2, nRow, tokens.subList(4, tokens.size()));
                    } else if (tokens.get(2).equals("/")) {
                        m_tokenHandler.handleRowTruncate(fid2, nRow);
                    }
                } else if (tokens.get(1).equals(".")) {
                    m_tokenHandler.handleUpdateEnd(fid2); // end update for this fid
                } else {
                    throw new IPDOSParseException("Invalid syntax");
                }
                break;
            case V: // view stuff: view-begin, view-end
                // Any count other than exactly three arguments is treated as a view end.
                if (tokens.size() == 3) { // view-begin
                    Integer viewid = Integer.valueOf(tokens.get(0));
                    Integer kindid = Integer.valueOf(tokens.get(1));
                    String viewname = tokens.get(2);
                    m_tokenHandler.handleBeginView(viewid, kindid, viewname);
                } else { // view-end
                    m_tokenHandler.handleEndView();
                }
                break;
            case no:
                m_tokenHandler.handleAlert(tokens.get(0));
                break;
            case r: // add row
                // A first argument other than "+" or "." is ignored without error.
                if (tokens.get(0).equals("+")) {
                    List<String> cols = tokens.subList(1, tokens.size());
                    m_tokenHandler.handleRowAdd(cols);
                } else if (tokens.get(0).equals(".")) {
                    m_tokenHandler.handleRowEnd(); // try to indicate end row
                }
                break;
            case s: // sort
                String col = tokens.get(1);
                // A leading "-" marks a descending sort. Example: "s 4 -2" calls handleSort(4, 2,
                // true).
                boolean sortdescending = col.startsWith("-");
                int tablecolindex;
                if (sortdescending) {
                    tablecolindex = Integer.valueOf(col.substring(1, col.length()));
                } else {
                    tablecolindex = Integer.valueOf(col);
                }
                m_tokenHandler.handleSort(Integer.valueOf(tokens.get(0)), tablecolindex, sortdescending);
                break;
            case colon:
                String args0 = null;
                int pid = 0, nodeid = 0, error = 0;
                // A single argument is logged only; no handleError callback is made.
                if (tokens.size() == 1) {
                    m_logger.log(Level.FINEST, "Old style mesg: " + tokens.get(0));
                    break;
                }
                String[] toks = tokens.get(0).split(":");
                // Example: ": 12:3:fac:5 disk full" gives pid 12, nodeid 3, args0 "fac", error 5
                // and message "disk full". The three-field form leaves pid at 0.
                if (toks.length == 4) {
                    // pid:nodeid:facility:error
                    pid = Integer.valueOf(toks[0]);
                    nodeid = Integer.valueOf(toks[1]);
                    args0 = toks[2];
                    error = Integer.valueOf(toks[3]);
                } else if (toks.length == 3) {
                    // nodeid:facility:error
                    nodeid = Integer.valueOf(toks[0]);
                    args0 = toks[1];
                    error = Integer.valueOf(toks[2]);
                } else {
                    // any other field count is logged and rejected
                    m_logger.log(Level.WARNING, "args0=" + tokens.get(0));
                    throw new IPDOSParseException("Invalid syntax");
                }
                m_tokenHandler.handleError(pid, nodeid, args0, error, tokens.get(1));
                break;
            default:
                m_logger.log(Level.WARNING, "Unknown command : " + cmd + ":" + tokens);
                throw new IPDOSParseException("unknown command");
            }
        } catch (ParseException px) {
            throw new IPDOSParseException("parse failure", px);
        }
    }

    private void log(Level level, String msg) {
        if (m_logger != null && m_logger.isLoggable(level)) {
            StackTraceElement[] stElement = Thread.currentThread().getStackTrace();
            StackTraceElement e = stElement[3];
            // The "<" in method names such as <init> is escaped as &lt;.
            m_logger.logp(Level.FINEST, e.getClassName(), e.getMethodName().replace("<", "&lt;") + ":" +
                          e.getLineNumber(), msg);
        }
    }
}
