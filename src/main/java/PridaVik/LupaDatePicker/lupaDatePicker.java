/*
 * Shows a date-picker panel that fills its inflated layout, starts at the session date and writes
 * the chosen day back to the session data when OK is pressed. When the flag is set, OK first
 * refuses a date later than the server's date. Each of the OK, Cancel and delete buttons removes
 * the panel from its parent and then runs its own optional callback. The parent must therefore be
 * a ViewGroup for as long as a button can be pressed.
 */
package PridaVik.LupaDatePicker;

import PridaVik.Calendar.LupaCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lupaDatePicker extends RelativeLayout  {
    public LupaCalendar mDatePicker;
    public Button buttonOk;
    public Button buttonCancel;
    public Button buttonSterge;

    public Runnable codDeExecutatLaOk=null;
    public Runnable codDeExecutatLaCancel=null;
    public Runnable codDeExecutatLaSterge =null;
    /**
     * Read at each OK click rather than only at construction, so changing it later takes effect on
     * the next click.
     */
    public boolean dataSelectataNuTrebuieSaFieMaiMareDecatDataDeAzi;


    public lupaDatePicker(Context context, AttributeSet as, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge, boolean lupa_round, boolean areSterge, boolean dataSelectataNuTrebuieSaFieMaiMareDecatDataDeAzi) {
        super(context, as);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only the round layout has a delete button, so lupa_round also decides whether
        // buttonSterge gets looked up.
        if (lupa_round){
            inflater.inflate(R.layout.lupa_select_data_nou, this);
        }
        else {
            inflater.inflate(R.layout.lupa_select_data, this);
        }

        LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        this.codDeExecutatLaOk=codDeExecutatLaOk;
        this.codDeExecutatLaCancel=codDeExecutatLaCancel;
        this.codDeExecutatLaSterge =codDeExecutatLaSterge;
        this.dataSelectataNuTrebuieSaFieMaiMareDecatDataDeAzi=dataSelectataNuTrebuieSaFieMaiMareDecatDataDeAzi;

        // incarcaUI must run first, because incarcaTraduceri sets text on buttons that only
        // incarcaUI finds. Reversed, buttonOk would still be null.
        incarcaUI(lupa_round, areSterge);
        incarcaTraduceri(lupa_round);
    }

    private void incarcaUI(boolean lupa_round, boolean areSterge) {
        mDatePicker = (LupaCalendar) findViewById(R.id.lupa_select_data_picker);
        buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);

        // The session date goes to LupaCalendar as stored, with no month shift. The spinner picker
        // in the other file subtracts one for the platform DatePicker.
        mDatePicker.updateDate(dateDeSesiune.getYear(), dateDeSesiune.getMonth(), dateDeSesiune.getDay());

        buttonOk.setOnClickListener(new OnClickListener(){
            public void onClick(View arg0) {
                if (dataSelectataNuTrebuieSaFieMaiMareDecatDataDeAzi) {
                    // Both dates are parsed with the same day-level pattern, so only whole days
                    // compare. The same day as the server passes, and the next day compares
                    // greater and is refused.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                    try {
                        // dataDePeServer must yield text in dd.MM.yyyy form, or parsing throws and
                        // the catch below applies.
                        Date dataDinServer = formatter.parse(dateDeSesiune.dataDePeServer());
                        Date dataSelectata =  formatter.parse(dateDeSesiune.dataInFormatRom(mDatePicker.adapter.getCurrentDayOfMonth(), mDatePicker.adapter.getMonth(), mDatePicker.adapter.getYear()));

                        if (dataSelectata.compareTo(dataDinServer) > 0) {
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Data selectata nu poate fi mai mare decat data de azi. Va rugam selectati alta!");
                            return;
                        }
                    } catch (Exception e) {
                        // Any failure, parsing included, leaves silently: nothing is saved, the
                        // panel stays and no callback runs.
                        return;
                    }
                }
                // The date is stored before removal and the callback, so codDeExecutatLaOk already
                // sees the new session date.
                dateDeSesiune.seteazaData(mDatePicker.adapter.getCurrentDayOfMonth(), mDatePicker.adapter.getMonth(), mDatePicker.adapter.getYear());
                ((ViewGroup) getParent()).removeView(lupaDatePicker.this);
                if(codDeExecutatLaOk !=null)
                    codDeExecutatLaOk.run();
            }});
        buttonCancel.setOnClickListener(new OnClickListener(){
            public void onClick(View arg0) {
                dismiss();
            }
        });

        // With the other layout buttonSterge stays null and no delete handler exists.
        if (lupa_round) {
            buttonSterge = (Button) findViewById(R.id.lupa_select_data_btn_sterge);

            buttonSterge.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    // sterg data
                    ((ViewGroup) getParent()).removeView(lupaDatePicker.this);
                    if (codDeExecutatLaSterge != null) {
                        codDeExecutatLaSterge.run();
                    }
                }
            });
            // Hidden with GONE rather than removed, so it takes no space but keeps its listener.
            if (!areSterge) {
                buttonSterge.setVisibility(GONE);
            }
        }
        // A clickable root takes the touches that land on the panel instead of letting them reach
        // views under it.
        getChildAt(0).setClickable(true);
    }

    /**
     * Both branches give OK the translated text 1015, so only the Cancel wording depends on the
     * layout.
     */
    public void incarcaTraduceri(boolean lupa_round){
        if (lupa_round) {
            buttonCancel.setText("Renun\u0163\u0103");
            buttonOk.setText(Traducere.traduTextulCuIDul(1015));
        }
        else {
            buttonCancel.setText("Anulează");
            buttonOk.setText(Traducere.traduTextulCuIDul(1015));
        }
    }

    /**
     * Callers outside the Cancel button can use this too. It needs a ViewGroup parent, so call it
     * only while the panel is attached.
     */
    public void dismiss(){
        ((ViewGroup) getParent()).removeView(lupaDatePicker.this);
        if (codDeExecutatLaCancel != null) {
            codDeExecutatLaCancel.run();
        }
    }
}
