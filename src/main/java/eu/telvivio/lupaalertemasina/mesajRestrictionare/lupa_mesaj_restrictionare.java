/*
 * Shows a title-less dialog about overdue payments, with the date from configFirma.dataSuspect and
 * a text chosen by whether configFirma.nrZileRamaseSuspect days remain. An OK button closes it and
 * an email button opens a support message. The server log records both the opening and the email
 * action.
 */
package eu.telvivio.lupaalertemasina.mesajRestrictionare;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;

public class lupa_mesaj_restrictionare extends Dialog {

    public lupa_mesaj_restrictionare(Context context, int tipRestrictionare) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set before incarcaRestrictionare so that its findViewById calls resolve.
        setContentView(R.layout.lupa_mesaj_restrictionare);
        incarcaRestrictionare(tipRestrictionare);

        Button btnOk = (Button) findViewById(R.id.mesaj_btn_ok);
        btnOk.setText(Traducere.traduTextulCuIDul(1060));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnEmail = (Button) findViewById(R.id.mesaj_btn_email);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebFunctions.scrieInLogPeServer("Deschidere email suport din fereastra Notificare Restrictionare Acces");
                // The subject embeds Modul.cfgVersiuneProgramText and configFirma.contFirma; the
                // body and the last argument are empty strings.
                Modul.sendEmail(new String[]{configFirma.adresaEmailPtAjutor}, "Clarificare situatie plati. Mesaj din aplicatia Alerte Ma\u015fin\u0103 (android), versiunea " + Modul.cfgVersiuneProgramText + " (" + configFirma.contFirma + ")", "", "");
            }
        });
        WebFunctions.scrieInLogPeServer("Deschidere POP-UP cu Notificare Restrictionare Acces");
    }

    /**
     * Reuses the layout's contact and Facebook label and value fields. The labels become "De la
     * data" and "Explicaţie", and the values become the suspect date and the explanation text.
     */
    private void incarcaRestrictionare(int tipRestrictionare) {
        ((TextView) findViewById(R.id.lblContact)).setText("De la data");
        ((TextView) findViewById(R.id.txtEmail)).setText(configFirma.dataSuspect);
        ((TextView) findViewById(R.id.lblFacebook)).setText("Explica\u0163ie");

        // A positive count shows a warning with the layout's default image. Zero or a negative
        // count switches to the partial-restriction title, text and restricted image, so 3 days
        // gives the warning and 0 gives the restriction.
        if (configFirma.nrZileRamaseSuspect > 0) {
            ((TextView) findViewById(R.id.mesaj_titlu)).setText("Notificare");
            ((TextView) findViewById(R.id.txtFacebook)).setText("Pentru a nu fi restric\u0163ionat\u0103 vizualizarea datelor datorit\u0103 sumelor restante, v\u0103 rug\u0103m ne contacta\u0163i la "+configFirma.adresaEmailPtAjutor+" pentru clarificarea situa\u0163iei pl\u0103\u0163ilor.");
        } else {
            ((TextView) findViewById(R.id.mesaj_titlu)).setText("Acces restric\u0163ionat par\u0163ial");
            ((TextView) findViewById(R.id.txtFacebook)).setText("Vizualizarea a fost restric\u0163ionat\u0103 par\u0163ial datorit\u0103 sumelor restante, v\u0103 rug\u0103m ne contacta\u0163i la "+configFirma.adresaEmailPtAjutor+" pentru clarificarea situa\u0163iei pl\u0103\u0163ilor.");
            ((ImageView) findViewById(R.id.mesaj_imagine)).setImageDrawable(Modul.getDrawable(R.drawable.mesaj_img_restrictionat));
        }
    }
}
