/*
 * Shows a text entry panel with a label, one edit field and OK, cancel and delete buttons. It
 * inflates a layout resource into this RelativeLayout, which the caller adds to a parent. The
 * constructor stores three caller callbacks, wires the views and listeners, applies the dark theme
 * and button captions, then fills the field and picks its input type from a numeric code. OK
 * writes the entered text to dateDeSesiune.textSelectat before running its callback. All three
 * buttons end in curata(), which hides the keyboard, disables the buttons and removes the panel
 * from its parent after a delay.
 */
package eu.telvivio.lupaalertemasina.masina;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.dateDeSesiune;

public class lupa_enter_text extends RelativeLayout {

    public TextView lblExplicatieCamp;
    public EditText txtValoareCamp;
    public Button buttonOk;
    public Button buttonCancel;
    public Button buttonSterge;
    public RelativeLayout pnlPrincipal, pnlSubforma;

    /**
     * Any of these may be null; the matching button then skips the call but still closes the
     * panel.
     */
    public Runnable codDeExecutatLaOk = null, codDeExecutatLaCancel = null, codDeExecutatLaSterge = null;
    /**
     * Only the value 1 makes the OK button refuse an empty entry; any other value accepts it.
     */
    public int esteCampObigatoriu = 0;

    //***************************************************************************************
    // contructor
    //***************************************************************************************

