/*
 * Measures layout widgets through a caller-supplied Measurer and feeds the results back into the
 * widget tree. measure works through one shared Measure object. applyDimensions sets a container's
 * size and then runs layout on the stored container. collectMatchConstraintWidgets rebuilds the
 * list of children whose behaviour on either axis is 3.
 */
package measure;

import java.util.ArrayList;

import widgets.Widget;
import widgets.WidgetContainer;

public class ConstraintMeasurer {
    public WidgetContainer layout;
    /**
     * Refilled from scratch by collectMatchConstraintWidgets, so it reflects only the children
     * present at the last call.
     */
    public final ArrayList<Widget> matchConstraintWidgets = new ArrayList<>();
    /**
     * One instance is reused by every measure call; each call overwrites its fields, so values
     * kept from an earlier call do not survive.
     */
    public Measure measure = new Measure();

    public interface Measurer {
        void b(Widget widget, Measure measure);
    }

    public static class Measure {
        public int horizontalBehavior;
        public int horizontalDimension;
        public int measuredBaseline;
        public int measuredHeight;
        public boolean measuredHasBaseline;
        public int measuredWidth;
        public boolean needsSolverPass;
        public int pass;
        public int verticalBehavior;
        public int verticalDimension;
    }

    public ConstraintMeasurer(WidgetContainer layout) {
        this.layout = layout;
    }

    /**
     * Copies the widget's behaviours and size into measure, lets the measurer fill in the result,
     * then writes size and baseline back to the widget. Returns whether the measurer asked for a
     * solver pass.
     */
    public final boolean measure(Measurer measurer, Widget widget, int pass) {
        this.measure.horizontalBehavior = widget.getHorizontalBehavior();
        this.measure.verticalBehavior = widget.getVerticalBehavior();
        this.measure.horizontalDimension = widget.getWidth();
        this.measure.verticalDimension = widget.getHeight();
        Measure current = this.measure;
        current.needsSolverPass = false;
        current.pass = pass;
        // A widget with behaviour 3 on an axis, a positive dimension ratio and a
        // matchConstraintDefaults entry of 4 for that axis is handed to the measurer as behaviour
        // 1; the widget's own behaviours are not changed.
        boolean horizontalMatch = current.horizontalBehavior == 3;
        boolean verticalMatch = current.verticalBehavior == 3;
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f;
        if (horizontalRatio && widget.matchConstraintDefaults[0] == 4) {
            current.horizontalBehavior = 1;
        }
        if (verticalRatio && widget.matchConstraintDefaults[1] == 4) {
            current.verticalBehavior = 1;
        }
        measurer.b(widget, current);
        widget.setWidth(this.measure.measuredWidth);
        widget.setHeight(this.measure.measuredHeight);
        Measure measured = this.measure;
        widget.hasBaseline = measured.measuredHasBaseline;
        widget.setBaselineDistance(measured.measuredBaseline);
        Measure done = this.measure;
        // pass is reset to 0 after each call, so it holds the given value only while the measurer
        // runs.
        done.pass = 0;
        return done.needsSolverPass;
    }

    public final void applyDimensions(WidgetContainer container, int pass, int width, int height) {
        // Minimum sizes are cleared while the new size is set, then restored
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.setMinWidth(0);
        container.setMinHeight(0);
        container.width = width;
        // The clamp compares against the minimum read after setMinWidth(0), not the saved one, and
        // the saved minimums are restored only after width and height are set.
        int currentMinWidth = container.minWidth;
        if (width < currentMinWidth) {
            container.width = currentMinWidth;
        }
        container.height = height;
        int currentMinHeight = container.minHeight;
        if (height < currentMinHeight) {
            container.height = currentMinHeight;
        }
        container.setMinWidth(minWidth);
        container.setMinHeight(minHeight);
        // Layout runs on the stored layout with the given pass, and only after the container's
        // size has been set.
        this.layout.pass = pass;
        this.layout.layout();
    }

    public void collectMatchConstraintWidgets(WidgetContainer container) {
        this.matchConstraintWidgets.clear();
        int size = container.children.size();
        for (int i = 0; i < size; i++) {
            Widget widget = container.children.get(i);
            if (widget.getHorizontalBehavior() == 3 || widget.getVerticalBehavior() == 3) {
                this.matchConstraintWidgets.add(widget);
            }
        }
        container.invalidateGraph();
    }
}
