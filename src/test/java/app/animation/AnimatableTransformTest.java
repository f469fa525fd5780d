/*
 * Checks AnimatableTransform's matrix half way through, and that StaticKeyframeAnimation returns
 * what its callback computes.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import app.model.AnimatableFloatValue;
import app.model.AnimatableValue;
import app.model.TransformData;
import app.value.ScaleXY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatableTransformTest {

    @Test
    public void matrixAtProgressBlendsPositionScaleAndRotation() {
        TransformData data = new TransformData();
        data.position = new AnimatableValue<>(new PointF(10, 20));
        ScaleXY scale = new ScaleXY();
        scale.scaleX = 4;
        scale.scaleY = 4;
        data.scale = new AnimatableValue<>(scale);
        data.rotation = new AnimatableFloatValue(90);
        float[] point = {1, 0};
        // Half way: translate (5, 10), scale 2, rotate 45 degrees.
        new AnimatableTransform(data).getMatrixAtProgress(0.5f).mapPoints(point);
        // Rotating (1, 0) by 45 degrees gives (√2/2, √2/2), scaling by 2 gives (√2, √2), and
        // translating by (5, 10) gives these coordinates.
        assertEquals(5 + Math.sqrt(2), point[0], 1e-4);
        assertEquals(10 + Math.sqrt(2), point[1], 1e-4);
    }

    @Test
    public void staticAnimationReturnsItsCallbacksValue() {
        StaticKeyframeAnimation<Float, Float> animation =
                new StaticKeyframeAnimation<>((sf, ef, start, end, lp, ip, op) -> start + end, 21f);
        // The callback returns start + end, so 42 shows that both received the static value 21.
        assertEquals(42f, animation.getValue(), 0f);
    }
}
