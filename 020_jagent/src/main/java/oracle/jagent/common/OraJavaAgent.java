package oracle.jagent.common;

import oracle.jagent.core.OraJavaAgentCore;
import oracle.jagent.resources.CrJaMsgID;
import oracle.ops.mgmt.nls.MessageBundle;

/**
 * base class for all Java clusterware resource providers
 * <p>
 * Each OJAF implementation of a Java agent has to provide this class.
 * </p>
 */
public abstract class OraJavaAgent extends OraJavaAgentCore implements OraJavaAgentConstants {

  /**
   * <code>OraJavaAgent</code> constructor
   * <p>First method which is called by OJAF</p>
   *
   * @param ctx framework context
   * @param resType given and valid resource type registered with clusterware
   * @param resName name of this particular resource
   * @throws OraJavaAgentException if it is not possible to instantiate this resource
   */
  public OraJavaAgent(ClsJavaAgentFwCtx ctx, String resType, String resName) throws OraJavaAgentException {
    // save res name & type
    this.resName= resName;
    this.resType= resType;
    // The bundle is static and shared by all agents; it is created once under the class lock.
    initMessageBundle();
    ctx.log(resName+"["+resType+"] is constructed");
  }


  /**
   * life cycle: <b>start</b> resource
   * <p>In case this method does not finish in time resource will be killed.</p>
   * <p>Also see <code>start</code> (which gets called by commonStart) for further details.</p>
   *
   * @param ctx framework context
   * @throws OraJavaAgentException if it fails to start this resource
   */
  public final void commonStart(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
    // postStart runs only if preStart finished, even when start throws. A preStart failure skips
    // both start and postStart.
    boolean isPreDone= false;
    try {
      preStart(ctx);
      isPreDone= true;
      start(ctx);
    }
    finally {
      if (isPreDone) postStart(ctx);
    }
  }

