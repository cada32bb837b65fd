/*
 * Wraps a menu's ScrollView in a FrameLayout and lays two clickable triangle arrows over its top
 * and bottom edges, then keeps their visibility in step with the scroll position.
 * setupScrollIndicators is the entry point: it builds both arrows, hands them to the
 * QuickActionDisplayHelper, puts the wrapper in the ScrollView's old slot in its parent, places
 * the arrows by the given horizontal gravity and registers view-tree listeners. Those listeners
 * call updateScrollIndicators on every scroll and layout pass, which shows or hides the arrows.
 * updateScrollAlignment can later move arrows that already sit in the wrapper. All methods are
 * static and keep no state of their own.
 */
package PridaVik.ContextMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import shared.Modul;

/**
 * Manager pentru scroll indicators și comportamentul de scroll
 */
public class QuickActionScrollManager {
    
    // Constante
    private static final int DEFAULT_SCROLL_ARROW_SIZE_DP = 24;
    
    /**
     * Configurează scroll indicators pentru ScrollView
     */
    public static void setupScrollIndicators(QuickActionDisplayHelper displayHelper,
                                           ScrollView scrollView, 
                                           int scrollAlignment,
                                           boolean keepArrowsVisible) {
        // When either argument is null nothing is built, and the helper's indicator setters are
        // not called.
        if (scrollView == null || displayHelper == null) return;
        
        // Creează scroll indicators custom
        ImageView customScrollUp = createScrollIndicator(scrollView.getContext(), true);
        ImageView customScrollDown = createScrollIndicator(scrollView.getContext(), false);
        
        // Ascundem inițial toate indicatoarele
        customScrollUp.setVisibility(View.GONE);
        // Both arrows start GONE; updateScrollIndicators decides later, once real heights are
        // known, whether to show them.
        customScrollDown.setVisibility(View.GONE);
        
        // Salvează referința în helper
        displayHelper.setScrollIndicatorUp(customScrollUp);
        // The helper gets the arrows before they are placed, so it holds them even when the
        // ScrollView has no parent and the wrapper is never attached.
        displayHelper.setScrollIndicatorDown(customScrollDown);
        
        // Creează un wrapper pentru a poziționa indicatoarele
        FrameLayout scrollWrapper = new FrameLayout(scrollView.getContext());
        
        // Obține parent-ul ScrollView-ului și îl înlocuiește cu wrapper
        ViewGroup parent = (ViewGroup) scrollView.getParent();
        // The wrapper is swapped in only when the ScrollView already sits in a parent; otherwise
        // the arrows stay outside any layout, while the scroll listeners below are still
        // registered.
        if (parent != null) {
            // Index and layout params are read before removal so the wrapper takes the
            // ScrollView's exact place and size among its siblings, e.g. a third child stays the
            // third child.
            int index = parent.indexOfChild(scrollView);
            ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
            
            // Elimină ScrollView-ul din parent
            parent.removeView(scrollView);
            
            // Adaugă wrapper-ul la locația ScrollView-ului
            parent.addView(scrollWrapper, index, scrollLayoutParams);
            
            // Adaugă ScrollView-ul în wrapper
            FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Inside the wrapper the ScrollView fills the whole area, and the arrows added after
            // it are drawn above it because FrameLayout stacks later children on top.
            scrollWrapper.addView(scrollView, scrollViewLayoutParams);
            
            // Adaugă indicatoarele în wrapper cu poziționare bazată pe alinierea meniului
            addScrollIndicatorsToWrapper(scrollWrapper, scrollView, 
                customScrollUp, customScrollDown, scrollAlignment);
            
            // Any alignment other than Gravity.LEFT or Gravity.RIGHT is logged as CENTER.
            android.util.Log.d("QuickAction", "Added scroll indicators with alignment: " + 
                (scrollAlignment == Gravity.LEFT ? "LEFT" : 
                 scrollAlignment == Gravity.RIGHT ? "RIGHT" : "CENTER"));
        }
        
        // Listener pentru scroll
        setupScrollListener(scrollView, customScrollUp, customScrollDown, keepArrowsVisible);
    }
    
