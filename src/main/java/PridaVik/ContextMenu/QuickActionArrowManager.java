/*
 * Chooses which pointer arrow a popup menu shows and places it under or over the touched point.
 * The three public showOptimalArrow entry points read the Activity's visible window frame to guess
 * a narrowed foldable or split window, work out whether the menu lies wholly above or below the
 * click, and pick which click coordinates to use. They then delegate to the eleven-argument
 * showOptimalArrowWithRepositioning. That method hides both arrows, picks a direction and calls
 * showArrowUp or showArrowDown, which set the arrow's left margin so it is centred on the click
 * and kept within the menu width. Left and right directions fall back to the up arrow.
 */
package PridaVik.ContextMenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Holds no instance state: every member is static, and the only shared values are the two
 * constants, so calls from any entry point are independent of one another.
 */
public class QuickActionArrowManager {

    /**
     * Marks an arrow view added at run time, so removeDynamicArrow can find it with
     * findViewWithTag and remove it before another is added.
     */
    private static final String DYNAMIC_ARROW_TAG = "dynamic_arrow";
    /**
     * Side length of a dynamic arrow in dp, converted to pixels with the display density in
     * createArrowView.
     */
    private static final int DEFAULT_ARROW_SIZE_DP = 20;



    /**
     * Entry point for a single set of click coordinates: derives the up and down movement flags
     * from clickY alone and passes clickX and clickY through unchanged.
     */
    public static void showOptimalArrow(final int clickX,
                                        final int clickY,
                                        final int menuLeft,
                                        final int menuTop,
                                        final int menuWidth,
                                        final int menuHeight,
                                        final ImageView arrowUp,
                                        final ImageView arrowDown) {

        // At least one arrow must be non-null, because the other arrow's context is read without a
        // null check.
        Context context = (arrowUp != null) ? arrowUp.getContext() : arrowDown.getContext();
        if (context == null) return;

        boolean isFoldableMode = detectFoldableMode(context);

        boolean menuMovedUp = false;
        boolean menuMovedDown = false;

        // In foldable mode both flags stay false, so the repositioning step decides from the click
        // and menu geometry alone.
        if (isFoldableMode) {
            Log.d("ArrowManager", String.format("Foldable mode detected - clickY=%d, menuY=%d", clickY, menuTop));
            menuMovedUp = false;
            menuMovedDown = false;
        } else {
            // Example: menuTop 400 and menuHeight 300 give a bottom of 700, so clickY 800 sets
            // menuMovedUp (the menu sits above the click) and clickY 350 sets menuMovedDown.
            menuMovedUp = clickY > (menuTop + menuHeight);
            menuMovedDown = clickY < menuTop;
            Log.d("ArrowManager", String.format("Normal mode - clickY=%d, menuY=%d, menuHeight=%d, menuMovedUp=%b, menuMovedDown=%b",
                    clickY, menuTop, menuHeight, menuMovedUp, menuMovedDown));
        }

        showOptimalArrowWithRepositioning(clickX, clickY, menuLeft, menuTop,
                menuWidth, menuHeight, arrowUp, arrowDown,
                menuMovedUp, menuMovedDown, isFoldableMode);
    }


