/*
 * Fetches the latest position of one vehicle on a new thread, then copies it into a
 * clsDetaliiTraseu and runs a follow-up on the main thread. Work is posted to the main looper only
 * when the web call returns true; there row 0 of the reply is parsed into detalii and codeToExec
 * runs last. If the call fails, nothing more happens. If parsing throws, fields set before the
 * failure keep their new values and codeToExec is skipped.
 */
package shared.AutoRefresh;

import android.os.Handler;

import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;

import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.WebServices.WebFunctions;

public class AutoUpdateCar
{
    public static void updateCar(final int idMasina, final clsDetaliiTraseu detalii, final boolean principala, final Runnable codeToExec)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The posted code reads csvW.csv after the call returns true, so the call is
                // expected to leave the parsed reply there; a null csv throws inside the try and
                // skips the update.
                final CSVWrapper csvW = new CSVWrapper();
                boolean succes = WebFunctions.AflaUltimaPozitieaMasinii_autorefresh(idMasina, principala, csvW);

                if (succes)
                {
                    // Posting to the main looper keeps the writes to detalii and the codeToExec
                    // call on the UI thread.
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            // Reads only table 0, row 0. The valueOf calls throw when a column is
                            // absent or not numeric; the exception is caught and codeToExec is then skipped.
                            try {
                            detalii.esteInMiscare = Integer.valueOf(csvW.csv.getDataAtTableLineColumn(0, 0, "a")) == 1;
                            detalii.ultimaLatitudine = Double.valueOf(csvW.csv.getDataAtTableLineColumn(0, 0, "k"));
                            detalii.ultimaLongitudine = Double.valueOf(csvW.csv.getDataAtTableLineColumn(0, 0, "l"));
                            detalii.ultimaPozitieDataSiOra = csvW.csv.getDataAtTableLineColumn(0, 0, "m");
                            detalii.ultimaPozitieLocalizare = csvW.csv.getDataAtTableLineColumn(0, 0, "n");
                            detalii.numeClient = csvW.csv.getDataAtTableLineColumn(0, 0, "p");
                            detalii.vitActuala = Integer.valueOf(csvW.csv.getDataAtTableLineColumn(0, 0, "r"));
                            detalii.unghiDinGPS = Integer.valueOf(csvW.csv.getDataAtTableLineColumn(0, 0, "unghi"));
                            // A "ve" of 0 gives an empty string, and any other number gives
                            // "true".
                            if (Integer.valueOf(csvW.csv.getDataAtTableLineColumn(0, 0, "ve")) == 0) detalii.ultimaPozitieValida = "";
                            else detalii.ultimaPozitieValida = "true";
                            } catch (RuntimeException e) {
                                // Missing or malformed position data: skip the update.
                                return;
                            }

                            codeToExec.run();
                        }
                    });
                }
            }
        }).start();
    }
}
