/*
 * Shows a date picker built on the platform DatePicker, starts it at the session date and saves
 * the chosen day to the session data on OK, with no upper limit on the date. OK and Cancel close
 * the keyboard and then remove the panel. The delete button only removes it. Each button then runs
 * its optional callback. The layout choice and the button wiring follow the same steps as the
 * calendar-based picker.
 */
package PridaVik.LupaDatePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lupaSpinnerPicker extends RelativeLayout {
    public DatePicker mDatePicker;
    public Button buttonOk;
    public Button buttonCancel;
    public Button buttonSterge;

    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;


    public lupaSpinnerPicker(Context context, AttributeSet as, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge, boolean lupa_round, boolean areSterge) {
        super(context, as);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (lupa_round) {
            // The round flag picks a layout whose picker must carry the id datePicker, and it also
            // decides whether a delete button is wired.
            inflater.inflate(R.layout.lupa_select_data_nou_nou, this);
        } else {
            inflater.inflate(R.layout.lupa_select_data, this);
        }

        LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;

        incarcaUI(lupa_round, areSterge);
        incarcaTraduceri(lupa_round);
    }

    private void incarcaUI(boolean lupa_round, boolean areSterge) {
        mDatePicker = (DatePicker) findViewById(R.id.datePicker);
        buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);

        // DatePicker counts months from 0 while the session month is passed here minus one. A
        // stored month of 3 becomes 2, and OK adds the one back.
        mDatePicker.updateDate(dateDeSesiune.getYear(), dateDeSesiune.getMonth() - 1, dateDeSesiune.getDay());

        buttonOk.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Focus is cleared and the keyboard closed while the view is still attached,
                // before the values are read and the view is removed.
                mDatePicker.clearFocus();
                Modul.inchideTastatura(getContext(),lupaSpinnerPicker.this);

                // Saved before the view leaves its parent, so the OK callback reads the updated
                // session date.
                dateDeSesiune.seteazaData(mDatePicker.getDayOfMonth(), mDatePicker.getMonth() + 1, mDatePicker.getYear());
                ((ViewGroup) getParent()).removeView(lupaSpinnerPicker.this);
                if (codDeExecutatLaOk != null)
                    codDeExecutatLaOk.run();
            }
        });
        buttonCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });

        if (lupa_round) {
            // Looked up only for the round layout. Otherwise buttonSterge remains null.
            buttonSterge = (Button) findViewById(R.id.lupa_select_data_btn_sterge);

            buttonSterge.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    // sterg data
                    ((ViewGroup) getParent()).removeView(lupaSpinnerPicker.this);
                    if (codDeExecutatLaSterge != null) {
                        codDeExecutatLaSterge.run();
                    }
                }
            });
            if (!areSterge) {
                buttonSterge.setVisibility(GONE);
            }
        }
        // Making the root clickable lets the panel take touches on its own area rather than
        // passing them to views behind it.
        getChildAt(0).setClickable(true);
    }

    /**
     * In the non-round layout OK gets fixed wording instead of translation 1015.
     */
    public void incarcaTraduceri(boolean lupa_round) {
        if (lupa_round) {
            buttonCancel.setText("Renun\u0163\u0103");
            buttonOk.setText(Traducere.traduTextulCuIDul(1015));
        } else {
            buttonCancel.setText("Anulează");
            buttonOk.setText("Salvează");
        }
    }

    /**
     * Closes the keyboard first, while the view still has a context and window. It then needs a
     * ViewGroup parent to remove itself.
     */
    public void dismiss() {
        Modul.inchideTastatura(getContext(),this);
        ((ViewGroup) getParent()).removeView(lupaSpinnerPicker.this);
        if (codDeExecutatLaCancel != null) {
            codDeExecutatLaCancel.run();
        }
    }
}
