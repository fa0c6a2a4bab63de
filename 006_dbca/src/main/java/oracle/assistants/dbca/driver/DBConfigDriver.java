/*
 * Command-line driver that fills one DBConfigToolSettings tree and runs the assistant's states
 * over it. run calls parse, applySettings, runFlow, runBackend and summary in that order.
 * applySettings must finish before the flow starts, since the actions read the tree through the
 * FlowContext. The stopped flag is shared by the flow loop, the screen handler, the flow control
 * callback and the backend; once set, it ends the flow and turns the exit status into failure. In
 * graphical mode, the flow thread and the Swing event thread hand off through a SynchronousQueue
 * for each screen.
 */
package oracle.assistants.dbca.driver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.SynchronousQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.base.util.AssistantApplicationHelper;
import oracle.assistants.common.base.util.VariableCollectionUtil;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.DSRegistrationSettings;
import oracle.assistants.common.bean.DataVaultSettings;
import oracle.assistants.common.bean.OLSDBOptionSettings;
import oracle.assistants.common.bean.PDBSettings;
import oracle.assistants.common.bean.enums.BooleanType;
import oracle.assistants.common.bean.enums.DBConfigType;
import oracle.assistants.common.bean.enums.DBFileLocationType;
import oracle.assistants.common.bean.enums.DBOptionType;
import oracle.assistants.common.bean.enums.LDAPAccessType;
import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.bean.enums.PDBSourceType;
import oracle.assistants.common.bean.enums.PasswordType;
import oracle.assistants.common.bean.enums.StorageType;
import oracle.assistants.common.bean.storage.StorageDataFile;
import oracle.assistants.common.bean.storage.StorageSettings;
import oracle.assistants.dbca.action.DBStorageOptionsAction;
import oracle.assistants.dbca.action.DSManagementOptionsAction;
import oracle.assistants.dbca.action.DVOLSConfigSelectionAction;
import oracle.assistants.dbca.action.DirServiceConfigOptionsAction;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.DBConfigToolSettings;
import oracle.assistants.dbca.bean.PDBConfigSettings;
import oracle.assistants.dbca.bean.enums.DBOperationType;
import oracle.assistants.dbca.driver.backend.steps.RelocatePDBStep;
import oracle.assistants.dbca.driver.backend.steps.RemotePDBCloneStep;
import oracle.assistants.dbca.resource.DBCAErrorCode;
import oracle.assistants.dbca.util.DBCAHome;
import oracle.assistants.dbca.util.DBSelectionHelper;
import oracle.assistants.dbca.util.PDBSelectionHelper;
import oracle.assistants.dbca.validator.DSManagementOptionsValidator;
import oracle.assistants.dbca.view.DSManagementOptionsUI;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.EventType;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.commons.flow.View;
import oracle.install.commons.flow.validation.CompositeValidator;
import oracle.install.commons.flow.validation.UncheckedValidationException;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.UIType;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * The database configuration assistant's start. It reads the operation and settings from its
 * arguments (and a -responseFile of name=value lines), then runs the assistant's flow: each state
 * initializes its action, shows its screen (with -silent, none: the arguments stand for it), runs
 * its validator and follows the route its action picks. A pluggable database made from a remote
 * one is then created by the backend step.
 */
public class DBConfigDriver {
    private static final Logger logger = Logger.getLogger(DBConfigDriver.class.getName());
    /**
     * Set by run before anything else. It is null until a run starts, and then refers to the
     * driver that last ran.
     */
    private static DBConfigDriver instance;

    private final DBConfigToolSettings setupBean = new DBConfigToolSettings();
    /**
     * Names of the states entered, appended as each one starts, so a state where the run stopped
     * is listed too.
     */
    private final List<String> statesRun = new ArrayList<String>();
    private boolean stopped;

    /** One state of the flow: its action, its screen and validator if any, and where each route leads. */
    private static final class State {
        final DefaultAction action;
        final View view;
        final CompositeValidator validator;
        final Map<String, String> routes = new HashMap<String, String>();

