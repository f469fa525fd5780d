// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.core;

import android.graphics.PointF;

import app.value.ScaleXY;

/**
 * Keys for the transform properties that a value callback can override. Each is its own object
 * (the numbers lie outside the boxing cache), compared by identity, and its type is the type of the
 * property's value.
 */
public final class Property {
    public static final PointF ANCHOR_POINT = new PointF();
    public static final PointF POSITION = new PointF();
    public static final ScaleXY SCALE = new ScaleXY();
    public static final Float ROTATION = Float.valueOf(1001f);
    public static final Integer OPACITY = Integer.valueOf(1002);
    public static final Float TRANSFORM_START_OPACITY = Float.valueOf(1003f);
    public static final Float TRANSFORM_END_OPACITY = Float.valueOf(1004f);
    public static final Float TRANSFORM_SKEW = Float.valueOf(1005f);
    public static final Float TRANSFORM_SKEW_ANGLE = Float.valueOf(1006f);
}
