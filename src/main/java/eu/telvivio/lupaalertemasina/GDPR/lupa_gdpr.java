/*
 * Shows a panel with a data-protection notice and two buttons: one asks the server to email the
 * user's data, the other closes the panel. The constructor inflates the layout, looks up the
 * views, applies dark mode, fills in the texts and then wires the two buttons, in that order. onOk
 * makes the web call on a worker thread and posts each UI change back to the main looper. doBack
 * closes the panel only when the parent's current view is lupa_lista_masini; otherwise it logs an
 * error, shows an alert and logs the user out.
 */
package eu.telvivio.lupaalertemasina.GDPR;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;

public class lupa_gdpr extends RelativeLayout
{
    protected TextView lblTextAvertizare;

    protected ImageView Ok;
    protected ImageView cancel;

    protected TextView lblOk;
    protected TextView lblCancel;

    protected ScrollView scrollViewSchimbareParola;

    protected RelativeLayout lupa_layout_butoane_jos;

    public lupa_gdpr(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lupa_gdpr, this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // incarcaUI must run before darkMode, incarcaTraduceri and the listener setup, because
        // each of them dereferences the fields it assigns; calling it later would throw a
        // NullPointerException.
        incarcaUI();
        darkMode();
        incarcaTraduceri();

        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {   onOk();    }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {   doBack();    }
        });
        Modul.afiseazaExplicatieFereastraCurenta(19,"");
    }

    private void incarcaUI()
    {
        lblTextAvertizare = findViewById(R.id.lblTextAvertizare);
        Ok = findViewById(R.id.btnOK);
        cancel = findViewById(R.id.btnCancel) ;

        lblOk = findViewById(R.id.lblOK);
        lblCancel = findViewById(R.id.lblCancel);

        lupa_layout_butoane_jos = findViewById(R.id.lupa_layout_butoane_jos);
        scrollViewSchimbareParola=findViewById(R.id.scrollViewSchimbareParola);
    }

    public void darkMode()
    {
        // Only the value 1 switches to the dark background and white text; any other value keeps
        // the colours from the layout.
        if( Modul.tipDarkMode ==1)
        {
            scrollViewSchimbareParola.setBackground( Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            lblTextAvertizare.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private void incarcaTraduceri()
    {
        lblOk.setText("Descarcă datele tale");
        lblCancel.setText(Traducere.traduTextulCuIDul(1077));
        String strTmp;

       strTmp= "Din 25 mai 2018 a intrat în vigoare Regulamentul European 2016/679 privind protecția " +
                "persoanelor fizice în ceea ce privește prelucrarea datelor cu caracter personal și libera circulație a acestor date. " +
                "Scopul principal al Regulamentului este creșterea nivelului de protecție a datelor personale și crearea unui climat de încredere " +
                "care să permită fiecărei persoane controlul asupra propriilor date."+ Modul.vbCrLf + Modul.vbCrLf;

       strTmp+= "Pentru ca să fii cât mai bine informat, punem la dispoziție toate informațiile necesare " +
                "pentru a ști întotdeauna ce date prelucrăm."+ Modul.vbCrLf + Modul.vbCrLf;

       // The instruction quotes the OK label by reading it back from lblOk, so it relies on lblOk
       // having been set to "Descarcă datele tale" a few lines above.
       strTmp+= "Apăsaţi butonul '"+ lblOk.getText().toString()+"' pentru a vizualiza toate datele introduse in aplicaţie. ";
       strTmp += "Se va trimite un email, care v-a conţine un link de descărcare cu ele, in format zip la următoarea adresă "+ configFirma.emailPrincipal.toLowerCase()+".";

        lblTextAvertizare.setText(strTmp);

    }

    /**
     * La OK se cere serverului sa trimita pe email toate datele pe care aplicatia le are despre user
     */
    public boolean onOk()
    {
        Thread threadCallWebService;
        // The worker thread only runs the blocking trimiteGDPR call; every view and HUD change is
        // posted to the main looper, because Android views may only be touched on the UI thread.
        threadCallWebService = new Thread(new Runnable() {   //am introdus un nou thread pentru a nu bloca UI"ul pana se citesc datele de la server
            @Override
            public void run() {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.arataHUD(Modul.parinte, false, null, true, false, "");
                    }
                });

                // When the call returns false, no message is shown and the HUD is simply hidden
                // again.
                if (WebFunctions.trimiteGDPR()) {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            Modul.showAlertBox("Alerte Maşină", "Fişierul cu datele personale a fost generat. Vă rugăm verificaţi emailul trimis la adresa " + configFirma.emailPrincipal + " şi accesaţi de acolo link-ul de descarcare (dacă emailul nu apare, verificaţi şi in folderul 'SPAM').");
                        }
                    });
                }

                // Posts to one looper run in the order they were posted, so the hide always runs
                // after the show and after any success alert.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }
                });
            }
        });
        threadCallWebService.start();

        // Returns true as soon as the thread starts, before the server has answered, so the return
        // value says nothing about whether the request succeeded.
        return true;
    }

    public void doBack()
    {
        // The panel is expected to sit on top of the car list; only then is it removed from its
        // parent and the menu button restored.
        if( Modul.parinte.curentView instanceof lupa_lista_masini)
        {
            Modul.inchideTastatura(getContext(), this);
            ((RelativeLayout) (getParent())).removeView(this);
            WebFunctions.scrieInLogPeServer("Inchidere fereastra GDPR");
            // Passing 0 replaces the window explanation set to 19 in the constructor.
            Modul.afiseazaExplicatieFereastraCurenta(0,"");
            Modul.parinte.banner.arataButonMeniu(true);
        }
        else
        {
            // If the current view is anything else, the session is treated as inconsistent: the
            // mismatch is logged to the server, the user is alerted, logged out and sent back to
            // the login view.
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul "+  Modul.parinte.curentView.toString() +". ");
            Modul.showAlertBox("Alerte Maşină", "Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicaţie. Vă rugăm să vă reautentificaţi. Dacă acest mesaj persistă, închideţi iar apoi redeschideţi aplicaţia.");
            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }

    }
}
