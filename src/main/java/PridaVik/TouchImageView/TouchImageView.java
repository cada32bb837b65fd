/*
 * An image view that lets the user pan and zoom its drawable by driving a Matrix, with an optional
 * circular overlay that can also be used to crop what is visible. Construction wires one shared
 * TouchImageViewState and TouchImageViewMatrix into zoom, transform, animation and gesture
 * helpers, which compute the matrix this view then applies through setImageMatrix. Zoom requests
 * made before the first onDraw are parked in the zoom helper and applied on that draw. Each image
 * setter records the previous matrix and view size before refitting, and freezeLayout pins the
 * measured size and skips refits until unfreezeLayout restores the saved zoom and centre.
 */
package PridaVik.TouchImageView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import shared.Modul;

@SuppressWarnings("unused")
public class TouchImageView extends AppCompatImageView {
    private static final String DEBUG = "DEBUG";

    static final float SUPER_MIN_MULTIPLIER = .75f;
    static final float SUPER_MAX_MULTIPLIER = 2.0f;

    /**
     * One state object shared by all helpers, so view sizes and saved dimensions written by one
     * are seen by the others.
     */
    private TouchImageViewState state;
    private TouchImageViewGestures gestureManager;
    private TouchImageViewAnimation animationManager;
    private TouchImageViewZoom zoomManager;
    private TouchImageViewMatrix matrixManager;
    private TouchImageViewTransform transformManager;

    private TouchImageViewCircleOverlay circleOverlay;

    /**
     * The scale type the caller asked for; the real ImageView scale type always stays MATRIX, and
     * getScaleType reports this field instead.
     */
    private ScaleType mScaleType;
    /**
     * Passed to the transform helper when fitting, and persisted under "imageRendered" so it
     * survives a restore.
     */
    private boolean imageRenderedAtLeastOnce;
    /**
     * False until the first onDraw; until then setZoom only stores its arguments, and setScaleType
     * does not re-zoom.
     */
    private boolean onDrawReady;

    private OnTouchImageViewListener touchImageViewListener;
    private View.OnTouchListener userTouchListener;

    /**
     * While true, onMeasure keeps the current size and fitImageToView does nothing; the zoom and
     * normalized centre below are restored on unfreeze.
     */
    private boolean isLayoutFrozen = false;
    private float frozenZoom = 1.0f;
    private PointF frozenScrollPosition = null;