    public lupa_enter_text(Context context, AttributeSet attrs,
                           Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge,
                           String explicatieCamp, String valoareEditata, String hint, int tipIntroducere, int lungimeMaxima, int esteCampObigatoriu) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views as children of this view, so incarcaUI
        // can find them and must run after this line.
        inflater.inflate(R.layout.lupa_enter_text, this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.esteCampObigatoriu = esteCampObigatoriu;

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;

        // Order matters: darkMode and incarcaTraduceri use fields that incarcaUI assigns, and the
        // lines below that fill the field need txtValoareCamp set.
        incarcaUI();
        darkMode();
        incarcaTraduceri();

        lblExplicatieCamp.setText(explicatieCamp);
        txtValoareCamp.setSingleLine();
        txtValoareCamp.setText(valoareEditata);
        txtValoareCamp.setHint(hint);
        // setFilters replaces any filters the layout defined; a lungimeMaxima of 0 allows no
        // characters to be typed.
        txtValoareCamp.setFilters(new InputFilter[] {new InputFilter.LengthFilter(lungimeMaxima)});// setam lungimea maxima

        // setam proprietatea InputType pe baza parametrului tipIntroducere
        switch (tipIntroducere) {

            case 1: //normal;
            {
                // For example, lungimeMaxima 40 takes this branch with the flags below, while 200
                // takes the else branch, which adds TYPE_TEXT_FLAG_MULTI_LINE to the same flags.
                if (lungimeMaxima <= 50)
                {
                    // When Build.BRAND matches this string, ignoring case, the visible-password
                    // variation is added on top of the other branch's flags; this is the only
                    // difference between the two branches.
                    if (android.os.Build.BRAND.equalsIgnoreCase("samsung"))
                        txtValoareCamp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS); // 606353
                    else
                        txtValoareCamp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);// 606209
                }
                else // atunci daca lungimea maxima depaseste 50 de caractere, vom activa si text multi-line
                {
                    if (android.os.Build.BRAND.equalsIgnoreCase("samsung"))
                        txtValoareCamp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE); // 737425
                    else
                        txtValoareCamp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE); // 737281
                }
                break;
            }

            case 2: //numeric
                // With no signed or decimal flag, the number type offers no minus sign or decimal
                // point.
                txtValoareCamp.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case 3: //numeric cu zecimale
                txtValoareCamp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); // 8194
                break;

            // Negative codes add TYPE_NUMBER_FLAG_SIGNED to the positive case of the same
            // magnitude: -3 is case 3 with a sign, and -2 is case 2 with a sign.
            case -3: //numeric cu semn si zecimale
                txtValoareCamp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL); // 12290
                break;

            case -2: //numeric cu semn
                txtValoareCamp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED); // 4098
                break;

            // Code 10 sets the same flags as the default branch but shows no toast.
            case 10: //text simplu fara sugestii de cuvinte
                if (android.os.Build.BRAND.equalsIgnoreCase("samsung"))
                    txtValoareCamp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS); // 606353
                else
                    txtValoareCamp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);// 606209
                break;

            // An unlisted code, such as 0 or 4, still gets the plain text type, then a toast
            // reports the code's value.
            default:
                if (android.os.Build.BRAND.equalsIgnoreCase("samsung"))
                    txtValoareCamp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS); // 606353
                else
                    txtValoareCamp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);// 606209

                Modul.showToast("Caz netratat in functia de initializare a formei lupa_enter_text(), tipInreg = " + tipIntroducere + ". Trebuie tratat.", true);
        }
    }

    //***************************************************************************************
    // functii
    //***************************************************************************************

    public void incarcaUI()
    {
        // Each cast assumes the layout's view type; if an id were not found, findViewById would
        // return null and the listener setup below would throw.
        lblExplicatieCamp  = (TextView) findViewById(R.id.lblExplicatieCamp);
        txtValoareCamp     = (EditText) findViewById(R.id.txtValoareCamp);
        buttonOk           = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel       = (Button) findViewById(R.id.lupa_select_data_btn_cancel);
        buttonSterge       = (Button) findViewById(R.id.lupa_select_data_btn_sterge);
        pnlPrincipal       = (RelativeLayout) findViewById(R.id.pnlPrincipal);
        pnlSubforma        = (RelativeLayout) findViewById(R.id.pnlSubforma);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed, escaped text is written back into the field, so it stays changed
                // even when the mandatory check below stops the save.
                txtValoareCamp.setText(Modul.escapeSQL(txtValoareCamp.getText().toString().trim()));

                // An empty or whitespace-only entry returns here before the session value, the
                // callback and curata, so the panel stays open for editing.
                if ((esteCampObigatoriu == 1) && txtValoareCamp.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i c\u0103su\u0163a!");
                    return;
                }

                // A Runnable takes no arguments, so the OK callback gets the text only through
                // shared state like this; that is why the assignment comes before run().
                dateDeSesiune.textSelectat = txtValoareCamp.getText().toString();

                if (codDeExecutatLaOk != null)
                    codDeExecutatLaOk.run();

                curata();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through the public dismiss, so a programmatic close behaves the same
                // way: callback first, then close.
                dismiss();
            }
        });

        buttonSterge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does not write dateDeSesiune.textSelectat; only its callback, if any,
                // runs before the panel closes.
                if(codDeExecutatLaSterge != null)
                    codDeExecutatLaSterge.run();

                curata();
            }
        });

        // listener pentru ascundere tastatura
        View.OnClickListener ascundReset = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the keyboard using Modul.parinte as context,
                // whereas curata passes getContext().
                Modul.inchideTastatura(Modul.parinte, lupa_enter_text.this);
            }
        };

        pnlPrincipal.setOnClickListener(ascundReset);
        // A clickable view consumes the taps it receives, so taps on the panel's root do not fall
        // through to views beneath it.
        getChildAt(0).setClickable(true);
    }

    public void darkMode()
    {
        // Only mode 1 changes colors; in any other mode the layout's own background and text
        // colors remain.
        if(Modul.tipDarkMode == 1)
        {
            pnlSubforma.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk_cu_border));
            // Only the label is recolored; the field and buttons keep their layout colors.
            lblExplicatieCamp.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void incarcaTraduceri()
    {
        // These captions override the layout text; the delete button's caption is left as the
        // layout sets it.
        buttonCancel.setText("Renun\u0163\u0103");
        buttonOk.setText("Salveaz\u0103");
    }

    /**
     * Close path shared by OK, delete and cancel; it leaves the field text and callbacks as they
     * are, and the buttons stay disabled afterwards.
     */
    private void curata()
    {
        // The keyboard is hidden first, while this view is still attached to its parent.
        Modul.inchideTastatura(getContext(), this);

        buttonOk.setEnabled(false);
        buttonCancel.setEnabled(false);
        buttonSterge.setEnabled(false);

        // Binding to the main looper makes the removal run on the UI thread, whichever thread
        // calls curata.
        Handler handler = new Handler(Looper.getMainLooper());
        // Removal is deferred by 300 ms, after the keyboard is hidden. The buttons are disabled
        // above, so further taps run no callback in the meantime.
        handler.postDelayed(new Runnable(){
            public void run() {
                // The parent check skips a removal that already happened, as when two calls post
                // two removals. The cast requires the parent to be a RelativeLayout.
                if(getParent() != null)
                    ((RelativeLayout)getParent()).removeView(lupa_enter_text.this);
                }
        } , 300);// 0.3 secunde
    }

    /**
     * Runs the cancel callback, if set, then closes through curata; owning code can call it to
     * close the panel the same way the cancel button does.
     */
    public void dismiss() {
        if(codDeExecutatLaCancel != null)
            codDeExecutatLaCancel.run();

        curata();
    }
}
