// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.animation;

import android.graphics.PointF;

import app.value.Keyframe;
import app.value.ScaleXY;

import java.util.List;

/**
 * Blends a keyframe's start and end values linearly (integers, floats, points and scales), or takes the
 * value from the callback when one is set.
 */
public class KeyframeAnimation<T> extends BaseKeyframeAnimation<T, T> {

    public KeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValueAtProgress(Keyframe<T> keyframe, float keyframeProgress) {
        T start = keyframe.startValue;
        T end = keyframe.endValue;
        if (valueCallback != null) {
            // The library passes the keyframe's start and end frames and the eased progress here;
            // this passes 0, getEndProgress() and the linear progress twice.
            return valueCallback.getValue(0f, getEndProgress(), start, end, keyframeProgress, keyframeProgress, progress);
        }
        if (start instanceof Integer) {
            return (T) Integer.valueOf(Math.round((Integer) start + ((Integer) end - (Integer) start) * keyframeProgress));
        }
        if (start instanceof Float) {
            return (T) Float.valueOf((Float) start + ((Float) end - (Float) start) * keyframeProgress);
        }
        if (start instanceof PointF) {
            PointF a = (PointF) start;
            PointF b = (PointF) end;
            return (T) new PointF(a.x + (b.x - a.x) * keyframeProgress, a.y + (b.y - a.y) * keyframeProgress);
        }
        if (start instanceof ScaleXY) {
            ScaleXY scale = new ScaleXY();
            scale.scaleX = ((ScaleXY) start).scaleX + (((ScaleXY) end).scaleX - ((ScaleXY) start).scaleX) * keyframeProgress;
            scale.scaleY = ((ScaleXY) start).scaleY + (((ScaleXY) end).scaleY - ((ScaleXY) start).scaleY) * keyframeProgress;
            return (T) scale;
        }
        // Types not handled above step instead of blending, e.g. a progress of 0.99 still gives
        // start, and only 1 gives end.
        return keyframeProgress < 1f ? start : end;
    }
}
