package eu.telvivio.lupaalertemasina.derulareTraseu;

import PridaVik.MenuBar.MenuBar;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import eu.telvivio.lupaalertemasina.LifeCycleInterface;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.Marker.MarkerMasina;
import eu.telvivio.lupaalertemasina.Map.traseu.ManagerTraseu;
import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupaalertemasina.Map.traseu.punctTraseu;
import eu.telvivio.lupaalertemasina.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WraperCSVTraseuCuOpriri;
import shared.dateHarta;

/**
 * Route replay screen: a timer steps index through listaTraseuOriginal, moving the car marker and
 * adding stop flags on the UI thread.
 */
public class lupa_derulare_traseu extends RelativeLayout implements LifeCycleInterface {
    /// 1- Daca este in Play, 0 daca este pausa
    private boolean isPlaying = false;
    /// Timer-ul cupleaza o comanda "goToNext" pentru ridicare
    /// pasului la fiecare interval
    private Timer timer = new Timer();
    /// Daca derularea a fost deschisa o data
    /// Valoare pleaca de la 0; La primul run, se face initializarea lui
    private boolean _firstOpened;
    /// Containerul pentru harta
    public RelativeLayout containerMap;
    /// Harta in care ruleaza traseul
    public LupaMap map;
    /// Butonul cu sageata inapoi
    public Button btn_inapoi;
    /// Butonul de play - pause
    public ImageButton btn_play;
    /// Butonul pentru resetarea traseului
    public Button btn_reset;
    /// Menu bar-ul jos
    public MenuBar meniuButoane;


    /// Intervalul la care se face pas in derulare
    private int interval = 200;
    /// <summary>
    /// Nivelul de zoom de care se tine cont cand se afiseaza LUPA-ua mare
    /// (pentru a se observa mai bine unde este)
    /// </summary>
    private int zoom = 14;
    /// <summary>
    /// Nivelul de zoom curent
    /// </summary>
    private int zoomCurent = 0;
    /// Index-ul curent din lista de traseu; Pleaca de la 0
    private int index = 0;
    /// Managerul de clienti
    private ManagerMarkerClientiDerulare managerClienti;
    /// ManagerOpriri
    private ManagerOpririDerulare managerOpriri;
    /// Lista de clienti
    private ArrayList<clsClientDerulare> clienti;
    /// Cate pozitii asteapta in traseu pentru a se misca(pt opriri in care nu avem clienti)
    private final int delayStationareFaraContact = 10;
    /// Cati pasi mai sunt de asteptat inainte de urmatoarea miscare
    private int delay = 0;

    /// Id-ul masinii
    public long idMasina;
    /// Detaliile traseului
    public clsDetaliiTraseu detaliiTraseu;
    /// Traseul
    private WraperCSVTraseuCuOpriri csvW;

    /**
     * Order matters: incarcaUI creates the buttons, map and marker managers that incarcaTraduceri
     * and incarcaTraseu use.
     */
    public lupa_derulare_traseu(
            Context context, int idMasina, clsDetaliiTraseu detaliiTraseu, WraperCSVTraseuCuOpriri csvW) {
        super(context);

        this.idMasina = idMasina;
        this.detaliiTraseu = detaliiTraseu;
        this.csvW = csvW;

        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.lupa_derulare_traseu, this);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        incarcaUI();
        incarcaTraduceri();
        incarcaTraseu();

