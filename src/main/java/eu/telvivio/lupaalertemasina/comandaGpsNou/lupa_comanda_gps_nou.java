/*
 * A two-step order form view for the LUPA GPS system that adds itself over the vehicle list and
 * sends the user's details to a web service. When session data holds a description and the view
 * was not opened at step two, it first shows that description and the first OK press only switches
 * to the form; otherwise it opens straight on the form. The second press cleans and checks the
 * fields, then runs the web call on a background thread while a HUD is shown. suntLaPasulDoi picks
 * the step, cerereInCurs blocks repeat sends, and doBack restores the banner title saved at
 * construction and removes the view.
 */
package eu.telvivio.lupaalertemasina.comandaGpsNou;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

public class lupa_comanda_gps_nou extends RelativeLayout {
	private RelativeLayout pnlMain = null;
	protected RelativeLayout lupa_layout_butoane_jos;
	protected RelativeLayout lupa_layout_buton_sterge;
	protected RelativeLayout lupa_layout_buton_stanga;
	protected RelativeLayout containerTexte;
	protected int paddingLeft = 0;
	protected int paddingRight = 0;
	
	/**
	 * Optional callbacks run on the main thread: the OK one after a successful send, the cancel
	 * one from dismiss before the view is removed. The delete one is stored but never invoked in
	 * this class.
	 */
	public Runnable codDeExecutatLaOk = null;
	public Runnable codDeExecutatLaCancel = null;
	public Runnable codDeExecutatLaSterge = null;
	/**
	 * False while the description panel is shown; once true, OK presses submit the form.
	 */
	private boolean suntLaPasulDoi = false;
	/**
	 * Set just before the send starts and cleared only when the web call fails, so after a success
	 * every further OK press does nothing.
	 */
	private boolean cerereInCurs = false;
	
	private String memoTitluUndeSunt;
	private String titluFereastra;
	
	protected TextView lbl_titlu;
	protected TextView lblNume;
	protected EditText txtNume;
	protected TextView lblCantitate;
	protected EditText txtCantitate;
	protected TextView lblObservatii;
	protected EditText txtObservatii;
	protected TextView lblTelefon;
	protected EditText txtTelefon;
	protected TextView lblObservatii2;
	protected TextView lblJudet;
	protected EditText txtJudet;
	protected TextView lblOras;
	protected EditText txtOras;
	
	protected ScrollView scrollViewContinut;
	protected ScrollView scrollViewExplicatieSistem;
	protected TextView txtExplicatieSistemCap;
	protected TextView txtExplicatieSistemSfarsit;
	protected TextView lblOk;
	protected TextView lblCancel;
	protected ImageView Ok;
	protected ImageView cancel;
	protected ImageView btnSterge;

	
	public lupa_comanda_gps_nou(Context context, Runnable codLaOk, Runnable codLaCancel, Runnable codLaSterge, boolean pasulDoi) {
        super(context);
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lupa_comanda_gps_nou, this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		codDeExecutatLaOk = codLaOk;
		codDeExecutatLaCancel = codLaCancel;
		codDeExecutatLaSterge = codLaSterge;
		suntLaPasulDoi = pasulDoi;

		// Order matters: views must be bound before the design colors are captured, and those
		// colors must be captured before darkMode can restore them.
		incarcaUI();
		incarcaCuloriDinDesign();
		incarcaTraduceri();
		darkMode();

		// The layout's own side paddings are saved before seteazaDimensiuneFereastra may replace
		// them, so a non-landscape tablet layout can return to them.
		paddingLeft = containerTexte.getPaddingLeft();
		paddingRight = containerTexte.getPaddingRight();
		
		seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);
		
