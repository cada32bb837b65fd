/*
 * Shows a panel, inflated into this RelativeLayout, where the user picks one row from a CSV-backed
 * list, sets a start and end date and hour, and requests a report for that row. Tapping a row
 * copies its id and text into txtIdCamp and txtValoareCamp. The four date and hour fields open
 * picker views on Modul.parinte's container, and values pass both ways through
 * dateDeSesiune.dataSelectata and timpulSelectat. OK validates the selection and calls
 * WebFunctions.vizualizareRaport on a background thread. Back on the main thread it opens
 * dateDeSesiune.urlRaport with an ACTION_VIEW intent; Cancel and Sterge remove the panel from its
 * parent.
 */
package eu.telvivio.lupaalertemasina.rapoarte;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.masina.lupa_select_ora_nou;

import shared.CSV.CSV;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;
import shared.dateDeSesiune;

@SuppressLint("ViewConstructor")
public class lupa_rapoarte extends RelativeLayout {
	public ListView listaCuDiverse; 
	public lupa_rapoarte_adaptor adaptorLista;
	/**
	 * Caller callbacks, each of which may be null: the Cancel path runs codDeExecutatLaCancel
	 * before the panel is removed, and the Sterge button runs codDeExecutatLaSterge after removal.
	 */
	public Runnable codDeExecutatLaOk = null, codDeExecutatLaCancel = null, codDeExecutatLaSterge = null;
	public Button buttonOk, buttonCancel, buttonSterge;
	public RelativeLayout pnlPrincipal, pnlIntroducereValori, pnlRapoarte, frmWebView;
	public TextView txtDataDeLa, txtOraDeLa, txtDataPanaLa, txtOraPanaLa, lblDela, lblPanala;
	public WebView webView;
	public EditText txtValoareCamp, txtIdCamp;
	/**
	 * ultimulIdSelectat holds the list position, not the row id, of the highlighted row, with -1
	 * meaning none; the adapter compares against it when binding rows. undeSunt and idMasina are
	 * passed unchanged to WebFunctions.vizualizareRaport.
	 */
	public int ultimulIdSelectat=-1, undeSunt=0, idMasina=0;
	/**
	 * Banner text captured before the constructor replaces it, so that dismiss can put it back.
	 */
	private String memoTitluUndeSunt;

