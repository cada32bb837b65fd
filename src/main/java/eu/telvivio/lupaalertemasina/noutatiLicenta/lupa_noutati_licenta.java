/*
 * Shows a title-less notice whose OK button checks that the main screen is still the car list
 * before closing. If Modul.parinte.curentView is anything else, the button logs an error, shows an
 * apology alert, logs the user out, switches to the login view and then closes the dialog.
 */
package eu.telvivio.lupaalertemasina.noutatiLicenta;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;

public class lupa_noutati_licenta extends Dialog {

    public lupa_noutati_licenta(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lupa_noutati_licenta);

        Button btnOk = (Button) findViewById(R.id.mesaj_btn_ok);
        btnOk.setText(Traducere.traduTextulCuIDul(1060));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car list is the only expected state; any other view takes the forced logout
                // path.
                if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                    WebFunctions.scrieInLogPeServer("Inchidere fereastra Noutati 'Suplimentare Licente Gratuite'");
                    dismiss();
                } else {
                    WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + lupa_noutati_licenta.class.getSimpleName() + ".java in functia onClick(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                    // Logout runs before setLoginView, so the login screen appears after the
                    // session has been cleared.
                    Modul.parinte.logoutProcedure();
                    Modul.parinte.setLoginView();
                    dismiss();
                }
            }
        });
    }
}
