// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.animation;

import app.value.Keyframe;
import app.value.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One animated property: its keyframes, the progress through them, an optional callback that
 * overrides the value, and the listeners told when the value changes.
 */
public abstract class BaseKeyframeAnimation<K, A> {

    public interface AnimationListener {
        void onValueChanged();
    }

    public final List<AnimationListener> listeners = new ArrayList<>();
    public final List<? extends Keyframe<K>> keyframes;
    public ValueCallback<A> valueCallback;
    public float progress;

    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    /**
     * Keyframes are static (one value from start to end), so the first one spans the whole
     * animation.
     */
    public A getValue() {
        // The library picks the keyframe covering the current progress and eases it with that
        // keyframe's interpolator; this always uses keyframe 0, with no easing.
        return getValueAtProgress(keyframes.get(0), progress);
    }

    public abstract A getValueAtProgress(Keyframe<K> keyframe, float keyframeProgress);

    public void notifyValueChanged() {
        for (AnimationListener listener : listeners) {
            listener.onValueChanged();
        }
    }

    public float getEndProgress() {
        // The library returns the last keyframe's end progress; this is fixed at 1.
        return 1f;
    }
}
