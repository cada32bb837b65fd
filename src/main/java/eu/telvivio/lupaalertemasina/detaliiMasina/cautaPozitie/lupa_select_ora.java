/*
 * Pop-up with hour and minute wheels for asking where a vehicle was at a chosen time of day. On OK
 * it builds a date-time string from the wheels, shows a progress indicator and calls the web
 * service on a background thread. On success it passes the result to the Events delegate on the
 * main thread and removes itself. On failure it only hides the indicator, so the pop-up stays open
 * for another try.
 */
package eu.telvivio.lupaalertemasina.detaliiMasina.cautaPozitie;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

public class lupa_select_ora  extends RelativeLayout {

    public int idMasina;
    public Button buttonOk;
    public Button buttonCancel;

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;


    /**
     * Callback the caller implements; it is run on the main thread with the object that was passed
     * to the position lookup.
     */
    public interface Events{
        void afisPunchLaOra(clsPozitieLaOra punchResp);
    }
    public Events delegate;

    public lupa_select_ora(Context context, Events mdelegate, int id_masina ){
        super(context);
        delegate = mdelegate;
        this.idMasina = id_masina;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_select_ora, this);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // incarcaUI must run first, because incarcaTraduceri sets text on buttons that incarcaUI
        // looks up.
        incarcaUI();
        incarcaTraduceri();
    }

    public void incarcaUI(){

        buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);

        hourPicker = (NumberPicker) findViewById(R.id.hourPicker);
        minutePicker = (NumberPicker) findViewById(R.id.minutePicker);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        // Pads values to two digits, so 7 shows as "07".
        hourPicker.setFormatter(value -> String.format("%02d", value));
        minutePicker.setFormatter(value -> String.format("%02d", value));

        hourPicker.setValue(dateDeSesiune.currentHour());
        minutePicker.setValue(dateDeSesiune.currentMinute());

        // With state saving off, the wheels are not restored from saved view state. Blocking
        // descendant focus keeps the inner text field from taking focus and opening the keyboard,
        // so values change only by scrolling.
        hourPicker.setSaveEnabled(false);
        hourPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        minutePicker.setSaveEnabled(false);
        minutePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        // Holding a wheel steps it every 100 ms.
        hourPicker.setOnLongPressUpdateInterval(100);
        minutePicker.setOnLongPressUpdateInterval(100);

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Carries minute wraparound into the hour. Scrolling from 59 to 0 at hour 10 sets
                // the hour to 11, and scrolling from 0 to 59 at hour 10 sets it to 9. Any other
                // minute change leaves the hour alone.
                int min = minutePicker.getMinValue();
                int max = minutePicker.getMaxValue();

                // Verifică dacă s-a trecut de margine
                if (oldVal == max && newVal == min) {
                    // Incrementează ora
                    int newHour = hourPicker.getValue() + 1;
                    hourPicker.setValue(newHour);
                } else if (oldVal == min && newVal == max) {
                    // Decrementează ora
                    int newHour = hourPicker.getValue() - 1;
                    hourPicker.setValue(newHour);
                }
            }
        });

        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus lets each picker finish any pending input before its value is
                // read.
                hourPicker.clearFocus();
                minutePicker.clearFocus();
                // Seconds are always 0, so 14:05 becomes that day's 14:05:00 in the session's date
                // format.
                final String data = dateDeSesiune.getFormattedDataSiOra(hourPicker.getValue(), minutePicker.getValue(), 0);
                Modul.arataHUD(Modul.parinte, true, null, true, false, "");
                // The network call runs off the UI thread. Each OK tap starts its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        clsPozitieLaOra poz = new clsPozitieLaOra();

                        if (WebFunctions.aflaPozitiaMasinii(idMasina, data, poz)) {
                            // The result is posted to the main looper because the delegate and
                            // dismiss touch views.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    delegate.afisPunchLaOra(poz);
                                    dismiss();
                                }
                            });
                        } else {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Text ids 1010 and 1015 supply the cancel and OK labels.
     */
    public void incarcaTraduceri(){
        buttonCancel.setText(Traducere.traduTextulCuIDul(1010));
        buttonOk.setText(Traducere.traduTextulCuIDul(1015));
    }

    /**
     * Closes the keyboard and detaches the view. The parent must be a RelativeLayout.
     */
    public void dismiss(){
        Modul.inchideTastatura(getContext(), this);
        ((RelativeLayout)this.getParent()).removeView(this);
    }
}
