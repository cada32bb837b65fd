package shared.KeyboardHeightProvider;

/**
 * Keyboard height reports for the screens that follow the soft keyboard. MainActivity attaches
 * itself as observer while resumed, detaches in onPause and closes the provider in onDestroy.
 * Nothing in this version creates a provider, so it only keeps the observer it is given.
 */
public class KeyboardHeightProvider {

    /**
     * Receives the keyboard height in pixels (0 when it is hidden) and the screen orientation
     * (Configuration.ORIENTATION_*).
     */
    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int keyboardHeight, int orientation);
    }

    private KeyboardHeightObserver observer;

    /**
     * null detaches the current observer.
     */
    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    /**
     * Drops the observer; nothing is reported to it afterwards.
     */
    public void close() {
        this.observer = null;
    }
}
