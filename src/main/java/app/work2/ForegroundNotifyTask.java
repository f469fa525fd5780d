/*
 * Runnable that, when run, posts the stored notification under the stored id through the service's
 * f member, so the call can be handed to another thread or handler.
 */
package app.work2;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public class ForegroundNotifyTask implements Runnable {
  public final SystemForegroundService service;
  public final int notificationId;
  public final Notification notification;
  public ForegroundNotifyTask(
      SystemForegroundService service,
      int notificationId,
      Notification notification) {
    this.service = service;
    this.notificationId = notificationId;
    this.notification = notification;
  }

  @Override
  public void run() {
    service.f.notify(notificationId, notification);
  }
}
