/*
 * Builds a password-change panel by inflating a layout into this RelativeLayout, then wires the OK
 * image to onOk and the Cancel image to doBack. onOk runs its checks in order: all three fields
 * are filled, the current password matches configFirma.parolaActuala, the new password matches its
 * confirmation, and the new password passes Modul's character check. It then sends the change on a
 * background thread, and every UI step (HUD, alert, closing) is posted to the main looper. The
 * cerereInCurs flag is set before the thread starts and cleared in the last posted runnable, so
 * repeated taps cannot start overlapping requests. On tablets, seteazaDimensiuneFereastra pads the
 * text container to center a column 400dp wide.
 */
package eu.telvivio.lupaalertemasina.schimbareParola;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;

/**
 * Must be added to a RelativeLayout parent, because doBack casts getParent() to RelativeLayout
 * before removing itself.
 */
public class lupa_schimbare_parola extends RelativeLayout {

    protected EditText txtParolaActuala;
    protected EditText txtParolaNoua;
    protected EditText txtParolaNouaConfirmare;
    protected ImageView Ok, cancel;
    protected TextView lblOk, lblCancel;
    protected TextView lblParolaActuala;
    protected TextView lblParolaNoua;
    protected TextView lblParolaNouaConfirmare;
    protected TextView lbl_titlu;
    protected TextView caracterePermise;
    protected RelativeLayout containerTexte;
    /**
     * These hold the container's padding from the layout. They are captured once in the
     * constructor so that the non-centered case in seteazaDimensiuneFereastra can restore them
     * after a centered padding was applied.
     */
    protected int paddingLeft = 0, paddingRight = 0;
    protected RelativeLayout lupa_layout_butoane_jos;
    private RelativeLayout pnlMain = null;
    /**
     * Set to true by the shared text watcher on any change in any of the three password fields.
     */
    protected boolean edited;
    /**
     * True from the moment validation passes until the final main-looper runnable after the server
     * call. While it is true, onOk returns at once without validating or starting another thread.
     */
    private boolean cerereInCurs = false;

