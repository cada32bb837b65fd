package PridaVik.TouchImageView;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

/**
 * Converts between view and drawable coordinates, fits the image to the view and keeps the
 * translation inside the allowed range for TouchImageView
 */
class TouchImageViewTransform {

    private final TouchImageView touchImageView;
    private final TouchImageViewMatrix matrixManager;
    private final TouchImageViewState state;
    private final TouchImageViewZoom zoomManager;

    TouchImageViewTransform(TouchImageView touchImageView, TouchImageViewMatrix matrixManager,
                            TouchImageViewState state, TouchImageViewZoom zoomManager) {
        this.touchImageView = touchImageView;
        this.matrixManager = matrixManager;
        this.state = state;
        this.zoomManager = zoomManager;
    }

    /**
     * Maps a point of the view to drawable pixels. With clipToBitmap the result is kept inside the
     * drawable. Example: a 1000x500 drawable shown 500x250 at translation (0, 0) maps the view
     * point (100, 100) to (200, 200).
     */
    PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        Drawable drawable = touchImageView.getDrawable();
        float origW = drawable.getIntrinsicWidth();
        float origH = drawable.getIntrinsicHeight();
        float transX = matrixManager.getTransX();
        float transY = matrixManager.getTransY();
        float finalX = ((x - transX) * origW) / zoomManager.getImageWidth();
        float finalY = ((y - transY) * origH) / zoomManager.getImageHeight();

        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }

        return new PointF(finalX, finalY);
    }

    /**
     * The inverse of transformCoordTouchToBitmap: a drawable pixel to the view point where it is
     * drawn now.
     */
    PointF transformCoordBitmapToTouch(float bx, float by) {
        Drawable drawable = touchImageView.getDrawable();
        float origW = drawable.getIntrinsicWidth();
        float origH = drawable.getIntrinsicHeight();
        float px = bx / origW;
        float py = by / origH;
        float finalX = matrixManager.getTransX() + zoomManager.getImageWidth() * px;
        float finalY = matrixManager.getTransY() + zoomManager.getImageHeight() * py;
        return new PointF(finalX, finalY);
    }

    /**
     * Before the first draw, and while not zoomed, the image is placed fresh as the scale type asks
     * and the zoom goes back to 1. Afterwards the current zoom is kept and the point that was in
     * the middle of the old view stays in the middle of the new one (rotation, new image).
     */
    void fitImageToView(Drawable drawable, ScaleType scaleType, boolean imageRenderedAtLeastOnce) {
        int viewWidth = state.getViewWidth();
        int viewHeight = state.getViewHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        float scaleX = (float) viewWidth / drawableWidth;
        float scaleY = (float) viewHeight / drawableHeight;

        switch (scaleType) {
            case CENTER:
                scaleX = scaleY = 1;
                break;

            case CENTER_CROP:
                scaleX = scaleY = Math.max(scaleX, scaleY);
                break;

            case CENTER_INSIDE:
                scaleX = scaleY = Math.min(1, Math.min(scaleX, scaleY));
                break;

            case FIT_CENTER:
                scaleX = scaleY = Math.min(scaleX, scaleY);
                break;

            case FIT_XY:
                break;

            default:
                throw new UnsupportedOperationException("TouchImageView does not support FIT_START or FIT_END");
        }

        // Space left around the image at zoom 1
        float redundantXSpace = viewWidth - (scaleX * drawableWidth);
        float redundantYSpace = viewHeight - (scaleY * drawableHeight);
        zoomManager.setMatchViewDimensions(viewWidth - redundantXSpace, viewHeight - redundantYSpace);

        if (!zoomManager.isZoomed() && !imageRenderedAtLeastOnce) {
            matrixManager.setScale(scaleX, scaleY);
            matrixManager.postTranslate(redundantXSpace / 2, redundantYSpace / 2);
            zoomManager.setCurrentZoom(1);
        } else {
            // With nothing saved yet, the current values stand as the previous ones.
            if (zoomManager.getPrevMatchViewWidth() == 0 || zoomManager.getPrevMatchViewHeight() == 0) {
                matrixManager.savePreviousValues();
                state.savePreviousViewDimensions(viewWidth, viewHeight);
                zoomManager.savePreviousMatchValues();
            }

            float[] m = new float[9];
            matrixManager.getPrevMatrix().getValues(m);

            m[Matrix.MSCALE_X] = zoomManager.getMatchViewWidth() / drawableWidth * zoomManager.getCurrentZoom();
            m[Matrix.MSCALE_Y] = zoomManager.getMatchViewHeight() / drawableHeight * zoomManager.getCurrentZoom();

            float prevActualWidth = zoomManager.getPrevMatchViewWidth() * zoomManager.getCurrentZoom();
            float prevActualHeight = zoomManager.getPrevMatchViewHeight() * zoomManager.getCurrentZoom();

            m[Matrix.MTRANS_X] = getTransAfterResize(m[Matrix.MTRANS_X], prevActualWidth, zoomManager.getImageWidth(),
                    state.getPrevViewWidth(), viewWidth);
            m[Matrix.MTRANS_Y] = getTransAfterResize(m[Matrix.MTRANS_Y], prevActualHeight, zoomManager.getImageHeight(),
                    state.getPrevViewHeight(), viewHeight);

            matrixManager.setValues(m);
        }
        fixTrans();
    }

    /**
     * Translation on one axis after the view or the image changed size. An image smaller than
     * the view is centred; one that was not scrolled is centred too; otherwise the point in the
     * middle of the old view is moved to the middle of the new one.
     */
    private float getTransAfterResize(float trans, float prevImageSize, float imageSize, int prevViewSize, int viewSize) {
        if (imageSize < viewSize) {
            return (viewSize - imageSize) * 0.5f;
        } else if (trans > 0) {
            return -((imageSize - viewSize) * 0.5f);
        } else {
            float percentage = (Math.abs(trans) + (0.5f * prevViewSize)) / prevImageSize;
            return -((percentage * imageSize) - (viewSize * 0.5f));
        }
    }

    /**
     * False when the image is not wider than the view, or is already at the edge in the asked
     * direction (negative: left edge, positive: right edge), with one pixel of tolerance.
     */
    boolean canScrollHorizontally(int direction, int viewWidth) {
        float x = matrixManager.getTransX();
        float imageWidth = zoomManager.getImageWidth();

        if (imageWidth < viewWidth) {
            return false;
        } else if (x >= -1 && direction < 0) {
            return false;
        } else if (Math.abs(x) + viewWidth + 1 >= imageWidth && direction > 0) {
            return false;
        }
        return true;
    }

    /**
     * A drag moves the image only along an axis where it is larger than the view.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Moves the image back so no empty space shows at an edge while it is larger than the view,
     * and so it does not leave the view while it is smaller.
     */
    void fixTrans() {
        float transX = matrixManager.getTransX();
        float transY = matrixManager.getTransY();

        float fixTransX = getFixTrans(transX, state.getViewWidth(), zoomManager.getImageWidth());
        float fixTransY = getFixTrans(transY, state.getViewHeight(), zoomManager.getImageHeight());

        if (fixTransX != 0 || fixTransY != 0) {
            matrixManager.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * fixTrans, then centres the image along each axis where it is smaller than the view. Used
     * after every zoom step.
     */
    void fixScaleTrans() {
        fixTrans();
        float transX = matrixManager.getTransX();
        float transY = matrixManager.getTransY();

        if (zoomManager.getImageWidth() < state.getViewWidth()) {
            transX = (state.getViewWidth() - zoomManager.getImageWidth()) / 2;
        }
        if (zoomManager.getImageHeight() < state.getViewHeight()) {
            transY = (state.getViewHeight() - zoomManager.getImageHeight()) / 2;
        }
        matrixManager.setTranslation(transX, transY);
    }

    /**
     * The correction that brings trans back into the allowed range. Example: view 500, image 800
     * allows -300..0, so trans 50 gives -50 and trans -400 gives 100.
     */
    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }
}
