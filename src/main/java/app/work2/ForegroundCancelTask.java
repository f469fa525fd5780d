/*
 * Runnable that, when run, cancels the notification with the stored id through the service's f
 * member.
 */
package app.work2;

import androidx.work.impl.foreground.SystemForegroundService;

public class ForegroundCancelTask implements Runnable {
  public final SystemForegroundService service;
  public final int notificationId;

  public ForegroundCancelTask(
      SystemForegroundService service,
      int notificationId) {
    this.service = service;
    this.notificationId = notificationId;
  }

  @Override
  public void run() {
    service.f.cancel(notificationId);
  }
}
