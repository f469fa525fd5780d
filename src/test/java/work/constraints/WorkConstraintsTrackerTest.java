/*
 * Robolectric tests of WorkConstraintsTracker's network constraints. setOnline fakes the active
 * network through ConnectivityManager's shadow and fires every registered network callback, so the
 * tracker hears the change as it would from the system. The tests feed in work specs, check
 * canSchedule by id, and the anonymous callback records which ids were reported met or not met.
 * JUnit makes a new instance for each test, so every test starts with a fresh tracker and empty
 * lists.
 */
package work.constraints;

import static android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import app.db.worktag.WorkSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTrackerTest {
    private final List<String> met = new ArrayList<>();
    private final List<String> notMet = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final WorkConstraintsTracker tracker = new WorkConstraintsTracker(context, null, new WorkConstraintsCallback() {
        // Ids are appended in the order the tracker reports them, so the assertions also check
        // that nothing extra was reported.
        @Override public void onAllConstraintsMet(List<String> ids) { met.addAll(ids); }
        @Override public void onAllConstraintsNotMet(List<String> ids) { notMet.addAll(ids); }
    });

    private void setOnline(boolean online) {
        // The legacy NetworkInfo is set too, so the state is the same whichever API the tracker
        // reads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Only the online state gets VALIDATED; offline capabilities are left empty.
        if (online) shadowOf(caps).addCapability(NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The shadow's setters alone tell no callback, so each registered callback is called here
        // by hand with the new capabilities.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        }
    }

    /**
     * A spec with a required network type; a spec built with only an id keeps the default type,
     * which the first test expects to be schedulable offline.
     */
    private static WorkSpec spec(String id, WorkSpec.NetworkType type) {
        WorkSpec spec = new WorkSpec(id);
        spec.requiredNetworkType = type;
        return spec;
    }

    @Test
    public void networkWorkWaitsForAConnectionAndTheCallbackHearsIt() {
        // Offline before the specs arrive, so adding them already meets an unmet constraint.
        setOnline(false);
        tracker.replaceWorkSpecs(Arrays.asList(spec("net", WorkSpec.NetworkType.CONNECTED), new WorkSpec("free")));
        assertFalse(tracker.canSchedule("net"));
        assertTrue(tracker.canSchedule("free"));
        // Only "net" is reported as unmet when the specs are added; "free" is never reported.
        assertEquals(Collections.singletonList("net"), notMet);
        // Going online reaches the tracker only through the network callback, with no new
        // replaceWorkSpecs call.
        setOnline(true);
        assertTrue(tracker.canSchedule("net"));
        assertEquals(Collections.singletonList("net"), met);
    }

    @Test
    public void replaceAndResetChangeWhatIsTracked() {
        setOnline(false);
        tracker.replaceWorkSpecs(Collections.singletonList(spec("a", WorkSpec.NetworkType.CONNECTED)));
        // Replacing drops "a"; an id that is no longer tracked is expected to answer true from
        // canSchedule.
        tracker.replaceWorkSpecs(Collections.singletonList(spec("b", WorkSpec.NetworkType.UNMETERED)));
        assertTrue(tracker.canSchedule("a"));
        // "b" needs an unmetered network and the device is offline, so it stays blocked.
        assertFalse(tracker.canSchedule("b"));
        // After reset nothing is tracked ("b" answers true again) and the tracker's network
        // callback is unregistered, which the empty callback list checks.
        tracker.reset();
        assertTrue(tracker.canSchedule("b"));
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }
}
