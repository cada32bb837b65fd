/*
 * Shows the CAN-bus driving scores of one vehicle as a custom RelativeLayout. It builds an
 * eight-row label/value table, a general score button and four gauges (braking, RPM, speed, idle),
 * then fills them from one row of the detalii CSV. The constructor inflates the layout, binds and
 * translates the buttons, and builds the widgets for the current window width: one column below
 * 600 px, two columns otherwise. It then shows row 0. The popup menu picks rows 0 to 3, kept in
 * selectat, and a configuration change rebuilds every widget and redraws that row. One menu entry
 * fetches route data on a worker thread and opens the vehicle map on the main looper.
 */
package eu.telvivio.lupaalertemasina.CAN.lupa_can_view;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;
import PridaVik.Tahograf.AutoFitView.AutofitTextView;
import PridaVik.Tahograf.lupa_tahograf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.orientationChangedInterface;

import java.util.ArrayList;

import shared.CSV.CSV;
import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

/**
 * Holds the data and the thresholds passed to the constructor. The widget fields are replaced each
 * time setupUI runs, so other code must not keep references to the old views across a
 * configuration change.
 */
public class lupa_can_view extends RelativeLayout implements orientationChangedInterface {
    /**
     * Per-period score data. compune_linia reads table 0, row linie, by column names such as
     * notaG, culoareF, procentT and timpRalanti, so the table needs a row for every index the menu
     * can select.
     */
    private CSV detalii;
    /**
     * Vehicle-wide settings. Only row 0 is read, for the prag2RPM and prag3Viteza labels and the
     * citesteKmDinCAN flag.
     */
    private CSV info;
    /**
     * Gauge thresholds. compune_linia overwrites frana_prag3 in this object each time it runs, so
     * the caller's instance is changed too.
     */
    private clsPraguriNoteSoferi_CanBus praguri;
    public String strNrInmat;

    public ScrollView scroll;
    public Button btn_back;
    public Button btn_meniu;
    public TextView nr_inmat;
    public RelativeLayout containter;
    /**
     * Rebuilt by the setupTabel methods with eight cells each. compune_linia fills indexes 0 to 7,
     * with the same index in both lists forming one label/value pair.
     */
    public ArrayList<AutofitTextView> tabelStamga,tabelDreapta;
    /**
     * Index of the detalii row on screen and of the menu entry that gets the bullet mark.
     * onConfigurationChanged redraws this row after rebuilding the widgets.
     */
    public int selectat=0;
    public Button btn_notaG;
    public lupa_tahograf tah_franari,tah_rpm,tah_viteza,tah_ralanti;
    public AutofitTextView lbl_notaG,lbl_franari,lbl_rpm,lbl_viteza,lbl_ralanti;
    /**
     * Latest popup menu. It is kept here so orientationChanged can close it.
     */
    public QuickAction qa;
    public int idMasina;

    /**
     * Closes and drops the open popup only when the device type is a tablet. On other device types
     * a visible menu stays open.
     */
    public void orientationChanged(int newOrientation)
    {
        if (Modul.tipDispozitiv==Modul.TABLETA)
        {
            if (qa!=null)
            {
                qa.dismiss();
                qa=null;
            }
        }
    }

    /**
     * Call order matters here. incarcaUI must bind btn_back, btn_meniu and nr_inmat before
     * incarcaTraduceri and setText use them. setupUI must create the gauges and the table before
     * compune_linia(0) writes to them, or the first draw would hit null fields.
     */
    public lupa_can_view(Context context,CSV detalii,CSV info,clsPraguriNoteSoferi_CanBus praguri,String strNrInmat,int idMasina) {
        super(context);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_can_view, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        this.detalii=detalii;
        this.info=info;
        this.praguri=praguri;
        this.strNrInmat= strNrInmat;
        this.idMasina=idMasina;
        incarcaUI();
        incarcaTraduceri();
        this.nr_inmat.setText(this.strNrInmat);
        setupUI();
        compune_linia(0);

    }

    /**
     * Hands navigation to the parent screen, which shows the CAN vehicle list again.
     */
    public void doBack()
    {
        Modul.parinte.setlistaMasiniCAN();
    }

