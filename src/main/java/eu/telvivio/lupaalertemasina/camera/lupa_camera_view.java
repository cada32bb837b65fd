/*
 * A camera screen that lets the user take a new photo, fill in a recipient, client and notes
 * panel, and upload the photo as Base64 text. The constructor inflates the layout, binds the
 * widgets and sets their translated labels, then calls startUp. startUp runs a background request
 * that fills setariCamera with limits from the server. Those limits are then read when the user
 * retakes or sends a photo. The inTranzactieDeRetea flag is set while a request runs, and doBack
 * ignores presses while it is true; results come back to the UI through posts to the main looper.
 */
package eu.telvivio.lupaalertemasina.camera;

import PridaVik.TouchImageView.TouchImageView;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.Camera.Camera;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateHarta;

/**
 * The widgets are public fields that incarcaUI fills in. They are null until that runs, so the
 * constructor's call order matters.
 */
public class lupa_camera_view extends RelativeLayout {
    public TouchImageView tImage;
    public Button btnInapoi;
    public Button btnSend;
    public Button btnRetake;
    public RelativeLayout relativePanou;
    public Button btnPanouCancel;
    public Button btnPanouSend;
    public EditText editDispecher;
    public EditText editClient;
    public EditText editObservatii;
    public TextView lblPozeRamanse;
    public TextView lblHint;
    public TextView lblMainPozeRamanse;
    /**
     * The settings object passed to both server calls. The code reads its free-space minimum, its
     * remaining-photo count and its delete-original flag.
     */
    public detaliiCamera setariCamera = new detaliiCamera();

    /**
     * True from the start of a server call until its main-thread completion or onFailureAlert.
     * While it is true, doBack does nothing.
     */
    private boolean inTranzactieDeRetea;

    /**
     * The failure callback given to both server calls. It clears the busy flag and shows alert
     * 2026, then routes the user. If the first table of dateHarta.masini has zero rows, photos are
     * enabled and location is not, it logs out and shows login; otherwise it shows the vehicle
     * list. The same three-part test also picks the back label and the back action.
     */
    private Runnable onFailureAlert = new Runnable() {
        @Override
        public void run() {
            inTranzactieDeRetea = false;
            Modul.showAlertBox("Alerte Ma\u015fin\u0103",(Traducere.traduTextulCuIDul(2026)));
            if (dateHarta.masini.getNrLiniiDinTable(0) == 0 && configFirma.accPoze && !configFirma.accUndeMaAflu) {
                Modul.parinte.logoutProcedure();
                Modul.parinte.setLoginView();
            } else {
                Modul.parinte.setListaMasiniView();
            }
        }
    };

