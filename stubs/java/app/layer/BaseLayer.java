// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.layer;

import app.animation.BaseKeyframeAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing layer holding the animations that drive it; a null animation (an absent property) is
 * ignored.
 */
public class BaseLayer {
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }
}
