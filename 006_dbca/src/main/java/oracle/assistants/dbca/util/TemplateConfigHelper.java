/*
 * Sets the clone datafile backup name from the selected template's name when the configured jar
 * path, after variable substitution, is a directory. A ".dbc"-style ending is swapped for "dfb",
 * and any other name gets ".dfb" appended. The helper is a lazily created single instance with one
 * working method.
 */
package oracle.assistants.dbca.util;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.base.util.VariableCollectionUtil;
import oracle.assistants.common.bean.DBSettings;
import oracle.assistants.common.bean.storage.CloneDatafileSettings;
import oracle.assistants.dbca.bean.DBConfigSettings;
import oracle.assistants.dbca.bean.TemplateConfigSettings;
import oracle.assistants.dbca.bean.TemplateSettings;

public class TemplateConfigHelper {
    private static Logger           logger = Logger.getLogger(TemplateConfigHelper.class.getName());
    private static TemplateConfigHelper templateConfigHelper;
    
    private TemplateConfigHelper() {
    }

    /**
     * Returns the single shared instance, which is created on the first call.
     */
    public static TemplateConfigHelper getInstance(){
        if(null == templateConfigHelper){
            templateConfigHelper = new TemplateConfigHelper();
        } 
        return templateConfigHelper;
    }
    
    /**
     * Does nothing when dbConfigSettings is null, the jar path is null or empty, or the path is
     * not a directory; storage and clone settings are read without null checks.
     */
    public void updateJarFileName(DBConfigSettings dbConfigSettings){
        if(dbConfigSettings != null){
            DBSettings dbSettings = dbConfigSettings.getDbSettings();
            CloneDatafileSettings cloneDatafileSettings = dbSettings.getStorageSettings().getCloneDatafileSettings();
            String jarFileStr = cloneDatafileSettings.getJarFile();
            if(jarFileStr != null && !jarFileStr.isEmpty()){
                try {
                    // When substitution fails, a warning is logged and the unsubstituted string is
                    // used as the path.
                    jarFileStr = VariableCollectionUtil.getInstance().replaceVariables(jarFileStr);
                } catch (AssistantException e) {
                    logger.log(Level.WARNING,"AssistantException occurred while replacing the variable in jarFile"+e.getMessage(),e);
                }
                File jarFile = new File(jarFileStr);
                if(jarFile.isDirectory()){
                    // Without template config settings or a selected template, the jar file name
                    // is left unchanged.
                    TemplateConfigSettings templateConfigSettings = dbConfigSettings.getTemplateConfigSettings();
                    if(templateConfigSettings != null){
                        TemplateSettings templateSettings = templateConfigSettings.getSelectedTemplateSettings();
                        if(templateSettings != null){
                            String templateName = templateSettings.getName();
                            if(templateName != null && !templateName.isEmpty()){
                                //Derive the datafile backup name from the template name
                                if(templateName.endsWith("dbc")){
                                    int extensionIndex = templateName.lastIndexOf("dbc");
                                    templateName = templateName.substring(0, extensionIndex)+"dfb";
                                }else{
                                    templateName = templateName + "." + "dfb";
                                }
                            }
                            // A null or empty template name is passed through as it is.
                            cloneDatafileSettings.setJarFileName(templateName);
                            logger.info("Jarfile set is :"+cloneDatafileSettings.getJarFile());
                        }
                    }
                }else{
                    logger.info("Jarfile "+jarFileStr+"is not a directory");
                }
              }
        }
    }
}
