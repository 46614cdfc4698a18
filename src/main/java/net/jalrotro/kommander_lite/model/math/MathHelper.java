/*
 * Compares floats within a tolerance: a value counts as zero when it lies strictly between
 * -threshold and threshold. So isZero(1e-5f) is false, and equals(1.0f, 1.000001f) is true under
 * the default TOL.
 */
package net.jalrotro.kommander_lite.model.math;

public class MathHelper {

    public static final float TOL = 1e-5f;

    public static boolean equals(float value1, float value2) {
        float diff = value1 - value2;
        return isZero(diff);
    }

    public static boolean equals(float value1, float value2, float threshold) {
        float diff = value1 - value2;
        return isZero(diff, threshold);
    }

    public static boolean isZero(float value) {
        return isZero(value, TOL);
    }

    public static boolean isZero(float value, float threshold) {
        return (value > -threshold && value < threshold);
    }

}
