/*
 * Stores a rectangle that may be rotated as four corner points, with each coordinate mapped to its
 * own JSON name through Gson. Width and height are the lengths of the edges leaving the left-top
 * corner, and xAxis/yAxis are unit vectors along those edges. The other methods build on these:
 * contains projects onto the axes, the size setters stretch along them, setX/setY shift all
 * corners, and setAngle turns the corners around the rectangle's centre.
 */
package net.jalrotro.kommander_lite.model;

import com.google.gson.annotations.SerializedName;

import net.jalrotro.kommander_lite.model.math.Vector2D;

public class PointRect {
    @SerializedName("leftTop.x")
    public float lt_x;
    @SerializedName("leftTop.y")
    public float lt_y;
    @SerializedName("leftBottom.x")
    public float lb_x;
    @SerializedName("leftBottom.y")
    public float lb_y;
    @SerializedName("rightTop.x")
    public float rt_x;
    @SerializedName("rightTop.y")
    public float rt_y;
    @SerializedName("rightBottom.x")
    public float rb_x;
    @SerializedName("rightBottom.y")
    public float rb_y;

    public PointRect() {
    }

    public PointRect(PointRect position) {
        lt_x = position.lt_x;
        lt_y = position.lt_y;
        lb_x = position.lb_x;
        lb_y = position.lb_y;
        rt_x = position.rt_x;
        rt_y = position.rt_y;
        rb_x = position.rb_x;
        rb_y = position.rb_y;
    }

    /**
     * Returns the angle in radians, from 0 to 2π, between the left edge (bottom to top) and
     * (0,-1). For an upright rectangle with lt=(0,0) and lb=(0,5), the edge is (0,-5), the cross
     * term z is 0 and the acos is 0, so angleTo returns 2π and getAngle reports 360. If lt equals
     * lb, the division is 0/0 and the result is NaN.
     */
    private float _angle() {
        Vector2D tempVec = new Vector2D(lb_x, lb_y, lt_x, lt_y);
        return tempVec.angleTo(new Vector2D(0, -1));
    }

    /**
     * Measures the point against lt along both unit axes. With lt=(0,0), rt=(10,0), lb=(0,5), the
     * point (3,2) gives pw=3 and ph=2, so it is inside.
     */
    public boolean contains(float x, float y) {
        Vector2D v = new Vector2D(lt_x, lt_y, x, y);
        Vector2D xAxis = xAxis();
        Vector2D yAxis = yAxis();
        float width = getWidth();
        float height = getHeight();
        float pw = v.dotProduct(xAxis);
        float ph = v.dotProduct(yAxis);
        // The bounds are strict, so points on an edge, such as (0,2), are outside. A zero-length
        // edge normalizes to the zero vector, which makes pw or ph 0 and the result false.
        if( pw > 0 && pw < width &&
                ph > 0 && ph < height) {
            return true;
        }else {
            return false;
        }
    }

    public float getAngle() {
        double angle = _angle();
        return (float) Math.toDegrees(angle);
    }

    public float getHeight() {
        return (float) Math.sqrt((lb_x - lt_x) * (lb_x - lt_x) + (lb_y - lt_y) * (lb_y - lt_y));
    }

    public Vector2D getRotateVector() {
        return new Vector2D(lb_x, lb_y, lt_x, lt_y).normalize();
    }

    public float getWidth() {
        return (float) Math.sqrt((rt_x - lt_x) * (rt_x - lt_x) + (rt_y - lt_y) * (rt_y - lt_y));
    }

    public float getX() {
        return lt_x;
    }

    public float getY() {
        return lt_y;
    }

    /**
     * Takes an absolute angle in degrees and rotates by its difference from getAngle. A negative
     * difference is moved up by 360 once, so 30 against the 360 of an upright rectangle gives -330
     * and then 30.
     */
    public void setAngle(double angle) {
        double oldAngle = getAngle();
        angle -= oldAngle;
        if (angle < 0) {
            angle += 360;
        }

        angle = Math.toRadians(angle);

        Vector2D vw = new Vector2D(lt_x, lt_y, rt_x, rt_y).rotateBy((float) angle).multiply(0.5f);
        Vector2D vh = new Vector2D(lt_x, lt_y, lb_x, lb_y).rotateBy((float) angle).multiply(0.5f);
        // The centre is taken from the lt–rb diagonal before any corner is overwritten, so every
        // corner is rebuilt from the rotated half-edge vectors around the same point.
        float x = (lt_x + rb_x) / 2;
        float y = (lt_y + rb_y) / 2;
        lt_x = x - vw.x - vh.x;
        lt_y = y - vw.y - vh.y;
        lb_x = x - vw.x + vh.x;
        lb_y = y - vw.y + vh.y;
        rt_x = x + vw.x - vh.x;
        rt_y = y + vw.y - vh.y;
        rb_x = x + vw.x + vh.x;
        rb_y = y + vw.y + vh.y;
        System.out.println((int) -1.5f);
        System.out.println(Math.round(-1.5f));
        System.out.println(Math.ceil(-1.5f));
        System.out.println(Math.floor(-1.5f));
    }

    /**
     * Keeps lt and rt fixed and moves the bottom corners along the current left-edge direction. If
     * the height is already 0, yAxis is the zero vector, so the bottom corners collapse onto the
     * top ones.
     */
    public void setHeight(float h) {
        Vector2D vh = yAxis().multiply(h);
        lb_x = lt_x + vh.x;
        lb_y = lt_y + vh.y;
        rb_x = rt_x + vh.x;
        rb_y = rt_y + vh.y;
    }

    /**
     * Keeps the left corners fixed and moves rt and rb along the top-edge direction. rb is placed
     * from lb, so lb must already be correct.
     */
    public void setWidth(float w) {
        Vector2D vw = xAxis().multiply(w);
        rt_x = lt_x + vw.x;
        rt_y = lt_y + vw.y;
        rb_x = lb_x + vw.x;
        rb_y = lb_y + vw.y;
    }

    /**
     * Shifts every corner by the same amount, so lt lands on x while size and angle stay the same.
     * setY does the same for y.
     */
    public void setX(float x) {
        float dx = x - getX();
        lt_x += dx;
        rt_x += dx;
        lb_x += dx;
        rb_x += dx;
    }

    public void setY(float y) {
        float dy = y - getY();
        lt_y += dy;
        rt_y += dy;
        lb_y += dy;
        rb_y += dy;
    }

    @Override
    public String toString() {
        return "PointRect{" +
                "lt_x=" + lt_x +
                ", lt_y=" + lt_y +
                ", lb_x=" + lb_x +
                ", lb_y=" + lb_y +
                ", rt_x=" + rt_x +
                ", rt_y=" + rt_y +
                ", rb_x=" + rb_x +
                ", rb_y=" + rb_y +
                '}' +
                "\n [" +
                "x:" + getX() +
                " y:" + getY() +
                " w:" + getWidth() +
                " h:" + getHeight() +
                "]";
    }

    public Vector2D xAxis() {
        return new Vector2D(lt_x, lt_y, rt_x, rt_y).normalize();
    }

    public Vector2D yAxis() {
        return new Vector2D(lt_x, lt_y, lb_x, lb_y).normalize();
    }
}
