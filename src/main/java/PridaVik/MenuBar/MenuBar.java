/*
 * A full-width bar that slides up to leave only a strip visible and slides back down, through
 * toggle() or through vertical swipes on the bar. Visible flips as soon as a move starts, and
 * Animating blocks any new show or hide until the current move ends. Each move runs a translate
 * animation for the visual slide. When it ends, the top margin is set to the final position and a
 * 1 ms zero-distance animation is started. show and hide cast the layout params to
 * RelativeLayout.LayoutParams, so the bar must keep params of that type.
 */
package PridaVik.MenuBar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

public class MenuBar extends RelativeLayout implements View.OnTouchListener {

    /**
     * Becomes the target state at the start of an animation, not at its end.
     */
    public boolean Visible = true;
    private boolean Animating = false;
    /**
     * Overwritten from the current height before each show or hide, so its starting value is never
     * used for a move.
     */
    private int margine = 25;
    /**
     * Fraction of the bar's height that stays on screen when hidden.
     */
    private float procentajDeAfis = 0.20f;
    /**
     * Animation duration in milliseconds.
     */
    private int interval = 100;
    /**
     * Blocks only toggle(). Direct calls to show() or hide() and swipes still move the bar.
     */
    public boolean suppressToggle = false;

    private float downX, downY, upX, upY;
    /**
     * Minimum vertical travel, in pixels, for a swipe to count.
     */
    static final int MIN_DISTANCE = 30;


    public MenuBar(Context context,
                   AttributeSet as) {
        super(context, as);
        LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menu_bar, this);

        // The bar listens to its own touches, so swipes are read in the bar's coordinates.
        setOnTouchListener(this);
        setLayoutParams(lp);
    }

    public void toggle() {
        if (suppressToggle) return;
        
        if (Visible) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        if ((!Visible) && (!Animating)) {
            // For a height of 100, margine is 20, and the slide covers the 80 pixels that were
            // hidden.
            margine = (int) (getHeight()*procentajDeAfis);
            Visible = true;
            Animating = true;
            Animation a = new TranslateAnimation(0, 0, 0, getHeight() - margine);
            a.setDuration(interval);
            a.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    Animating = false;

                    LayoutParams params = (LayoutParams) getLayoutParams();
                    // The shown position is a top margin of 15, not 0.
                    params.topMargin = 15;
                    setLayoutParams(params);

                    Animation a2 = new TranslateAnimation(0, 0, 0, 0);
                    a2.setDuration(1);
                    startAnimation(a2);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            startAnimation(a);
        }
    }

    public void hide() {
        if ((Visible) && (!Animating)) {
            margine = (int) (getHeight()*procentajDeAfis);
            Visible = false;
            Animating = true;

            // With height 100 and margine 20, the bar moves up 80, so 20 pixels stay visible.
            Animation a = new TranslateAnimation(0, 0, 0, -getHeight() + margine);
            a.setDuration(interval);
            a.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    Animating = false;
                    
                    LayoutParams params = (LayoutParams) getLayoutParams();
                    // Fixes the hidden position in the layout, giving -80 in the same example.
                    // Without this the bar would return to its old place once the animation ends.
                    params.topMargin = -getHeight() + margine;
                    setLayoutParams(params);
            
                    Animation a2 = new TranslateAnimation(0, 0, 0, 0);
                    a2.setDuration(1);
                    startAnimation(a2);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            startAnimation(a);
        }
    }

    /**
     * Only DOWN and UP are handled, and any other action returns false. DOWN is taken, so that
     * the UP of the same gesture reaches this listener.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return( true);
            }
            case MotionEvent.ACTION_UP: {
                break;
            }
            default:
                return( false);
        }
        // Only the UP point is compared with the stored DOWN point. Movement between them is
        // ignored.
        upX = event.getX();
        upY = event.getY();

        float deltaX = downX - upX;
        float deltaY = downY - upY;

        // Only vertical moves of at least MIN_DISTANCE act. Down at y=100 and up at y=140 gives
        // deltaY -40, so show(). An up point above the down point hides.
        if (Math.abs(deltaY) >= MIN_DISTANCE) {

            if (deltaY < 0.0f) {
                show();
                return( true);
            }
            if (deltaY > 0.0f) {
                hide();
                return( true);
            }
        }
        else {
            // Shorter moves only log, and the message reports the horizontal distance.
            Log.i("Alerte Ma\u015fin\u0103", "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
        }
        // A short move, or a swipe whose show or hide did not return earlier, reports the touch as
        // not handled.
        return( false);
    }
}
