/*
 * Builds the records of text blocks written into a file between two marks, on this node or on
 * another host, as Undoable values a restore keeps. The host name is null for local files, and
 * toString relies on that to leave the host out.
 */
package oracle.upgrade.autoupgrade.utils.rollback.pojos;

import java.nio.file.Path;

/**
 * Makes the records of the changes a restore takes back.
 */
public final class UndoFactory {

    private UndoFactory() {
    }

    /** Lines added to a file of this node between two marks. */
    public static Undoable newLocalFileDelta(String startMark, String endMark, Path file, String fileId) {
        // A null host name is what marks the delta as local.
        return new FileDelta(startMark, endMark, file.toString(), null, fileId);
    }

    /** Lines added to a file of another node of the cluster between two marks. */
    public static Undoable newRemoteFileDelta(String startMark, String endMark, Path file, String hostName, String fileId) {
        return new FileDelta(startMark, endMark, file.toString(), hostName, fileId);
    }

    /** Lines added to a file (of a host, or of this node) between a start and an end mark. */
    static final class FileDelta implements Undoable {

        private static final long serialVersionUID = 1L;

        private final String startMark;
        private final String endMark;
        private final String file;
        private final String hostName;
        private final String fileId;

        FileDelta(String startMark, String endMark, String file, String hostName, String fileId) {
            this.startMark = startMark;
            this.endMark = endMark;
            this.file = file;
            this.hostName = hostName;
            this.fileId = fileId;
        }

        @Override
        public String toString() {
            // Leaves out the host prefix for local deltas and trims both marks. Example: id
            // listener, host node2, file /net/listener.ora, marks "#start " and "#end" give
            // "listener node2:/net/listener.ora [#start .. #end]". Null marks throw
            // NullPointerException here.
            return fileId + " " + (hostName == null ? "" : hostName + ":") + file + " [" + startMark.trim() + " .. "
                    + endMark.trim() + "]";
        }
    }
}
