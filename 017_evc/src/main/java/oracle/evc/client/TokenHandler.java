/*
 * Callback interface that the parser drives, with one method for each recognised command form. The
 * Command enum lists the command names that are accepted; colon names the ":" command, because ":"
 * cannot be an enum constant. Several callbacks may throw IPDOSParseException to reject input they
 * cannot accept.
 */
package oracle.evc.client;

import java.util.Date;
import java.util.List;

/**
 * TokenHandler is the callback interface
 */
public interface TokenHandler {

    public enum Command {
        /**
         * IPDOSParser looks these names up with Enum.valueOf, which is case-sensitive, so "no",
         * "r" and "s" must arrive in lower case.
         */
        B, D, F, G, H, N, U, V, no, r, s, colon
    }


    public void handleAlert(String alert);
    /**
     * Called when a block begins.
     */
    public void handleBeginBlock() throws IPDOSParseException;
    
    public void handleEndBlock() throws IPDOSParseException;

    public void handleDefineMacro(String name, String value);

    public void handleError(int pid, int nodeid, String args0, int error, String message) throws IPDOSException;

    public void handleFormatID(int fid, List<String> cols) throws IPDOSParseException;

    /**
     * session is null when the go line has five tokens instead of six.
     */
    public void handleGo(String host, String port, String user, String session, Date date);

    public void handleHeader(String header);

    public void handleNodeUp(String databaseName);

    public void handleNodeDown(String databaseName);

    public void handleNodeRemoved(String databaseName);

    public void handleUpdateEnd(int goFid) throws IPDOSParseException;

    public void handleBeginView(int viewid, int kind, String viewName);

    public void handleEndView() throws IPDOSParseException;

    public void handleRowAdd(List<String> cols) throws IPDOSParseException;

    public void handleRowUpdate(int fid, int rowNum, List<String> cols) throws IPDOSParseException;

    /**
     * For the tokens "U 7 r / 3", the parser calls this with fid 7 and rowsToKeep 3.
     */
    public void handleRowTruncate(int fid, int rowsToKeep);

    public void handleRowEnd();

    /**
     * The parser strips a leading "-" from the column, so a column of "-2" arrives as colNum 2
     * with descending true.
     */
    public void handleSort(int fid, int colNum, boolean descending);
}
