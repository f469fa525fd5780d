// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// app/work, app/work2 and work/constraints call, with only the members they use.
package app.db.worktag;

/**
 * One unit of work: its id, its state and the constraints it needs before it may run.
 */
public class WorkSpec {

    public enum State { ENQUEUED }

    public enum NetworkType { NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED }

    public final String id;
    public State state = State.ENQUEUED;
    public boolean requiresCharging;
    public boolean requiresBatteryNotLow;
    public boolean requiresStorageNotLow;
    public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

    public WorkSpec(String id) {
        this.id = id;
    }

    public boolean isEnqueued() {
        return state == State.ENQUEUED;
    }
}
