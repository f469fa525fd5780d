/*
 * Dispatches process lifecycle events to AppOpenManagerNew without reflection: only ON_START is
 * forwarded, to onStart.
 */
package com.allanex.newvideodownloader;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManagerNew_LifecycleAdapter implements GeneratedAdapter {
  public final AppOpenManagerNew owner;

  public AppOpenManagerNew_LifecycleAdapter(AppOpenManagerNew owner) {
    this.owner = owner;
  }

  @Override
  public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Calls flagged onAny are dropped, because the observer declares no ON_ANY method.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is present it must approve the "onStart" call with call type 1 first;
      // without a logger the call always goes through.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        owner.onStart();
      }
    }
  }
}
