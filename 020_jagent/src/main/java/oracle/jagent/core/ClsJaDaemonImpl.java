/*
 * Represents an external daemon process identified by pid, creation time and command. One
 * constructor runs a start command and succeeds only when it exits with 0; the other wraps a
 * process that is already known. Liveness checks and kills go to native bridge functions keyed by
 * pid and creation time in epoch seconds. External commands pass validateCmd and then run through
 * ProcessBuilder, and the caller waits for them to exit.
 */
package oracle.jagent.core;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.jagent.common.ClsJaDaemon;
import oracle.jagent.common.ClsJaDaemonException;
import oracle.jagent.common.ClsJaDaemonInfo;
import oracle.jagent.common.ClsJavaAgentFwCtx;

public class ClsJaDaemonImpl implements ClsJaDaemon {

	/**
	 * Holds the pid, creation time and command read from the caller's info once, when the object
	 * is built.
	 */
	private ClsJaDaemonInfo m_daemonInfo=null;
	
	
	/**
	 * Runs the start command to completion first; a nonzero exit throws before any info is stored,
	 * so a constructed object means the command exited with 0. The pid and time come from
	 * procInfo, not from the process just run.
	 */
	public ClsJaDaemonImpl(ClsJavaAgentFwCtx ctx,
					   String command, List<String> args, Map<String, String> env,
					   ClsJaDaemonInfo procInfo) throws ClsJaDaemonException {

		int eValue = execCmd(ctx, command, args, env);
		if (eValue != 0) {
			throw new ClsJaDaemonException("Command " + command
							+ " exited with " + eValue);
		}

		m_daemonInfo = new ClsJaDaemonInfo() {
			String m_pid = procInfo.pid();
			Instant m_cTime = procInfo.cTime();
			String m_command = procInfo.command();

			@Override
			public String pid() { return m_pid; }

			@Override
			public Instant cTime() { return m_cTime; }

			@Override
			public String command() { return m_command; }
		};
	}
	
	/**
	 * Wraps an already known process without executing anything.
	 */
	public ClsJaDaemonImpl(ClsJavaAgentFwCtx ctx,
					   ClsJaDaemonInfo procInfo) throws ClsJaDaemonException {


		m_daemonInfo = new ClsJaDaemonInfo() {
			String m_pid = procInfo.pid();
			Instant m_cTime = procInfo.cTime();
			String m_command = procInfo.command();

			@Override
			public String pid() { return m_pid; }

			@Override
			public Instant cTime() { return m_cTime; }

			@Override
			public String command() { return m_command; }
		};
	 }
 
	@Override
	public boolean isRunning(ClsJavaAgentFwCtx ctx) throws ClsJaDaemonException {

		// A null creation time is passed to native code as 0; a native return of 0 means the
		// process is running.
		long createTime=0;
		
		if(cTime() != null)
			createTime=cTime().getEpochSecond();
		
		int rc = ClsAgentFrameworkBridge.checkProcess(pid(),createTime);

		return (rc == 0);
	}


	/**
	 * Unlike the start constructor, a nonzero exit code is returned to the caller rather than
	 * thrown.
	 */
	@Override
	public int stop(ClsJavaAgentFwCtx ctx, String command, List<String> args, Map<String, String> env)
		throws ClsJaDaemonException {

		int eVal = execCmd(ctx,command, args, env);
		
		return eVal;
		
	}
	
	@Override
	public boolean kill(ClsJavaAgentFwCtx ctx) throws ClsJaDaemonException {

		// Same creation-time handling as isRunning; returns true only when the native kill returns
		// 0.
		long createTime=0;
		
		if(cTime() != null)
			createTime=cTime().getEpochSecond();
			
		int rc = ClsAgentFrameworkBridge.killProcess(pid(),createTime);
		
		return (rc == 0);
	}
	
	@Override
	public String pid() throws ClsJaDaemonException {
		return m_daemonInfo.pid();
	}

	@Override
	public Instant cTime() throws ClsJaDaemonException {
		return m_daemonInfo.cTime();
	}

	@Override
	public String command() throws ClsJaDaemonException {
		return m_daemonInfo.command();
	}
	
	//add a simple validation, make sure command is file
	private void validateCmd(String command) throws ClsJaDaemonException {
		// Rejects a null or empty command, any of the eight listed shell metacharacters, paths
		// that are not regular files and files without execute permission; a SecurityException
		// from the file checks is rethrown wrapped.
		if (command == null || command.isEmpty()) {
			throw new ClsJaDaemonException("Command to execute is null or empty");
		}
		char[] invalidChars = { '&', '|', ';', '$', '>', '<', '`', '!' };
		for (int i = 0; i < invalidChars.length; i++) {
			if (command.indexOf(invalidChars[i]) != -1) {
				throw new ClsJaDaemonException("Invalid character \""
								+ invalidChars[i]
								+ "\"found in the command to execute \""
								+ command + "\"");
			}
		}
		File f = new File(command);
		try {
			if (!f.isFile()) {
				throw new ClsJaDaemonException("Invalid command \""
							+ command + "\" as it is not a file.");
			}
			if (!f.canExecute()) {
				throw new ClsJaDaemonException("Invalid command \""
								+ command + "\" as it does not have execute permissions.");
			}
		} catch (SecurityException ex) {
			throw new ClsJaDaemonException(ex);
		}
	}

	/**
	 * Validates, then runs the command with args as separate argv entries and no shell, laying env
	 * over the inherited JVM environment so that its entries win. args must not be null, because
	 * addAll throws on null.
	 */
	private int execCmd(ClsJavaAgentFwCtx ctx, String command, List<String> args, Map<String, String> env)
				throws ClsJaDaemonException {
		try {
			validateCmd(command);
			List<String> cmd = new LinkedList<String>();
			cmd.add(command);
			cmd.addAll(args);

			ProcessBuilder pb = new ProcessBuilder(cmd);
			if (env != null) {
				Map<String, String> pEnv = pb.environment();
				pEnv.putAll(env);
			}
			// The child's output goes to the JVM's own stdout and stderr, so it cannot fill a pipe.
			pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
			Process p = pb.start();
			// Waits with no timeout; an interrupt is rethrown wrapped in ClsJaDaemonException.
			p.waitFor();

			int eValue = p.exitValue();
			ctx.logI("executed command '" + command + "' with args " + args + ". exit code is " + eValue);

			return	eValue;
		} catch (IOException ioEx){
			throw new ClsJaDaemonException(ioEx);
		} catch (InterruptedException iEx) { 
			throw new ClsJaDaemonException(iEx);
		}
	}
	
}
