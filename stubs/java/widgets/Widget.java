// Stand-in for a piece of a layout solver library (widgets and their container) that
// measure/ConstraintMeasurer calls, with only the members it uses.
package widgets;

/**
 * A laid-out child: how each axis is sized (1 fixed, 2 wrap content, 3 match constraint, 4 match
 * parent), its size, ratio and baseline.
 */
public class Widget {
    private final int horizontalBehavior;
    private final int verticalBehavior;
    private int width;
    private int height;
    public float dimensionRatio;
    /**
     * Per axis (0 horizontal, 1 vertical), how a match-constraint size resolves; 4 means it comes
     * from the ratio.
     */
    public final int[] matchConstraintDefaults = new int[2];
    public boolean hasBaseline;
    public int baselineDistance;

    public Widget(int horizontalBehavior, int verticalBehavior) {
        this.horizontalBehavior = horizontalBehavior;
        this.verticalBehavior = verticalBehavior;
    }

    public int getHorizontalBehavior() {
        return horizontalBehavior;
    }

    public int getVerticalBehavior() {
        return verticalBehavior;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBaselineDistance(int baselineDistance) {
        // hasBaseline is left as it was, unlike the solver library's widget, which also sets it to
        // whether the distance is above zero.
        this.baselineDistance = baselineDistance;
    }
}
