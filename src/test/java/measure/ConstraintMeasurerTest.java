package measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import widgets.Widget;
import widgets.WidgetContainer;

/**
 * Plain JUnit tests of ConstraintMeasurer. One hands measure a callback that fills in a
 * measurement, then checks that the size, baseline and solver flag are copied back. The other
 * checks which children of a container are collected as match-constraint widgets.
 */
public class ConstraintMeasurerTest {

    @Test
    public void measureWritesTheMeasuredSizeBackToTheWidget() {
        Widget widget = new Widget(3, 1);
        widget.dimensionRatio = 2f;
        // With this ratio and default set, the test expects the callback to see a horizontal
        // behavior of 1, not the 3 the widget was built with.
        widget.matchConstraintDefaults[0] = 4;
        // A one-element array lets the lambda record a value; it can capture only effectively
        // final locals, but the array's slot stays writable.
        int[] seenBehavior = new int[1];
        boolean needsSolverPass = new ConstraintMeasurer(new WidgetContainer()).measure((w, m) -> {
            seenBehavior[0] = m.horizontalBehavior;
            m.measuredWidth = 80;
            m.measuredHeight = 40;
            m.measuredHasBaseline = true;
            m.measuredBaseline = 30;
            m.needsSolverPass = true;
        }, widget, 2);
        assertEquals(1, seenBehavior[0]);
        assertEquals(80, widget.getWidth());
        assertEquals(40, widget.getHeight());
        assertTrue(widget.hasBaseline);
        assertEquals(30, widget.baselineDistance);
        // The callback's needsSolverPass is expected to come back as measure's return value.
        assertTrue(needsSolverPass);
    }

    @Test
    public void collectsTheMatchConstraintChildren() {
        WidgetContainer container = new WidgetContainer();
        Widget matchWidth = new Widget(3, 1);
        Widget matchHeight = new Widget(2, 3);
        container.children.addAll(Arrays.asList(new Widget(1, 1), matchWidth, matchHeight));
        ConstraintMeasurer measurer = new ConstraintMeasurer(container);
        // Children built with 3 as either argument are expected, in child order, and the (1, 1)
        // child is skipped; assertEquals on lists also checks that order.
        measurer.collectMatchConstraintWidgets(container);
        assertEquals(Arrays.asList(matchWidth, matchHeight), measurer.matchConstraintWidgets);
    }
}
