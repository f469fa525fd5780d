// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that app/animation calls, with only the
// members it uses.
package app.value;

/**
 * A horizontal and vertical scale factor; a new one is the identity scale 1, 1.
 */
public class ScaleXY {
    public float scaleX = 1f;
    public float scaleY = 1f;
}
