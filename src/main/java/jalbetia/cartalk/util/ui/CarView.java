/*
 * Draws coloured dots over an image and edits them by touch. Stored marks come in as JSON through
 * the two setters, which both go to setPoints; it turns relative positions into pixels for the
 * size it is given. Taps add points to the same list or erase points from it, and onDraw paints
 * that list. getPoints hands out the live list, so its entries are in view pixels.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import jalbetia.cartalk.R;

/**
 * The vehicle outline on which dents, scratches and damage are marked. A tap places a dot of the
 * selected colour and issue; with the issue "erase" a tap removes the dots near it instead.
 * Stored marks (X_POINT and Y_POINT relative to the view, TYPE, COLOR_HEX) are placed back at
 * the view's size.
 */
public class CarView extends AppCompatImageView {

    /**
     * A mark in this view's pixel coordinates, with its issue name and ARGB colour.
     */
    public static class Point {
        public float x;
        public float y;
        public String issue;
        public int color;

        Point(float x, float y, String issue, int color) {
            this.x = x;
            this.y = y;
            this.issue = issue;
            this.color = color;
        }
    }

    private final ArrayList<Point> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int color;
    private String issue = "DENT";

    public CarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = ContextCompat.getColor(context, R.color.red);
        // Dot radius of 6 dp in pixels, so 12 px at density 2.
        radius = 6 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the colour and issue of the next marks.
     */
    public void changeSelection(int color, String issue) {
        this.color = color;
        this.issue = issue;
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    /**
     * Marks saved on this device.
     */
    public void setDBPointsArray(String json, int width, int height) {
        setPoints(json, width, height);
    }

    /**
     * Marks recorded at gate-in, as the server sends them back.
     */
    public void setGateInPointsArray(String json, int width, int height) {
        setPoints(json, width, height);
    }

    private void setPoints(String json, int width, int height) {
        // Old marks go first. A string that fails to parse leaves no marks, and a bad entry stops
        // the loop but keeps the marks read before it.
        points.clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject mark = array.getJSONObject(i);
                // parseColor throws IllegalArgumentException on a colour string it cannot read,
                // and the catch below handles it.
                int markColor = Color.parseColor(mark.getString("COLOR_HEX"));
                // A fully transparent entry stands for "no marks".
                if (Color.alpha(markColor) == 0) {
                    continue;
                }
                // Relative positions are scaled to pixels: X_POINT 0.25 at width 600 gives x 150.
                // A missing coordinate reads as NaN from optDouble.
                points.add(new Point((float) mark.optDouble("X_POINT") * width,
                        (float) mark.optDouble("Y_POINT") * height, mark.optString("TYPE"), markColor));
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taking ACTION_DOWN is what lets this view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Moves and other actions are ignored, so a mark lands where the finger lifts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if ("erase".equals(issue)) {
            // Three radii around the tap, which is 36 px at density 2.
            float reach = radius * 3;
            // Walks backwards so that removing an entry does not shift the ones still to be
            // checked.
            for (int i = points.size() - 1; i >= 0; i--) {
                Point point = points.get(i);
                if (Math.hypot(point.x - x, point.y - y) <= reach) {
                    points.remove(i);
                }
            }
        } else {
            // New points are kept in pixels, not in the relative form that setPoints reads.
            points.add(new Point(x, y, issue, color));
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Point point : points) {
            paint.setColor(point.color);
            canvas.drawCircle(point.x, point.y, radius, paint);
        }
    }
}
