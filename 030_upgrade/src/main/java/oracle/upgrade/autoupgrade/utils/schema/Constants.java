/*
 * Holds the platform's line separator and the extensions of the files a step writes. FileType
 * prints as its extension, so a FileType can be appended straight to a file name.
 */
package oracle.upgrade.autoupgrade.utils.schema;

/**
 * Names the steps of a job give the files they write.
 */
public final class Constants {

    public static final String NEW_LINE = System.lineSeparator();

    /** The extension of a file a step writes; as text it is the extension, e.g. ".sql". */
    public enum FileType {
        LOG(".log"), SQL(".sql"), XML(".xml");

        private final String extension;

        FileType(String extension) {
            this.extension = extension;
        }

        @Override
        public String toString() {
            return extension;
        }
    }

    private Constants() {
    }
}
