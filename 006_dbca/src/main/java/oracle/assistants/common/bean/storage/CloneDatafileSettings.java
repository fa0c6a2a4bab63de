/*
 * Two plain strings, null until set. StorageSettings creates one by default, and
 * StorageSettings.clone shares this same object with the copy instead of duplicating it.
 */
package oracle.assistants.common.bean.storage;

/** The datafile backup that a clone template restores: its folder and file name. */
public class CloneDatafileSettings {
    private String jarFile;
    private String jarFileName;

    public String getJarFile() {
        return jarFile;
    }

    public void setJarFile(String jarFile) {
        this.jarFile = jarFile;
    }

    public String getJarFileName() {
        return jarFileName;
    }

    public void setJarFileName(String jarFileName) {
        this.jarFileName = jarFileName;
    }
}
