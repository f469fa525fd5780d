// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.model;

import app.animation.BaseKeyframeAnimation;
import app.animation.KeyframeAnimation;
import app.value.Keyframe;

import java.util.Collections;
import java.util.List;

/**
 * A transform property's value as loaded, held as one static keyframe, and the animation made
 * from it.
 */
public class AnimatableValue<T> {
    public final List<Keyframe<T>> keyframes;

    public AnimatableValue(T value) {
        keyframes = Collections.singletonList(new Keyframe<>(value));
    }

    public BaseKeyframeAnimation<T, T> createAnimation() {
        return new KeyframeAnimation<>(keyframes);
    }
}
