/*
 * Runs three kinds of work task directly on the test thread and checks their effects.
 * DelayedWorkRunnable hands its spec to the tracker's scheduler. The foreground notify and cancel
 * tasks post and remove a notification through a Robolectric SystemForegroundService.
 * WorkStartTask looks a spec up in a WorkDatabase and passes it to a WorkProcessor.
 */
package app.work2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundService;

import app.db.worktag.WorkSpec;
import app.db.worktag.WorkSpecDaoImpl;
import app.work.DelayedWorkRunnable;
import app.work.DelayedWorkTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkTasksTest {

    @Test
    public void delayedRunnableHandsItsWorkToTheScheduler() {
        List<WorkSpec> scheduled = new ArrayList<>();
        WorkSpec spec = new WorkSpec("w");
        // The tracker's scheduler is scheduled::add, so the list records whatever run hands over.
        new DelayedWorkRunnable(new DelayedWorkTracker(scheduled::add, null), spec).run();
        assertEquals(Collections.singletonList(spec), scheduled);
    }

    @Test
    public void notifyAndCancelTasksPostAndRemoveTheNotification() {
        SystemForegroundService service = Robolectric.setupService(SystemForegroundService.class);
        Notification notification = new Notification();
        // Notify and cancel use the same id, 7, so the cancel removes exactly the notification
        // just posted.
        new ForegroundNotifyTask(service, 7, notification).run();
        assertSame(notification, shadowOf(service.f).getNotification(7));
        new ForegroundCancelTask(service, 7).run();
        assertNull(shadowOf(service.f).getNotification(7));
    }

    @Test
    public void startTaskRecordsAnEnqueuedSpecAndIgnoresAMissingOne() {
        WorkDatabase database = new WorkDatabase();
        // The spec is stored under id "s" before any start task looks it up.
        WorkSpec spec = new WorkSpec("s");
        ((WorkSpecDaoImpl) database.q()).insertWorkSpec(spec);
        List<WorkSpec> foreground = new ArrayList<>();
        // The processor's callback copies each spec it is given into foreground.
        WorkProcessor processor = new WorkProcessor(specs -> specs.forEach(foreground::add));
        // An unknown id enqueues nothing and never reaches the callback.
        new WorkStartTask(processor, database, "missing").run();
        assertTrue(processor.enqueuedWorkMap.isEmpty());
        new WorkStartTask(processor, database, "s").run();
        assertSame(spec, processor.enqueuedWorkMap.get("s"));
        assertEquals(Collections.singletonList(spec), foreground);
    }
}
