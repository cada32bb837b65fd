/*
 * Positions and shows the owning QuickAction's popup window next to an anchor view. The four
 * public show methods all go through showInternal, each with a mode string. showInternal first
 * detects multi-window and split layouts, then picks window or screen coordinates for the anchor
 * and builds an anchor rect for the mode. It measures the content, computes an x and y kept inside
 * the usable width and height (shrinking the scroller's layout height when the menu does not fit),
 * has QuickActionArrowManager place the arrow, shows quickAction.mWindow and posts a
 * scroll-indicator refresh. The indicator views and flags held here are shared with
 * QuickActionScrollManager through the setters and the posted refresh.
 */
package PridaVik.ContextMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.ScrollView;

import shared.Modul;

public class QuickActionDisplayHelper {
    /**
     * Owner whose preShow, setBaseView, setDidAction, setRootWidth and mWindow are used during
     * every show.
     */
    private QuickAction quickAction;
    /**
     * The indicator views are filled in through the setters, and the runnable posted by
     * showInternal reads them when it runs, not when show is called.
     */
    private ImageView mScrollIndicatorUp;
    private ImageView mScrollIndicatorDown;
    /**
     * Passed to QuickActionScrollManager on every refresh, both from setKeepScrollArrowsVisible
     * and from the update posted after showing.
     */
    private boolean mKeepScrollArrowsVisible = true;
    private int mScrollArrowsAlignment = 5;

    public QuickActionDisplayHelper(QuickAction quickAction) {
        this.quickAction = quickAction;
    }

    // ===== SHOW METHODS =====

    /**
     * Shows QuickAction above the anchor view
     */
    public void showOnTheTopOf(View anchorView, View scrollPreview, ScrollView scroller,
                               ImageView arrowUp, ImageView arrowDown, int rootWidth, int rootHeight) {
        // The mode string must match a case label in calculateAnchorRect exactly; any other string
        // falls to the default branch that uses the whole anchor bounds.
        showInternal(anchorView, scrollPreview, scroller, arrowUp, arrowDown, rootWidth, rootHeight, "showOnTheTopOf");
    }

    /**
     * Shows QuickAction below the anchor view
     */
    public void showOnTheButtomOf(View anchorView, View scrollPreview, ScrollView scroller,
                                  ImageView arrowUp, ImageView arrowDown, int rootWidth, int rootHeight) {
        showInternal(anchorView, scrollPreview, scroller, arrowUp, arrowDown, rootWidth, rootHeight, "showOnTheButtomOf");
    }

    /**
     * Shows QuickAction in the center of the anchor view
     */
    public void showInCenterOf(View anchorView, View scrollPreview, ScrollView scroller,
                               ImageView arrowUp, ImageView arrowDown, int rootWidth, int rootHeight) {
        showInternal(anchorView, scrollPreview, scroller, arrowUp, arrowDown, rootWidth, rootHeight, "showInCenterOf");
    }

    /**
     * Shows QuickAction at optimal position relative to anchor view
     */
    public void show(View anchorView, View scrollPreview, ScrollView scroller,
                     ImageView arrowUp, ImageView arrowDown, int rootWidth, int rootHeight) {
        // "show" has no case of its own in calculateAnchorRect, so the anchor rect is the full
        // anchor bounds and the Y logic chooses above or below by available space.
        showInternal(anchorView, scrollPreview, scroller, arrowUp, arrowDown, rootWidth, rootHeight, "show");
    }

    /**
     * Internal method that handles all show operations
     */
    private void showInternal(View anchorView, View scrollPreview, ScrollView scroller,
                              ImageView arrowUp, ImageView arrowDown, int rootWidth, int rootHeight,
                              String method) {
        // These run before any measuring: the owner is prepared, records this anchor as its base
        // view, and has its did-action flag cleared for this showing.
        quickAction.preShow();
        quickAction.setBaseView(anchorView);
        quickAction.setDidAction(false);

        int[] location = new int[2];
        boolean isMultiWindow = false;
        boolean isFoldable = false;

        // Multi-window mode is reported only on API N and later and only for Activity contexts;
        // everywhere else it counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode(anchorView.getContext())) {
            isMultiWindow = true;
        }

