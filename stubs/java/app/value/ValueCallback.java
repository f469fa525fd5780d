// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.value;

/**
 * Supplies an animated property's value in place of its keyframes.
 */
public interface ValueCallback<T> {
    T getValue(float startFrame, float endFrame, T startValue, T endValue, float linearProgress,
               float interpolatedProgress, float overallProgress);
}
