package eu.telvivio.lupaalertemasina.grafice;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.masina.lupa_select_ora_nou;

import java.text.DecimalFormat;
import java.util.ArrayList;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

/**
 * Lists reports and shows the selected one as a bar or line chart for a date and time range.
 * Values pass to the pickers and the server calls through static dateDeSesiune fields.
 */
public class lupa_grafice extends RelativeLayout {

    // acestea sunt elementele de UI
    public RelativeLayout pnlPrincipal;
    public RelativeLayout pnlIntroducereValori;
    public Button buttonOk, buttonCancel, buttonSelecteazaAltGrafic;
    public ListView listaCuDiverse;
    public EditText txtValoareCamp;
    public EditText txtIdCamp;
    public lupa_grafice_adaptor adaptorLista;
    public RelativeLayout pnlListaRaporte, pnlGrafice, pnlChart;
    public TextView lblDela, lblPanala, txtDataDeLa,txtOraDeLa,txtDataPanaLa,txtOraPanaLa, lblTitluGrafic;
    BarChart chartBar;
    LineChart chartLine;

    // codul care va fi executat la apasarea butoanelor Ok si Cancel; acest cod este transmis ca parametru la initializare
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;

    public int ultimulIdSelectat = -1;
    public int undeSunt = 0;
    public int idMasina = 0;
    public int idGraficSelectat = 0;

    // titlul de sus memorat la deschidere, refacut la inchidere
    private String memoTitluUndeSunt;


    public lupa_grafice(Context context, AttributeSet attr, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, CSV csvCuDate, String textFiltru, int undeSunt, int idMasina, String memoTextSusDeUndeSunt) {
        super(context, attr);
        // aceste doua instructiuni incarca UI-ul
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_grafice, this);
        // se seteaza dimensiunile controlului
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // se memoreaza la nivel global cele doua operatiuni care vor fi executate la butoanele OK si Cancel    .run()
        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        // transmitem in ce parte de aplicatie suntem
        this.undeSunt = undeSunt;
        this.idMasina = idMasina;

        // mapare componentelor de UI
        incarcaUI();

        // daca telefonul este in mod Dark se aplica niste modificari la UI
        darkMode();
        // darkMode, incarcaTraduceri and the adapter use the views found by incarcaUI, so they
        // must come after it.
        incarcaTraduceri();

        // se instantiaza adaptorul
        adaptorLista = new lupa_grafice_adaptor(csvCuDate, textFiltru, this);
        listaCuDiverse.setAdapter(adaptorLista);
        adaptorLista.notifyDataSetChanged();			// comanda care reimprospateaza lista

        //ce sa faca atunci cand selecteaza un rand
        listaCuDiverse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // The id comes from the adapter's item id and the name from the item's toString.
                // aflaDateleDePeServer reads both back from these two fields.
                txtIdCamp.setText(String.valueOf(adaptorLista.getItemId(position)));
                txtValoareCamp.setText(adaptorLista.getItem(position).toString());

                // bordeaza in albastru randul pe care s-a apasat

                // in primul rand se deselecteaza randul anterior
                if (ultimulIdSelectat != -1) {
                    // se deseneaza itemii de pe ecran
                    for (int i = 0; i < listaCuDiverse.getChildCount(); i++) {
                        // ListView reuses row views while scrolling, so the view showing the
                        // previous position is not kept. Every visible child is passed along with
                        // the old position.
                        adaptorLista.setBackgroundNormal(ultimulIdSelectat, listaCuDiverse.getChildAt(i));
                    }
                }

