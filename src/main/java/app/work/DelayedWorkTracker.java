/*
 * Holds a WorkScheduler, a storage object and a map of Runnables keyed by String, all set up in
 * the constructor.
 */
package app.work;

import c2.n_2;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {

    public static final String TAG = n_2.e("DelayedWorkTracker");

    public final WorkScheduler scheduler;
    public final d2.a storage;

    /**
     * A plain HashMap that starts empty. It is not synchronized, so access from several threads
     * needs outside locking.
     */
    public final Map<String, Runnable> pending;


    public DelayedWorkTracker(WorkScheduler scheduler, d2.a storage) {
        this.scheduler = scheduler;
        this.storage = storage;
        pending = new HashMap<>();
    }

}
