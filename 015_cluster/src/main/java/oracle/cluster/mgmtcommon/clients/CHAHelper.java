package oracle.cluster.mgmtcommon.clients;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.cluster.cha.CHA;
import oracle.cluster.cha.CHAException;
import oracle.cluster.cha.CHAFactory;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.util.AlreadyEnabledException;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * This class is having utility methods to interact with the CHA resource
 *
 */
public class CHAHelper {

    private final static String  CHA_IMPORT_ACTION_CLASS_NAME   = "oracle.cha.client.ImportAction";
    private final static String  CHA_INSTALL_MODELS_METHOD_NAME = "installGoldModels";
    /**
     * Set only by createCHA. enableAndStartCHA dereferences it, so it must run after a successful
     * createCHA in the same process.
     */
    private static CHAFactory    s_chaFactory                   = null;

    /**
     * Loads Fte Models and creates CHA Resource and starts the CHA Resource
     * @throws MgmtDBException 
     */
    public static void configureCHA() throws MgmtDBException {
        // Application clusters get no CHA setup at all, and the method returns without error.
        if (!MgmtUtil.isApplicationCluster()) {
            boolean isCHASupported = loadFteModels();
            // The && short-circuit keeps createCHA from running when models were not loaded, and
            // keeps enableAndStartCHA from running unless the resource exists.
            if (isCHASupported && createCHA()) {
                enableAndStartCHA();
            }
        } else {
            Trace.out(8, "Skipping CHA configuration");
        }
    }

    /**
     * load Fte Models. CHA binaries are not supported on all the platforms. Catch block for the code ensures that  
     * execution is not stopped in case the model installation class or method is not available.
     * @throws MgmtDBException 
     */
    public static boolean loadFteModels() throws MgmtDBException{
        Trace.out(8, "loading Fte Models");
        
        // Linux on s390 is rejected before any reflection, so the installer class is never loaded
        // there.
        if (System.getProperty("os.name").equals("Linux") && System.getProperty("os.arch").startsWith("s390")) {
                Trace.out(8, "CHA is not supported on this port.");
                return false;
        }
        
        // The installer is reached by reflection, so this class has no compile-time link to it. A
        // missing class or method means this port has no CHA and yields false rather than an
        // error.
        try {
            Class<?> importActionClass = Class.forName(CHA_IMPORT_ACTION_CLASS_NAME);
            Method installModelsMethod = importActionClass.getMethod(CHA_INSTALL_MODELS_METHOD_NAME);
            Trace.out(8, "Invoking method for model installation");
            installModelsMethod.invoke(null);
            Trace.out(8, "Model installation succeeded");
        } catch (InvocationTargetException e) {
            // A failure raised inside installGoldModels itself is fatal, and its cause message is
            // reported as error 1173.
            e.printStackTrace();
            Trace.out(15, e.getCause().getMessage());
            throw new MgmtDBException("1173", e.getCause().getMessage(), MessageBundleList.FacilityList.Mgtca);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException e) {
            Trace.out(8, "CHA is not supported on this port.");
            return false;
        }
        return true;
    }

    /**
     * Enables the CHA resource and (re)starts it
     * @throws MgmtDBException 
     */
    private static void enableAndStartCHA() throws MgmtDBException {
        try {
            CHA chaObj = s_chaFactory.getCHA();
            if (!chaObj.isEnabled()) {
                try {
                    chaObj.enable();
                    Trace.out(8, "Successfully enabled CHA resource");
                } catch (AlreadyEnabledException e) {
                    // Ignore error if CHA is already enabled
                    Trace.out(8, "CHA resource already enabled");
                }
            }
            // A running resource is stopped first, so the start below always brings up a fresh
            // instance after the models were installed.
            if (chaObj.isRunning()) {
                try {
                    chaObj.stop(false);
                    Trace.out(8, "Successfully stopped CHA resource");
                } catch (AlreadyStoppedException e) {
                    // Ignore error if CHA is already stopped
                    Trace.out(8, "CHA resource already stopped");
                }
            }
            // Reached whether or not the resource was running. An AlreadyRunningException here is
            // not an error.
            try {
                chaObj.start();
                Trace.out(8, "Successfully started CHA resource");
            } catch (AlreadyRunningException e) {
                // Ignore error if CHA is already started
                Trace.out(8, "CHA resource already running");
            }
        } catch (NotExistsException | SoftwareModuleException e) {
            // Only a missing resource or a module failure is fatal. The already-in-that-state
            // exceptions above are swallowed.
            throw new MgmtDBException("1174", e.getMessage(),
                    MessageBundleList.FacilityList.Mgtca);
        }
    }

    /**
     * Creates CHA resource. Catch block for the AlreadyExistsException is added to ensure if CHA resource is already 
     * created, then the next CHA lifecycle operations should still happen on the pre-existing CHA resource.
     * @throws MgmtDBException 
     */
    private static boolean createCHA() throws MgmtDBException {
        Util has_util = null;
        boolean isCHACreated = false;
        try {
            // Util is built first, so a failure to build it stops the method before any CHA call.
            // It is used later only to write the alert log.
            has_util = new Util();
        } catch (UtilException u) {
            throw new MgmtDBException("1175", u.getMessage(), MessageBundleList.FacilityList.Mgtca);
        }
        
        try {
            s_chaFactory = CHAFactory.getInstance();
        } catch (SoftwareModuleException e) {
            throw new MgmtDBException("1172", MessageBundleList.FacilityList.Mgtca);
        }
        
        try {
            s_chaFactory.createCHA(new Version(), false);
            isCHACreated = true;
            Trace.out(8, "createCHA successful");
        } catch (AlreadyExistsException ae) {
            Trace.out(8, "CHA resource already exists");
            // An existing resource counts as created only if it can be fetched. Either lookup
            // failure becomes error 1175.
            try {
                s_chaFactory.getCHA();
                isCHACreated = true;
            } catch (NotExistsException ne) {
                throw new MgmtDBException("1175", ne.getMessage(), MessageBundleList.FacilityList.Mgtca);
            } catch (CHAException ch) {
                try {
                    has_util.writeToAlertLog(1160, ch.getMessage());
                } catch (UtilException u) {
                    Trace.out(15, "Error writing to alert log " + u.getMessage());
                }
                throw new MgmtDBException("1175", ch.getMessage(), MessageBundleList.FacilityList.Mgtca);
            }
        } catch (CHAException ch) {
            throw new MgmtDBException("1175", ch.getMessage(), MessageBundleList.FacilityList.Mgtca);
        }
        // Returns true on every normal exit; any failure leaves by exception instead.
        return isCHACreated;
    }

}
