/*
 * Three matrices place the picture: baseMatrix fits the drawable into the padded view, suppMatrix
 * holds the user's zoom and pan, and drawMatrix, their product, is what the ImageView shows.
 * Touches go to a scale detector and a gesture detector, which change suppMatrix and then call
 * apply. apply pulls the picture back against the view edges, or centres it, before showing it.
 * update has to run once both the drawable and the view size are known; the layout listener runs
 * it again on every size change, which resets any zoom.
 */
package com.example.oceanpowerchemical.utils.imagepager.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, pinch or double tap zooms
 * (1x to 3x), one finger pans a zoomed picture, a tap on the picture is reported with its
 * position as fractions of the picture's width and height, and a long press goes to the long
 * click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Upper zoom bound; it also sets the double-tap zoom, 3 / 2 + 0.5 = 2x.
     */
    private static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * getScale reads only this matrix, so a scale of 1 means "as fitted", whatever the base fit
     * is.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Only a change in size refits the picture; a move with the same size keeps the
                // user's zoom.
                if (r - l != or - ol || b - t != ob - ot) {
                    update();
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The combined scale is clamped to 1..3. At 2.5x a pinch factor of 1.5 would give
                // 3.75, which is clamped to 3, so the factor actually applied is 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // The tap is given as a fraction of the displayed picture: a tap at x = 150 on
                    // a picture spanning 100 to 300 reports 0.25.
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles the zoom. Above 1.01 (a margin for float drift) it returns
                // to 1x; otherwise it zooms to 2x around the tap point.
                float target = getScale() > 1.01f ? 1f : MAX_SCALE / 2 + 0.5f;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning only happens when the picture is zoomed and no pinch is in progress;
                // otherwise the scroll is left unhandled.
                if (scaleDetector.isInProgress() || getScale() <= 1.01f) {
                    return false;
                }
                // dx and dy are the distance scrolled since the last event, opposite to the
                // finger's movement, so they are negated.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(imageView);
                }
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** Fits the current drawable to the view again, e.g. after it has been loaded. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable or no laid-out size, baseMatrix stays the identity and only the reset
        // zoom is shown.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale detector runs first, so isInProgress is already current when onScroll checks
        // it, and |= makes both detectors see every event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (getScale() > 1.01f && v.getParent() != null) {
            // A zoomed picture keeps the drag instead of the pager.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Claiming ACTION_DOWN keeps the rest of the gesture coming to this listener, even when
        // neither detector used the down event.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's own bounds are mapped through drawMatrix into view coordinates, so
        // drawMatrix must be up to date first.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the zoomed picture covering the view (or centred when smaller) and shows it. */
    private void apply() {
        // postConcat applies the user's zoom after the fit, in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float vw = imageView.getWidth(), vh = imageView.getHeight();
            // For a view 1000 wide: a picture 800 wide at left 50 moves by (1000 - 800) / 2 - 50 =
            // 50 to be centred; a picture 2000 wide at left 100 moves by -100, so there is no gap
            // at the left edge.
            float dx = rect.width() <= vw ? (vw - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < vw ? vw - rect.right : 0;
            float dy = rect.height() <= vh ? (vh - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < vh ? vh - rect.bottom : 0;
            // The correction is stored in suppMatrix so that it lasts into the next gesture, and
            // drawMatrix is then rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }
}
