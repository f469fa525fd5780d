// Stand-in for the AppMetrica (Yandex Metrica) SDK: the base of its public-log loggers. b(message)
// writes the message, after this logger's prefix, to the Android log at INFO under the tag b().
package com.yandex.metrica.impl.ob;

import android.util.Log;

public abstract class Al {
    private final String prefix;

    public Al(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public abstract String b();

    public void b(String message) {
        Log.i(b(), prefix + message);
    }
}