        /**
         * routes alternates route names and target states; an odd count would make routes[i + 1]
         * run past the end.
         */
        State(DefaultAction action, View view, CompositeValidator validator, String... routes) {
            this.action = action;
            this.view = view;
            this.validator = validator;
            // For example, "success", "dvOLSConfig" maps the route success to the state
            // dvOLSConfig.
            for (int i = 0; i < routes.length; i += 2) {
                this.routes.put(routes[i], routes[i + 1]);
            }
        }
    }

    public static DBConfigDriver getInstance() {
        return instance;
    }

    public DBConfigToolSettings getSetupBean() {
        return setupBean;
    }

    /** The flow states that the last run went through, in order. */
    public List<String> getStatesRun() {
        return statesRun;
    }

    public static void main(String[] args) {
        // The process exits with the status that run returns.
        System.exit(new DBConfigDriver().run(args));
    }

    /** Runs the assistant; the result is an Application.CommonExitStatus value. */
    public int run(String[] args) {
        instance = this;
        try {
            Map<String, String> options = parse(args);
            // -silent takes effect by its presence alone, and any value given to it is ignored.
            // Without it, the screens are shown.
            Application.getInstance().setUIType(options.containsKey("silent") ? UIType.NONE : UIType.GRAPHICAL);
            applySettings(options);
        } catch (IllegalArgumentException | IOException e) {
            System.err.println(e.getMessage());
            return Application.CommonExitStatus.FAILURE.getIntValue();
        }
        boolean warnings = runFlow();
        // The backend runs only when the flow ended without being stopped, and a backend failure
        // also counts as stopped.
        if (!stopped) {
            stopped = !runBackend();
        }
        // The summary is printed whether or not the run failed.
        System.out.println(summary());
        if (stopped) {
            return Application.CommonExitStatus.FAILURE.getIntValue();
        }
        // Warnings seen in any state turn SUCCESS into SUCCESS_WITH_WARNINGS.
        return (warnings ? Application.CommonExitStatus.SUCCESS_WITH_WARNINGS : Application.CommonExitStatus.SUCCESS).getIntValue();
    }

    private static Map<String, String> parse(String[] args) throws IOException {
        // LinkedHashMap keeps the options in the order they came in, which is also the order they
        // are registered as passed arguments.
        Map<String, String> options = new LinkedHashMap<String, String>();
        for (int i = 0; i < args.length; i++) {
            if (!args[i].startsWith("-")) {
                // Every name must start with a dash, so a bare word where a name is expected is
                // rejected.
                throw new IllegalArgumentException("Unexpected argument " + args[i]);
            }
            String name = args[i].substring(1);
            // A token takes the next token as its value unless that one starts with a dash. So
            // -silent -createDatabase -dbUniqueName orcl gives silent=true, createDatabase=true
            // and dbUniqueName=orcl. A value can never begin with a dash, and a repeated option
            // keeps its last value.
            boolean hasValue = i + 1 < args.length && !args[i + 1].startsWith("-");
            options.put(name, hasValue ? args[++i] : "true");
        }
        if (options.containsKey("responseFile")) {
            Properties response = new Properties();
            // An IOException from opening or reading the file goes up to run.
            try (InputStream in = new FileInputStream(options.get("responseFile"))) {
                response.load(in);
            }
            for (String name : response.stringPropertyNames()) {
                // putIfAbsent lets command-line options win over the file, and file values are
                // trimmed.
                options.putIfAbsent(name, response.getProperty(name).trim());
            }
        }
        // The passed-argument list is cleared first, then given every option name from both
        // sources.
        AssistantApplicationHelper.clearPassedArgs();
        for (String name : options.keySet()) {
            AssistantApplicationHelper.addPassedArg(name);
        }
        return options;
    }

