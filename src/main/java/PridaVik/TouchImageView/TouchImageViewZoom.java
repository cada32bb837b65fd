package PridaVik.TouchImageView;

import android.os.Bundle;
import android.widget.ImageView.ScaleType;

/**
 * Keeps the zoom of TouchImageView: the limits, the current zoom, the size of the image when it
 * is fitted to the view ("match view" size) and a zoom request parked until the first onDraw.
 * Zoom 1 means the image fitted to the view as its scale type asks.
 */
class TouchImageViewZoom {

    private final TouchImageView touchImageView;
    private final TouchImageViewMatrix matrixManager;
    private final TouchImageViewState state;

    // Current zoom, relative to the fitted image
    private float normalizedScale;
    private float minScale;
    private float maxScale;
    // A pinch may go past the limits down to superMinScale and up to superMaxScale; on release the
    // gestures animate back to the nearest limit.
    private float superMinScale;
    private float superMaxScale;

    // Size of the image at zoom 1, set by fitImageToView
    private float matchViewWidth;
    private float matchViewHeight;
    private float prevMatchViewWidth;
    private float prevMatchViewHeight;

    private ZoomVariables delayedZoomVariables;

    TouchImageViewZoom(TouchImageView touchImageView, TouchImageViewMatrix matrixManager, TouchImageViewState state) {
        this.touchImageView = touchImageView;
        this.matrixManager = matrixManager;
        this.state = state;

        normalizedScale = 1;
        minScale = 1;
        maxScale = 3;
        superMinScale = TouchImageView.SUPER_MIN_MULTIPLIER * minScale;
        superMaxScale = TouchImageView.SUPER_MAX_MULTIPLIER * maxScale;
    }

    boolean isZoomed() {
        return normalizedScale != 1;
    }

    float getMaxZoom() {
        return maxScale;
    }

    void setMaxZoom(float max) {
        maxScale = max;
        superMaxScale = TouchImageView.SUPER_MAX_MULTIPLIER * maxScale;
    }

    float getMinZoom() {
        return minScale;
    }

    void setMinZoom(float min) {
        minScale = min;
        superMinScale = TouchImageView.SUPER_MIN_MULTIPLIER * minScale;
    }

    float getCurrentZoom() {
        return normalizedScale;
    }

    void setCurrentZoom(float zoom) {
        normalizedScale = zoom;
    }

    /**
     * Only the zoom value goes back to 1; TouchImageView.resetZoom refits the image afterwards.
     */
    void resetZoom() {
        normalizedScale = 1;
    }

    float getImageWidth() {
        return matchViewWidth * normalizedScale;
    }

    float getImageHeight() {
        return matchViewHeight * normalizedScale;
    }

    float getMatchViewWidth() {
        return matchViewWidth;
    }

    float getMatchViewHeight() {
        return matchViewHeight;
    }

    void setMatchViewDimensions(float width, float height) {
        matchViewWidth = width;
        matchViewHeight = height;
    }

    float getPrevMatchViewWidth() {
        return prevMatchViewWidth;
    }

    float getPrevMatchViewHeight() {
        return prevMatchViewHeight;
    }

    void savePreviousMatchValues() {
        prevMatchViewWidth = matchViewWidth;
        prevMatchViewHeight = matchViewHeight;
    }

    /**
     * Multiplies the zoom by deltaScale about the focus point (view pixels). The result is kept
     * between the limits, or between the wider super limits when stretchImageToSuper is set.
     * Example: min 1, max 3, zoom 2.5 and deltaScale 2 without stretching give zoom 3.
     */
    void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lowerScale, upperScale;
        if (stretchImageToSuper) {
            lowerScale = superMinScale;
            upperScale = superMaxScale;
        } else {
            lowerScale = minScale;
            upperScale = maxScale;
        }

        float origScale = normalizedScale;
        normalizedScale *= deltaScale;
        if (normalizedScale > upperScale) {
            normalizedScale = upperScale;
            deltaScale = upperScale / origScale;
        } else if (normalizedScale < lowerScale) {
            normalizedScale = lowerScale;
            deltaScale = lowerScale / origScale;
        }

        matrixManager.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        touchImageView.getTransformManager().fixScaleTrans();
    }

    /**
     * Refits the image, zooms it about the view centre and then moves the drawable point
     * (focusX, focusY), in 0..1 units of the drawable, to the middle of the view.
     */
    void setZoom(float scale, float focusX, float focusY, int viewWidth, int viewHeight) {
        resetZoom();
        touchImageView.fitImageToView();
        scaleImage(scale, viewWidth / 2.0f, viewHeight / 2.0f, true);

        float transX = -((focusX * getImageWidth()) - (viewWidth * 0.5f));
        float transY = -((focusY * getImageHeight()) - (viewHeight * 0.5f));
        matrixManager.setTranslation(transX, transY);
        touchImageView.getTransformManager().fixTrans();
    }

    void setDelayedZoomVariables(float scale, float focusX, float focusY, ScaleType scaleType) {
        delayedZoomVariables = new ZoomVariables(scale, focusX, focusY, scaleType);
    }

    boolean hasDelayedZoomVariables() {
        return delayedZoomVariables != null;
    }

    /**
     * Applies the zoom parked before the first onDraw, once the view has its size. The parked
     * request is cleared first, so it runs only once.
     */
    void applyDelayedZoom(int viewWidth, int viewHeight, ScaleType currentScaleType) {
        ZoomVariables zoomVariables = delayedZoomVariables;
        delayedZoomVariables = null;

        if (zoomVariables.scaleType != currentScaleType) {
            touchImageView.setScaleType(zoomVariables.scaleType);
        }
        setZoom(zoomVariables.scale, zoomVariables.focusX, zoomVariables.focusY, viewWidth, viewHeight);
    }

    public void saveToBundle(Bundle bundle) {
        bundle.putFloat("saveScale", normalizedScale);
        bundle.putFloat("matchViewWidth", matchViewWidth);
        bundle.putFloat("matchViewHeight", matchViewHeight);
    }

    /**
     * The saved match size becomes the previous one, so the next fit keeps the visible centre.
     */
    public void restoreFromBundle(Bundle bundle) {
        normalizedScale = bundle.getFloat("saveScale");
        prevMatchViewWidth = bundle.getFloat("matchViewWidth");
        prevMatchViewHeight = bundle.getFloat("matchViewHeight");
    }

    // A zoom request kept until the view can apply it
    private static class ZoomVariables {
        float scale;
        float focusX;
        float focusY;
        ScaleType scaleType;

        ZoomVariables(float scale, float focusX, float focusY, ScaleType scaleType) {
            this.scale = scale;
            this.focusX = focusX;
            this.focusY = focusY;
            this.scaleType = scaleType;
        }
    }
}