    /**
     * Creează un indicator de scroll
     */
    private static ImageView createScrollIndicator(Context context, boolean isUp) {
        // Builds one arrow view; isUp picks both the triangle's direction and the accessibility
        // description.
        android.util.Log.d("QuickAction", "Creating scroll indicator: " + (isUp ? "UP" : "DOWN"));
        
        ImageView scrollIndicator = new ImageView(context);
        
        // Setează o săgeată simplă
        Drawable arrowDrawable = createScrollArrowDrawable(isUp);
        scrollIndicator.setImageDrawable(arrowDrawable);
        
        // Ajustează dimensiunile
        int size = (int) Modul.DPtoPX(DEFAULT_SCROLL_ARROW_SIZE_DP);
        // These 24dp params hold only until addScrollIndicatorsToWrapper adds the view with its
        // own WRAP_CONTENT params. After that the size comes from the drawable's 24dp intrinsic
        // size plus 4dp padding on each side, 32dp in all.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        scrollIndicator.setLayoutParams(params);
        // CENTER draws the drawable at its intrinsic size, centred in the view, without scaling
        // it.
        scrollIndicator.setScaleType(ImageView.ScaleType.CENTER);
        
        // Adaugă padding simplu
        int padding = (int) Modul.DPtoPX(4);
        scrollIndicator.setPadding(padding, padding, padding, padding);
        
        // Fundal transparent pentru săgeata simplă
        scrollIndicator.setBackground(null);
        scrollIndicator.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        
        // Face indicatorul clickabil
        scrollIndicator.setClickable(true);
        // Clickable and focusable so that the click listeners set in addScrollIndicatorsToWrapper
        // get taps and keyboard activation.
        scrollIndicator.setFocusable(true);
        
        // Text alternativ pentru accesibilitate
        scrollIndicator.setContentDescription(isUp ? "Scroll în sus" : "Scroll în jos");
        
        return scrollIndicator;
    }
    
    /**
     * Creează un drawable cu săgeata de scroll 
     */
    private static Drawable createScrollArrowDrawable(boolean isUp) {
        // Desenează un triunghi plin pe toată suprafața drawable-ului
        return new Drawable() {
            // One black, filled, anti-aliased paint serves every draw call and is also the target
            // of setAlpha and setColorFilter.
            private android.graphics.Paint paint = new android.graphics.Paint();
            
            {
                paint.setColor(android.graphics.Color.BLACK);
                paint.setStyle(android.graphics.Paint.Style.FILL);
                paint.setAntiAlias(true);
            }
            
            @Override
            public void draw(@androidx.annotation.NonNull android.graphics.Canvas canvas) {
                // Points are fractions of the bounds' width and height, so the triangle scales
                // with the size the drawable gets. For a 24-unit square the up arrow's corners are
                // (12, 4.8), (4.8, 19.2) and (19.2, 19.2).
                android.graphics.Rect bounds = getBounds();
                float width = bounds.width();
                float height = bounds.height();
                
                android.graphics.Path path = new android.graphics.Path();
                
                if (isUp) {
                    // Săgeata în sus
                    path.moveTo(width * 0.5f, height * 0.2f);
                    path.lineTo(width * 0.2f, height * 0.8f);
                    path.lineTo(width * 0.8f, height * 0.8f);
                    path.close();
                } else {
                    // Săgeata în jos
                    path.moveTo(width * 0.2f, height * 0.2f);
                    path.lineTo(width * 0.8f, height * 0.2f);
                    path.lineTo(width * 0.5f, height * 0.8f);
                    path.close();
                }
                
                canvas.drawPath(path, paint);
            }
            
            @Override
            public void setAlpha(int alpha) {
                // Alpha and colour filter go straight to the shared paint, so they apply to every
                // later draw.
                paint.setAlpha(alpha);
            }
            
            @Override
            public void setColorFilter(@Nullable android.graphics.ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }
            
            @Override
            public int getOpacity() {
                // TRANSLUCENT because only the triangle is painted and the rest of the bounds
                // stays transparent.
                return android.graphics.PixelFormat.TRANSLUCENT;
            }
            
            @Override
            public int getIntrinsicWidth() {
                // The intrinsic size lets WRAP_CONTENT parents and ScaleType.CENTER give the
                // drawable 24dp without stretching it.
                return (int) Modul.DPtoPX(DEFAULT_SCROLL_ARROW_SIZE_DP);
            }
            
            @Override
            public int getIntrinsicHeight() {
                return (int) Modul.DPtoPX(DEFAULT_SCROLL_ARROW_SIZE_DP);
            }
        };
    }
    
