package PridaVik.TouchImageView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;

/**
 * Manages circle overlay functionality for TouchImageView
 * Darkens the view outside a centered circular area, optionally with a border around the circle
 */
class TouchImageViewCircleOverlay {
    private final TouchImageView touchImageView;
    
    private boolean isCircleOverlayEnabled = false;
    private float circleRadiusRatio = 0.4f;
    private int overlayBackgroundColor = 0x80000000; // Semi-transparent black
    private Paint overlayPaint;
    private Paint circlePaint;
    private Paint borderPaint;
    private Path circlePath;
    
    // Border properties for the circle
    private boolean isBorderEnabled = false;
    private float borderWidth = 4.0f;
    private int borderColor = 0xFF000000; // Black border by default
    
    // Circle geometry, recalculated when the view size or ratio changes
    private float circleRadius;
    private float circleCenterX;
    private float circleCenterY;
    private int viewWidth;
    private int viewHeight;
    
    TouchImageViewCircleOverlay(TouchImageView touchImageView) {
        // Store reference to parent
        this.touchImageView = touchImageView;
        
        // Initialize paint objects with error handling
        initializePaints();
    }
    
    /**
     * Initialize paint objects with safe defaults
     */
    private void initializePaints() {
        try {
            overlayPaint = new Paint();
            overlayPaint.setAntiAlias(true);
            overlayPaint.setStyle(Paint.Style.FILL);
            overlayPaint.setColor(overlayBackgroundColor);
            
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            // CLEAR mode zeroes the pixels it covers, so this paint's colour has no effect.
            circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            
            circlePath = new Path();
        } catch (Exception e) {
            // Initialize with plain defaults if creation fails
            overlayPaint = new Paint();
            circlePaint = new Paint();
            borderPaint = new Paint();
            circlePath = new Path();
        }
    }
    
    /**
     * Enable or disable circle overlay
     * When enabled, shows a circular area in the center of the view
     */
    public void setCircleOverlayEnabled(boolean enabled) {
        try {
            isCircleOverlayEnabled = enabled;
            if (enabled) {
                // Geometry is only kept current while enabled, so it is recomputed here before the
                // redraw.
                updateCircleDimensions();
            }
            touchImageView.invalidate();
        } catch (Exception e) {
            // Catch any runtime errors during state change
            isCircleOverlayEnabled = false;
        }
    }
    
    public boolean isCircleOverlayEnabled() {
        return isCircleOverlayEnabled;
    }
    
    /**
     * Set the radius of the circle as a ratio of the smaller view dimension
     * Default: 0.4f (40% of smaller dimension)
     */
    public void setCircleRadiusRatio(float ratio) {
        // Clamp ratio to the range 0.1 - 0.5
        if (ratio < 0.1f) ratio = 0.1f;
        
        try {
            // The ratio is clamped to 0.1..0.5. At 0.5 the diameter equals the smaller view side.
            circleRadiusRatio = ratio > 0.5f ? 0.5f : ratio;
            
            if (isCircleOverlayEnabled) {
                updateCircleDimensions();
                touchImageView.invalidate();
            }
        } catch (Exception e) {
            // Reset to default if there's an error
            circleRadiusRatio = 0.4f;
        }
    }
    
    public float getCircleRadiusRatio() {
        return circleRadiusRatio;
    }
    
    /**
     * Set the background color of the overlay (area outside the circle)
     */
    public void setOverlayBackgroundColor(int color) {
        try {
            overlayBackgroundColor = color;
            if (overlayPaint != null) {
                overlayPaint.setColor(color);
                
                if (isCircleOverlayEnabled) {
                    touchImageView.invalidate();
                }
            }
        } catch (Exception e) {
            // Reset to default on error
            overlayBackgroundColor = 0x80000000;
        }
    }
    
    public int getOverlayBackgroundColor() {
        return overlayBackgroundColor;
    }
    
    /**
     * Enable or disable circle border
     */
    public void setBorderEnabled(boolean enabled) {
        try {
            isBorderEnabled = enabled;
            if (isCircleOverlayEnabled) {
                touchImageView.invalidate();
            }
        } catch (Exception e) {
            // Reset to default on error
            isBorderEnabled = false;
        }
    }
    
    public boolean isBorderEnabled() {
        return isBorderEnabled;
    }
    
    /**
     * Set the border width
     */
    public void setBorderWidth(float width) {
        // Clamp width to the range 1 - 20
        if (width < 1.0f) width = 1.0f;
        // Stroke width is kept within 1..20.
        if (width > 20.0f) width = 20.0f;
        
        try {
            borderWidth = width;
            if (borderPaint != null) {
                borderPaint.setStrokeWidth(width);
                
                if (isCircleOverlayEnabled && isBorderEnabled) {
                    touchImageView.invalidate();
                }
            }
        } catch (Exception e) {
            // Reset to default on error
            borderWidth = 4.0f;
        }
    }
    
