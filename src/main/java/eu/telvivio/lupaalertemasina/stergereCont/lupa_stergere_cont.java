/*
 * Builds an account-deletion panel. OK first requires the confirmation checkbox to be ticked, then
 * shows a two-choice alert whose first choice runs onOk. onOk calls the server on a background
 * thread and posts the HUD, the success handling and the HUD hiding to the main looper. On success
 * it stops remembering data, blanks the stored credentials, turns dark mode off if it is on, and
 * shows the login view. The layout's original background and text color are captured before
 * darkMode runs, so darkMode can restore them when tipDarkMode is 0.
 */
package eu.telvivio.lupaalertemasina.stergereCont;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;

public class lupa_stergere_cont extends RelativeLayout {

    protected ImageView Ok, cancel;
    protected TextView  lblOk, lblCancel;
    protected TextView  lblConfirmareStergereCont;
    protected TextView lblTextAvertizare;
    public CheckBox chkConfirmaStergerea = null;
    private RelativeLayout pnlMain = null;
    protected RelativeLayout lupa_layout_butoane_jos;

    /**
     * Both are filled by incarcaCuloriDinDesign. The int holds a text color, not a background, and
     * is applied to both labels.
     */
    private Drawable pnlMainBackground;
    private int lblTextAvertizareBackground;

