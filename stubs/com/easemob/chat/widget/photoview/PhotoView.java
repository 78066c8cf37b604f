// Stand-in for com.easemob.chat.widget.photoview.PhotoView (the zoomable ImageView of the chat SDK, not
// served by any registry). The picture is fitted into the view; drag, pinch and fling come through the
// package's gestures interfaces.
package com.easemob.chat.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.easemob.chat.widget.photoview.gestures.GestureDetector;
import com.easemob.chat.widget.photoview.gestures.OnGestureListener;

public class PhotoView extends ImageView implements OnGestureListener {
    private static final float MAX_SCALE = 3f;

    /** Fits the picture into the view; suppMatrix holds the user's zoom and pan on top of it. */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector dragScaleDetector;
    private Runnable fling;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        dragScaleDetector = new DragScaleDetector(context);
        dragScaleDetector.setOnGestureListener(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Taps are not handled here, unlike the library's PhotoView, where a double tap zooms in steps
     * and tap listeners can be set; in this stub only drags, pinches and flings move the picture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && fling != null) {
            removeCallbacks(fling);
            fling = null;
        }
        dragScaleDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    /** Glides on with the finger's speed (pixels a second), slowing down each frame. */
    @Override
    public void onFling(float startX, float startY, final float velocityX, final float velocityY) {
        // The library's PhotoView runs a fling through a scroller that stops at the picture's
        // edges. This stub instead moves by speed × 0.016 each 16 ms frame and multiplies the
        // speed by 0.9 after each step. It stops once |vx| + |vy| is 50 or less, or when a newer
        // fling replaces it. For example, a start of 2000 px/s in x moves 32 px in the first frame
        // and ends after 36 frames. Edges are held only by apply().
        fling = new Runnable() {
            float vx = velocityX;
            float vy = velocityY;

            @Override
            public void run() {
                onDrag(vx * 0.016f, vy * 0.016f);
                vx *= 0.9f;
                vy *= 0.9f;
                if (Math.abs(vx) + Math.abs(vy) > 50 && fling == this) {
                    postDelayed(this, 16);
                }
            }
        };
        post(fling);
    }

    /** Zooms about the focus, kept between the fitted size and MAX_SCALE times it. */
    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        apply();
    }

    /** Keeps the picture centred where it is smaller than the view and edge to edge where larger. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        suppMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    /** Turns touches into drags (past the touch slop), pinches and flings. */
    private static class DragScaleDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener
            implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private final float minFlingVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private float lastX;
        private float lastY;
        private boolean dragging;
        private boolean pointersChanged;

        DragScaleDetector(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            ViewConfiguration config = ViewConfiguration.get(context);
            touchSlop = config.getScaledTouchSlop();
            minFlingVelocity = config.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);
            float x = 0;
            float y = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                x += ev.getX(i) / ev.getPointerCount();
                y += ev.getY(i) / ev.getPointerCount();
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = x;
                    lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    pointersChanged = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (velocityTracker == null) {
                        break;
                    }
                    velocityTracker.addMovement(ev);
                    if (pointersChanged) {
                        pointersChanged = false;
                        lastX = x;
                        lastY = y;
                        break;
                    }
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!dragging) {
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        if (!isScaling()) {
                            listener.onDrag(dx, dy);
                        }
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging && velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        float vx = velocityTracker.getXVelocity();
                        float vy = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, vx, vy);
                        }
                    }
                    // fall through: the gesture is over
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            return true;
        }
    }
}