    /**
     * Looks up the fixed views from the inflated layout and wires the back and menu buttons. The
     * table and gauges are not part of this layout; setupUI adds them to the container in code.
     */
    private void incarcaUI()
    {
        scroll=(ScrollView)findViewById(R.id.lupa_can_view_scroll);
        btn_back=(Button)findViewById(R.id.lupa_can_view_back);
        btn_meniu=(Button)findViewById(R.id.lupa_can_view_meniu);
        nr_inmat=(TextView)findViewById(R.id.lupa_can_view_nr);
        containter=(RelativeLayout)findViewById(R.id.lupa_can_view_container);
        btn_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { doBack();
            }
        });
        btn_meniu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                arataMeniu();
            }
        });

    }

    private void arataMeniu()
    {
        qa=new QuickAction(this.getContext());
        qa.addActionItem(new ActionItem(0,Traducere.traduTextulCuIDul(2014)+(selectat==0?" \u25CF":"")));
        qa.addActionItem(new ActionItem(1,Traducere.traduTextulCuIDul(2015)+(selectat==1?" \u25CF":"")));
        qa.addActionItem(new ActionItem(2,Traducere.traduTextulCuIDul(2016)+(selectat==2?" \u25CF":"")));
        qa.addActionItem(new ActionItem(3,Traducere.traduTextulCuIDul(2017)+(selectat==3?" \u25CF":"")));
        qa.addActionItem(new ActionItem(-1, Traducere.traduTextulCuIDul(2013)));
        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Any non-negative id is a row index. Picking id 1 sets selectat=1 and redraws
                // every widget from detalii row 1.
                if (actionId>=0)
                {
                    selectat=actionId;
                    compune_linia(actionId);
                }
                else
                {
                    ArataMasina();
                }
            }
        });
        qa.show(btn_meniu);

    }

    /**
     * Runs only after the storage permission check passes; otherwise it just writes a log line to
     * the server. The session date is reset before the worker thread reads
     * dateDeSesiune.dataSelectata, so the lookup uses the reset date.
     */
    private void ArataMasina () {
        if (Modul.parinte.checkIfWeHavePermissionForStorage(7,false)) {
            dateDeSesiune.reseteazaData();
            Modul.arataHUD(Modul.parinte,true,null,true,false,"");

            // The web call runs off the UI thread. Every screen change is posted to the main
            // looper because views may only be touched on that thread.
            new Thread(new Runnable() {
                public void run() {
                    final clsDetaliiTraseu dt = new clsDetaliiTraseu();
                    if (WebFunctions.aflaDetaliiTraseuSiUltimaPozitieAMasiniiidMasina(idMasina, dateDeSesiune.dataSelectata, dt)) {
                        // A last position of exactly 0,0 is treated as "no known position": an
                        // alert is shown and no map is opened.
                        if ((dt.ultimaLatitudine == 0) && (dt.ultimaLongitudine == 0)) {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(736));
                                }
                            });
                        } else {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                public void run() {
                                    // Opens the vehicle details with the fetched route. The method
                                    // name indicates that going back returns to this CAN screen.
                                    Modul.parinte.setDetaliiMasinaCuIntoarcereLaCan(idMasina, strNrInmat, dt);
                                }
                            });
                        }
                    }

                    // Posted whether the lookup succeeded, failed or found no position, so the HUD
                    // always closes. It is queued after any alert or navigation posted above.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            Modul.ascundeHUD();
                        }
                    });
                }}).start();

        }
        else
        {
            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a folosi harta (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Vizualizara Masina pe Harta (din fereastra Lista Nota sofer - pe masina).");
        }
    }

    private void incarcaTraduceri()
    {
        // Texts come from the translation table by numeric id. The same lookup supplies every
        // label filled in compune_linia.
        btn_back.setText(Traducere.traduTextulCuIDul(1002));
        btn_meniu.setText(Traducere.traduTextulCuIDul(1004));

    }

    /**
     * Removes every dynamic child before rebuilding. Without removeAllViews, a second set of table
     * cells and gauges would stack over the old ones. compune_linia(selectat) then restores the
     * row the user had chosen instead of going back to row 0.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.containter.removeAllViews();
        setupUI();
        compune_linia(selectat);

    }

    private void setupUI()
    {
        // The 600 px limit applies to the app window width, not the screen. For example, 480 px
        // wide gives one column, and 1200 px gives two halves of about 600 px each.
        Point p=DeviceUtils.getAppWindowSize();
        if (p.x<600)
        {//ecran ingust - o coloana
            setupTabelPeOColoana(p.x);
            setupTahografePeoColoana(p.x);
        }
        else
        {//ecran lat - doua coloane
            setupTabelPe2Coloana(p.x);
            setupTahografePe2Coloana(p.x);
        }
    }

    /**
     * Cell widths come from the window width minus 10dp: 60% for the label and the rest for the
     * value. For example, at density 1 and 480 px: 470 px gives a 282 px label and a 188 px value.
     * Row k (contor 1..8) starts at k*25dp, so the band from 0 to 25dp stays empty.
     */
    private void setupTabelPeOColoana(int windowSize)
    {
        windowSize-=Modul.DPtoPX(10);
        int padding_sus=(int) Modul.DPtoPX(0),CEV=0;
        int cel_w_stanga=(int) ((windowSize/100.0)*60);
        int cel_w_dreapta=windowSize-cel_w_stanga;

        int cel_h=(int) Modul.DPtoPX(25);

        tabelStamga=new ArrayList<AutofitTextView>();
        tabelDreapta=new ArrayList<AutofitTextView>();
        for (int contor=1;contor<=8;contor++)
        {
            AutofitTextView aux1=new AutofitTextView(getContext());
            AutofitTextView aux2=new AutofitTextView(getContext());
            aux1.setSizeToFit(true);
            aux2.setSizeToFit(true);
            aux1.setMaxLines(1);
            aux2.setMaxLines(1);
            // Placeholder texts only. compune_linia replaces every one of them before the user
            // sees real data.
            aux1.setText("123456789012345678901234567890");
            aux2.setText("x days 00:00:00");
            aux1.setBackgroundResource(R.drawable.white_1dp_border);
            aux2.setBackgroundResource(R.drawable.white_1dp_border);
            aux1.setTextColor(0xffffffff);
            aux2.setTextColor(0xffffffff);
            tabelStamga.add(aux1);
            tabelDreapta.add(aux2);
            aux1.setPadding((int)Modul.DPtoPX(5),0,(int)Modul.DPtoPX(5),0);
            aux2.setPadding((int)Modul.DPtoPX(5),0,(int)Modul.DPtoPX(5),0);

            // The extra pixel on the label width and on both heights makes neighbouring 1dp
            // borders overlap instead of drawing a double line.
            RelativeLayout.LayoutParams params_aux1=new RelativeLayout.LayoutParams(cel_w_stanga+1,cel_h+1);
            RelativeLayout.LayoutParams params_aux2=new RelativeLayout.LayoutParams(cel_w_dreapta,cel_h+1);

            int padding_sus_element=CEV+(contor*cel_h)+padding_sus;
            params_aux1.setMargins(0,padding_sus_element,0,0);
            aux1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            aux1.setLayoutParams(params_aux1);

            // The value cell starts exactly where the label's width ends. The label's +1 pixel
            // overlaps the value cell's left border.
            params_aux2.setMargins(cel_w_stanga,padding_sus_element,0,0);
            aux2.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            aux2.setLayoutParams(params_aux2);

            containter.addView(aux1);
            containter.addView(aux2);
        }
    }

    /**
     * Stacks everything vertically below the table, which ends at 9*25dp = 225dp. The score label
     * goes at 240dp and the 100dp score button at 260dp. The gauges start from mtopTah =
     * 25+200+130 = 355dp, each with a text label 50dp above it.
     */
    private void setupTahografePeoColoana(int windowSize)
    {
        //widget-ul pt nota generala
        lbl_notaG=new AutofitTextView(getContext());
        RelativeLayout.LayoutParams plbl_notaG=new RelativeLayout.LayoutParams(windowSize,(int)(Modul.DPtoPX(25)));
        int mtop=0;
        // Each term is converted to pixels and truncated separately, so the result can differ by a
        // pixel or two from converting 240dp in one step.
        mtop+=(int)Modul.DPtoPX(40)+(8*(int)Modul.DPtoPX(25));
        plbl_notaG.setMargins(0,mtop,0,0);
        lbl_notaG.setLayoutParams(plbl_notaG);
        lbl_notaG.setSizeToFit(true);
        lbl_notaG.setMaxLines(1);
        lbl_notaG.setMaxTextSize(20);
        lbl_notaG.setGravity(Gravity.CENTER);
        lbl_notaG.setTextColor(0xffffffff);
        lbl_notaG.setText(Traducere.traduTextulCuIDul(2000));
        containter.addView(lbl_notaG);

        //widget-ul pt tasta nota generala
        btn_notaG=new Button(getContext());//tahograf_b_v
        RelativeLayout.LayoutParams pbtn_notaG=new RelativeLayout.LayoutParams((int)Modul.DPtoPX(100),(int)Modul.DPtoPX(100));
        mtop=0;
        mtop+=(int)Modul.DPtoPX(60)+(8*(int)Modul.DPtoPX(25));

        pbtn_notaG.setMargins(0,mtop,0,0);
        pbtn_notaG.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        btn_notaG.setLayoutParams(pbtn_notaG);
        btn_notaG.setTextSize(25);
        btn_notaG.setGravity(Gravity.CENTER);
        btn_notaG.setTextColor(0xff000000);
        containter.addView(btn_notaG);

        //indicatorul pentru frane
        tah_franari=new lupa_tahograf(getContext(),null);
        // The gauge width is two thirds of the window in pixels, converted to dp for the gauge
        // API. tahHeight is the matching gauge height from calcNewSizeFromWidth, turned back into
        // pixels to space the stack.
        int newWidth=(int) Modul.PXtoDP(windowSize/1.5f);
        int tahHeight=(int)Modul.DPtoPX((int) lupa_tahograf.calcNewSizeFromWidth(newWidth).y);
        int MEV=(int)Modul.DPtoPX(60);
        //inceputul zonei cu indicatoare, sub tabel si nota generala
        int mtopTah=(int)Modul.DPtoPX(25)+8*(int)Modul.DPtoPX(25)+(int)Modul.DPtoPX(130);
        tah_franari.setScaleByWidth(newWidth);
        // Uses the layout params the gauge already has after setScaleByWidth. The cast requires
        // them to be RelativeLayout params, and setMargins on null would fail.
        RelativeLayout.LayoutParams p_tahFranari=(RelativeLayout.LayoutParams) tah_franari.getLayoutParams();
        // Gauge k (1 to 4) sits at mtopTah + k*MEV + (k-1)*tahHeight, so each gauge is separated
        // from the previous one by a 60dp gap. The RPM, speed and idle margins below follow the
        // same formula.
        p_tahFranari.setMargins(0,mtopTah+MEV,0,0);
        p_tahFranari.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        tah_franari.setLayoutParams(p_tahFranari);

        containter.addView(tah_franari);

        lbl_franari=new AutofitTextView(getContext());
        int EVALabel=(int)Modul.DPtoPX(50);
        RelativeLayout.LayoutParams plbl_franari=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(Modul.DPtoPX(25)));
        // The label is placed EVALabel (50dp) above the gauge's top edge, inside the MEV gap.
        plbl_franari.setMargins(0,p_tahFranari.topMargin-EVALabel,0,0);
        lbl_franari.setLayoutParams(plbl_franari);
        lbl_franari.setGravity(Gravity.CENTER);
        lbl_franari.setMaxLines(1);
        lbl_franari.setSizeToFit(true);
        lbl_franari.getAutofitHelper().setMaxTextSize(20f);
        lbl_franari.setTextColor(0xffffffff);
        lbl_franari.setText("label franari");
        containter.addView(lbl_franari);


        //indicatorul pentru RPM
        tah_rpm=new lupa_tahograf(getContext(),null);
        tah_rpm.setScaleByWidth(newWidth);
        RelativeLayout.LayoutParams p_tahRPM=(RelativeLayout.LayoutParams) tah_rpm.getLayoutParams();
        // k=2 in the stacking formula: one gauge height and two gaps below mtopTah.
        p_tahRPM.setMargins(0,mtopTah+tahHeight+MEV*2,0,0);
        p_tahRPM.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        tah_rpm.setLayoutParams(p_tahRPM);

        containter.addView(tah_rpm);

        lbl_rpm=new AutofitTextView(getContext());
        RelativeLayout.LayoutParams plbl_rpm=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(Modul.DPtoPX(25)));
        plbl_rpm.setMargins(0,p_tahRPM.topMargin-EVALabel,0,0);
        lbl_rpm.setLayoutParams(plbl_rpm);
        lbl_rpm.setGravity(Gravity.CENTER);
        lbl_rpm.setMaxLines(1);
        lbl_rpm.setSizeToFit(true);
        lbl_rpm.getAutofitHelper().setMaxTextSize(20f);
        lbl_rpm.setTextColor(0xffffffff);
        lbl_rpm.setText("label RPM");
        containter.addView(lbl_rpm);

        //indicatorul pentru viteza
        tah_viteza=new lupa_tahograf(getContext(),null);
        tah_viteza.setScaleByWidth(newWidth);
        RelativeLayout.LayoutParams p_tahViteza=(RelativeLayout.LayoutParams)tah_viteza.getLayoutParams();
        // k=3: two gauge heights and three gaps.
        p_tahViteza.setMargins(0,mtopTah+MEV*3+tahHeight*2,0,0);
        p_tahViteza.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        tah_viteza.setLayoutParams(p_tahViteza);

        containter.addView(tah_viteza);

        lbl_viteza=new AutofitTextView(getContext());
        RelativeLayout.LayoutParams plbl_viteza=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(Modul.DPtoPX(25)));
        plbl_viteza.setMargins(0,p_tahViteza.topMargin-EVALabel,0,0);
        lbl_viteza.setLayoutParams(plbl_viteza);
        lbl_viteza.setGravity(Gravity.CENTER);
        lbl_viteza.setMaxLines(1);
        lbl_viteza.setSizeToFit(true);
        lbl_viteza.getAutofitHelper().setMaxTextSize(20f);
        lbl_viteza.setTextColor(0xffffffff);
        lbl_viteza.setText("label Viteza");
        containter.addView(lbl_viteza);

        //indicatorul pentru ralanti
        tah_ralanti=new lupa_tahograf(getContext(),null);
        tah_ralanti.setScaleByWidth(newWidth);
        RelativeLayout.LayoutParams p_tahRalanti=(RelativeLayout.LayoutParams)tah_ralanti.getLayoutParams();
        // k=4: three gauge heights and four gaps.
        p_tahRalanti.setMargins(0,mtopTah+MEV*4+tahHeight*3,0,0);
        p_tahRalanti.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        tah_ralanti.setLayoutParams(p_tahRalanti);

        containter.addView(tah_ralanti);

        lbl_ralanti=new AutofitTextView(getContext());
        RelativeLayout.LayoutParams plbl_ralanti=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(Modul.DPtoPX(25)));
        plbl_ralanti.setMargins(0,p_tahRalanti.topMargin-EVALabel,0,0);
        lbl_ralanti.setLayoutParams(plbl_ralanti);
        lbl_ralanti.setGravity(Gravity.CENTER);
        lbl_ralanti.setMaxLines(1);
        lbl_ralanti.setSizeToFit(true);
        lbl_ralanti.getAutofitHelper().setMaxTextSize(20f);
        lbl_ralanti.setTextColor(0xffffffff);
        lbl_ralanti.setText("label ralanti");
        containter.addView(lbl_ralanti);



    }

    /**
     * Each half of the window (minus 10dp) holds one label/value column pair, split 60/40. For
     * example, at density 1 and 1200 px: 1190/2 = 595, giving a 357 px label and a 238 px value.
     * The eight pairs fill four rows. List index 0 (contor 1) is on the right in row 1, index 1 on
     * the left in row 1, and so on.
     */
    private void setupTabelPe2Coloana(int windowSize)
    {
        windowSize-=Modul.DPtoPX(10);
        windowSize=windowSize/2;
        int padding_sus=(int) Modul.DPtoPX(0),CEV=0;
        int cel_w_stanga=(int) ((windowSize/100.0)*60);
        int cel_w_dreapta=(windowSize)-cel_w_stanga;

        int cel_h=(int) Modul.DPtoPX(25);

        tabelStamga=new ArrayList<AutofitTextView>();
        tabelDreapta=new ArrayList<AutofitTextView>();
        for (int contor=1;contor<=8;contor++)
        {
            AutofitTextView aux1=new AutofitTextView(getContext());
            AutofitTextView aux2=new AutofitTextView(getContext());
            aux1.setSizeToFit(true);
            aux2.setSizeToFit(true);
            aux1.setMaxLines(1);
            aux2.setMaxLines(1);
            aux1.setText("123456789012345678901234567890");
            aux2.setText("x days 00:00:00");
            aux1.setBackgroundResource(R.drawable.white_1dp_border);
            aux2.setBackgroundResource(R.drawable.white_1dp_border);
            aux1.setTextColor(0xffffffff);
            aux2.setTextColor(0xffffffff);
            tabelStamga.add(aux1);
            tabelDreapta.add(aux2);
            aux1.setPadding((int)Modul.DPtoPX(5),0,(int)Modul.DPtoPX(5),0);
            aux2.setPadding((int)Modul.DPtoPX(5),0,(int)Modul.DPtoPX(5),0);
            // Even contor values go to the left half, in row contor/2. For example, contor 2 gives
            // row 1 and contor 8 gives row 4.
            if (contor%2==0)
            {
                RelativeLayout.LayoutParams params_aux1=new RelativeLayout.LayoutParams(cel_w_stanga+1,cel_h+1);
                RelativeLayout.LayoutParams params_aux2=new RelativeLayout.LayoutParams(cel_w_dreapta,cel_h+1);


                int padding_sus_element=CEV+((contor/2)*cel_h)+padding_sus;
                params_aux1.setMargins(0,padding_sus_element,0,0);
                aux1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                aux1.setLayoutParams(params_aux1);

                params_aux2.setMargins(cel_w_stanga,padding_sus_element,0,0);
                aux2.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                aux2.setLayoutParams(params_aux2);
            }
            else
            {
                RelativeLayout.LayoutParams params_aux1=new RelativeLayout.LayoutParams(cel_w_stanga,cel_h+1);
                RelativeLayout.LayoutParams params_aux2=new RelativeLayout.LayoutParams(cel_w_dreapta,cel_h+1);

                // Odd contor values go to the right half, in row contor/2+1. For example, contor 1
                // gives row 1 and contor 7 gives row 4, so each row holds one odd and one even
                // pair.
                int padding_sus_element=CEV+(((contor/2)+1)*cel_h)+padding_sus;
                // The label is aligned to the parent's right edge, with a right margin one pixel
                // less than the value width, so it ends one pixel inside the value cell.
                params_aux1.setMargins(0,padding_sus_element,cel_w_dreapta-1,0);
                aux1.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                params_aux1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                aux1.setLayoutParams(params_aux1);

                params_aux2.setMargins(0,padding_sus_element,0,0);
                params_aux2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
                aux2.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                aux2.setLayoutParams(params_aux2);

            }
            containter.addView(aux1);
            containter.addView(aux2);
        }
    }

    /**
     * Lays the four gauges out as a 2x2 grid: braking top-left, RPM top-right, speed bottom-left,
     * idle bottom-right. The score button sits between the columns. Everything starts at mtop =
     * 25+4*25+80 = 205dp, below the four table rows.
     */
    private void setupTahografePe2Coloana(int windowSize)
    {

        //widget-ul pt nota generala
        lbl_notaG=new AutofitTextView(getContext());
        int mtop=0;
        mtop=(int)Modul.DPtoPX(25)+(4*(int)Modul.DPtoPX(25))+(int)Modul.DPtoPX(80);
        int EVAG=(int)Modul.DPtoPX(30);

        // Each gauge takes its half width divided by 1.2. MAG is the leftover split on both sides,
        // which centres the gauge in its half. For example, with a 1200 px window: half 600, gauge
        // 500, MAG 50.
        float newWidth=windowSize/2f;
        float newWidthWheel=newWidth/1.2f;
        int newWidthDP=(int) Modul.PXtoDP(newWidthWheel);

        int tahHeight=(int)Modul.DPtoPX((int) lupa_tahograf.calcNewSizeFromWidth(newWidthDP).y);
        int EVAFranari=EVAG;
        int EVALabel=(int)Modul.DPtoPX(50);
        int MAG=(int)((newWidth-newWidthWheel)/2);//margin laterale

        // Gauge labels are 1.1 times the gauge width. MAGT centres each label in half of the width
        // minus 10dp.
        int ttwidth=(int)(Modul.DPtoPX(newWidthDP)*1.1);//latime text
        int MAGT=(int)((((windowSize-Modul.DPtoPX(10))/2)-ttwidth)/2);//margin laterale text

        // The button side is a fifth of the window, converted to dp and back, so for example 1200
        // px at density 1 gives 240dp. The text size is a third of that, in setTextSize's default
        // unit.
        int btwidth=(int) windowSize/5;
        btwidth=(int) Modul.PXtoDP(btwidth);
        //tahograful general
        btn_notaG=new Button(getContext());//tahograf_b_v
        RelativeLayout.LayoutParams pbtn_notaG=new RelativeLayout.LayoutParams((int)Modul.DPtoPX(btwidth),(int)Modul.DPtoPX(btwidth));
        // EVAG is added and then subtracted, so the button's centre lands at mtop+tahHeight. That
        // is the bottom edge of the top gauge row, centred horizontally.
        pbtn_notaG.setMargins(0,mtop+EVAG+tahHeight-(int)(Modul.DPtoPX(btwidth)/2)-EVAG,0,0);
        pbtn_notaG.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        btn_notaG.setLayoutParams(pbtn_notaG);
        btn_notaG.setTextSize(btwidth/3);
        btn_notaG.setTextColor(0xff000000);
        btn_notaG.setGravity(Gravity.CENTER);
        containter.addView(btn_notaG);

        //indicatorul pentru frane
        tah_franari=new lupa_tahograf(getContext(),null);
        tah_franari.setScaleByWidth(newWidthDP);
        RelativeLayout.LayoutParams p_tahFranari=(RelativeLayout.LayoutParams) tah_franari.getLayoutParams();
        // The left-column gauges are pinned to the parent's left edge and inset by MAG. The
        // right-column ones mirror this with a right margin.
        p_tahFranari.setMargins(MAG,mtop,0,0);
        p_tahFranari.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        tah_franari.setLayoutParams(p_tahFranari);

        containter.addView(tah_franari);

        lbl_franari=new AutofitTextView(getContext());
        RelativeLayout.LayoutParams plbl_franari=new RelativeLayout.LayoutParams(ttwidth,(int)(Modul.DPtoPX(25)));
        plbl_franari.setMargins(MAGT,p_tahFranari.topMargin-EVALabel,0,0);
        plbl_franari.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        lbl_franari.setLayoutParams(plbl_franari);
        lbl_franari.setGravity(Gravity.CENTER);
        lbl_franari.setMaxLines(1);
        lbl_franari.setSizeToFit(true);
        lbl_franari.getAutofitHelper().setMaxTextSize(20f);
        lbl_franari.setTextColor(0xffffffff);
        lbl_franari.setText("label franari");
        containter.addView(lbl_franari);


        //indicatorul pentru RPM
        tah_rpm=new lupa_tahograf(getContext(),null);
        tah_rpm.setScaleByWidth(newWidthDP);
        RelativeLayout.LayoutParams p_tahRPM=(RelativeLayout.LayoutParams) tah_rpm.getLayoutParams();
        p_tahRPM.setMargins(0,mtop,MAG,0);
        p_tahRPM.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        tah_rpm.setLayoutParams(p_tahRPM);

        containter.addView(tah_rpm);

        lbl_rpm=new AutofitTextView(getContext());
        RelativeLayout.LayoutParams plbl_rpm=new RelativeLayout.LayoutParams(ttwidth,(int)(Modul.DPtoPX(25)));
        plbl_rpm.setMargins(0,p_tahRPM.topMargin-EVALabel,MAGT,0);
        plbl_rpm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        lbl_rpm.setLayoutParams(plbl_rpm);
        lbl_rpm.setGravity(Gravity.CENTER);
        lbl_rpm.setMaxLines(1);
        lbl_rpm.setSizeToFit(true);
        lbl_rpm.getAutofitHelper().setMaxTextSize(20f);
        lbl_rpm.setTextColor(0xffffffff);
        lbl_rpm.setText("label RPM");
        containter.addView(lbl_rpm);

        //indicatorul pentru viteza
        tah_viteza=new lupa_tahograf(getContext(),null);
        tah_viteza.setScaleByWidth(newWidthDP);
        RelativeLayout.LayoutParams p_tahViteza=(RelativeLayout.LayoutParams)tah_viteza.getLayoutParams();
        // The bottom row starts one gauge height plus EVAFranari (30dp) below the top row.
        p_tahViteza.setMargins(MAG,mtop+EVAFranari+tahHeight,0,0);
        p_tahViteza.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        tah_viteza.setLayoutParams(p_tahViteza);

        containter.addView(tah_viteza);

        lbl_viteza=new AutofitTextView(getContext());
        RelativeLayout.LayoutParams plbl_viteza=new RelativeLayout.LayoutParams(ttwidth,(int)(Modul.DPtoPX(25)));
        // Bottom-row labels go under their gauges at mtop+EVAFranari+2*tahHeight. Top-row labels
        // sit 50dp above theirs.
        plbl_viteza.setMargins(MAGT,mtop+EVAFranari+2*tahHeight,0,0);
        plbl_viteza.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        lbl_viteza.setLayoutParams(plbl_viteza);
        lbl_viteza.setGravity(Gravity.CENTER);
        lbl_viteza.setMaxLines(1);
        lbl_viteza.setSizeToFit(true);
        lbl_viteza.getAutofitHelper().setMaxTextSize(20f);
        lbl_viteza.setTextColor(0xffffffff);
        lbl_viteza.setText("label Viteza");
        containter.addView(lbl_viteza);

        //indicatorul pentru ralanti
        tah_ralanti=new lupa_tahograf(getContext(),null);
        tah_ralanti.setScaleByWidth(newWidthDP);
        RelativeLayout.LayoutParams p_tahRalanti=(RelativeLayout.LayoutParams)tah_ralanti.getLayoutParams();
        p_tahRalanti.setMargins(0,mtop+EVAFranari+tahHeight,MAG,0);
        p_tahRalanti.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        tah_ralanti.setLayoutParams(p_tahRalanti);

        containter.addView(tah_ralanti);

        lbl_ralanti=new AutofitTextView(getContext());
        RelativeLayout.LayoutParams plbl_ralanti=new RelativeLayout.LayoutParams(ttwidth,(int)(Modul.DPtoPX(25)));
        plbl_ralanti.setMargins(0,mtop+EVAFranari+2*tahHeight,MAGT,0);
        plbl_ralanti.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        lbl_ralanti.setLayoutParams(plbl_ralanti);
        lbl_ralanti.setGravity(Gravity.CENTER);
        lbl_ralanti.setMaxLines(1);
        lbl_ralanti.setSizeToFit(true);
        lbl_ralanti.getAutofitHelper().setMaxTextSize(20f);
        lbl_ralanti.setTextColor(0xffffffff);
        lbl_ralanti.setText("label ralanti");
        containter.addView(lbl_ralanti);


    }

    public void compune_linia(int linie)
    {
        //nota generala
        switch(Integer.valueOf(detalii.getDataAtTableLineColumn(0,linie,"culoareG")))
        {
            // Colour codes 1, 2 and 3 select the green, yellow and red button backgrounds. Any
            // other number shows white, but a non-numeric culoareG makes Integer.valueOf throw.
            case 1://verde
                btn_notaG.setBackgroundResource(R.drawable.tahograf_b_v);
                break;
            case 2://galben
                btn_notaG.setBackgroundResource(R.drawable.tahograf_b_g);
                break;
            case 3://rosu
                btn_notaG.setBackgroundResource(R.drawable.tahograf_b_r);
                break;
            default://alb
                btn_notaG.setBackgroundResource(R.drawable.tahograf_b_b);
                break;
        }
        btn_notaG.setText(detalii.getDataAtTableLineColumn(0,linie,"notaG"));

        //procent F
        lbl_franari.setText(Traducere.traduTextulCuIDul(2001)+": "+detalii.getDataAtTableLineColumn(0,linie,"procentF"));
        // A colour code of 0 switches the gauge to error mode with the errF text. In that case
        // thresholds, value, score and colour are not updated. The other three gauges follow the
        // same rule.
        if (Integer.valueOf(detalii.getDataAtTableLineColumn(0,linie,"culoareF"))==0)
        {
            tah_franari.setTahError(detalii.getDataAtTableLineColumn(0,linie,"errF"));
        }
        else
        {
            tah_franari.setTahOk();
            // Raises the braking gauge's top threshold so the value always fits on the dial. For
            // example, if frana_prag3_orig is 30 and procentF is 45, prag3 becomes 45; if procentF
            // is 20, it stays 30.
            praguri.frana_prag3=(praguri.frana_prag3_orig>Double.valueOf(detalii.getDataAtTableLineColumn(0,linie,"procentF"))?praguri.frana_prag3_orig:Double.valueOf(detalii.getDataAtTableLineColumn(0,linie,"procentF")));
            // Thresholds are truncated to int here, so a fractional threshold such as 12.7 goes to
            // the gauge as 12.
            tah_franari.setPraguri(0,(int)this.praguri.frana_prag1,(int)this.praguri.frana_prag2,(int)this.praguri.frana_prag3);
            tah_franari.AnimateToValue(Double.valueOf(detalii.getDataAtTableLineColumn(0,linie,"procentF")));
            tah_franari.setNota(detalii.getDataAtTableLineColumn(0,linie,"notaF"));
            tah_franari.setCuloare(Integer.valueOf(detalii.getDataAtTableLineColumn(0,linie,"culoareF")));
        }

        //procent T
        lbl_rpm.setText(Traducere.traduTextulCuIDul(2002)+ info.getDataAtTableLineColumn(0,0,"prag2RPM")+": "+detalii.getDataAtTableLineColumn(0,linie,"procentT")+"%");
        // The RPM label above includes the prag2RPM threshold from info row 0 before the
        // percentage.
        if (Integer.valueOf(detalii.getDataAtTableLineColumn(0,linie,"culoareT"))==0)
        {
            tah_rpm.setTahError(detalii.getDataAtTableLineColumn(0,linie,"errT"));
        }
        else
        {
            tah_rpm.setTahOk();
            tah_rpm.setPraguri(0,(int)this.praguri.rpm_prag1,(int)this.praguri.rpm_prag2,(int)this.praguri.rpm_prag3);
            tah_rpm.AnimateToValue(Double.valueOf(detalii.getDataAtTableLineColumn(0,linie,"procentT")));
            tah_rpm.setNota(detalii.getDataAtTableLineColumn(0,linie,"notaT"));
            tah_rpm.setCuloare(Integer.valueOf(detalii.getDataAtTableLineColumn(0,linie,"culoareT")));
        }

        //procent V
        lbl_viteza.setText(Traducere.traduTextulCuIDul(2003)+ info.getDataAtTableLineColumn(0,0,"prag3Viteza")+ " km/h: "+detalii.getDataAtTableLineColumn(0,linie,"procentV")+"%");
        // The speed label likewise includes prag3Viteza from info in km/h.
        if (Integer.valueOf(detalii.getDataAtTableLineColumn(0, linie, "culoareV")) == 0)
        {
            tah_viteza.setTahError(detalii.getDataAtTableLineColumn(0, linie, "errV"));
        }
        else
        {
            tah_viteza.setTahOk();
            tah_viteza.setPraguri(0, (int) this.praguri.viteza_prag1, (int) this.praguri.viteza_prag2, (int) this.praguri.viteza_prag3);
            tah_viteza.AnimateToValue(Double.valueOf(detalii.getDataAtTableLineColumn(0, linie, "procentV")));
            tah_viteza.setNota(detalii.getDataAtTableLineColumn(0, linie, "notaV"));
            tah_viteza.setCuloare(Integer.valueOf(detalii.getDataAtTableLineColumn(0, linie, "culoareV")));
        }

        //procent R
        lbl_ralanti.setText(Traducere.traduTextulCuIDul(2004) + ": " + detalii.getDataAtTableLineColumn(0, linie, "procentR") + "%");
        // The idle label above shows procentR with a percent sign and no threshold.
        if (Integer.valueOf(detalii.getDataAtTableLineColumn(0, linie, "culoareR")) == 0) {
            tah_ralanti.setTahError(detalii.getDataAtTableLineColumn(0, linie, "errR"));
        } else {
            tah_ralanti.setTahOk();
            tah_ralanti.setPraguri(0, (int) this.praguri.ralanti_prag1, (int) this.praguri.ralanti_prag2, (int) this.praguri.ralanti_prag3);
            tah_ralanti.AnimateToValue(Double.valueOf(detalii.getDataAtTableLineColumn(0, linie, "procentR")));
            tah_ralanti.setNota(detalii.getDataAtTableLineColumn(0, linie, "notaR"));
            tah_ralanti.setCuloare(Integer.valueOf(detalii.getDataAtTableLineColumn(0, linie, "culoareR")));
        }

        //kilometrii
        if (Integer.valueOf(info.getDataAtTableLineColumn(0, 0, "citesteKmDinCAN")) == 0)
            {
                // The km row label depends on info's citesteKmDinCAN flag: 0 picks text 2007 and
                // any other number picks 2006.
                tabelStamga.get(0).setText(Traducere.traduTextulCuIDul(2007));
            }
        else
            {
                tabelStamga.get(0).setText(Traducere.traduTextulCuIDul(2006));
            }
        // Index 0 is the first pair: top row in one-column mode, right half of row 1 in two-column
        // mode.
        tabelDreapta.get(0).setText(detalii.getDataAtTableLineColumn(0,linie,"km"));

        tabelStamga.get(1).setText(Traducere.traduTextulCuIDul(2008));
        tabelDreapta.get(1).setText(detalii.getDataAtTableLineColumn(0, linie, "timpMotorPornit"));

        tabelStamga.get(2).setText(Traducere.traduTextulCuIDul(2009));
        tabelDreapta.get(2).setText(detalii.getDataAtTableLineColumn(0, linie, "timpRalanti"));

        tabelStamga.get(3).setText(Traducere.traduTextulCuIDul(2010));
        tabelDreapta.get(3).setText(detalii.getDataAtTableLineColumn(0, linie, "timpCruise"));

        // Rows 4 and 5 reuse the RPM and speed label texts with their thresholds from info, so
        // they match the gauge captions.
        tabelStamga.get(4).setText(Traducere.traduTextulCuIDul(2002) +info.getDataAtTableLineColumn(0,0,"prag2RPM"));
        tabelDreapta.get(4).setText(detalii.getDataAtTableLineColumn(0, linie, "timpRPM"));

        tabelStamga.get(5).setText(Traducere.traduTextulCuIDul(2003) + info.getDataAtTableLineColumn(0, 0, "prag3Viteza") + " km/h");
        tabelDreapta.get(5).setText(detalii.getDataAtTableLineColumn(0, linie, "timpViteza"));

        tabelStamga.get(6).setText(Traducere.traduTextulCuIDul(2011));
        tabelDreapta.get(6).setText(detalii.getDataAtTableLineColumn(0, linie, "timpCupluMotor"));

        tabelStamga.get(7).setText(Traducere.traduTextulCuIDul(2012));
        // The last pair shows the nrFranariFiltrate count.
        tabelDreapta.get(7).setText(detalii.getDataAtTableLineColumn(0, linie, "nrFranariFiltrate"));

    }
}
