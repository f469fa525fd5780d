// Stand-in for Play Core's TaskExecutors (com.google.android.play.core.tasks.TaskExecutors):
// MAIN_THREAD posts to the main looper.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private TaskExecutors() {
    }
}
