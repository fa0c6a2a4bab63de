/*
 * Connects a native agent framework library to one Java driver. The static initializer loads the
 * platform's native library. startUp then hands control to native code and ends the JVM with its
 * return code. While that runs, the native side calls the static jRes* methods with an opaque
 * context handle. Each wraps the handle in a ClsJavaAgentFwCtxImpl and passes it to the driver
 * held by the singleton. getInstance(driver) must therefore run before any callback, and the
 * callbacks turn driver exceptions into framework return codes and resource status messages.
 */
package oracle.jagent.core;

import oracle.jagent.common.OraJavaAgentAbortException;
import oracle.jagent.common.OraJavaAgentConstants;
import oracle.jagent.common.OraJavaAgentFwTypes;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResActionType;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResCbkRet;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResStatus;

public class ClsAgentFrameworkBridge {

	private static final int CLSAGFW_ACTION_CODE = 0x101;

	
	private OraJavaAgentDriver m_jDriver=null;
	/**
	 * Set by the first getInstance(driver) call; every callback reaches the driver through it, so
	 * a callback arriving before that call would dereference null.
	 */
	private static ClsAgentFrameworkBridge s_instance=null;
	
	static {
		// Runs on first use of the class, so the natives below are bound before any call;
		// System.load needs an absolute file path, while System.loadLibrary takes a bare name that
		// the JVM maps to a platform file, for example jagent19 becomes libjagent19.so on Linux.
		if (OraJavaAgentConstants.IS_AIX) {
			System.load(getAgentLib());
		} else {
			System.loadLibrary(getAgentLib());
		}
	}
	
	private static String getAgentLib() {
		 if (OraJavaAgentConstants.IS_WIN) {
			 return "orajagent19";
		 } else if (OraJavaAgentConstants.IS_AIX) {
			// If the variable is unset, getenv returns null and string concatenation yields the
			// path "null/lib/libjagent19.so".
			String oracleHome = System.getenv("ORACLE_HOME");
			return oracleHome + "/lib/libjagent19.so";
		 }
		 return "jagent19";
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance; any later call ignores
	 * its driver argument and returns the bridge that already exists.
	 */
	public static synchronized ClsAgentFrameworkBridge getInstance(OraJavaAgentDriver driver) {
		if (s_instance == null) {
			s_instance = new ClsAgentFrameworkBridge(driver);		
        }
        return s_instance;
	}

	/**
	 * Returns null until getInstance(driver) has run.
	 */
	public static ClsAgentFrameworkBridge getInstance() {
		return s_instance;
	}
	
	private ClsAgentFrameworkBridge(OraJavaAgentDriver driver) {
	  m_jDriver = driver;
	  
	}
	
	/**
	 * Blocks in the native framework for the agent's lifetime and then terminates the JVM with the
	 * native return code; if the native call throws, the trace is printed and the exit code stays
	 * 0.
	 */
	public void startUp(String[] args) {
		int rc=0;
		
		
        try {
			rc=clsAgFwBStartUp(args);
		} catch (Throwable t) {
			t.printStackTrace();
			
		}
		System.exit(rc);
        
        
	}
	
	public native int clsAgFwBStartUp(String[] args);

    /**
    * native methods implemented by the agent framework library
    */
	public static native void log(long actx, int logLevel, String mesg);
	public static native String getOracleBase(long actx);
	public static native String getHostName(long actx);
	public static native String getResourceName(long actx);
	public static native String getResourceType(long actx);
	public static native String getAttributeValue(long actx, String attrName);	
	public static native void setAttributeValue(long actx, String attr, String value);	
	public static native void sendResourceStatus(long actx, int type, String message);
	public static native int getCmdId(long actx);
	public static native String getActionName(long actx);
	public static native void clsAgfwExit(long actx, int code, boolean suppressAction);
	
	public static native int  killProcess(String pid, long cTime);
	public static native int checkProcess(String pid, long cTime);
	
	
	public static native int getCheckType(long actx);	
	
	
	/**
	 * Called from native code; turns the driver's collection into an array for the native side.
	 */
	public static String[] getSupportedResTypes() {
		return getInstance().m_jDriver.getSupportedResTypes().toArray(new String[0]);
	}
	
	
	/**
	 * Start callback: an OraJavaAgentAbortException becomes a WARNING status plus the timed-out
	 * code, and any other Exception becomes an ERROR status plus the failure code; Errors are not
	 * caught and reach the native caller.
	 */
	public static int jResStart(long actx) {
		int rc = OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
		ClsJavaAgentFwCtxImpl ctx = null;
		
		try {
			ctx = new ClsJavaAgentFwCtxImpl(actx, OraJavaResActionType.START);
			ctx.logI("actx is "+actx);
			getInstance().m_jDriver.start(ctx);
			rc= OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
		}catch(OraJavaAgentAbortException abortEx) {
			ctx.logEx("OraJavaAgentAbortException while starting",abortEx);
			ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.WARNING, abortEx.getMessage());
			rc = OraJavaResCbkRet.OJRES_CBK_TIMEDOUT.value();			
		}catch(Exception ex) {
			ctx.logEx("Unknown error while startng",ex);
			ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.ERROR, ex.getMessage());
			rc = OraJavaResCbkRet.OJRES_CBK_FAIL.value();
		}
		
