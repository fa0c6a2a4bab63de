/*
 * Specialises CreateGoldImageJob for a database home by adding database-specific exclusions and
 * reserved-word files to the lists the base class builds. The constructor hands the shared
 * arguments to the superclass, stores the image name, and then fills excludedFiles and
 * filesMarkedToReplaceReservedWords through the overridden methods. All patterns are relative to
 * the source home and are joined with the superclass's sep.
 */
package oracle.install.ivw.db.driver.job;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import oracle.install.commons.util.progress.ProgressUI;
import oracle.install.ivw.common.driver.job.CreateGoldImageJob;
import oracle.install.library.util.MachineInfo;

public class DBCreateGoldImageJob extends CreateGoldImageJob {

    private static final Logger logger = Logger.getLogger( DBCreateGoldImageJob.class.getName() );
    /**
     * Computed once when the class loads, so the gpnp exclusion always names the directory of the
     * local machine.
     */
    private static final String hostname = MachineInfo.getInstance().getLocalMachineName();

    //DB specific partial paths
    private String dbExcludedFiles[] = {
        "inventory" + sep + "Scripts" + sep + "ext" + sep + "jlib",
        "inventory" + sep + "Scripts" + sep + "ext" + sep + "lib",
        "inventory" + sep + "Scripts" + sep + "ext" + sep + "bin" + sep + "srawutl",
        "inventory" + sep + "Scripts" + sep + "ext" + sep + "bin" + sep + "get_instances_using_asm.sql",
        "gpnp" + sep + DBCreateGoldImageJob.hostname,
        "install" + sep + ".ee",
        "install" + sep + ".std",
        "install" + sep + "response" + sep + "db_*M.rsp",
        "network" + sep + "admin" + sep + "*.ora"
    };
    /**
     * Each entry names a file inside the source home whose lines are themselves patterns;
     * getExistentFilesFromRegexListFile resolves those lines.
     */
    private String[] regexListFiles = {
        "rdbms" + sep + "install" + sep + "install.excl"
    };

    public DBCreateGoldImageJob(String sourceHome, String destinationLocation, String goldImageName,
            String cmdLineExclFiles, ProgressUI<Void> progressUI) {

        super(sourceHome, destinationLocation, cmdLineExclFiles, progressUI);
        this.goldImageName = goldImageName;
        //Load the list of excluded files
        excludedFiles = getExcludedFiles(sourceHome);
        filesMarkedToReplaceReservedWords = getFilesMarkedToReplaceReservedWords(sourceHome);

    }

    @Override
    protected List<String> getExcludedFiles(String sourceHome) {
        // A HashSet drops paths that both the base list and the database patterns produce, so the
        // order of the returned list is not defined.
        Set<String> files = new HashSet<String>();
        // The two pattern arrays are null if this runs before this class's field initializers, for
        // example during the superclass constructor; the null checks then leave just the base
        // exclusions.
        files.addAll(super.getExcludedFiles(sourceHome));

        //single line in excludedFiles string
        if (dbExcludedFiles != null && dbExcludedFiles.length > 0) {
            // A single pattern such as install/response/db_*M.rsp can expand to several matching
            // paths.
            for (String excludedFile : dbExcludedFiles) {
                //files could be multiple matching the regex line
                files.addAll(getFilesMatchingRegexLine(excludedFile, sourceHome));
            }
        }

        //files listed in the regexListFiles
        if (regexListFiles != null && regexListFiles.length > 0) {
            for (String regexListFile : regexListFiles) {
                files.addAll(getExistentFilesFromRegexListFile(sourceHome, regexListFile));
            }
        }

        List<String> filesList = new ArrayList<String>(files);
        return filesList;
    }

    @Override
    protected List<String> getFilesMarkedToReplaceReservedWords(String sourceHome) {
        // An ArrayList keeps order and duplicates: the base entries come first, followed by the
        // two database files.
        List<String> files = new ArrayList<String>();
        files.addAll(super.getFilesMarkedToReplaceReservedWords(sourceHome));

        //Add the db specific list of files.
        files.add("inventory" + sep + "response" + sep + "oracle.server_EE.rsp");
        files.add("inventory" + sep + "globalvariables" + sep + "oracle.server" + sep + "globalvariables.xml");
        return files;
    }
}