	/**
	 * Order matters here: the layout must be inflated before incarcaUI looks up views, and
	 * incarcaUI must run before darkMode and incarcaTraduceri, which dereference the fields it
	 * sets.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public lupa_rapoarte(Context context, AttributeSet atributes, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge,
						 CSV dateMasini, final String numeCampCuValoareDinTabel, int undeSunt, int idMasina, String undeSuntTextSpecial){
		super(context, atributes);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.lupa_rapoarte, this);
		setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		this.codDeExecutatLaOk=codDeExecutatLaOk;
		this.codDeExecutatLaCancel=codDeExecutatLaCancel;
		this.codDeExecutatLaSterge=codDeExecutatLaSterge;
		this.undeSunt=undeSunt;
		this.idMasina=idMasina;

		incarcaUI();
		darkMode();
		incarcaTraduceri();

		// The adapter takes row text from the column named numeCampCuValoareDinTabel and ids from
		// column "id" of table 0; a null dateMasini gives an empty list.
		adaptorLista = new lupa_rapoarte_adaptor(dateMasini, numeCampCuValoareDinTabel, this);
		listaCuDiverse.setAdapter(adaptorLista);
		adaptorLista.notifyDataSetChanged();

		listaCuDiverse.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// getItemId parses the "id" column as an int, so a non-numeric id throws here.
				txtIdCamp.setText(String.valueOf(adaptorLista.getItemId(position)));
				txtValoareCamp.setText(adaptorLista.getItem(position).toString());
				
				// Every visible child is reset rather than one row, because a list position does
				// not map to a child index once the list scrolls; setBackgroundNormal ignores its
				// position argument.
				if (ultimulIdSelectat!=-1) {
					for (int j=0;j<listaCuDiverse.getChildCount();j++)
						adaptorLista.setBackgroundNormal(ultimulIdSelectat, listaCuDiverse.getChildAt(j));
				}

				// Set before setBackground so its comparison with ultimulIdSelectat matches and
				// the pressed drawable is used.
				ultimulIdSelectat=position;
				adaptorLista.setBackground(position, v);
			}
		});

		// A non-empty dateDeSesiune.raportDataStart or raportDataStop prefills the matching field;
		// an empty one falls back to dateDePeServer().
		if (dateDeSesiune.raportDataStart.length()!=0)
			txtDataDeLa.setText(dateDeSesiune.raportDataStart);
		else txtDataDeLa.setText(dateDeSesiune.dataDePeServer());

		if (dateDeSesiune.raportDataStop.length()!=0)
			txtDataPanaLa.setText(dateDeSesiune.raportDataStop);
		else txtDataPanaLa.setText(dateDeSesiune.dataDePeServer());

		// Default hour range spans the whole day, 00:00 to 23:59.
		txtOraDeLa.setText("00:00");
		txtOraPanaLa.setText("23:59");

		pnlIntroducereValori.setVisibility(VISIBLE);
		pnlRapoarte.setVisibility(VISIBLE);
		frmWebView.setVisibility(View.INVISIBLE);

		// Saves the current banner text before showing undeSuntTextSpecial.
		memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
		Modul.parinte.banner.arataUndeSunt(undeSuntTextSpecial);
	}

	public void incarcaUI(){
		listaCuDiverse =(ListView)findViewById(R.id.lupa_lista_marci_masini);
		buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
		buttonCancel= (Button) findViewById(R.id.lupa_select_data_btn_cancel);
		buttonSterge= (Button) findViewById(R.id.lupa_select_data_btn_sterge);
		pnlPrincipal= (RelativeLayout) findViewById(R.id.pnlPrincipal);
		pnlIntroducereValori = (RelativeLayout) findViewById(R.id.lupa_layout_texte);
		pnlRapoarte = (RelativeLayout) findViewById(R.id.lupa_layout_rapoarte);
		txtValoareCamp = (EditText) findViewById(R.id.txtValoareCamp);
		txtIdCamp = (EditText) findViewById(R.id.txtIdCamp);
		lblDela = (TextView) findViewById(R.id.lblDeLa);
		lblPanala = (TextView) findViewById(R.id.lblPanaLa);
		txtDataDeLa = (TextView) findViewById(R.id.txtDataDeLa);
		txtOraDeLa = (TextView) findViewById(R.id.txtOraDeLa);
		txtDataPanaLa = (TextView) findViewById(R.id.txtDataPanaLa);
		txtOraPanaLa = (TextView) findViewById(R.id.txtOraPanaLa);
		frmWebView = (RelativeLayout) findViewById(R.id.frmWebView);
		webView = (WebView) findViewById(R.id.webView);
		
		// A touch listener rather than a click listener: ACTION_DOWN records the position, and
		// ACTION_UP counts as a tap only if the finger moved at most 200 px on each axis. For
		// example, down at (10,10) and up at (150,260) gives dy = 250, so no picker opens.
		// Returning false leaves the event to the view's own handling.
		txtDataDeLa.setOnTouchListener(new OnTouchListener() {
			private int CLICK_ACTION_THRESHHOLD = 200;
			private float startX, startY;
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN: {
						startX = event.getX();
						startY = event.getY();
						break;
					}
					case MotionEvent.ACTION_UP:{
						float endX = event.getX();
						float endY = event.getY();
						if (isAClick(startX, endX, startY, endY))
						{
							// modific data
							Modul.inchideTastatura(Modul.parinte, v);
							// When the picker's OK runs, the field takes
							// dateDeSesiune.dataSelectata; Sterge empties the field and Cancel
							// changes nothing.
							Runnable codDeExecutatLaOk=new Runnable(){public void run(){txtDataDeLa.setText(dateDeSesiune.dataSelectata);}};
							Runnable codDeExecutatLaCancel=new Runnable(){public void run(){}};
							Runnable codDeExecutatLaSterge=new Runnable(){public void run(){txtDataDeLa.setText("");}};

							// Seeds the picker through the shared dataSelectata: an empty field
							// calls reseteazaData, otherwise the field's current text is used.
							if (txtDataDeLa.getText().toString().length()==0)
								dateDeSesiune.reseteazaData();
							else dateDeSesiune.dataSelectata=txtDataDeLa.getText().toString();

							// The picker is added on top of the activity's container, not inside
							// this panel, so it overlays everything.
							lupaSpinnerPicker picker = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null, codDeExecutatLaOk, codDeExecutatLaCancel, codDeExecutatLaSterge, true, false);
							Modul.parinte.getContainer().addView(picker);
						}

						break;
					}
				}
				return false;
			}

			private boolean isAClick(float startX, float endX, float startY, float endY) {
				float differenceX = Math.abs(startX - endX);
				float differenceY = Math.abs(startY - endY);
				return !(differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD);
			}
		});
		
		// Same tap detection for the start hour; the hour pickers exchange values through
		// dateDeSesiune.timpulSelectat.
		txtOraDeLa.setOnTouchListener(new OnTouchListener() {
			private int CLICK_ACTION_THRESHHOLD = 200;
			private float startX, startY;
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN: {
						startX = event.getX();
						startY = event.getY();
						break;
					}
					case MotionEvent.ACTION_UP:{
						float endX = event.getX();
						float endY = event.getY();
						if (isAClick(startX, endX, startY, endY))
						{
							// modific ora
							Modul.inchideTastatura(Modul.parinte, v);
							Runnable codDeExecutatLaOk=new Runnable(){public void run(){txtOraDeLa.setText(dateDeSesiune.timpulSelectat);}};
							Runnable codDeExecutatLaCancel=new Runnable(){public void run(){}};
							Runnable codDeExecutatLaSterge=new Runnable(){public void run(){txtOraDeLa.setText("");}};

							// An empty hour field seeds the picker with the current time from
							// currentTimeInHourAndMinute.
							if (txtOraDeLa.getText().toString().length()==0)
								dateDeSesiune.timpulSelectat=dateDeSesiune.currentTimeInHourAndMinute();
							else dateDeSesiune.timpulSelectat=txtOraDeLa.getText().toString();

							lupa_select_ora_nou picker = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codDeExecutatLaOk, codDeExecutatLaCancel, codDeExecutatLaSterge, false);
							Modul.parinte.getContainer().addView(picker);
						}

						break;
					}
				}
				return false;
			}

			private boolean isAClick(float startX, float endX, float startY, float endY) {
				float differenceX = Math.abs(startX - endX);
				float differenceY = Math.abs(startY - endY);
				return !(differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD);
			}
		});
		
		// End-date field, handled exactly like the start date but writing back to txtDataPanaLa.
		txtDataPanaLa.setOnTouchListener(new OnTouchListener() {
			private int CLICK_ACTION_THRESHHOLD = 200;
			private float startX, startY;
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN: {
						startX = event.getX();
						startY = event.getY();
						break;
					}
					case MotionEvent.ACTION_UP:{
						float endX = event.getX();
						float endY = event.getY();
						if (isAClick(startX, endX, startY, endY))
						{
							// modific data
							Modul.inchideTastatura(Modul.parinte, v);
							Runnable codDeExecutatLaOk=new Runnable(){public void run(){txtDataPanaLa.setText(dateDeSesiune.dataSelectata);}};
							Runnable codDeExecutatLaCancel=new Runnable(){public void run(){}};
							Runnable codDeExecutatLaSterge=new Runnable(){public void run(){txtDataPanaLa.setText("");}};

							if (txtDataPanaLa.getText().toString().length()==0)
								dateDeSesiune.reseteazaData();
							else dateDeSesiune.dataSelectata=txtDataPanaLa.getText().toString();

							lupaSpinnerPicker picker = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null, codDeExecutatLaOk, codDeExecutatLaCancel, codDeExecutatLaSterge, true, false);
							Modul.parinte.getContainer().addView(picker);
						}

						break;
					}
				}
				return false;
			}

			private boolean isAClick(float startX, float endX, float startY, float endY) {
				float differenceX = Math.abs(startX - endX);
				float differenceY = Math.abs(startY - endY);
				return !(differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD);
			}
		});

		// End-hour field, handled like the start hour but writing back to txtOraPanaLa.
		txtOraPanaLa.setOnTouchListener(new OnTouchListener() {
			private int CLICK_ACTION_THRESHHOLD = 200;
			private float startX, startY;
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN: {
						startX = event.getX();
						startY = event.getY();
						break;
					}
					case MotionEvent.ACTION_UP:{
						float endX = event.getX();
						float endY = event.getY();
						if (isAClick(startX, endX, startY, endY))
						{
							// modific ora
							Modul.inchideTastatura(Modul.parinte, v);
							Runnable codDeExecutatLaOk=new Runnable(){public void run(){txtOraPanaLa.setText(dateDeSesiune.timpulSelectat);}};
							Runnable codDeExecutatLaCancel=new Runnable(){public void run(){}};
							Runnable codDeExecutatLaSterge=new Runnable(){public void run(){txtOraPanaLa.setText("");}};

							if (txtOraPanaLa.getText().toString().length()==0)
								dateDeSesiune.timpulSelectat=dateDeSesiune.currentTimeInHourAndMinute();
							else dateDeSesiune.timpulSelectat=txtOraPanaLa.getText().toString();

							lupa_select_ora_nou picker = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codDeExecutatLaOk, codDeExecutatLaCancel, codDeExecutatLaSterge, false);
							Modul.parinte.getContainer().addView(picker);
						}

						break;
					}
				}
				return false;
			}

			private boolean isAClick(float startX, float endX, float startY, float endY) {
				float differenceX = Math.abs(startX - endX);
				float differenceY = Math.abs(startY - endY);
				return !(differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD);
			}
		});

		// OK triggers the report request; it does not run codDeExecutatLaOk.
		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view){
				vizualizareRaport();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view){
				dismiss();
			}
		});
		// Sterge removes the panel before running its callback and, unlike dismiss, does not
		// restore the banner text.
		buttonSterge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view){
				doBack();
				if (codDeExecutatLaSterge!=null)
					codDeExecutatLaSterge.run();
			}
		});

		// A tap on the panel background hides the soft keyboard.
		OnClickListener inchideTastatura=new OnClickListener(){
			public void onClick(View view) {
				Modul.inchideTastatura(Modul.parinte, lupa_rapoarte.this);
			}
		};
		pnlPrincipal.setOnClickListener(inchideTastatura);
		// A clickable root consumes taps that hit no child, so they do not fall through to views
		// beneath this overlay.
		this.getChildAt(0).setClickable(true);
	}
	
	public void darkMode() {
		// Only tipDarkMode == 1 changes anything; any other value keeps the layout's defaults.
		if (Modul.tipDarkMode==1) {
            pnlPrincipal.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
    		listaCuDiverse.setDivider(new ColorDrawable(Color.parseColor("#DFDFDF")));
    		listaCuDiverse.setDividerHeight(1);
    		lblDela.setTextColor(Color.parseColor("#ffffff"));
    		lblPanala.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	public void incarcaTraduceri() {
		buttonOk.setText(Traducere.traduTextulCuIDul(2057));
		buttonCancel.setText(Traducere.traduTextulCuIDul(1060));
		lblDela.setText(Traducere.traduTextulCuIDul(2054));
		lblPanala.setText(Traducere.traduTextulCuIDul(2055));
	}

	/**
	 * Requires the panel to be attached to a RelativeLayout parent: the cast throws for any other
	 * parent type, and getParent is null once the panel is detached.
	 */
	public void doBack() {
		Modul.inchideTastatura(getContext(), this);
		((RelativeLayout) getParent()).removeView(this);
		WebFunctions.scrieInLogPeServer("Inchidere fereastra Lista cu Rapoarte");
	}

