/*
 * Holds a line through two points. getClosePoint drops a perpendicular from a point onto the
 * infinite line through start and end. It writes the foot into the caller's result point and
 * returns the distance to it.
 */
package net.jalrotro.kommander_lite.model.math;

public class Line2D {
    public Point2D start;
    public Point2D end;

    public Line2D(Point2D start, Point2D end) {
        this.start = start;
        this.end = end;
    }

    public Line2D(Point2D start, Vector2D v) {
        this.start = start;
        this.end = start.add(v);
    }

    public Point2D endPoint() {
        return end;
    }

    public float getClosePoint(Point2D p, Point2D result) {
        // With start=(0,0), end=(4,0) and p=(1,3), normal is (1,0) and k is 1, giving the foot
        // (1,0). For p=(6,2), k is 6, past end, because the result is not clamped to the segment.
        // If start equals end, normal is the zero vector, so k is 0.
        Vector2D normal = vector().normalize();
        Vector2D v = new Vector2D(start, p);
        float k = v.dotProduct(normal);
        Vector2D vp = normal.multiply(k); //点在直线方向上的投影向量
        Point2D closePoint = start.add(vp);
        result.x = closePoint.x;
        result.y = closePoint.y;

        return p.distanceTo(closePoint);
    }

    public Point2D midPoint() {
        return new Point2D((start.x + end.x) / 2, (start.y + end.y) / 2);
    }

    public void set(Point2D start, Point2D end) {
        this.start = start;
        this.end = end;
    }

    public Point2D startPoint() {
        return start;
    }

    public Vector2D vector() {
        return new Vector2D(start, end);
    }
}