    /**
     * Entry point for when both raw and transformed click coordinates are known. In foldable mode
     * it shifts the raw X into window-relative space and uses the raw Y. Otherwise it uses the
     * transformed pair and derives the movement flags from the transformed Y.
     */
    public static void showOptimalArrowWithTrueOriginalCoords(final int originalX,
                                                              final int originalY,
                                                              final int transformedX,
                                                              final int transformedY,
                                                              final int menuLeft,
                                                              final int menuTop,
                                                              final int menuWidth,
                                                              final int menuHeight,
                                                              final ImageView arrowUp,
                                                              final ImageView arrowDown) {

        Context context = (arrowUp != null) ? arrowUp.getContext() : arrowDown.getContext();
        if (context == null) return;

        boolean isFoldableMode = detectFoldableMode(context);

        Log.d("ArrowManager", String.format("showOptimalArrowWithTrueOriginalCoords called:"));
        Log.d("ArrowManager", String.format("  Original coords: %d,%d", originalX, originalY));
        Log.d("ArrowManager", String.format("  Transformed coords: %d,%d", transformedX, transformedY));
        Log.d("ArrowManager", String.format("  Menu position: %d,%d (%dx%d)", menuLeft, menuTop, menuWidth, menuHeight));
        Log.d("ArrowManager", String.format("  Foldable mode: %b", isFoldableMode));

        boolean menuMovedUp = false;
        boolean menuMovedDown = false;

        if (isFoldableMode) {
            // In foldable mode, use the offset to calculate relative positions
            int foldableOffsetX = getFoldableOffsetX(context);
            Log.d("ArrowManager", String.format("  Foldable offset X: %d", foldableOffsetX));

            // Example: a raw X of 1500 in a window whose visible frame starts at left 1200 gives a
            // relative click X of 300. Y is not offset, and both movement flags are passed as
            // false.
            int relativeClickX = originalX - foldableOffsetX;
            Log.d("ArrowManager", String.format("  Relative original click X: %d", relativeClickX));

            Log.d("ArrowManager", String.format("  Menu relative to click: menu is %d pixels to the right", menuLeft - relativeClickX));

            // Use the original coordinates but with relative positioning
            showOptimalArrowWithRepositioning(relativeClickX, originalY, menuLeft, menuTop,
                    menuWidth, menuHeight, arrowUp, arrowDown,
                    menuMovedUp, menuMovedDown, isFoldableMode);
        } else {
            // Normal mode - use transformed coordinates with movement detection
            menuMovedUp = transformedY > (menuTop + menuHeight);
            menuMovedDown = transformedY < menuTop;

            Log.d("ArrowManager", String.format("Normal mode - clickY=%d, menuY=%d, menuHeight=%d, menuMovedUp=%b, menuMovedDown=%b",
                    transformedY, menuTop, menuHeight, menuMovedUp, menuMovedDown));

            // X always comes from the transformed coordinates here. Y follows the same foldable
            // choice used in showOptimalArrowWithOriginalCoords.
            int clickXToUse = transformedX;
            int clickYToUse = isFoldableMode ? originalY : transformedY;

            showOptimalArrowWithRepositioning(clickXToUse, clickYToUse, menuLeft, menuTop,
                    menuWidth, menuHeight, arrowUp, arrowDown,
                    menuMovedUp, menuMovedDown, isFoldableMode);
        }
    }

    /**
     * Same inputs as showOptimalArrowWithTrueOriginalCoords, but X is never shifted by the window
     * offset. Only Y switches between the raw value (foldable) and the transformed value (normal),
     * and the movement flags are set only in normal mode.
     */
    public static void showOptimalArrowWithOriginalCoords(final int originalX,
                                                          final int originalY,
                                                          final int transformedX,
                                                          final int transformedY,
                                                          final int menuLeft,
                                                          final int menuTop,
                                                          final int menuWidth,
                                                          final int menuHeight,
                                                          final ImageView arrowUp,
                                                          final ImageView arrowDown) {

        Context context = (arrowUp != null) ? arrowUp.getContext() : arrowDown.getContext();
        if (context == null) return;

        boolean isFoldableMode = detectFoldableMode(context);

        boolean menuMovedUp = false;
        boolean menuMovedDown = false;

        if (isFoldableMode) {
            Log.d("ArrowManager", String.format("Foldable mode with original coords - originalY=%d, transformedY=%d, menuY=%d",
                    originalY, transformedY, menuTop));
            menuMovedUp = false;
            menuMovedDown = false;
        } else {
            menuMovedUp = transformedY > (menuTop + menuHeight);
            menuMovedDown = transformedY < menuTop;
            Log.d("ArrowManager", String.format("Normal mode - clickY=%d, menuY=%d, menuHeight=%d, menuMovedUp=%b, menuMovedDown=%b",
                    transformedY, menuTop, menuHeight, menuMovedUp, menuMovedDown));
        }

        int clickXToUse = transformedX;
        int clickYToUse = isFoldableMode ? originalY : transformedY;

        showOptimalArrowWithRepositioning(clickXToUse, clickYToUse, menuLeft, menuTop,
                menuWidth, menuHeight, arrowUp, arrowDown,
                menuMovedUp, menuMovedDown, isFoldableMode);
    }