                // in al doilea rand se seteaza randul actual
                ultimulIdSelectat = position;
                adaptorLista.setBackground(position, v);
            }
        });

        //se seteaza datele initiale
        if (dateDeSesiune.raportDataStart.length() == 0) {
            // An empty session date falls back to the server's date; the stop date below follows
            // the same rule.
            txtDataDeLa.setText(dateDeSesiune.dataDePeServer());
        } else {
            txtDataDeLa.setText(dateDeSesiune.raportDataStart);
        }
        if (dateDeSesiune.raportDataStop.length() == 0) {
            txtDataPanaLa.setText(dateDeSesiune.dataDePeServer());
        } else {
            txtDataPanaLa.setText(dateDeSesiune.raportDataStop);
        }
        // The time range defaults to the whole day, 00:00 to 23:59, whatever dates are set.
        txtOraDeLa.setText("00:00");
        txtOraPanaLa.setText("23:59");

        // memoreza titlul de sus
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
        // seteaza titlu specific lupa grafice
        Modul.parinte.banner.arataUndeSunt(memoTextSusDeUndeSunt);

        //se seteaza panelurile la inceput
        lblTitluGrafic.setText("");
        pnlGrafice.setVisibility(View.GONE);
        pnlListaRaporte.setVisibility(View.VISIBLE);
        buttonSelecteazaAltGrafic.setVisibility(View.GONE);
        buttonOk.setVisibility(View.VISIBLE);

        //daca sunt date in lista incepe sa afiseze graficul primului rand din lista
        if (csvCuDate.getNrLiniiDinTable(0) > 0) {

            // citeste din lista id-ul si numele raportului
            int id = Integer.valueOf(csvCuDate.getDataAtTableLineColumn(0, 0, "id"));
            String text = csvCuDate.getDataAtTableLineColumn(0, 0, "NumeRaport");


            // ultimulIdSelectat holds a list position, not an id. Setting it to 0 marks the first
            // row as selected, so the next row click clears that highlight first.
            ultimulIdSelectat = 0;
            txtIdCamp.setText(String.valueOf(id));
            txtValoareCamp.setText(text);

            // panelul grafice devine visible, celalalt panel se ascunde
            pnlGrafice.setVisibility(View.VISIBLE);
            // The panels are switched here, before the delayed fetch. The date and time pickers
            // refetch only while pnlGrafice is visible, so they refetch from the start.
            pnlListaRaporte.setVisibility(View.GONE);
            buttonSelecteazaAltGrafic.setVisibility(View.VISIBLE);
            buttonOk.setVisibility(View.GONE);

            // se preiau din server datele de pe grafic, cu o mica intarziere pe firul principal
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    aflaDateleDePeServer();
                }
            }, 50);
        }


    }

    // incarca UI-ul
    public void incarcaUI() {
        // se mapeaza componentele de UI
        listaCuDiverse = (ListView) findViewById(R.id.lupa_lista_marci_masini);
        buttonOk = (Button) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (Button) findViewById(R.id.lupa_select_data_btn_cancel);
        buttonSelecteazaAltGrafic = (Button) findViewById(R.id.lupa_select_data_btn_altGrafic);
        pnlPrincipal = (RelativeLayout) findViewById(R.id.pnlPrincipal);
        pnlIntroducereValori = (RelativeLayout) findViewById(R.id.lupa_layout_texte);
        txtValoareCamp = (EditText) findViewById(R.id.txtValoareCamp);
        txtIdCamp = (EditText) findViewById(R.id.txtIdCamp);
        pnlGrafice = (RelativeLayout) findViewById(R.id.lupa_layout_grafic);
        pnlListaRaporte = (RelativeLayout) findViewById(R.id.lupa_layout_rapoarte);
        pnlChart = (RelativeLayout) findViewById(R.id.pnlChart);
        lblDela = (TextView) findViewById(R.id.lblDeLa);
        lblPanala = (TextView) findViewById(R.id.lblPanaLa);
        txtDataDeLa = (TextView) findViewById(R.id.txtDataDeLa);
        txtOraDeLa = (TextView) findViewById(R.id.txtOraDeLa);
        txtDataPanaLa = (TextView) findViewById(R.id.txtDataPanaLa);
        txtOraPanaLa = (TextView) findViewById(R.id.txtOraPanaLa);
        lblTitluGrafic = (TextView) findViewById(R.id.lblTitluGrafic);

        //la apasarea pe data de start se deschide selectia datei
        txtDataDeLa.setOnTouchListener(new View.OnTouchListener() {
            private float startX, startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A tap is detected by hand: the DOWN position is kept and compared with the UP
                // position. A move of more than 200 pixels on either axis counts as a drag and
                // opens nothing.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();

                        if (isAClick(startX, endX, startY, endY)) {

                            Modul.inchideTastatura(Modul.parinte, view);

                            // codul care va fi executat in urma apasarii butonului OK al picker-ului
                            Runnable codOk = new Runnable() {
                                public void run() {
                                    // seteaza valoarea preluata de la picker in EditText
                                    txtDataDeLa.setText(dateDeSesiune.dataSelectata);

                                    //Se preiau datele de pe server si se afiseaza graficul
                                    //Plus test sa faca asta doar in cazul in care e vizibil panelul cu graficul

                                    if(pnlGrafice.getVisibility() == View.VISIBLE){
                                        // The chart refetches only while its panel is shown. On
                                        // the list panel, the new date is used on the next Ok
                                        // press.
                                        aflaDateleDePeServer();
                                    }

                                }
                            };

                            // codul care va fi executat in urma apasarii butonului Calculatie (sau nimic)
                            Runnable codNimic = new Runnable() {
                                public void run() {
                                }
                            };

                            // codul care va fi executat in urma apasarii butonului Sterg
                            Runnable codSterg = new Runnable() {
                                public void run() {
                                    // se sterge textBox-ul
                                    txtDataDeLa.setText("");
                                }
                            };

                            // se seteaza datele din textbox in variabilele de sesiune
                            if (txtDataDeLa.getText().toString().length() == 0) {
                                dateDeSesiune.reseteazaData();
                            } else {
                                dateDeSesiune.dataSelectata = txtDataDeLa.getText().toString();
                            }

                            // The picker is added to the parent's container, not to this view.
                            lupaSpinnerPicker picker = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null, codOk, codNimic, codSterg, true,false);

                            // se da comanda sa se afiseze pe ecran 'picker'-ul
                            Modul.parinte.getContainer().addView(picker);
                        }
                        break;
                }
                // Returning false never consumes the event; the view's own touch handling still
                // runs.
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                // E.g. DOWN at (10,10) and UP at (150,250): dx is 140, but dy is 240 > 200, so it
                // is not a click.
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        //la apasarea pe ora de start se deschide selectia orei
        txtOraDeLa.setOnTouchListener(new View.OnTouchListener() {
            // Same tap detection and session hand-off as the start date listener, but for the
            // start time through timpulSelectat.
            private float startX, startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();

                        if (isAClick(startX, endX, startY, endY)) {

                            Modul.inchideTastatura(Modul.parinte, view);

                            // codul care va fi executat in urma apasarii butonului OK al picker-ului
                            Runnable codOk = new Runnable() {
                                public void run() {
                                    // seteaza valoarea preluata de la picker in EditText
                                    txtOraDeLa.setText(dateDeSesiune.timpulSelectat);

                                    //Se preiau datele de pe server si se afiseaza graficul
                                    //Plus test sa faca asta doar in cazul in care e vizibil panelul cu graficul

                                    if(pnlGrafice.getVisibility() == View.VISIBLE){
                                        aflaDateleDePeServer();
                                    }

                                }
                            };

                            // codul care va fi executat in urma apasarii butonului Calculatie (sau nimic)
                            Runnable codNimic = new Runnable() {
                                public void run() {
                                }
                            };

                            // codul care va fi executat in urma apasarii butonului Sterg
                            Runnable codSterg = new Runnable() {
                                public void run() {
                                    // se sterge textBox-ul
                                    txtOraDeLa.setText("");
                                }
                            };

                            // se seteaza datele din textbox in variabilele de sesiune
                            if (txtOraDeLa.getText().toString().length() == 0) {
                                dateDeSesiune.timpulSelectat = dateDeSesiune.currentTimeInHourAndMinute();
                            } else {
                                dateDeSesiune.timpulSelectat = txtOraDeLa.getText().toString();
                            }

                            lupa_select_ora_nou picker = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codOk, codNimic, codSterg, false);

                            // se da comanda sa se afiseze pe ecran 'picker'-ul
                            Modul.parinte.getContainer().addView(picker);
                        }
                        break;
                }
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        //la apasarea pe data de stop se deschide selectia datei
        txtDataPanaLa.setOnTouchListener(new View.OnTouchListener() {
            // Same tap detection and session hand-off as the start date listener, but for the stop
            // date.
            private float startX, startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();

                        if (isAClick(startX, endX, startY, endY)) {

                            Modul.inchideTastatura(Modul.parinte, view);

                            // codul care va fi executat in urma apasarii butonului OK al picker-ului
                            Runnable codOk = new Runnable() {
                                public void run() {
                                    // seteaza valoarea preluata de la picker in EditText
                                    txtDataPanaLa.setText(dateDeSesiune.dataSelectata);

                                    //Se preiau datele de pe server si se afiseaza graficul
                                    //Plus test sa faca asta doar in cazul in care e vizibil panelul cu graficul

                                    if(pnlGrafice.getVisibility() == View.VISIBLE){
                                        aflaDateleDePeServer();
                                    }

                                }
                            };

                            // codul care va fi executat in urma apasarii butonului Calculatie (sau nimic)
                            Runnable codNimic = new Runnable() {
                                public void run() {
                                }
                            };

                            // codul care va fi executat in urma apasarii butonului Sterg
                            Runnable codSterg = new Runnable() {
                                public void run() {
                                    // se sterge textBox-ul
                                    txtDataPanaLa.setText("");
                                }
                            };

                            // se seteaza datele din textbox in variabilele de sesiune
                            if (txtDataPanaLa.getText().toString().length() == 0) {
                                dateDeSesiune.reseteazaData();
                            } else {
                                dateDeSesiune.dataSelectata = txtDataPanaLa.getText().toString();
                            }

                            lupaSpinnerPicker picker = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null, codOk, codNimic, codSterg, true,false);

                            // se da comanda sa se afiseze pe ecran 'picker'-ul
                            Modul.parinte.getContainer().addView(picker);
                        }
                        break;
                }
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        //la apasarea pe ora de stop se deschide selectia orei
        txtOraPanaLa.setOnTouchListener(new View.OnTouchListener() {
            // Same tap detection and session hand-off as the start time listener, but for the stop
            // time.
            private float startX, startY;
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();

                        if (isAClick(startX, endX, startY, endY)) {

                            Modul.inchideTastatura(Modul.parinte, view);

                            // codul care va fi executat in urma apasarii butonului OK al picker-ului
                            Runnable codOk = new Runnable() {
                                public void run() {
                                    // seteaza valoarea preluata de la picker in EditText
                                    txtOraPanaLa.setText(dateDeSesiune.timpulSelectat);

                                    //Se preiau datele de pe server si se afiseaza graficul
                                    //Plus test sa faca asta doar in cazul in care e vizibil panelul cu graficul

                                    if(pnlGrafice.getVisibility() == View.VISIBLE){
                                        aflaDateleDePeServer();
                                    }

                                }
                            };

                            // codul care va fi executat in urma apasarii butonului Calculatie (sau nimic)
                            Runnable codNimic = new Runnable() {
                                public void run() {
                                }
                            };

                            // codul care va fi executat in urma apasarii butonului Sterg
                            Runnable codSterg = new Runnable() {
                                public void run() {
                                    // se sterge textBox-ul
                                    txtOraPanaLa.setText("");
                                }
                            };

                            // se seteaza datele din textbox in variabilele de sesiune
                            if (txtOraPanaLa.getText().toString().length() == 0) {
                                dateDeSesiune.timpulSelectat = dateDeSesiune.currentTimeInHourAndMinute();
                            } else {
                                dateDeSesiune.timpulSelectat = txtOraPanaLa.getText().toString();
                            }

                            lupa_select_ora_nou picker = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codOk, codNimic, codSterg, false);

                            // se da comanda sa se afiseze pe ecran 'picker'-ul
                            Modul.parinte.getContainer().addView(picker);
                        }
                        break;
                }
                return false;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        // Daca apesi butonul de Ok se preiau datele de pe server
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                aflaDateleDePeServer();
            }
        });

        // Daca apesi butonul de Cancel fereastra se inchide
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        // Daca apesi butonul de Selectati alt grafic se afiseaza lista cu grafice
        buttonSelecteazaAltGrafic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                afiseazaSauAscundePanoulCuGrafice(false, "", null);

            }
        });

        //le setez un onclick support pentru a putea ascunde tastatura la apasarea zonei din jurul listei
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // la click se ascunde tastatura
                Modul.inchideTastatura(Modul.parinte, lupa_grafice.this);
            }
        };
        //si il punem pe principal
        pnlPrincipal.setOnClickListener(onClickListener);

        // getChildAt(0) is the root inflated from the layout. Making it clickable lets it consume
        // taps, so they do not reach views behind this one.
        this.getChildAt(0).setClickable(true);
    }

    // Daca telefonul este in mod Dark se aplica niste modificari la UI
    public void darkMode() {
        // Only the value 1 applies these changes. Any other value keeps the layout's defaults.
        if (Modul.tipDarkMode == 1) {
            pnlPrincipal.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            listaCuDiverse.setDivider(new ColorDrawable(Color.parseColor("#DFDFDF")));
            listaCuDiverse.setDividerHeight(1);
        }
    }

    // se traduc textele
    public void incarcaTraduceri() {
        // The Ok button text is fixed; only the cancel text comes from Traducere.
        buttonOk.setText("Vizualizare grafic");
        buttonCancel.setText(Traducere.traduTextulCuIDul(1060));
    }

    //Functia care preia de pe server datele pe care se bazeaza graficul
    //De asemenea se ocupa si de afisarea graficului si se schimba din nou vizibilitatea
    public void aflaDateleDePeServer() {
        // se aplica escape SQL pe textul selectat
        txtValoareCamp.setText(Modul.escapeSQL(txtValoareCamp.getText().toString().trim()));
        if (txtValoareCamp.getText().toString().trim().equalsIgnoreCase("") == true) {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Selecta\u0163i din list\u0103 un grafic!");
            return;
        }

        if (txtIdCamp.getText().toString().length() == 0) {
            dateDeSesiune.idTextSelectat = 0;
        } else {
            // Integer.valueOf throws if the id field holds non-numeric text. An empty field
            // becomes 0 and is rejected below.
            dateDeSesiune.idTextSelectat = Integer.valueOf(txtIdCamp.getText().toString());
        }
        dateDeSesiune.textSelectat = txtValoareCamp.getText().toString().trim();

        // An empty name and a zero id both stop the fetch with the same alert, before the HUD is
        // shown.
        if (dateDeSesiune.idTextSelectat == 0) {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Selecta\u0163i din list\u0103 un grafic!");
            return;
        }

        // Kept so the render error logs can name the chart that failed.
        idGraficSelectat = dateDeSesiune.idTextSelectat;

        // se afiseaza HUD-ul
        Modul.arataHUD(Modul.parinte, false, null, true, true, "");

        // The web call runs off the main thread. Its results come back through a Handler on the
        // main looper, because the panels and charts may only be changed there.
        new Thread(new Runnable() {
            public void run() {
                // Declar datele de tip Obiect CSVWrapper deoarece ma ajuta sa modific datele in functii
                CSVWrapper csvCuDate = new CSVWrapper();

                // se apeleaza liniile de pe server
                if (WebFunctions.vizualizareGrafic(undeSunt, idMasina, dateDeSesiune.idTextSelectat, dateDeSesiune.textSelectat, txtDataDeLa.getText().toString(), txtDataPanaLa.getText().toString(),txtOraDeLa.getText().toString(), txtOraPanaLa.getText().toString(), csvCuDate)) {
                    // a reusit incarcarea datelor

                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            // se afiseaza panelul cu graficul din lupa
                            afiseazaSauAscundePanoulCuGrafice(true, dateDeSesiune.textSelectat, csvCuDate);
                            // se ascunde HUD-ul
                            Modul.ascundeHUD();
                        }
                    });
                } else {
                    // daca nu a reusit incarcarea datelor, se pastreaza panoul cu lista cu grafice, adica se anuleaza ce s-a apasat
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            // se seteaza panelurile la inceput
                            afiseazaSauAscundePanoulCuGrafice(false, "", null);
                            // se ascunde HUD-ul
                            Modul.ascundeHUD();
                        }
                    });
                }
            }
        }).start();
    }

    // functie care inchide acest control
    public void doBack() {
        // doBack does not restore the banner title; only dismiss does that before calling it.
        Modul.inchideTastatura(this.getContext(), this);
        // sterge control-ul din container-ul parintelui
        ((RelativeLayout) this.getParent()).removeView(this);
        // scrie in log-ul de pe server
        WebFunctions.scrieInLogPeServer("Inchidere fereastra Lista cu Grafice");
    }

    // functie care este apelata in momentul in care se apasa butonul Renunt
    // aceasta functie reface titlul de sus, apeleaza codul transmis ca parametru si inchide control-ul
    public void dismiss() {
        // scrie in log-ul de pe server
        WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Lista cu Grafice");

        // se reface titlul de sus memorat la deschidere
        Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);

        // Apeleaza codul de Renuntare trimis ca parametru din clasa care a instantiat acest control
        if (codDeExecutatLaCancel != null) {
            // ruleaza codul
            codDeExecutatLaCancel.run();
        }

        // The title is restored before the cancel code runs, so any title that code sets stays.
        // The view is removed last.
        doBack();
    }

    //Functia care afiseaza panoul cu graficul sau il ascunde revenind la lista cu grafice
    public void afiseazaSauAscundePanoulCuGrafice(boolean areDate, String titluGrafic, CSVWrapper csvCuDate) {

        if (areDate == false) {
            //se seteaza panelurile la inceput
            pnlGrafice.setVisibility(View.GONE);
            pnlListaRaporte.setVisibility(View.VISIBLE);
            buttonSelecteazaAltGrafic.setVisibility(View.GONE);
            buttonOk.setVisibility(View.VISIBLE);
            lblTitluGrafic.setText("");
            return;
        }

        // panelul grafice devine visible, celalalt panel se ascunde
        pnlGrafice.setVisibility(View.VISIBLE);
        pnlListaRaporte.setVisibility(View.GONE);

        buttonSelecteazaAltGrafic.setVisibility(View.VISIBLE);
        buttonOk.setVisibility(View.GONE);

        // Sunt 2 grafice dar fiecare grafic trebe sa fie un control separat
        // Setez titlul mare grafic
        lblTitluGrafic.setText(titluGrafic);
        // Every render creates a new chart view, so the previous one is removed first. Otherwise
        // both charts would stack in pnlChart.
        pnlChart.removeAllViews();

        // se reseteaza graficele anterioare
        chartBar = null;
        chartLine = null;

        // grafice_tipRaport is read from session state, not from the arguments. 1 draws bars, 2
        // draws a line, and anything else undoes the panel switch made above.
        switch (dateDeSesiune.grafice_tipRaport) {
            case 1: // BarCharts

                randeazaGraficul_ChartBar(csvCuDate, titluGrafic);

                break;

            case 2: // Line Chart

                randeazaGraficul_ChartLine(csvCuDate, titluGrafic);
                break;

            default: // daca nu s-a specificat pe server dateDeSesiune.grafice_tipRaport un tip de grafic valid
                //se seteaza panelurile la inceput
                pnlGrafice.setVisibility(View.GONE);
                pnlListaRaporte.setVisibility(View.VISIBLE);
                buttonSelecteazaAltGrafic.setVisibility(View.GONE);
                buttonOk.setVisibility(View.VISIBLE);

                lblTitluGrafic.setText("");

                Toast.makeText(Modul.parinte, "Ne pare rau, dar modelul graficului selectat nu este implementat.", Toast.LENGTH_LONG).show();

                // The unknown type value is logged so the server-side setting can be traced.
                WebFunctions.scrieInLogPeServer("EROARE: modelul graficului selectat nu este implementat, grafice_tipRaport = " + dateDeSesiune.grafice_tipRaport + " , functia afiseazaSauAscundePanoulCuGrafice()");
                break;
        }
    }

    // se randeaza graficul ca bara
    public void randeazaGraficul_ChartBar(CSVWrapper csvCuDate, String titluGrafic) {
        try {

            chartBar = new BarChart(Modul.parinte);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            chartBar.setLayoutParams(rl);

            pnlChart.addView(chartBar);

            // Setez ca sa afiseze un mesaj daca nu sunt date
            chartBar.setNoDataText("Nu exist\u0103 date disponibile \u00een perioada selectat\u0103.");
            // seteaza culoarea mesajului
            chartBar.setNoDataTextColor(Color.parseColor("#FF5722"));

            // fara text de descriere
            chartBar.getDescription().setEnabled(false);

            // if more than 60 entries are displayed in the chart, no values will be  drawn
            chartBar.setMaxVisibleValueCount(60);

            // scaling is done on both axes together
            chartBar.setPinchZoom(true);

            // draw shadows for each bar that show the maximum value
            chartBar.setDrawBarShadow(false);

            // fara fundal pentru grid
            chartBar.setDrawGridBackground(false);

            XAxis xl = chartBar.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);		// seteaza etichetele de jos (axa x) sa fie jos; X axe e cel pe care vin datele
            xl.setDrawGridLines(false);						// seta gridul la etichetele de jos sa nu fie vizibil
            if (Modul.tipDarkMode == 0) {
                xl.setTextColor(Color.DKGRAY);					// seteaza culoarea textului la linii
            } else {
                xl.setTextColor(Color.WHITE);
            }

            // vertical grid lines
            xl.setGranularity(1f); // only intervals of 1
            xl.setLabelCount(20);
            xl.setLabelRotationAngle(dateDeSesiune.grafice_rotesteEticheteleDeJosInGrade);


            // seteaza textul etichetelor de pe axa x
            xl.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        if (csvCuDate.csv.getNrLiniiDinTable(0) > 0) {
                            // The axis value is the row index the entries were built with. The
                            // cast truncates it, and this check keeps it below the row count. With
                            // 5 rows, 4.0 labels row 4 and 5.0 gives "".
                            if (((int) value) + 1 <= csvCuDate.csv.getNrLiniiDinTable(0)) {
                                switch (dateDeSesiune.grafice_cateCampuriAfiseazaInEtichete) {
                                    case 1:
                                        return csvCuDate.csv.getDataAtTableLineColumn(0, (int) value, dateDeSesiune.grafice_numeCamp1);

                                    case 2:
                                        // Two fields are joined with a dot, e.g. "12" and "05"
                                        // give "12.05".
                                        return csvCuDate.csv.getDataAtTableLineColumn(0, (int) value, dateDeSesiune.grafice_numeCamp1) + "." + csvCuDate.csv.getDataAtTableLineColumn(0, (int) value, dateDeSesiune.grafice_numeCamp2);

                                    default:
                                        // Any other field count shows the raw axis value, e.g.
                                        // "3.0".
                                        return String.valueOf(value);
                                }

                            } else {
                                return "";
                            }

                        } else {
                            return "";
                        }
                    } catch (Exception e) {
                        // Any failure reading a cell gives an empty label, so a bad row does not
                        // stop the axis from drawing.
                        return "";
                    }
                }
            });

            YAxis leftAxis = chartBar.getAxisLeft();							// etichetele din stanga
            chartBar.getAxisLeft().setDrawGridLines(false);						// fara grid la etichetele din stanga
            if (Modul.tipDarkMode == 0) {
                leftAxis.setTextColor(Color.DKGRAY);
                YAxis rightAxis = chartBar.getAxisRight();						// etichetele din dreapta
                rightAxis.setTextColor(Color.DKGRAY);
            } else {
                leftAxis.setTextColor(Color.WHITE);
                YAxis rightAxis = chartBar.getAxisRight();						// etichetele din dreapta
                rightAxis.setTextColor(Color.WHITE);
            }


            if (Modul.tipDarkMode == 0) {
                MyMarkerView mv = new MyMarkerView(Modul.parinte, R.layout.custom_marker_view);
                mv.setChartView(chartBar); // For bounds control
                chartBar.setMarker(mv); // Set the marker to the chart
            } else {
                MyMarkerView mv = new MyMarkerView(Modul.parinte, R.layout.custom_marker_view_dk);
                mv.setChartView(chartBar); // For bounds control
                chartBar.setMarker(mv); // Set the marker to the chart
            }

            // disable the legend which is the minuscul label of the plot
            Legend legend = chartBar.getLegend();
            legend.setEnabled(false);

            chartBar.clear();

            // animate vertical
            chartBar.animateY(500);

            if (csvCuDate.csv.getNrLiniiDinTable(0) != 0) {
                // se convertesc in float valorile de pe fiecare linie
                ArrayList<BarEntry> values = new ArrayList<>();
                for (int i = 0; i < csvCuDate.csv.getNrLiniiDinTable(0); i++) {
                    // Float.valueOf throws on a null, empty or non-numeric value cell. The catch
                    // below then returns to the list, shows a toast and logs the chart id, so one
                    // bad cell hides the whole chart.
                    values.add(new BarEntry(i, Float.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, i, dateDeSesiune.grafice_numeCampValoareAfisata))));
                }

                // schimba valorile in grafic
                if (chartBar.getData() != null && chartBar.getData().getDataSetCount() > 0) {
                    BarDataSet set = (BarDataSet) chartBar.getData().getDataSetByIndex(0);
                    set.setValues(values);
                    chartBar.getData().notifyDataChanged();
                    chartBar.notifyDataSetChanged();

                } else {
                    // create a dataset and give it a type
                    BarDataSet set1 = new BarDataSet(values, "");
                    ArrayList<Integer> colores = new ArrayList<>();
                    // The six palettes are concatenated into one list. The data set picks a color
                    // by bar index and wraps around at the end, so colors repeat only after the
                    // combined length.
                    for (int c : ColorTemplate.VORDIPLOM_COLORS) {
                        colores.add(c);
                    }

                    for (int c : ColorTemplate.JOYFUL_COLORS) {
                        colores.add(c);
                    }

                    for (int c : ColorTemplate.COLORFUL_COLORS) {
                        colores.add(c);
                    }

                    for (int c : ColorTemplate.LIBERTY_COLORS) {
                        colores.add(c);
                    }

                    for (int c : ColorTemplate.PASTEL_COLORS) {
                        colores.add(c);
                    }

                    for (int c : ColorTemplate.MATERIAL_COLORS) {
                        colores.add(c);
                    }

                    set1.setColors(colores);
                    set1.setDrawValues(true);
                    if (Modul.tipDarkMode == 0) {
                        set1.setValueTextColor(Color.BLACK);
                    } else {
                        set1.setValueTextColor(Color.WHITE);
                    }
                    set1.setValueTextSize(8f);

                    // numarul de zecimale afisate la valori
                    switch (dateDeSesiune.grafice_cateZecimaleAfisamLaValoare) {
                        case 1:  //            F1
                            set1.setValueFormatter(new formatareCuUnaZecimale());
                            break;

                        case 2:  //            F2
                            set1.setValueFormatter(new formatareCuDouaZecimale());
                            break;

                        default: //            F0
                            set1.setValueFormatter(new formatareCuZeroZecimale());
                            break;
                    }

                    // create a data object with the data sets
                    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);
                    BarData data = new BarData(dataSets);
                    // setFitBars widens the x range by half a bar on each side, so the first and
                    // last bars are not cut off.
                    chartBar.setFitBars(true);

                    // set data
                    chartBar.setData(data);
                }

            }
            // refresh
            chartBar.invalidate();
        } catch (Exception e) {
            // se seteaza panelurile la inceput
            afiseazaSauAscundePanoulCuGrafice(false, "", null);

            Toast.makeText(Modul.parinte, "Ne pare rau, dar graficul selectat nu poate fi afisat datorita unei erori neprevazute.", Toast.LENGTH_LONG).show();
            // scrie in log-ul de pe server
            WebFunctions.scrieInLogPeServer("EROARE: la graficul " + titluGrafic + " cu id-ul " + idGraficSelectat + ", exceptie: " + e.toString() + ", functia randeazaGraficul_ChartBar()");

        }
    }

    // se randeaza graficul ca linie
    public void randeazaGraficul_ChartLine(CSVWrapper csvCuDate, String titluGrafic) {
        try {
            chartLine = new LineChart(Modul.parinte);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            chartLine.setLayoutParams(rl);

            pnlChart.addView(chartLine);

            // Setez ca sa afiseze un mesaj daca nu sunt date
            chartLine.setNoDataText("Nu exist\u0103 date disponibile \u00een perioada selectat\u0103.");
            // seteaza culoarea mesajului
            chartLine.setNoDataTextColor(Color.parseColor("#FF5722"));

            // no description text
            chartLine.getDescription().setEnabled(false);

            // if more than 60 entries are displayed in the chart, no values will be  drawn
            chartLine.setMaxVisibleValueCount(60);

            // scaling is done on both axes together
            chartLine.setPinchZoom(true);

            chartLine.setDrawGridBackground(false);

            // enable touch gestures
            chartLine.setTouchEnabled(true);

            // enable scaling and dragging
            chartLine.setDragEnabled(true);
            chartLine.setScaleEnabled(true);

            XAxis xl = chartLine.getXAxis();								// obtine axa x
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);		// seteaza etichetele de jos (axa x) sa fie jos; X axe e cel pe care vin datele
            xl.setDrawGridLines(false);						// seta gridul la etichetele de jos sa nu fie vizibil
            if (Modul.tipDarkMode == 0) {
                xl.setTextColor(Color.DKGRAY);					// seteaza culoarea textului la linii
            } else {
                xl.setTextColor(Color.WHITE);
            }

            // vertical grid lines
            xl.setGranularity(1f); // only intervals of 1
            xl.setLabelCount(20);
            xl.setLabelRotationAngle(dateDeSesiune.grafice_rotesteEticheteleDeJosInGrade);

            // seteaza textul etichetelor de pe axa x
            xl.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    try {
                        if (csvCuDate.csv.getNrLiniiDinTable(0) > 0) {
                            // Same index rule as the bar chart: with 5 rows, 4.0 labels row 4 and
                            // 5.0 gives "".
                            if (((int) value) + 1 <= csvCuDate.csv.getNrLiniiDinTable(0)) {
                                switch (dateDeSesiune.grafice_cateCampuriAfiseazaInEtichete) {
                                    case 1:
                                        return csvCuDate.csv.getDataAtTableLineColumn(0, (int) value, dateDeSesiune.grafice_numeCamp1);

                                    case 2:
                                        return csvCuDate.csv.getDataAtTableLineColumn(0, (int) value, dateDeSesiune.grafice_numeCamp1) + "." + csvCuDate.csv.getDataAtTableLineColumn(0, (int) value, dateDeSesiune.grafice_numeCamp2);

                                    default:
                                        return String.valueOf(value);
                                }

                            } else {
                                return "";
                            }
                        } else {
                            return "";
                        }
                    } catch (Exception e) {
                        return "";
                    }
                }
            });

            YAxis leftAxis = chartLine.getAxisLeft();							// etichetele din stanga
            chartLine.getAxisLeft().setDrawGridLines(false);						// fara grid la etichetele din stanga
            if (Modul.tipDarkMode == 0) {
                leftAxis.setTextColor(Color.DKGRAY);
                YAxis rightAxis = chartLine.getAxisRight();						// etichetele din dreapta
                rightAxis.setTextColor(Color.DKGRAY);
            } else {
                leftAxis.setTextColor(Color.WHITE);
                YAxis rightAxis = chartLine.getAxisRight();						// etichetele din dreapta
                rightAxis.setTextColor(Color.WHITE);
            }

            // animate calls invalidate()...
            chartLine.animateY(1500);

            if (Modul.tipDarkMode == 0) {
                MyMarkerViewCuOzecimala mv = new MyMarkerViewCuOzecimala(Modul.parinte, R.layout.custom_marker_view);
                mv.setChartView(chartLine); // For bounds control
                chartLine.setMarker(mv); // Set the marker to the chart
            } else {
                MyMarkerViewCuOzecimala mv = new MyMarkerViewCuOzecimala(Modul.parinte, R.layout.custom_marker_view_dk);
                mv.setChartView(chartLine); // For bounds control
                chartLine.setMarker(mv); // Set the marker to the chart
            }

            // disable the legend which is the minuscul label of the plot
            Legend legend = chartLine.getLegend();
            legend.setEnabled(false);


            chartLine.clear();


            if (csvCuDate.csv.getNrLiniiDinTable(0) != 0) {
                // se convertesc in float valorile de pe fiecare linie
                ArrayList<Entry> values = new ArrayList<>();
                for (int i = 0; i < csvCuDate.csv.getNrLiniiDinTable(0); i++) {
                    // Same rule as the bar chart: one non-numeric value cell sends the user back
                    // to the list. BarEntry is a subclass of Entry, so it fits the Entry list the
                    // line data set takes.
                    values.add(new BarEntry(i, Float.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, i, dateDeSesiune.grafice_numeCampValoareAfisata))));
                }

                // schimba valorile in grafic
                if (chartLine.getData() != null && chartLine.getData().getDataSetCount() > 0) {
                    LineDataSet set = (LineDataSet) chartLine.getData().getDataSetByIndex(0);
                    set.setValues(values);
                    chartLine.getData().notifyDataChanged();
                    chartLine.notifyDataSetChanged();

                } else {
                    LineDataSet set1;

                    // create a dataset and give it a type
                    set1 = new LineDataSet(values, "");

                    set1.setDrawValues(true);
                    if (Modul.tipDarkMode == 0) {
                        set1.setValueTextColor(Color.BLACK);
                    } else {
                        set1.setValueTextColor(Color.WHITE);
                    }
                    set1.setValueTextSize(8f);

                    if (Modul.tipDarkMode == 0) {
                        set1.setColor(Color.BLACK);
                    } else {
                        set1.setColor(Color.WHITE);
                    }
                    set1.setCircleColor(Color.GREEN);
                    set1.setLineWidth(1f);
                    set1.setCircleRadius(3f);
                    set1.setDrawCircleHole(false);

                    // set the filled area
                    set1.setDrawFilled(true);
                    set1.setFillFormatter(new IFillFormatter() {
                        @Override
                        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                            // The fill goes down to the left axis minimum, so the shaded area
                            // reaches the bottom of the chart whether the values are above or
                            // below zero.
                            return chartLine.getAxisLeft().getAxisMinimum();
                        }
                    });

                    if (Utils.getSDKInt() >= 18) {
                        // fill drawable only supported on api level 18 and above
                        set1.setFillDrawable(ContextCompat.getDrawable(Modul.parinte, R.drawable.fade_gray));
                    } else {
                        set1.setFillColor(Color.DKGRAY);
                    }

                    // numarul de zecimale afisate la valori
                    switch (dateDeSesiune.grafice_cateZecimaleAfisamLaValoare) {
                        case 1:  //            F1
                            set1.setValueFormatter(new formatareCuUnaZecimale());
                            break;

                        case 2:  //            F2
                            set1.setValueFormatter(new formatareCuDouaZecimale());
                            break;

                        default: //            F0
                            set1.setValueFormatter(new formatareCuZeroZecimale());
                            break;
                    }

                    // create a data object with the data sets
                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);
                    LineData data = new LineData(dataSets);


                    // set data
                    chartLine.setData(data);
                }

            }
            // refresh
            chartLine.invalidate();
        } catch (Exception e) {
            // se seteaza panelurile la inceput
            afiseazaSauAscundePanoulCuGrafice(false, "", null);

            Toast.makeText(Modul.parinte, "Ne pare rau, dar graficul selectat nu poate fi afisat datorita unei erori neprevazute.", Toast.LENGTH_LONG).show();
            // scrie in log-ul de pe server
            WebFunctions.scrieInLogPeServer("EROARE: la graficul " + titluGrafic + " cu id-ul " + idGraficSelectat + ", exceptie: " + e.toString() + ", functia randeazaGraficul_ChartLine()");

        }
    }

    // clasa care formateaza la textul de la valoarea afisata sa fie cu 1 zecimala
    public class formatareCuUnaZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        public formatareCuUnaZecimale() {
            // One decimal, thousands grouped, at least one integer digit: 1234.56 gives "1,234.6",
            // with the default locale's separators.
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    // clasa care formateaza la textul de la valoarea afisata sa fie cu 2 zecimale
    public class formatareCuDouaZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        public formatareCuDouaZecimale() {
            // Two decimals are always shown: 0.5 gives "0.50".
            mFormat = new DecimalFormat("###,###,##0.00");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    // clasa care formateaza la textul de la valoarea afisata sa fie cu ZERO zecimale
    public class formatareCuZeroZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        public formatareCuZeroZecimale() {
            // DecimalFormat rounds half-even by default, so 2.5 gives "2" and 3.5 gives "4".
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }
}