    public float getBorderWidth() {
        return borderWidth;
    }
    
    /**
     * Set the border color
     */
    public void setBorderColor(int color) {
        try {
            borderColor = color;
            if (borderPaint != null) {
                borderPaint.setColor(color);
                
                if (isCircleOverlayEnabled && isBorderEnabled) {
                    touchImageView.invalidate();
                }
            }
        } catch (Exception e) {
            // Reset to default on error
            borderColor = 0xFF000000;
        }
    }
    
    public int getBorderColor() {
        return borderColor;
    }
    
    /**
     * Called when view dimensions change to recalculate circle position
     */
    public void onViewSizeChanged(int w, int h) {
        try {
            // The size is stored even while disabled, so a later enable can compute the circle
            // from it.
            viewWidth = w;
            viewHeight = h;
            if (isCircleOverlayEnabled) {
                updateCircleDimensions();
            }
        } catch (Exception e) {
            // Safe defaults on error
            viewWidth = 0;
            viewHeight = 0;
        }
    }
    
    /**
     * Calculate circle dimensions based on view size and ratio
     * The circle is centered in the view
     */
    private void updateCircleDimensions() {
        try {
            // With no size yet, the previous geometry is kept. drawOverlay returns early anyway
            // until both sides are positive.
            if (viewWidth > 0 && viewHeight > 0) {
                float minDimension = Math.min(viewWidth, viewHeight);
                // The radius scales with the smaller side, so the circle always fits the view.
                // Example: 1080x1920 at ratio 0.4 gives radius 432 and centre (540, 960).
                circleRadius = minDimension * circleRadiusRatio;
                circleCenterX = viewWidth / 2f;
                circleCenterY = viewHeight / 2f;
                
                if (circlePath != null) {
                    circlePath.reset();
                    circlePath.addCircle(circleCenterX, circleCenterY, circleRadius, Path.Direction.CW);
                }
            }
        } catch (Exception e) {
            // Safe defaults based on previous known dimensions
            circleRadius = 100f;
            circleCenterX = viewWidth / 2f;
            circleCenterY = viewHeight / 2f;
        }
    }
    
    /**
     * Legacy saveLayer variant that takes save flags
     */
    @SuppressWarnings("deprecation")
    private int saveLayerCompatOldApi(Canvas canvas) {
        return canvas.saveLayer(
            0, 
            0, 
            viewWidth, 
            viewHeight, 
            null,
            Canvas.ALL_SAVE_FLAG
        );
    }
    
    /**
     * Draw the circle overlay on top of the image
     */
    public void drawOverlay(Canvas canvas) {
        // Early return if disabled or invalid state
        if (!isCircleOverlayEnabled || canvas == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        
        try {
            // Draw into an offscreen layer so the circle can be cleared out of the overlay
            int sc = canvas.saveLayer(
                0, 
                0, 
                viewWidth, 
                viewHeight, 
                null
            );
            
            // Draw semi-transparent overlay covering entire view
            canvas.drawRect(0, 0, viewWidth, viewHeight, overlayPaint);
            
            // Cut out circular area using clear paint
            // This creates the "hole" in the overlay
            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
            
            // Restore canvas layer
            canvas.restoreToCount(sc);
            
            // Draw border if enabled
            if (isBorderEnabled && borderPaint != null) {
                // The paint is set from the stored fields on every draw, so the stroke always
                // matches them even if a setter skipped the paint.
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setAntiAlias(true);
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, borderPaint);
            }
        } catch (Exception e) {
            // Fallback method if saveLayer fails
            drawOverlayFallback(canvas);
        }
    }
    
