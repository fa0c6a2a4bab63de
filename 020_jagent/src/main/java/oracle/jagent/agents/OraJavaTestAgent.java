/*
 * Acts as a clusterware test resource whose start, stop and check can be made to hang, time out or
 * run an extra test step. Start reads the UNITTEST_CODE attribute through doActionTestAction. That
 * method either sets one hang or timeout flag, or reflectively calls a same-named method that
 * takes the context. Each lifecycle method then calls simulateHang, which blocks only when a flag
 * matches the current action type. The flags live on the instance, so a code read at start also
 * governs later stop and check calls until the next start.
 */
package oracle.jagent.agents;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.jagent.common.ClsJaDaemon;
import oracle.jagent.common.ClsJaDaemonException;
import oracle.jagent.common.ClsJaDaemonFactory;
import oracle.jagent.common.ClsJaDaemonInfo;
import oracle.jagent.common.ClsJavaAgentFwCtx;
import oracle.jagent.common.OraJavaAgent;
import oracle.jagent.common.OraJavaAgentAbortException;
import oracle.jagent.common.OraJavaAgentConstants;
import oracle.jagent.common.OraJavaAgentException;
import oracle.jagent.common.OraJavaAgentFwException;
import oracle.jagent.common.OraJavaAgentFwTypes;
import oracle.jagent.resources.CrJaMsgID;

public class OraJavaTestAgent extends OraJavaAgent {

	public OraJavaTestAgent(ClsJavaAgentFwCtx ctx, String resType, String resName) throws OraJavaAgentException {
		super(ctx, resType, resName);
	}