    public lupa_schimbare_parola(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_schimba_parola, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        incarcaUI();

        incarcaTraduceri();
        darkMode();

        // The padding is read before seteazaDimensiuneFereastra runs, because on a tablet that
        // call overwrites it. Reading it afterwards would save the centered values instead of the
        // layout's own.
        paddingLeft = containerTexte.getPaddingLeft();
        paddingRight = containerTexte.getPaddingRight();
        int orientation = this.getResources().getConfiguration().orientation;
        seteazaDimensiuneFereastra(orientation);

        // A single watcher instance is attached to all three fields, so typing in any of them sets
        // the same flag.
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s,
            int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s,
            int start, int before, int count)
            {
                edited = true;//setzez variabila pe true pt a putea testa daca utilizatorul a modificat ceva din fereastra umpland vreun element din fereastra
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        };
        txtParolaActuala.addTextChangedListener(textWatcher);
        txtParolaNoua.addTextChangedListener(textWatcher);
        txtParolaNouaConfirmare.addTextChangedListener(textWatcher);
        edited = false;//pana aici nu a modificat nimic

        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) //OK
            {
                onOk();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) //Cancel
            {
                doBack();
            }
        });

        Modul.afiseazaExplicatieFereastraCurenta(6,"");
        // The hint listing allowed password characters comes from Modul.textTooltipPass.
        caracterePermise.setText(Modul.textTooltipPass);
    }

    /**
     * Looks up every view this class uses. It must run before incarcaTraduceri, darkMode and the
     * padding reads, all of which dereference these fields.
     */
    private void incarcaUI() {

        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);//asta ii setez backgroundul care poate fi diferit dupa tipul de tema selectata

        lbl_titlu=(TextView) findViewById(R.id.lblTitluSchimbareParola);
        lblParolaActuala=(TextView)findViewById(R.id.lblParolaActuala);
        txtParolaActuala=(EditText)findViewById(R.id.txtParolaActuala);
        lblParolaNoua=(TextView)findViewById(R.id.lblParolaNoua);
        txtParolaNoua=(EditText)findViewById(R.id.txtParolaNoua);
        lblParolaNouaConfirmare=(TextView)findViewById(R.id.lblParolaNouaConfirmare);
        txtParolaNouaConfirmare=(EditText)findViewById(R.id.txtParolaNouaConfirmare);
        caracterePermise=(TextView)findViewById(R.id.lblCaracterePermise);

        Ok=(ImageView) findViewById(R.id.btnOK);
        cancel=(ImageView) findViewById(R.id.btnCancel);
        lblOk=(TextView) findViewById(R.id.lblOK);
        lblCancel=(TextView) findViewById(R.id.lblCancel);
        containerTexte=(RelativeLayout) findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos=(RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);

        // Taps on the panel, its labels, the text container or the button bar close the soft
        // keyboard. The input fields are not given this listener.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Modul.inchideTastatura(Modul.parinte,lupa_schimbare_parola.this);
            }
        };
        this.setOnClickListener(ocl);
        lbl_titlu.setOnClickListener(ocl);
        lblParolaActuala.setOnClickListener(ocl);
        lblParolaNoua.setOnClickListener(ocl);
        lblParolaNouaConfirmare.setOnClickListener(ocl);
        containerTexte.setOnClickListener(ocl);
        lupa_layout_butoane_jos.setOnClickListener(ocl);
    }

    private void incarcaTraduceri() {
        lblCancel.setText(Traducere.traduTextulCuIDul(1077));
    }

    /**
     * Only a tipDarkMode of 1 changes anything. With any other value, the background and label
     * colors from the layout stay as they are.
     */
    public void darkMode() {
        if (Modul.tipDarkMode==1) {
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            lblParolaActuala.setTextColor(Color.parseColor("#ffffff"));
            lblParolaNoua.setTextColor(Color.parseColor("#ffffff"));
            lblParolaNouaConfirmare.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    //apelata de btnOk
    public boolean onOk()//true daca validarile au trecut si s-a pornit schimbarea parolei
    {
        // A pending request counts as started, so a repeated tap reports success without doing any
        // work.
        if (cerereInCurs) {
            return true;
        }

        //testez sa vad daca s-a completat ceva campul EdtextView pentru Parola actuala
        if (txtParolaActuala.getText().toString().trim().equalsIgnoreCase("")){
            // Also reached for whitespace-only input, since the text is trimmed before it is
            // compared with the empty string.
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i parola actual\u0103!");
            return false;
        }

        //testez sa vad daca s-a completat ceva campul EdtextView pentru Parola noua
        if (txtParolaNoua.getText().toString().trim().equalsIgnoreCase("")){
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i parola nou\u0103!");
            return false;
        }

        //testez sa vad daca s-a completat ceva campul EdtextView pentru Parola Noua Confirmare
        if (txtParolaNouaConfirmare.getText().toString().trim().equalsIgnoreCase("")){
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i parola de confirmare!");
            return false;
        }

        //testez prima validare: parola introdusa trebuie sa corespunda cu cea actuala
        if (!(txtParolaActuala.getText().toString().equalsIgnoreCase(configFirma.parolaActuala)))
        {
            // The comparison ignores case but not surrounding spaces. For a stored "abc", typing
            // "ABC" passes, but "abc " fails here.
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Parola introdus\u0103 nu corespunde cu cea actual\u0103!");
            return false;
        }

        //testez a doua validare:
        final String parolaNoua=txtParolaNoua.getText().toString();
        String parolaNouaConfirmare=txtParolaNouaConfirmare.getText().toString();
        // Case is ignored, so "Pass1" and "pass1" pass this check. The value sent to the server is
        // the one from the new-password field, "Pass1".
        if (!(parolaNoua.equalsIgnoreCase(parolaNouaConfirmare))){
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Parola nou\u0103 nu corespunde cu cea de confirmare! V\u0103 rug\u0103m s\u0103 o reintroduce\u0163i.");
            // Only the two new-password fields are cleared; the current password stays filled in.
            txtParolaNoua.setText("");
            txtParolaNouaConfirmare.setText("");
            return false;
        }

        if (!(Modul.textulEsteNumaiAsciiSiCuEscapeSQL_PentruParola(txtParolaNoua.getText().toString()))){
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "La parola sunt permise numai caracterele A-Z, 0-9, !@.#$-% (alte caractere nu sunt acceptate).");
            txtParolaNoua.setText("");
            txtParolaNouaConfirmare.setText("");
            return false;
        }
        // Set on the UI thread before the thread starts, so a tap that arrives during the server
        // call stops at the early return above.
        cerereInCurs = true;

        // The network call runs off the main thread. Each UI action is posted through a Handler on
        // the main looper instead of being touched directly.
        new Thread(new Runnable(){
            public void run(){

                //afisez HUD-ul cat timp comunic cu serverul
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    }
                });

                //schimb parola pe server
                if (WebFunctions.schimbaParolaPeServer(parolaNoua)){
                    // Runs only on success. The stored password is replaced before doBack, so a
                    // later change in the same session validates against the new one. On failure
                    // no message is shown here; only the HUD is hidden.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            configFirma.parolaActuala=parolaNoua;
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Parola a fost schimbat\u0103." + Modul.vbCrLf + "C\u00e2nd v\u0103 reautentifica\u0163i, nu uita\u0163i s\u0103 folosi\u0163i noua parol\u0103.");
                            doBack();//revin la layout-ul in care eram anterior
                        }
                    });
                }

                //ascund HUD-ul
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    // This runnable is posted after the success runnable on the same looper, so it
                    // runs after it. It runs whether or not the call succeeded, which re-enables
                    // OK.
                    @Override
                    public void run() {
                        cerereInCurs = false;
                        Modul.ascundeHUD();
                    }
                });

            }
        }).start();

         // Returns as soon as the thread starts; it does not reflect the server result.
         return true;
    }

    /**
     * Closes the panel only when the car list is the current view: it hides the keyboard, detaches
     * this view, logs the close, clears the help text and shows the menu button again. Any other
     * current view is logged as an error along with that view's toString, and the user is logged
     * out and sent to login.
     */
    public void doBack() {

        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            Modul.inchideTastatura (getContext(), this);
            ((RelativeLayout) this.getParent()).removeView(this);
            WebFunctions.scrieInLogPeServer("Inchidere fereastra Schimbare Parola");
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

    /**
     * Only tablets are affected. For example, with a density of 2 the column is 800px; on a
     * 1280px-wide window each side gets (1280-800)/2 = 240px of padding.
     */
    public void seteazaDimensiuneFereastra(int orientation) {
        if (Modul.tipDispozitiv==Modul.TABLETA) {
            Point size = DeviceUtils.getAppWindowSize();
            //convertesc 400 din dpuri la echivalentul in pixeli absoluti
            float density=DeviceUtils.getDensity();
            int offsetRightLeft=(int)(400f*density);

            // Either landscape orientation or a window at least 1024px wide triggers centering. A
            // portrait window narrower than that gets the layout's original padding back.
            if ((orientation==Configuration.ORIENTATION_LANDSCAPE)||(size.x>=1024)) {//in landscape sau pe un ecran lat centrez continutul
                int offsetRL = (size.x - offsetRightLeft)/2;
                containerTexte.setPadding(offsetRL, 0, offsetRL, 0);
            } else {
                containerTexte.setPadding(paddingLeft, 0, paddingRight, 0);
            }
        }
    }

}
