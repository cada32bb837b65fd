package PridaVik.TouchImageView;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

/**
 * Runs the animated zoom (double tap, and the return to a zoom limit after a pinch) and the fling
 * of TouchImageView. Each step is posted with postOnAnimation, so it runs on the next frame.
 */
class TouchImageViewAnimation {

    // Length of the animated zoom, in milliseconds
    private static final float ZOOM_TIME = 500;

    private final TouchImageView touchImageView;
    private final TouchImageViewMatrix matrixManager;
    private final TouchImageViewState state;
    private final TouchImageViewZoom zoomManager;
    private final TouchImageViewTransform transformManager;

    private Fling fling;
    private TouchImageView.OnTouchImageViewListener touchImageViewListener;

    TouchImageViewAnimation(TouchImageView touchImageView, TouchImageViewMatrix matrixManager, TouchImageViewState state,
                            TouchImageViewZoom zoomManager, TouchImageViewTransform transformManager) {
        this.touchImageView = touchImageView;
        this.matrixManager = matrixManager;
        this.state = state;
        this.zoomManager = zoomManager;
        this.transformManager = transformManager;
    }

    void setTouchImageViewListener(TouchImageView.OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    /**
     * Animates the zoom to targetZoom. The drawable point under (focusX, focusY) moves to the
     * middle of the view while zooming. stretchImageToSuper lets the steps use the wider super
     * limits.
     */
    void startDoubleTapZoom(float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
        DoubleTapZoom doubleTap = new DoubleTapZoom(targetZoom, focusX, focusY, stretchImageToSuper);
        touchImageView.postOnAnimation(doubleTap);
    }

    /**
     * A new fling replaces a running one. Velocities are in pixels per second.
     */
    void startFling(int velocityX, int velocityY) {
        if (fling != null) {
            fling.cancelFling();
        }
        fling = new Fling(velocityX, velocityY);
        touchImageView.postOnAnimation(fling);
    }

    void cancelFling() {
        if (fling != null) {
            fling.cancelFling();
        }
    }

    private class DoubleTapZoom implements Runnable {

        private final long startTime;
        private final float startZoom, targetZoom;
        // The drawable point that was tapped, in drawable pixels
        private final float bitmapX, bitmapY;
        private final boolean stretchImageToSuper;
        private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        private final PointF startTouch;
        private final PointF endTouch;

        DoubleTapZoom(float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
            state.setState(TouchImageViewState.State.ANIMATE_ZOOM);
            startTime = System.currentTimeMillis();
            this.startZoom = zoomManager.getCurrentZoom();
            this.targetZoom = targetZoom;
            this.stretchImageToSuper = stretchImageToSuper;
            PointF bitmapPoint = transformManager.transformCoordTouchToBitmap(focusX, focusY, false);
            this.bitmapX = bitmapPoint.x;
            this.bitmapY = bitmapPoint.y;

            // The tapped point travels from where it is now to the middle of the view.
            startTouch = transformManager.transformCoordBitmapToTouch(bitmapX, bitmapY);
            endTouch = new PointF(state.getViewWidth() / 2.0f, state.getViewHeight() / 2.0f);
        }

        @Override
        public void run() {
            float t = interpolate();
            double deltaScale = calculateDeltaScale(t);
            zoomManager.scaleImage(deltaScale, bitmapX, bitmapY, stretchImageToSuper);
            translateImageToCenterTouchPosition(t);
            transformManager.fixScaleTrans();
            touchImageView.setImageMatrix(matrixManager.getMatrix());

            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }

            if (t < 1f) {
                touchImageView.postOnAnimation(this);
            } else {
                state.setState(TouchImageViewState.State.NONE);
            }
        }

        // Moves the tapped point along the line from startTouch to endTouch, t of the way.
        private void translateImageToCenterTouchPosition(float t) {
            float targetX = startTouch.x + t * (endTouch.x - startTouch.x);
            float targetY = startTouch.y + t * (endTouch.y - startTouch.y);
            PointF curr = transformManager.transformCoordBitmapToTouch(bitmapX, bitmapY);
            matrixManager.postTranslate(targetX - curr.x, targetY - curr.y);
        }

        // Elapsed part of the animation (0..1), eased in and out
        private float interpolate() {
            long currTime = System.currentTimeMillis();
            float elapsed = (currTime - startTime) / ZOOM_TIME;
            elapsed = Math.min(1f, elapsed);
            return interpolator.getInterpolation(elapsed);
        }

        // The factor that takes the current zoom to the zoom of this step
        private double calculateDeltaScale(float t) {
            double zoom = startZoom + t * (targetZoom - startZoom);
            return zoom / zoomManager.getCurrentZoom();
        }
    }

    private class Fling implements Runnable {

        private OverScroller scroller;
        private int currX, currY;

        Fling(int velocityX, int velocityY) {
            state.setState(TouchImageViewState.State.FLING);
            scroller = new OverScroller(touchImageView.getContext());

            int startX = (int) matrixManager.getTransX();
            int startY = (int) matrixManager.getTransY();
            int minX, maxX, minY, maxY;

            // The image can travel only along an axis where it is larger than the view.
            if (zoomManager.getImageWidth() > state.getViewWidth()) {
                minX = state.getViewWidth() - (int) zoomManager.getImageWidth();
                maxX = 0;
            } else {
                minX = maxX = startX;
            }

            if (zoomManager.getImageHeight() > state.getViewHeight()) {
                minY = state.getViewHeight() - (int) zoomManager.getImageHeight();
                maxY = 0;
            } else {
                minY = maxY = startY;
            }

            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            currX = startX;
            currY = startY;
        }

        void cancelFling() {
            if (scroller != null) {
                state.setState(TouchImageViewState.State.NONE);
                scroller.forceFinished(true);
            }
        }

        @Override
        public void run() {
            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }

            if (scroller.isFinished()) {
                scroller = null;
                return;
            }

            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                int transX = newX - currX;
                int transY = newY - currY;
                currX = newX;
                currY = newY;
                matrixManager.postTranslate(transX, transY);
                transformManager.fixTrans();
                touchImageView.setImageMatrix(matrixManager.getMatrix());
                touchImageView.postOnAnimation(this);
            }
        }
    }
}
