/*
 * Mutable 2D point; add returns a new point rather than moving this one.
 */
package net.jalrotro.kommander_lite.model.math;

public class Point2D {
    public float x;
    public float y;

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The point moved by v.
     */
    public Point2D add(Vector2D v) {
        return new Point2D(x + v.x, y + v.y);
    }

    public float distanceTo(Point2D p) {
        // Length of the Vector2D built from this point and p.
        return new Vector2D(this, p).length();
    }
}
