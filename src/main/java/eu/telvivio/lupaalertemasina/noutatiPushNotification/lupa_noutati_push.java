/*
 * Shows a title-less push-notification news dialog with the same OK-button check as the license
 * notice. On the car list the button just closes the dialog; on any other view it logs an error,
 * shows an alert, logs the user out and returns to login. A link to the email-change screen
 * appears only when configFirma.schimbaEmail is set and the car list is current.
 */
package eu.telvivio.lupaalertemasina.noutatiPushNotification;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;

public class lupa_noutati_push extends Dialog {
    private Context contextGeneral;

    public lupa_noutati_push(Context context) {
        super(context);
        this.contextGeneral = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lupa_noutati_push);

        Button btnOk = (Button) findViewById(R.id.mesaj_btn_ok);
        btnOk.setText(Traducere.traduTextulCuIDul(1060));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                    WebFunctions.scrieInLogPeServer("Inchidere fereastra Noutati 'Push Notification'");
                    dismiss();
                } else {
                    // curentView.toString() identifies the unexpected view in the server log.
                    WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + lupa_noutati_push.class.getSimpleName() + ".java in functia onClick(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                    Modul.parinte.logoutProcedure();
                    Modul.parinte.setLoginView();
                    dismiss();
                }
            }
        });
        // The condition is checked once, when the dialog is built. If it fails, the link, its
        // label and its image are all hidden, so nothing clickable is left.
        if ((configFirma.schimbaEmail) && (Modul.parinte.curentView instanceof lupa_lista_masini)) {
            ((TextView) findViewById(R.id.txtTrimiteLaEmail)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFunctions.scrieInLogPeServer("S-a apasat butonul pentru deschiderea ferestrei de Schimbare Email (din mesajul de pe ecran cu Noutati Push Notification)");
                    // Switches the main screen to the notifications view before the dialog closes.
                    Modul.parinte.setNotificariView();
                    dismiss();
                }
            });
        } else {
            ((TextView) findViewById(R.id.txtTrimiteLaEmail)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.lblTrimiteLaEmail)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.mesaj_imagine_trimiteLaEmail)).setVisibility(View.GONE);
        }
    }
}
