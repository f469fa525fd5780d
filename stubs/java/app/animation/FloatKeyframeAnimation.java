// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that the first commit's library fragments call; written from
// those calls, with only the members they use.
package app.animation;

import app.value.Keyframe;

import java.util.List;

/**
 * Blends float keyframes linearly, or takes the value from the callback when one is set.
 */
public class FloatKeyframeAnimation extends BaseKeyframeAnimation<Float, Float> {

    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public Float getValueAtProgress(Keyframe<Float> keyframe, float keyframeProgress) {
        return getFloatValue(keyframe, keyframeProgress);
    }

    public float getFloatValue() {
        return getFloatValue(keyframes.get(0), progress);
    }

    private float getFloatValue(Keyframe<Float> keyframe, float keyframeProgress) {
        if (valueCallback != null) {
            return valueCallback.getValue(0f, getEndProgress(), keyframe.startValue, keyframe.endValue,
                    keyframeProgress, keyframeProgress, progress);
        }
        return keyframe.startValue + (keyframe.endValue - keyframe.startValue) * keyframeProgress;
    }
}