    public TouchImageView(Context context) {
        super(context);
        sharedConstructing(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructing(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedConstructing(context);
    }

    /**
     * Helpers are built in dependency order, since each constructor receives the ones created
     * before it.
     */
    private void sharedConstructing(Context context) {
        super.setClickable(true);
        // Needed so onDraw runs and the circle overlay gets painted.
        setWillNotDraw(false);

        this.state = new TouchImageViewState();
        this.matrixManager = new TouchImageViewMatrix();
        this.zoomManager = new TouchImageViewZoom(this, matrixManager, state);
        this.transformManager = new TouchImageViewTransform(this, matrixManager, state, zoomManager);
        this.animationManager = new TouchImageViewAnimation(this, matrixManager, state, zoomManager, transformManager);
        this.gestureManager = new TouchImageViewGestures(this, context, matrixManager, state, zoomManager, animationManager, transformManager);
        this.circleOverlay = new TouchImageViewCircleOverlay(this);

        // The field is still null here on a fresh instance, so the requested scale type starts as
        // FIT_CENTER.
        if (mScaleType == null)
            mScaleType = ScaleType.FIT_CENTER;
        setImageMatrix(matrixManager.getMatrix());
        // MATRIX goes straight to the superclass and leaves mScaleType untouched.
        setScaleType(ScaleType.MATRIX);
        onDrawReady = false;
        // Uses the superclass setter because this class's override only records a user listener
        // instead of replacing the gesture listener.
        super.setOnTouchListener(gestureManager.getPrivateOnTouchListener());
    }

    /**
     * Enabling schedules an invalidate and relayout on the next frame, then a brief alpha toggle
     * 100 ms later to force a fresh redraw; disabling only flips the flag.
     */
    public void setCircleOverlayEnabled(boolean enabled) {
        try {
            if (circleOverlay != null) {
                circleOverlay.setCircleOverlayEnabled(enabled);

                if (enabled) {
                    setWillNotDraw(false);

                    post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                            requestLayout();

                            // Toggle alpha to force a fresh redraw of the overlay
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setAlpha(0.99f);
                                    setAlpha(1.0f);
                                }
                            }, 100);
                        }
                    });
                }
            }
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error setting circle overlay: " + e.toString());
        }
    }

    /**
     * Falls back to false when there is no overlay or the call throws.
     */
    public boolean isCircleOverlayEnabled() {
        try {
            return circleOverlay != null && circleOverlay.isCircleOverlayEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public void setCircleRadiusRatio(float ratio) {
        try {
            if (circleOverlay != null) {
                circleOverlay.setCircleRadiusRatio(ratio);
            }
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error setting circle radius: " + e.toString());
        }
    }

    /**
     * Returns 0.4 when no overlay exists or reading it fails.
     */
    public float getCircleRadiusRatio() {
        try {
            return circleOverlay != null ? circleOverlay.getCircleRadiusRatio() : 0.4f;
        } catch (Exception e) {
            return 0.4f;
        }
    }

    public void setOverlayBackgroundColor(int color) {
        try {
            if (circleOverlay != null) {
                circleOverlay.setOverlayBackgroundColor(color);
            }
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error setting overlay color: " + e.toString());
        }
    }

    public void setCircleBorderEnabled(boolean enabled) {
        try {
            if (circleOverlay != null) {
                circleOverlay.setBorderEnabled(enabled);
            }
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error setting border enabled: " + e.toString());
        }
    }

    public boolean isCircleBorderEnabled() {
        try {
            return circleOverlay != null && circleOverlay.isBorderEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public void setCircleBorderWidth(float width) {
        try {
            if (circleOverlay != null) {
                circleOverlay.setBorderWidth(width);
            }
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error setting border width: " + e.toString());
        }
    }

    /**
     * Returns 4 when no overlay exists or reading it fails.
     */
    public float getCircleBorderWidth() {
        try {
            return circleOverlay != null ? circleOverlay.getBorderWidth() : 4f;
        } catch (Exception e) {
            return 4f;
        }
    }

    public void setCircleBorderColor(int color) {
        try {
            if (circleOverlay != null) {
                circleOverlay.setBorderColor(color);
            }
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error setting border color: " + e.toString());
        }
    }

    /**
     * Renders the whole view without the overlay mask, then cuts out the circle's bounding
     * rectangle, so the result is rectangular, not masked to a circle. Returns null when the
     * overlay is off, has no bounds, the clipped size is not positive, or anything throws.
     */
    public Bitmap getCircleCroppedImage() {
        try {
            if (circleOverlay == null || !circleOverlay.isCircleOverlayEnabled()) {
                return null;
            }

            RectF circleBounds = circleOverlay.getCircleBounds();
            if (circleBounds == null) {
                return null;
            }

            // Throws if the view has zero width or height; the catch below then yields null.
            Bitmap fullBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fullBitmap);

            // Saved so the overlay flag is put back after the mask-free render.
            boolean overlayWasEnabled = circleOverlay.isCircleOverlayEnabled();
            circleOverlay.setCircleOverlayEnabled(false);

            draw(canvas);

            circleOverlay.setCircleOverlayEnabled(overlayWasEnabled);

            // Bounds are truncated and clamped to the bitmap: with a 1080-wide view and bounds
            // left -10, width 500, left becomes 0 and width min(1080, 500) = 500.
            int left = Math.max(0, (int) circleBounds.left);
            int top = Math.max(0, (int) circleBounds.top);
            int width = Math.min(fullBitmap.getWidth() - left, (int) circleBounds.width());
            int height = Math.min(fullBitmap.getHeight() - top, (int) circleBounds.height());

            if (width > 0 && height > 0) {
                return Bitmap.createBitmap(fullBitmap, left, top, width, height);
            }
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error getting circle cropped image: " + e.toString());
        }
        return null;
    }

    /**
     * Captures zoom and the normalized centre; the centre is null when there is no drawable, and
     * then unfreeze restores nothing.
     */
    public void freezeLayout() {
        try {
            isLayoutFrozen = true;
            frozenZoom = getCurrentZoom();
            frozenScrollPosition = getScrollPosition();
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error freezing layout: " + e.toString());
        }
    }

    public void unfreezeLayout() {
        try {
            isLayoutFrozen = false;

            if (frozenScrollPosition != null && frozenZoom > 0) {
                // Posted so the zoom is reapplied after the layout pass that the unfreeze allows;
                // the saved values are cleared afterwards.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setZoom(frozenZoom, frozenScrollPosition.x, frozenScrollPosition.y);
                        frozenScrollPosition = null;
                        frozenZoom = 1.0f;
                    }
                });
            }
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error unfreezing layout: " + e.toString());
        }
    }

    public boolean isLayoutFrozen() {
        return isLayoutFrozen;
    }


    /**
     * Callback notified of movement; handed to both the gesture and animation helpers.
     */
    public interface OnTouchImageViewListener {
        void onMove();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.userTouchListener = onTouchListener;
        gestureManager.setUserTouchListener(onTouchListener);
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener onTouchImageViewListener) {
        this.touchImageViewListener = onTouchImageViewListener;
        gestureManager.setTouchImageViewListener(onTouchImageViewListener);
        animationManager.setTouchImageViewListener(onTouchImageViewListener);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        gestureManager.setDoubleTapListener(onDoubleTapListener);
    }


    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Previous matrix and size are stored before refitting so the transform helper can map the
        // old view onto the new image.
        savePreviousImageValues();
        fitImageToView();
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        if (circleOverlay != null && circleOverlay.isCircleOverlayEnabled()) {
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        savePreviousImageValues();
        fitImageToView();

        if (circleOverlay != null && circleOverlay.isCircleOverlayEnabled()) {
            // Posted so the overlay repaints after the refit has settled.
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        savePreviousImageValues();
        fitImageToView();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        savePreviousImageValues();
        fitImageToView();
    }

    @Override
    public void setScaleType(ScaleType type) {
        if (type == ScaleType.FIT_START || type == ScaleType.FIT_END) {
            throw new UnsupportedOperationException("TouchImageView does not support FIT_START or FIT_END");
        }
        if (type == ScaleType.MATRIX) {
            super.setScaleType(ScaleType.MATRIX);
        } else {
            mScaleType = type;
            if (onDrawReady) {
                setZoom(this);
            }
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    public boolean isZoomed() {
        return zoomManager.isZoomed();
    }

    public float getMaxZoom() {
        return zoomManager.getMaxZoom();
    }

    public void setMaxZoom(float maxZoom) {
        zoomManager.setMaxZoom(maxZoom);
    }

    public float getMinZoom() {
        return zoomManager.getMinZoom();
    }

    public float getCurrentZoom() {
        return zoomManager.getCurrentZoom();
    }

    public void setMinZoom(float minZoom) {
        zoomManager.setMinZoom(minZoom);
    }

    public void resetZoom() {
        zoomManager.resetZoom();
        fitImageToView();
    }

    /**
     * Focus coordinates are fractions of the drawable, so 0.5, 0.5 zooms about its centre.
     */
    public void setZoom(float scale) {
        setZoom(scale, 0.5f, 0.5f);
    }

    public void setZoom(float scale, float focusX, float focusY) {
        setZoom(scale, focusX, focusY, mScaleType);
    }

    /**
     * Before the first draw the request is stored for onDraw. Otherwise a different scale type is
     * applied first, then the zoom helper rebuilds the matrix against the current view size and
     * the view applies it.
     */
    public void setZoom(float scale, float focusX, float focusY, ScaleType scaleType) {
        if (!onDrawReady) {
            zoomManager.setDelayedZoomVariables(scale, focusX, focusY, scaleType);
            return;
        }

        if (scaleType != mScaleType) {
            setScaleType(scaleType);
        }

        zoomManager.setZoom(scale, focusX, focusY, getWidth(), getHeight());
        setImageMatrix(matrixManager.getMatrix());
    }

    /**
     * Copies another view's zoom, normalized centre and scale type onto this one.
     */
    public void setZoom(TouchImageView img) {
        PointF center = img.getScrollPosition();
        setZoom(img.getCurrentZoom(), center.x, center.y, img.getScaleType());
    }

    /**
     * Returns a view-sized snapshot of the current pan and zoom with the overlay hidden during the
     * draw, and null if creating or drawing fails.
     */
    public Bitmap getZoomedImage() {
        try {
            Bitmap zoomedBitmap = Bitmap.createBitmap(
                    getWidth(),
                    getHeight(),
                    Bitmap.Config.ARGB_8888
            );

            Canvas canvas = new Canvas(zoomedBitmap);

            boolean overlayWasEnabled = false;
            if (circleOverlay != null) {
                overlayWasEnabled = circleOverlay.isCircleOverlayEnabled();
                circleOverlay.setCircleOverlayEnabled(false);
            }

            // Lays the view out again at its current bounds before drawing it into the snapshot
            // canvas.
            layout(getLeft(), getTop(), getRight(), getBottom());
            draw(canvas);

            // The overlay is switched back on only if it was on before the snapshot.
            if (circleOverlay != null && overlayWasEnabled) {
                circleOverlay.setCircleOverlayEnabled(true);
            }

            return zoomedBitmap;

        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error getting zoomed image: " + e.toString());
            return null;
        }
    }

    /**
     * Crops the source bitmap itself to the visible drawable rectangle, so output resolution
     * follows the image, not the view. Needs a BitmapDrawable; a cast failure or FIT_XY ends in
     * the catch and returns null.
     */
    public Bitmap getZoomedImageFromSource() {
        try {
            if (mScaleType == ScaleType.FIT_XY) {
                throw new UnsupportedOperationException("getZoomedRect() not supported with FIT_XY");
            }

            Bitmap bm = ((BitmapDrawable) getDrawable()).getBitmap();
            Rect drawableBounds = getZoomedRect2();
            if (drawableBounds.width() > 0 && drawableBounds.height() > 0) {
                return Bitmap.createBitmap(bm,
                        drawableBounds.left,
                        drawableBounds.top,
                        drawableBounds.width(),
                        drawableBounds.height());
            }
            return null;
        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", "Error getting zoomed image from source: " + e.toString());
            return null;
        }
    }

    /**
     * Maps the view's top-left and bottom-right corners into drawable pixel coordinates, truncated
     * to int, unlike getZoomedRect which returns fractions.
     */
    public Rect getZoomedRect2() {
        PointF topLeftDrawablePoint = getDrawablePointFromTouchPoint(0, 0);
        PointF bottomRightDrawablePoint = getDrawablePointFromTouchPoint(getWidth(), getHeight());

        return new Rect((int) topLeftDrawablePoint.x,
                (int) topLeftDrawablePoint.y,
                (int) bottomRightDrawablePoint.x,
                (int) bottomRightDrawablePoint.y);

    }

    public PointF getDrawablePointFromTouchPoint(float x, float y) {
        return transformManager.transformCoordTouchToBitmap(x, y, true);
    }

    public PointF getDrawablePointFromTouchPoint(PointF p) {
        return transformManager.transformCoordTouchToBitmap(p.x, p.y, true);
    }

    /**
     * Returns the visible area as fractions of the drawable: a 2000x1000 drawable whose view
     * corners map to (500,250) and (1500,750) gives (0.25, 0.25, 0.75, 0.75). FIT_XY throws here
     * uncaught.
     */
    public RectF getZoomedRect() {
        if (mScaleType == ScaleType.FIT_XY) {
            throw new UnsupportedOperationException("getZoomedRect() not supported with FIT_XY");
        }

        PointF topLeft = transformManager.transformCoordTouchToBitmap(0, 0, true);
        PointF bottomRight = transformManager.transformCoordTouchToBitmap(getWidth(), getHeight(), true);

        float w = getDrawable().getIntrinsicWidth();
        float h = getDrawable().getIntrinsicHeight();
        return new RectF(topLeft.x / w, topLeft.y / h, bottomRight.x / w, bottomRight.y / h);
    }

    /**
     * Maps the view centre into the drawable and divides by its intrinsic size; a centre mapping
     * to x = 1000 in a 2000-wide drawable gives 0.5. Integer halving means a 1081-wide view uses x
     * = 540. Null when there is no drawable.
     */
    public PointF getScrollPosition() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        PointF point = transformManager.transformCoordTouchToBitmap(getWidth() / 2, getHeight() / 2, true);
        point.x /= drawableWidth;
        point.y /= drawableHeight;
        return point;
    }

    /**
     * Keeps the current zoom and moves the focus; the arguments are treated as the same drawable
     * fractions that getScrollPosition returns.
     */
    public void setScrollPosition(float bitmapX, float bitmapY) {
        setZoom(getCurrentZoom(), bitmapX, bitmapY);
    }

    private void savePreviousImageValues() {
        // Skipped until the view has a size and the helpers exist, which also covers calls
        // arriving during superclass construction.
        if (matrixManager != null && matrixManager.getMatrix() != null && getHeight() != 0 && getWidth() != 0) {
            matrixManager.savePreviousValues();
            state.savePreviousViewDimensions(getWidth(), getHeight());
            zoomManager.savePreviousMatchValues();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        state.saveToBundle(bundle);
        matrixManager.saveToBundle(bundle);
        zoomManager.saveToBundle(bundle);
        if (circleOverlay != null) {
            circleOverlay.saveToBundle(bundle);
        }
        bundle.putBoolean("imageRendered", imageRenderedAtLeastOnce);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.state.restoreFromBundle(bundle);
            this.matrixManager.restoreFromBundle(bundle);
            this.zoomManager.restoreFromBundle(bundle);
            if (this.circleOverlay != null) {
                this.circleOverlay.restoreFromBundle(bundle);
            }
            this.imageRenderedAtLeastOnce = bundle.getBoolean("imageRendered");

            // API 33 added the typed getParcelable; older releases use the untyped form.
            if (Build.VERSION.SDK_INT >= 33) {
                super.onRestoreInstanceState(bundle.getParcelable("instanceState", Parcelable.class));
            } else {
                super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            }
            return;
        }
        // Any non-Bundle state passes to the superclass unchanged.
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Marks the view drawable so later setZoom calls act at once, and applies any parked zoom
        // before the superclass draws, so the first frame already shows it.
        onDrawReady = true;
        imageRenderedAtLeastOnce = true;
        if (zoomManager.hasDelayedZoomVariables()) {
            zoomManager.applyDelayedZoom(getWidth(), getHeight(), mScaleType);
            setImageMatrix(matrixManager.getMatrix());
        }

        super.onDraw(canvas);

        // Drawn after the image so the overlay sits on top.
        if (circleOverlay != null) {
            circleOverlay.drawOverlay(canvas);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records the pre-change matrix and size so the next fit can keep the view consistent
        // after rotation or resizing.
        savePreviousImageValues();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While frozen, the current size wins over the measure specs, so parent layout changes
        // cannot resize or refit the image.
        if (isLayoutFrozen) {
            setMeasuredDimension(getWidth(), getHeight());
            return;
        }

        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Each axis is sized independently from its spec and the drawable's intrinsic size,
            // then stored in the shared state and sent to the overlay before refitting.
            int finalWidth = setViewSize(widthMode, widthSize, drawableWidth);
            int finalHeight = setViewSize(heightMode, heightSize, drawableHeight);

            state.setViewDimensions(finalWidth, finalHeight);

            if (circleOverlay != null) {
                circleOverlay.onViewSizeChanged(finalWidth, finalHeight);
            }


            setMeasuredDimension(finalWidth, finalHeight);
            fitImageToView();
        } else {
            // With no usable drawable the spec sizes are used only if both are positive, otherwise
            // 0x0; no refit happens on this branch.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSize > 0 && heightSize > 0) {
                setMeasuredDimension(widthSize, heightSize);

                state.setViewDimensions(widthSize, heightSize);

                if (circleOverlay != null) {
                    circleOverlay.onViewSizeChanged(widthSize, heightSize);
                }
            } else {
                setMeasuredDimension(0, 0);
            }
        }
    }

    /**
     * EXACTLY takes the spec size, AT_MOST the smaller of spec and drawable, UNSPECIFIED the
     * drawable size; with AT_MOST 1080, an 800 drawable gives 800 and a 2000 drawable gives 1080.
     * The third parameter also carries the height for the vertical axis.
     */
    private int setViewSize(int mode, int size, int drawableWidth) {
        int viewSize;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                viewSize = size;
                break;

            case MeasureSpec.AT_MOST:
                viewSize = Math.min(drawableWidth, size);
                break;

            case MeasureSpec.UNSPECIFIED:
                viewSize = drawableWidth;
                break;

            default:
                viewSize = size;
                break;
        }
        return viewSize;
    }

    /**
     * Bails out while frozen, without a sized drawable, or before the matrices exist; otherwise
     * the transform helper recomputes the matrix and it is applied here.
     */
    void fitImageToView() {
        if (isLayoutFrozen) {
            return;
        }

        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        if (matrixManager == null || matrixManager.getMatrix() == null || matrixManager.getPrevMatrix() == null) {
            return;
        }

        transformManager.fitImageToView(drawable, mScaleType, imageRenderedAtLeastOnce);
        setImageMatrix(matrixManager.getMatrix());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Delegates with the view width so the transform helper can compare it against the scaled
        // image.
        return transformManager.canScrollHorizontally(direction, getWidth());
    }

    /**
     * Scale is clamped to 0..1, and 0 means no scaling rather than a zero-size image: 1.5 becomes
     * 1, -1 becomes 0 and the bitmap is only rotated. Needs a BitmapDrawable; the result goes
     * through setImageBitmap, which saves previous values and refits.
     */
    public void rotateBitmap(int degree, float scale) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0) {
            return;
        }
        if (matrixManager.getMatrix() == null || matrixManager.getPrevMatrix() == null) {
            return;
        }

        if (scale < 0) {
            scale = 0;
        }
        if (scale > 1) {
            scale = 1;
        }

        try {
            Bitmap bm = ((BitmapDrawable) getDrawable()).getBitmap();
            Matrix matrix1 = new Matrix();

            if (scale != 0) {
                matrix1.postScale(scale, scale);
            }
            matrix1.postRotate(degree);
            Bitmap rotateimage = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix1, true);

            setImageBitmap(rotateimage);

        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", e.toString());
        }
    }

    /**
     * Returns a rotated, optionally downscaled bitmap without touching the view; null input gives
     * null. The same 0..1 scale clamp applies.
     */
    public Bitmap rotateBitmap(Bitmap bm, int degree, float scale) {
        if (bm == null) return null;

        // Works on a copy of the input, so the caller's bitmap is not used in the rotation.
        bm = bm.copy(bm.getConfig(), false);

        if (scale < 0) {
            scale = 0;
        }
        if (scale > 1) {
            scale = 1;
        }

        try {
            Matrix matrix1 = new Matrix();
            if (scale != 0) {
                matrix1.postScale(scale, scale);
            }
            matrix1.postRotate(degree);

            Bitmap rotateimage = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix1, true);

            return rotateimage;

        } catch (Exception e) {
            Modul.showAlertBox("Alerte Mașină", e.toString());
            return null;
        }
    }

    /**
     * Package-level accessors let the helper classes reach shared objects and the requested scale
     * type.
     */
    ScaleType getMScaleType() {
        return mScaleType;
    }

    TouchImageViewState getState() {
        return state;
    }

    TouchImageViewMatrix getMatrixManager() {
        return matrixManager;
    }

    TouchImageViewZoom getZoomManager() {
        return zoomManager;
    }

    TouchImageViewAnimation getAnimationManager() {
        return animationManager;
    }

    TouchImageViewTransform getTransformManager() {
        return transformManager;
    }
}
