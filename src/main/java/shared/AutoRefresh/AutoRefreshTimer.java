/*
 * Counts down secunde seconds on a TextView, runs the callback at zero and then restarts itself,
 * repeating until stop is called. Start resets session data, starts the countdown, shows the label
 * and sets started; stop cancels the countdown, hides the label and clears started. The countdown
 * length is fixed when the constructor builds the CountDownTimer.
 */
package shared.AutoRefresh;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class AutoRefreshTimer
{
    protected CountDownTimer timer;
    protected int secunde;
    protected boolean started;
    protected Runnable callback;
    protected TextView UiToUpdate;

    public boolean isStarted()
    {
        return started;
    }

    public void Start()
    {
        dateDeSesiune.reseteazaData();
        timer.start();
        UiToUpdate.setVisibility(View.VISIBLE);
        started = true;
    }

    public AutoRefreshTimer(int secunde, TextView uiToUpdate, Runnable callback) {

        this.secunde = secunde;
        this.callback = callback;
        UiToUpdate = uiToUpdate;

        timer = new CountDownTimer(secunde*1000, 1000) {
            public void onTick(long millisUntilFinished)
            {
                // Shows whole seconds left, truncated: 29400 ms shows as 29.
                AutoRefreshTimer.this.UiToUpdate.setText(Traducere.traduLabelSecRamase((int) (millisUntilFinished / 1000)));
            }

            public void onFinish()
            {
                AutoRefreshTimer.this.UiToUpdate.setText(Traducere.traduLabelSecRamase(0));
                AutoRefreshTimer.this.UiToUpdate.invalidate();
                if (AutoRefreshTimer.this.callback != null) AutoRefreshTimer.this.callback.run();
                // Restarting through Start also resets session data on every cycle.
                AutoRefreshTimer.this.Start();
            }
        };
    }

    public void stop()
    {
        timer.cancel();
        UiToUpdate.setVisibility(View.GONE);
        started = false;
    }
}
