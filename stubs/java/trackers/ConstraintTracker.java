// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that
// work/constraints reaches through controllers/, with only the members they use.
package trackers;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks one device state (battery, storage or network) while it has listeners, and tells them its
 * value on attach and on every change.
 */
public abstract class ConstraintTracker<T> {

    public interface Listener<T> {
        void onConstraintChanged(T newValue);
    }

    protected final Context appContext;
    private final Set<Listener<T>> listeners = new LinkedHashSet<>();
    private T currentState;

    protected ConstraintTracker(Context context) {
        appContext = context.getApplicationContext();
    }

    public synchronized void addListener(Listener<T> listener) {
        if (listeners.add(listener)) {
            if (listeners.size() == 1) {
                currentState = getInitialState();
                startTracking();
            }
            listener.onConstraintChanged(currentState);
        }
    }

    public synchronized void removeListener(Listener<T> listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            stopTracking();
        }
    }

    protected void setState(T newState) {
        List<Listener<T>> targets;
        synchronized (this) {
            if (currentState == newState || (currentState != null && currentState.equals(newState))) {
                return;
            }
            currentState = newState;
            targets = new ArrayList<>(listeners);
        }
        // Listeners are called here on the thread that reported the change, unlike the library's
        // tracker, which hands these calls to its main-thread executor.
        for (Listener<T> listener : targets) {
            listener.onConstraintChanged(newState);
        }
    }

    protected abstract T getInitialState();

    protected abstract void startTracking();

    protected abstract void stopTracking();
}
