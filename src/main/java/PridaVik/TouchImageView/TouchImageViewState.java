package PridaVik.TouchImageView;

import android.os.Bundle;

/**
 * Holds the gesture state of TouchImageView together with the current and the previous view size
 */
class TouchImageViewState {

    enum State { NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM }

    private State state;

    // Size of the view as measured in onMeasure
    private int viewWidth;
    private int viewHeight;
    // Size before the last image or configuration change, used to keep the visible centre on refit
    private int prevViewWidth;
    private int prevViewHeight;

    TouchImageViewState() {
        state = State.NONE;
    }

    void setState(State state) {
        this.state = state;
    }

    State getState() {
        return state;
    }

    boolean isNone() {
        return state == State.NONE;
    }

    boolean isDrag() {
        return state == State.DRAG;
    }

    boolean isFling() {
        return state == State.FLING;
    }

    int getViewWidth() {
        return viewWidth;
    }

    int getViewHeight() {
        return viewHeight;
    }

    void setViewDimensions(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    int getPrevViewWidth() {
        return prevViewWidth;
    }

    int getPrevViewHeight() {
        return prevViewHeight;
    }

    void savePreviousViewDimensions(int width, int height) {
        prevViewWidth = width;
        prevViewHeight = height;
    }

    public void saveToBundle(Bundle bundle) {
        bundle.putInt("viewWidth", viewWidth);
        bundle.putInt("viewHeight", viewHeight);
    }

    /**
     * The saved size becomes the previous size, so the next fit keeps the visible centre, the same
     * way TouchImageViewMatrix restores the saved matrix into prevMatrix.
     */
    public void restoreFromBundle(Bundle bundle) {
        prevViewWidth = bundle.getInt("viewWidth");
        prevViewHeight = bundle.getInt("viewHeight");
    }
}