        // A split or foldable layout is detected by comparing the visible window frame with the
        // full display size; see isFoldableMode.
        isFoldable = isFoldableMode(anchorView);

        Log.d("QuickAction", method + " - isMultiWindow: " + isMultiWindow + ", isFoldable: " + isFoldable);

        // When the window does not span the display, coordinates are taken relative to the window,
        // in the same frame as the window-sized bounds used for clamping; otherwise they are
        // screen coordinates.
        if (isMultiWindow || isFoldable) {
            anchorView.getLocationInWindow(location);
            Log.d("QuickAction", "Using getLocationInWindow for multi-window/foldable");
        } else {
            anchorView.getLocationOnScreen(location);
            Log.d("QuickAction", "Using getLocationOnScreen for normal mode");
        }

        // The arrow target is the anchor's centre. For example, an anchor at (1200, 800) sized
        // 100x40 gives a target of (1250, 820).
        int originalClickX, originalClickY;
        // In split layouts the arrow target comes from screen coordinates even though the menu
        // position uses window coordinates, so the arrow manager gets both.
        if (isFoldable) {
            // Use absolute screen coordinates for arrow targeting on foldable
            int[] screenLocation = new int[2];
            anchorView.getLocationOnScreen(screenLocation);
            originalClickX = screenLocation[0] + anchorView.getWidth() / 2;
            originalClickY = screenLocation[1] + anchorView.getHeight() / 2;
            Log.d("QuickAction", "Foldable mode - using screen coordinates for arrow: " + originalClickX + "," + originalClickY);
        } else {
            originalClickX = location[0] + anchorView.getWidth() / 2;
            originalClickY = location[1] + anchorView.getHeight() / 2;
        }

        Log.d("QuickAction", "Original click/anchor center: " + originalClickX + "," + originalClickY);
        Log.d("QuickAction", "Original location from getLocation: " + location[0] + "," + location[1]);

        // Only the menu location is clamped into the visible frame; originalClickX/Y stay
        // unclamped so the arrow still points at the real anchor.
        if (isFoldable) {
            location = adjustCoordinatesForFoldable(anchorView, location);
            Log.d("QuickAction", "Applied foldable coordinates adjustment");
            Log.d("QuickAction", "Adjusted location for menu: " + location[0] + "," + location[1]);
        }

        // The bounds are only read below when the layout is multi-window or split.
        Rect availableScreen = getAvailableScreenBounds(anchorView);
        Rect anchorRect = calculateAnchorRect(method, location, anchorView);

        // Measure root view
        scrollPreview.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The Y calculation and the arrow placement use this measured height, not the rootHeight
        // argument.
        int rootHeight_measured = scrollPreview.getMeasuredHeight();

        // A rootWidth of 0 means no width was supplied: the measured width is used and also stored
        // on the QuickAction.
        if (rootWidth == 0) {
            rootWidth = scrollPreview.getMeasuredWidth();
            quickAction.setRootWidth(rootWidth);
        }

        // Get screen dimensions
        int screenWidth, screenHeight;
        // Split and multi-window layouts use the bounds from getAvailableScreenBounds. Full-screen
        // mode uses the current window metrics, or the real display size on older releases.
        if (isMultiWindow || isFoldable) {
            screenWidth = availableScreen.width();
            screenHeight = availableScreen.height();
        } else {
            Point screenSize = getScreenDimensions(anchorView);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        }

        // Calculate final position
        int xPos = calculateXPosition(anchorRect, rootWidth, screenWidth, isFoldable, location);
        int yPos = calculateYPosition(anchorRect, rootHeight_measured, screenHeight, scroller, isFoldable, anchorView);

        if (isFoldable) {
            Log.d("QuickAction", "Converting arrow coordinates for foldable mode");
            Log.d("QuickAction", "Menu position: " + xPos + "," + yPos);
            Log.d("QuickAction", "Original arrow target: " + originalClickX + "," + originalClickY);
            // Receives both the true screen-space anchor centre and the centre of the clamped
            // window-space location, so it can relate the arrow target to the menu's frame.
            QuickActionArrowManager.showOptimalArrowWithTrueOriginalCoords(originalClickX, originalClickY,
                    location[0] + anchorView.getWidth() / 2, location[1] + anchorView.getHeight() / 2,
                    xPos, yPos, rootWidth, rootHeight_measured, arrowUp, arrowDown);
        } else {
            QuickActionArrowManager.showOptimalArrow(originalClickX, originalClickY, xPos, yPos, rootWidth, rootHeight_measured, arrowUp, arrowDown);
        }
        Log.d("QuickAction", "Final menu position: " + xPos + "," + yPos);
        Log.d("QuickAction", "Arrow pointing to original click: " + originalClickX + "," + originalClickY);

