/*
 * Shows a photo or a PDF preview inside an overlay panel, and lets the user replace it with a
 * camera shot, a gallery image or a picked PDF, then rotate, pan or zoom it, delete it or email
 * it. The host builds the panel, and the camera, gallery and file pickers report back through
 * gotImageFromCameraOrGallery, gotFileFromGallery and gotCancelFromCameraOrGallery. The flag
 * tocmaiAmSelectatUnFisier decides whether the current content is the PDF bytes in fisierTrimis or
 * the bitmap in pozaTrimisa, and that choice drives the save, email and rotate paths. On OK,
 * salveazaModificarile writes the result into the static dateDeSesiune fields, runs the OK
 * callback, and then doback closes the PDF renderer and removes the panel. PDF pages are drawn by
 * writing the bytes to a file, checking them with PDFBox for a password, and rendering one page at
 * a time with PdfRenderer into tImage.
 */
package eu.telvivio.lupaalertemasina.takeFoto;

import PridaVik.ScaledImage.ScalingUtilities;
import PridaVik.TouchImageView.TouchImageView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import eu.telvivio.lupaalertemasina.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import shared.Camera.Camera;
import shared.Modul;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

import static shared.Modul.vbCrLf;

/**
 * The panel removes itself through getParent(), which doback casts to RelativeLayout, so it must
 * be added to a RelativeLayout parent.
 */
public class lupa_take_foto  extends RelativeLayout {



    //region === variabile globale ===
    public ImageView buttonEmail;
    private ImageView buttonOk;
    private ImageView buttonCancel;
    private ImageView buttonSterge;

    public ImageView pozaCamera, pozaGalerie, pozaPdf;
    private ImageView rotateIcon;
    /**
     * The zoomable view holds either the photo or the rendered PDF page. Its current drawable is
     * the source for the email attachment, and its visible area is the source of the saved crop.
     */
    private TouchImageView tImage;

    private RelativeLayout lupa_layout_buton_stanga;
    private RelativeLayout lupa_layout_buton_centru;
    private RelativeLayout lupa_layout_buton_centru2;
    private RelativeLayout lupa_layout_butoane;
    private TextView lblExplicatieLista;

    private RelativeLayout lupa_layout_texte;
    private RelativeLayout lupa_layout_explicatie;

    private TextView lblPozaPdf;
    private TextView lblRotireImagine;
    private TextView lblPozaCamera, lblPozaGalerie;

    /**
     * Each of the three callbacks may be null and is checked before it runs. The OK callback runs
     * before the panel is removed, and the cancel callback runs on dismiss.
     */
    private Runnable codDeExecutatLaOk = null;
    private Runnable codDeExecutatLaCancel = null;
    private Runnable codDeExecutatLaSterge = null;
    /**
     * The current full photo. Rotation and new captures replace it, and on save its Base64 goes
     * into pozaDeLaCameraOriginalaString, while the cropped version goes into
     * pozaDeLaCameraString.
     */
    private Bitmap pozaTrimisa = null;
    /**
     * The raw PDF bytes. A new photo sets this to null, and on save it is copied into
     * dateDeSesiune.fiserPdfDeLaCamera when the content is a PDF.
     */
    private byte[] fisierTrimis = null;
    /**
     * Used as the email subject and inside the email body text.
     */
    private  String cineADeschisFereastra;

    private RelativeLayout pnlButoaneNavigare;
    private ImageView mButtonPrevious, mButtonNext, mButtonZoomout, mButtonZoomin;
    /**
     * Scale used to render a PDF page: the page size reported by PdfRenderer is multiplied by this
     * level, so an A4 page of 595x842 at level 2 becomes a 1190x1684 bitmap.
     */
    private int maxPdfZoom  = 2;
    /**
     * Starts at maxPdfZoom and is reset to it on each page change. Zoom clicks move it by 1 in
     * either direction.
     */
    private float currentZoomLevel = maxPdfZoom;
    private RelativeLayout pnlPrincipal;

    //variabile ptPDFs
    private PdfRenderer mPdfRenderer;
    /**
     * Only one page is kept open at a time: showPage closes the previous page before opening the
     * next one, and closeRenderer releases the page, then the renderer, then the descriptor.
     */
    private PdfRenderer.Page mCurrentPage;
    private ParcelFileDescriptor mFileDescriptor;


    /**
     * Set by openRenderer when PDFBox reports a password. The preview uses it to choose between
     * the password message and the generic failure message.
     */
    boolean isOriginalDocEncrypted = false;

    /**
     * In view-only mode the button bar is hidden, and moving or rotating the image never marks it
     * as changed.
     */
    private boolean esteInModModificare;
    private boolean avemImagineCapturata = false; //true daca in fereastra s-a preluat sau s-a modificat o poza
    /**
     * True while the content is a PDF. It selects the PDF branch in salveazaModificarile and in
     * sendEmail, and it blocks the pan/zoom listener from marking a change.
     */
    private boolean tocmaiAmSelectatUnFisier;
    private boolean arataButonStergere;

    private String titluFereastra;
    /**
     * Banner text captured before the constructor overwrites it, so that doback can put it back.
     */
    private String memoTitluUndeSunt;
    //endregion variabile globale


    //region ============ functii constructor ============