    /**
     * Treats the window as foldable or split when it is both much narrower than the screen and
     * starts well to the right of the screen's left edge. Returns false for any non-Activity
     * context and for any exception.
     */
    private static boolean detectFoldableMode(Context context) {
        try {
            if (context instanceof android.app.Activity) {
                android.app.Activity activity = (android.app.Activity) context;

                Rect windowRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);

                Point screenSize = getScreenSize(activity);

                // Float division, so the ratio keeps its fraction; an integer division would yield
                // 0 for any window narrower than the screen.
                float widthRatio = (float) windowRect.width() / screenSize.x;

                // Example: a 1000 px wide window at left 1200 on a 2200 px screen gives a ratio of
                // about 0.455, below 0.7 with left over 50, so the window counts as foldable. A
                // full-width window at left 0 gives a ratio of 1.0 and does not.
                boolean isFoldable = widthRatio < 0.7f && windowRect.left > 50;

                Log.d("ArrowManager", String.format("Foldable detection: windowLeft=%d, windowWidth=%d, screenWidth=%d, widthRatio=%.3f, isFoldable=%b",
                        windowRect.left, windowRect.width(), screenSize.x, widthRatio, isFoldable));

                return isFoldable;
            }
        } catch (Exception e) {
            Log.e("ArrowManager", "Error detecting foldable mode: " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns the width and height used as the denominator of the width ratio in
     * detectFoldableMode.
     */
    private static Point getScreenSize(android.app.Activity activity) {
        Point screenSize = new Point();

        // On API 30 and later the denominator is the maximum window bounds for the display. Older
        // versions use the display's real size instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowMetrics metrics = activity.getWindowManager().getMaximumWindowMetrics();
            Rect bounds = metrics.getBounds();
            screenSize.x = bounds.width();
            screenSize.y = bounds.height();
        } else {
            getScreenSizeLegacy(activity, screenSize);
        }

        return screenSize;
    }

    /**
     * Fills the caller's Point in place with the default display's real size, which includes areas
     * such as system bars.
     */
    private static void getScreenSizeLegacy(android.app.Activity activity, Point screenSize) {
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealSize(screenSize);
    }

    /**
     * Returns the top edge of the visible display frame, or 0 when the context is not an Activity
     * or the lookup throws.
     */
    private static int getFoldableOffset(Context context) {
        try {
            if (context instanceof android.app.Activity) {
                android.app.Activity activity = (android.app.Activity) context;
                Rect windowRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
                return windowRect.top;
            }
        } catch (Exception e) {
            Log.e("ArrowManager", "Error getting foldable offset: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Returns the left edge of the visible display frame, used to turn a raw screen X into a
     * window-relative X. Returns 0 when the context is not an Activity or the lookup throws.
     */
    private static int getFoldableOffsetX(Context context) {
        try {
            if (context instanceof android.app.Activity) {
                android.app.Activity activity = (android.app.Activity) context;

                // Try to get the actual window bounds
                Rect windowRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);

                Log.d("ArrowManager", String.format("Window bounds: %s", windowRect.toString()));

                return windowRect.left;
            }
        } catch (Exception e) {
            Log.e("ArrowManager", "Error getting foldable X offset: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Convenience overload that always runs the normal, non-foldable direction logic by passing
     * false for isFoldableMode.
     */
    public static void showOptimalArrowWithRepositioning(final int clickX,
                                                         final int clickY,
                                                         final int menuLeft,
                                                         final int menuTop,
                                                         final int menuWidth,
                                                         final int menuHeight,
                                                         final ImageView arrowUp,
                                                         final ImageView arrowDown,
                                                         final boolean menuMovedUp,
                                                         final boolean menuMovedDown) {

        showOptimalArrowWithRepositioning(clickX, clickY, menuLeft, menuTop,
                menuWidth, menuHeight, arrowUp, arrowDown,
                menuMovedUp, menuMovedDown, false);
    }

    /**
     * Picks an arrow direction and shows one arrow. Foldable mode compares clickY with the menu's
     * vertical range using a 30 px tolerance. Normal mode trusts the movement flags first, then
     * falls back to the menu edge nearest the click.
     */
    public static void showOptimalArrowWithRepositioning(final int clickX,
                                                         final int clickY,
                                                         final int menuLeft,
                                                         final int menuTop,
                                                         final int menuWidth,
                                                         final int menuHeight,
                                                         final ImageView arrowUp,
                                                         final ImageView arrowDown,
                                                         final boolean menuMovedUp,
                                                         final boolean menuMovedDown,
                                                         final boolean isFoldableMode) {

        // Both arrows and any dynamic arrow are cleared first, so at most one arrow is visible
        // afterwards, even when the method returns early below.
        hideAllArrows(arrowUp, arrowDown);

        Context context = (arrowUp != null) ? arrowUp.getContext() : arrowDown.getContext();

        if (context == null) return;

        String bestArrowDirection;

        if (isFoldableMode) {
            Log.d("ArrowManager", String.format("Foldable mode calculation:"));
            Log.d("ArrowManager", String.format("  Click relative: %d,%d", clickX, clickY));
            Log.d("ArrowManager", String.format("  Menu: %d,%d (%dx%d)", menuLeft, menuTop, menuWidth, menuHeight));

            // Check if click is within menu's actual area (with small tolerance)
            int menuBottom = menuTop + menuHeight;
            // Example: menuTop 100 and height 200 give a bottom of 300. clickY 340 is beyond 330
            // and gives DOWN, clickY 60 is below 70 and gives UP, and clickY 320 falls inside the
            // tolerance band.
            Log.d("ArrowManager", String.format("  Menu Y range: %d to %d, clickY: %d", menuTop, menuBottom, clickY));

            // If click is clearly below the menu, use DOWN arrow
            if (clickY > menuBottom + 30) {
                bestArrowDirection = "down";
                Log.d("ArrowManager", String.format("  Click clearly below menu → DOWN arrow"));
            }
            // If click is clearly above the menu, use UP arrow
            else if (clickY < menuTop - 30) {
                bestArrowDirection = "up";
                Log.d("ArrowManager", String.format("  Click clearly above menu → UP arrow"));
            }
            // If click is close to menu, determine by vertical position
            else {
                // Calculate distance to menu top and bottom
                int distanceToTop = Math.abs(clickY - menuTop);
                // Both distances feed only the log message. The decision below uses the vertical
                // midpoint of the menu instead.
                int distanceToBottom = Math.abs(clickY - menuBottom);

                Log.d("ArrowManager", String.format("  Ambiguous case - Distance to top: %d, to bottom: %d", distanceToTop, distanceToBottom));

                // Use the half of the menu the click falls in
                if (clickY >= (menuTop + menuBottom) / 2) {
                    // Example: with top 100 and bottom 300 the midpoint is 200, so clickY 320 and
                    // clickY 200 give DOWN, while clickY 150 gives UP.
                    bestArrowDirection = "down";
                    Log.d("ArrowManager", String.format("  Click in lower half of menu → DOWN arrow"));
                } else {
                    bestArrowDirection = "up";
                    Log.d("ArrowManager", String.format("  Click in upper half of menu → UP arrow"));
                }
            }
        } else {
            // Normal mode - simpler logic
            if (menuMovedUp) {
                // menuMovedUp means the click lies below the menu's bottom, so the arrow goes on
                // the lower edge pointing at it; menuMovedDown is the mirror case.
                bestArrowDirection = "down";
            } else if (menuMovedDown) {
                bestArrowDirection = "up";
            } else {
                // Example: a menu at left 0, top 100, 300x200 and a click at 50,120 give top 20,
                // bottom 180, left 50 and right 250, so the nearest edge is the top and the result
                // is UP.
                int distToTop = Math.abs(clickY - menuTop);
                int distToBottom = Math.abs(clickY - (menuTop + menuHeight));
                int distToLeft = Math.abs(clickX - menuLeft);
                int distToRight = Math.abs(clickX - (menuLeft + menuWidth));

                int minDist = Math.min(Math.min(distToTop, distToBottom), Math.min(distToLeft, distToRight));

                // Ties are settled in the order top, bottom, left, right, because each later test
                // runs only when the earlier ones fail.
                if (minDist == distToTop) {
                    bestArrowDirection = "up";
                } else if (minDist == distToBottom) {
                    bestArrowDirection = "down";
                } else if (minDist == distToLeft) {
                    bestArrowDirection = "left";
                } else {
                    bestArrowDirection = "right";
                }
            }
        }

        Log.d("ArrowManager", String.format("Arrow direction determined: %s (menuMovedUp=%b, menuMovedDown=%b, isFoldable=%b)",
                bestArrowDirection, menuMovedUp, menuMovedDown, isFoldableMode));

        // Every path above assigns one of these four strings, so one arrow is always requested;
        // left and right reuse the up arrow view.
        switch (bestArrowDirection) {
            case "up":
                showArrowUp(clickX, clickY, menuLeft, menuTop, menuWidth, menuHeight, arrowUp);
                break;
            case "down":
                showArrowDown(clickX, clickY, menuLeft, menuTop, menuWidth, menuHeight, arrowDown);
                break;
            case "left":
                Log.d("ArrowManager", "Using UP arrow as fallback for LEFT direction");
                showArrowUp(clickX, clickY, menuLeft, menuTop, menuWidth, menuHeight, arrowUp);
                break;
            case "right":
                Log.d("ArrowManager", "Using UP arrow as fallback for RIGHT direction");
                showArrowUp(clickX, clickY, menuLeft, menuTop, menuWidth, menuHeight, arrowUp);
                break;
        }
    }

    /**
     * Shows the up arrow centred horizontally on the click, relative to the menu's left edge, and
     * lifts it by half its height so it straddles the menu's top edge.
     */
    private static void showArrowUp(int clickX, int clickY,
                                    int menuLeft, int menuTop,
                                    int menuWidth, int menuHeight,
                                    ImageView arrowUp) {
        if (arrowUp == null) return;

        arrowUp.setVisibility(View.VISIBLE);

        // Measures with no size limit to get the arrow's natural width. Falls back to the laid-out
        // width, then to the layout width, then to 40 px when each earlier value is not positive.
        arrowUp.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int arrowWidth = arrowUp.getMeasuredWidth();
        if (arrowWidth <= 0) arrowWidth = arrowUp.getWidth();
        if (arrowWidth <= 0) {
            ViewGroup.LayoutParams lp = arrowUp.getLayoutParams();
            arrowWidth = (lp != null && lp.width > 0) ? lp.width : 40;
        }

        int relativeClickX = clickX - menuLeft;

        // Example: clickX 250, menuLeft 100 and arrowWidth 40 give a relative X of 150 and a
        // desired left margin of 130, which puts the arrow's centre under the click.
        int desiredArrowX = relativeClickX - (arrowWidth / 2);

        Log.d("ArrowManager", String.format("Arrow DOWN - clickX=%d, menuX=%d, relativeClickX=%d, arrowWidth=%d",
                clickX, menuLeft, relativeClickX, arrowWidth));
        Log.d("ArrowManager", String.format("Arrow DOWN - desiredArrowX calculation: %d - %d = %d",
                relativeClickX, arrowWidth / 2, desiredArrowX));

        // Padding is at least 12 px and grows to a quarter of the arrow width for arrows wider
        // than 48 px.
        int safePadding = Math.max(12, arrowWidth / 4);

        int rightLimit = menuWidth - arrowWidth;
        int leftLimit = safePadding;

        int maxAllowedX = rightLimit - safePadding;
        // Example: menuWidth 300 and arrowWidth 40 give rightLimit 260 and a range of 12 to 248.
        // For a menu 60 wide, 20 - 12 = 8 is below 12, so the range becomes 4 to 16.
        if (maxAllowedX < leftLimit) {
            maxAllowedX = rightLimit - 4; // 4px safety margin
            leftLimit = 4;
        }

        // Clamps into the allowed range, and leftLimit wins when the range is inverted. A menu 40
        // wide gives a maximum of -4 and a result of 4.
        int constrainedArrowX = Math.max(leftLimit, Math.min(desiredArrowX, maxAllowedX));

        // The arrow's existing layout params must be RelativeLayout.LayoutParams, since they are
        // cast directly. New params are created only when none are set.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) arrowUp.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        params.leftMargin = constrainedArrowX;
        // getHeight is the laid-out height, so before the first layout pass it is 0 and the top
        // margin becomes 0.
        params.topMargin = -arrowUp.getHeight() / 2;

        arrowUp.setLayoutParams(params);

        Log.d("ArrowManager", String.format("Arrow UP - clickX=%d, menuX=%d, menuWidth=%d",
                clickX, menuLeft, menuWidth));
        Log.d("ArrowManager", String.format("Arrow UP - relativeClickX=%d, arrowWidth=%d",
                relativeClickX, arrowWidth));
        Log.d("ArrowManager", String.format("Arrow UP - desired=%d, constrained=%d (min=%d, max=%d, padding=%d)",
                desiredArrowX, constrainedArrowX, leftLimit, maxAllowedX, safePadding));
        Log.d("ArrowManager", String.format("Arrow UP shown at: leftMargin=%d, topMargin=%d",
                params.leftMargin, params.topMargin));
    }

    /**
     * Shows the down arrow using the same width fallback and horizontal clamping as showArrowUp.
     * It places the arrow vertically so its centre sits on the menu's bottom edge.
     */
    private static void showArrowDown(int clickX, int clickY,
                                      int menuLeft, int menuTop,
                                      int menuWidth, int menuHeight,
                                      ImageView arrowDown) {
        if (arrowDown == null) return;

        arrowDown.setVisibility(View.VISIBLE);

        arrowDown.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int arrowWidth = arrowDown.getMeasuredWidth();
        if (arrowWidth <= 0) arrowWidth = arrowDown.getWidth();
        if (arrowWidth <= 0) {
            ViewGroup.LayoutParams lp = arrowDown.getLayoutParams();
            arrowWidth = (lp != null && lp.width > 0) ? lp.width : 40;
        }

        int relativeClickX = clickX - menuLeft;

        int desiredArrowX = relativeClickX - (arrowWidth / 2);

        int safePadding = Math.max(12, arrowWidth / 4);

        int rightLimit = menuWidth - arrowWidth;
        int leftLimit = safePadding;

        int maxAllowedX = rightLimit - safePadding;
        if (maxAllowedX < leftLimit) {
            maxAllowedX = rightLimit - 4; // 4px safety margin
            leftLimit = 4;
        }

        int constrainedArrowX = Math.max(leftLimit, Math.min(desiredArrowX, maxAllowedX));

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) arrowDown.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        params.leftMargin = constrainedArrowX;

        int arrowHeight = arrowDown.getHeight();

        // Example: menuHeight 300 and a laid-out arrow height of 24 give a top margin of 288, half
        // the arrow above the bottom edge and half below it.
        params.topMargin = menuHeight - arrowHeight / 2;
        // Anchors the margin to the parent's top, so the menu height measures down from the top of
        // the container.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        arrowDown.setLayoutParams(params);

        Log.d("ArrowManager", String.format("Arrow DOWN - clickX=%d, menuX=%d, menuWidth=%d",
                clickX, menuLeft, menuWidth));
        Log.d("ArrowManager", String.format("Arrow DOWN - relativeClickX=%d, arrowWidth=%d",
                relativeClickX, arrowWidth));
        Log.d("ArrowManager", String.format("Arrow DOWN - desired=%d, constrained=%d (min=%d, max=%d, padding=%d)",
                desiredArrowX, constrainedArrowX, leftLimit, maxAllowedX, safePadding));
        Log.d("ArrowManager", String.format("Arrow DOWN shown at: leftMargin=%d, topMargin=%d",
                params.leftMargin, params.topMargin));
    }

    /**
     * Adds a fresh left-pointing arrow just outside the menu's left side, at the click's height.
     * It depends on findMenuContainer returning a container and on a drawable named arrow_left
     * existing.
     */
    private static void showArrowLeft(int clickX, int clickY,
                                      int menuLeft, int menuTop,
                                      int menuWidth, int menuHeight,
                                      Context context) {

        ViewGroup menuContainer = findMenuContainer(context);
        if (menuContainer != null) {
            removeDynamicArrow(menuContainer);

            ImageView dynamicArrow = createArrowView(context, "left");
            if (dynamicArrow != null) {
                int arrowX = -10;
                // The Y value is clamped to between 0 and menuHeight - 20. Example: clickY 500,
                // menuTop 400 and menuHeight 200 give min(90, 180), so 90.
                int arrowY = Math.max(0, Math.min(clickY - menuTop - 10, menuHeight - 20));

                ViewGroup.LayoutParams params = createArrowLayoutParams(menuContainer, arrowX, arrowY);
                if (params != null) {
                    dynamicArrow.setLayoutParams(params);
                    dynamicArrow.setTag(DYNAMIC_ARROW_TAG);
                    menuContainer.addView(dynamicArrow);

                    Log.d("ArrowManager", String.format("Arrow LEFT created at position: x=%d, y=%d", arrowX, arrowY));
                }
            }
        }
    }

    /**
     * Mirror of showArrowLeft: the arrow sits 10 px inside the menu's right edge, with the same
     * clamped vertical position.
     */
    private static void showArrowRight(int clickX, int clickY,
                                       int menuLeft, int menuTop,
                                       int menuWidth, int menuHeight,
                                       Context context) {

        ViewGroup menuContainer = findMenuContainer(context);
        if (menuContainer != null) {
            removeDynamicArrow(menuContainer);

            ImageView dynamicArrow = createArrowView(context, "right");
            if (dynamicArrow != null) {
                int arrowY = Math.max(0, Math.min(clickY - menuTop - 10, menuHeight - 20));
                int arrowX = menuWidth - 10;

                ViewGroup.LayoutParams params = createArrowLayoutParams(menuContainer, arrowX, arrowY);
                if (params != null) {
                    dynamicArrow.setLayoutParams(params);
                    dynamicArrow.setTag(DYNAMIC_ARROW_TAG);
                    menuContainer.addView(dynamicArrow);

                    Log.d("ArrowManager", String.format("Arrow RIGHT created at position: x=%d, y=%d", arrowX, arrowY));
                }
            }
        }
    }

    /**
     * Builds an ImageView from a drawable looked up by name and sizes it square from the dp
     * constant. Returns null when no drawable is found or any step throws.
     */
    private static ImageView createArrowView(Context context, String direction) {
        try {
            ImageView arrowView = new ImageView(context);

            int drawableId = getArrowResourceId(direction, context);
            if (drawableId == 0) return null;

            arrowView.setImageResource(drawableId);

            // Example: 20 dp at density 2.75 gives 55.0, cast to 55 px. The cast truncates, so
            // 2.625 would give 52.5 and then 52.
            int sizePx = (int) (DEFAULT_ARROW_SIZE_DP * context.getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(sizePx, sizePx);
            arrowView.setLayoutParams(layoutParams);

            return arrowView;
        } catch (Exception e) {
            Log.e("ArrowManager", "Error creating arrow view: " + e.getMessage());
            return null;
        }
    }

    /**
     * Maps only "left" and "right" to drawable names; any other direction returns 0 without a
     * lookup.
     */
    private static int getArrowResourceId(String direction, Context context) {
        try {
            String resourceName;
            switch (direction) {
                case "left":
                    resourceName = "arrow_left";
                    break;
                case "right":
                    resourceName = "arrow_right";
                    break;
                default:
                    return 0;
            }
            // getIdentifier resolves the name in this app's package and returns 0 when no such
            // drawable exists, which createArrowView treats as failure.
            return context.getResources().getIdentifier(
                    resourceName, "drawable", context.getPackageName());
        } catch (Exception e) {
            Log.e("ArrowManager", "Error getting arrow resource: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Builds margin-based params for RelativeLayout or FrameLayout containers only, and returns
     * null for any other container type so the caller adds no arrow.
     */
    private static ViewGroup.LayoutParams createArrowLayoutParams(ViewGroup container,
                                                                  int x, int y) {
        try {
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.leftMargin = x;
                params.topMargin = y;
                return params;
            } else if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.leftMargin = x;
                params.topMargin = y;
                return params;
            }
            return null;
        } catch (Exception e) {
            Log.e("ArrowManager", "Error creating layout params: " + e.getMessage());
            return null;
        }
    }

    /**
     * Removes only the first view carrying the dynamic tag. Any failure is logged rather than
     * thrown, so hiding arrows never aborts the caller.
     */
    private static void removeDynamicArrow(ViewGroup container) {
        try {
            View existingArrow = container.findViewWithTag(DYNAMIC_ARROW_TAG);
            if (existingArrow != null) {
                container.removeView(existingArrow);
            }
        } catch (Exception e) {
            Log.e("ArrowManager", "Error removing dynamic arrow: " + e.getMessage());
        }
    }

    /**
     * Hides both fixed arrows with GONE, so they take up no layout space, then clears any dynamic
     * arrow. The whole step is wrapped so that errors are only logged.
     */
    private static void hideAllArrows(ImageView arrowUp, ImageView arrowDown) {
        try {
            if (arrowUp != null) {
                arrowUp.setVisibility(View.GONE);
            }
            if (arrowDown != null) {
                arrowDown.setVisibility(View.GONE);
            }

            // Unlike the public entry points, this lookup tolerates both arrows being null and
            // then skips the container search.
            Context context = (arrowUp != null) ? arrowUp.getContext() :
                    (arrowDown != null) ? arrowDown.getContext() : null;

            if (context != null) {
                ViewGroup menuContainer = findMenuContainer(context);
                if (menuContainer != null) {
                    removeDynamicArrow(menuContainer);
                }
            }
        } catch (Exception e) {
            Log.e("ArrowManager", "Error hiding arrows: " + e.getMessage());
        }
    }

    /**
     * Its result decides both whether dynamic arrows are shown and whether hideAllArrows removes
     * any.
     */
    private static ViewGroup findMenuContainer(Context context) {
        // No menu container is located, so dynamic arrows are never added
        return null;
    }
}