        // Show the window
        quickAction.mWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);

        // Update scroll indicators after layout is complete
        scrollPreview.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the popup has been laid out; it uses the indicator views
                // and the keep-visible flag as they are when it runs.
                QuickActionScrollManager.updateScrollIndicators(scroller, mScrollIndicatorUp, mScrollIndicatorDown, mKeepScrollArrowsVisible);
            }
        });
    }

    // ===== HELPER METHODS =====

    /**
     * Checks if activity is in multi-window mode (Android N+)
     */
    private boolean isInMultiWindowMode(Context context) {
        // A context that is not an Activity, such as a wrapped context, makes this return false
        // even when the app is in split screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof Activity) {
            return ((Activity) context).isInMultiWindowMode();
        }
        return false;
    }

    /**
     * Heuristic split detection. With a real display of 2000x2200 and a visible frame of left
     * 1000, top 0, width 1000, the width ratio is 0.5 and the left offset exceeds 50, giving true.
     * The same frame at left 0 gives false. A frame with top 80 and height ratio 0.96 is also
     * false, so a status-bar offset alone does not trigger it.
     */
    private boolean isFoldableMode(View anchorView) {
        boolean isFoldable = false;

        // A null anchor is reported as not split.
        if (anchorView != null) {
            Rect windowBounds = new Rect();
            anchorView.getRootView().getWindowVisibleDisplayFrame(windowBounds);

            Context context = anchorView.getContext();

            Point screenSize = getRealScreenDimensions(anchorView);

            // Foldable detection
            float widthRatio = (float) windowBounds.width() / screenSize.x;
            boolean isLeftSide = widthRatio < 0.7f && windowBounds.left > 50;

            float heightRatio = (float) windowBounds.height() / screenSize.y;
            boolean isBottomHalf = heightRatio < 0.7f && windowBounds.top > 100;

            isFoldable = isLeftSide || isBottomHalf;

            Log.d("QuickAction","Foldable detection - Window bounds: " + windowBounds.toString());
            Log.d("QuickAction","Foldable detection - REAL Screen size: " + screenSize.x + "x" + screenSize.y);
            Log.d("QuickAction","Foldable detection - Width ratio: " + widthRatio + ", Height ratio: " + heightRatio);
            Log.d("QuickAction","Foldable detection - Left offset: " + windowBounds.left + ", Top offset: " + windowBounds.top);
            Log.d("QuickAction","Foldable detection - Classic foldable: " + isLeftSide + ", Bottom half: " + isBottomHalf);
            Log.d("QuickAction","Foldable detection result: " + isFoldable + " (width ratio: " + widthRatio + ", left offset: " + windowBounds.left + ")");
        }

        return isFoldable;
    }

    /**
     * Resolves the full display size, not the window size: the Activity's WindowManager first,
     * then the system service, then a fixed fallback size.
     */
    private Point getRealScreenDimensions(View anchorView) {
        if (anchorView != null && anchorView.getContext() instanceof Activity) {
            Activity activity = (Activity) anchorView.getContext();
            WindowManager windowManager = activity.getWindowManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return getRealScreenDimensionsModern(windowManager);
            } else {
                return getRealScreenDimensionsLegacy(windowManager);
            }
        }

        if (anchorView != null && anchorView.getContext() != null) {
            WindowManager windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return getRealScreenDimensionsModern(windowManager);
                } else {
                    return getRealScreenDimensionsLegacy(windowManager);
                }
            }
        }

        Log.d("QuickAction", "getRealScreenDimensions (ultimate fallback): 2076x2152");
        return new Point(2076, 2152);
    }

    private Point getRealScreenDimensionsModern(WindowManager windowManager) {
        // Maximum window metrics give the largest bounds a window could take, so they stay at
        // display size while the app is split and the ratios above can drop below 0.7.
        WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
        Rect bounds = windowMetrics.getBounds();
        Point realSize = new Point(bounds.width(), bounds.height());
        Log.d("QuickAction", "getRealScreenDimensions (modern): " + realSize.x + "x" + realSize.y);
        return realSize;
    }

    @SuppressWarnings("deprecation")
    private Point getRealScreenDimensionsLegacy(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics returns the full display size without subtracting system decoration,
        // matching the modern path's display-wide meaning.
        display.getRealMetrics(displayMetrics);
        realSize.x = displayMetrics.widthPixels;
        realSize.y = displayMetrics.heightPixels;
        Log.d("QuickAction", "getRealScreenDimensions (legacy real): " + realSize.x + "x" + realSize.y);
        return realSize;
    }

    /**
     * Adjusts coordinates for foldable devices
     */
    private int[] adjustCoordinatesForFoldable(View anchorView, int[] originalLocation) {
        // Returns the input array unchanged when no split layout is detected.
        if (!isFoldableMode(anchorView)) {
            Log.d("QuickAction", "Not in foldable mode, no coordinate adjustment needed");
            return originalLocation;
        }

        Log.d("QuickAction", "Adjusting coordinates for foldable mode");
        Log.d("QuickAction", "Original location: " + originalLocation[0] + "," + originalLocation[1]);

        Rect windowBounds = new Rect();
        // Only the width and height of this frame are used below, so the clamping treats the frame
        // as starting at 0,0 in window coordinates.
        anchorView.getRootView().getWindowVisibleDisplayFrame(windowBounds);

        Log.d("QuickAction", "DEBUG - Anchor width: " + anchorView.getWidth() + ", height: " + anchorView.getHeight());
        int[] screenLocation = new int[2];
        anchorView.getLocationOnScreen(screenLocation);

        Log.d("QuickAction", "DEBUG - getLocationOnScreen: " + screenLocation[0] + "," + screenLocation[1]);
        Log.d("QuickAction", "DEBUG - getLocationInWindow: " + originalLocation[0] + "," + originalLocation[1]);
        Log.d("QuickAction", "DEBUG - Difference: " + (screenLocation[0] - originalLocation[0]) + "," + (screenLocation[1] - originalLocation[1]));


        // Adjust coordinates to stay within visible bounds
        int adjustedX = originalLocation[0];
        int adjustedY = originalLocation[1];

        Log.d("QuickAction", "Window bounds for adjustment: " + windowBounds.toString());

        // X coordinate adjustment
        if (originalLocation[0] < 0) {
            adjustedX = 10;
            Log.d("QuickAction", "Adjusted X from negative to: " + adjustedX);
        } else if (originalLocation[0] > windowBounds.width() - anchorView.getWidth()) {
            adjustedX = windowBounds.width() - anchorView.getWidth() - 10;
            Log.d("QuickAction", "Adjusted X too far right to: " + adjustedX);
        }

        // Y coordinate adjustment
        if (originalLocation[1] < 0) {
            adjustedY = 10;
            Log.d("QuickAction", "Adjusted Y too far up to: " + adjustedY);
        } else if (originalLocation[1] > windowBounds.height() - anchorView.getHeight()) {
            adjustedY = windowBounds.height() - anchorView.getHeight() - 10;
            Log.d("QuickAction", "Adjusted Y too far down to: " + adjustedY);
        }

        Log.d("QuickAction", "Final adjusted location: " + adjustedX + "," + adjustedY);
        // A new array is returned; the caller's array is not modified.
        return new int[]{adjustedX, adjustedY};
    }

    /**
     * Gets available screen bounds for current window mode
     */
    private Rect getAvailableScreenBounds(View anchorView) {
        // In multi-window mode this is the visible display frame, which may have non-zero left and
        // top offsets; otherwise it is a rect at the origin sized to the current window.
        Rect availableScreen = new Rect();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode(anchorView.getContext())) {
            anchorView.getRootView().getWindowVisibleDisplayFrame(availableScreen);
            Log.d("QuickAction", "Multi-window bounds: " + availableScreen.toString());
        } else {
            Point screenSize = getScreenDimensions(anchorView);
            availableScreen.set(0, 0, screenSize.x, screenSize.y);
        }

        return availableScreen;
    }

    /**
     * Gets actual screen dimensions compatible with all Android versions
     */
    private Point getScreenDimensions(View anchorView) {
        if (anchorView != null && anchorView.getContext() instanceof Activity) {
            Activity activity = (Activity) anchorView.getContext();
            WindowManager windowManager = activity.getWindowManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+ (API 30+)
                return getScreenDimensionsModern(windowManager);
            } else {
                // Android 10 and below
                return getScreenDimensionsLegacy(windowManager);
            }
        }

        // Fallback when the context is not an Activity
        if (anchorView != null && anchorView.getContext() != null) {
            WindowManager windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return getScreenDimensionsModern(windowManager);
                } else {
                    return getScreenDimensionsLegacy(windowManager);
                }
            }
        }

        // Ultimate fallback
        Log.d("QuickAction", "getScreenDimensions (ultimate fallback): 1080x1920");
        return new Point(1080, 1920);
    }

    /**
     * Modern method for Android 11+ (API 30+)
     */
    private Point getScreenDimensionsModern(WindowManager windowManager) {
        // The current window bounds include the areas under the system bars, so the size is not
        // reduced by insets.
        WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
        Rect bounds = windowMetrics.getBounds();
        Point realSize = new Point(bounds.width(), bounds.height());
        Log.d("QuickAction", "getScreenDimensions (modern): " + realSize.x + "x" + realSize.y);
        return realSize;
    }

    /**
     * Legacy method for Android 10 and below
     */
    @SuppressWarnings("deprecation")
    private Point getScreenDimensionsLegacy(WindowManager windowManager) {
        // getRealMetrics reports the whole display, so on releases before API 30 this value does
        // not shrink in split screen.
        Display display = getDisplayLegacy(windowManager);
        Point realSize = new Point();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getRealMetricsLegacy(display, displayMetrics);
        realSize.x = displayMetrics.widthPixels;
        realSize.y = displayMetrics.heightPixels;
        Log.d("QuickAction", "getScreenDimensions (legacy real): " + realSize.x + "x" + realSize.y);
        return realSize;
    }

    @SuppressWarnings("deprecation")
    private Display getDisplayLegacy(WindowManager windowManager) {
        return windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    private void getRealMetricsLegacy(Display display, DisplayMetrics displayMetrics) {
        display.getRealMetrics(displayMetrics);
    }

    @SuppressWarnings("deprecation")
    private void getSizeLegacy(Display display, Point realSize) {
        display.getSize(realSize);
    }

    /**
     * Calculates anchor rectangle based on position type
     */
    private Rect calculateAnchorRect(String method, int[] location, View anchorView) {
        // Example with location (100, 500) and an anchor of 200x60. Top mode gives (195, 500, 205,
        // 510). Bottom mode gives left 200, top 550, bottom 560 and a right edge extended by
        // Modul.PXtoDP(25). Centre mode gives top 530 and bottom 532. The default gives (100, 500,
        // 300, 560).
        Rect anchorRect;

        switch (method) {
            case "showOnTheTopOf":
                // The vertical position starts at the anchor's top edge. The
                // rect is 10 px wide, centred on the anchor's horizontal centre.
                anchorRect = new Rect(
                        location[0] + anchorView.getWidth() / 2 - 5,
                        location[1],
                        location[0] + anchorView.getWidth() / 2 + 5,
                        location[1] + 10
                );
                break;
            case "showOnTheButtomOf":
                anchorRect = new Rect(
                        location[0] + anchorView.getWidth() / 2,
                        location[1] + anchorView.getHeight() - 10,
                        location[0] + anchorView.getWidth() / 2 + (int) Modul.PXtoDP(25),
                        location[1] + anchorView.getHeight()
                );
                break;
            case "showInCenterOf":
                anchorRect = new Rect(
                        location[0] + anchorView.getWidth() / 2,
                        location[1] + anchorView.getHeight() / 2,
                        location[0] + anchorView.getWidth() / 2 + (int) Modul.PXtoDP(25),
                        location[1] + anchorView.getHeight() / 2 + 2
                );
                break;
            default:
                anchorRect = new Rect(
                        location[0],
                        location[1],
                        location[0] + anchorView.getWidth(),
                        location[1] + anchorView.getHeight()
                );
                break;
        }
        return anchorRect;
    }

    /**
     * Split layouts centre the menu on the rect and keep a 10 px margin. With screenWidth 1000,
     * rootWidth 400 and centreX 900, menuX is 700; 700 + 400 exceeds 990, so xPos becomes 590.
     */
    private int calculateXPosition(Rect anchorRect, int rootWidth, int screenWidth, boolean isFoldable, int[] originalLocation) {
        int xPos;

        if (isFoldable) {
            // Use the anchor rect's horizontal centre as the click X position
            int originalClickX = anchorRect.centerX();

            // Center the menu horizontally on the original click
            int menuX = originalClickX - rootWidth / 2;

            // Ensure menu stays within screen bounds
            if (menuX < 10) {
                xPos = 10;
            } else if (menuX + rootWidth > screenWidth - 10) {
                xPos = screenWidth - rootWidth - 10;
            } else {
                xPos = menuX;
            }

            Log.d("QuickAction", "Foldable X calculation - originalClickX: " + originalClickX + ", centered menuX: " + menuX + ", final xPos: " + xPos);
        } else {
            // Normal mode - center menu on click
            int centeredX = anchorRect.left + (anchorRect.right - anchorRect.left) / 2 - rootWidth / 2;

            if (centeredX >= 0 && centeredX + rootWidth <= screenWidth) {
                xPos = centeredX;
                Log.d("QuickAction", "Normal mode - centered menu on click at xPos: " + xPos);
            } else {
                // Fallback positioning
                if (anchorRect.left + rootWidth > screenWidth) {
                    xPos = Math.max(0, anchorRect.left - (rootWidth - (anchorRect.right - anchorRect.left)));
                } else {
                    xPos = anchorRect.left;
                }

                // A final right-edge clamp; if the menu is wider than the screen this can go
                // negative.
                if (xPos + rootWidth > screenWidth) {
                    xPos = screenWidth - rootWidth;
                }
                Log.d("QuickAction", "Normal mode - fallback positioning at xPos: " + xPos);
            }
        }

        return xPos;
    }

    /**
     * Calculates Y position with proper bounds checking
     */
    private int calculateYPosition(Rect anchorRect, int rootHeight, int screenHeight, ScrollView scroller, boolean isFoldable, View anchorView) {
        int yPos;
        int spaceBelow = screenHeight - anchorRect.bottom;
        int spaceAbove = anchorRect.top;

        if (isFoldable) {
            // Enhanced foldable positioning with bottom-of-screen detection
            spaceBelow = screenHeight - anchorRect.bottom;
            spaceAbove = anchorRect.top;

            Log.d("QuickAction", "Foldable Y calculation - spaceBelow: " + spaceBelow + ", spaceAbove: " + spaceAbove + ", rootHeight: " + rootHeight);

            // Check if click is in bottom 40% of screen
            int clickYRelativeToScreen = (anchorRect.top * 100) / screenHeight;

            Log.d("QuickAction", "Click relative position in screen: " + clickYRelativeToScreen + "%");

            // Above is taken when the whole menu fits there. Otherwise the height is
            // reduced to the space above.
            if (clickYRelativeToScreen > 60) { // Bottom 40% of screen
                // Click is in bottom 40% - prefer above
                if (spaceAbove >= rootHeight) { // Full menu height fits above
                    yPos = anchorRect.top - rootHeight;
                    Log.d("QuickAction", "Foldable Y - click in bottom 40%, positioning above at: " + yPos);
                } else {
                    // Even when we can't fit completely above, still prefer top by adjusting height
                    yPos = 15; // Small margin from top
                    int newHeight = spaceAbove - 30; // Leave some margin
                    ViewGroup.LayoutParams params = scroller.getLayoutParams();
                    params.height = newHeight;
                    Log.d("QuickAction", "Foldable Y - click in bottom 40%, not enough space above, adjusted height: " + newHeight);
                }
            } else if (spaceBelow >= rootHeight * 0.6f) {
                // Position below click
                yPos = anchorRect.bottom;
                Log.d("QuickAction", "Foldable Y - positioning below click at: " + yPos);
                // Adjust height only if necessary
                if (rootHeight > spaceBelow) {
                    ViewGroup.LayoutParams params = scroller.getLayoutParams();
                    int newHeight = spaceBelow - 20; // Keep margin
                    params.height = newHeight;
                    Log.d("QuickAction", "Foldable Y - adjusted scroller height to: " + newHeight);
                }
            } else if (spaceAbove >= rootHeight * 0.6f) {
                // Position above click
                if (rootHeight > spaceAbove) {
                    // Adjust height for above positioning
                    ViewGroup.LayoutParams params = scroller.getLayoutParams();
                    int newHeight = spaceAbove - 30;
                    params.height = newHeight;
                    yPos = 15;
                    Log.d("QuickAction", "Foldable Y - positioning above with adjusted height: " + newHeight);
                } else {
                    yPos = anchorRect.top - rootHeight;
                    Log.d("QuickAction", "Foldable Y - positioning above click at: " + yPos);
                }
            } else {
                // Not enough space either way - center vertically
                yPos = Math.max(15, (screenHeight - rootHeight) / 2);
                Log.d("QuickAction", "Foldable Y - extreme case, centering at: " + yPos);

                // Adjust height if still too big
                if (yPos + rootHeight > screenHeight - 15) {
                    ViewGroup.LayoutParams params = scroller.getLayoutParams();
                    int newHeight = screenHeight - yPos - 30;
                    params.height = newHeight;
                    Log.d("QuickAction", "Foldable Y - extreme case, adjusted height: " + newHeight);
                }
            }
        } else {
            // Normal positioning logic
            boolean showArrow = (anchorRect.top > spaceBelow);

            if (showArrow) {
                // Too tall for the space above: the scroller height becomes the rect's top minus
                // the rect's height and the menu is pinned at 15. For example, top 1500, bottom
                // 1560 and rootHeight 1800 give a height of 1440.
                if (rootHeight > anchorRect.top) {
                    ViewGroup.LayoutParams params = scroller.getLayoutParams();
                    params.height = anchorRect.top - (anchorRect.bottom - anchorRect.top);
                    yPos = 15;
                } else {
                    yPos = anchorRect.top - rootHeight;
                }
            } else {
                yPos = anchorRect.bottom;
                // Below, the scroller is limited to exactly the space between the rect's bottom
                // and the screen bottom, with no margin.
                if (rootHeight > spaceBelow) {
                    ViewGroup.LayoutParams params = scroller.getLayoutParams();
                    params.height = spaceBelow;
                }
            }
        }

        return yPos;
    }

    // ===== SCROLL BEHAVIOR MANAGEMENT =====

    public void setupScrollIndicators(ScrollView scroller, int scrollBehavior, boolean specificMode) {
        // Passes this helper itself together with the scroller, so the scroll manager receives the
        // helper rather than only the indicator views.
        QuickActionScrollManager.setupScrollIndicators(this, scroller, scrollBehavior, specificMode);
    }

    public void setKeepScrollArrowsVisible(boolean keep) {
        // The flag is stored for the refresh posted by later shows and is also applied to the
        // current indicator views right away.
        mKeepScrollArrowsVisible = keep;
        QuickActionScrollManager.updateScrollBehavior(mScrollIndicatorUp, mScrollIndicatorDown, keep);
    }

    public void setScrollArrowsAlignment(int alignment) {
        // Stored and applied at once to whichever indicator views are set at this moment.
        mScrollArrowsAlignment = alignment;
        QuickActionScrollManager.updateScrollAlignment(mScrollIndicatorUp, mScrollIndicatorDown, alignment);
    }

    // ===== GETTERS/SETTERS =====

    public ImageView getScrollIndicatorUp() { return mScrollIndicatorUp; }
    public ImageView getScrollIndicatorDown() { return mScrollIndicatorDown; }
    /**
     * The runnable posted by showInternal reads these fields when it runs, so the views set at
     * that moment are the ones it updates.
     */
    public void setScrollIndicatorUp(ImageView indicator) { mScrollIndicatorUp = indicator; }
    public void setScrollIndicatorDown(ImageView indicator) { mScrollIndicatorDown = indicator; }
}
