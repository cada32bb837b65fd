/*
 * Shows a title-less login notice whose text comes from configFirma: tipMesaj 2 shows the
 * maintenance message split into title, subtitle and body, and tipMesaj 3 shows the client message
 * under a fixed title. Each loader sets the shared notification layout first, so the OK button
 * lookup afterwards can find its view.
 */
package eu.telvivio.lupaalertemasina.mesajLogin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.Traducere.Traducere;
import shared.configFirma;

public class lupa_mesaj_login extends Dialog {

    public lupa_mesaj_login(Context context, int tipMesaj) {
        super(context);
        // Must come before setContentView, which the loaders call, or the title bar cannot be
        // removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        switch (tipMesaj) {
            case 2:
                //mesaj de Mentenanta
                incarcaMentenanta(configFirma.mesajMentenanta);
                break;
            case 3:
                //mesaj Personalizat pt Client (diverse)
                incarcaMesajPersonalizatClient(configFirma.mesajPersonalizatClient);
                break;
        }
        Button btnOk = (Button) findViewById(R.id.mesaj_btn_ok);
        // The label is translation text id 1060; pressing the button only closes the dialog.
        btnOk.setText(Traducere.traduTextulCuIDul(1060));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void incarcaMentenanta(String mesaj) {
        setContentView(R.layout.lupa_mesaj_notificare);
        String[] linii = mesaj.split("\n");
        if (linii.length >= 3) {
            ((TextView) findViewById(R.id.mesaj_titlu)).setText(linii[0]);
            ((TextView) findViewById(R.id.mesaj_subtitlu)).setText(linii[1]);
            String corp = "";
            // Re-joins the remaining lines, each followed by a newline: "T\nS\nA\nB" gives the
            // body "A\nB\n".
            for (int i = 2; i < linii.length; i++) {
                corp += linii[i] + "\n";
            }
            ((TextView) findViewById(R.id.mesaj_text)).setText(corp);
        } else {
            dismiss();
        }
    }

    private void incarcaMesajPersonalizatClient(String mesaj) {
        setContentView(R.layout.lupa_mesaj_notificare);
        // An empty message closes the dialog; otherwise the whole text becomes the body under the
        // fixed title "Mesaj" with a blank subtitle.
        if (mesaj.length() > 0) {
            ((TextView) findViewById(R.id.mesaj_titlu)).setText("Mesaj");
            ((TextView) findViewById(R.id.mesaj_subtitlu)).setText("");
            String corp = mesaj;
            ((TextView) findViewById(R.id.mesaj_text)).setText(corp);
        } else {
            dismiss();
        }
    }
}
