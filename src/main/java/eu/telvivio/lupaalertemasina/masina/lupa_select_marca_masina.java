/*
 * Shows an overlay for choosing a car make and model. The user can pick a row from a searchable
 * list or type both values by hand. The constructor inflates the layout, wires the controls, shows
 * the caller's full CSV list through the adapter and swaps the banner title, which doBack later
 * puts back. Three inputs compete: the search box filters the list, the two manual fields hide it,
 * and a list click fills the read-only selected fields. Each input clears the others, and whether
 * txtIdCamp is empty tells OK which pair of fields to read. On OK the result is stored in
 * dateDeSesiune.textSelectat, and the caller's runnable runs before the overlay removes itself.
 */
package eu.telvivio.lupaalertemasina.masina;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import java.util.HashMap;

import shared.CSV.CSV;
import shared.Modul;
import shared.SerializareObiecte;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

public class lupa_select_marca_masina extends RelativeLayout {
	public TextView lblCautare;
	public TextView lblExplicatieLista;
	public EditText txtCautare;
	public EditText txtMarcaCamp;
	public EditText txtModelCamp;
	public TextView txtMarcaSelectata;
	public TextView txtModelSelectat;
	public TextView txtIdCamp;
	public Button buttonOk;
	public Button buttonCancel;
	public Button buttonSterge;
	public RelativeLayout pnlPrincipal;
	public ListView listaMarci;
	public lupa_select_marca_masina_adaptor adaptorLista;

	/**
	 * Position of the highlighted row in the adapter currently shown, or -1 when none is
	 * highlighted; the adapter reads it while binding rows, so a recycled row view gains or loses
	 * the highlight to match.
	 */
	public int ultimulIdSelectat = -1;

	public Runnable codDeExecutatLaOk = null;
	public Runnable codDeExecutatLaCancel = null;
	public Runnable codDeExecutatLaSterge = null;

	/**
	 * Banner title that was showing before this overlay opened; doBack shows it again.
	 */
	private String memoTitluUndeSunt;

	/**
	 * Full list passed in by the caller; searching reads it but never changes it.
	 */
	private CSV marciMasiniOrig;
	/**
	 * Made on the first search as a deep copy of the full list, then emptied and refilled on each
	 * later search, so it keeps the same table layout while holding only the matches.
	 */
	private CSV marciMasiniFiltrate;

