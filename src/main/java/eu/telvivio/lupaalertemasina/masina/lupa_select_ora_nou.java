/*
 * Shows an overlay with two number pickers for choosing an hour and a minute, starting from the
 * time held in dateDeSesiune. OK writes the picked time back with zero seconds, removes the
 * overlay and then runs the caller's runnable. Cancel runs its runnable first and then removes the
 * overlay, while Delete removes the overlay first and then runs its runnable. Scrolling the
 * minutes past either end carries over into the hour, and a constructor flag can hide the Delete
 * button.
 */
package eu.telvivio.lupaalertemasina.masina;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lupa_select_ora_nou extends RelativeLayout {

	private NumberPicker hourPicker, minutePicker;
	public Button buttonOk;
	public Button buttonCancel;
	public Button buttonSterge;

	public Runnable codDeExecutatLaOk = null;
	public Runnable codDeExecutatLaCancel = null;
	public Runnable codDeExecutatLaSterge = null;
	public RelativeLayout pnlContainer = null;

	public lupa_select_ora_nou(Context context, AttributeSet attrs, Runnable codDeExecutatLaOK, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge, boolean arataButonulSterge) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.lupa_select_ora_nou, this);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		this.codDeExecutatLaOk = codDeExecutatLaOK;
		this.codDeExecutatLaCancel = codDeExecutatLaCancel;
		this.codDeExecutatLaSterge = codDeExecutatLaSterge;

		incarcaUI();
		incarcaTraduceri();
		
		// When the flag is false, Delete is gone from the layout and takes up no space.
		if (!arataButonulSterge) {
			buttonSterge.setVisibility(View.GONE);
		}
	}

	public void incarcaUI() {
		buttonOk = findViewById(R.id.lupa_select_data_btn_ok);
		buttonCancel = findViewById(R.id.lupa_select_data_btn_cancel);
		buttonSterge = findViewById(R.id.lupa_select_data_btn_sterge);

		pnlContainer = findViewById(R.id.pnlContainer);

		hourPicker = findViewById(R.id.hourPicker);
		minutePicker = findViewById(R.id.minutePicker);

		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);

		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);

		// Values are padded to two digits, so 7 shows as "07".
		hourPicker.setFormatter(i -> String.format("%02d", i));
		minutePicker.setFormatter(i -> String.format("%02d", i));

		hourPicker.setValue(dateDeSesiune.getTimeHours());
		minutePicker.setValue(dateDeSesiune.getTimeMinutes());

		// With saving off, the pickers do not restore their own earlier state, so each new overlay
		// starts from the session time.
		hourPicker.setSaveEnabled(false);
		// The inner text field can't take focus, so values change only by scrolling or tapping the
		// pickers.
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		minutePicker.setSaveEnabled(false);
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		// Controlul frecvenței de update
		hourPicker.setOnLongPressUpdateInterval(100);
		// While a picker arrow is held, the value steps every 100 ms.
		minutePicker.setOnLongPressUpdateInterval(100);

		minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				int minValue = minutePicker.getMinValue();  // 0
				int maxValue = minutePicker.getMaxValue();  // 59

				// Only a wrap across the ends carries: with hour 14, minutes going from 59 to 00
				// set the hour to 15, and going from 00 to 59 set it to 13.
				if (oldVal == maxValue && newVal == minValue) {
					int newHour = hourPicker.getValue() + 1;
					hourPicker.setValue(newHour);
				} else if (oldVal == minValue && newVal == maxValue) {
					int newHour = hourPicker.getValue() - 1;
					hourPicker.setValue(newHour);
				}
			}
		});

		buttonOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hourPicker.clearFocus();
				minutePicker.clearFocus();

				// Seconds are always written as 0.
				dateDeSesiune.seteazaTimpul(hourPicker.getValue(), minutePicker.getValue(), 0, false);
				// The overlay is removed before the OK runnable runs.
				curata();

				if (codDeExecutatLaOk != null) {
					codDeExecutatLaOk.run();
				}
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		buttonSterge.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// As with OK, the overlay is removed before the delete runnable runs, and no time
				// is written.
				curata();
				if (codDeExecutatLaSterge != null) {
					codDeExecutatLaSterge.run();
				}
			}
		});

		// Cu asta facem ca aici sa nu se poată da touch
		this.getChildAt(0).setClickable(true);
	}

	public void incarcaTraduceri() {
		buttonCancel.setText("Renun\u0163\u0103");
		buttonOk.setText(Traducere.traduTextulCuIDul(1015));
	}

	private void curata() {
		// The cast needs the parent to be a RelativeLayout, or a ClassCastException is thrown.
		Modul.inchideTastatura(getContext(), lupa_select_ora_nou.this);
		((RelativeLayout) getParent()).removeView(lupa_select_ora_nou.this);
	}

	public void dismiss() {
		// Cancel writes no time; the runnable runs while the overlay is still attached.
		if (codDeExecutatLaCancel != null) {
			codDeExecutatLaCancel.run();
		}
		curata();
	}
}
