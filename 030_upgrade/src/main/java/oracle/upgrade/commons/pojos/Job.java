/*
 * Holds the changing state of one job: its fixed identity (id, SID, database name), its current
 * stage, operation and status, its start, end and last-update times, and a short message. It also
 * holds several keyed stores: string context values in a concurrent map, serializable objects in
 * one job-wide CoconutDB and in one CoconutDB per container name, undo steps in an UndoContainer,
 * and timing marks kept as lists of Mark per key. Marks follow an order: addMark ends the open
 * mark before it starts a new one, and setEndMark ends it. resetJobContext empties these stores
 * together but leaves the identity, status fields and group names in place. Equality and hashing
 * use only jobId.
 */
package oracle.upgrade.commons.pojos;

import java.io.NotSerializableException;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.rollback.pojos.UndoContainer;
import oracle.upgrade.autoupgrade.utils.rollback.pojos.Undoable;
import oracle.upgrade.autoupgrade.utils.schema.Utilities;
import oracle.upgrade.commons.pojos.tracing.Operation;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.pojos.tracing.Status;

public final class Job implements Serializable {
    private static final long serialVersionUID = 569507241868016655L;

    private final int jobId;
    private final String oracleSid;
    private final String dbName;
    private Stage stage = null;
    private Operation operation = null;
    private Status status = null;
    private String details = null;
    private String errorDetails = null;
    private String message = null;
    private LocalDateTime startTime = null;
    private LocalDateTime endTime = null;
    /**
     * Set when the object is built, and moved forward only by pulse; monitorHashCode leaves it
     * out.
     */
    private LocalDateTime lastUpdate = LocalDateTime.now();
    private boolean monitor = false;
    /**
     * The case-insensitive comparator makes "cdb$root" and "CDB$ROOT" the same container key.
     */
    private final Map<String, String> grps = Collections.synchronizedMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
    /**
     * ConcurrentHashMap rejects null keys and values, so adding a null value throws
     * NullPointerException.
     */
    private final Map<String, String> jobContext = new ConcurrentHashMap<>();
    private final UndoContainer undoContainer = new UndoContainer();
    private final CoconutDB jobDb = new CoconutDB();
    /**
     * Also case-insensitive, so differently cased container names share one store.
     */
    private final Map<String, CoconutDB> containersDB = Collections
            .synchronizedMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER));

    // job contains stage/time information
    private final Map<String, List<Mark>> marks = new LinkedHashMap<>();
    /**
     * Transient: after deserialization it is null, so setEndMark has no open mark to end.
     */
    private transient Mark currentMark = null;
    /**
     * Gives eight digits (year, month, day) with no separators.
     */
    private static final String LOG_FORMAT = "yyyyMMdd";


    /**
     * Private; instances come only from the two factory methods.
     */
    private Job(final int jobId, final String oracleSid, final String dbName) {
        this.jobId = jobId;
        this.oracleSid = oracleSid;
        this.dbName = dbName;
    }

    public static Job newInstance(int jobId, String oracleSid, String dbName) {
        return new Job(jobId, oracleSid, dbName);
    }

    /**
     * Uses the SID as the database name too.
     */
    public static Job newMockInstance(int jobId, String oracleSid) {
        return new Job(jobId, oracleSid, oracleSid);
    }

    public Operation getOperation() {
        return operation;
    }

    public String getOperationName() {
        // Throws NullPointerException until setOperation has been given a value; getStatusName and
        // getStageName behave the same way.
        return operation.toString();
    }

    public Job setOperation(Operation operation) {
        this.operation = operation;
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public String getStatusName() {
        return status.toString();
    }

    public Job setStatus(Status status) {
        this.status = status;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Job setMessage(String message) {
        final int max = 40;
        // A null message keeps the previous message instead of clearing it.
        if (message == null) {
            return this;
        }
        // flatten a multiline message onto one line
        message = message.replace(System.lineSeparator(), " ");
        // Only the platform line separator is replaced before truncation. A 50-character message
        // keeps its first 40 characters.
        if (message.length() > max) {
            message = message.substring(0, max);
        }
        this.message = message;
        return this;
    }

    public LocalDateTime getLastUpdate() {
        return lastUpdate;
    }

    public void pulse() {
        lastUpdate = LocalDateTime.now();
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public Job setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
        return this;
    }

    public int getJobId() {
        return jobId;
    }

    public String getOracleSid() {
        return oracleSid;
    }

    public Stage getStage() {
        return stage;
    }

    public String getStageName() {
        return stage.toString();
    }

    public Job setStage(Stage stage) {
        this.stage = stage;
        return this;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public void addGrpName(String container, final String grpName) {
        grps.put(container, grpName);
    }

    public void rmGrpName(String container) {
        grps.remove(container);
    }

    /**
     * Chooses the group key from the work option. normal or proactiveFixups on a CDB uses
     * "CDB$ROOT", and otherwise the SID. unplugPlug always gives null, and an unlisted option
     * throws IllegalArgumentException.
     */
    public String getGrpName(UpgradeConfig upgcfg) {
        WorkOption workOption = upgcfg.getWorkOption();
        String key;
        switch (workOption) {
            case normal:
            case proactiveFixups:
                key = upgcfg.isCdb() ? "CDB$ROOT" : upgcfg.getSID();
                break;
            case noncdb2pdb:
            case noncdb20:
            case sameverpdb:
                key = upgcfg.getSID();
                break;
            case unplugPlug:
                return null;
            default:
                throw new IllegalArgumentException(workOption.name());
        }

        // Returns null when no group was added for that key; matching ignores case because of the
        // map's comparator.
        return grps.get(key.toUpperCase());
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public boolean isMonitored() {
        return monitor;
    }

    public void setMonitored(boolean enable) {
        monitor = enable;
    }

    public Optional<String> getJobContext(String key) {
        return Utilities.getMapValue(jobContext, key);
    }

    public Optional<String> getJobContext(ContextValues key) {
        // The enum name is the key, so this call and the String overload reach the same entry.
        return getJobContext(key.name());
    }


    public void addJobContext(String key, String value) {
        jobContext.put(key, value);
    }

    public void addJobContext(ContextValues key, String value) {
        jobContext.put(key.name(), value);
    }
    public void saveToCache(ContextValues key, Object object) {
        // A null object also lands here and then fails with NullPointerException on getClass.
        if (!(object instanceof Serializable)) {
            throw new IllegalArgumentException(new NotSerializableException(object.getClass().getName()));
        }
        jobDb.insert(key.name(), object);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getFromCache(ContextValues key) {
        if (!jobDb.containsKey(key.name())) {
            return Optional.empty();
        }
        // The cast is unchecked, so the caller's T must match the stored type or a
        // ClassCastException appears later, at use.
        return (Optional<T>) jobDb.get(key.name());
    }

    public void removeJobContext(String key) {
        jobContext.remove(key);
    }

    public void saveToDB(String conName,  ContextValues key, Object object) {
        if (!(object instanceof Serializable)) {
            throw new IllegalArgumentException(new NotSerializableException(object.getClass().getName()));
        }
        CoconutDB db;
        // The container's store is created on first save and reused after that.
        if (containersDB.containsKey(conName)) {
            db = containersDB.get(conName);
        } else {
            db = new CoconutDB();
            containersDB.put(conName, db);
        }
        db.insert(key.name(), object);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getFromDB(String conName, ContextValues key) {
        // An unknown container gives an empty result rather than creating a store.
        if (!containersDB.containsKey(conName)) {
            return Optional.empty();
        }
        final CoconutDB db = containersDB.get(conName);
        return (Optional<T>) db.get(key.name());
    }

    public void removeFromDB(String conName, ContextValues key) {
        // Removing from an unknown container does nothing.
        if (!containersDB.containsKey(conName)) {
            return;
        }
        CoconutDB db = containersDB.get(conName);
        db.remove(key.name());
    }

    public void resetJobContext() {
        jobContext.clear();
        // Clears the undo actions through the container's own list.
        undoContainer.undoActions().clear();
        marks.clear();
        containersDB.clear();
        jobDb.purge();
    }

    public String getLogExtension() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(LOG_FORMAT);
        // Throws NullPointerException if setStartTime has not been called.
        return getStartTime().format(formatter);
    }

    /**
     * Checks if job context contains a key
     *
     * @param key a key in job context
     * @return true if key exist, false otherwise
     */
    public boolean containsKey(String key) {
        return jobContext.containsKey(key);
    }

    public Map<String, String> getFullContextTable() {
        // Returns the live map, not a copy, so callers' changes alter the job's context.
        return jobContext;
    }

    public int monitorHashCode() {
        // don't include lastUpdate
        int result = stage.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + operation.hashCode();
        return result;
    }

    public void addMark(Stage stage, final String mapKey) {
        // Ends any open mark first, so at most one mark is open at a time.
        setEndMark();

        // get existing or create new
        List<Mark> newList = new ArrayList<>();
        // The default list is returned only when the key is absent; the reference check below then
        // tells whether it must be stored. For example, two calls with key "A" give one list of
        // two marks, and the first mark is ended.
        List<Mark> markList = marks.getOrDefault(mapKey, newList);

        currentMark = new Mark(stage);
        markList.add(currentMark);

        // add a newly created list to the map
        if (newList == markList) {
            marks.put(mapKey, markList);
        }
    }

    public void setEndMark() {
        // Ends only a mark that has no end yet and drops the reference, so a second call does
        // nothing.
        if (currentMark != null && !currentMark.getEnd().isPresent()) {
            currentMark.setEnd();
            currentMark = null;
        }
    }

    public List<Mark> getMarks() {
        List<Mark> finalMarks = new ArrayList<>();
        for (List<Mark> markList : marks.values()) {
            if (markList != null && !markList.isEmpty()) {
                // Only the latest mark of each key is returned; earlier marks under the same key
                // stay hidden.
                finalMarks.add(markList.get(markList.size() - 1));
            }
        }
        return finalMarks;
    }

    public Optional<Mark> getMark(Stage stage) {
        Mark mark = null;
        for (Map.Entry<String, List<Mark>> entry : marks.entrySet()) {
            // Keys are matched by prefix. If stage name X matches keys "X" and "X_2", the latest
            // mark of whichever key was added later wins.
            if (entry.getKey().startsWith(stage.name())) {
                List<Mark> markList = entry.getValue();

                if (markList != null && !markList.isEmpty()) {
                    mark = markList.get(markList.size() - 1);
                }
            }
        }
        return Optional.ofNullable(mark);
    }

    public void addUndoableStep(String instance, Undoable undoable) {
        undoContainer.addUndoAction(instance, undoable);
    }

    public UndoContainer getUndoContainer() {
        return undoContainer;
    }

    public Map<String, CoconutDB> getContainersDB() {
        // Returns the live synchronized map of container stores.
        return containersDB;
    }

    public String getDbName() {
        return dbName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Job)) {
            return false;
        }
        Job job = (Job) o;
        // Jobs with the same id are equal even if their other fields differ.
        return jobId == job.jobId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(jobId);
    }

    @Override
    public String toString() {
        return "Job{" +
                "jobid=" + jobId +
                ", oracleSid='" + oracleSid + '\'' +
                ", stage=" + stage +
                ", status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", lastUpdate=" + lastUpdate +
                '}';
    }
}
