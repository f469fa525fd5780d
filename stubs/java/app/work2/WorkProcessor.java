// Stand-in for a piece of a work scheduler library (constraint tracking, work specs, scheduling) that app/work2 calls, with only the
// members it uses.
package app.work2;

import app.db.worktag.WorkSpec;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the work specs running in the foreground and tells its listener each time that set changes,
 * e.g. WorkConstraintsTracker::replaceWorkSpecs.
 */
public class WorkProcessor {

    public interface ForegroundListener {
        void notifyForegroundChanged(Iterable<WorkSpec> workSpecs);
    }

    public final Object lock = new Object();
    public final Map<String, WorkSpec> enqueuedWorkMap = new HashMap<>();
    public final Set<WorkSpec> foregroundWorkSpecs = new LinkedHashSet<>();
    public final ForegroundListener foregroundListener;

    public WorkProcessor(ForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }
}
