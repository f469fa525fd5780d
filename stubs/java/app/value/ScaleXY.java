// Stand-in for a piece of an animation library (keyframes, values, transform data, layers) that the first commit's library fragments call; written from
// those calls, with only the members they use.
package app.value;

/**
 * A horizontal and vertical scale factor; a new one is the identity scale 1, 1.
 */
public class ScaleXY {
    public float scaleX = 1f;
    public float scaleY = 1f;
}