    /**
     * Adaugă indicatoarele de scroll în wrapper cu aliniere corectă
     */
    private static void addScrollIndicatorsToWrapper(FrameLayout wrapper, 
                                                   ScrollView scrollView,
                                                   ImageView scrollUpIndicator, 
                                                   ImageView scrollDownIndicator,
                                                   int scrollAlignment) {
        
        // Parametrii pentru indicatorul de sus
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The caller's horizontal gravity is OR-ed with TOP. For example, Gravity.RIGHT puts the
        // arrow in the top-right corner, and a centre value puts it top-centre.
        topParams.gravity = scrollAlignment | Gravity.TOP;
        topParams.topMargin = (int) Modul.DPtoPX(4);
        
        // Ajustează margin-ul în funcție de aliniere
        if (scrollAlignment == Gravity.LEFT) {
            // The 8dp inset applies only on the side the arrow hugs; a centred arrow gets no
            // horizontal margin.
            topParams.leftMargin = (int) Modul.DPtoPX(8);
        } else if (scrollAlignment == Gravity.RIGHT) {
            topParams.rightMargin = (int) Modul.DPtoPX(8);
        }
        
        wrapper.addView(scrollUpIndicator, topParams);
        
        // Parametrii pentru indicatorul de jos
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Same placement as the top arrow, moved to the bottom edge with a 4dp bottom margin.
        bottomParams.gravity = scrollAlignment | Gravity.BOTTOM;
        bottomParams.bottomMargin = (int) Modul.DPtoPX(4);
        
        // Ajustează margin-ul în funcție de aliniere
        if (scrollAlignment == Gravity.LEFT) {
            bottomParams.leftMargin = (int) Modul.DPtoPX(8);
        } else if (scrollAlignment == Gravity.RIGHT) {
            bottomParams.rightMargin = (int) Modul.DPtoPX(8);
        }
        
        wrapper.addView(scrollDownIndicator, bottomParams);
        
        // Adaugă click listener-uri pentru navigarea cu săgeți
        scrollUpIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap scrolls by a fixed 150 pixels (not dp) with animation, and ScrollView
                // keeps the result inside its scroll range.
                if (scrollView != null) {
                    // Scroll în sus cu o cantitate fixă
                    scrollView.smoothScrollBy(0, -150);
                }
            }
        });
        
        scrollDownIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollView != null) {
                    // Scroll în jos cu o cantitate fixă  
                    scrollView.smoothScrollBy(0, 150);
                }
            }
        });
    }
    
    /**
     * Configurează scroll listener
     */
    private static void setupScrollListener(ScrollView scrollView, 
                                          ImageView scrollIndicatorUp, 
                                          ImageView scrollIndicatorDown,
                                          boolean keepArrowsVisible) {
        // Both listeners capture keepArrowsVisible as it was at setup, so the arrows follow that
        // value on every later update.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateScrollIndicators(scrollView, scrollIndicatorUp, scrollIndicatorDown, keepArrowsVisible);
            }
        });
        
        // Listener pentru când se schimbă layout-ul
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateScrollIndicators(scrollView, scrollIndicatorUp, scrollIndicatorDown, keepArrowsVisible);
            }
        });
    }
    
    /**
     * Actualizează vizibilitatea indicatoarelor de scroll
     */
    public static void updateScrollIndicators(ScrollView scrollView, 
                                            ImageView scrollIndicatorUp, 
                                            ImageView scrollIndicatorDown, 
                                            boolean keepArrowsVisible) {
        // Works from the ScrollView's single child: child height minus view height gives the
        // largest scroll offset.
        if (scrollView == null || scrollIndicatorUp == null || scrollIndicatorDown == null) return;
        
        View child = scrollView.getChildAt(0);
        if (child == null) return;
        
        int childHeight = child.getHeight();
        int scrollViewHeight = scrollView.getHeight();
        int scrollY = scrollView.getScrollY();
        
        // Content that fits hides both arrows whatever keepArrowsVisible says. This includes the
        // state before the first layout, when both heights are 0.
        if (childHeight <= scrollViewHeight) {
            // Conținutul se încadrează complet, ascunde toate indicatoarele
            scrollIndicatorUp.setVisibility(View.GONE);
            scrollIndicatorDown.setVisibility(View.GONE);
            android.util.Log.d("QuickAction", "No scroll needed - hiding scroll arrows");
            return;
        }
        
        // Logica pentru indicatoarele de scroll
        if (keepArrowsVisible) {
            // Când sunt setate să rămână mereu vizibile
            scrollIndicatorUp.setVisibility(View.VISIBLE);
            scrollIndicatorDown.setVisibility(View.VISIBLE);
            // In this mode any content that can scroll shows both arrows, even at the very top or
            // bottom.
            android.util.Log.d("QuickAction", "Keep arrows visible mode - arrows ALWAYS VISIBLE");
        } else {
            // Modul dinamic - afișează săgețile doar când este nevoie de scroll
            // Indicator sus: vizibil doar dacă nu suntem sus
            if (scrollY > 10) { // Margin mic pentru a evita flickering
                scrollIndicatorUp.setVisibility(View.VISIBLE);
            } else {
                scrollIndicatorUp.setVisibility(View.GONE);
            }
            
            // Indicator jos: vizibil doar dacă nu suntem jos
            int maxScrollY = childHeight - scrollViewHeight;
            // The 10-pixel slack works at both ends. With a child 800 high in a view 300 high,
            // maxScrollY is 500: at scrollY 5 only the down arrow shows, at 495 only the up arrow
            // shows, and from 11 to 489 both show.
            if (scrollY < maxScrollY - 10) { // Margin mic pentru a evita flickering
                scrollIndicatorDown.setVisibility(View.VISIBLE);
            } else {
                scrollIndicatorDown.setVisibility(View.GONE);
            }
            
            // Log pentru debugging
            android.util.Log.d("QuickAction", "Dynamic arrows mode - Scroll: " + scrollY + "/" + maxScrollY + 
                " Up: " + (scrollIndicatorUp.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE") +
                " Down: " + (scrollIndicatorDown.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE"));
        }
    }
    
    /**
     * Înregistrează în log noua setare pentru comportamentul scroll-ului
     */
    public static void updateScrollBehavior(ImageView scrollUpIndicator, 
                                          ImageView scrollDownIndicator,
                                          boolean keepArrowsVisible) {
        android.util.Log.d("QuickAction", "Updated scroll behavior - keepVisible: " + keepArrowsVisible);
    }
    
    /**
     * Actualizează alinierea scroll arrows conform setărilor
     */
    public static void updateScrollAlignment(ImageView scrollUpIndicator, 
                                           ImageView scrollDownIndicator, 
                                           int alignment) {
        // Only arrows whose params are FrameLayout.LayoutParams are changed, which holds once
        // setupScrollIndicators has placed them in the wrapper; any other params leave that arrow
        // as it is.
        if (scrollUpIndicator == null || scrollDownIndicator == null) return;
        
        // Update poziția indicatorului de sus
        FrameLayout.LayoutParams topParams = scrollUpIndicator.getLayoutParams() instanceof FrameLayout.LayoutParams
            ? (FrameLayout.LayoutParams) scrollUpIndicator.getLayoutParams() : null;
        if (topParams != null) {
            topParams.gravity = alignment | Gravity.TOP;
            // Both margins are cleared first so that switching, say, from LEFT to RIGHT does not
            // keep the old 8dp left inset.
            topParams.leftMargin = 0;
            topParams.rightMargin = 0;
            
            // Ajustează margin-ul în funcție de aliniere
            if (alignment == Gravity.LEFT) {
                topParams.leftMargin = (int) Modul.DPtoPX(8);
            } else if (alignment == Gravity.RIGHT) {
                topParams.rightMargin = (int) Modul.DPtoPX(8);
            }
            
            // Setting the params back requests a new layout so the changed gravity and margins
            // take effect.
            scrollUpIndicator.setLayoutParams(topParams);
        }
        
        // Update poziția indicatorului de jos
        FrameLayout.LayoutParams bottomParams = scrollDownIndicator.getLayoutParams() instanceof FrameLayout.LayoutParams
            ? (FrameLayout.LayoutParams) scrollDownIndicator.getLayoutParams() : null;
        if (bottomParams != null) {
            // Same update as for the top arrow, applied to the bottom edge.
            bottomParams.gravity = alignment | Gravity.BOTTOM;
            bottomParams.leftMargin = 0;
            bottomParams.rightMargin = 0;
            
            // Ajustează margin-ul în funcție de aliniere
            if (alignment == Gravity.LEFT) {
                bottomParams.leftMargin = (int) Modul.DPtoPX(8);
            } else if (alignment == Gravity.RIGHT) {
                bottomParams.rightMargin = (int) Modul.DPtoPX(8);
            }
            
            scrollDownIndicator.setLayoutParams(bottomParams);
        }
        
        android.util.Log.d("QuickAction", "Updated scroll arrows alignment to: " + 
            (alignment == Gravity.LEFT ? "LEFT" : 
             alignment == Gravity.RIGHT ? "RIGHT" : "CENTER"));
    }
}
