/*
 * An animation with no keyframes whose value comes only from its value callback, which is fed the
 * fixed staticValue as both start and end, along with the current progress.
 */
package app.animation;

import app.value.Keyframe;
import app.value.ValueCallback;

import java.util.Collections;

public class StaticKeyframeAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    public final A staticValue;

    public StaticKeyframeAnimation(ValueCallback<A> valueCallback, A staticValue) {
        super(Collections.emptyList());
        this.valueCallback = valueCallback;
        this.staticValue = staticValue;
    }

    @Override public A getValue() {
        // Calls the callback unconditionally, so a null valueCallback fails here;
        // notifyValueChanged instead skips when it is null.
        return valueCallback.getValue(0f, 0f, staticValue, staticValue, progress, progress, progress);
    }

    @Override public A getValueAtProgress(Keyframe<K> keyframe, float keyframeProgress) {
        return getValue();
    }

    @Override
    public void notifyValueChanged() {
        if (valueCallback != null) {
            super.notifyValueChanged();
        }
    }

    @Override public float getEndProgress() {
        return 1f;
    }
}
