// Stand-in for Play Core's Task (com.google.android.play.core.tasks.Task): a task that is already
// complete when it is handed out; listeners get its result through the executor they name.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    private Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that completed with the given result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    /** A task that failed with the given exception. */
    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    /**
     * There is no failure listener here, so a failed task's exception never reaches the caller,
     * whereas Play Core's Task also offers addOnFailureListener.
     */
    public Task<ResultT> addOnSuccessListener(Executor executor, final OnSuccessListener<? super ResultT> listener) {
        if (exception == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }
}