		// The delete button's container is hidden, so the delete path below is only reachable if
		// something else makes it visible.
		lupa_layout_buton_sterge.setVisibility(View.GONE);

		Ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOk(1);
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnSterge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first; only the positive choice calls onOk with 3 instead
				// of the 1 used by the OK button, and that value is passed on to the web call.
				Modul.showAlertBoxWith2Chices(
						"Sigur doriți să ștergeți?" + Modul.vbCrLf + "Datele nu vor mai putea fi recuperate!",
						Traducere.traduTextulCuIDul(1081),
						Traducere.traduTextulCuIDul(1082),
						new Runnable() {
							@Override
							public void run() {
								onOk(3);
							}
						},
						null
				);
			}
		});


		// The banner's current title is saved so doBack can put it back when this view closes.
		memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
		titluFereastra = "Detalii despre sistemul" + Modul.vbCrLf + "de localizare LUPA GPS";
		Modul.parinte.banner.arataUndeSunt(titluFereastra);
		
		// The description panel is shown only when its header text is non-empty and the caller did
		// not ask for step two; otherwise the else branch opens on the form and marks step two at
		// once, so the first OK press submits.
		if (dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS.length() != 0 && suntLaPasulDoi == false) {
			txtExplicatieSistemCap.setText(dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS);

			// The tappable footer needs both its text and the link; if either is empty the footer
			// is hidden.
			if (dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS.length() != 0 && dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS.length() != 0) {
				txtExplicatieSistemSfarsit.setText(dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS);
				txtExplicatieSistemSfarsit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS));
						// resolveActivity returns null when no installed app can handle the link,
						// so the toast replaces a startActivity call that would throw
						// ActivityNotFoundException.
						if (intent.resolveActivity(Modul.parinte.getPackageManager()) != null){
							Modul.parinte.startActivity(intent);
						} else {
							Toast.makeText(Modul.parinte, "Nu s-a putut deschide pagina.", Toast.LENGTH_LONG).show();
						}
					}
				});
			} else {
				txtExplicatieSistemSfarsit.setVisibility(View.GONE);
			}
			scrollViewExplicatieSistem.setVisibility(View.VISIBLE);
			scrollViewContinut.setVisibility(View.GONE);
			lblOk.setText("Doresc să comand");
			Ok.setImageResource(R.drawable.img_editare_sofer);
		} else {
			scrollViewExplicatieSistem.setVisibility(View.GONE);
			scrollViewContinut.setVisibility(View.VISIBLE);
			lblOk.setText("Trimite");
			Ok.setImageResource(R.drawable.img_salveaza);
			suntLaPasulDoi = true;
		}
	}
	private void incarcaUI() {
		pnlMain = (RelativeLayout)findViewById(R.id.pnlMain);
		lblObservatii2 = (TextView) findViewById(R.id.lblObservatii2);
		lbl_titlu = (TextView) findViewById(R.id.lblTitluSchimbareAlerta);
		lblNume = (TextView) findViewById(R.id.lblAsigurator);
		txtNume = (EditText) findViewById(R.id.txtAsigurator);
		lblCantitate = (TextView) findViewById(R.id.lblCost);
		txtCantitate = (EditText) findViewById(R.id.txtCost);
		lblObservatii = (TextView) findViewById(R.id.lblObservatii);
		txtObservatii = (EditText) findViewById(R.id.txtObservatii);
		// lblTelefon is bound to the same view as lblObservatii2, so both names change one label.
		lblTelefon = (TextView) findViewById(R.id.lblObservatii2);
		txtTelefon = (EditText) findViewById(R.id.txtObservatii2);
		txtExplicatieSistemCap = (TextView) findViewById(R.id.txtExplicatieSistemCap);
		txtExplicatieSistemSfarsit = (TextView) findViewById(R.id.txtExplicatieSistemSfarsit);
		lblJudet = (TextView) findViewById(R.id.lblJudet);
		txtJudet = (EditText) findViewById(R.id.txtJudet);
		lblOras = (TextView) findViewById(R.id.lblOras);
		txtOras = (EditText) findViewById(R.id.txtOras);

		Ok = (ImageView) findViewById(R.id.btnOK);
		cancel = (ImageView) findViewById(R.id.btnCancel);
		btnSterge = (ImageView) findViewById(R.id.btnSterge);
		lblOk = (TextView) findViewById(R.id.lblOK);
		lblCancel = (TextView) findViewById(R.id.lblCancel);

		containerTexte = (RelativeLayout) findViewById(R.id.containerTexte);
		lupa_layout_butoane_jos = (RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);
		lupa_layout_buton_sterge = (RelativeLayout) findViewById(R.id.lupa_layout_buton_sterge);
		lupa_layout_buton_stanga = (RelativeLayout) findViewById(R.id.lupa_layout_buton_stanga);
		scrollViewContinut = (ScrollView) findViewById(R.id.scrollViewContinut);
		scrollViewExplicatieSistem = (ScrollView) findViewById(R.id.scrollViewExplicatieSistem);

		// One shared listener closes the keyboard when the user taps the background, a label or a
		// container instead of a text field.
		View.OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Modul.inchideTastatura(Modul.parinte, lupa_comanda_gps_nou.this);
			}
		};
		lupa_comanda_gps_nou.this.setOnClickListener(click);
		lbl_titlu.setOnClickListener(click);
		lblNume.setOnClickListener(click);
		lblCantitate.setOnClickListener(click);
		lblObservatii.setOnClickListener(click);
		lblTelefon.setOnClickListener(click);
		lblJudet.setOnClickListener(click);
		lblOras.setOnClickListener(click);
		containerTexte.setOnClickListener(click);
		lupa_layout_butoane_jos.setOnClickListener(click);
	}
	/**
	 * Original background and label text color from the layout, kept so darkMode can switch back
	 * to the light look.
	 */
	private Drawable pnlMainBackground;
	private int lblNumeBackground;
	public void incarcaCuloriDinDesign() {
		pnlMainBackground = pnlMain.getBackground();
		lblNumeBackground = lblNume.getCurrentTextColor();
	}
	public void darkMode() {
		// Mode 0 restores the captured design values; any other value uses the dark background
		// with white label text.
		if (Modul.tipDarkMode == 0) {
			pnlMain.setBackground(pnlMainBackground);

			lblNume.setTextColor(lblNumeBackground);
			lblObservatii2.setTextColor(lblNumeBackground);
			lblJudet.setTextColor(lblNumeBackground);
			lblOras.setTextColor(lblNumeBackground);
			lblObservatii.setTextColor(lblNumeBackground);
		} else {
			pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));

			lblNume.setTextColor(Color.parseColor("#ffffff"));
			lblObservatii2.setTextColor(Color.parseColor("#ffffff"));
			lblJudet.setTextColor(Color.parseColor("#ffffff"));
			lblOras.setTextColor(Color.parseColor("#ffffff"));
			lblObservatii.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	private void incarcaTraduceri() {
	}
	
	/**
	 * Returns false only when a required field is empty; the switch to the form, a pending request
	 * and a started send all return true. A send does not mean success, which is handled later on
	 * the main thread.
	 */
	public boolean onOk(int ceFac) {
		if (cerereInCurs) {
			return true;
		}
		// the first press only switches from the system description to the order form
		if (suntLaPasulDoi == false) {
			scrollViewExplicatieSistem.setVisibility(View.GONE);
			scrollViewContinut.setVisibility(View.VISIBLE);
			lblOk.setText("Trimite");
			Ok.setImageResource(R.drawable.diskette);
			
			suntLaPasulDoi = true;
			WebFunctions.scrieInLogPeServer("Deschidere fereastra Doresc sa comand");
			
			return true;
		} else {
			// Each field is trimmed and escaped, and the result is written back into the field, so
			// the checks below and the values sent both see the cleaned text.
			txtNume.setText(Modul.escapeSQL(txtNume.getText().toString().trim()));
			txtTelefon.setText(Modul.escapeSQL(txtTelefon.getText().toString().trim()));
			txtJudet.setText(Modul.escapeSQL(txtJudet.getText().toString().trim()));
			txtOras.setText(Modul.escapeSQL(txtOras.getText().toString().trim()));
			txtObservatii.setText(Modul.escapeSQL(txtObservatii.getText().toString().trim()));
			
			if (txtNume.getText().toString().trim().length() == 0) {
				Modul.showAlertBox("Alerte Mașină", "Completați numele!");
				return false;
			}
			if (txtTelefon.getText().toString().trim().length() == 0) {
				Modul.showAlertBox("Alerte Mașină", "Completați telefonul!");
				return false;
			}
			if (txtJudet.getText().toString().trim().length() == 0) {
				Modul.showAlertBox("Alerte Mașină", "Completați județul!");
				return false;
			}
			if (txtOras.getText().toString().trim().length() == 0) {
				Modul.showAlertBox("Alerte Mașină", "Completați localitatea!");
				return false;
			}
			// Quantity is the one field that is not required; when blank it is filled with "0".
			if (txtCantitate.getText().toString().trim().length() == 0) {
				txtCantitate.setText("0");
			}
			if (txtObservatii.getText().toString().trim().length() == 0) {
				Modul.showAlertBox("Alerte Mașină", "Completați ce detalii doriți să aflați despre aplicația LUPA GPS!");
				return false;
			}
			// Set before any thread starts so a quick second press hits the guard at the top.
			cerereInCurs = true;
			
			// The outer thread posts the HUD to the main looper, then starts a second thread that
			// makes the blocking web call.
			Thread threadAlerta = new Thread(new Runnable() {
				@Override
				public void run() {
					Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							Modul.arataHUD(Modul.parinte, false, null, true, true, "");
						}
					});
					
					final Thread threadAlerta = new Thread(new Runnable() {
						@Override
						public void run() {
							if (WebFunctions.actionamDupaCumEsteCazulLaComandaNouaGPS(
									ceFac,
									txtNume.getText().toString(),
									txtTelefon.getText().toString(),
									txtCantitate.getText().toString().trim(),
									txtObservatii.getText().toString(),
									txtJudet.getText().toString(),
									txtOras.getText().toString()
									)) {
								// UI work must run on the main looper. On success the OK callback
								// runs first, then the HUD is hidden, a confirmation is shown and
								// the view closes.
								Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (codDeExecutatLaOk != null) {
											codDeExecutatLaOk.run();
										}

										Modul.ascundeHUD();
										Modul.showAlertBox("Alerte Mașină",
												"Solicitarea dvs. a fost trimisă." + Modul.vbCrLf + "Veți fi contactat telefonic de catre un reprezentant LUPA GPS pentru a vă oferi detalii suplimentare." + Modul.vbCrLf + "Mulțumim!");

										doBack();
									}
								});
							} else {
								// On failure only the guard is cleared and the HUD hidden, leaving
								// the form and its cleaned text in place for another try.
								Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										cerereInCurs = false;
										Modul.ascundeHUD();
									}
								});
							}
						}
					});
					threadAlerta.start();
				}
			});
			threadAlerta.start();
			
			return true;
		}
	}

	/**
	 * The view closes normally only when the activity's current view is the vehicle list: that
	 * list is scrolled to the top, the saved banner title restored, the keyboard closed and this
	 * view removed from its parent, which is cast to RelativeLayout.
	 */
	public void doBack() {
		Modul.parinte.banner.arataButonMeniu(true);
		if (Modul.parinte.curentView instanceof lupa_lista_masini) {
			((lupa_lista_masini)Modul.parinte.curentView).scrollView.scrollTo(0, 0);
			WebFunctions.scrieInLogPeServer("Inchidere fereastra comanda noua gps");
			
			Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);
			
			Modul.inchideTastatura(this.getContext(), this);
			
			((RelativeLayout) this.getParent()).removeView(this);
		} else {
			// Any other current view is logged on the server, the user is warned, logged out and
			// sent to the login screen.
			WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
			Modul.showAlertBox("Alerte Mașină", "Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicație. Vă rugăm să vă reautentificați. Dacă acest mesaj persistă, închideți iar apoi redeschideți aplicația.");
			Modul.parinte.logoutProcedure();
			Modul.parinte.setLoginView();
		}
	}
	/**
	 * Cancel path: the caller's cancel callback runs before the view is removed.
	 */
	public void dismiss() {
		if (codDeExecutatLaCancel != null) {
			codDeExecutatLaCancel.run();
		}
		doBack();
	}
	
	/**
	 * Only tablets are adjusted. The content width is 400 density-independent units turned into
	 * pixels, and the rest of the screen width is split into equal side paddings when in landscape
	 * or when the window is at least 1024 pixels wide.
	 */
	public void seteazaDimensiuneFereastra(int orientation) {
		if (Modul.tipDispozitiv == Modul.TABLETA) {
			int latimeEcran = DeviceUtils.getAppWindowSize().x;
			
			int dpiContinutFereastra = (int) (DeviceUtils.getDensity() * 400.0F);
			
			if (orientation == Configuration.ORIENTATION_LANDSCAPE || latimeEcran >= 1024) {
				// Example: a 1280-pixel window at density 2 gives a content width of 800, so each
				// side padding is (1280 - 800) / 2 = 240.
				int x = (latimeEcran - dpiContinutFereastra) / 2;
				containerTexte.setPadding(x, 0, x, 0);
			} else {
				// Narrow portrait tablets go back to the paddings saved in the constructor; top
				// and bottom padding are set to 0 in both branches.
				containerTexte.setPadding(paddingLeft, 0, paddingRight, 0);
			}
		}
	}
}
