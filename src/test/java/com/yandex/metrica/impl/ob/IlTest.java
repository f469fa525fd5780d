/*
 * Builds a session of five event slots and checks the exact lines that Il.g().a logs under the
 * AppMetrica tag, with the second argument as the prefix of each line.
 */
package com.yandex.metrica.impl.ob;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IlTest {

    private static Ve.e_2.a event(int type, String text, String value) {
        Ve.e_2.a event = new Ve.e_2.a();
        event.d = type;
        event.e = text;
        // getBytes uses the platform charset; the test's values are plain ASCII, e.g. "7".
        event.f = value.getBytes();
        return event;
    }

    @Test
    public void logsCrashesErrorsAndCustomEventsWithThePrefixOnly() {
        Ve.e_2 session = new Ve.e_2();
        // The test expects three lines from this array, in array order: type 3 gives a fixed crash
        // text, type 6 its text, and type 4 its text with the value; the type 1 event and the null
        // slot give nothing.
        session.d = new Ve.e_2.a[]{event(3, "", ""), event(1, "start", ""), event(6, "boom", ""),
                null, event(4, "tap", "7")};
        Il.g().a(session, "api");
        assertEquals(Arrays.asList("api: Native crash of app", "api: boom", "api: tap with value 7"),
                ShadowLog.getLogsForTag("AppMetrica").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