        //Pornim ecran deschis
        Modul.tineEcranulDeschis(true);
    }

    private void setupNewtimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so every start needs a new one.
        timer.cancel();
        timer.purge();

        timer = new Timer("timer derulare", false);
        // First step runs at once, then one every interval ms (200).
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Called on the timer thread; Next posts the real work to the main looper.
                Next();
            }
        }, 0, interval);
    }

    public void onForeground() {
        // Returning to the foreground closes the replay rather than resuming it.
        doBack();
    }

    public void onBackground() {
        setPause();
    }

    /// Functie pentru a inchide derularea
    public void doBack() {
        // Precondition: the parent is a RelativeLayout. reset cancels the timer but leaves
        // isPlaying as it was.
        reset();
        Modul.tineEcranulDeschis(false);
        WebFunctions.scrieInLogPeServer("Inchidere fereastra Simulare Traseu - LUPA GPS");
        Modul.inchideTastatura(getContext(), this);
        ((RelativeLayout) this.getParent()).removeView(this);
    }

    /// Functie care incarca elementele de traduceri
    public void incarcaTraduceri() {
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1002));
        btn_reset.setText(Traducere.traduTextulCuIDul(1064));
        btn_play.setImageResource(R.drawable.derulare_play);
    }

    /// Incarcam elementele visual
    public void incarcaUI() {
        containerMap = (RelativeLayout) findViewById(R.id.lupa_derulare_traseu_map_container);
        btn_inapoi = (Button) findViewById(R.id.lupa_derulare_traseu_inapoi);
        btn_play = (ImageButton) findViewById(R.id.lupa_derulare_traseu_play);
        btn_reset = (Button) findViewById(R.id.lupa_derulare_traseu_reset);
        meniuButoane = (MenuBar) findViewById(R.id.lupa_derulare_traseu_menu_bar);

        // Incarcam harta
        map = new LupaMap(getContext(), null, (int) idMasina);
        map.setTag("HARTA DERULARE");
        ViewGroup.LayoutParams lp = map.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        map.setLayoutParams(lp);
        containerMap.addView(map, 0);
        map.suppressAdaugareClientiSiPOI = true;
        managerClienti = new ManagerMarkerClientiDerulare(map);
        managerOpriri = new ManagerOpririDerulare(map);

        GeoPoint pointHarta = new GeoPoint((float) detaliiTraseu.ultimaLatitudine, (float) detaliiTraseu.ultimaLongitudine);
        map.setMapCenterCuActualizareProiectie(pointHarta);
        // tipHartaSelectataDinMeniu is static, so this overwrites the menu selection for every
        // user of that field.
        dateHarta.tipHartaSelectataDinMeniu = 0; // Harta pe teren
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        // Asociem evenimentele
        btn_inapoi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        btn_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Btn_play();
            }
        });

        btn_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Reset();
            }
        });
    }


    ///Artificiu ca sa se seteze pozitia dupa populare layout
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on the first layout; later layouts would otherwise reset the car and flags
        // mid-replay.
        if (_firstOpened == false) {
            dateHarta.tipHartaSelectataDinMeniu = 0; //Harta pe teren
            map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

            genereazaMasinaAtIndex(0);

            map.CentrarePeTraseu();

            map.markerMasina.hideBubble();

            managerOpriri.refresh();

            _firstOpened = true;
        }
    }

    /// Se incarca traseul pe harta
    public void incarcaTraseu() {
        // The start and stop flags take the first and last points of listaTraseuOriginal, so an
        // empty route throws here.
        map.managerTraseu = new ManagerTraseu(map);
        map.managerTraseu.initTraseu(curataTraseu(ManagerTraseu.convertCSVtoListaPuncteTraseu(csvW.Traseu)), detaliiTraseu);
        map.managerTraseu.ascundeSageti();

        clienti = clsClientDerulare.compuneLista(csvW.Clients);
        managerClienti.adddata(clienti);
        managerOpriri.setStartStopLocation(
                map.managerTraseu.listaTraseuOriginal.get(0).toGeoPoint(),
                map.managerTraseu.listaTraseuOriginal.get(map.managerTraseu.listaTraseuOriginal.size() - 1).toGeoPoint()
        );
    }

    /// Filtram traseul astfel incat stationarile lunge fara contact / cu contact sa fie
    /// afisate corect
    public static ArrayList<punctTraseu> curataTraseu(ArrayList<punctTraseu> listaTraseu) {
        // Keeps only the first point of each stationary run outside the gray zone, engine off or
        // engine on. Example, all outside the gray zone: moving, three stopped with engine off,
        // moving with engine on gives moving, first stopped, moving.
        ArrayList<punctTraseu> rezultat = new ArrayList<punctTraseu>();

        boolean currentStationareFaraContact = false;
        boolean currentStationareCuContact = false;

        int nrStationariCuContact = 0;
        int nrStationariFaraContact = 0;


        for (int i = 0; i < listaTraseu.size(); i++) {
            punctTraseu pct = listaTraseu.get(i);

            // Only these two cases end a run; while a run is active, any other point, such as
            // moving with engine off, is dropped.
            if (pct.Viteza == 0 && !pct.Contact && pct.ZonaGri || pct.Viteza > 0 & pct.Contact && !pct.ZonaGri) {
                currentStationareFaraContact = false;
                currentStationareCuContact = false;
            }
            if (pct.Viteza == 0 && !pct.Contact && !pct.ZonaGri && !currentStationareFaraContact) {
                currentStationareFaraContact = true;
                currentStationareCuContact = false;
                nrStationariFaraContact = 0;
            }
            // Switching from engine off to engine on while stopped starts a new run, so its first
            // point is kept.
            if (pct.Viteza == 0 && pct.Contact && !pct.ZonaGri && !currentStationareCuContact) {
                currentStationareFaraContact = false;
                currentStationareCuContact = true;
                nrStationariCuContact = 0;
            }
            if (currentStationareFaraContact && nrStationariFaraContact > 0 || currentStationareCuContact && nrStationariCuContact > 0)
                continue;

            if (currentStationareCuContact) {
                nrStationariCuContact++;
            }
            if (currentStationareFaraContact) {
                nrStationariFaraContact++;
            }
            rezultat.add(pct);
        }

        return rezultat;
    }

    /// Mutam markerul masinii la indexul PunctTraseu sepcificat
    public void genereazaMasinaAtIndex(int index) {
        /// Daca Indexul este ultimul, dupa care merge in FINISH
        /// si distruge masina; De aceea, noi trebuie sa pozitionam
        /// markerul la indexul ultimu punct;
        if (index + 1 == map.managerTraseu.listaTraseuOriginal.size())
            index--;


        // The car sits at the midpoint of points index and index+1, rotated along that segment, so
        // the route needs at least two points. Example: (44.0, 26.0) and (44.2, 26.2) give (44.1,
        // 26.1).
        punctTraseu p2 = map.managerTraseu.listaTraseuOriginal.get(index);
        punctTraseu p1 = map.managerTraseu.listaTraseuOriginal.get(index + 1);

        GeoPoint gp = new GeoPoint((p2.Latitudine + p1.Latitudine) / 2, (p2.Longitudine + p1.Longitudine) / 2);
        // The speed label comes from the first point of the segment.
        MarkerMasina m = new MarkerMasina(map, gp, 0, p2.Viteza + " km/h", false);
        m.setRotation((float) Modul.unghiDintre2Coordonate(p2.toGeoPoint(), p1.toGeoPoint()));
        if (map.markerMasina != null)
            map.markerMasina.remove();

        map.markerMasina = m;
        m.showBubble();
        m.setFreezeLabels(true);
        m.ignoraMeniuJos = true;
    }

    public void btn_Reset() {
        // Pausing first keeps the play icon and isPlaying in step with the stopped timer.
        if (isPlaying)
            setPause();
        reset();
    }

    /// La apasarea butonului play/pause
    public void Btn_play() {
        if (isPlaying) {
            setPause();
            return;
        }

        setPlay();
    }

    /// Resetarea traseului
    private void reset() {
        timer.cancel();
        index = 0;
        delay = 0;

        genereazaMasinaAtIndex(index);
        map.centrarePeMasina(zoom);

        map.markerMasina.hideBubble();

        managerOpriri.removeAllMarkers();
        managerOpriri.refresh();


        map.managerTraseu._redraw(map.mapView.getZoomLevel());
        map.invalidate();

        WebFunctions.scrieInLogPeServer("S-a apasat butonul Stop (Reseteaza) la Simulare Traseu - LUPA GPS");
    }

    /// Punem pauza
    private void setPause() {
        timer.cancel();
        btn_play.setImageResource(R.drawable.derulare_play);
        isPlaying = false;

        WebFunctions.scrieInLogPeServer("S-a apasat butonul Pause la Simulare Traseu - LUPA GPS");
    }

    /// Pornim traseul
    private void setPlay() {
        // After finish, index equals the list size, so pressing play restarts from the first
        // point.
        if (index >= map.managerTraseu.listaTraseuOriginal.size()) {
            reset();
        }

        btn_play.setImageResource(R.drawable.derulare_pause);
        isPlaying = true;
        setupNewtimer();

        WebFunctions.scrieInLogPeServer("S-a apasat butonul Play la Simulare Traseu - LUPA GPS");
    }

    /// Se apeleaza cand traseul a finalizat
    public void finish() {
        setPause();

        // The last index is shifted back one inside genereazaMasinaAtIndex, so the car shows on
        // the final segment.
        genereazaMasinaAtIndex(map.managerTraseu.listaTraseuOriginal.size() - 1);
        map.markerMasina.hideBubble();
    }

    /// Pasul urmator din traseu (rulat pe threadul UI)
    private void Next() {
        // Timer ticks arrive off the UI thread; the map and views are changed only inside this
        // post.
        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each pending tick skips a step: delay 10 at 200 ms holds the car for about 2
                // seconds.
                if (delay > 0) {
                    delay--;
                    return;
                }

                if (index < map.managerTraseu.listaTraseuOriginal.size()) {
                    //seteaza un delay daca este stationare fara contact
                    genereazaMasinaAtIndex(index);

                    punctTraseu p = map.managerTraseu.listaTraseuOriginal.get(index);
                    if (p.Viteza == 0 && !p.Contact && !p.ZonaGri)
                        delay = delayStationareFaraContact;


                    if (p.Viteza == 0 && !p.Contact && !p.ZonaGri) {
                        /// 0- sa facem delay cu 10
                        /// 1- sa verficam daca suntem la un client
                        int indexClient = indexClientLaCareEste(p.Data);
                        // At a client the client's bubble is shown; otherwise a stop flag is added
                        // and the car marker is removed until the next step redraws it.
                        if (indexClient > -1) {
                            ///Avem un client
                            managerClienti.refresh();
                            managerClienti.showBobbleForIndex(indexClient);
                        } else {
                            delay = delayStationareFaraContact;
                            managerOpriri.add(p.Data + " - " + Traducere.traduTextulCuIDul(1071), p.toGeoPoint());
                            map.markerMasina.remove();
                        }
                    }


                    // The first step uses zoom 14; later steps keep whatever zoom the map has, so
                    // user zooming sticks.
                    if (zoomCurent == 0)
                        zoomCurent = zoom;
                    else
                        zoomCurent = map.mapView.getZoomLevel();

                    map.centrarePeMasina(zoomCurent);

                    map.managerTraseu._redraw(map.mapView.getZoomLevel());

                    index++;
                    map.invalidate();
                } else {
                    finish();
                }
            }
        });
    }

    /// Verifica daca avem un client la locatia indexului
    public int indexClientLaCareEste(String data) {
        // Returns the first client whose time is within one minute of the point's time, or -1.
        for (int i = 0; i < clienti.size(); i++) {
            if (diferentaOre(data, clienti.get(i).Data, 1)) {
                return i;
            }
        }

        return -1;
    }

    /// Difrenta in minute intre doua ore
    public boolean diferentaOre(String a, String b, int delta) {
        // Times are read as hours:minutes; a missing colon or a non-numeric part throws, and extra
        // fields such as seconds are ignored.
        String[] deA = a.split(":");
        String[] deB = b.split(":");

        int diferentaTimpA = Integer.valueOf(deA[0]) * 60 + Integer.valueOf(deA[1]);
        int diferentaTimpB = Integer.valueOf(deB[0]) * 60 + (Integer.valueOf(deB[1]));

        // Minutes since midnight with no wrap: "10:05" vs "10:06" is 1, but "23:59" vs "00:00" is
        // 1439.
        int diferenta = Math.abs(diferentaTimpA - diferentaTimpB);

        return (delta >= diferenta) ? true : false;
    }

    public void clickPeBanner() {
    }
}
