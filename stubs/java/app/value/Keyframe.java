// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.value;

/**
 * A keyframe's start and end values; Keyframe(value) is a static one holding the same value
 * throughout.
 */
public class Keyframe<T> {
    public final T startValue;
    public final T endValue;

    public Keyframe(T value) {
        this.startValue = value;
        this.endValue = value;
    }
}
