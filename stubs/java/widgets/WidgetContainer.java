// Stand-in for a piece of a layout solver library (widgets and their container) that
// measure/ConstraintMeasurer calls, with only the members it uses.
package widgets;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a layout: its size and minimum size, its children and the measure pass it runs with.
 * Without a constraint solver, layout() only stretches each match-constraint axis of a child to the
 * container's size.
 */
public class WidgetContainer {
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    public int pass;
    public final List<Widget> children = new ArrayList<>();

    public void setMinWidth(int minWidth) {
        this.minWidth = Math.max(0, minWidth);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = Math.max(0, minHeight);
    }

    /** Without a constraint graph there is nothing to mark; layout() always lays out every child. */
    public void invalidateGraph() {
    }

    public void layout() {
        for (Widget child : children) {
            if (child.getHorizontalBehavior() == 3) {
                child.setWidth(width);
            }
            if (child.getVerticalBehavior() == 3) {
                child.setHeight(height);
            }
        }
    }
}
