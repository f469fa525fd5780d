// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.model;

import android.graphics.PointF;

import app.value.ScaleXY;

/**
 * A layer's transform as loaded; a property left null is absent.
 */
public class TransformData {
    public AnimatableValue<PointF> anchorPoint;
    public AnimatableValue<PointF> position;
    public AnimatableValue<ScaleXY> scale;
    public AnimatableFloatValue rotation;
    public AnimatableValue<Integer> opacity;
    public AnimatableFloatValue skew;
    public AnimatableFloatValue skewAngle;
    public AnimatableFloatValue startOpacity;
    public AnimatableFloatValue endOpacity;
}
