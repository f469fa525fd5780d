/*
 * A one-second ticker that counts up AdKeyLoader.timeoutSeconds while timerRunning is set. When
 * the count reaches exactly 120, it shows a toast, logs a timeout event and stops.
 */
package api;

import android.os.Bundle;
import android.widget.Toast;

import com.allanex.newvideodownloader.MyApp;
import com.yandex.metrica.YandexMetrica;

import java.util.Locale;

public class AdKeyTimeout implements Runnable {
    
    @Override
    public void run() {
        int sec = AdKeyLoader.timeoutSeconds % 60;
        Locale defaultLocale = Locale.getDefault();
        String.format(defaultLocale, "%02d", sec);

        String tag = AdKeyLoader.TAG;
        // Gives up after 120 one-second ticks.
        if (AdKeyLoader.timeoutSeconds == 120) {
            Toast.makeText(AdKeyLoader.activity, "Not Get Data!", Toast.LENGTH_SHORT).show();
            MyApp.firebaseAnalytics.logEvent("GETADSKEY_120_TIMEOUT", new Bundle());
            YandexMetrica.reportEvent("GETADSKEY_120_TIMEOUT");
            AdKeyLoader.stopTimeout();
        } else {
            if (AdKeyLoader.timerRunning) {
                AdKeyLoader.timeoutSeconds++;
            }
            // Reposts this same instance, so stopTimeout can cancel it only if
            // AdKeyLoader.timeoutTask refers to it.
            AdKeyLoader.handler.postDelayed(this, 1000L);
        }
    }

}
