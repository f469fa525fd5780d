// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.model;

import app.animation.FloatKeyframeAnimation;

/**
 * A float transform property (rotation, skew, opacities), animated by a FloatKeyframeAnimation.
 */
public class AnimatableFloatValue extends AnimatableValue<Float> {

    public AnimatableFloatValue(float value) {
        super(value);
    }

    @Override
    public FloatKeyframeAnimation createAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }
}
