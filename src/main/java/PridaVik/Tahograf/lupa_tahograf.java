package PridaVik.Tahograf;

import PridaVik.Tahograf.AutoFitView.AutofitTextView;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

import java.util.Timer;
import java.util.TimerTask;

import shared.Modul;

/*
! IMPORTANT SA LUAM IN CONSIDERARE cand facem scaling la el (asta va si mai tarziu cand facem scaling la tot si are impact asupra tuturor elementelor pe care o sa le punem in widget)
*/

public class lupa_tahograf extends RelativeLayout {
    // UI
    public ImageView back;
    public TahografAc ac;
    public Button nota;
    public AutofitTextView eroare;

    public AutofitTextView prag0;
    public AutofitTextView prag1;
    public AutofitTextView prag2;
    public AutofitTextView prag3;

    /**
     * Thresholds in input units, expected ascending. Only _prag2, _prag3 and _prag4 shape the
     * needle mapping, and the first segment always starts at 0.
     */
    public double _prag1, _prag2, _prag3, _prag4;

    public static final int CULOARE_VERDE = 1;
    public static final int CULOARE_GALBEN = 2;
    public static final int CULOARE_ROSU = 3;

    public lupa_tahograf(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_tahograf, this);

        // setare pragurile default
        _prag1 = 0;
        _prag2 = 25;
        _prag3 = 75;
        _prag4 = 100;