    private void applySettings(Map<String, String> o) {
        DBConfigSettings config = setupBean.getDbConfigSettings();
        DBSettings db = config.getDbSettings();
        PDBConfigSettings pdbConfig = config.getPDBConfigSettings();
        // Each row holds the flag, the operation and the pluggable management type, which is null
        // for whole-database operations.
        String[][] operations = { { "createDatabase", "CREATE_DB", null }, { "configureDatabase", "CONFIGURE_DATABASE", null },
            { "deleteDatabase", "DELETE_DATABASE", null }, { "createPluggableDatabase", "MANAGE_PDB", "CREATE_PDB" },
            { "configurePluggableDatabase", "MANAGE_PDB", "CONFIGURE_PDB" }, { "unplugDatabase", "MANAGE_PDB", "UNPLUG_PDB" },
            { "deletePluggableDatabase", "MANAGE_PDB", "DELETE_PDB" } };
        for (String[] operation : operations) {
            // The loop does not stop at the first match, so with several flags the last row wins.
            // For example, -createDatabase with -deletePluggableDatabase gives MANAGE_PDB and
            // DELETE_PDB.
            if (o.containsKey(operation[0])) {
                setupBean.setDBOperationType(DBOperationType.valueOf(operation[1]));
                pdbConfig.setPdbMgmtType(operation[2] == null ? null : PDBMgmtType.valueOf(operation[2]));
            }
        }
        if (setupBean.getDBOperationType() == null) {
            throw new IllegalArgumentException("Give one operation: -createDatabase, -configureDatabase, -deleteDatabase, "
                    + "-createPluggableDatabase, -configurePluggableDatabase, -unplugDatabase or -deletePluggableDatabase.");
        }
        String home = DBCAHome.getInstance().getHome();
        // Without an Oracle home the run ends here. The Oracle base is stored just as DBCAHome
        // returns it.
        if (home == null) {
            throw new IllegalArgumentException("Set ORACLE_HOME (or -Doracle.home) to the Oracle home.");
        }
        VariableCollectionUtil.getInstance().setVariable("ORACLE_HOME", home);
        VariableCollectionUtil.getInstance().setVariable("ORACLE_BASE", DBCAHome.getInstance().getOracleBase());
        db.setOracleHome(home);
        db.setDBUniqueName(o.get("dbUniqueName"));
        // The source database defaults to the unique name, and the SYSDBA user defaults to sys.
        db.setSourceDB(o.getOrDefault("sourceDB", o.get("dbUniqueName")));
        db.setSysDBAUserName(o.getOrDefault("sysDBAUserName", "sys"));
        db.setPassword(PasswordType.SYS_DBA_USER_PASSWORD, o.get("sysDBAPassword"));
        // The config type defaults to SI; the storage type is set only when given.
        db.setDbConfigType(DBConfigType.valueOf(o.getOrDefault("databaseConfigType", "SI")));
        if (o.containsKey("storageType")) {
            db.setDbFileStorageType(StorageType.valueOf(o.get("storageType")));
        }
        // parseBoolean is true only for true, in any case, so a missing option reads as false.
        db.setUseOMF(Boolean.parseBoolean(o.get("useOMF")));
        config.setCreateCDB(Boolean.parseBoolean(o.get("createAsContainerDatabase")) ? BooleanType.TRUE : BooleanType.FALSE);
        // The database is a CDB when it is created as one or when -isCDB says so. The template's
        // CDB flag follows creation alone.
        db.setCDB(config.isCreateCDB() == BooleanType.TRUE || Boolean.parseBoolean(o.get("isCDB")));
        config.getTemplateConfigSettings().getSelectedTemplateSettings().setName(o.getOrDefault("templateName", "General_Purpose.dbc"));
        config.getTemplateConfigSettings().getSelectedTemplateSettings().setCDBTemplate(config.isCreateCDB() == BooleanType.TRUE);
        // A custom destination switches the location type; without it, the template locations stay
        // in force.
        if (o.containsKey("datafileDestination")) {
            config.setDbFileLocationType(DBFileLocationType.DB_FILES_CUSTOM_LOCATION);
            db.setDbFileLocation(o.get("datafileDestination"));
        }
        StorageSettings storage = db.getStorageSettings();
        String oradata = DBCAHome.getInstance().getOracleBase() + File.separator + "oradata";
        // Adds four default datafiles under the Oracle base; for example, SYSTEM goes to
        // <base>/oradata/system01.dbf.
        for (String tablespace : new String[] { "SYSTEM", "SYSAUX", "UNDOTBS1", "USERS" }) {
            storage.getDataFiles().add(new StorageDataFile(tablespace, oradata + File.separator + tablespace.toLowerCase() + "01.dbf", 1));
        }
        // The {ORACLE_HOME} token is stored as it is, not expanded here.
        storage.getCloneDatafileSettings().setJarFile("{ORACLE_HOME}" + File.separator + "assistants" + File.separator + "dbca"
                + File.separator + "templates");
        try {
            // Taken after the defaults above are in place. A clone failure becomes an
            // IllegalStateException, which run does not catch.
            config.getConfigPreferenceSettings().setStorageSettingsBackup((StorageSettings) storage.clone());
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        DSRegistrationSettings ds = db.getDSRegistrationSettings();
        ds.setRegisterWithDS(Boolean.parseBoolean(o.get("registerWithDirService")));
        ds.setUnregisterWithDS(Boolean.parseBoolean(o.get("unregisterWithDirService")));
        ds.setUserDN(o.get("dirServiceUserName"));
        ds.setDirServiceUser(o.get("dirServiceUser"));
        ds.setDBCommonName(o.get("databaseCN"));
        ds.setDirectoryServiceType(o.getOrDefault("dirServiceType", "OID"));
        ds.setCertificateFileLocation(o.get("dirServiceCertificatePath"));
        // The access type is set only when given. When it is left null,
        // DSRegistrationHelper.setSSLConfigurationForDSI can derive it from the certificate path.
        if (o.containsKey("ldapDirectoryAccessType")) {
            ds.setLDAPAccessType(LDAPAccessType.valueOf(o.get("ldapDirectoryAccessType")));
        }
        db.setPassword(PasswordType.USERDN_PASSWORD, o.get("dirServicePassword"));
        db.setPassword(PasswordType.WALLET_PASSWORD, o.get("walletPassword"));

        // DataVaultSettings are added only with -dvConfiguration true, and both of its passwords
        // are read only then.
        if (Boolean.parseBoolean(o.get("dvConfiguration"))) {
            DataVaultSettings dv = new DataVaultSettings();
            dv.setEnableOption(true);
            dv.setConfigureOption(true);
            dv.setDvOwner(o.get("dvUserName"));
            dv.setAccountManagerName(o.get("dvAccountManagerName"));
            db.getDbOptionMap().put(DBOptionType.DV, dv);
            db.setPassword(PasswordType.DV_USER_PASSWORD, o.get("dvUserPassword"));
            db.setPassword(PasswordType.DV_ACCOUNT_MANAGER_PASSWORD, o.get("dvAccountManagerPassword"));
        }
        if (Boolean.parseBoolean(o.get("olsConfiguration"))) {
            OLSDBOptionSettings ols = new OLSDBOptionSettings();
            ols.setEnableOption(true);
            // configureOLS defaults to true, unlike the other flags here.
            ols.setConfigureOption(Boolean.parseBoolean(o.getOrDefault("configureOLS", "true")));
            ols.setConfigureWithOID(Boolean.parseBoolean(o.get("configureWithOID")));
            db.getDbOptionMap().put(DBOptionType.OMS, ols);
            db.setPassword(PasswordType.LBACSYS_PASSWORD, o.get("lbacsysPassword"));
        }

        // Any pluggable operation needs a non-empty -pdbName. The message text becomes the
        // IllegalArgumentException that run prints.
        if (pdbConfig.getPdbMgmtType() != null && o.getOrDefault("pdbName", "").isEmpty()) {
            throw new IllegalArgumentException(new ValidationStatusMessage(DBCAErrorCode.VALUE_NULL_OR_EMPTY_ERR, "-pdbName").toString());
        }
        if (o.containsKey("pdbName")) {
            PDBSettings pdb = new PDBSettings();
            pdb.setPdbName(o.get("pdbName"));
            // Marked current so that PDBInfoHelper.getCurrentPDB finds it.
            pdb.setCurrent(true);
            db.getPdbSettings().add(pdb);
        }
        boolean relocate = Boolean.parseBoolean(o.get("relocatePDB"));
        // relocatePDB takes precedence over createFromRemotePDB. Only a clone sets createAsClone,
        // and the remote side goes into the source database settings. Any other case, even a
        // whole-database operation, records CREATE_PDB_FROM_SEED.
        if (relocate || Boolean.parseBoolean(o.get("createFromRemotePDB"))) {
            pdbConfig.setPdbSourceType(relocate ? PDBSourceType.RELOCATE_REMOTE_PDB : PDBSourceType.CREATE_PDB_FROM_REMOTE_PDB);
            pdbConfig.setCreateAsClone(!relocate);
            DBSettings remote = config.getSourceDbSettings();
            remote.setSourceDB(o.get("remoteDBConnString"));
            remote.setdbLinkUsername(o.get("dbLinkUsername"));
            remote.setPassword(PasswordType.DB_LINK_USER_PASSWORD, o.get("dbLinkUserPassword"));
            PDBSettings remotePDB = new PDBSettings();
            remotePDB.setPdbName(o.get("sourcePDB"));
            remotePDB.setCurrent(true);
            remote.getPdbSettings().add(remotePDB);
        } else {
            pdbConfig.setPdbSourceType(PDBSourceType.CREATE_PDB_FROM_SEED);
        }
    }

    /** The flow of the operation: its states by name, and the first one. */
    private Map<String, State> flow() {
        // Each call builds new actions, screens and validators. A route missing from a state's map
        // ends the flow. storageOptions leads to dvOLSConfig on success, and
        // dirServiceConfigOptions leads there on DVCONFIG or CONFIGURE_PDB. dsManagementOptions
        // and dvOLSConfig have no routes, so they always end the flow.
        Map<String, State> states = new LinkedHashMap<String, State>();
        states.put("storageOptions", new State(new DBStorageOptionsAction(), null, null, "success", "dvOLSConfig"));
        states.put("dsManagementOptions", new State(new DSManagementOptionsAction(), new DSManagementOptionsUI(),
                new DSManagementOptionsValidator()));
        states.put("dirServiceConfigOptions", new State(new DirServiceConfigOptionsAction(), null, null,
                "DVCONFIG", "dvOLSConfig", "CONFIGURE_PDB", "dvOLSConfig"));
        states.put("dvOLSConfig", new State(new DVOLSConfigSelectionAction(), null, null));
        return states;
    }

    private String firstState() {
        PDBMgmtType pdbMgmtType = setupBean.getDbConfigSettings().getPDBConfigSettings().getPdbMgmtType();
        // CREATE_DB starts at storageOptions, and CONFIGURE_DATABASE and CONFIGURE_PDB start at
        // dirServiceConfigOptions. Deletion and the other pluggable operations start at
        // dsManagementOptions.
        switch (setupBean.getDBOperationType()) {
        case CREATE_DB:
            return "storageOptions";
        case CONFIGURE_DATABASE:
            return "dirServiceConfigOptions";
        case MANAGE_PDB:
            return pdbMgmtType == PDBMgmtType.CONFIGURE_PDB ? "dirServiceConfigOptions" : "dsManagementOptions";
        default:
            return "dsManagementOptions";
        }
    }

    /** Runs the flow; true when a warning was found on the way. */
    private boolean runFlow() {
        DBConfigSettings config = setupBean.getDbConfigSettings();
        FlowContext context = new FlowContext();
        // The actions find the settings tree, its database part and its pluggable part as beans of
        // the context.
        context.addBean(setupBean);
        context.addBean(config);
        context.addBean(config.getPDBConfigSettings());
        // The flow control callback can only stop the run.
        context.setFlowControl(() -> stopped = true);
        // For CONFIGURE_PDB, the pluggable details are loaded before the first state. A failure is
        // reported and the flow still starts.
        if (config.getPDBConfigSettings().getPdbMgmtType() == PDBMgmtType.CONFIGURE_PDB) {
            try {
                PDBSelectionHelper.getInstance().loadPDBDetails(config, DBSelectionHelper.getInstance().getDBInfoObject(config));
            } catch (AssistantException e) {
                ExceptionManager.report(e);
            }
        }
        Map<String, State> states = flow();
        boolean warnings = false;
        String name = firstState();
        while (name != null && !stopped) {
            State state = states.get(name);
            statesRun.add(name);
            // Cleared so that a new screen does not show the previous state's messages.
            lastMessages = new ArrayList<ValidationStatusMessage>();
            // Initialized once per state, even when its screen repeats.
            state.action.initialize(context);
            List<ValidationStatusMessage> messages;
            do {
                messages = new ArrayList<ValidationStatusMessage>();
                // A state with no view is only validated.
                if (state.view != null && Application.getInstance().getUIType() == UIType.GRAPHICAL) {
                    messages.addAll(show(state.view, context));
                }
                if (state.validator != null) {
                    try {
                        // A validator exception is logged, and the messages the validator
                        // collected are still read.
                        state.validator.validate(context);
                    } catch (ValidationException e) {
                        logger.log(Level.WARNING, e.getMessage(), e);
                    }
                    messages.addAll(state.validator.getValidationStatusMessages());
                }
                for (ValidationStatusMessage message : messages) {
                    System.out.println(message);
                    // Every message is printed, and any warning marks the whole run.
                    warnings |= message.isWarning();
                }
                // In silent mode the first error stops the run at once, returning before
                // closeFrame.
                if (hasErrors(messages) && Application.getInstance().getUIType() == UIType.NONE) {
                    stopped = true;
                    return warnings;
                }
                // Kept so that the repeated screen shows these messages in its red label.
                lastMessages = messages;
            } while (hasErrors(messages) && !stopped);
            if (stopped) {
                break;
            }
            Route route = state.action.transition(context);
            logger.info(name + " -> " + route);
            // A route with no entry gives null and ends the loop.
            name = state.routes.get(route.toString());
        }
        // Reached on a normal end, or when the run stopped inside a state.
        closeFrame();
        return warnings;
    }

    private static boolean hasErrors(List<ValidationStatusMessage> messages) {
        for (ValidationStatusMessage message : messages) {
            // Any message that is not a warning counts as an error.
            if (!message.isWarning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created on the first screen and reused for later ones until closeFrame.
     */
    private JFrame frame;
    private final JLabel messageLabel = new JLabel(" ");
    private List<ValidationStatusMessage> lastMessages = new ArrayList<ValidationStatusMessage>();
    /**
     * Hand-off from the event thread: Next offers TRUE and closing the window offers FALSE. offer
     * does not wait, so a press while the flow thread is not in take is dropped.
     */
    private final SynchronousQueue<Boolean> next = new SynchronousQueue<Boolean>();

    /** Shows the screen until the user presses Next, then takes its input and its own checks. */
    private List<ValidationStatusMessage> show(View view, FlowContext context) {
        List<ValidationStatusMessage> messages = new ArrayList<ValidationStatusMessage>();
        try {
            // invokeAndWait throws when called on the event thread, so run must be called from
            // another thread.
            SwingUtilities.invokeAndWait(() -> {
                if (frame == null) {
                    frame = new JFrame("Database Configuration Assistant");
                    JButton nextButton = new JButton("Next");
                    nextButton.addActionListener(e -> next.offer(Boolean.TRUE));
                    frame.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                            next.offer(Boolean.FALSE);
                        }
                    });
                    frame.getContentPane().add(nextButton, BorderLayout.SOUTH);
                    messageLabel.setForeground(Color.RED);
                    frame.getContentPane().add(messageLabel, BorderLayout.NORTH);
                }
                StringBuilder text = new StringBuilder("<html>");
                for (ValidationStatusMessage message : lastMessages) {
                    text.append(message).append("<br>");
                }
                messageLabel.setText(text.append("</html>").toString());
                view.localize(context);
                view.onEvent(context, EventType.LOAD);
                // The view goes in the centre, with the messages above it and Next below.
                frame.getContentPane().add(view.getView(), BorderLayout.CENTER);
                frame.pack();
                frame.setVisible(true);
            });
            // The flow thread blocks here until Next is pressed or the window closes; false stops
            // the run.
            if (!next.take()) {
                stopped = true;
                return messages;
            }
            // Input is read and checked on the event thread, where exceptions are only logged.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    view.processInput(context);
                    view.validate(context);
                } catch (UncheckedValidationException | ValidationException e) {
                    logger.log(Level.WARNING, e.getMessage(), e);
                }
            });
            // Messages are collected only from a view that is itself a CompositeValidator.
            if (view instanceof CompositeValidator) {
                messages.addAll(((CompositeValidator) view).getValidationStatusMessages());
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the run stops.
            Thread.currentThread().interrupt();
            stopped = true;
        } catch (java.lang.reflect.InvocationTargetException e) {
            // An exception thrown inside a Swing task leaves run uncaught, wrapped in an
            // IllegalStateException.
            throw new IllegalStateException(e.getCause());
        }
        return messages;
    }

    private void closeFrame() {
        if (frame != null) {
            JFrame closing = frame;
            // Disposed later on the event thread. The field is cleared at once, so the next screen
            // builds a new frame.
            SwingUtilities.invokeLater(closing::dispose);
            frame = null;
        }
    }

    /** Creates a PDB from a remote one when the run asks for it; false when the step failed. */
    private boolean runBackend() {
        PDBConfigSettings pdbConfig = setupBean.getDbConfigSettings().getPDBConfigSettings();
        // Only CREATE_PDB from a remote source has a backend step; everything else counts as
        // success.
        if (pdbConfig.getPdbMgmtType() != PDBMgmtType.CREATE_PDB) {
            return true;
        }
        Step step;
        if (pdbConfig.getPdbSourceType() == PDBSourceType.RELOCATE_REMOTE_PDB) {
            step = new RelocatePDBStep();
        } else if (pdbConfig.getPdbSourceType() == PDBSourceType.CREATE_PDB_FROM_REMOTE_PDB) {
            step = new RemotePDBCloneStep();
        } else {
            return true;
        }
        try {
            System.out.println(step.getName());
            step.execute(null, null, DBCAHome.getInstance().getOracleBase());
            return true;
        } catch (StepExecutionException e) {
            // A failure prints ERROR with its message, and run then reports failure.
            System.out.println("ERROR: " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** What the run settled, one setting a line. */
    public String summary() {
        DBSettings db = setupBean.getDbConfigSettings().getDbSettings();
        DSRegistrationSettings ds = db.getDSRegistrationSettings();
        StringBuilder text = new StringBuilder();
        // The first line reads, for example, flow: storageOptions -> dvOLSConfig (stopped). Unset
        // values print as null.
        text.append("flow: ").append(String.join(" -> ", statesRun)).append(stopped ? " (stopped)" : "").append('\n');
        text.append("useOMF: ").append(db.isUseOMF()).append('\n');
        text.append("dbFileLocation: ").append(db.getDbFileLocation()).append('\n');
        text.append("spfile: ").append(db.getSpFileSettings().getSpFileLocation()).append('\n');
        text.append("passwordFile: ").append(db.getPasswordFileLocation()).append('\n');
        text.append("databaseCN: ").append(ds.getDBCommonName()).append('\n');
        text.append("registerWithDS: ").append(ds.isRegisterWithDS()).append(", unregisterWithDS: ").append(ds.isUnregisterWithDS())
                .append(", registeredWithDS: ").append(db.isRegisteredWithDS());
        return text.toString();
    }
}