  /**
   * The pre and post hooks default to no-ops. Override them to wrap the abstract callback without
   * touching the common sequence.
   */
  public void preStart(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException { }
  /**
   * <b>start</b> resource
   * <p>Gets called by <code>commonStart</code> and allows
   * one to implement the resource without the concerns for the
   * <code>post[If]</code> callbacks.
   * <p>In case this method does not finish in time resource will be killed.</p>
   * <p><b>Caution</b> and order of the agent methods after commonStart():<br>
   * <code>[[[[check-]pre]{preClean}-clean]post]</code><br>
   * <code>[[[[cleanecheck-]pre]{preStart}-start]post]</code><br>
   *
   * @param ctx framework context
   * @throws OraJavaAgentException if it fails to started this resource
   */
  public abstract void start(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException;
  public void postStart(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException { }


  /**
   * life cycle: <b>stop</b> resource
   * <p>In case this method does not finish in time process of this resource will be killed.</p>
   * <p>Also see <code>stop</code> (which gets called by commonStop) for further details.</p>
   *
   * @param ctx framework context
   * @throws OraJavaAgentException if it fails to stop this resource
   */
  public final void commonStop(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
    boolean isPreDone= false;
    try {
      preStop(ctx);
      isPreDone= true;
      stop(ctx);
    }
    finally {
      // Set even when preStop or stop throws, so a following check can see it through
      // isCheckAfterStoppedOrCleaned.
      m_isCleanedOrStopped= true;
      if (isPreDone) postStop(ctx);
    }
  }

  public void preStop(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException { }
  /**
   * <b>stop</b> resource
   * <p>Gets called by <code>commonStop</code> and allows
   * one to implement the resource without the concerns for the
   * <code>pre|post</code> callbacks.
   * <p>In case this method does not finish in time process of this resource will be killed.</p>
   * <p><b>Caution</b> and order of the agent methods after commonStop():<br>
   * <code>[[[[check-]pre]{preClean}-clean]post]</code><br>
   * <code>[[[[cleanecheck-]pre]{preStart}-start]post]</code><br>
   *
   * @param ctx framework context
   * @throws OraJavaAgentException if it fails to stop this resource
   */
  public abstract void stop(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException;
  public void postStop(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException { }


  /**
   * life cycle: <b>check</b> current state of resource
   * <p>In case this method does not finish in time, it will be aborted.<br>
   *    Implementations SHOULD checked @see and call @see this.isInAbort() periodically/<br></p>
   * <p>Also see <code>check</code> (which gets called by commonCheck) for further details.</p>
   *
   * @param ctx framework context
   * @return OraJavaResStatus
   * @throws OraJavaAgentException if it fails to determin this resource
   */
  @SuppressWarnings("finally")
  public OraJavaAgentFwTypes.OraJavaResStatus commonCheck(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
    OraJavaAgentFwTypes.OraJavaResStatus rc= OraJavaAgentFwTypes.OraJavaResStatus.OJRES_ONLINE;
    boolean isPreDone= false;
    try {
      preCheck(ctx);
      isPreDone= true;
      rc= check(ctx);
    }
    finally {
      // Cleared after every check, even one that throws, so only the first check after stop or
      // clean sees the flag.
      m_isCleanedOrStopped= false;
      if (isPreDone) postCheck(ctx);
    }
    return rc;
  }

  public void preCheck(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException { }
  /**
   * <b>check</b> current state of resource
   * <p>Gets called by <code>commonCheck</code> and allows
   * one to implement the resource without the concerns for the
   * <code>pre|post</code> callbacks.
   * <p>In case this method does not finish in time, it will be aborted.<br>
   *    Implementations SHOULD checked @see and call @see this.isInAbort() periodically/<br></p>
   * <p><b>Caution</b> and order of the agent methods after commonCheck():<br>
   * <code>[[[[check-]pre]{preClean}-clean]post]</code><br>
   * <code>[[[[cleanecheck-]pre]{preStart}-start]post]</code><br>
   *
   * @param ctx framework context
   * @return OraJavaResStatus
   * @throws OraJavaAgentException if it fails to determin this resource
   * @throws OraJavaAgentAbortException if this call was abborted by OJAF
   */
  public abstract OraJavaAgentFwTypes.OraJavaResStatus check(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException;
  public void postCheck(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException { }


  /**
   * life cycle: <b>clean</b> resource
   * <p>In case this method does not finish in time, it will be killed.</p>
   * <p>Also see <code>clean</code> (which gets called by commonClean) for further details.</p>
   *
   * @param ctx framework context
   * @throws OraJavaAgentException if it fails to clean this resource
   */
  public void commonClean(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException {
    // Unlike commonStart and commonStop, this method is not final and can be overridden. An
    // override must keep the flag update below.
    boolean isPreDone= false;
    try {
      preClean(ctx);
      isPreDone= true;
      clean(ctx);
    }
    finally {
      // Set even when clean throws, like in commonStop.
      m_isCleanedOrStopped= true;
      if (isPreDone) postClean(ctx);
    }
  }

  public void preClean(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException { }
  /**
   * <b>clean</b> resource
   * <p>Gets called by <code>commonClean</code> and allows
   * one to implement the resource without the concerns for the
   * <code>pre|post</code> callbacks.
   * <p>In case this method does not finish in time, it will be aborted.<br>
   *	Implementations SHOULD checked @see and call @see this.isInAbort() periodically/<br></p>
   * <p><b>Caution</b> and order of the agent methods after commonClean():<br>
   * <code>[[[[check-]pre]{preClean}-clean]post]</code><br>
   * <code>[[[[cleanecheck-]pre]{preStart}-start]post]</code><br>
   *
   * @param ctx framework context
   * @throws OraJavaAgentException if it fails to clean this resource
   */
  public abstract void clean(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException;
  public void postClean(ClsJavaAgentFwCtx ctx) throws OraJavaAgentException { }


  /**
   * life cycle: <b>custom actions</b>
   * <p>Method allows to implement custom actions which can be triggered
   * in clusterware via crsctl & usr_attr.</p>
   * <p>Can not be used for clean, start, stop, or check.</p>
   *
   * @param ctx framework context
   * @param actionName name of action to do
   * @throws OraJavaAgentException if it fails to do this action
   */
  public void doAction(ClsJavaAgentFwCtx ctx, String actionName) throws OraJavaAgentException {
    invokeAction(ctx, actionName);
  }

  /**
   * returns true, if there is an abort request for any action ie upon actions could not be used
   * to check for abortion requests
   */
  public final boolean isInAbort() { return isAnyActionInAbort(); }
  
  /**
   * returns true, if this instance is asked for check after cleaned/stopped
   */
  public final boolean isCheckAfterStoppedOrCleaned() { return m_isCleanedOrStopped; }


  /**
   * get the MessageBundle for CrJaMsgID
   * @return the MessageBundle
   */
  public final MessageBundle getMsgBndlCrJa() { return m_msgBndlCrJa; }


  // private helpers
  private static synchronized void initMessageBundle() {
    // The check is made under the class lock, so agents constructed concurrently still create the
    // bundle only once.
    if (m_msgBndlCrJa == null) {
      m_msgBndlCrJa= MessageBundle.getMessageBundle(CrJaMsgID.facility);
      m_msgBndlCrJa.setPackage("oracle.jagent.resources");
    }
  }


  // members
  public final String resName;
  public final String resType;
  
  private static MessageBundle m_msgBndlCrJa= null;
  /**
   * Set by stop and clean, cleared by check; false until the first of these runs.
   */
  private boolean m_isCleanedOrStopped= false;
}