    /**
     * Order matters here: the layout must be inflated before findViewById in incarcaUI can find
     * children, and the labels need the bound buttons before startUp begins the first request.
     */
    public lupa_camera_view(Context context) {
        super(context);

        // User Interface
        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        layoutInflater.inflate(R.layout.lupa_camera_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        incarcaUI();
        incarcaTraduceri();
        startUp();
    }

    /**
     * Binds every widget, wires the click handlers, and leaves the screen with no image, send
     * disabled and an empty panel.
     */
    public void incarcaUI() {
        tImage = findViewById(R.id.lupa_camera_view_image);
        btnInapoi = findViewById(R.id.lupa_camera_view_back);
        btnSend = findViewById(R.id.lupa_camera_view_send);
        btnRetake = findViewById(R.id.lupa_camera_view_retake);
        relativePanou = findViewById(R.id.lupa_camera_view_panou_detalii);
        btnPanouCancel = findViewById(R.id.lupa_camera_view_panou_cancel);
        btnPanouSend = findViewById(R.id.lupa_camera_view_panou_send);
        editDispecher = findViewById(R.id.Lupa_camera_view_edit_dispecher);
        editClient = findViewById(R.id.Lupa_camera_view_edit_client);
        editObservatii = findViewById(R.id.Lupa_camera_view_edit_observatii);
        lblPozeRamanse = findViewById(R.id.lupa_camera_view_lbl_poze_ramase);
        lblHint = findViewById(R.id.lupa_camera_view_lbl_hint);
        lblMainPozeRamanse = findViewById(R.id.lupa_camera_view_lbl_main_poze_ramanse);

        // Listeners
        btnInapoi.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                doBack();
            }});

        btnRetake.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Se verifica spatiul de storage
                if (Camera.getMBFreeSpace() < setariCamera.SpatiuMinimDisponibilMB)  {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(2024));
                    return;
                }

                // Se verifica numarul maxim de poze care se pot trimite
                if (setariCamera.NrPozeRamaseDeTrimis <= 0) {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(2025));
                    return;
                }

                // Se verifica permisiunile pt camera
                if (!Modul.parinte.checkIfWeHavePermissionForCamera(2)) {
                    WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la Camera (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra CAMERA");
                    return;
                }

                // Se verifica permisiunile pt Storage
                if (!Modul.parinte.checkIfWeHavePermissionForStorage(4, false)) {
                    WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a salva poza facuta cu CAMERA (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra CAMERA");
                    return;
                }

                // Se deschide camera pt poza noua si cele vechi, daca exista, se sterg
                WebFunctions.scrieInLogPeServer("Deschidere CAMERA pentru poza noua din fereastra CAMERA");
                // The progress HUD is shown before the camera request and is not hidden in this
                // handler.
                Modul.arataHUD(getContext(), false, null, true, false, "");
                // Errors while deleting the previous images are swallowed, so requestCamera is
                // still reached.
                try {
                    if (setariCamera.StergePozaLaFinal) Camera.deleteOriginialIfPossible();
                    Camera.deleteImages();
                    tImage.setImageBitmap(null);
                    btnSend.setEnabled(false);
                } catch (Exception e) {
                }
                Camera.requestCamera();
            }});

        btnSend.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showPanou();
            }
        });

        btnPanouCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hidePanou();
            }});

        btnPanouSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhoto();
            }
        });

        // Send starts disabled; nothing in this view re-enables it.
        btnSend.setEnabled(false);
        btnSend.invalidate();
        tImage.setImageBitmap(null);
        btnSend.setEnabled(false);

        // Goleste campurile panoului
        resetPanou();
    }

    /**
     * When the same three-part test as onFailureAlert holds, back leaves the app (text 2020);
     * otherwise it is a normal back (text 1002).
     */
    public void incarcaTraduceri() {
        if (dateHarta.masini.getNrLiniiDinTable(0) == 0 && configFirma.accPoze && !configFirma.accUndeMaAflu)
            btnInapoi.setText(Traducere.traduTextulCuIDul(2020));
        else
            btnInapoi.setText(Traducere.traduTextulCuIDul(1002));
        btnSend.setText(Traducere.traduTextulCuIDul(2018));
        btnRetake.setText(Traducere.traduTextulCuIDul(2019));
        btnPanouSend.setText(Traducere.traduTextulCuIDul(2018));
        btnPanouCancel.setText(Traducere.traduTextulCuIDul(1010));
        editDispecher.setHint(Traducere.traduTextulCuIDul(2028));
        editClient.setHint(Traducere.traduTextulCuIDul(2027));
        editObservatii.setHint(Traducere.traduTextulCuIDul(2029));
        lblHint.setText(Traducere.traduTextulCuIDul(2033));
    }

    /**
     * Shows the HUD, sets the busy flag on the calling thread, then fetches settings on a new
     * thread. The second argument offers a two-choice dialog: the retry choice (1081) calls
     * startUp again, and the cancel choice (1010) disables retake and send.
     */
    public void startUp() {
        Modul.arataHUD(getContext(), false, null, true, false, "");
        inTranzactieDeRetea = true;
        new Thread(new Runnable() {
            public void run() {
                WebFunctions.cereInformatiiServer(setariCamera, new Runnable() {
                    @Override
                    public void run() {
                        Modul.showAlertBoxWith2Chices(
                                Traducere.traduTextulCuIDul(2023),
                                Traducere.traduTextulCuIDul(1081),
                                Traducere.traduTextulCuIDul(1010),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        startUp();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        btnRetake.setEnabled(false);
                                        btnSend.setEnabled(false);
                                    }
                                }
                        );
                    }
                }, onFailureAlert);
                // This post runs after cereInformatiiServer returns, whatever its outcome. It
                // clears the flag, hides the HUD and fills template 2032. Example:
                // NrPozeRamaseDeTrimis 3 turns "{0}" into "3".
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        inTranzactieDeRetea = false;
                        lblMainPozeRamanse.setText(Traducere.traduTextulCuIDul(2032).replace("{0}", String.valueOf(setariCamera.NrPozeRamaseDeTrimis)));
                        Modul.ascundeHUD();
                    }});
            }
        }).start();
    }

    /**
     * Has no effect while a request is running, so the user cannot leave in the middle of a
     * transaction.
     */
    public void doBack() {
        if (!inTranzactieDeRetea) {
            // Daca panoul e deschis se inchide
            if (relativePanou.getVisibility() == View.VISIBLE) hidePanou();

            // Se sterg pozele cu camera
            try {
                if (setariCamera.StergePozaLaFinal) Camera.deleteOriginialIfPossible();
                Camera.deleteImages();
                tImage.setImageBitmap(null);
                btnSend.setEnabled(false);
            } catch (Exception e) {
            }

            // Se da back
            if (dateHarta.masini.getNrLiniiDinTable(0) == 0 && configFirma.accPoze && !configFirma.accUndeMaAflu)
                Modul.parinte.finish(); // ma dau AFARA din aplicatie
            else Modul.parinte.setListaMasiniView();
        }
    }

    /**
     * The dispatcher field is prefilled with the last recipient, which sendPhoto stores in
     * Modul.setari.
     */
    public void resetPanou() {
        editClient.setText("");
        editObservatii.setText("");
        editDispecher.setText(Modul.setari.getPozaCatreCine());
    }
    /**
     * Hides the main buttons so that only the panel's cancel and send can act. It also refreshes
     * the remaining-photo label from setariCamera.
     */
    public void showPanou() {
        relativePanou.setVisibility(View.VISIBLE);
        btnInapoi.setVisibility(View.GONE);
        btnSend.setVisibility(View.GONE);
        btnRetake.setVisibility(View.GONE);
        lblPozeRamanse.setText(Traducere.traduTextulCuIDul(2032).replace("{0}", String.valueOf(setariCamera.NrPozeRamaseDeTrimis)));
    }

    public void hidePanou() {
        relativePanou.setVisibility(View.GONE);
        btnInapoi.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.VISIBLE);
        btnRetake.setVisibility(View.VISIBLE);
        // Closes the soft keyboard, passing the dispatcher field as its anchor.
        Modul.inchideTastatura(getContext(), editDispecher);
    }

    /**
     * Validates the panel, then uploads the current image on a background thread and handles
     * result codes 1 and 0 on the main thread.
     */
    public void sendPhoto() {
        Modul.inchideTastatura(getContext(), editDispecher);
        String textclient;
        String textdispecher;
        String textobs;

        // Null text becomes an empty string, so the required-field checks below treat it as
        // missing.
        if (editClient.getText() == null) textclient = "";
        else textclient = editClient.getText().toString();
        if (editDispecher.getText() == null) textdispecher = "";
        else textdispecher = editDispecher.getText().toString();
        if (editObservatii.getText() == null) textobs = "";
        else textobs = editObservatii.getText().toString();

        // The dispatcher is checked before the client, so when both are empty only alert 2031
        // shows.
        if (textdispecher.equals("")) {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(2031));
            return;
        }
        if (textclient.equals("")) {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(2030));
            return;
        }
        // Escaped copies are what get sent. The stored recipient at the next step uses the raw,
        // unescaped text.
        final String finalTextclient = Modul.escapeSQL(textclient);
        final String finalTextdispecher = Modul.escapeSQL(textdispecher);
        final String finalTextobs = Modul.escapeSQL(textobs);

        Modul.setari.setPozaCatreCine(editDispecher.getText().toString());
        // The flag is set on the UI thread before the thread starts, so a back press cannot slip
        // in before the upload begins.
        inTranzactieDeRetea = true;
        Modul.arataHUD(getContext(), false, null, true, false, "");
        new Thread(new Runnable() {
            public void run() {
                // Flag 0 is Base64.DEFAULT, which wraps lines with newlines. Every output byte is
                // ASCII, so the loop maps each byte to one char, and the resulting string is
                // exactly as long as the encoded array.
                byte[] b = Base64.encode(Camera.getImageBytes(),0);
                char[] cs = new char[b.length];
                for (int j = 0; j < b.length; ++j) {
                    cs[j] = (char) b[j];
                }

                // The failure callback is passed in as well. A result of 1 counts as success and 0
                // as failure.
                final int result = WebFunctions.trimitePozaCatreServer(finalTextclient, finalTextobs, String.valueOf(cs), finalTextdispecher, setariCamera, onFailureAlert, "");
                if (result == 1) {
                    // On success the panel is cleared and closed, and the local images are
                    // deleted. The busy flag is cleared and the count label is re-read from
                    // setariCamera.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103",(Traducere.traduTextulCuIDul(2034)));
                            resetPanou();
                            hidePanou();

                            // Se sterg pozele cu camera
                            if (setariCamera.StergePozaLaFinal) Camera.deleteOriginialIfPossible();
                            Camera.deleteImages();
                            tImage.setImageBitmap(null);
                            btnSend.setEnabled(false);
                            
                            inTranzactieDeRetea = false;
                            btnSend.setEnabled(false);
                            lblMainPozeRamanse.setText(Traducere.traduTextulCuIDul(2032).replace("{0}", String.valueOf(setariCamera.NrPozeRamaseDeTrimis)));
                            Modul.ascundeHUD();
                        }});
                    return;
                }if (result == 0) {
                    // On failure alert 2022 shows, and the flag and HUD are cleared. The panel and
                    // its text stay as they are, so the user can send again.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", (Traducere.traduTextulCuIDul(2022)));
                            inTranzactieDeRetea = false;
                            Modul.ascundeHUD();
                        }
                    });
                }

            }
        }).start();
    }
}
