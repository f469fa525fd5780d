/*
 * Checks that TimedEvent.DropReason's values, in declaration order, report getNumber codes 0 to 6
 * without gaps.
 */
package app.metrics.batch;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class DropReasonTest {

    @Test
    public void eachReasonGivesItsCode() {
        int[] codes = Arrays.stream(TimedEvent.DropReason.values()).mapToInt(TimedEvent.DropReason::getNumber).toArray();
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6}, codes);
    }
}
