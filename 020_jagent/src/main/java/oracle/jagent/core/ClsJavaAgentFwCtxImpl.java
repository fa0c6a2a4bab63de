/*
 * Serves as the per-callback context that drivers use to query and update the framework. It is
 * built by ClsAgentFrameworkBridge around the native handle and the action type. Most getters and
 * setters forward to bridge natives with that handle, while resource name and type are fetched
 * once and cached. Logging goes through the OraJavaAgentFwLogger singleton with this context
 * passed along.
 */
package oracle.jagent.core;

import oracle.jagent.common.ClsJavaAgentFwCtx;
import oracle.jagent.common.OraJavaAgent;
import oracle.jagent.common.OraJavaAgentFwException;
import oracle.jagent.common.OraJavaAgentFwTypes;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResActionType;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResCheckType;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResMsgType;
import oracle.jagent.core.OraJavaAgentFwLogger.LogLevel;

public class ClsJavaAgentFwCtxImpl implements ClsJavaAgentFwCtx {

	private OraJavaResActionType m_actionType ;		
	/**
	 * Native handle passed unchanged to every bridge call made through this context.
	 */
	private long m_actx  = 0;
	/**
	 * Stays null until setAgent is called.
	 */
	private OraJavaAgent m_agent = null; 
	/**
	 * Caches filled on first request by the synchronized fetch methods; a null native result is
	 * fetched again next time.
	 */
	private String m_resName=null;
	private String m_resType=null;
	
	
	
	ClsJavaAgentFwCtxImpl(long actx, OraJavaAgentFwTypes.OraJavaResActionType type) {
		
		m_actx=actx;				
		m_actionType = type;
	}
	
	
	final void setAgent(OraJavaAgent agent) {
		m_agent = agent;
	}
	
	@Override
	public OraJavaAgent getAgent() { return m_agent;}

	
	
	@Override
	public String getCrsHome() {
		// Reads the CRS_HOME attribute through the framework's attribute lookup.
		return getAttributeValue("CRS_HOME");
	}
	
	
	@Override
	public String getOracleBase() {
		return ClsAgentFrameworkBridge.getOracleBase(m_actx);
	}
	
	
	@Override
	public String getHostName() {
		return ClsAgentFrameworkBridge.getHostName(m_actx);
	}
	
	
	@Override
	public String getResourceName() {
		// fetchResName repeats this null check under the lock, so concurrent first callers make
		// only one native call.
		if (m_resName == null ) {
			fetchResName();
		}
		
		return m_resName;
	}
	
	@Override
	public String getResourceType() {
		if (m_resType == null ) {
			fetchResType();
		}
		
		return m_resType;
	}
	
	@Override
	public String getAttributeValue(String attr) {
		return ClsAgentFrameworkBridge.getAttributeValue(m_actx, attr);
	}
	
	@Override
	public void setAttributeValue(String attr, String value)  throws OraJavaAgentFwException {
		ClsAgentFrameworkBridge.setAttributeValue(m_actx,attr,value);
	}
	
	@Override
	public void setAttributeValue(String attr, long value) throws OraJavaAgentFwException {
		// Stores the number as its decimal text, for example 300 becomes "300".
		setAttributeValue(attr, Long.toString(value));
	}
	
	@Override
	public String getAction() {
		// For RES_ACTION the native action name is appended in brackets, giving the type's value
		// followed by [name]; other types return the value alone.
		if(OraJavaResActionType.RES_ACTION == m_actionType) {
			return m_actionType.value()+"["+ClsAgentFrameworkBridge.getActionName(m_actx)+"]";
		}else {
			return m_actionType.value();
		}
	}
	
	@Override
	public OraJavaResCheckType getCheckType() throws OraJavaAgentFwException  {
		
		
		// Matches the native code against each enum constant's value(); an unknown code is logged
		// and INVALID_CHECK is returned.
		int ckType = ClsAgentFrameworkBridge.getCheckType(m_actx);
		for(OraJavaResCheckType t : OraJavaResCheckType.values()) {
			if(t.value() == ckType) {
				return t;
			}
		}
		
		log("invalid check type "+ckType+" returned");
		
		return OraJavaResCheckType.INVALID_CHECK;
	}	
	
	public String getActionName() throws OraJavaAgentFwException {
		
		String name=null;
		
		// Only RES_ACTION contexts carry an action name; any other type throws.
		if(OraJavaResActionType.RES_ACTION == m_actionType) {
			name= ClsAgentFrameworkBridge.getActionName(m_actx);
		}else {
			throw new OraJavaAgentFwException("invalid action type "+m_actionType);
		}
		
		return name;
	}

	@Override
	public OraJavaResActionType getActionType() {
		return m_actionType;
	}
	
	public void jagfwExit(int exitCode, boolean retry) {
		// retry is passed as the native exit's suppressAction argument.
		ClsAgentFrameworkBridge.clsAgfwExit(m_actx, exitCode, retry);
	}

	@Override
	public void logE(String mesg) {
		OraJavaAgentFwLogger.getInstance().log(this,LogLevel.LOG_ERR, mesg);
	}

	@Override
	public void logW(String mesg) {
		OraJavaAgentFwLogger.getInstance().log(this,LogLevel.LOG_WARN, mesg);
	}

	@Override
	public void logI(String mesg) {
		OraJavaAgentFwLogger.getInstance().log(this,LogLevel.LOG_INFO, mesg);
	}

	@Override
	public void logEx(String mesg, Exception ex) {
		OraJavaAgentFwLogger.getInstance().log(this, mesg, ex);
	}

	/**
	 * Writes at info level, the same as logI.
	 */
	@Override
	public void log(String mesg) {
		OraJavaAgentFwLogger.getInstance().log(this,LogLevel.LOG_INFO, mesg);
	}
	
	
	@Override
	public void sendResourceStatus(OraJavaResMsgType type, String mesg) {
		ClsAgentFrameworkBridge.sendResourceStatus(m_actx, type.value(), mesg);
	}
	
	@Override
	public void killProcess(String pid)  throws OraJavaAgentFwException {
		
		// Passes 0 as the creation time, the same value ClsJaDaemonImpl sends when none is known;
		// the native return code is discarded.
		ClsAgentFrameworkBridge.killProcess(pid,0);
	}
		
	
	/**
	 * Package-private access to the native handle.
	 */
	long getInternalContext() {
		return m_actx;
	}
	
	
	/**
	 * Synchronized on this context so the check and the fetch happen as one step.
	 */
	private synchronized void fetchResName() {
		if (m_resName ==  null) {
			m_resName =  ClsAgentFrameworkBridge.getResourceName(m_actx);
			log("resName = "+m_resName);
		}
	}
	
	private synchronized void fetchResType() {
		if (m_resType ==  null) {
			m_resType = ClsAgentFrameworkBridge.getResourceType(m_actx);		
			log("resType = "+m_resType);
		}
	}
	
}
