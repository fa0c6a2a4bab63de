package oracle.jagent.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import oracle.jagent.common.ClsJavaAgentFwCtx;
import oracle.jagent.common.OraJavaAgentException;
import oracle.jagent.common.OraJavaAgentFwTypes.OraJavaResActionType;

/** Base class for agents. Keeps track of the actions whose abort is in
 * progress and invokes named resource actions by reflection.
 */

public class OraJavaAgentCore {

	/**
	 * Raw synchronized set holding two kinds of keys: enum action types, and strings made of
	 * RES_ACTION.value() followed directly by an action name with no separator. An enum key and a
	 * string key never match each other.
	 */
	private final Set m_abortedActions =
		Collections.synchronizedSet(new HashSet());
	static final int MAX_ABORT_TIMEOUT = 60000;

	// Return true if the abort in progress for the action type was not set
	// before.
	boolean setAbortInProgress(final OraJavaResActionType type) {
		return m_abortedActions.add(type);
	}

	// Return true if the action abort in progress was not set before.
	boolean setAbortActionInProgress(final String actionName) {
		return m_abortedActions.add(
			OraJavaResActionType.RES_ACTION.value() + actionName);
	}

	// Return true if the abort in progress for the action type was set before,
	// return false otherwise.
	boolean clearAbortInProgress(final OraJavaResActionType type) {
		return m_abortedActions.remove(type);
	}

	// Return true if the action abort in progress was set before, return false
	// otherwise.
	boolean clearAbortActionInProgress(final String actionName) {
		return m_abortedActions.remove(
			OraJavaResActionType.RES_ACTION.value() + actionName);
	}

	// Return true if an abort for the action type is in progress, return
	// false otherwise.
	boolean isInAbort(final OraJavaResActionType type) {
		return m_abortedActions.contains(type);
	}

	// Return true if an abort for the named action is in progress, return
	// false otherwise.
	boolean isInAbortAction(final String actionName) {
		return m_abortedActions.contains(
			OraJavaResActionType.RES_ACTION.value() + actionName);
	}

	/**
	 * True while any action type or named action is marked as aborting.
	 */
	protected final boolean isAnyActionInAbort() {
		return !m_abortedActions.isEmpty();
	}

	/**
	 * Calls the public method doAction<actionName>(ClsJavaAgentFwCtx) on the runtime class, e.g.
	 * "Restart" calls doActionRestart. Lookup and invocation failures, including exceptions thrown
	 * by the action itself, are logged and thrown to the caller as an OraJavaAgentException.
	 */
	protected final void invokeAction(
		ClsJavaAgentFwCtx ctx,
		String actionName) throws OraJavaAgentException {
		String methodName = "doAction" + actionName;
		final Class thisClass = this.getClass();

		try {
			// getMethod finds only public methods, including inherited ones.
			Method m = thisClass.getMethod(
				methodName, ClsJavaAgentFwCtx.class);
			m.invoke(this, ctx);
		} catch (NoSuchMethodException nsmEx) {
			ctx.logEx(
				"NoSuchMethodException while getting methood " + methodName,
				nsmEx);
			throw new OraJavaAgentException(nsmEx);

		} catch (IllegalAccessException iaEx) {
			ctx.logEx(
				"IllegalAccessException while invoking methood " + methodName,
				iaEx);
			throw new OraJavaAgentException(iaEx);

		} catch (InvocationTargetException itEx) {
			ctx.logEx(
				"InvocationTargetException while invoking methood " + methodName,
				itEx);
			throw itEx.getCause() instanceof OraJavaAgentException
				? (OraJavaAgentException) itEx.getCause() : new OraJavaAgentException(itEx.getCause());

		} catch (SecurityException sEx) {
			ctx.logEx(
				"SecurityException while getting method" + methodName,
				sEx);
			throw new OraJavaAgentException(sEx);

		}
	}
}
