/*
 * Builds a feedback form from the lupa_feedback_pt_review layout, with name, phone and observation
 * fields and OK/Cancel image buttons, and attaches it inside its parent RelativeLayout. On
 * creation it wires the views, saves the design colours, applies dark mode, adjusts the side
 * padding on tablets, and replaces the banner title while keeping the old one. OK validates the
 * text and sends it to the server on background threads behind a HUD. On success it runs the OK
 * callback and closes through doBack. Cancel runs the cancel callback and also closes through
 * doBack, which restores the banner and removes the view, or logs the user out if the current
 * screen is not the car list.
 */
package eu.telvivio.lupaalertemasina.feedbackPtReview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.Modul;
import shared.WebServices.WebFunctions;

// fereastra pentru trimiterea unui feedback catre echipa de suport
public class lupa_feedback_pt_review extends RelativeLayout
{
    protected TextView lbl_titlu=null;
    protected TextView lblNume=null;
    protected EditText txtNume=null;
    protected TextView lblObservatii=null;
    protected EditText txtObservatii=null;
    protected TextView lblTelefon=null;
    protected EditText txtTelefon=null;
    protected TextView lblOk=null;
    protected TextView lblCancel=null;
    protected ImageView Ok=null;
    protected ImageView cancel =null;
    protected RelativeLayout containerTexte=null;
    protected RelativeLayout lupa_layout_butoane_jos;
    protected RelativeLayout lupa_layout_buton_stanga;

    /**
     * Original side padding of containerTexte, read in the constructor after the layout is wired;
     * seteazaDimensiuneFereastra puts it back when the wide tablet padding no longer applies.
     */
    protected int paddingLeft = 0;
    protected int paddingRight = 0;

    /**
     * Light-mode values copied from the layout before darkMode can overwrite them, so switching
     * back to mode 0 restores them; lblNumeBackground holds a text colour, not a background.
     */
    private Drawable pnlMainBackground;
    private int lblNumeBackground;

    protected ScrollView scrollViewContinut = null;

    /**
     * codDeExecutatLaOk runs on the main thread only after a successful send;
     * codDeExecutatLaCancel runs from dismiss before the window closes. Any of them may be null.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;

    private RelativeLayout pnlMain = null;

    public lupa_feedback_pt_review(final Context context, final Runnable codDeExecutatLaOk,
                                   final Runnable codDeExecutatLaCancel,
                                   final Runnable codDeExecutatLaSterge)
    {
        super(context);

        final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //adaugam formA   in spatiulGol
        li.inflate(R.layout.lupa_feedback_pt_review, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;

        // Order matters: incarcaUI must run first because every later step uses its views, and
        // incarcaCuloriDinDesign must run before darkMode so the light colours are saved before
        // dark mode replaces them.
        incarcaUI();
        incarcaCuloriDinDesign();
        incarcaTraduceri();
        darkMode();

        paddingLeft = containerTexte.getPaddingLeft();
        paddingRight = containerTexte.getPaddingRight();

        // Applies the tablet padding at once for the current orientation; later orientation
        // changes need another call.
        seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);

        Ok.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                onOk(1);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                dismiss();
            }
        });

        // Saves the banner text shown before this window opened so doBack can restore it, then
        // shows this window's two-line title.
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
        titluFereastra = "Trimite\u0163i feedback" + Modul.vbCrLf + "despre Alerte Ma\u015fin\u0103";
        Modul.parinte.banner.arataUndeSunt(titluFereastra);
    }

    private String memoTitluUndeSunt;
    private String titluFereastra;
    /**
     * Blocks a second send while one is running. onOk sets it before any thread starts, and only a
     * failed send resets it; after a success it stays true because the window is removed.
     */
    private boolean trimitereInCurs = false;

