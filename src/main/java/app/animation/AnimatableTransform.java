/*
 * Turns a layer's transform data into keyframe animations for anchor point, position, scale,
 * rotation, skew, skew angle and three opacities, and composes their current values into one
 * Matrix. Each animation exists only when the transform data supplies it or a value callback later
 * creates it, so every reader checks for null. The owner hands the animations to a BaseLayer
 * through addAnimationsToLayer and subscribes to their changes through addListener. getMatrix and
 * getMatrixAtProgress then read the current values and write them into the same shared matrix
 * field.
 */
package app.animation;

import android.graphics.Matrix;
import android.graphics.PointF;

import app.core.Property;
import app.layer.BaseLayer;
import app.model.TransformData;
import app.value.Keyframe;
import app.value.ScaleXY;
import app.value.ValueCallback;

import java.util.Collections;

public class AnimatableTransform {
    public BaseKeyframeAnimation<?, PointF> position;
    public BaseKeyframeAnimation<?, Float> startOpacity;
    public BaseKeyframeAnimation<?, Float> endOpacity;
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> scale;
    public BaseKeyframeAnimation<Float, Float> rotation;
    public BaseKeyframeAnimation<Integer, Integer> opacity;
    public BaseKeyframeAnimation<PointF, PointF> anchorPoint;
    public FloatKeyframeAnimation skew;
    public FloatKeyframeAnimation skewAngle;

    /**
     * Reused output buffer: both matrix methods reset it and return this same instance, so a
     * caller that keeps the result sees it overwritten by the next call.
     */
    public final Matrix matrix = new Matrix();
    /**
     * The three skew matrices and the nine-slot scratch array are allocated only when skew data
     * exists at construction, and getMatrix touches them only inside its skew branch.
     */
    public final Matrix skewMatrix1;
    public final Matrix skewMatrix2;
    public final Matrix skewMatrix3;
    public final float[] skewValues;


    public AnimatableTransform(TransformData transform) {
        anchorPoint = transform.anchorPoint == null ? null : transform.anchorPoint.createAnimation();
        position = transform.position == null ? null : transform.position.createAnimation();
        scale = transform.scale == null ? null : transform.scale.createAnimation();
        rotation = transform.rotation == null ? null : transform.rotation.createAnimation();
        // The skew and skew-angle animations must be FloatKeyframeAnimation instances, because
        // getMatrix reads them through getFloatValue.
        skew = transform.skew == null ? null : (FloatKeyframeAnimation) transform.skew.createAnimation();
        if (skew != null) {
            skewMatrix1 = new Matrix();
            skewMatrix2 = new Matrix();
            skewMatrix3 = new Matrix();
            skewValues = new float[9];
        } else {
            skewMatrix1 = null;
            skewMatrix2 = null;
            skewMatrix3 = null;
            skewValues = null;
        }
        skewAngle = transform.skewAngle == null ? null : (FloatKeyframeAnimation) transform.skewAngle.createAnimation();
        if (transform.opacity != null) {
            opacity = transform.opacity.createAnimation();
        }
        if (transform.startOpacity != null) {
            startOpacity = transform.startOpacity.createAnimation();
        } else {
            startOpacity = null;
        }
        if (transform.endOpacity != null) {
            endOpacity = transform.endOpacity.createAnimation();
        } else {
            endOpacity = null;
        }
    }

    /**
     * Passes all nine slots to the layer in a fixed order, including slots that are still null.
     */
    public void addAnimationsToLayer(BaseLayer layer) {
        layer.addAnimation(opacity);
        layer.addAnimation(startOpacity);
        layer.addAnimation(endOpacity);
        layer.addAnimation(anchorPoint);
        layer.addAnimation(position);
        layer.addAnimation(scale);
        layer.addAnimation(rotation);
        layer.addAnimation(skew);
        layer.addAnimation(skewAngle);

    }

