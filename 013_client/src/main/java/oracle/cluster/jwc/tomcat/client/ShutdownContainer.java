package oracle.cluster.jwc.tomcat.client;

import com.sun.tools.attach.VirtualMachine;

import java.io.IOException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.JMX;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.cluster.jwc.tomcat.logging.ClientLogFactory;
import oracle.cluster.jwc.tomcat.mbeans.Shutdown;
import oracle.cluster.jwc.tomcat.utl.Util;

/**
 * This class can be used from the console to stop the Tomcat container using the PID.
 */
public class ShutdownContainer {
	private static Logger s_log = ClientLogFactory.getLogger(ShutdownContainer.class.getName());
	// The MBEan name that we can use to get the MBean
	private static final String SHUTTER = "oracle:version=18.0.0.0.0,name=Shutdown";
	
	// Usage message that will be displayed.
	public static final String USAGE_INFO = "Usage: ShutdownContainer <pid> \n"
			+"            - Shuts down the container.\n"
			+"Options:\n"
			+"    pid     - Process ID of the running JWC process.\n"
			+"Other options:\n"
			+"-h, -help   -- Prints the ShutdownContainer usage. \n";

	public final static int EXIT_CODE_OK = 0;
	public final static int EXIT_CODE_ERROR = 1;
	
	public static final String SUCCESS_MSG = "Container was shutdown correctly.";
	

	public static final String ERROR_MISSING_ARGS1 = "JWC-0100: The arguments are missing.";
	public static final String ERROR_MISSING_ARGS2 = "JWC-0101: Invalid number of arguments.";
	public static final String ERROR_INVALID_CREDSTORE = "JWC-0102: The credential store type must be [crscred] instead of :";
	public static final String ERROR_USER_NOT_EXIST = "JWC-0103: The user attempting to shutdown the container does not exist in the credential store.";
	public static final String INTERNAL_ERROR = "JWC-0104:Internal error."; 
	// This prefix will be printed before the errors.
	private static final String AGENT_ERROR="CRS_ERROR:";

	

	/**
	 * This is the main method. Pass in the PID of the running container to shut it down.
	 * @param args the command line arguments; the first one is the PID
	 */
	public static void main(String[] args) {
		String password = null;
		s_log.info("Shutting down the container from the console");
		try {
			// The supplier form builds the argument string only when FINE logging is on.
			s_log.fine(()->"Arguments provided : "+Arrays.toString(args));
			// Verify the command line arguments
			if (args == null || args.length == 0) {
				// Log the error in the log file
				s_log.severe(ERROR_MISSING_ARGS1);
				// Print out the error to the screen
				printError(ERROR_MISSING_ARGS1);
				printUsageInformation();
				// System.exit does not return, so args[0] below is only read when at least one
				// argument is given.
				System.exit(EXIT_CODE_ERROR);
			}
			// Only the first argument is examined; any further arguments are ignored.
			if (args[0].equalsIgnoreCase("-help") || args[0].equalsIgnoreCase("-h")) {
				printUsageInformation();
				System.exit(EXIT_CODE_OK);
			}
			
			if(args.length<1) {
				// Log the error in the log file
				s_log.severe(ERROR_MISSING_ARGS2);
				// Print out the error to the screen
				printError(ERROR_MISSING_ARGS2);
				printUsageInformation();
				System.exit(EXIT_CODE_ERROR);
			}

			// We shutdown the container
			new ShutdownContainer().shutdown(args[0]);

			s_log.info("The container was shut down from the console");

			System.exit(EXIT_CODE_OK);

		} catch(Exception e) {
			// Log the error
			s_log.log(Level.SEVERE, ShutdownContainer.INTERNAL_ERROR, e);
			// Print out the error
			for(String exMsg:getExceptionMessages(e)) {
				// Print out the error to the screen
				printError(exMsg);
			}
			// Any failure, including a bad PID or a failed attach, ends here with exit code 1
			// after printing every message in the cause chain.
			System.exit(EXIT_CODE_ERROR);
		}

	}


	/**
	 * Collects the messages of the exception and all of its causes. This helps trace out the error when an error occurs in a remote JVM.
	 * @param e the exception to inspect
	 * @return the messages, outermost first
	 */
	private static List<String> getExceptionMessages(Exception e) {
		// Order is outermost first, so the remote root cause prints last.
		List<String> retval = new ArrayList<>();
		// Collect the message of every exception in the cause chain, preferring the localized one.
		Throwable ex = e;
		while(ex!=null) {
			// Either message may be null, so an entry can be null and prints as "null" after the
			// prefix.
			retval.add(Optional.ofNullable(ex.getLocalizedMessage()).orElse(ex.getMessage()));
			ex = ex.getCause();
		}
		return retval;
	}



	/**
	 * Shutdown the container. 
	 * @param pid the process ID of the running container
	 */
	private void shutdown(final String pid) throws IOException, MalformedObjectNameException, Exception {
		s_log.fine(()->"Shutdown the container with PID : "+pid);
		VirtualMachine jvm = null;
		try {
			// This will attach to the running JVM. It will not create a new one because this is a attach call
			jvm = VirtualMachine.attach(pid);
			// Now we get the property that indicates the connection address to which we can connect and get the MBeanServerConnection
			String connectorAddress = Util.getConnectorAddress(jvm);

			// We create the JMX service URL
			s_log.finest("Attempting to create a connection");
			// The address comes from the target JVM, so the connection goes to that process's own
			// JMX agent.
			JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL(connectorAddress));
			s_log.finest("The Connection was created");
			s_log.finest("Attempting to get the MBean Proxy");
			
			// Get the object name that we will use to get the MBean and then the class implementing it.
			ObjectName objName = new ObjectName(SHUTTER);
			// Now we use the connection to get the MBean Proxy 
			Shutdown mbean = JMX.newMBeanProxy(connector.getMBeanServerConnection(), objName, Shutdown.class);
			
			// We now call the stop method
			s_log.finest("Attempting to stop the container");
			// This is the call that can end in the UnmarshalException handled below.
			mbean.stop();
			s_log.finest("Attempting to close the connection");
			connector.close();
			s_log.fine("The container was shutdown");

		} catch(UnmarshalException e) {
			// Calling stop makes the container exit, which can drop the RMI connection before the
			// reply comes back; that case counts as a successful shutdown, and connector.close()
			// is then skipped.
			s_log.fine("The container closed the client connection before the RMI call ended. The container was shut down.");
		} finally {
			// Detaching in finally releases the attach handle on success, on the handled unmarshal
			// case and on any other failure.
			if(jvm!=null)
				jvm.detach();
		}

	}

	/**
	 * Print the usage information.
	 */
	private static void printUsageInformation() {
		System.out.println(USAGE_INFO);
	}
	
	/**
	 * Print the error message prefixed with the agent error marker.
	 * @param msg the message to print
	 */
	private static void printError(String msg) {
		// Errors go to standard output with the CRS_ERROR: prefix, like the usage text.
		System.out.println(AGENT_ERROR+msg);
	}


}