    public lupa_stergere_cont(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_stergere_cont, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        incarcaUI();
        // Must run after incarcaUI and before darkMode. Otherwise the saved values would be
        // missing or already changed to the dark ones.
        incarcaCuloriDinDesign();
        incarcaTraduceri();
        darkMode();

        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) //Ok
            {
                // Without the checkbox ticked, only an alert is shown and nothing is sent.
                if (!chkConfirmaStergerea.isChecked()){
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "V\u0103 rug\u0103m bifa\u021bi mai \u00eent\u00e2i c\u0103su\u021ba cu confirmarea \u0219tergerii contului.");
                } else {
                    String confirmare = "Sigur dori\u0163i s\u0103 \u015fterge\u0163i contul?" + Modul.vbCrLf + "Datele dvs. nu vor mai putea fi recuperate!";
                    // The first choice's action calls onOk; the second choice is given null.
                    Modul.showAlertBoxWith2Chices(confirmare, Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), () -> onOk(), null);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) //Cancel
            {
                doBack();
            }
        });

        Modul.afiseazaExplicatieFereastraCurenta(8,"");
    }

    private void incarcaUI() {

        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);//asta ii setez backgroundul care poate fi diferit dupa tipul de tema selectata

        lblConfirmareStergereCont=(TextView) findViewById(R.id.lblConfirmareStergereCont);
        lblTextAvertizare=(TextView) findViewById(R.id.lblTextAvertizare);

        Ok=(ImageView) findViewById(R.id.btnOK);
        cancel=(ImageView) findViewById(R.id.btnCancel);
        lblOk=(TextView) findViewById(R.id.lblOK);
        lblCancel=(TextView) findViewById(R.id.lblCancel);

        lupa_layout_butoane_jos=(RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);
        chkConfirmaStergerea = (CheckBox) findViewById(R.id.chkConfirmareStergereCont);
    }

    private void incarcaTraduceri() {
        // The OK label is set before the warning text is built, because the last sentence quotes
        // this label's text.
        lblOk.setText("\u015eterge contul");
        lblCancel.setText(Traducere.traduTextulCuIDul(1077));

        String textAvertizare = "\u015etergere cont:"+Modul.vbCrLf;
        textAvertizare+=" - \u015ftergerea contului duce la \u015ftergerea definitiv\u0103 a tuturor datelor introduse (inclusiv alertele)."+Modul.vbCrLf;
        textAvertizare+= "Acestea nu vor mai putea fi recuperate."+Modul.vbCrLf + Modul.vbCrLf;

        textAvertizare+= "Dezinstalare:"+Modul.vbCrLf;
        textAvertizare+=" - dezinstalarea aplica\u0163iei se face din meniul telefonului 'Aplica\u0163ii/Set\u0103ri'. Aceast\u0103 ac\u0163iune NU duce la \u015ftergerea contului. Contul r\u0103m\u00e2ne in continuare activ."+Modul.vbCrLf;
        textAvertizare+= "Reinstal\u00e2nd oric\u00e2nd aplica\u0163ia din GooglePlay ai acces \u00een continuare la datele contului t\u0103u."+Modul.vbCrLf + Modul.vbCrLf;

        textAvertizare+= "Dac\u0103 dore\u015fti \u015ftergea contului, apas\u0103 butonul '" + lblOk.getText().toString() + "', iar apoi dezinstaleaz\u0103 aplica\u0163ia.";

        lblTextAvertizare.setText(textAvertizare);
    }

    /**
     * Public, but it must run before darkMode changes anything, or it would save dark colors as
     * the originals.
     */
    public void incarcaCuloriDinDesign() {
        //retin culoarile din design
        pnlMainBackground=pnlMain.getBackground();
        lblTextAvertizareBackground=lblTextAvertizare.getCurrentTextColor();
    }

    public void darkMode() {
        //darkmode, tema culorilor ferestrei
        if (Modul.tipDarkMode==0) {//revin la setarile originale de culoare date prin fisierele *.xml de stil
            pnlMain.setBackground(pnlMainBackground);//mai intai ii setez backgroundul
            lblTextAvertizare.setTextColor(lblTextAvertizareBackground);
            // The confirmation label gets the warning label's saved color, not a color of its own.
            lblConfirmareStergereCont.setTextColor(lblTextAvertizareBackground);
        } else {//fac modificarile necesare
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));//mai intai ii setez backgroundul
            lblTextAvertizare.setTextColor(Color.parseColor("#ffffff"));
            lblConfirmareStergereCont.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    //apelata dupa confirmarea stergerii
    public boolean onOk()
    {
        //Sa se stearga contul din baza de date pe server
        new Thread(new Runnable(){
            // Each confirmed deletion starts its own thread and server call.
            public void run(){
                //afisez HUD-ul cat timp comunic cu serverul
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Modul.arataHUD(Modul.parinte, false, null, true, false, "");
                }
            });


                // Only a true result runs the success block. On false, no message is shown and the
                // HUD is simply hidden.
                if (WebFunctions.stergeContul()){
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Contul dvs. a fost \u015fters." + Modul.vbCrLf + "Pute\u0163i oric\u00e2nd s\u0103 v\u0103 face\u0163i altul nou.");
                        // Stops remembering data and stores three empty credential strings before
                        // switching to the login view.
                        Modul.setari.setRetineDate(false);
                        Modul.setari.setCredentiale("","","");
                        // Dark mode is turned off only when it is currently on.
                        if (Modul.tipDarkMode!=0) {
                            Modul.parinte.setDarkMode(false);
                        }
                        Modul.parinte.setLoginView();
                    }
                    });
                }

                //ascund HUD-ul
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    // Posted last on the same looper, so the HUD is hidden after the success
                    // block, whatever the result.
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }
                });


            }
        }).start();

         // Returns true as soon as the thread starts, regardless of the server result.
         return true;
    }

    /**
     * Detaches the panel and shows the menu button again only when the car list is the current
     * view. Any other current view is logged with its toString, and the user is logged out and
     * sent to login.
     */
    public void doBack() {

        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            Modul.inchideTastatura (getContext(), this);
            ((RelativeLayout) this.getParent()).removeView(this);
            WebFunctions.scrieInLogPeServer("Inchidere fereastra Sterge Contul");
            Modul.afiseazaExplicatieFereastraCurenta(0,"");
            Modul.parinte.banner.arataButonMeniu(true);//fac din nou vizibil butonul care mi-a afisat popup-menu
        } else {
            //curentView nu este cel asteptat, asa ca deloghez utilizatorul
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }
    }

}
