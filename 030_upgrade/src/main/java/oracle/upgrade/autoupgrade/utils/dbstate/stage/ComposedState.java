/*
 * Tracks named tasks through queued, started, skipped, finished and error states. It keeps each
 * task's current state and a timestamped history of every transition. Each transition method
 * writes the current state first and then stores the list returned by addTime, so both maps end up
 * holding the same task names. Info and error texts live in separate maps and are set
 * independently of state. getProgress and elapsedTimeInCurrentState are both derived from these
 * maps.
 */
package oracle.upgrade.autoupgrade.utils.dbstate.stage;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import oracle.upgrade.autoupgrade.utils.ux.Record;

public class ComposedState implements Quantifiable, Serializable  {
	private static final long serialVersionUID = 115650695272703959L;
	/**
	 * Latest state per task; each transition overwrites it, so only the most recent call counts.
	 */
	private final Map<String, TaskState> execState = new ConcurrentHashMap<>();
	/**
	 * Per-task transition history in call order; each entry pairs a state with the local time it
	 * was recorded.
	 */
	private final Map<String, List<Record<TaskState,LocalDateTime>>> execTimes;
	private final Map<String, String> execInfo = new ConcurrentHashMap<>();
	private final Map<String, String> execError = new ConcurrentHashMap<>();

	public ComposedState() {
		execTimes = new ConcurrentHashMap<>();
	}

	/**
	 * Appends to the task's existing history, or to a fresh list for an unseen task; callers must
	 * put the result back into execTimes, since a new list is not stored here.
	 */
	private List<Record<TaskState,LocalDateTime>> addTime(final String task, final TaskState newState) {
		List<Record<TaskState,LocalDateTime>> list;
		if (execTimes.containsKey(task)){
			list = execTimes.get(task);
		} else {
			list = new ArrayList<>();
		}
		list.add(Record.newInstance(newState,LocalDateTime.now()));
		return list;
	}

	public void updateError(final String task, final String string) {
		execError.put(task, string);
	}

	public Optional<String> getTaskError(final String task){
		if (!execError.containsKey(task)){
			return Optional.empty();
		} else {
			return Optional.of(execError.get(task));
		}
	}

	public void updateInfo(final String task, final String string) {
		execInfo.put(task, string);
	}

	public Optional<String> getTaskInfo(final String task){
		if (!execInfo.containsKey(task)){
			return Optional.empty();
		} else {
			return Optional.of(execInfo.get(task));
		}
	}

	public void queueTask(final String task) {
		execState.put(task, TaskState.QUEUED);
		execTimes.put(task, addTime(task, TaskState.QUEUED));
	}

	public void startTask(final String task) {
		execState.put(task, TaskState.STARTED);
		execTimes.put(task, addTime(task, TaskState.STARTED));
	}

	public void skipTask(final String task) {
		execState.put(task, TaskState.SKIPPED);
		execTimes.put(task, addTime(task, TaskState.SKIPPED));
	}

	public void endTask(final String task) {
		execState.put(task, TaskState.FINISHED);
		execTimes.put(task, addTime(task, TaskState.FINISHED));
	}

	public void errorTask(final String task) {
		execState.put(task, TaskState.ERROR);
		execTimes.put(task, addTime(task, TaskState.ERROR));
	}

	/**
	 * Returns the stored history list itself, or an immutable empty list for an unknown task.
	 */
	public List<Record<TaskState,LocalDateTime>> taskStates(final String task){
		if (!execTimes.containsKey(task)){
			return Collections.emptyList();
		} else {
			return execTimes.get(task);
		}
	}

	public List<String> tasksList() {
		return new ArrayList<>(execTimes.keySet());
	}

	public Optional<TaskState> taskState(final String task){
		if (!execState.containsKey(task)){
			return Optional.empty();
		} else {
			return Optional.of(execState.get(task));
		}
	}

	/**
	 * Whole minutes, truncated, from the first history entry whose state equals the current state
	 * until now. For example, queued at 10:00, started at 10:05 and checked at 10:12 gives 7. If a
	 * task re-enters a state, the earliest matching entry is the one used.
	 */
	public Optional<Long> elapsedTimeInCurrentState(final String task){
		if (!execTimes.containsKey(task)){
			return Optional.empty();
		} else {
			List<Record<TaskState,LocalDateTime>> times = execTimes.get(task);
			for (Record<TaskState,LocalDateTime> record: times){
				if (record.key() == execState.get(task)) {
					long minutes = record.value().until(LocalDateTime.now(), ChronoUnit.MINUTES);
					return Optional.of(minutes);
				}
			}
			return Optional.empty();
		}
	}

	/**
	 * Skipped and errored tasks count as done, the same as finished ones. For example, 4 tasks
	 * with 3 done gives 75. With no tasks the ratio is NaN, which Math.round turns into 0.
	 */
	@Override
	public int getProgress() {
		double totaltasks = (double) execState.size();
		double done = (double) execState.entrySet().stream()
				.filter(task -> task.getValue() == TaskState.ERROR ||
						task.getValue() == TaskState.FINISHED ||
						task.getValue() == TaskState.SKIPPED)
				.count();
		return (int) Math.round((done/totaltasks) * 100 );
	}

	@Override
	public void updateProgress(int progress) {

	}

}
