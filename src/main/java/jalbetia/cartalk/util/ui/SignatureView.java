/*
 * Collects touch points into one Path that onDraw strokes. drawn becomes true on the first move or
 * lift, and false again on clear.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad that draws the finger's strokes. It remembers whether anything has been drawn since it
 * was last cleared.
 */
public class SignatureView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawn = false;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 4 dp wide, which is 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A scrolling parent must not take the stroke away.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Starts a new contour, so separate strokes are not joined to each other.
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The lift adds the last point as well, so a tap with no move still counts as
                // drawn.
                path.lineTo(x, y);
                drawn = true;
                break;
            default:
                // Other actions, such as a cancel, are refused and change nothing.
                return false;
        }
        invalidate();
        return true;
    }

    public boolean isDrawn() {
        return drawn;
    }

    public void clear() {
        // Empties the path, so the next draw shows a blank pad.
        path.reset();
        drawn = false;
        invalidate();
    }
}