	/**
	 * Order: banner restored, then the cancel callback, then removal from the parent.
	 */
	public void dismiss() {
		WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Lista cu Rapoarte");
		Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);

		if (codDeExecutatLaCancel!=null)
			codDeExecutatLaCancel.run();
		doBack();
	}

	/**
	 * Runs in two phases. First, on the UI thread, it validates the fields, stops with an alert on
	 * failure, and copies the selection into dateDeSesiune. Then it sends the request on a new
	 * thread and posts the outcome back to the main looper.
	 */
	public void vizualizareRaport() {
		// validez ca sa fie introduse toate datele
		txtValoareCamp.setText(Modul.escapeSQL(txtValoareCamp.getText().toString().trim()));

		// daca nu au fost completate datele, afiseaza mesaj de atentionare
		if (txtValoareCamp.getText().toString().trim().equalsIgnoreCase(""))
		{
			// Empty text after escaping and trimming means no row was chosen.
			Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(2056));
			return;
		}

		// An empty id field maps to 0, which is rejected just below; a non-numeric id would make
		// Integer.valueOf throw.
		if (txtIdCamp.getText().toString().length()==0)
			dateDeSesiune.idTextSelectat=0;
		else dateDeSesiune.idTextSelectat=Integer.valueOf(txtIdCamp.getText().toString());

		dateDeSesiune.textSelectat=txtValoareCamp.getText().toString().trim();
		if (dateDeSesiune.idTextSelectat==0)
		{
			Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(2056));
			return;
		}

		// The HUD is shown before the thread starts, and both result branches below hide it on the
		// main thread.
		Modul.arataHUD(Modul.parinte, false, null, true, true, "");
		
		Runnable myRunnable = new Runnable() {
			public void run() {
		    	// Blocking network call kept off the UI thread; the date and hour texts are sent
		    	// exactly as the fields show them, with no format check.
		    	if (WebFunctions.vizualizareRaport(undeSunt, idMasina, dateDeSesiune.idTextSelectat, dateDeSesiune.textSelectat, txtDataDeLa.getText().toString(), txtDataPanaLa.getText().toString(), txtOraDeLa.getText().toString(), txtOraPanaLa.getText().toString())) {
		    			// Views, toasts and startActivity must run on the UI thread, so the result
		    			// handling is posted to the main looper.
		    			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {   
		    	    	    @Override public void run() {
							// A true result with an empty urlRaport is still treated as an error.
							if ( "".equals(dateDeSesiune.urlRaport) ) {
								Modul.ascundeHUD();
								Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Din cauza unei erori aparute, raportul solicitat nu poate fi afisat");
								return;
							}

							if (!Modul.testezDeLaBirou) {
								if (WebServices.folosesteHTTPS)
									dateDeSesiune.urlRaport=dateDeSesiune.urlRaport.replace("http:","https:");
							} else
								dateDeSesiune.urlRaport=dateDeSesiune.urlRaport.replace("http://172.16.17.1","http://"+ WebServices.ipBirou);

		    	    	    	Modul.ascundeHUD();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(dateDeSesiune.urlRaport));
							// resolveActivity returns null when no installed app handles the URI;
							// showing a toast here avoids the exception startActivity would throw.
							if (intent.resolveActivity(Modul.parinte.getPackageManager()) == null) {
								Toast.makeText(Modul.parinte, "Nu s-a putut deschide raportul.", Toast.LENGTH_LONG).show();
							} else {
								Modul.parinte.startActivity(intent);
							}
						}
			    	});
		    		
		    	}
		    	else {
    				// On failure only the HUD is hidden; no message is shown from here.
    				new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {   
	    	    	    @Override public void run() {
	    	    	    	Modul.ascundeHUD();
	    	    	    }
	    	    	});
		    	}
		    }
		};
		Thread thread= new Thread(myRunnable);
		thread.start();
	}

	private void enableFileAccessForLegacyApi(WebView webView) {
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
	}
}