        // setere
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        incarcaUI();
    }

    public void incarcaUI() {
        // incarcam UI
        ac = (TahografAc)findViewById(R.id.lupa_tahograf_ac);
        back = (ImageView)findViewById(R.id.lupa_tahograf_back);
        nota = (Button)findViewById(R.id.lupa_tahograf_nota);
        prag0 = (AutofitTextView)findViewById(R.id.lupa_tahograf_lbl_prag0);
        prag1 = (AutofitTextView)findViewById(R.id.lupa_tahograf_lbl_prag1);
        prag2 = (AutofitTextView)findViewById(R.id.lupa_tahograf_lbl_prag2);
        prag3 = (AutofitTextView)findViewById(R.id.lupa_tahograf_lbl_prag3);
        eroare = (AutofitTextView)findViewById(R.id.lupa_tahograf_lbl_eroare);

        // setam cate randuri sa ocupe fiecare
        prag0.setMaxLines(1);
        prag1.setMaxLines(1);
        prag2.setMaxLines(1);
        prag3.setMaxLines(1);
        eroare.setMaxLines(2);

        // call autofit functioneze la resize / animatie
        prag0.setSizeToFit(true);
        prag1.setSizeToFit(true);
        prag2.setSizeToFit(true);
        prag3.setSizeToFit(true);
        eroare.setSizeToFit(true);

        // setam acul
        ac.setAngle(0);
    }

    // static
    /*
    Returneaza noua dimensiune a Lupei (w,h) in DP dat fiind latimea in DP.
     */
    public static PointF calcNewSizeFromWidth(int scale) {
        // Keeps the 200x150 design ratio, so a width of 300 gives (300, 225).
        return new PointF(scale, (scale / 200f) * 150);
    }

    /**
     * Every size below is the 200 dp design value times scale = scaleDP / 200. At 300 dp the scale
     * is 1.5, so the back image is 119 * 1.5 = 178.5 dp tall and the widget is 225 dp tall.
     */
    public void setScaleByWidth(int scaleDP) { // README: stiu ca sunt size-urile pe width dar ideea e ca noi vrem sa avem inaltimea de 150 si sa facem diviziunile padding in functie de acea inaltime
        // recalculam DP le latime / inaltime
        float scale = (float)scaleDP / 200f;

        // back
        RelativeLayout.LayoutParams backLP = (RelativeLayout.LayoutParams)back.getLayoutParams();
        backLP.width = (int)Modul.DPtoPX(scaleDP);
        backLP.height = (int)Modul.DPtoPX(119 * scale);
        back.setLayoutParams(backLP);

        // ac
        RelativeLayout.LayoutParams acLP = (RelativeLayout.LayoutParams)ac.getLayoutParams();
        // A negative top margin pulls the needle up over the dial background, by 95 dp at scale 1.
        acLP.setMargins(0, (int)Modul.DPtoPX(-95 * scale), 0, 0);
        acLP.width = (int)Modul.DPtoPX(200 * scale);
        acLP.height = (int)Modul.DPtoPX(133 * scale);
        ac.setLayoutParams(acLP);

        // nota
        RelativeLayout.LayoutParams notaLP = (RelativeLayout.LayoutParams)nota.getLayoutParams();
        notaLP.width = (int)Modul.DPtoPX(50 * scale);
        notaLP.height = (int)Modul.DPtoPX(50 * scale);
        // Pulled up by half of its own 50 dp design height.
        notaLP.setMargins(0, (int)Modul.DPtoPX(-25 * scale), 0, 0);
        nota.setLayoutParams(notaLP);
        nota.setTextSize(13 * scale);

        // eroare
        RelativeLayout.LayoutParams errorLP = (RelativeLayout.LayoutParams)eroare.getLayoutParams();
        errorLP.setMargins(0, (int)Modul.DPtoPX(43 * scale), 0, 0);
        errorLP.height = (int)Modul.DPtoPX(32 * scale);
        // Horizontal padding stays 5 dp at every scale.
        eroare.setPadding((int)Modul.DPtoPX(5), 0, (int)Modul.DPtoPX(5), 0);
        eroare.setLayoutParams(errorLP);
        eroare.setTextSize(12 * scale);

        // pragul 0
        RelativeLayout.LayoutParams p0LP = (RelativeLayout.LayoutParams)prag0.getLayoutParams();
        p0LP.setMargins((int)Modul.DPtoPX(5 * scale), (int)Modul.DPtoPX(50 * scale), 0, 0);
        p0LP.width = (int)Modul.DPtoPX(25 * scale);
        p0LP.height = (int)Modul.DPtoPX(15 * scale);
        prag0.setLayoutParams(p0LP);
        prag0.setTextSize(12 * scale);

        // pragul 1
        RelativeLayout.LayoutParams p1LP = (RelativeLayout.LayoutParams)prag1.getLayoutParams();
        p1LP.setMargins((int)Modul.DPtoPX(43 * scale), (int)Modul.DPtoPX(23 * scale), 0, 0);
        p1LP.width = (int)Modul.DPtoPX(25 * scale);
        p1LP.height = (int)Modul.DPtoPX(15 * scale);
        prag1.setLayoutParams(p1LP);
        prag1.setTextSize(12 * scale);

        // pragul 2
        RelativeLayout.LayoutParams p2LP = (RelativeLayout.LayoutParams)prag2.getLayoutParams();
        p2LP.setMargins((int)Modul.DPtoPX(130 * scale), (int)Modul.DPtoPX(23 * scale), 0, 0);
        p2LP.width = (int)Modul.DPtoPX(25 * scale);
        p2LP.height = (int)Modul.DPtoPX(15 * scale);
        prag2.setLayoutParams(p2LP);
        prag2.setTextSize(12 * scale);

        // pragul 3
        RelativeLayout.LayoutParams p3LP = (RelativeLayout.LayoutParams)prag3.getLayoutParams();
        p3LP.setMargins((int)Modul.DPtoPX(167 * scale), (int)Modul.DPtoPX(50 * scale), 0, 0);
        p3LP.width = (int)Modul.DPtoPX(25 * scale);
        p3LP.height = (int)Modul.DPtoPX(15 * scale);
        prag3.setLayoutParams(p3LP);
        prag3.setTextSize(12 * scale);

        // scaling the rl too
        RelativeLayout.LayoutParams rlLP = (RelativeLayout.LayoutParams)getLayoutParams();
        // Requires this view's own layout params to be RelativeLayout.LayoutParams, as set in the
        // constructor. Any other type throws ClassCastException on the cast.
        rlLP.width = (int)Modul.DPtoPX(scaleDP);
        rlLP.height = (int)Modul.DPtoPX(150 * scale);
        setLayoutParams(rlLP);

        // update max text size for autofits (so text is not too big)
        prag0.getAutofitHelper().setMaxTextSize(12 * scale);
        // These caps equal the 12 * scale sizes set above, so autofit can only shrink the text.
        prag1.getAutofitHelper().setMaxTextSize(12 * scale);
        prag2.getAutofitHelper().setMaxTextSize(12 * scale);
        prag3.getAutofitHelper().setMaxTextSize(12 * scale);
        eroare.getAutofitHelper().setMaxTextSize(12 * scale);
    }

    // textscale
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Refit every label after each layout pass, so the text follows size changes and
        // animations.
        super.onLayout(changed, left, top, right, bottom);
        // invoke functia
        updateTextScale();
    }

    public void updateTextScale() {
        // autofit TextViews
        prag0.AutoFit();
        prag1.AutoFit();
        prag2.AutoFit();
        prag3.AutoFit();
        eroare.AutoFit();
    }

    // setere
    public void setPraguri(int prag1, int prag2, int prag3, int prag4) {
        // Labels are offset by one: prag0 shows the argument prag1, and so on.
        this.prag0.setText(String.valueOf(prag1));
        this.prag1.setText(String.valueOf(prag2));
        this.prag2.setText(String.valueOf(prag3));
        this.prag3.setText(String.valueOf(prag4));

        // setam pragurile in variabile
        _prag1 = prag1;
        _prag2 = prag2;
        _prag3 = prag3;
        _prag4 = prag4;
    }

    // functii de utilitate
    public void AnimateToValue(double value) {
        // val is on the 0-100 needle scale produced by the threshold mapping.
        final double val = getProcCuPraguri(value); // preluam -- argumentul p transformat cu noile pragul
        // An array, so the Runnable can decrement the remaining step count. 60 steps at 16 ms take
        // about 960 ms.
        int[] pasi = { 60 }; // integer must be final, so we hack
        // The step is rounded to 3 decimals, so 60 steps may miss val slightly. The final tick
        // sets val exactly.
        final double pas = Modul.roundOff((val - ac.getAngle() * 100 / 104) / pasi[0], 3); // facem noi pasul
        // Non-daemon timer whose thread lives until the cancel below. A new call while one is
        // running starts a second timer, and both drive the needle.
        final Timer t = new Timer("TIMER tah", false);
        final double startAngle = ac.getAngle() * 100 / 104; // valoare de plecare

        // facem thread separat si invocam la fiecare 16ms (60hz) functia setAngle pe thread-ul principal
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Needle updates are posted to the main looper. Requires Modul.parinte to be set.
                Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        if (pasi[0] > 0) {
                            // fa pasul
                            pasi[0]--;

                            // The first tick draws step 1, and the 60th reaches startAngle + 60 *
                            // pas. The 61st tick sets val and stops.
                            double p = startAngle + (pas * (60 - pasi[0]));
                            ac.setAngle(p);
                        } else { // si la final asiguram sa fie pe valoarea final
                            ac.setAngle(val);

                            // stop timer dupa ce terminam pasii
                            t.cancel();
                        }
                    }
                });
            }
        }, 0, 16); // fara delay, apoi la fiecare 16 ms (60Hz)
    }
    public void setValue(double p) {
        // setam noua valoare
        ac.setAngle(getProcCuPraguri(p));
    }
    /**
     * Shows the error on a grey dial and hides the needle and labels. Colour 0 falls to the
     * default button background. setTahOk does not undo the colour, the note text or the needle
     * value.
     */
    public void setTahError(String error) {
        // ascundem widgetu de tahograf, facem eroarea sa fie vizibila
        prag0.setVisibility(GONE);
        prag1.setVisibility(GONE);
        prag2.setVisibility(GONE);
        prag3.setVisibility(GONE);

        back.setBackgroundResource(R.drawable.tahograf_gri);
        ac.setVisibility(GONE);
        eroare.setVisibility(VISIBLE); // vizibil ptc aici putem primi eroare
        eroare.setText(error);

        // setam culoare default
        setCuloare(0);

        // nota
        nota.setText("-");

        // acul la 0
        setValue(0);
    }
    public void setTahOk() {
        // vizibil pragurile
        prag0.setVisibility(VISIBLE);
        prag1.setVisibility(VISIBLE);
        prag2.setVisibility(VISIBLE);
        prag3.setVisibility(VISIBLE);

        back.setBackgroundResource(R.drawable.tahograf);
        ac.setVisibility(VISIBLE);
        eroare.setVisibility(GONE);

        // nota o primim de la setator, nu-i nevoie sa invocam cu de la 0
    }
    /**
     * Any value other than 1-3, including 0, picks tahograf_b_b.
     */
    public void setCuloare(int culoare) {
        switch (culoare) {
            case CULOARE_VERDE:
                nota.setBackgroundResource(R.drawable.tahograf_b_v);
                break;
            case CULOARE_GALBEN:
                nota.setBackgroundResource(R.drawable.tahograf_b_g);
                break;
            case CULOARE_ROSU:
                nota.setBackgroundResource(R.drawable.tahograf_b_r);
                break;
            default:
                nota.setBackgroundResource(R.drawable.tahograf_b_b);
                break;
        }
    }
    public void setNota(String text) {
        nota.setText(text);
    }

    // functii de utilitate private
    private double getProcCuPraguri(double per) {
        // Piecewise linear: up to _prag2 maps to 0-25, up to _prag3 to 25-75, and the rest to
        // 75-100. With the defaults 50 gives 50, and with _prag2 = 40 an input of 20 gives 12.5.
        // Negative inputs and inputs above _prag4 fall to the last branch and extrapolate.
        // Requires _prag2 > 0 and strictly ascending thresholds, otherwise a zero divisor gives
        // Infinity or NaN.
        if (0 <= per && per <= _prag2) { // pozitia asta ne face de la 0 - 25
            return (25 / _prag2) * per;
        } else if (_prag2 < per && per <= _prag3) { // avem nevoie de 25-75 (50 delta)
            return ((50 / (_prag3 - _prag2)) * (per - _prag2)) + 25;
        } else // _prag3 < per <= _prag4
            return ((25 / (_prag4 - _prag3)) * (per - _prag3)) + 75; // avem nevoie de 75 - 100
    }
}
