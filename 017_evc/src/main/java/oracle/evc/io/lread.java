package oracle.evc.io;

public class lread {

    static {
        String os = System.getProperties().getProperty("os.name", "unknown_os_name");
        String majver = oracle.ops.mgmt.cluster.Version.getCurrentVersion().toString4().split(java.util.regex.Pattern.quote("."))[0];
        String libpfx = "crf" + majver;

        // On Windows the library name carries an "ora" prefix, e.g. "oracrf19".
        if (os.indexOf("Windows", 0) >= 0)
            libpfx = "oracrf" + majver;

        try {
            System.loadLibrary(libpfx);
        } catch (UnsatisfiedLinkError ex) {
            System.err.printf("?E: UnsatisfiedLinkError: no %s in java.library.path\n", libpfx);
            // Rethrown so class initialization fails, since none of the native methods can run
            // without the library.
            throw ex;
        }
    }

    public native boolean connect(String nn);
    public native boolean connect(String nn, int crfmport);

    public native void disconnect();

    public native String readLine();

    public native boolean send(String message);

    public native int getErrorCode();

    public native String getErrorText();

    public native String getNodeName();

    // CRF JNI return codes
    public final static int crfmJNIret_NINIT   = 0; // CRF library init failed
    public final static int crfmJNIret_NOENV   = 1; // no JNIEnv ptr
    public final static int crfmJNIret_NCTX    = 2; // CRFM context handle allocation failed
    public final static int crfmJNIret_NNODE   = 3; // no connected node
    public final static int crfmJNIret_NCONN   = 4; // no connection to master
    public final static int crfmJNIret_ENODE   = 5; // error getting conn node name
    public final static int crfmJNIret_OBUF    = 6; // crfmJNI out of buffers
    public final static int crfmJNIret_READF   = 7; // read failed
    public final static int crfmJNIret_NNEWL   = 8; // failed to build newline string object
    public final static int crfmJNIret_SENDF   = 9; // failed to send to master
    public final static int crfmJNIret_NMAST   = 10; // no master
    public final static int crfmJNIret_NKEY    = 11; // failed to construct key string
    public final static int crfmJNIret_NREAD   = 12; // no read attempted
    public final static int crfmJNIret_SUCC    = 13; // read succeeded
    public final static int crfmJNIret_TIMEOUT = 14; // timed out
        
}
