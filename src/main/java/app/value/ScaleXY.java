package app.value;

/**
 * A horizontal and vertical scale factor; a new one is the identity scale 1, 1.
 */
public class ScaleXY {
    public float scaleX = 1f;
    public float scaleY = 1f;
}
