// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that the first commit's library fragments call; written from
// those calls, with only the members they use.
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