    /**
     * Fallback used when the layer-based drawing fails
     * Uses path subtraction instead of canvas layers
     */
    private void drawOverlayFallback(Canvas canvas) {
        try {
            // Create a path for the entire view
            Path viewPath = new Path();
            viewPath.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CW);
            
            // Subtract the circle area
            if (circlePath != null) {
                // DIFFERENCE leaves the view rectangle minus the circle, so the hole needs no
                // layer or CLEAR mode.
                viewPath.op(circlePath, Path.Op.DIFFERENCE);
            }
            
            // Draw the overlay path
            Paint safePaint = new Paint(overlayPaint);
            safePaint.setXfermode(null); // Remove xfermode for this method
            canvas.drawPath(viewPath, safePaint);
            
            // Draw border if enabled
            if (isBorderEnabled && borderPaint != null) {
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setAntiAlias(true);
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, borderPaint);
            }
        } catch (Exception e) {
            // Last resort - just draw four rectangles around the circle
            drawOverlayAsRectangles(canvas);
        }
    }
    
    /**
     * Draws the overlay with the circle path clipped out of the canvas
     */
    private void drawOverlayWithClipPath(Canvas canvas) {
        try {
            // Save canvas state
            canvas.save();
            
            // Exclude the circle area from the clip so only the outside is drawn
            if (circlePath != null) {
                canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
            }
            
            // Draw the overlay
            canvas.drawRect(0, 0, viewWidth, viewHeight, overlayPaint);
            
            // Restore canvas state
            canvas.restore();
            
            // Draw border if enabled
            if (isBorderEnabled && borderPaint != null) {
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setAntiAlias(true);
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, borderPaint);
            }
        } catch (Exception e) {
            // If all else fails, just draw rectangles around the circle
            drawOverlayAsRectangles(canvas);
        }
    }
    
    /**
     * Draw the overlay as four rectangles around the circle's bounding box
     */
    private void drawOverlayAsRectangles(Canvas canvas) {
        // This only darkens the area outside the circle's bounding square. The four corners
        // between the square and the circle stay uncovered.
        try {
            float left = circleCenterX - circleRadius;
            float top = circleCenterY - circleRadius;
            float right = circleCenterX + circleRadius;
            float bottom = circleCenterY + circleRadius;
            
            // Draw top rectangle
            canvas.drawRect(0, 0, viewWidth, top, overlayPaint);
            
            // Draw bottom rectangle
            canvas.drawRect(0, bottom, viewWidth, viewHeight, overlayPaint);
            
            // Draw left rectangle
            canvas.drawRect(0, top, left, bottom, overlayPaint);
            
            // Draw right rectangle
            canvas.drawRect(right, top, viewWidth, bottom, overlayPaint);
            
            // Draw border if enabled
            if (isBorderEnabled && borderPaint != null) {
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setAntiAlias(true);
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, borderPaint);
            }
        } catch (Exception e) {
            // Nothing more we can do, just leave the image without overlay
        }
    }
    
    /**
     * Get the circle bounds in view coordinates
     */
    public RectF getCircleBounds() {
        // Null when disabled, so callers must handle a missing bounds rectangle.
        if (!isCircleOverlayEnabled) return null;
        
        try {
            return new RectF(
                circleCenterX - circleRadius,
                circleCenterY - circleRadius,
                circleCenterX + circleRadius,
                circleCenterY + circleRadius
            );
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Check if a point (in view coordinates) is inside the circle
     */
    public boolean isPointInsideCircle(float x, float y) {
        // When disabled, every point counts as inside, so the whole view behaves as the active
        // area.
        if (!isCircleOverlayEnabled) return true;
        
        try {
            float dx = x - circleCenterX;
            float dy = y - circleCenterY;
            // Squared distances are compared, so no square root is needed, and a point on the edge
            // counts as inside. Example: centre (540, 960), radius 432, point (800, 960) gives
            // 67600 <= 186624, so it is inside.
            return (dx * dx + dy * dy) <= (circleRadius * circleRadius);
        } catch (Exception e) {
            return true; // On error, assume point is inside
        }
    }
    
    /**
     * Save state to bundle
     */
    public void saveToBundle(Bundle bundle) {
        try {
            bundle.putBoolean("circleOverlayEnabled", isCircleOverlayEnabled);
            bundle.putFloat("circleRadiusRatio", circleRadiusRatio);
            bundle.putInt("overlayBackgroundColor", overlayBackgroundColor);
            bundle.putBoolean("borderEnabled", isBorderEnabled);
            bundle.putFloat("borderWidth", borderWidth);
            bundle.putInt("borderColor", borderColor);
        } catch (Exception e) {
            // Fail gracefully
        }
    }
    
    /**
     * Restore state from bundle
     */
    public void restoreFromBundle(Bundle bundle) {
        try {
            isCircleOverlayEnabled = bundle.getBoolean("circleOverlayEnabled", false);
            circleRadiusRatio = bundle.getFloat("circleRadiusRatio", 0.4f);
            overlayBackgroundColor = bundle.getInt("overlayBackgroundColor", 0x80000000);
            isBorderEnabled = bundle.getBoolean("borderEnabled", false);
            borderWidth = bundle.getFloat("borderWidth", 4.0f);
            borderColor = bundle.getInt("borderColor", 0xFF000000);
            
            // Restoring the fields alone does not change the paints, so they are synced here.
            if (overlayPaint != null) {
                overlayPaint.setColor(overlayBackgroundColor);
            }
            
            if (borderPaint != null) {
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
            }
            
            // This only takes effect once a view size is known. Otherwise onViewSizeChanged
            // computes the circle later.
            if (isCircleOverlayEnabled) {
                updateCircleDimensions();
            }
        } catch (Exception e) {
            // Set safe defaults on error
            isCircleOverlayEnabled = false;
            circleRadiusRatio = 0.4f;
            overlayBackgroundColor = 0x80000000;
            isBorderEnabled = false;
            borderWidth = 4.0f;
            borderColor = 0xFF000000;
        }
    }
}
