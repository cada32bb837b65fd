/*
 * Turns raw touch events on the view into pan, pinch-zoom, fling and tap actions. The private
 * touch listener feeds every event to a scale detector and a gesture detector, then handles
 * single-finger drags itself while the shared state is NONE, DRAG or FLING. The scale callbacks
 * switch that state to ZOOM and back to NONE, which keeps the drag branch idle during a pinch.
 * Each touch pass ends by pushing the matrix to the view and then notifying the user touch
 * listener and the move listener.
 */
package PridaVik.TouchImageView;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Handles all gesture detection and processing for TouchImageView
 */
class TouchImageViewGestures {
    
    private final TouchImageView touchImageView;
    private final TouchImageViewMatrix matrixManager;
    private final TouchImageViewState state;
    private final TouchImageViewZoom zoomManager;
    private final TouchImageViewAnimation animationManager;
    private final TouchImageViewTransform transformManager;
    
    /**
     * Both detectors are created once here and receive every event from onTouch, whatever the
     * current state.
     */
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private View.OnTouchListener userTouchListener;
    private PrivateOnTouchListener privateOnTouchListener;
    /**
     * onMove fires after each scale step and again after every touch event, so one pinch event can
     * notify it twice.
     */
    private TouchImageView.OnTouchImageViewListener touchImageViewListener;
    
    TouchImageViewGestures(TouchImageView touchImageView, Context context, TouchImageViewMatrix matrixManager, 
                          TouchImageViewState state, TouchImageViewZoom zoomManager, 
                          TouchImageViewAnimation animationManager, TouchImageViewTransform transformManager) {
        this.touchImageView = touchImageView;
        this.matrixManager = matrixManager;
        this.state = state;
        this.zoomManager = zoomManager;
        this.animationManager = animationManager;
        this.transformManager = transformManager;
        
        // Setup gesture detectors
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
        
        // Setup touch listeners
        privateOnTouchListener = new PrivateOnTouchListener();
    }

    View.OnTouchListener getPrivateOnTouchListener() {
        return privateOnTouchListener;
    }

    /**
     * This listener is called after the internal handling, and its return value is ignored.
     */
    void setUserTouchListener(View.OnTouchListener listener) {
        userTouchListener = listener;
    }

    void setTouchImageViewListener(TouchImageView.OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    void setDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Setting ZOOM makes onTouch skip its drag branch until onScaleEnd puts the state back
            // to NONE.
            state.setState(TouchImageViewState.State.ZOOM);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomManager.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);

            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            state.setState(TouchImageViewState.State.NONE);
            // Overshoot is only corrected once the pinch ends. With max 3, a pinch to 3.4 animates
            // back to 3, while a zoom inside the range leaves nothing to animate.
            boolean animateToZoomBoundary = false;
            float targetZoom = zoomManager.getCurrentZoom();
            if (zoomManager.getCurrentZoom() > zoomManager.getMaxZoom()) {
                targetZoom = zoomManager.getMaxZoom();
                animateToZoomBoundary = true;
            } else if (zoomManager.getCurrentZoom() < zoomManager.getMinZoom()) {
                targetZoom = zoomManager.getMinZoom();
                animateToZoomBoundary = true;
            }

            if (animateToZoomBoundary) {
                // The pivot is the view centre, not the focus of the finished pinch.
                animationManager.startDoubleTapZoom(targetZoom, state.getViewWidth() / 2.0f, state.getViewHeight() / 2.0f, true);
            }
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A registered double-tap listener takes over single taps; otherwise performClick runs
            // so ordinary click listeners still fire.
            if (doubleTapListener != null) {
                return doubleTapListener.onSingleTapConfirmed(e);
            }
            return touchImageView.performClick();
        }

        @Override
        public void onLongPress(MotionEvent e) {
            touchImageView.performLongClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocities are truncated to int, and super returns false, so the fling is not
            // reported as consumed.
            animationManager.startFling((int) velocityX, (int) velocityY);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean consumed = false;
            if (doubleTapListener != null) {
                consumed = doubleTapListener.onDoubleTap(e);
            }
            // The caller's listener sees the tap first, but the zoom toggle only runs when no
            // drag, zoom or fling is in progress.
            if (state.isNone()) {
                // Toggles between the bounds. With min 1 and max 3, a zoom of 1 goes to 3, and any
                // other zoom, such as 2, goes to 1.
                float targetZoom = (zoomManager.getCurrentZoom() == zoomManager.getMinZoom()) ? zoomManager.getMaxZoom() : zoomManager.getMinZoom();
                animationManager.startDoubleTapZoom(targetZoom, e.getX(), e.getY(), false);
                consumed = true;
            }
            return consumed;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (doubleTapListener != null) {
                return doubleTapListener.onDoubleTapEvent(e);
            }
            return false;
        }
    }

    private class PrivateOnTouchListener implements View.OnTouchListener {
        /**
         * Holds the last pointer position; it changes only on DOWN and on applied drag moves, and
         * each move's delta is measured from it.
         */
        private PointF last = new PointF();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detectors see the event before the drag logic, so their callbacks can change the
            // state that this pass checks.
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            PointF curr = new PointF(event.getX(), event.getY());

            if (state.isNone() || state.isDrag() || state.isFling()) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        last.set(curr);
                        // Touching down during a fling stops it and starts a drag, so the image
                        // can be caught mid-motion.
                        animationManager.cancelFling();
                        state.setState(TouchImageViewState.State.DRAG);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (state.isDrag()) {
                            float deltaX = curr.x - last.x;
                            float deltaY = curr.y - last.y;
                            // The raw delta is adjusted with the view and image size for each
                            // axis, and fixTrans is applied after translating.
                            float fixTransX = transformManager.getFixDragTrans(deltaX, state.getViewWidth(), zoomManager.getImageWidth());
                            float fixTransY = transformManager.getFixDragTrans(deltaY, state.getViewHeight(), zoomManager.getImageHeight());
                            matrixManager.postTranslate(fixTransX, fixTransY);
                            transformManager.fixTrans();
                            // last is updated only after the move is applied, so the next delta
                            // starts from this point.
                            last.set(curr.x, curr.y);
                        }
                        break;
                    // Lifting any finger ends the drag, and further moves are ignored until the
                    // next DOWN.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        state.setState(TouchImageViewState.State.NONE);
                        break;
                }
            }

            // The matrix is applied on every event in any state, so changes made in the detector
            // callbacks show up too.
            touchImageView.setImageMatrix(matrixManager.getMatrix());

            if (userTouchListener != null) {
                userTouchListener.onTouch(v, event);
            }

            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
            // Always returning true keeps the view receiving the rest of the gesture.
            return true;
        }
    }
}