    public lupa_take_foto(Context context, AttributeSet attrs, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancelOrClose, Runnable codDeExecutatLaDelete, Bitmap pozaTrimisa, String cineADeschisFereastra,
                          boolean esteInModModificare, boolean arataButonStergere, String titluFereastra, byte[] fisierTrimisPdf, boolean noiAvemDocPDF, boolean modCamera, boolean oCirculita) {
        // titluFereastra must be non-null, because its length is read below. Exactly one of
        // pozaTrimisa or fisierTrimisPdf is used, chosen by noiAvemDocPDF.
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout into this view itself, so the findViewById calls in incarcaUI search
        // the inflated children.
        layoutInflater.inflate(R.layout.lupa_take_foto, this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        //-------------

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancelOrClose;
        this.codDeExecutatLaSterge = codDeExecutatLaDelete;
        this.cineADeschisFereastra = cineADeschisFereastra;

        this.esteInModModificare = esteInModModificare;
        this.arataButonStergere = arataButonStergere;
        this.titluFereastra = titluFereastra;

        // Clears any PDF left in the shared session field, so a later read does not pick up bytes
        // from an earlier use of this panel.
        dateDeSesiune.fiserPdfDeLaCamera = null;

        //load UI
        incarcaUI();
        // incarcaUI runs first because every view field is assigned there, and the steps below,
        // including darkMode, use those fields.
        incarcaTraduceri();
        darkMode();

        // Read before any arataUndeSunt call below changes the banner.
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();

        if (!noiAvemDocPDF){
            // A passed photo is shown at zoom 1 with the delete and OK areas visible. Without a
            // photo these areas are hidden until something is captured.
            if (pozaTrimisa != null) {
                this.pozaTrimisa = pozaTrimisa;
                tImage.setImageBitmap(pozaTrimisa);
                tImage.setZoom(1.0f);

                lupa_layout_buton_stanga.setVisibility(VISIBLE);
                lupa_layout_buton_centru.setVisibility(VISIBLE);
                lupa_layout_explicatie.setVisibility(VISIBLE);

            } else {

                lupa_layout_buton_stanga.setVisibility(GONE);
                lupa_layout_buton_centru.setVisibility(GONE);
                lupa_layout_explicatie.setVisibility(INVISIBLE);

            }

            // Draws a round guide over the image: the radius is 0.4 of the image size, with a
            // translucent outer background and a 2-pixel black border.
            if (oCirculita) {
                tImage.setCircleOverlayEnabled(true); // Activează zona circulară
                tImage.setCircleRadiusRatio(0.4f);    // Raza cercului (40% din dimensiunea imaginii)
                tImage.setOverlayBackgroundColor(0x40000000); // Fundal semi-transparent
                tImage.setCircleBorderEnabled(true); // Activează bordura
                tImage.setCircleBorderWidth(2f);      // Grosimea bordurii
                tImage.setCircleBorderColor(Color.BLACK); // Culoarea bordurii
            }

            // PDF page navigation is never shown for photos.
            pnlButoaneNavigare.setVisibility(GONE);

        } else {

            if (fisierTrimisPdf != null) {

                this.fisierTrimis = fisierTrimisPdf;

                lupa_layout_buton_stanga.setVisibility(VISIBLE);
                lupa_layout_buton_centru.setVisibility(VISIBLE);

                // Rotation controls are hidden for a passed PDF. A PDF picked later shows them
                // again through deschideFisierPDFptPrevizualizare.
                lupa_layout_explicatie.setVisibility(INVISIBLE);
                rotateIcon.setVisibility(INVISIBLE);
                lblRotireImagine.setVisibility(INVISIBLE);

                if (!esteInModModificare)
                    lupa_layout_texte.setVisibility(GONE);

                // Must be set before saving or emailing, so that both take the PDF branch and use
                // fisierTrimis.
                tocmaiAmSelectatUnFisier=true;
                deschideFisierPDFptPrevizualizare();

            } else {

                // With PDF mode and no bytes there is nothing to display, so the image view is
                // hidden as well.
                lupa_layout_buton_stanga.setVisibility(GONE);
                lupa_layout_buton_centru.setVisibility(GONE);
                lupa_layout_explicatie.setVisibility(INVISIBLE);
                tImage.setVisibility(GONE);

            }
        }

        // In camera mode the PDF option and its label are hidden, and the hint text names only the
        // camera and the gallery.
        if (modCamera) {
            pozaPdf.setVisibility(INVISIBLE);
            lblPozaPdf.setVisibility(INVISIBLE);
            lblExplicatieLista.setText("Folosi\u0163i camera sau selecta\u0163i o poz\u0103 din galerie");
        } else {
            lblExplicatieLista.setText("Face\u0163i/selecta\u0163i o poz\u0103 sau un fi\u015fier de tip pdf");
        }

        // View-only mode hides the button bar, the delete area and the hint, and uses the "view"
        // banner wording.
        if (!esteInModModificare) {

            lupa_layout_butoane.setVisibility(GONE);
            lupa_layout_buton_stanga.setVisibility(GONE);
            lblExplicatieLista.setVisibility(GONE);
            lblExplicatieLista.setText("");

            if (modCamera) {

                // An empty title gives the generic banner text. Otherwise " pentru " and the title
                // are appended.
                if (titluFereastra.length() == 0)
                    Modul.parinte.banner.arataUndeSunt("Vizualizare poz\u0103");
                else
                    Modul.parinte.banner.arataUndeSunt("Vizualizare poz\u0103 pentru " + titluFereastra);

            } else {

                if (titluFereastra.length() == 0)
                    Modul.parinte.banner.arataUndeSunt("Vizualizare poz\u0103/fi\u015fier");
                else
                    Modul.parinte.banner.arataUndeSunt("Vizualizare poz\u0103/fi\u015fier pentru " + titluFereastra);

            }

        } else {
            //in modul de modificare
            if (pozaTrimisa != null) {

                // In edit mode the banner wording depends only on whether a photo was passed:
                // "view/modify" with a photo, "select" without one.
                if (modCamera) {

                    if (titluFereastra.length() == 0)
                        Modul.parinte.banner.arataUndeSunt("Vizualiza\u0163i/modifica\u0163i poza");
                    else
                        Modul.parinte.banner.arataUndeSunt("Vizualiza\u0163i/modifica\u0163i poza pentru " + titluFereastra);

                } else {

                    if (titluFereastra.length() == 0)
                        Modul.parinte.banner.arataUndeSunt("Vizualiza\u0163i/modifica\u0163i poza/fi\u015fierul");
                    else
                        Modul.parinte.banner.arataUndeSunt("Vizualiza\u0163i/modifica\u0163i poza/fi\u015fierul pentru " + titluFereastra);

                }

            } else {

                if (modCamera) {

                    if (titluFereastra.length() == 0)
                        Modul.parinte.banner.arataUndeSunt("Selecta\u0163i o poz\u0103");
                    else
                        Modul.parinte.banner.arataUndeSunt("Selecta\u0163i o poz\u0103 pentru " + titluFereastra);

                } else {
                    if (titluFereastra.length() == 0)
                        Modul.parinte.banner.arataUndeSunt("Selecta\u0163i o poz\u0103/fi\u015fier");
                    else
                        Modul.parinte.banner.arataUndeSunt("Selecta\u0163i o poz\u0103/fi\u015fier pentru " + titluFereastra);
                }
            }
        }

        // Runs after every branch above, so a hidden delete button overrides any earlier
        // visibility change.
        if (!arataButonStergere) {
            lupa_layout_buton_stanga.setVisibility(GONE);
        }

        // This second action area stays hidden until the content changes: a pan, zoom or rotation
        // in edit mode, a new capture or a picked file.
        lupa_layout_buton_centru2.setVisibility(GONE);
        WebFunctions.scrieInLogPeServer("Deschidere fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
    }
    //endregion functii constructor


    //region ============ incarcare & refresh ============

    public void incarcaUI(){
        buttonOk = (ImageView) findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel = (ImageView) findViewById(R.id.lupa_select_data_btn_cancel);
        buttonSterge = (ImageView) findViewById(R.id.lupa_select_data_btn_sterge);
        buttonEmail = (ImageView) findViewById(R.id.lupa_select_data_btn_email);

        pozaCamera = (ImageView) findViewById(R.id.pozaCamera);
        pozaGalerie = (ImageView) findViewById(R.id.pozaGalerie);
        pozaPdf = (ImageView) findViewById(R.id.pozaPdf);
        rotateIcon = (ImageView) findViewById(R.id.rotateIcon);
        tImage = (TouchImageView) findViewById(R.id.lupa_camera_view_image);

        lupa_layout_buton_stanga = (RelativeLayout)findViewById(R.id.lupa_layout_buton_stanga);
        lupa_layout_buton_centru = (RelativeLayout)findViewById(R.id.lupa_layout_buton_centru);
        lupa_layout_buton_centru2 = (RelativeLayout)findViewById(R.id.lupa_layout_buton_centru2);

        lupa_layout_butoane = (RelativeLayout)findViewById(R.id.lupa_layout_butoane);
        lblExplicatieLista = (TextView)findViewById(R.id.lblExplicatieLista);

        lupa_layout_texte = (RelativeLayout)findViewById(R.id.lupa_layout_texte);
        lupa_layout_explicatie = (RelativeLayout)findViewById(R.id.lupa_layout_explicatie);

        lblPozaPdf = (TextView) findViewById(R.id.lblPozaPdf);
        lblRotireImagine = (TextView) findViewById(R.id.lblRotireImagine);
        pnlButoaneNavigare = (RelativeLayout)findViewById(R.id.lupa_layout_pdf_navigare);
        pnlPrincipal = (RelativeLayout)findViewById(R.id.pnlPrincipal);
        lblPozaCamera = (TextView) findViewById(R.id.lblPozaCamera);
        lblPozaGalerie = (TextView) findViewById(R.id.lblPozaGalerie);

        // By ID, btnZoomPlus is bound to mButtonZoomout and btnZoomMinus to mButtonZoomin. Through
        // the listeners below, btnZoomPlus sends code 4 (+1) and btnZoomMinus sends code 3 (-1).
        mButtonZoomout = (ImageView)findViewById(R.id.btnZoomPlus);
        mButtonZoomin = (ImageView)findViewById(R.id.btnZoomMinus);

        mButtonPrevious = (ImageView)findViewById(R.id.btnPrevPage);
        mButtonNext  = (ImageView)findViewById(R.id.btnNextPage);

        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK saves the content, whether it changed or not. Only salveazaModificarile
                // decides what is written.
                salveazaModificarile();
            }
        });

        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel runs the cancel callback and closes the panel without touching the
                // dateDeSesiune picture fields.
                dismiss();
            }
        });

        buttonSterge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both flags sends the save below into the photo branch with no capture.
                // That stores a null picture and empty Base64 strings, so deleting means saving an
                // empty result.
                avemImagineCapturata = false;
                tocmaiAmSelectatUnFisier = false;
                tImage.setImageBitmap(null);

                lupa_layout_buton_stanga.setVisibility(GONE);
                lupa_layout_buton_centru.setVisibility(GONE);
                lupa_layout_explicatie.setVisibility(INVISIBLE);

                // The delete callback runs first, and the OK callback then runs inside
                // salveazaModificarile.
                if (codDeExecutatLaSterge != null)
                    codDeExecutatLaSterge.run();

                WebFunctions.scrieInLogPeServer("Stergere poza din fereastra Take Photo pentu " + Modul.parinte.banner.getTextUndeSunt());

                salveazaModificarile();

            }
        });

        buttonEmail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The body is built with vbCrLf line breaks and is passed as both the plain text
                // and the HTML text of the email.
                String textPentruEmail = "Bun\u0103 ziua," + vbCrLf + vbCrLf + "G\u0103si\u021bi in ata\u0219ament documentul pentru " + cineADeschisFereastra + "." + vbCrLf;
                textPentruEmail+=vbCrLf;
                textPentruEmail+="--------------------------------------------" + vbCrLf;
                textPentruEmail+="--------------------------------------------" + vbCrLf;
                textPentruEmail+="Email trimis prin intermediul aplica\u021biei 'Alerte Ma\u015fin\u0103'," + vbCrLf;
                textPentruEmail+="aplica\u021bie care gestioneaz\u0103 documentele ma\u0219inii, \u021bine eviden\u021ba reviziilor, repara\u021biilor \u0219i a aliment\u0103rilor." + vbCrLf + vbCrLf;
                textPentruEmail += "Descarc\u0103 \u015fi instaleaz\u0103 gratuit pentru Android de aici:" + vbCrLf + configFirma.caleAplicatieInPlay + vbCrLf;

                // Each optional line is added only when its configFirma value is non-empty.
                if (configFirma.caleAplicatieInStoreIOS.length() != 0){
                    textPentruEmail += vbCrLf + "Descarc\u0103 \u015fi instaleaz\u0103 gratuit pentru iPhone \u015fi iPad de aici:" + vbCrLf + configFirma.caleAplicatieInStoreIOS + vbCrLf;
                }

                if (configFirma.siteAM.length() != 0){
                    textPentruEmail += vbCrLf + vbCrLf + "Pentru mai multe detalii vizita\u0163i pagina noastr\u0103 web:" + vbCrLf + configFirma.siteAM;
                }

                if (configFirma.webLupaGPS.length() != 0){
                    textPentruEmail += vbCrLf + configFirma.webLupaGPS.replace("https:","").replace("/","") + vbCrLf;
                }

                // The attachment type follows the content flag. A photo needs pozaTrimisa and a
                // PDF needs fisierTrimis; otherwise only a toast is shown.
                if (!tocmaiAmSelectatUnFisier) {

                    if(pozaTrimisa != null){
                        // A single empty address leaves the recipient for the user to fill in
                        // inside the email app.
                        String[] to = {""};
                        String subject = cineADeschisFereastra;
                        String body = textPentruEmail;
                        sendEmail(to, subject, body, body);
                    } else {
                        Modul.showToast("Selecta\u0163i mai \u00eent\u00e2i o poz\u0103...", false);
                    }
                } else {

                    if(fisierTrimis != null){
                        String[] to = {""};
                        String subject = cineADeschisFereastra;
                        String body = textPentruEmail;
                        sendEmail(to, subject, body, body);
                    } else {
                        Modul.showToast("Selecta\u0163i mai \u00eent\u00e2i un fi\u015fier...", false);
                    }
                }

            }
        });

        pozaCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // A failed camera check only writes a log line here, and the capture is not
                // started.
                if(Modul.parinte.checkIfWeHavePermissionForCamera(2)){

                    // Up to SDK 32 the storage permission is also required before the camera
                    // opens. From SDK 33 the storage check is skipped.
                    if (Build.VERSION.SDK_INT <= 32){
                        if(Modul.parinte.checkIfWeHavePermissionForStorage(4,false)){
                            WebFunctions.scrieInLogPeServer("Deschidere CAMERA pentru poza noua din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
                            arataCameraFotoSauGalleria(false);
                        }else{
                            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a salva poza facuta cu CAMERA (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
                        }
                    }else{ //Android 13 +
                        WebFunctions.scrieInLogPeServer("Deschidere CAMERA pentru poza noua din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
                        arataCameraFotoSauGalleria(false);
                    }

                }else{
                    WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la Camera (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
                }

            }
        });

        pozaGalerie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gallery access needs only the storage check, and a failure again only writes a
                // log line.
                if(Modul.parinte.checkIfWeHavePermissionForStorage(3,false)){
                    WebFunctions.scrieInLogPeServer("Deschidere GALERIE pentru poza noua din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
                    arataCameraFotoSauGalleria(true);
                }else{
                    WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a selecta poze din GALERIE (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
                }
            }
        });

        pozaPdf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebFunctions.scrieInLogPeServer("Deschidere DIRECT manager extern (este Android 10 sau mai mare) pentru selectare fisiere pdf din fereastra Take Photo pentu " + Modul.parinte.banner.getTextUndeSunt());
                // Starts the PDF picker with no permission check. gotFileFromGallery is the method
                // here that takes a picked file Uri.
                Camera.requestPdfFile();
            }
        });

        rotateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // For a photo, the view rotates by 90 degrees and pozaTrimisa is read back from
                // the drawable, so the saved original matches what is shown. Only edit mode marks
                // this as a change.
                if (pozaTrimisa != null) {

                    tImage.rotateBitmap(90,0);
                    pozaTrimisa = ((BitmapDrawable) tImage.getDrawable()).getBitmap();

                    tImage.setZoom(0.99f);

                    if (esteInModModificare){
                        lupa_layout_buton_centru2.setVisibility(VISIBLE);
                        avemImagineCapturata = true;
                    }

                } else {
                    // For a PDF page, only the display rotates. The saved PDF comes from
                    // fisierTrimis, so the rotation does not reach the saved or emailed file.
                    if (tImage.getDrawable() != null)
                        tImage.rotateBitmap(90,0);
                }
            }
        });

        tImage.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {

                // Panning or zooming marks a photo as changed, because the save takes the crop
                // from the visible area. PDFs are excluded.
                if (esteInModModificare && !tocmaiAmSelectatUnFisier){
                    lupa_layout_buton_centru2.setVisibility(VISIBLE);
                    avemImagineCapturata = true;
                }

            }
        });

        mButtonPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation codes are 1 previous, 2 next, 3 zoom out and 4 zoom in, as handled in
                // clickButoaneNavigare.
                clickButoaneNavigare(1);
            }
        });

        mButtonNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickButoaneNavigare(2);
            }
        });

        mButtonZoomin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickButoaneNavigare(3);
            }
        });

        mButtonZoomout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickButoaneNavigare(4);
            }
        });

        //sa pot da click prin fereastra
        this.getChildAt(0).setClickable(true);
    }

    public void darkMode(){
        // Only tipDarkMode 1 changes the look. Any other value keeps the colors from the layout.
        if (Modul.tipDarkMode==1){

            pnlPrincipal.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));

            lblExplicatieLista.setTextColor(Color.parseColor("#ffffff"));
            lblPozaCamera.setTextColor(Color.parseColor("#ffffff"));
            lblPozaGalerie.setTextColor(Color.parseColor("#ffffff"));
            lblPozaPdf.setTextColor(Color.parseColor("#ffffff"));
            lblRotireImagine.setTextColor(Color.parseColor("#ffffff"));

        }

    }

    //endregion incarcare & refresh


    //region ============ comenzile butoanelor ============

    public void doback(){
        WebFunctions.scrieInLogPeServer("Inchidere fereastra Take Photo");
        // The renderer and its file descriptor are released before the view is detached, on both
        // the cancel path and the save path.
        closeRenderer();
        ((RelativeLayout)this.getParent()).removeView(this);
        // Puts back the banner text remembered in the constructor.
        Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);
    }

    public void dismiss(){
        WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Take Photo");
        // The cancel callback runs while the panel is still attached, and only then is the panel
        // removed.
        if (codDeExecutatLaCancel != null)
            codDeExecutatLaCancel.run();

        doback();
    }

    public boolean arataCameraFotoSauGalleria(boolean eGalerie){

        // The HUD stays up until a result or cancel method hides it.
        Modul.arataHUD(Modul.parinte, false, null, true, false,"");

        if (!eGalerie)
            Camera.requestCamera();
        else
            Camera.requestGalery();

        // Always returns true, whichever source was requested.
        return true;
    }

    public void gotImageFromCameraOrGallery(final Bitmap poza, final boolean eGalerie){

        // The HUD message is shown and the image is cleared right away. Loading the new photo runs
        // 200 ms later on the main thread, after this call has returned.
        Modul.arataHUD(Modul.parinte, false, null, true, false,"V\u0103 rug\u0103m a\u015ftepta\u0163i." + vbCrLf + "Se \u00eencarc\u0103 poza selectat\u0103...");

        pnlButoaneNavigare.setVisibility(GONE);
        tImage.setImageBitmap(null);
        // Clears the camera's stored photo path before the new photo is handled.
        Camera.setCurrentPhotoPath("");

        //punem poza noua pe fundal de asteptare
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {

                // A null bitmap means the capture failed. The alert text depends on the source,
                // and the old content is not restored, because the image was already cleared
                // above.
                if(poza==null){

                    if(eGalerie){
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103","Poza nu a putut fi preluat\u0103 din galeria cu imagini. Probabil aplica\u0163ia nu are acces la 'Galerie'. V\u0103 rugam s\u0103 verifica\u0163i aceast\u0103 op\u0163iune in set\u0103rile 'Manager de aplica\u0163ii'.");
                        WebFunctions.scrieInLogPeServer("POZA nu a putut fi preluat\u0103 din galeria cu imagini. Probabil aplica\u0163ia nu are acces la 'Galerie'. V\u0103 rugam s\u0103 verifica\u0163i aceast\u0103 op\u0163iune in set\u0103rile 'Manager de aplica\u0163ii'.");
                    }
                    else{
                        //am facut fara succes o poza de la camera
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103","Poza nu a putut fi preluat\u0103 de la camer\u0103. Probabil aplica\u0163ia nu are acces la 'Spa\u0163iul de stocare'. V\u0103 rugam s\u0103 verifica\u0163i aceast\u0103 op\u0163iune in set\u0103rile 'Manager de aplica\u0163ii'.");
                        WebFunctions.scrieInLogPeServer("POZA nu a putut fi preluat\u0103 de la camer\u0103. Probabil aplica\u0163ia nu are acces la 'Spa\u0163iul de stocare'. V\u0103 rugam s\u0103 verifica\u0163i aceast\u0103 op\u0163iune in set\u0103rile 'Manager de aplica\u0163ii'.");
                    }

                    Modul.ascundeHUD();

                } else {

                    // The new photo is kept in the session field and also becomes pozaTrimisa, the
                    // in-panel copy that later edits work on.
                    dateDeSesiune.pozaDeLaCamera = poza;

                    pnlButoaneNavigare.setVisibility(INVISIBLE);
                    tImage.setVisibility(VISIBLE);
                    lupa_layout_explicatie.setVisibility(VISIBLE);
                    rotateIcon.setVisibility(VISIBLE);
                    lblRotireImagine.setVisibility(VISIBLE);
                    tImage.setBackgroundColor(0x20FFFFFF);

                    // Dropping the PDF bytes makes the content a photo for save and email,
                    // together with the flag reset below.
                    fisierTrimis = null;

                    pozaTrimisa = dateDeSesiune.pozaDeLaCamera;

                    // A photo that is not landscape is rotated by 90 degrees before display, so
                    // the view always receives it in landscape orientation.
                    if (!Camera.imagineaEsteLandscape(pozaTrimisa)){
                        //doar "portrait" a venit de la camera
                        pozaTrimisa  = tImage.rotateBitmap(pozaTrimisa , 90, 0.9f);
                    }

                    tImage.setImageBitmap(pozaTrimisa);
                    tImage.setZoom(0.99f);

                    // The delete area follows the constructor setting. Marking the photo captured
                    // ensures the save takes a crop.
                    if (arataButonStergere)
                        lupa_layout_buton_stanga.setVisibility(VISIBLE);
                    else
                        lupa_layout_buton_stanga.setVisibility(GONE);

                    lupa_layout_buton_centru.setVisibility(VISIBLE);
                    lupa_layout_buton_centru2.setVisibility(VISIBLE);
                    avemImagineCapturata = true;
                    tocmaiAmSelectatUnFisier=false;

                    lupa_layout_explicatie.setVisibility(VISIBLE);

                    if (eGalerie){
                        //selecta poza din galerie
                        WebFunctions.scrieInLogPeServer("Selectare poza din Galerie din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
                    }
                    else {
                        //a facut o poza cu camera
                        WebFunctions.scrieInLogPeServer("Selectare poza din Camera din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());
                    }

                    Modul.ascundeHUD();
                }
            }
        }, 200);
    }

    public void gotCancelFromCameraOrGallery(){
        WebFunctions.scrieInLogPeServer("Apasare buton Cancel de catre utilizator din fereastra Camera/Galerie.");

        Modul.ascundeHUD();
    }

    /**
     * The file is read 200 ms later on the main thread. The whole stream is loaded into memory as
     * fisierTrimis, and the preview is then opened from those bytes.
     */
    public void gotFileFromGallery(final Uri uri){
        Modul.arataHUD(Modul.parinte, false, null, true, false,"V\u0103 rug\u0103m a\u015ftepta\u0163i." + vbCrLf + "Se \u00eencarc\u0103 fi\u015fierul selectat...");
        tImage.setVisibility(GONE);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                // The finally block closes the stream on every path, including the early return
                // when openInputStream gives null.
                InputStream iStream = null;
                try {
                    iStream = Modul.parinte.getContentResolver().openInputStream(uri);
                    if (iStream != null) {
                        byte[] inputData = Modul.getBytesFromImputStream(iStream);
                        fisierTrimis = inputData;
                        Modul.getFileDetailFromUri(Modul.parinte, uri);

                        // The UI reset opens the preview at once, and the flag is set afterwards
                        // so that save and email treat the content as a PDF.
                        reseteazaInterfataPtFisierSelectat();
                        tocmaiAmSelectatUnFisier=true;

                    }else{
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Fi\u015fierul PDF nu a putut fi preluat. Probabil aplica\u0163ia nu are acces la spatiul de stocare. V\u0103 rugam s\u0103 verifica\u0163i aceast\u0103 op\u0163iune in set\u0103rile 'Manager de aplica\u0163ii'.");
                        WebFunctions.scrieInLogPeServer("Fi\u015fierul PDF nu a putut fi preluat (iStream = null). Probabil aplica\u0163ia nu are acces la spatiul de stocare. V\u0103 rugam s\u0103 verifica\u0163i aceast\u0103 op\u0163iune in set\u0103rile 'Manager de aplica\u0163ii'.");
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103","Fi\u015fierul PDF nu a putut fi preluat. Probabil aplica\u0163ia nu are acces la spatiul de stocare. V\u0103 rugam s\u0103 verifica\u0163i aceast\u0103 op\u0163iune in set\u0103rile 'Manager de aplica\u0163ii'.");
                    WebFunctions.scrieInLogPeServer("Fi\u015fierul PDF nu a putut fi preluat. Probabil aplica\u0163ia nu are acces la spatiul de stocare. V\u0103 rugam s\u0103 verifica\u0163i aceast\u0103 op\u0163iune in set\u0103rile 'Manager de aplica\u0163ii'.");
                    // On a read error only the shared Modul selection is cleared, and fisierTrimis
                    // keeps its earlier value.
                    Modul.fisierPDFselectat = null;
                }finally {
                    if (iStream != null){
                        try {
                            iStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Modul.ascundeHUD();
            }
        }, 200);
    }

    /**
     * Works in two phases: a synchronous part that takes the crop or checks the PDF size and shows
     * the HUD, then a part 200 ms later that encodes the result, runs the OK callback and closes
     * the panel.
     */
    private void salveazaModificarile(){
        if (!tocmaiAmSelectatUnFisier){

            if (avemImagineCapturata){
                // The layout is frozen before the crop is read, so the zoomed region taken from
                // the source matches what the user sees.
                tImage.freezeLayout();
                dateDeSesiune.pozaDeLaCamera  = tImage.getZoomedImageFromSource();

                Modul.arataHUD(Modul.parinte, false, null, true, true,"V\u0103 rug\u0103m a\u015ftepta\u0163i c\u00e2teva momente" + vbCrLf + "p\u00e2na c\u00e2nd se optimizeaz\u0103 poza...");

            } else {

                // When nothing changed, the picture field is cleared, and the delayed part then
                // also empties both Base64 strings.
                dateDeSesiune.pozaDeLaCamera  = null;
                Modul.arataHUD(Modul.parinte, false, null, true, false,"");
            }

            WebFunctions.scrieInLogPeServer("Salvare finala (atribuire) poza din fereastra Take Photo pentu " + Modul.parinte.banner.getTextUndeSunt());

            // In the photo branch the session PDF field is always cleared, so only one kind of
            // content is left in it.
            dateDeSesiune.fiserPdfDeLaCamera  = null;

        } else {

            // Converts the byte count to megabytes: 5,242,880 bytes / 1024 / 1024 = 5.0 MB.
            // fisierTrimis is expected to be non-null whenever the PDF flag is true.
            double fileSize = (double) fisierTrimis.length;
            fileSize = fileSize / 1024 / 1024;

            // Only a size strictly above the limit is rejected. The method then returns with the
            // panel still open and no callback run.
            if (fileSize>configFirma.dimPDFinMB){
                Modul.showAlertBox("Alerte Ma\u015fin\u0103","Fi\u015fierul selectat nu poate fi mai mare de "+configFirma.dimPDFinMB+" MB. V\u0103 rug\u0103m s\u0103 selecta\u0163i unul de dimensiune mai mic\u0103.");
                WebFunctions.scrieInLogPeServer("Fi\u015fierul selectat este mai mare de "+configFirma.dimPDFinMB+" MB. V\u0103 rug\u0103m s\u0103 selecta\u0163i unul de dimensiune mai mic\u0103. Pentru " + Modul.parinte.banner.getTextUndeSunt());
                return;
            }

            Modul.arataHUD(Modul.parinte, false, null, true, false,"");
            WebFunctions.scrieInLogPeServer("Salvare fisier pdf din fereastra Take Photo pentu " + Modul.parinte.banner.getTextUndeSunt());

            // The PDF branch clears the picture and its cropped string, and the delayed part then
            // fills the original string with the PDF.
            dateDeSesiune.pozaDeLaCamera = null;
            dateDeSesiune.pozaDeLaCameraString = "";
            dateDeSesiune.pozaDeLaCameraOriginalaString = "";

        }

        //restul procesarii se face dupa o scurta intarziere
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {

                if (!tocmaiAmSelectatUnFisier) {

                    // The crop is reduced to 256x256 with CROP scaling, and that thumbnail becomes
                    // pozaDeLaCameraString.
                    if (avemImagineCapturata && dateDeSesiune.pozaDeLaCamera != null) {
                        // redimensionez poza la 256x256
                        dateDeSesiune.pozaDeLaCamera = ScalingUtilities.createScaledBitmap(dateDeSesiune.pozaDeLaCamera, 256, 256, ScalingUtilities.ScalingLogic.CROP);
                        // transformare in string Base64
                        dateDeSesiune.pozaDeLaCameraString = Base64.encodeToString(Camera.getImageBytes(dateDeSesiune.pozaDeLaCamera), Base64.DEFAULT);
                        // The original string holds the full pozaTrimisa, including rotations but
                        // without the crop.
                        dateDeSesiune.pozaDeLaCameraOriginalaString = Base64.encodeToString(Camera.getImageBytes(pozaTrimisa), Base64.DEFAULT);

                    } else {

                        // A change was marked but no crop came back, so the user is alerted and
                        // every picture field is emptied.
                        if (avemImagineCapturata && dateDeSesiune.pozaDeLaCamera == null){
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Poza nu a putut fi preluat\u0103 din telefon. V\u0103 rug\u0103m s\u0103 re\u00eencerca\u0163i.");
                        }

                        dateDeSesiune.pozaDeLaCamera = null;
                        dateDeSesiune.pozaDeLaCameraString = "";
                        dateDeSesiune.pozaDeLaCameraOriginalaString = "";
                    }

                } else {

                    dateDeSesiune.fiserPdfDeLaCamera = fisierTrimis;
                    // For PDFs the Base64 of the whole file goes into the same original-string
                    // field that holds the full photo in the photo branch.
                    dateDeSesiune.pozaDeLaCameraOriginalaString = Base64.encodeToString(fisierTrimis, Base64.DEFAULT);
                }

                // The callback runs before doback, so it reads the dateDeSesiune fields while the
                // panel is still attached.
                if (codDeExecutatLaOk != null)
                    codDeExecutatLaOk.run();

                doback();

            }

        }, 200);
    }

    /**
     * Copies raw pixels, not an encoded image: the size is getByteCount, so a 256x256 ARGB_8888
     * bitmap gives 262,144 bytes.
     */
    public static byte[] convertBitmapToByteArray(final Bitmap bitmap) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byteBuffer.rewind();
        return byteBuffer.array();
    }

    /**
     * The content is first written to a file in the app's external files directory and attached as
     * a Uri. The chooser opens only if attaching succeeds.
     */
    public void sendEmail(String[] to, String subject, String body, String htmlBody) {

        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The later setType call in either attachment branch clears this data Uri, so the
            // final intent carries only the attachment's MIME type.
            emailIntent.setDataAndType(Uri.parse("mailto:"), "text/html");

            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, htmlBody);

            // the attachment
            if (!tocmaiAmSelectatUnFisier){
                try {

                    // The attachment is taken from the displayed drawable, so it includes
                    // rotations but not the crop, and it fails when the drawable is not a
                    // BitmapDrawable.
                    Bitmap bit = ((BitmapDrawable) tImage.getDrawable()).getBitmap();

                    String currentPhotoPath = Camera.saveToDCIMStorage(bit, Modul.parinte.getExternalFilesDir(null));
                    Uri uri;

                    if (Build.VERSION.SDK_INT < 30) {
                        uri = Uri.parse("file://" + currentPhotoPath);
                    } else {
                        File imageFile = new File(currentPhotoPath);
                        uri = FileProvider.getUriForFile(Modul.parinte.getBaseContext(), Modul.parinte.getBaseContext().getApplicationContext().getPackageName() + ".provider", imageFile);
                    }

                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    emailIntent.setType("image/png");

                    WebFunctions.scrieInLogPeServer("Trimitere poza prin email din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());

                } catch (Exception e) {
                    // Any attachment failure shows a toast and returns, so no chooser appears.
                    Toast.makeText(Modul.parinte, "Nu s-a putut ata\u015fa poza...", Toast.LENGTH_SHORT).show();
                    WebFunctions.scrieInLogPeServer("NU s-a putut ata\u015fa poza... din fereastra Take Photo, functia sendEmail()");
                    return;
                }

            }else{
                try {

                    String currentPhotoPath = Camera.saveToDCIMStorage(fisierTrimis, Modul.parinte.getExternalFilesDir(null));
                    Uri uri;

                    if (Build.VERSION.SDK_INT < 30) {
                        uri = Uri.parse("file://" + currentPhotoPath);
                    } else {
                        File imageFile = new File(currentPhotoPath);
                        uri = FileProvider.getUriForFile(Modul.parinte.getBaseContext(), Modul.parinte.getBaseContext().getApplicationContext().getPackageName() + ".provider", imageFile);
                    }

                    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    emailIntent.setType("application/pdf");

                    WebFunctions.scrieInLogPeServer("Trimitere document PDF prin email din fereastra Take Photo pentru " + Modul.parinte.banner.getTextUndeSunt());

                } catch (Exception e) {
                    Toast.makeText(Modul.parinte, "Nu s-a putut ata\u015fa documentul...", Toast.LENGTH_SHORT).show();
                    WebFunctions.scrieInLogPeServer("NU s-a putut ata\u015fa documentul... din fereastra Take Photo, functia sendEmail()");
                    return;
                }

            }

            try {
                // Only a failure to start the chooser leads to the "no email client" message here.
                Modul.parinte.startActivity(Intent.createChooser(emailIntent, "Trimite\u0163i prin..."));
            } catch (Exception e) {
                Toast.makeText(Modul.parinte, "Nu exista client de email instalat.", Toast.LENGTH_SHORT).show();
                WebFunctions.scrieInLogPeServer("NU exista client de email instalat... din fereastra Take Photo, functia sendEmail()");
            }

        } catch (Exception e) {
            Toast.makeText(Modul.parinte, "Nu exista client de email instalat.", Toast.LENGTH_SHORT).show();
            WebFunctions.scrieInLogPeServer("NU exista client de email instalat... din fereastra Take Photo, functia sendEmail()");
        }
    }

    /**
     * After a file is picked, delete is hidden and OK plus the change area are shown, before the
     * preview is opened.
     */
    private void reseteazaInterfataPtFisierSelectat(){
        lupa_layout_buton_stanga.setVisibility(GONE);
        lupa_layout_buton_centru.setVisibility(VISIBLE);
        lupa_layout_buton_centru2.setVisibility(VISIBLE);
        deschideFisierPDFptPrevizualizare();
    }

    //endregion comenzile butoanelor


    //region ============ functii pentru PDFs ============

    public void deschideFisierPDFptPrevizualizare(){

        // Previous and next are hidden first. updateUi shows them again once a page has been
        // rendered and the count is above one.
        mButtonPrevious.setVisibility(View.GONE);
        mButtonNext.setVisibility(View.GONE);

        if(fisierTrimis == null){
            Modul.showToast("Ne pare r\u0103u, dar documentul nu poate fi deschis, pentru c\u0103 nu s-a \u00eenc\u0103rcat corespunz\u0103tor.", true);
            return;
        }

        // On success page 0 is rendered at the current zoom level, and the zoom buttons stay
        // hidden in this path.
        if (openRenderer(Modul.parinte)) {
            tImage.setBackgroundColor(Color.WHITE);
            showPage(0);

            pnlButoaneNavigare.setVisibility(VISIBLE);
            mButtonZoomin.setVisibility(GONE);
            mButtonZoomout.setVisibility(GONE);

            tImage.setVisibility(VISIBLE);
            lupa_layout_explicatie.setVisibility(VISIBLE);
            rotateIcon.setVisibility(VISIBLE);
            lblRotireImagine.setVisibility(VISIBLE);

        } else {

            // The failure message depends on whether openRenderer found a password.
            if (!isOriginalDocEncrypted) {
                Modul.showToast("Ne pare r\u0103u, dar documentul nu poate fi deschis, pentru c\u0103 a putut fi citit de pe disk.", true);
            } else {
                Modul.showToast("Documentul selectat este protejat cu parola si nu poate fi deschis.", true);
                WebFunctions.scrieInLogPeServer("ATENTIE: Documentul selectat este protejat cu parola si nu poate fi deschis (in functia openRenderer())");
            }
        }
    }

    private boolean openRenderer(Context context) {

        try {

            // PdfRenderer needs a file descriptor, so the bytes are first written to a file, and
            // both PDFBox and the renderer read that file.
            String currentPhotoPath = Camera.saveToDCIMStorage(fisierTrimis, Modul.parinte.getExternalFilesDir(null));
            File file =  new File(currentPhotoPath);
            PDDocument document = null;

            isOriginalDocEncrypted=false;
            try {
                // PDFBox is used only to detect password protection. Any other load error is an
                // IOException, which reaches the outer catch and returns false with the password
                // flag still false.
                document = PDDocument.load(file);
            } catch (InvalidPasswordException e) {
                isOriginalDocEncrypted = true;
            }

            if (document != null)
                document.close();

            if (!isOriginalDocEncrypted) {
                // Any renderer, page or descriptor from an earlier file is released before the new
                // descriptor replaces the fields.
                closeRenderer();
                mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

                if (mFileDescriptor != null) {
                    mPdfRenderer = new PdfRenderer(mFileDescriptor);
                    return true; //pdf-ul s-a deschis
                }

            } else {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            WebFunctions.scrieInLogPeServer("Fiserul PDF nu a putut fi deschis. Eroare in functia openRenderer(): " + e.toString());
        }

        // Reached after an I/O error, and in the case where no descriptor was obtained.
        return false;
    }

    private void closeRenderer() {

        try {

            // The page is closed before the renderer, because PdfRenderer refuses to close while a
            // page is still open.
            if (null != mCurrentPage) {
                mCurrentPage.close();
                mCurrentPage = null;
            }

            if (null != mPdfRenderer) {
                mPdfRenderer.close();
                mPdfRenderer = null;
            }

            if (null != mFileDescriptor) {
                mFileDescriptor.close();
                mFileDescriptor = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showPage(int index) {

        // An index at or beyond the page count does nothing. For example, "next" on the last of 3
        // pages asks for index 3 and returns.
        if (mPdfRenderer.getPageCount() <= index) {
            return;
        }

        // Close the previous page
        if (null != mCurrentPage) {
            // PdfRenderer allows only one open page, so the previous page has to be closed before
            // openPage.
            mCurrentPage.close();
        }

        mCurrentPage = mPdfRenderer.openPage(index);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        // Render page at the current zoom level
        int scaledWidth = (int) (mCurrentPage.getWidth() * currentZoomLevel);
        // For example, an A4 page of 595x842 at level 2 gives a 1190x1684 bitmap.
        int scaledHeight = (int) (mCurrentPage.getHeight() * currentZoomLevel);

        // Create bitmap with target size

        Bitmap bitmap = Bitmap.createBitmap(
                scaledWidth,
                scaledHeight,
                Bitmap.Config.ARGB_8888);
        // The page is drawn into the full-size bitmap first. Any shrinking happens afterwards on
        // that bitmap.
        mCurrentPage.render(bitmap, null, null,
                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);


        // Optionally scale down bitmap
        final int MAX_BITMAP_SIZE = 2048;
        int maxBitmapSize = MAX_BITMAP_SIZE;
        float scale = 1.0f;
        // The larger side is capped at 2048 while the aspect ratio is kept. At level 3, 1785x2526
        // gives scale = min(1.147, 0.811) = 0.811, which is about 1447x2048.
        if (scaledWidth > maxBitmapSize || scaledHeight > maxBitmapSize) {
            scale = Math.min(
                    (float) maxBitmapSize / scaledWidth,
                    (float) maxBitmapSize / scaledHeight);
            scaledWidth = (int) (scaledWidth * scale);
            scaledHeight = (int) (scaledHeight * scale);
        }

        // The scaled copy replaces the full render, and the full render is recycled to free its
        // memory.
        if (scale < 1.0f) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            bitmap.recycle();
            bitmap = scaledBitmap;
        }

        // Cleanup previous bitmap
        if (tImage.getDrawable() != null && tImage.getDrawable() instanceof BitmapDrawable) {
            // Whatever bitmap the view held before is recycled before the new page is set.
            Bitmap oldBitmap = ((BitmapDrawable) tImage.getDrawable()).getBitmap();
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }

        // Set new bitmap
        tImage.setImageBitmap(bitmap);
        // The applied downscale factor is stored as the view's tag, for example 0.811 in the case
        // above, or 1.0 when no scaling was needed.
        tImage.setTag(scale);

        tImage.setZoom(0.99f);

        // The buttons are refreshed after each render, so the previous/next state always matches
        // mCurrentPage.
        updateUi();

        System.gc();
    }

    /**
     * Reads the limit from a new software Canvas. A result of 0 or less keeps 2048, and the value
     * is capped at 4096, so 16384 becomes 4096.
     */
    private int getMaxTextureSize() {
        // Default value
        int maxSize = 2048;

        Canvas canvas = new Canvas();
        int canvasMaxSize = canvas.getMaximumBitmapWidth();
        if (canvasMaxSize > 0) {
            maxSize = canvasMaxSize;
        }

        // Clamp the value
        return Math.min(maxSize, 4096);
    }

    private void updateUi() {
        int index = mCurrentPage.getIndex();
        int pageCount = mPdfRenderer.getPageCount();

        // A single page hides both arrows. Otherwise previous is enabled except on page 0, and
        // next is enabled except on the last page.
        if (pageCount==1) {
            mButtonPrevious.setVisibility(GONE);
            mButtonNext.setVisibility(GONE);
        } else {
            mButtonPrevious.setVisibility(VISIBLE);
            mButtonNext.setVisibility(VISIBLE);

            mButtonPrevious.setEnabled(0 != index);
            mButtonNext.setEnabled(index + 1 < pageCount);
        }

        // The zoom-in control is shown as activated only when the level differs from the default.
        if (currentZoomLevel!=maxPdfZoom){
            mButtonZoomout.setActivated(true);
        } else {
            mButtonZoomout.setActivated(false);
        }
    }

    public void clickButoaneNavigare(int tip) {

        // Does nothing until a page is open, which includes the time before a PDF has been
        // previewed.
        if (null != mCurrentPage) {

            if (tip==1){ //previous page
                // Any page change resets the zoom to the default before the render.
                currentZoomLevel = maxPdfZoom;
                showPage(mCurrentPage.getIndex() - 1);

            } else if (tip==2){ //next page
                currentZoomLevel = maxPdfZoom;
                showPage(mCurrentPage.getIndex() + 1);

            }else if (tip==3){ //zoom -
                // Zoom codes change the level by exactly 1 and re-render the same page. From the
                // default of 2 this gives 1 or 3.
                currentZoomLevel = currentZoomLevel - 1;
                showPage(mCurrentPage.getIndex());

            } else if (tip==4){ //zoom +
                currentZoomLevel = currentZoomLevel + 1;
                showPage(mCurrentPage.getIndex());

            }
        }
    }

    //endregion functii pentru PDFs


    //region ============ traduceri ============

    public void incarcaTraduceri(){
    }

    //endregion traduceri

}
