package oracle.scheduler.agent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Properties;

/**
 * Holds the database version and password-derivation settings returned by the registration start
 * request. Iterations 4096 and key length 64 stay in effect unless a 19 or 21 reply supplies its
 * own values.
 */
final class DBRegistrationInfo
{
    // Registration info fields.
    public String dbVersion = null;
    public byte[] pwdSalt = null;
    public int pwdIterations = 4096;
    public int pwdDerivedKeyLength = 64;

    /**
     * Returns a string with the database version.
     */
    @Override
    public String toString()
    {
        return "dbVersion: " + dbVersion;
    }

    public DBRegistrationInfo(String version)
    {
        dbVersion = version;
    }

    /**
     * The result is returned even when the URL is malformed or the request fails with an
     * IOException, and dbVersion then stays null.
     */
    public static DBRegistrationInfo requestInfo(String protocol, String databaseHost, String databasePort, int networkTimeout) throws Exception
    {
        return new DBRegistrationInfo(protocol, databaseHost, databasePort, networkTimeout);
    }

    /**
     ** Request the registration info from the database.
     */
    private DBRegistrationInfo(String protocol, String databaseHost, String databasePort, int networkTimeout) throws Exception
    {
        URL dbURL = null;

        try {
            // A non-numeric port throws NumberFormatException, which is not caught here.
            dbURL = new java.net.URL(protocol, databaseHost, Integer.parseInt(databasePort), "/remote_scheduler_agent/reg_start");

            try {
                URLConnection dbCon = dbURL.openConnection();
                // This sets only the connect timeout, not a read timeout.
                dbCon.setConnectTimeout(networkTimeout);

                // We both write data (our agent version) and read data back.
                dbCon.setDoOutput(true);
                dbCon.setDoInput(true);

                Utilities.log("Attempting connection to " + dbURL, 32);

                // send version to CGI. Variable name "agent_version"
                OutputStreamWriter cgiWriter = new OutputStreamWriter(dbCon.getOutputStream(), "UTF-8");

                // The body has to be written and closed before getInputStream is called, because
                // reading the response sends the request.
                String curData = getRegStartArguments();
                cgiWriter.write(curData);
                cgiWriter.flush();
                cgiWriter.close();

                Utilities.log("Sending data : " + curData, 32);
                try {
                    // IOExceptions from here are swallowed, including the one rethrown by load.
                    // Other exceptions from the version and error checks reach the caller.
                    load(new java.io.InputStreamReader(dbCon.getInputStream()));
                }
                catch (IOException e) {
                    // Read failures are ignored.
                }
            }
            catch (java.io.FileNotFoundException e) {
                // Database CGI script does not exist or we're not allowed to access it.
                // This is not treated as a failure here.
            }
        }
        catch (java.net.MalformedURLException e) {
            Utilities.printStackTrace(e, 128);
            System.out.println("Invalid database URL: "
                               + dbURL + ". " + e.getMessage());
            System.out.println();
        }
    }

    private String getRegStartArguments()
    {
        String ret = "";

        try {
            // If agentVersion were "19.0.0.0.0", this gives "agent_version=19.0.0.0.0".
            ret = ret + URLEncoder.encode("agent_version", "UTF-8")
            + "="
            + URLEncoder.encode(ExecutionAgent.agentVersion, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // If this fails, an empty body is sent.
            e.printStackTrace();
        }

        return ret;
    }

    /**
     ** Read database version from a stream.
     */
    public void load(java.io.Reader reader) throws Exception
    {
        java.util.Properties props = new java.util.Properties();

        Utilities.log("Agent version full " + DBVersionConstants.VERSIONFULL, 1);
        Utilities.log("Agent major version " + DBVersionConstants.MAJORVSN, 1);

        try {
            props.load(reader);
        }
        catch (java.io.IOException e) {
            Utilities.log("Failed to read properties", 32);
            // rethrow the exception
            throw e;
        }

        // Checking for errors first means a server error is reported even when DB_VERSION is
        // absent.
        checkForErrors(props);

        // attempt to read DB_VERSION.
        dbVersion = props.getProperty("DB_VERSION");

        if (dbVersion == null) {
            // no continuing without the database version.
            String errormsg = "Property DB_VERSION missing";
            Utilities.log(errormsg, 32);
            throw new Exception(errormsg);
        }
        else {
            Utilities.log("Reading db version info " + dbVersion, 1);
            // check what different versions of database we can work against
            if (dbVersion.equals("11.2") || dbVersion.equals("12.1.0.2") ||
                dbVersion.equals("12.2.0.1") || dbVersion.equals("18.1.0") || dbVersion.matches("^18(\\.\\d+)+$")) {
            } // sufficient
            else if (dbVersion.matches("^19(\\.\\d+)+$") || dbVersion.matches("^21(\\.\\d+)+$") || dbVersion.matches("^19(\\.\\d+)+$")) {
                // these versions also supply password derivation parameters
                Base64.Decoder decoder = Base64.getDecoder();

                // A non-numeric value throws NumberFormatException out of load.
                pwdIterations = Integer.parseInt(props.getProperty("PWD_ITERATIONS", "4096"));
                pwdDerivedKeyLength = Integer.parseInt(props.getProperty("PWD_KEYLEN", "64"));
                String salt = props.getProperty("PWD_SALT");
                if (salt != null) {
                    pwdSalt = decoder.decode(salt);
                }
            }
            else {
                String errormsg = "DB agent registration version is not supported for this agent";
                Utilities.log(errormsg, 32);
                throw new Exception(errormsg);
            }
        }
    }

    /** Check if the properties contain an error entry and
     ** throw an exception if they do.
     */
    private void checkForErrors(java.util.Properties props) throws Exception
    {
        String errormsg = props.getProperty("ERROR-MSG");
        if (errormsg != null) {
            String errorString = "Operation failed: ";
            // use the oracle-error-number if it exists
            String errornum = props.getProperty("ERROR-NUM");

            // When ERROR-NUM is present, ERROR-MSG is left out, e.g. "Operation failed: 1234 ".
            if (errornum != null) {
                errorString += errornum + " ";
            }
            else {
                errorString += errormsg;
            }
            Utilities.log(errorString, 32);
            throw new Exception(errorString);
        }
    }

}