		return rc;
	}
	
	/**
	 * Stop callback with the same exception-to-code mapping as jResStart.
	 */
	public static int jResStop(long actx) {
		int rc = OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
		ClsJavaAgentFwCtxImpl ctx = null;
		
		try {			
			ctx = new ClsJavaAgentFwCtxImpl(actx, OraJavaResActionType.STOP);
			ctx.log("actx is "+actx);
			getInstance().m_jDriver.stop(ctx);
			rc= OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
		}catch(OraJavaAgentAbortException abortEx) {
			ctx.logEx("OraJavaAgentAbortException while stopping",abortEx);
			ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.WARNING, abortEx.getMessage());			
			rc = OraJavaResCbkRet.OJRES_CBK_TIMEDOUT.value();
		}catch(Exception ex) {
			ctx.logEx("Unknown error while stopping",ex);
			ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.ERROR, ex.getMessage());
			rc = OraJavaResCbkRet.OJRES_CBK_FAIL.value();
		}
		
		return rc;
	}
	
	/**
	 * Returns the driver's status code; any Exception yields UNKNOWN instead of a failure code,
	 * and no resource status is sent. The finally block drops the context and requests a garbage
	 * collection after every check, whatever its outcome.
	 */
	public static int jResCheck(long actx) {
		OraJavaResStatus rc= OraJavaResStatus.OJRES_ONLINE;
		ClsJavaAgentFwCtxImpl ctx = null;
		
		try {
			ctx = new ClsJavaAgentFwCtxImpl(actx, OraJavaResActionType.CHECK);
			ctx.log("actx is "+actx);
			rc = getInstance().m_jDriver.check(ctx);
		}catch(Exception ex) {
			ctx.logEx("check",ex);
			rc = OraJavaResStatus.OJRES_UNKNOWN;
		}finally {
			ctx = null;
			System.gc();
			
		}
		
		return rc.value();
	}
	
	/**
	 * Clean callback; when the driver returns normally, the success code set at entry is returned
	 * unchanged.
	 */
	public static int jResClean(long actx) {
		int rc = OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
		ClsJavaAgentFwCtxImpl ctx = null;
		
		try {
			ctx = new ClsJavaAgentFwCtxImpl(actx, OraJavaResActionType.CLEAN);
			ctx.log("actx is "+actx);
			getInstance().m_jDriver.clean(ctx);
		}catch(OraJavaAgentAbortException abortEx) {
			ctx.logEx("OraJavaAgentAbortException while cleaning",abortEx);
			ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.WARNING, abortEx.getMessage());
			rc = OraJavaResCbkRet.OJRES_CBK_TIMEDOUT.value();			
		}catch(Exception ex) {
			ctx.logEx("Unknown error while cleaning",ex);
			ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.ERROR, ex.getMessage());
			rc = OraJavaResCbkRet.OJRES_CBK_FAIL.value();
		}
		
		return rc;
	}
	
	/**
	 * Builds the context with the action type of the command being aborted rather than ABORT
	 * itself, so the driver's abort sees which operation is affected.
	 */
	public static int jResAbort(long actx) {
		ClsJavaAgentFwCtxImpl ctx = null;
		
		try {
			
			OraJavaResActionType type = OraJavaResActionType.START;
			// map the framework command id of the aborted command to its action type
			switch (getCmdId(actx)) {
		        case 257:
		          type = OraJavaResActionType.START;
		          break;
		        case 258:
		          type = OraJavaResActionType.STOP;
		          break;
		        case 259:
		          type = OraJavaResActionType.CLEAN;
		          break;
		        case 260:
		          type = OraJavaResActionType.CHECK;
		          break;
		        case 261:
		          type = OraJavaResActionType.ABORT;
		          break;
		        case 262:
		          type = OraJavaResActionType.RES_DELETED;
		          break;
		          
		        case 263:
		          type = OraJavaResActionType.ATTR_MODIFIED;
		          break;
		        
		        case 264:
		          type = OraJavaResActionType.RES_ACTION; 	
		          break;
		          
		        // Any id outside 257 to 264 leaves the type at its START default.
		        default:
		          break;
		    }
			ctx = new ClsJavaAgentFwCtxImpl(actx, type);
			ctx.logI("actx is "+actx);
			getInstance().m_jDriver.abort(ctx);
		}catch(Exception ex) {
			ctx.logEx("abort",ex);
			return OraJavaResCbkRet.OJRES_CBK_FAIL.value();
		}
		
		return OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
	}
	
	public static int jResModify(long actx) {
		int rc = OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
		
		return rc;
	}
	
	public static int jResDelete(long actx) {
		int rc = 0;
		
		
		return rc;
	}
	
	/**
	 * Runs a named resource action; the driver reads the name through the context's getActionName,
	 * which only answers for RES_ACTION contexts.
	 */
	public static int jResAction(long actx) {
		int rc = OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
		ClsJavaAgentFwCtxImpl ctx = null;
		
		try {
			ctx = new ClsJavaAgentFwCtxImpl(actx, OraJavaResActionType.RES_ACTION);
			ctx.log("actx is "+actx);
			getInstance().m_jDriver.action(ctx);
			rc = OraJavaResCbkRet.OJRES_CBK_SUCCESS.value();
		}catch(OraJavaAgentAbortException abortEx) {
			ctx.logEx("OraJavaAgentAbortException while doing action",abortEx);
			ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.WARNING, abortEx.getMessage());
			rc = OraJavaResCbkRet.OJRES_CBK_TIMEDOUT.value();			
		}catch(Exception ex) {
			ctx.logEx("action failed",ex);
			ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.ERROR, ex.getMessage());
			rc = OraJavaResCbkRet.OJRES_CBK_FAIL.value();
		}
		return rc;
	}
}