    /**
     * Adds the same listener to each animation that exists now; an animation created later by
     * applyValueCallback gets it only if this is called again.
     */
    public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        if (opacity != null) {
            opacity.listeners.add(listener);
        }
        if (startOpacity != null) {
            startOpacity.listeners.add(listener);
        }
        if (endOpacity != null) {
            endOpacity.listeners.add(listener);
        }
        if (anchorPoint != null) {
            anchorPoint.listeners.add(listener);
        }
        if (position != null) {
            position.listeners.add(listener);
        }
        if (scale != null) {
            scale.listeners.add(listener);
        }
        if (rotation != null) {
            rotation.listeners.add(listener);
        }
        if (skew != null) {
            skew.listeners.add(listener);
        }
        if (skewAngle != null) {
            skewAngle.listeners.add(listener);
        }
    }

    /**
     * Routes a value callback to the animation for a property matched by identity, and returns
     * false when the property is not handled. For anchor point, position, scale, rotation and
     * opacity, a missing animation is replaced by a StaticKeyframeAnimation seeded with a neutral
     * value (origin, default ScaleXY, 0 degrees, 100) whose output comes entirely from the
     * callback; an existing one just gets its callback swapped. Start and end opacity, skew and
     * skew angle are handled only when their animation already exists; otherwise the method
     * returns false.
     */
    public <T> boolean applyValueCallback(T property, ValueCallback<T> callback) {
        if (property == Property.ANCHOR_POINT) {
            if (anchorPoint == null) {
                // The new animation is given to no layer or listener here; addAnimationsToLayer
                // and addListener only see it if they run afterwards.
                anchorPoint = new StaticKeyframeAnimation(callback, new PointF());
            } else {
                anchorPoint.valueCallback = (ValueCallback<PointF>) callback;
            }
        } else if (property == Property.POSITION) {
            if (position == null) {
                position = new StaticKeyframeAnimation(callback, new PointF());
            } else {
                position.valueCallback = (ValueCallback<PointF>) callback;
            }
        } else if (property == Property.SCALE) {
            if (scale == null) {
                scale = new StaticKeyframeAnimation(callback, new ScaleXY());
            } else {
                scale.valueCallback = (ValueCallback<ScaleXY>) callback;
            }
        } else if (property == Property.ROTATION) {
            if (rotation == null) {
                rotation = new StaticKeyframeAnimation(callback, 0f);
            } else {
                rotation.valueCallback = (ValueCallback<Float>) callback;
            }
        } else if (property == Property.OPACITY) {
            if (opacity == null) {
                opacity = new StaticKeyframeAnimation(callback, 100);
            } else {
                opacity.valueCallback = (ValueCallback<Integer>) callback;
            }
        } else if (property == Property.TRANSFORM_START_OPACITY && startOpacity != null) {
            if (startOpacity == null) {
                startOpacity = new StaticKeyframeAnimation(callback, 100);
            } else {
                startOpacity.valueCallback = (ValueCallback<Float>) callback;
            }
        } else if (property == Property.TRANSFORM_END_OPACITY && endOpacity != null) {
            if (endOpacity == null) {
                endOpacity = new StaticKeyframeAnimation(callback, 100);
            } else {
                endOpacity.valueCallback = (ValueCallback<Float>) callback;
            }
        } else if (property == Property.TRANSFORM_SKEW && skew != null) {
            if (skew == null) {
                skew = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe<>(0f)));
            }
            skew.valueCallback = (ValueCallback<Float>) callback;
        } else if (property == Property.TRANSFORM_SKEW_ANGLE && skewAngle != null) {
            if (skewAngle == null) {
                skewAngle = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe<>(0f)));
            }
            skewAngle.valueCallback = (ValueCallback<Float>) callback;
        } else {
            return false;
        }
        return true;
    }


    /**
     * Zeros all nine entries so values from the previous skew matrix, such as slot 1 of the first
     * rotation, do not leak into the next one. It needs skewValues allocated, which happens only
     * when skew existed at construction.
     */
    public final void resetSkewValues() {
        for (int i = 0; i < 9; i++) {
            skewValues[i] = 0;
        }
    }


    /**
     * Builds the transform with pre-operations, so points are transformed in the reverse order of
     * the calls: shifted by minus the anchor, scaled, skewed, rotated, then translated by
     * position. Example: with anchor (10,10), scale 2 and position (100,0), the anchor point
     * (10,10) goes to (0,0), stays there when scaled, and ends at (100,0), so the anchor lands on
     * the position.
     */
    public Matrix getMatrix() {
        matrix.reset();
        if (position != null) {
            PointF position = this.position.getValue();
            // Identity values (zero offset, zero angle, unit scale) are skipped here and below,
            // which leaves the matrix unchanged.
            if (position.x != 0 || position.y != 0) {
                matrix.preTranslate(position.x, position.y);
            }
        }
        if (rotation != null) {
            float rotation;
            // A static rotation, created by applyValueCallback, yields its value through getValue;
            // any other rotation is cast to FloatKeyframeAnimation, so it must be one.
            if (this.rotation instanceof StaticKeyframeAnimation) {
                rotation = this.rotation.getValue();
            } else {
                rotation = ((FloatKeyframeAnimation) this.rotation).getFloatValue();
            }
            if (rotation != 0f) {
                matrix.preRotate(rotation);
            }
        }
        if (skew != null) {
            // Without a skew angle the cosine and sine fall back to 0 and 1, the same values a
            // skew angle of 0 gives through cos and sin of 90 degrees; a skew angle of 90 gives
            // cos 1 and sin 0, an unrotated shear.
            float mCos = skewAngle == null ? 0f : (float) Math.cos(
                    Math.toRadians(-skewAngle.getFloatValue() + 90));

            float mSin = skewAngle == null ? 1f : (float) Math.sin(
                    Math.toRadians(-skewAngle.getFloatValue() + 90));
            // Shear factor: a skew of 45 degrees gives a tangent of 1.
            float mTan = (float) Math.tan(Math.toRadians(skew.getFloatValue()));

            resetSkewValues();
            // Slots follow Android's row-major 3x3 layout (0 scaleX, 1 skewX, 3 skewY, 4 scaleY, 8
            // perspective), so this is a rotation toward the skew axis.
            skewValues[0] = mCos;
            skewValues[1] = mSin;
            skewValues[3] = -mSin;
            skewValues[4] = mCos;
            skewValues[8] = 1f;
            skewMatrix1.setValues(skewValues);

            resetSkewValues();
            // Slot 3 holding the tangent makes y grow by tan times x.
            skewValues[0] = 1f;
            skewValues[3] = mTan;
            skewValues[4] = 1f;
            skewValues[8] = 1f;
            skewMatrix2.setValues(skewValues);

            resetSkewValues();
            // The opposite rotation of the first matrix.
            skewValues[0] = mCos;
            skewValues[1] = -mSin;
            skewValues[3] = mSin;
            skewValues[4] = mCos;
            skewValues[8] = 1f;
            skewMatrix3.setValues(skewValues);

            // Combine rotation, shear and the opposite rotation into one skew matrix.
            skewMatrix2.preConcat(skewMatrix1);

            // After both preConcats, skewMatrix3 holds M3·M2·M1, applied to points with M1 first.
            // Example with skew 45 and no angle: (1,0) goes to (0,-1), stays (0,-1), and returns
            // to (1,0), while (0,1) goes to (1,0), then (1,1), then (-1,1), so x shifts by minus y
            // times the tangent.
            skewMatrix3.preConcat(skewMatrix2);

            matrix.preConcat(skewMatrix3);
        }
        if (scale != null) {
            final ScaleXY scaleValue = scale.getValue();
            final float scaleX = scaleValue.scaleX;
            final float scaleY = scaleValue.scaleY;
            if (scaleX != 1.0f || scaleY != 1.0f) {
                matrix.preScale(scaleX, scaleY);
            }
        }
        if (anchorPoint != null) {
            PointF anchor = anchorPoint.getValue();
            if (anchor.x != 0 || anchor.y != 0) {
                matrix.preTranslate(-anchor.x, -anchor.y);
            }
        }
        return matrix;
    }






    /**
     * Interpolates from identity at progress 0 to the full position, scale and rotation at 1.
     * Translation grows linearly, scale grows geometrically through pow (scale 4 at progress 0.5
     * gives 2), and rotation grows linearly around the anchor point, or around the origin when
     * there is none. Skew is not applied, and the anchor is used only as the rotation pivot.
     */
    public Matrix getMatrixAtProgress(float progressValue) {
        PointF position = this.position == null ? null : this.position.getValue();
        ScaleXY scale = this.scale == null ? null : this.scale.getValue();
        matrix.reset();
        if (position != null) {
            matrix.preTranslate(position.x * progressValue, position.y * progressValue);
        }
        if (scale != null) {
            double scaleX = scale.scaleX;
            double scaleY = scale.scaleY;
            matrix.preScale((float) Math.pow(scaleX, progressValue), (float) Math.pow(scaleY, progressValue));
        }
        if (rotation != null) {
            // Uses getValue directly, not the FloatKeyframeAnimation path that getMatrix takes.
            float rotation = this.rotation.getValue();

            PointF anchor = anchorPoint == null ? null : anchorPoint.getValue();
            float anchorX = anchor == null ? 0 : anchor.x;
            float anchorY = anchor == null ? 0 : anchor.y;

            matrix.preRotate(rotation * progressValue, anchorX, anchorY);
        }
        return matrix;
    }

}
