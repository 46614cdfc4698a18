package net.jalrotro.kommander_lite.model.math;

public final class Vector2D {
    /**
     * Create a y-axis unit vector.
     */
    public static final Vector2D yAxis = new Vector2D(0, 1);
    /**
     * Create a x-axis unit vector.
     */
    public static final Vector2D xAxis = new Vector2D(1, 0);
    /**
     * Create a zero vector, which represents the null vector.
     */
    public static final Vector2D ZERO = new Vector2D(0, 0);
    /** X-coordinate of vector */
    public float x;
    /** Y-coordinate of vector */
    public float y;

    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Vector from the start point to the end point. Example: (1,2)→(4,6) gives (3,4).
     */
    public Vector2D(float sx, float sy, float ex, float ey) {
        this.x = ex - sx;
        this.y = ey - sy;
    }

    public Vector2D(Point2D s, Point2D e) {
        this.x = e.x - s.x;
        this.y = e.y - s.y;
    }

    /**
     * Add this vector to another.
     * <p>this.add(v2) = this + v2</p>
     * @param v2 addend
     * @return result
     */
    public Vector2D add(Vector2D v2) {
        return new Vector2D(x + v2.x, y + v2.y);
    }

    /**
     * Get angle between this vector an another.
     * <p>Use cross product to decide positive or negative.</p>
     * @param v2 another vector
     * @return angle (0-2PI)
     */
    public float angleTo(Vector2D v2) {
        // The sign of the z cross component picks which side of π the angle falls on.
        // Same-direction vectors (z=0) return 2π, not 0. Either vector having zero length yields
        // NaN.
        float z = x * v2.y - y * v2.x;
        float angle = (float) Math.acos(dotProduct(v2) / length() / v2.length());
        if (z < 0) {
            return angle;
        } else {
            return (float)(2f * Math.PI - angle);
        }
    }

    /**
     * Get dotProduct with other vector.
     * @param v2 another vector
     * @return dotProduct of this and v2
     */
    public float dotProduct(Vector2D v2) {
        return v2.x * x + v2.y * y;
    }

    public boolean isParallelDirTo(Vector2D v2) {
        return isParallelDirTo(v2, MathHelper.TOL);
    }

    /**
     * Compares the cross-product terms with an absolute threshold, so the test gets stricter as
     * the vectors get longer.
     */
    public boolean isParallelDirTo(Vector2D v2, float threshold) {
        return MathHelper.equals(v2.x * y, v2.y * x, threshold);
    }

    public boolean isParallelTo(Vector2D v2) {
        return isParallelTo(v2, MathHelper.TOL);
    }

    public boolean isParallelTo(Vector2D v2, float threshold) {
        return MathHelper.equals(v2.x * y, v2.y * x, threshold);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Multiply vector with a rate. */
    public Vector2D multiply(float value) {
        Vector2D temp = new Vector2D();
        temp.x = x * value;
        temp.y = y * value;
        return temp;
    }

    /** Normalize vector to unit length */
    public Vector2D normalize() {
        // A length under TOL returns a zero vector instead of dividing, so callers get (0,0)
        // rather than NaN.
        Vector2D newV = new Vector2D();
        float len = length();
        if (!MathHelper.isZero(len)) {
            newV.x = x / len;
            newV.y = y / len;
        }
        return newV;
    }

    /** Rotate vector around the z-axis */
    public Vector2D rotateBy(float angle) {
        Vector2D v = new Vector2D();
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        v.x = (float) (x * cos - y * sin);
        v.y = (float) (x * sin + y * cos);
        return v;
    }
}
