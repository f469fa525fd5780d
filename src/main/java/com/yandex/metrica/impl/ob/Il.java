/*
 * Turns the events of a report into text lines and passes each line to b(String); e is one shared
 * instance with an empty tag, and g returns it. Only events whose d equals 3, 6 or 4 are written,
 * each as the prefix, a colon and a space, then the event text. Null events are skipped.
 */
package com.yandex.metrica.impl.ob;

import android.text.TextUtils;

import util.StringBuilders;

public class Il extends Al {
    private static final int[] d = {3, 6, 4};
    private static final Il e = new Il("");

    public Il() {
        this("");
    }

    public static Il g() {
        return e;
    }

    @Override // com.yandex.metrica.impl.ob.Al
    public String b() {
        return "AppMetrica";
    }

    public void a(Ve.e_2 report, String prefix) {
        for (Ve.e_2.a event : report.d) {
            if (event != null) {
                int[] types = d;
                int length = types.length;
                int i = 0;
                // i ends as 1 when the event type is one of the logged types, else 0
                while (true) {
                    if (i < length) {
                        if (event.d == types[i]) {
                            i = 1;
                            break;
                        }
                        i++;
                    } else {
                        i = 0;
                        break;
                    }
                }
                if (i != 0) {
                    StringBuilder message = StringBuilders.of(prefix, ": ");
                    String text = event.e;
                    // A type 3 event with empty text gets a fixed message instead, and a type 6
                    // event keeps its text as it is.
                    if (event.d == 3 && TextUtils.isEmpty(text)) {
                        text = "Native crash of app";
                    } else if (event.d == 4) {
                        // A type 4 event appends the value built from f when that value is
                        // non-empty: prefix "P", text "tap" and value "42" give "P: tap with value
                        // 42".
                        StringBuilder detail = new StringBuilder(text);
                        if (event.f != null) {
                            String value = new String(event.f);
                            if (!TextUtils.isEmpty(value)) {
                                detail.append(" with value ");
                                detail.append(value);
                            }
                        }
                        text = detail.toString();
                    }
                    message.append(text);
                    b(message.toString());
                }
            }
        }
    }

    public Il(String tag) {
        super(tag);
    }
}