    private void incarcaUI()
    {
        pnlMain =  findViewById(R.id.pnlMain);

        lbl_titlu = findViewById(R.id.lblTitluSchimbareAlerta);
        lblNume = findViewById(R.id.lblAsigurator);
        txtNume =  findViewById(R.id.txtAsigurator);
        lblObservatii = findViewById(R.id.lblObservatii);
        txtObservatii = findViewById(R.id.txtObservatii);
        lblTelefon = findViewById(R.id.lblObservatii2);
        txtTelefon = findViewById(R.id.txtObservatii2);

        Ok = findViewById(R.id.btnOK);
        cancel = findViewById(R.id.btnCancel);

        lblOk = findViewById(R.id.lblOK);
        lblCancel = findViewById(R.id.lblCancel);

        containerTexte = findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos = findViewById(R.id.lupa_layout_butoane_jos);
        lupa_layout_buton_stanga = findViewById(R.id.lupa_layout_buton_stanga);

        scrollViewContinut = findViewById(R.id.scrollViewContinut);

        // Taps on labels, containers or the form's own background hide the soft keyboard; the
        // input fields do not get this listener, so they can still be focused.
        final OnClickListener onGenericLayoutOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.inchideTastatura(Modul.parinte,lupa_feedback_pt_review.this);;
            }
        };

        setOnClickListener(onGenericLayoutOnClickListener);
        lbl_titlu.setOnClickListener(onGenericLayoutOnClickListener);
        lblNume.setOnClickListener(onGenericLayoutOnClickListener);
        lblObservatii.setOnClickListener(onGenericLayoutOnClickListener);
        lblTelefon.setOnClickListener(onGenericLayoutOnClickListener);
        containerTexte.setOnClickListener(onGenericLayoutOnClickListener);
        lupa_layout_butoane_jos.setOnClickListener(onGenericLayoutOnClickListener);
    }

    public void incarcaCuloriDinDesign()
    {
        //main
        pnlMainBackground = pnlMain.getBackground();

        //childs cu text:
        lblNumeBackground = lblNume.getCurrentTextColor();
    }

    public void darkMode()
    {
        // Mode 0 restores the saved background and label colour; any other value uses the dark
        // window drawable and white labels.
        if (Modul.tipDarkMode==0) {
            pnlMain.setBackground(pnlMainBackground);

            lblNume.setTextColor(lblNumeBackground);
            lblObservatii.setTextColor(lblNumeBackground);
            lblTelefon.setTextColor(lblNumeBackground);
        }
        else
        {
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));

            lblNume.setTextColor(Color.parseColor("#ffffff"));
            lblObservatii.setTextColor(Color.parseColor("#ffffff"));
            lblTelefon.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Returns false without sending if a send is already running or the observations are empty.
     * Returns true once the send has started; the server's answer arrives later on the main
     * thread.
     */
    public boolean onOk(int index)
    {
        if (trimitereInCurs) return false;
        // Each field is trimmed and escaped, and the result is written back into the field, so the
        // background threads read and send the escaped text.
        txtNume.setText(Modul.escapeSQL(txtNume.getText().toString().trim()));
        txtTelefon.setText(Modul.escapeSQL(txtTelefon.getText().toString().trim()));
        txtObservatii.setText(Modul.escapeSQL(txtObservatii.getText().toString().trim()));

        // Only the observations field is required; name and phone may be empty.
        if (txtObservatii.getText().toString().trim().length()==0)
        {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103","Completa\u0163i feedback-ul!");
            return false;
        }
        trimitereInCurs = true;
        //acum trimitem datele la server:
        new Thread(new Runnable() {
            public void run() {
                // UI work from a worker thread is posted to the main looper through a Handler,
                // here to show the HUD before the network call.
                Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                refresh.post(new Runnable() {
                    public void run() {
                        Modul.arataHUD(Modul.parinte,false,null,true,true,"");
                    }
                });
                //trimitem datele pe server:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A true result means the feedback was accepted; any other result takes
                        // the failure branch below.
                        if (WebFunctions.actionamDupaCumEsteCazulLaFeedback
                                (
                                        7,
                                        txtNume.getText().toString(),
                                        txtTelefon.getText().toString(),
                                        txtObservatii.getText().toString())) {
                            Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            refresh.post(new Runnable() {
                                public void run() {
                                    if (codDeExecutatLaOk!=null)
                                    {
                                        codDeExecutatLaOk.run();
                                    }

                                    Modul.ascundeHUD();
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Feedback-ul dvs. a fost trimis c\u0103tre echipa de suport." + Modul.vbCrLf + "V\u0103 mul\u0163umim!");

                                    // Closes the window, which restores the banner and removes
                                    // this view from its parent.
                                    doBack();

                                }
                            });
                        } else {
                            Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            refresh.post(new Runnable() {
                                public void run() {
                                    // After a failure the flag is cleared and the HUD hidden, so
                                    // the user can press OK again with the same text.
                                    trimitereInCurs = false;
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }
                }).start();

            }
        }).start();
        return true;
    }

    public void doBack() {
        // The window expects to sit over the car list. In that case it restores the banner and
        // menu button, hides the keyboard and removes itself. Otherwise it logs the unexpected
        // view type to the server, shows an error, logs the user out and shows the login screen.
        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            WebFunctions.scrieInLogPeServer("Inchidere fereastra Trimitere Feedback");

            Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);
            Modul.parinte.banner.arataButonMeniu(true);

            Modul.inchideTastatura(getContext(),lupa_feedback_pt_review.this);

            ((RelativeLayout)getParent()).removeView(this);
        } else {
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");

            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }
    }

    public void dismiss() {
        //se anuleaza modificarea:
        if(codDeExecutatLaCancel!=null) codDeExecutatLaCancel.run();

        doBack();
    }

    public void seteazaDimensiuneFereastra(int newOrientation)
    {
        //afisarea pe ecran
        DisplayMetrics dm = Modul.parinte.getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        // Only tablets change padding; on other devices the layout padding stays as it is.
        if (Modul.tipDispozitiv==Modul.TABLETA)
        {
            // In landscape, or at 1024 px width or more, equal padding leaves an 800 px wide
            // content area in the middle; for example, width 1280 gives (1280-800)/2 = 240 px on
            // each side.
            if (newOrientation==Configuration.ORIENTATION_LANDSCAPE || width>=1024)
            {
                int pad = (int)((width-800) /2);
                containerTexte.setPadding(pad,0,pad,0);
            }
            else
            {
                containerTexte.setPadding(paddingLeft,0,paddingRight,0);
            }
        }
    }

    private void incarcaTraduceri(){};
}