	public lupa_select_marca_masina(Context context, AttributeSet attrs, Runnable codDeExecutatLaOK, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge, CSV _marciMasini, String titlulUndeSunt) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.lupa_add_modif_masina_marca, this);

		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		this.codDeExecutatLaOk = codDeExecutatLaOK;
		this.codDeExecutatLaCancel = codDeExecutatLaCancel;
		this.codDeExecutatLaSterge = codDeExecutatLaSterge;

		// The fields must be looked up first, because darkMode and incarcaTraduceri write to them.
		incarcaUI();
		darkMode();
		incarcaTraduceri();

		marciMasiniOrig = _marciMasini;

		adaptorLista = new lupa_select_marca_masina_adaptor(marciMasiniOrig, this);
		listaMarci.setAdapter(adaptorLista);
		adaptorLista.notifyDataSetChanged();

		// The current title is saved before it is replaced, so that closing the overlay can
		// restore it.
		memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
		Modul.parinte.banner.arataUndeSunt(titlulUndeSunt);
	}

	public void incarcaUI() {
		listaMarci = findViewById(R.id.lupa_lista_marci_masini);
		buttonOk = findViewById(R.id.lupa_select_data_btn_ok);
		buttonCancel = findViewById(R.id.lupa_select_data_btn_cancel);
		buttonSterge = findViewById(R.id.lupa_select_data_btn_sterge);
		txtMarcaCamp = findViewById(R.id.txtMarcaCamp);
		txtModelCamp = findViewById(R.id.txtModelCamp);

		pnlPrincipal = findViewById(R.id.pnlPrincipal);
		lblCautare = findViewById(R.id.lblCautare);
		lblExplicatieLista = findViewById(R.id.lblExplicatieLista);
		txtCautare = findViewById(R.id.txtCautare);
		txtMarcaSelectata = findViewById(R.id.txtMarcaSelectata);
		txtModelSelectat = findViewById(R.id.txtModelSelectat);
		txtIdCamp = findViewById(R.id.txtIDRand);

		buttonOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String textDe = "";
				String textla = "";

				// An empty txtIdCamp means no list row is chosen, so the typed make and model are
				// used; a list click writes the row position here.
				if (txtIdCamp.getText().toString().length() == 0) {
					textDe = txtMarcaCamp.getText().toString();
					textla = txtModelCamp.getText().toString();
				} else {
					textDe = txtMarcaSelectata.getText().toString();
					textla = txtModelSelectat.getText().toString();
				}

				// Hyphens become spaces, so the only hyphen left in the stored value is the " - "
				// separator added below; for example, make "Mercedes-Benz" and model "C 200" give
				// "Mercedes Benz - C 200" before escaping.
				textDe = Modul.escapeSQL(textDe.replace("-", " ").trim());
				textla = Modul.escapeSQL(textla.replace("-", " ").trim());

				// This check comes after trimming, so a value made only of spaces or hyphens
				// counts as empty, and nothing is stored or run.
				if (textDe.length() == 0 || textla.length() == 0) {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i toate c\u0103su\u0163ele sau selecta\u0163i din list\u0103 o valoare!");
					return;
				}
				dateDeSesiune.textSelectat = textDe + " - " + textla;

				// The callback runs while the overlay is still attached and can already read
				// textSelectat.
				if (codDeExecutatLaOk != null) {
					codDeExecutatLaOk.run();
				}

				doBack();
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		buttonSterge.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Unlike OK, this removes the overlay before the delete runnable runs, and it
				// writes no value.
				doBack();
				if (codDeExecutatLaSterge != null) {
					codDeExecutatLaSterge.run();
				}
			}
		});

		OnClickListener ClickInchidereTastatura = new OnClickListener() {
			public void onClick(View v) {
				Modul.inchideTastatura(Modul.parinte, lupa_select_marca_masina.this);
			}
		};

		// Taps on the empty panel area hide the soft keyboard.
		pnlPrincipal.setOnClickListener(ClickInchidereTastatura);

		listaMarci.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Modul.inchideTastatura(Modul.parinte, lupa_select_marca_masina.this);
				// Returning false lets the list still treat the touch as a scroll or click after
				// the keyboard is hidden.
				return false;
			}
		});

		listaMarci.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				txtMarcaCamp.setText("");
				txtModelCamp.setText("");

				txtMarcaSelectata.setText(adaptorLista.getItemMarca(position));
				txtModelSelectat.setText(adaptorLista.getItemModelul(position));
				// The position indexes the adapter shown now, which after a search is the filtered
				// list rather than the full one.
				txtIdCamp.setText(position + "");

				// resetez toata lista din vizual
				int memoPos = ultimulIdSelectat;

				// setBackgroundNormal ignores its position argument, so this loop resets every
				// visible row, not only the one selected before.
				if (memoPos != -1) {
					for (int i = 0; i < listaMarci.getChildCount(); i++) {
						adaptorLista.setBackgroundNormal(memoPos, listaMarci.getChildAt(i));
					}
				}

				ultimulIdSelectat = position;
				// The clicked row view is highlighted directly because rows already on screen are
				// not bound again by getView.
				adaptorLista.setBackground(position, view);
				Modul.inchideTastatura(Modul.parinte, lupa_select_marca_masina.this);
			}
		});

		txtCautare.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The focus check stops this watcher from clearing fields when the manual fields'
				// watchers empty the search box in code.
				if (txtCautare.hasFocus()) {
					txtMarcaCamp.setText("");
					txtModelCamp.setText("");

					txtMarcaSelectata.setText("");
					txtModelSelectat.setText("");
					txtIdCamp.setText("");

					cautaInListaDupaCuvant(s);
				}
			}
		});

		txtMarcaCamp.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (txtMarcaCamp.hasFocus()) {
					// When both manual fields are empty the full list comes back; otherwise an
					// adapter over null, with zero rows, hides the list while the user types by
					// hand.
					if (s.toString().trim().length() == 0 && txtModelCamp.getText().toString().trim().length() == 0) {
						adaptorLista = new lupa_select_marca_masina_adaptor(marciMasiniOrig, lupa_select_marca_masina.this);
						listaMarci.setAdapter(adaptorLista);
						adaptorLista.notifyDataSetChanged();
					} else {
						adaptorLista = new lupa_select_marca_masina_adaptor(null, lupa_select_marca_masina.this);
						listaMarci.setAdapter(adaptorLista);
						adaptorLista.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (txtMarcaCamp.hasFocus()) {
					txtMarcaSelectata.setText("");
					txtModelSelectat.setText("");
					txtIdCamp.setText("");

					// Clearing the search box here starts no search, because the search watcher
					// requires that box to have focus.
					txtCautare.setText("");
				}
			}
		});

		txtModelCamp.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (txtModelCamp.hasFocus()) {
					// Same rule as the make field, checked from the model side.
					if (s.toString().trim().length() == 0 && txtMarcaCamp.getText().toString().trim().length() == 0) {
						adaptorLista = new lupa_select_marca_masina_adaptor(marciMasiniOrig, lupa_select_marca_masina.this);
						listaMarci.setAdapter(adaptorLista);
						adaptorLista.notifyDataSetChanged();
					} else {
						adaptorLista = new lupa_select_marca_masina_adaptor(null, lupa_select_marca_masina.this);
						listaMarci.setAdapter(adaptorLista);
						adaptorLista.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (txtModelCamp.hasFocus()) {
					txtMarcaSelectata.setText("");
					txtModelSelectat.setText("");
					txtIdCamp.setText("");

					txtCautare.setText("");
				}
			}
		});

		// Makes the root child consume taps, so they do not reach views lying under the overlay.
		getChildAt(0).setClickable(true);
	}

	public void darkMode() {
		// Only the value 1 changes colours; any other value keeps the colours from the layout.
		if (Modul.tipDarkMode == 1) {
			// lupa_add_modif_masina_marca
			pnlPrincipal.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
			lblCautare.setTextColor(Color.parseColor("#ffffff"));
			lblExplicatieLista.setTextColor(Color.parseColor("#ffffff"));
			listaMarci.setDivider(new ColorDrawable(Color.parseColor("#DFDFDF")));
			listaMarci.setDividerHeight(1);
		}
	}

	public void incarcaTraduceri() {
		buttonCancel.setText("Renun\u0163\u0103");
		buttonOk.setText("Adaugă");
	}

	/**
	 * Shared closing step for OK, Cancel and Delete. The cast needs the parent to be a
	 * RelativeLayout, or a ClassCastException is thrown.
	 */
	private void doBack() {
		Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);
		Modul.inchideTastatura(getContext(), lupa_select_marca_masina.this);
		((RelativeLayout) getParent()).removeView(lupa_select_marca_masina.this);
	}

	public void dismiss() {
		// Records the cancel on the server before the cancel runnable runs.
		WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Marci Masini");

		if (codDeExecutatLaCancel != null) {
			codDeExecutatLaCancel.run();
		}

		doBack();
	}

	public boolean cautaInListaDupaCuvant(CharSequence cuvant) {
		// Blank or whitespace-only text restores the full list without touching the filtered copy.
		if (cuvant.toString().trim().length() == 0) {
			adaptorLista = new lupa_select_marca_masina_adaptor(marciMasiniOrig, this);
			listaMarci.setAdapter(adaptorLista);
			adaptorLista.notifyDataSetChanged();

			return true;
		}

		// Spaces are removed and case is lowered on both sides: "Vw Golf" becomes "vwgolf", which
		// is found in "vwgolf7" for make "VW" and model "Golf 7".
		cuvant = (cuvant.toString().replace(" ", "").trim().toLowerCase());

		if (marciMasiniFiltrate == null) {
			// The deep copy happens only once; later searches reuse it.
			marciMasiniFiltrate = (CSV) SerializareObiecte.cloneObject(marciMasiniOrig);
		}

		// Only table 0 is emptied and refilled; it is the only table the adapter reads.
		marciMasiniFiltrate.removeAllRowAtTable(0);

		if (marciMasiniOrig.getNrLiniiDinTable(0) > 0) {
			for (int i = 0; i < marciMasiniOrig.getNrLiniiDinTable(0); i++) {

				String cuvantCorect = (marciMasiniOrig.getDataAtTableLineColumn(0, i, "MA").replace(" ", "").trim().toLowerCase() + marciMasiniOrig.getDataAtTableLineColumn(0, i, "MO").replace(" ", "").trim().toLowerCase());
				if (cuvantCorect.contains(cuvant)) {
					HashMap<String, String> linie = marciMasiniOrig.returnDataRowAtTable(0, i);
					marciMasiniFiltrate.addNewLineDataRowAtTable(0, linie);
				}
			}
		}

		adaptorLista = new lupa_select_marca_masina_adaptor(marciMasiniFiltrate, this);
		listaMarci.setAdapter(adaptorLista);
		adaptorLista.notifyDataSetChanged();

		// Returns true on every path.
		return true;
	}
}
