// Stand-in for Play Core's task listener (com.google.android.play.core.tasks.OnFailureListener):
// receives the exception of a failed Task.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