	// == life cycle methods ======================================
	@Override
	public void start(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
		ctx.log("starting...");

		String msg= getMsgBndlCrJa().getMessage(CrJaMsgID.RES_JTEST_PROGRESS, false);
		ctx.log("progress message:"+msg);
		ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.PROGRESS, msg);
		// simulate a hang(until timeout) if requested
		doActionTestAction(ctx);
		// Runs only after doActionTestAction has refreshed the flags, so a hangstart or
		// timeoutstart code takes effect in this same start.
		simulateHang(ctx);
	}


	@Override
	public void stop(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
		ctx.log("stopping...");
		simulateHang(ctx);
	}


	@Override
	public void clean(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
		ctx.log("cleaning...");
		simulateHang(ctx);
	}


	@Override
	public OraJavaAgentFwTypes.OraJavaResStatus check(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
		ctx.log("checking...");
		// The base class sets this flag after stop or clean and clears it when commonCheck ends,
		// so only the first check after either one reports offline, with no simulated delay.
		if (isCheckAfterStoppedOrCleaned())
			return OraJavaAgentFwTypes.OraJavaResStatus.OJRES_UNPLANNED_OFFLINE;

		if (m_timeoutstart) m_timeoutcheck= true; // a start timeout also lets check time out
		simulateHang(ctx);
		return OraJavaAgentFwTypes.OraJavaResStatus.OJRES_ONLINE;
	}
	// == end of life cycle methods ===============================


	// helper to invoke testaction
	public void doActionTestAction(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {

		// The flags are cleared first so a code from an earlier start cannot linger; if the
		// attribute cannot be read, the method returns with every flag cleared.
		m_hangstart= false;
		m_timeoutstart= false;
		m_hangstop= false;
		m_timeoutstop= false;
		m_hangcheck= false;
		m_timeoutcheck= false;
		m_hangclean= false;
		m_timeoutclean= false;

		String tc= "";
		try {
		  tc= ctx.getAttributeValue("UNITTEST_CODE");
		  ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.PROGRESS, "TestAction: UNITTEST_CODE="+tc);
		} catch(OraJavaAgentFwException ojafEx) {
		  ctx.logEx("error reading attr UNITTEST_CODE", ojafEx);
		  return;
		}

		// simulate a hang(until timeout) if requested
		if ("hangstart".equals(tc))     { m_hangstart= true; }
				else if ("timeoutstart".equals(tc)) { m_timeoutstart= true; }
				else if ("hangstop".equals(tc))     { m_hangstop= true; }
				else if ("timeoutstop".equals(tc))  { m_timeoutstop= true; }
				else if ("hangcheck".equals(tc))    { m_hangcheck= true; }
				else if ("timeoutcheck".equals(tc)) { m_timeoutcheck= true; }

		// execute custom testcases if requested
		else if ((null == tc) || (0 == tc.length())) { ctx.log("no testcase got executed"); }
		else try {
			  // getDeclaredMethod also finds private methods of this class, so for example
			  // UNITTEST_CODE=checkDaemon calls checkDaemon(ctx). An unknown name, or an exception
			  // thrown inside the called method, is logged and rethrown wrapped in
			  // OraJavaAgentException.
			  Method m= this.getClass().getDeclaredMethod(tc, new Class[]{ClsJavaAgentFwCtx.class});
			  m.invoke(this, new Object[]{ctx});
			} catch(Exception ex) {
			  ctx.logEx("error while executing testcase "+tc, ex);
			  throw new OraJavaAgentException(ex);
			}
	}



	// == helper to simulate a hang ===============================
	private void simulateHang(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
		// A hang sleeps 5*60*1000 = 300000 ms in one call and never looks at isInAbort. A timeout
		// sleeps 10 steps of 20000 ms (200 s in total) and checks isInAbort before each step,
		// throwing OraJavaAgentAbortException as soon as an abort is requested.
		OraJavaAgentFwTypes.OraJavaResActionType actnType= ctx.getActionType();

		// simulate a hang(until timeout) if requested
		if ((m_hangstart && (OraJavaAgentFwTypes.OraJavaResActionType.START == actnType)) ||
				(m_hangstop && (OraJavaAgentFwTypes.OraJavaResActionType.STOP == actnType)) ||
				(m_hangcheck && (OraJavaAgentFwTypes.OraJavaResActionType.CHECK == actnType))) {
			ctx.log("waiting for 5 minutes");
			sleep(ctx, 5*60*1000);
		}
		else if ((m_timeoutstart && (OraJavaAgentFwTypes.OraJavaResActionType.START == actnType)) ||
				(m_timeoutstop && (OraJavaAgentFwTypes.OraJavaResActionType.STOP == actnType)) ||
				(m_timeoutcheck && (OraJavaAgentFwTypes.OraJavaResActionType.CHECK == actnType))) {
			for(int i=0; i<10; i++) { // wait 200secs
				if (isInAbort()) throw new OraJavaAgentAbortException(ctx);
				ctx.log("waiting for 20 seconds");
				sleep(ctx, 20*1000);
			}
		}
	}


	// timer helper
	private void sleep(ClsJavaAgentFwCtx ctx, int millis) {
		// An interrupt is logged and swallowed, so simulateHang carries on with its next step
		// instead of failing.
		try { Thread.sleep(millis); }
		catch(InterruptedException iEx) { ctx.logEx("error while sleeping", iEx); }
	}
	// ==== end of helper to simulate a hang ===========================================




	// == helpers to test the daemonlib =====================
	private ClsJaDaemonInfo m_clsdInfo= null;
	
	private ClsJaDaemonInfo getTestDaemonInfo(ClsJavaAgentFwCtx ctx) { // example impl of the (pure-virt) ClsJaDaemonInfo interface
		if (m_clsdInfo != null) return m_clsdInfo;

		m_clsdInfo= new ClsJaDaemonInfo() { // impl with access to $T_WORK
			String m_pid= null;
			public String pid() throws ClsJaDaemonException { if (m_pid != null) return m_pid; 
			    // Reads only the first line of $T_WORK/tclsajdaemon.sh.pid and caches it after the
			    // first success; a missing or unreadable file becomes a ClsJaDaemonException
			    // naming the path.
			    String pidFile= null; try { Map<String,String> env= System.getenv(); String tWork= env.get("T_WORK"); pidFile= tWork+OraJavaAgentConstants.FSEP+"tclsajdaemon.sh.pid";
				             try (BufferedReader r= new BufferedReader(new FileReader(pidFile))) { m_pid= r.readLine(); }  }
			    catch(Exception ex) { throw new ClsJaDaemonException(pidFile+" is wrong. ioEx ="+ex.getMessage()); }
			    return m_pid; }
			public Instant cTime() throws ClsJaDaemonException { return null; }
			public String command() throws ClsJaDaemonException { return null; }
			};

		return m_clsdInfo;
	}
	
	private void startDaemon(ClsJavaAgentFwCtx ctx) throws ClsJaDaemonException {
		Map<String,String> env= System.getenv(); String tWork= env.get("T_WORK");
		String cmd= tWork+FSEP+"tclsajdaemon.sh";
		List<String> args= Arrays.asList(new String[] {"start"});
		ClsJaDaemonInfo info= getTestDaemonInfo(ctx);
		// The returned handle is dropped; stopDaemon and checkDaemon reconnect through getDaemon
		// with the same cached info object.
		ClsJaDaemonFactory.createDaemon(ctx, cmd, args, env, info);
		ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.PROGRESS, "daemon started");
	}
	
	private void stopDaemon(ClsJavaAgentFwCtx ctx) throws ClsJaDaemonException {
		ClsJaDaemonInfo info= getTestDaemonInfo(ctx);
		ClsJaDaemon clsd= ClsJaDaemonFactory.getDaemon(ctx, info);

		Map<String,String> env= System.getenv(); String tWork= env.get("T_WORK");
		String cmd= tWork+FSEP+"tclsajdaemon.sh";
		List<String> args= Arrays.asList(new String[] {"stop"});
		// Runs the same script as startDaemon with the argument stop; the returned exit code is
		// not used.
		clsd.stop(ctx, cmd, args, env);
		ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.PROGRESS, "daemon stoped");
	}
	
	private void checkDaemon(ClsJavaAgentFwCtx ctx) throws ClsJaDaemonException {
		ClsJaDaemonInfo info= getTestDaemonInfo(ctx);
		ClsJaDaemon clsd= ClsJaDaemonFactory.getDaemon(ctx, info);
		ctx.sendResourceStatus(OraJavaAgentFwTypes.OraJavaResMsgType.PROGRESS, "checkDaemon "+clsd.isRunning(ctx));
	}
	// ==== end of helpers to test the daemonlib ========================
	

	private boolean m_hangstart= false;
	/**
	 * doActionTestAction sets at most one of these per start, and they stay set for later stop and
	 * check calls.
	 */
	private boolean m_timeoutstart= false;
	private boolean m_hangstop= false;
	private boolean m_timeoutstop= false;
	private boolean m_hangclean= false;
	private boolean m_timeoutclean= false;
	private boolean m_hangcheck= false;
	private boolean m_timeoutcheck= false;
}
