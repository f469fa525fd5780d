// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.animation;

import app.value.Keyframe;

import java.util.List;

/**
 * A KeyframeAnimation of floats whose value can also be read as a primitive float.
 */
public class FloatKeyframeAnimation extends KeyframeAnimation<Float> {

    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    public float getFloatValue() {
        return getValue();
    }
}
