/*
 * Shows the rows of table 0 of a CSV as an editable list of fields, with separate title rows. Each
 * row's "tipInreg" value picks the layout and the click handlers. Title rows go to itemTitlu.
 * Field rows copy their CSV columns into a ViewHolder's TextViews, and the handlers later parse
 * those texts back to find the row and its settings. Edits are written into dateMasina with
 * "dirty" set to "1", and formaPrincipala.pornesteAnimatieButonOK is called after each one.
 * Handlers share the static flag Modul.saFacutDejaClickPeButon and the HUD, and get results from
 * the picker panels through static fields of dateDeSesiune.
 */
package eu.telvivio.lupaalertemasina.notita;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.masina.lupa_enter_text;
import eu.telvivio.lupaalertemasina.masina.lupa_select_liste_diverse;
import eu.telvivio.lupaalertemasina.masina.lupa_select_marca_masina;
import eu.telvivio.lupaalertemasina.masina.lupa_select_ora_nou;
import eu.telvivio.lupaalertemasina.takeFoto.lupa_take_foto;

import java.util.HashMap;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * dateMasina is held by reference, so every change the handlers make to it is what getCount and
 * getView read on the next redraw of the list.
 */
public class adaptor_definire_notita extends BaseAdapter {

  /**
   * A field initializer runs before the constructor body, so the inflater lookup in the
   * constructor uses this activity. Modul.parinte must therefore be set before any adapter is
   * created.
   */
  private Activity activity = Modul.parinte;
  /**
   * This field is static, so each new adapter replaces the inflater that all instances use. They
   * all get it the same way, from Modul.parinte.
   */
  private static LayoutInflater inflater = null;
  /**
   * Holds the field definitions and values. Columns read here include tipInreg, eticheta, valoare,
   * valoare2, esteOblig, maxL, tipItems, campBD, dirty, tipAvertizare, tipAvertizare2, tag, tag2,
   * hint and id.
   */
  public CSV dateMasina;
  /**
   * The form that owns the list. Handlers read its flags suntInModModificare, ceAnumeFac and
   * undeSunt, and change its views, lists and second CSV.
   */
  private lupa_add_modif_notita formaPrincipala;
  int undeSunt; //2-alerta, 3-act
  /**
   * One flag per row of table 0. The constructor sizes it once and sets every flag to false.
   */
  boolean[] hidden = null;

  /**
   * A null dateEntity is allowed: getCount then reports zero rows, so the list never asks getView,
   * getItem or getItemId for a position.
   */
  public adaptor_definire_notita(CSV dateEntity, lupa_add_modif_notita formaPrincipala, int undeSunt) {
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.dateMasina = dateEntity;
    this.formaPrincipala = formaPrincipala;
    this.undeSunt = undeSunt;
    if (dateEntity == null) {
      hidden = null;
    } else {
      // The row count is read once, at construction, to size the hidden array. Rows added or
      // removed later do not resize it.
      int nrLinii = dateEntity.getNrLiniiDinTable(0);
      hidden = new boolean[nrLinii];
      for (int i=0; i<nrLinii; i++) {
        hidden[i] = false;
      }
    }
  }

  /**
   * A null CSV gives an empty list. Otherwise the count is the live row count of table 0, so rows
   * removed with removeDataRowAtTable disappear after the next notifyDataSetChanged.
   */
  public int getCount() {
    if (dateMasina == null) {
      return 0;
    } else {
      return dateMasina.getNrLiniiDinTable(0);
    }
  }

  /**
   * Returns the raw "valoare" text of the row, not a parsed value. For a photo row this is the
   * Base64 image text.
   */
  public Object getItem(int position) {
    return dateMasina.getDataAtTableLineColumn(0, position, "valoare");
  }

  /**
   * Parses the "id" column with Integer.valueOf, so an id such as "17" gives 17. Empty or
   * non-numeric text throws NumberFormatException.
   */
  public long getItemId(int position) {
    return Integer.valueOf(dateMasina.getDataAtTableLineColumn(0, position, "id")).intValue();
  }

  public CSV getCSV() {
    return dateMasina;
  }

  /**
   * Builds the row view for position i. Rows whose tipInreg parses to anything other than 0 become
   * field rows in the layout lupa_add_modif_masina_row. Rows whose tipInreg is 0 are drawn by
   * itemTitlu. Handlers are attached anew on each bind, so they capture this i and this holder.
   */
  public View getView(final int i, View convertView, final ViewGroup parent) {
    // Integer.valueOf throws on empty or non-numeric text, so every row needs a numeric tipInreg,
    // including title rows.
    if (Integer.valueOf(dateMasina.getDataAtTableLineColumn(0, i, "tipInreg")).intValue() != 0)
    {
      // pentru orice inregistrare din lista, in afara unui titlu

      View vi;

      // The adapter does not override getViewTypeCount, so the ListView may hand back a title view
      // here. Only a view tagged with a ViewHolder is reused; any other view is replaced by a
      // fresh inflate.
      if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
        vi = inflater.inflate(R.layout.lupa_add_modif_masina_row, null);
      } else {
        vi = convertView;
      }

      final ViewHolder holder;

      if (vi.getTag() instanceof ViewHolder) {
        holder = (ViewHolder) vi.getTag();
      }
      else {
        // On a fresh view, every child is looked up once and kept in the holder. Later binds of a
        // reused view skip findViewById.
        holder = new ViewHolder();
        holder.index = (TextView)vi.findViewById(R.id.txtIndex);
        holder.tipCamp = (TextView)vi.findViewById(R.id.txtTipCamp);
        holder.imagineRand = (ImageView)vi.findViewById(R.id.imagineRand);
        holder.explicatieCamp = (TextView)vi.findViewById(R.id.lblExplicatieCamp);
        holder.valoareCamp = (TextView)vi.findViewById(R.id.txtValoareCamp);
        holder.campObligatoriu = (TextView)vi.findViewById(R.id.txtCampObligatoriu);
        holder.chk_da_nu = (CheckBox)vi.findViewById(R.id.chk_da_nu);
        holder.lupa_hud_spinner = (ProgressBar) vi.findViewById(R.id.lupa_hud_spinner);
        holder.lupa_hud_spinner_poza = (ProgressBar) vi.findViewById(R.id.lupa_hud_spinner_poza);
        holder.lungimeMaximaText = (TextView)vi.findViewById(R.id.txtLunigimeMax);
        holder.tipListaCuItems = (TextView)vi.findViewById(R.id.tipItems);
        holder.campDinBD = (TextView)vi.findViewById(R.id.campBD);
        holder.dirty = (TextView)vi.findViewById(R.id.dirty);
        holder.poza = (ImageView)vi.findViewById(R.id.pozaMasina);
        holder.pnlPtPoza = (RelativeLayout) vi.findViewById(R.id.pnlPtPoza);
        holder.lblAdaugatiPoza = (TextView)vi.findViewById(R.id.lblAdaugatiPoza);
        holder.tipAvertizare = (TextView)vi.findViewById(R.id.tipAvertizare);
        holder.tipAvertizare2 = (TextView)vi.findViewById(R.id.tipAvertizare2);
        holder.switchOnOff = (ImageView) vi.findViewById(R.id.switchOnOff);
        holder.tag = (TextView)vi.findViewById(R.id.tag);
        holder.tabelCuAlertele = (TextView)vi.findViewById(R.id.tabelCuAlertele);
        holder.pozaDocument = (ImageView)vi.findViewById(R.id.imaginePozaDocument);
        holder.pnlTotRandul = (RelativeLayout) vi.findViewById(R.id.pnlTotRandul);
        holder.pnlPtEditare = (RelativeLayout) vi.findViewById(R.id.pnlPtEditare);
        holder.btnEditareOptiune = (ImageView) vi.findViewById(R.id.btnEditareOptiune);
        holder.pnlPtEditareButoane = (RelativeLayout) vi.findViewById(R.id.pnlPtEditareButoane);
        holder.btnStergeOptiuneaDeTot = (Button) vi.findViewById(R.id.btnStergeOptiuneaDeTot);
        holder.btnStergeOptiuneaDeTotConfirmare = (Button) vi.findViewById(R.id.btnStergeOptiuneaDeTotConfirmare);
        holder.btnEditareValori = (Button) vi.findViewById(R.id.btnEditareValori);
        holder.btnRenuntaLaEditare = (Button) vi.findViewById(R.id.btnRenuntaLaEditare);
        holder.btnStergeValori = (Button) vi.findViewById(R.id.btnStergeValori);

        vi.setTag(holder);
      }

      // Only value 1 changes these two. Any other value leaves the label color and pencil image
      // the view already has.
      if (Modul.tipDarkMode == 1) {
        holder.explicatieCamp.setTextColor(Color.parseColor("#F3F3F3"));
        holder.btnEditareOptiune.setImageResource(R.drawable.editare_optiune3_dk);
      }

      // The index view holds the list position as text. Handlers parse it back to address the CSV
      // row, so it has to be refreshed on every bind, because a reused view may have shown another
      // position.
      holder.index.setText(((Integer)i).toString());
      // These TextViews carry CSV columns for the handlers. tipInreg, esteOblig, maxL and tipItems
      // are later parsed with Integer.valueOf, so they must hold integer text. For example, an
      // empty maxL throws when the text editor opens.
      holder.tipCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "tipInreg"));
      holder.campObligatoriu.setText(dateMasina.getDataAtTableLineColumn(0, i, "esteOblig"));
      holder.explicatieCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "eticheta"));
      holder.lungimeMaximaText.setText(dateMasina.getDataAtTableLineColumn(0, i, "maxL"));
      holder.tipListaCuItems.setText(dateMasina.getDataAtTableLineColumn(0, i, "tipItems"));
      holder.campDinBD.setText(dateMasina.getDataAtTableLineColumn(0, i, "campBD"));
      holder.dirty.setText(dateMasina.getDataAtTableLineColumn(0, i, "dirty"));
      // The value is cleared first so that a reused view never shows another row's value. Each
      // branch of the type switch below sets it again when the type has a text value.
      holder.valoareCamp.setText("");
      holder.tipAvertizare.setText(dateMasina.getDataAtTableLineColumn(0, i, "tipAvertizare"));
      holder.tipAvertizare2.setText(dateMasina.getDataAtTableLineColumn(0, i, "tipAvertizare2"));
      holder.tag.setText(dateMasina.getDataAtTableLineColumn(0, i, "tag"));
      holder.tabelCuAlertele.setText(dateMasina.getDataAtTableLineColumn(0, i, "tag2"));
      holder.valoareCamp.setHint(dateMasina.getDataAtTableLineColumn(0, i, "hint"));

      // Reset of every optional widget, since the holder may last have shown a row of another
      // type. Each case of the type switch then turns on only what it needs. The clear button
      // starts INVISIBLE and the confirm-delete button GONE.
      holder.pnlPtPoza.setVisibility(View.GONE);
      holder.poza.setVisibility(View.GONE);
      holder.pozaDocument.setVisibility(View.GONE);
      holder.imagineRand.setVisibility(View.GONE);
      holder.valoareCamp.setVisibility(View.VISIBLE);
      holder.chk_da_nu.setVisibility(View.INVISIBLE);
      holder.lupa_hud_spinner.setVisibility(View.INVISIBLE);
      holder.lupa_hud_spinner_poza.setVisibility(View.INVISIBLE);
      holder.switchOnOff.setVisibility(View.GONE);
      holder.pnlPtEditareButoane.setVisibility(View.GONE);
      holder.btnStergeValori.setVisibility(View.INVISIBLE);
      holder.btnStergeOptiuneaDeTotConfirmare.setVisibility(View.GONE);
      // Rebinding clears any marker left in this tag. modifica_poza's codOk and codCancel compare
      // it against formaPrincipala.textAdaugarePozaNoua and reset it to empty after use.
      holder.pnlTotRandul.setTag(""); // tag-ul este comparat cu textAdaugarePozaNoua la alegerea pozei

      // A long press enters edit mode only when the form is not already editing and
      // configFirma.readOnly is false. It then calls activeazaDezactiveazaModificarea(false). If
      // this row's pencil panel is visible afterwards, it posts a click on btnEditareOptiune for
      // 400 ms later, so the row's button panel opens.
      View.OnLongClickListener editLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
          if (formaPrincipala.suntInModModificare == false)
          {
            if (configFirma.readOnly == true)
            {
              // nu il las sa intre in modul edit/update
            } else {
              formaPrincipala.activeazaDezactiveazaModificarea(false);
              // deschid panoul cu editarea campurilor
              if (holder.pnlPtEditare.getVisibility() == View.VISIBLE) {
                new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                      public void run() {
                        holder.btnEditareOptiune.performClick();
                      }
                    },
                    400);
              }
            }
          }
          // Returning true consumes the long press, so no normal click follows it on the same
          // view.
          return true;
        }
      };
      // The same listener goes on three views, so a long press anywhere on the row acts alike. For
      // types 11 and 12 the switch further down replaces it on some of these views with
      // editNameLongListener.
      holder.pnlTotRandul.setOnLongClickListener(editLongClick);
      holder.explicatieCamp.setOnLongClickListener(editLongClick);
      holder.valoareCamp.setOnLongClickListener(editLongClick);


      // esteOblig above 0 hides the whole-row delete button, and "0" shows it. The same rule is
      // applied again whenever afiseazaSauAscundePanoulCuModificarea toggles the panels.
      if (Integer.valueOf(holder.campObligatoriu.getText().toString()) > 0)
      {
        // daca este obligatoriu, nu il mai poate sterge
        holder.btnStergeOptiuneaDeTot.setVisibility(View.GONE);
      }
      else
      {
        holder.btnStergeOptiuneaDeTot.setVisibility(View.VISIBLE);
      }

      // Delete labels depend on the adapter's own undeSunt. Any value other than 1, 2 or 3 leaves
      // the labels the buttons already had.
      switch (undeSunt)
      {
        case 3:
          // act
          holder.btnStergeOptiuneaDeTot.setText("\u015eterge actul");
          holder.btnStergeOptiuneaDeTotConfirmare.setText("Sigur?");
          break;
        case 2:
          // alerta
          holder.btnStergeOptiuneaDeTot.setText("Renun\u0163\u0103 la alert\u0103");
          holder.btnStergeOptiuneaDeTotConfirmare.setText("Sigur?");
          break;
        case 1:
          holder.btnStergeOptiuneaDeTot.setText("\u015eterge specifica\u0163ia");
          holder.btnStergeOptiuneaDeTotConfirmare.setText("Sigur?");
          break;
      }
      // For ceAnumeFac 2 the colors and the pencil panel follow the form's edit mode: dimmed with
      // the panel INVISIBLE when not editing, edit colors with the panel VISIBLE when editing.
      // Every other ceAnumeFac value is drawn as editable.
      if (formaPrincipala.ceAnumeFac == 2) // daca este entitate existenta
      {
        if (formaPrincipala.suntInModModificare == false)
        {
          // textul pare sters
          holder.valoareCamp.setTextColor(Modul.textColorNormalMod);
          holder.valoareCamp.setHintTextColor(Modul.textColorNormalModHint);
          holder.lblAdaugatiPoza.setTextColor(Modul.textColorNormalModHint);
          holder.pnlPtEditare.setVisibility(View.INVISIBLE);
        }
        else
        {
          // modificabil
          holder.valoareCamp.setTextColor(Modul.textColorEditMod);
          holder.valoareCamp.setHintTextColor(Modul.textColorEditModHint);
          holder.lblAdaugatiPoza.setTextColor(Modul.textColorEditModHint);
          holder.pnlPtEditare.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        // entitate nouă
        holder.valoareCamp.setTextColor(Modul.textColorEditMod);
        holder.valoareCamp.setHintTextColor(Modul.textColorEditModHint);
        holder.lblAdaugatiPoza.setTextColor(Modul.textColorEditModHint);
        holder.pnlPtEditare.setVisibility(View.VISIBLE);
      }

      // Type-specific display. For the text-valued types, the clear button becomes VISIBLE only
      // when the value is non-empty. An empty value keeps it INVISIBLE from the reset above.
      switch (Integer.valueOf(holder.tipCamp.getText().toString()))
      {
        // A DA-NU separator always uses the normal colors and hides the pencil panel, whatever the
        // edit mode. This overrides what the block above set.
        case -1:
          // separator pentru DA-NU
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          holder.valoareCamp.setTextColor(Modul.textColorNormalMod);
          holder.valoareCamp.setHintTextColor(Modul.textColorNormalModHint);
          holder.pnlPtEditare.setVisibility(View.INVISIBLE);
          break;
        case 1:
          // text (maxim 1 rind)
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          if (holder.valoareCamp.getText().length() != 0)
          {
            holder.btnStergeValori.setVisibility(View.VISIBLE);
          }
          break;
        case 2:
          // text (1 sau mai multe randuri)
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          if (holder.valoareCamp.getText().length() != 0)
          {
            holder.btnStergeValori.setVisibility(View.VISIBLE);
          }
          break;
        case 3:
          // nr. real
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          if (holder.valoareCamp.getText().length() != 0)
          {
            holder.btnStergeValori.setVisibility(View.VISIBLE);
          }
          break;
        case 4:
          // data
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          if (holder.valoareCamp.getText().length() != 0)
          {
            holder.btnStergeValori.setVisibility(View.VISIBLE);
          }
          break;
        case 5:
          // ora
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          if (holder.valoareCamp.getText().length() != 0)
          {
            holder.btnStergeValori.setVisibility(View.VISIBLE);
          }
          break;
        // Only "1", compared ignoring case, checks the box. "0", "" or any other text leaves it
        // unchecked. The raw value also goes into the hidden valoareCamp, which is GONE for this
        // type.
        case 7:
          // da-nu
          if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").equalsIgnoreCase("1"))
          {
            holder.chk_da_nu.setChecked(true);
          }
          else
          {
            holder.chk_da_nu.setChecked(false);
          }
          holder.chk_da_nu.setVisibility(View.VISIBLE);
          holder.valoareCamp.setVisibility(View.GONE);
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          holder.pnlPtEditare.setVisibility(View.INVISIBLE);
          break;
        // Photo row. A non-empty valoare is taken as Base64 image text, decoded and shown through
        // Modul.getCircleBitmap. An empty value shows the camera icon instead. The pencil panel is
        // GONE for this type.
        case 8:
          // poza
          holder.valoareCamp.setVisibility(View.GONE);
          holder.poza.setVisibility(View.VISIBLE);
          holder.pnlPtPoza.setVisibility(View.VISIBLE);
          holder.pnlPtEditare.setVisibility(View.GONE);
          if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").length() != 0)
          {
            try
            {
              // Base64.decode throws IllegalArgumentException on malformed text, which lands in
              // the catch below. BitmapFactory.decodeByteArray returns null, rather than throwing,
              // for bytes that are not an image.
              byte[] decodedString = Base64.decode(dateMasina.getDataAtTableLineColumn(0, i, "valoare").getBytes(), Base64.DEFAULT);
              Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
              // setez poza
              holder.poza.setImageBitmap(Modul.getCircleBitmap(decodedByte));
              holder.lblAdaugatiPoza.setText("modific\u0103 poza");
            }
            catch (Exception ex){
              Modul.showToast("Ne pare r\u0103u, dar poza nu s-a descarcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103", true);
              WebFunctions.scrieInLogPeServer("Ne pare r\u0103u, dar poza nu s-a descarcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103 (in functia getView()).");
            }
          }
          else
          {
            holder.poza.setImageResource(R.drawable.camera_icon2);
            holder.lblAdaugatiPoza.setText("adaug\u0103 o poz\u0103");
          }
          break;
        case 9:
          // lista cu valori (doar una selectabila)
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          if (holder.valoareCamp.getText().length() != 0)
          {
            holder.btnStergeValori.setVisibility(View.VISIBLE);
          }
          break;
        case 10:
          // lista cu valori (mai multe selectabile)
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          if (holder.valoareCamp.getText().length() != 0)
          {
            holder.btnStergeValori.setVisibility(View.VISIBLE);
          }
          break;
        // Document row. valoare2 decides the icon. When valoare2 is non-empty and not "0", a file
        // is present: valoare "pdf" gives the PDF icon, and any other valoare gives the folder
        // icon chosen by dark mode. An empty valoare2 or "0" gives the camera icon.
        case 11:
          // poza sau PDF sau document scanat
          holder.valoareCamp.setVisibility(View.VISIBLE);
          holder.pozaDocument.setVisibility(View.VISIBLE);
          holder.pnlPtPoza.setVisibility(View.GONE);
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          holder.btnStergeValori.setVisibility(View.INVISIBLE);
          holder.imagineRand.setVisibility(View.INVISIBLE);
          // On the act list the value text is hidden, so only the label and the document icon
          // show.
          if (undeSunt == 3)
          {
            // sunt pe actele de la masina
            holder.valoareCamp.setVisibility(View.GONE);
          }

          if (dateMasina.getDataAtTableLineColumn(0, i, "valoare2").length() != 0 && dateMasina.getDataAtTableLineColumn(0, i, "valoare2").equalsIgnoreCase("0") == false)
          {
            // am imagine
            if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").equalsIgnoreCase("pdf"))
            {
              // am PDF
              holder.pozaDocument.setImageResource(R.drawable.pdf_icon3);
            }
            else {
              if (Modul.tipDarkMode == 0) {
                holder.pozaDocument.setImageResource(R.drawable.folder_icon8);
              } else {
                holder.pozaDocument.setImageResource(R.drawable.folder_icon8_dk);
              }
            }
          }
          else
          {
            holder.pozaDocument.setImageResource(R.drawable.camera_icon3);
          }
          break;
        // Alert row. tipAvertizare picks the ball color: 0 green, 2 blue, 3 yellow (or cyan when
        // tipAvertizare2 starts with "5"), 4 red, 5 cyan. Any other number, for example 1, clears
        // the image. Empty or non-numeric text throws from Integer.valueOf.
        case 12:
          // notificari
          int index = Integer.valueOf(holder.tipAvertizare.getText().toString());
          switch (index)
          {
            case 0:
              // verde
              holder.imagineRand.setImageResource(R.drawable.ball_green_small);
              holder.imagineRand.setVisibility(View.VISIBLE);
              break;
            case 2:
              // albastru (nu are notificari)
              holder.imagineRand.setImageResource(R.drawable.ball_blue_small);
              holder.imagineRand.setVisibility(View.VISIBLE);
              break;
            case 3:
              // galben
              if (holder.tipAvertizare2.getText().toString().startsWith("5"))
              {
                holder.imagineRand.setImageResource(R.drawable.ball_cyan_small);
              } else {
                holder.imagineRand.setImageResource(R.drawable.ball_yellow_small);
              }
              holder.imagineRand.setVisibility(View.VISIBLE);
              break;
            case 4:
              // rosu
              holder.imagineRand.setImageResource(R.drawable.ball_red_small);
              holder.imagineRand.setVisibility(View.VISIBLE);
              break;
            case 5:
              // cyan
              holder.imagineRand.setImageResource(R.drawable.ball_cyan_small);
              holder.imagineRand.setVisibility(View.VISIBLE);
              break;
            default:
              holder.imagineRand.setImageBitmap(null);
              holder.imagineRand.setVisibility(View.VISIBLE);
              break;
          }
          // For this type, tipItems holds the on/off state of the switch. When it is on and the
          // value is empty, the ball is forced to blue, overriding the color chosen above. When it
          // is off, the value is blanked and a fixed hint is shown.
          if (dateMasina.getDataAtTableLineColumn(0, i, "tipItems").equalsIgnoreCase("1"))
          {
            // daca optiunea este pornita
            holder.switchOnOff.setImageResource(R.drawable.switch_on2);
            holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
            holder.valoareCamp.setHint(dateMasina.getDataAtTableLineColumn(0, i, "hint"));
            if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").length() == 0)
            {
              holder.imagineRand.setImageResource(R.drawable.ball_blue_small);
              holder.imagineRand.setVisibility(View.VISIBLE);
            }
          }
          else
          {
            // optiunea nu este activa
            holder.switchOnOff.setImageResource(R.drawable.switch_off2);
            holder.valoareCamp.setText("");
            holder.valoareCamp.setHint("activa\u0163i op\u0163iunea");
          }
          break;
        default:
          // orice alt tip
          holder.valoareCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "valoare"));
          if (holder.valoareCamp.getText().length() != 0)
          {
            holder.btnStergeValori.setVisibility(View.VISIBLE);
          }
          break;
      }

      // First step of a two-step delete: this button hides itself and shows the confirm button.
      // afiseazaSauAscundePanoulCuModificarea puts the pair back to this first step.
      holder.btnStergeOptiuneaDeTot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          holder.btnStergeOptiuneaDeTot.setVisibility(View.GONE);
          holder.btnStergeOptiuneaDeTotConfirmare.setVisibility(View.VISIBLE);
        }
      });

      // Confirming deletes the row. Only the form's undeSunt 3 (act) does any work here; for 1 and
      // 2 it logs an empty string and releases the flag and HUD. The row is copied into
      // csvDefinireDocumente2 with dirty "1", then removed from dateMasina.
      holder.btnStergeOptiuneaDeTotConfirmare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");
          String denumireRand = "";

          switch (formaPrincipala.undeSunt) {
            case 3:
              // act
              final int rowIndex = Integer.valueOf(holder.index.getText().toString());
              denumireRand = "S-a sters din tab-ul Acte randul cu numele " + dateMasina.getDataAtTableLineColumn(0, rowIndex, "eticheta");
              // dirty is set before the row is read back, so the row passed to
              // csvDefinireDocumente2 already carries "1".
              dateMasina.setDataAtTableLineColumn(0, rowIndex, "dirty", "1");
              HashMap<String, String> hashDate = new HashMap<String, String>();
              hashDate = dateMasina.returnDataRowAtTable(0, rowIndex);

              // mut randul din CSV1 in CSV2
              formaPrincipala.csvDefinireDocumente2.addNewLineDataRowAtTable(0, hashDate);
              // sterg efectiv randul din CSV1
              dateMasina.removeDataRowAtTable(0, rowIndex);

              // Clearing the layout transition keeps this panel from animating while the list
              // rebinds after the removal.
              holder.pnlTotRandul.setLayoutTransition(null);
              formaPrincipala.adaptorListaDocumenteMasina.notifyDataSetChanged();
              // After 500 ms the row above the deleted one is selected. Deleting row 4 selects row
              // 3; deleting row 0 selects nothing, because rowIndex - 1 is -1.
              new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                  if (rowIndex - 1 >= 0) {
                    formaPrincipala.listaDefinireDocumente.setSelection(rowIndex - 1);
                  }
                }
              }, 500);

              // When the last act is gone, the message for adding documents is shown and the
              // new-act button is hidden.
              if (formaPrincipala.adaptorListaDocumenteMasina.getCount() == 0) {
                formaPrincipala.lblMesajAdaugareDocumente.setVisibility(View.VISIBLE);
                formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
              }
              formaPrincipala.pornesteAnimatieButonOK();
              break;
            case 2:
              // alerta
              break;
            case 1:
              break;
          }

          WebFunctions.scrieInLogPeServer(denumireRand);

          Modul.saFacutDejaClickPeButon = false;
          Modul.ascundeHUD();
        }
      });

      // A tap on the row background only closes the soft keyboard.
      View.OnClickListener clickHandlerRand = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Modul.inchideTastatura(Modul.parinte, view);
        }
      };

      // afiseaza sau ascunde panoul cu butoanele de editare
      View.OnClickListener afiseaza_panou_editare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          // butonul de editare este o imagine, butonul de renuntare nu
          boolean dinButonEditare = view instanceof ImageView;
          if (dinButonEditare) {
            if (formaPrincipala.ceAnumeFac == 1 && undeSunt == 1 && holder.valoareCamp.getText().toString().trim().length() == 0) {
              Modul.arataHUD(Modul.parinte, false, null, false, false, "");
            }
            formaPrincipala.ascundePanoulCuEditareaInregistrarii();
            if (undeSunt == 3) {
              formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
              formaPrincipala.lblMesajAdaugareDocumente.setVisibility(View.GONE);
            }
          }

          // Toggles between the pencil panel and the button panel. The same call serves both
          // opening (from the pencil) and closing (from Cancel).
          afiseazaSauAscundePanoulCuModificarea(holder, false);

          // When opened from the pencil, the flag and HUD are released only after 800 ms, so taps
          // during that time are dropped. On the act form the list then scrolls to this row's
          // position.
          if (dinButonEditare) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
              public void run() {
                Modul.saFacutDejaClickPeButon = false;
                Modul.ascundeHUD();
                if (formaPrincipala.undeSunt != 3) {
                  return;
                }
                formaPrincipala.listaDefinireDocumente.smoothScrollToPosition(Integer.valueOf(holder.index.getText().toString()));
              }
            }, 800);
            return;
          }

          // From Cancel, the flag and HUD are released at once.
          Modul.saFacutDejaClickPeButon = false;
          Modul.ascundeHUD();
        }
      };

      // sterge valoarea din camp
      View.OnClickListener sterge_valoare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Every handler below starts this way. If saFacutDejaClickPeButon is already true,
          // another action is in progress and the tap is dropped. Otherwise the handler sets the
          // flag and shows the HUD, and each of its exit paths clears the flag and hides the HUD.
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          // Clears both the view and the CSV row: valoare becomes "" and dirty "1", in the holder
          // and in dateMasina. A document row (type 11) also goes back to the camera icon. The
          // clear button hides, because there is nothing left to clear.
          holder.valoareCamp.setText("");
          holder.dirty.setText("1");
          // The CSV row is found by parsing the holder's index text, which getView sets to this
          // row's position on each bind.
          dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
          dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
          if (Integer.valueOf(holder.tipCamp.getText().toString()) == 11) {
            holder.pozaDocument.setImageResource(R.drawable.camera_icon3);
          }
          formaPrincipala.pornesteAnimatieButonOK();
          holder.btnStergeValori.setVisibility(View.INVISIBLE);

          Modul.saFacutDejaClickPeButon = false;
          Modul.ascundeHUD();
        }
      };

      // randul curent in care se poate modifica textul (doar text), separator, nr., data, ora,
      View.OnClickListener modifica_text = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          // Outside edit mode, the handler calls afiseazaMesajModificareDate, releases the flag
          // and HUD, and stops without opening any editor.
          if (formaPrincipala.suntInModModificare == false) {
            afiseazaMesajModificareDate();
            Modul.saFacutDejaClickPeButon = false;
            Modul.ascundeHUD();
            return;
          }

          Modul.inchideTastatura(Modul.parinte, view);

          // panoul
          Runnable codOk = new Runnable() {
            // Runs when the text panel confirms. It reads the result from
            // dateDeSesiune.textSelectat and writes it to the view and to the row's valoare, marks
            // the row dirty, and sets the clear button by whether the new text is empty.
            @Override
            public void run() {
              // trec valoarea din lista in textbox
              holder.valoareCamp.setText(dateDeSesiune.textSelectat);
              holder.dirty.setText("1");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.textSelectat);
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              formaPrincipala.pornesteAnimatieButonOK();
              // An empty result on a document row hides the clear button only when valoare2 is
              // also empty. If valoare2 still holds a file marker, the button is left as it was,
              // since the row still has a file.
              if (holder.valoareCamp.getText().length() == 0) {
                if (Integer.valueOf(holder.tipCamp.getText().toString()) == 11) {
                  // am sters fisierul sau imaginea
                  if (dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare2").length() == 0) {
                    holder.btnStergeValori.setVisibility(View.INVISIBLE);
                  }
                } else {
                  holder.btnStergeValori.setVisibility(View.INVISIBLE);
                }
              } else {
                holder.btnStergeValori.setVisibility(View.VISIBLE);
              }
            }
          };

          Runnable codAnulare = new Runnable() {
            @Override
            public void run() {
              // renuntata
            }
          };

          // Runs when the panel's delete action is used. It clears the value exactly as
          // sterge_valoare does, but without the document icon reset.
          Runnable codPtStergere = new Runnable() {
            @Override
            public void run() {
              // sterg valoarea din textbox
              holder.valoareCamp.setText("");
              holder.dirty.setText("1");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              formaPrincipala.pornesteAnimatieButonOK();
              if (holder.valoareCamp.getText().length() == 0) {
                holder.btnStergeValori.setVisibility(View.INVISIBLE);
              } else {
                holder.btnStergeValori.setVisibility(View.VISIBLE);
              }
            }
          };

          // Seeds textSelectat with the current value so the editor opens on it. An empty field
          // starts from "".
          if (holder.valoareCamp.getText().toString().equalsIgnoreCase("")) {
            // nu e nimic - initializez
            dateDeSesiune.textSelectat = "";
          } else {
            // setez valoarea existenta
            dateDeSesiune.textSelectat = holder.valoareCamp.getText().toString();
          }

          // A document row's caption is edited as type 1, so the text editor gets a type it treats
          // like a one-line text. Every other type is passed through unchanged.
          int tipCamp = Integer.valueOf(holder.tipCamp.getText().toString());
          if (tipCamp == 11) tipCamp = 1;

          // The editor receives the three callbacks, the field label, the current value, the hint,
          // the type, and maxL and esteOblig parsed as ints. It is added to Modul.parinte's
          // container, then its text box is focused and the keyboard opened.
          lupa_enter_text text = new lupa_enter_text(
              Modul.parinte.getBaseContext(),
              null,
              codOk,
              codAnulare,
              codPtStergere,
              holder.explicatieCamp.getText().toString(),
              holder.valoareCamp.getText().toString(),
              holder.valoareCamp.getHint().toString(),
              tipCamp,
              Integer.valueOf(holder.lungimeMaximaText.getText().toString()),
              Integer.valueOf(holder.campObligatoriu.getText().toString()));

          Modul.parinte.getContainer().addView(text);
          text.txtValoareCamp.requestFocus();
          Modul.deschideTastatura(Modul.parinte, view);

          // The flag and HUD are released as soon as the panel is shown. The panel stays open and
          // reports back later through codOk or codPtStergere.
          Modul.saFacutDejaClickPeButon = false;
          Modul.ascundeHUD();
        }
      };

      // randul curent in care se poate modifica data
      View.OnClickListener modifica_data = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          if (formaPrincipala.suntInModModificare == false) {
            afiseazaMesajModificareDate();
            Modul.saFacutDejaClickPeButon = false;
            Modul.ascundeHUD();
            return;
          }

          Modul.inchideTastatura(Modul.parinte, view);

          // panoul
          Runnable codOk = new Runnable() {
            @Override
            public void run() {
              // trec valoarea din lista in textbox
              holder.valoareCamp.setText(dateDeSesiune.dataSelectata);
              holder.dirty.setText("1");
              // Same flow as the text editor, but the value comes from
              // dateDeSesiune.dataSelectata, which the date picker panel leaves there.
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.dataSelectata);
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              formaPrincipala.pornesteAnimatieButonOK();
              if (holder.valoareCamp.getText().length() == 0) {
                holder.btnStergeValori.setVisibility(View.INVISIBLE);
              } else {
                holder.btnStergeValori.setVisibility(View.VISIBLE);
              }
            }
          };

          Runnable codAnulare = new Runnable() {
            @Override
            public void run() {
              // renuntata
            }
          };

          Runnable codPtStergere = new Runnable() {
            @Override
            public void run() {
              // sterg valoarea din textbox
              holder.valoareCamp.setText("");
              holder.dirty.setText("1");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              formaPrincipala.pornesteAnimatieButonOK();
              if (holder.valoareCamp.getText().length() == 0) {
                holder.btnStergeValori.setVisibility(View.INVISIBLE);
              } else {
                holder.btnStergeValori.setVisibility(View.VISIBLE);
              }
            }
          };

          // An empty field calls reseteazaData so the picker starts from its default date.
          // Otherwise the shown text seeds dataSelectata.
          if (holder.valoareCamp.getText().toString().equalsIgnoreCase("")) {
            // nu e nimic - initializez
            dateDeSesiune.reseteazaData();
          } else {
            // setez valoarea existenta
            dateDeSesiune.dataSelectata = holder.valoareCamp.getText().toString();
          }
          // The date picker takes the same three callbacks as the text editor. It is added to
          // Modul.parinte's container, and the flag is released right after.
          lupaSpinnerPicker lupaDP = new lupaSpinnerPicker(
              Modul.parinte.getBaseContext(),
              null,
              codOk,
              codAnulare,
              codPtStergere,
              true, false);
          Modul.parinte.getContainer().addView(lupaDP);

          Modul.saFacutDejaClickPeButon = false;
          Modul.ascundeHUD();
        }
      };

      // randul curent in care se poate modifica ora
      View.OnClickListener modifica_ora = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          if (formaPrincipala.suntInModModificare == false) {
            afiseazaMesajModificareDate();
            Modul.saFacutDejaClickPeButon = false;
            Modul.ascundeHUD();
            return;
          }

          Modul.inchideTastatura(Modul.parinte, view);

          // panoul
          Runnable codOk = new Runnable() {
            @Override
            public void run() {
              // trec valoarea din lista in textbox
              holder.valoareCamp.setText(dateDeSesiune.timpulSelectat);
              holder.dirty.setText("1");
              // Same flow again, with dateDeSesiune.timpulSelectat carrying the chosen time.
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.timpulSelectat);
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              formaPrincipala.pornesteAnimatieButonOK();
              if (holder.valoareCamp.getText().length() == 0) {
                holder.btnStergeValori.setVisibility(View.INVISIBLE);
              } else {
                holder.btnStergeValori.setVisibility(View.VISIBLE);
              }
            }
          };

          Runnable codAnulare = new Runnable() {
            @Override
            public void run() {
              // renuntata
            }
          };

          Runnable codPtStergere = new Runnable() {
            @Override
            public void run() {
              // sterg valoarea din textbox
              holder.valoareCamp.setText("");
              holder.dirty.setText("1");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              formaPrincipala.pornesteAnimatieButonOK();
              if (holder.valoareCamp.getText().length() == 0) {
                holder.btnStergeValori.setVisibility(View.INVISIBLE);
              } else {
                holder.btnStergeValori.setVisibility(View.VISIBLE);
              }
            }
          };

          // An empty field calls reseteazaTimpul. Otherwise the current text seeds timpulSelectat
          // before the time panel opens.
          if (holder.valoareCamp.getText().toString().equalsIgnoreCase("")) {
            // nu e nimic - initializez
            dateDeSesiune.reseteazaTimpul();
          } else {
            // setez valoarea existenta
            dateDeSesiune.timpulSelectat = holder.valoareCamp.getText().toString();
          }
          lupa_select_ora_nou ora = new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codOk, codAnulare, codPtStergere, false);
          Modul.parinte.getContainer().addView(ora);

          Modul.saFacutDejaClickPeButon = false;
          Modul.ascundeHUD();
        }
      };

      // randul curent in care se poate modifica lista
      View.OnClickListener modifica_lista = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          if (formaPrincipala.suntInModModificare == false) {
            afiseazaMesajModificareDate();
            Modul.saFacutDejaClickPeButon = false;
            Modul.ascundeHUD();
            return;
          }

          Modul.inchideTastatura(Modul.parinte, view);

          // panoul
          Runnable codOk = new Runnable() {
            @Override
            public void run() {
              // trec valoarea din lista in textbox
              holder.valoareCamp.setText(dateDeSesiune.textSelectat);
              holder.dirty.setText("1");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.textSelectat);
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              formaPrincipala.pornesteAnimatieButonOK();
              if (holder.valoareCamp.getText().length() == 0) {
                holder.btnStergeValori.setVisibility(View.INVISIBLE);
              } else {
                holder.btnStergeValori.setVisibility(View.VISIBLE);
              }
            }
          };

          Runnable codAnulare = new Runnable() {
            @Override
            public void run() {
              // renuntata
            }
          };

          Runnable codPtStergere = new Runnable() {
            @Override
            public void run() {
              // sterg valoarea din textbox
              holder.valoareCamp.setText("");
              holder.dirty.setText("1");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              formaPrincipala.pornesteAnimatieButonOK();
              if (holder.valoareCamp.getText().length() == 0) {
                holder.btnStergeValori.setVisibility(View.INVISIBLE);
              } else {
                holder.btnStergeValori.setVisibility(View.VISIBLE);
              }
            }
          };

          // tipItems selects the list source. 0 means the field has no list, so nothing opens. 1
          // and 2 both call aflaListeDiverse with the same arguments, so tipListaCuItems decides
          // the picker there. Any other value shows an alert naming that id. For 1 and 2 the flag
          // and HUD stay set until aflaListeDiverse finishes its fetch.
          switch (Integer.valueOf(holder.tipListaCuItems.getText().toString())) {
            case 0:
              // un text - nimic
              Modul.saFacutDejaClickPeButon = false;
              Modul.ascundeHUD();
              return;

            case 1:
              // "simplu" (un text sau cale de acces)
              aflaListeDiverse(
                  holder.campDinBD.getText().toString(),
                  Integer.valueOf(holder.tipListaCuItems.getText().toString()),
                  codOk,
                  codAnulare,
                  codPtStergere,
                  holder.lupa_hud_spinner,
                  holder.explicatieCamp.getText().toString(),
                  holder.valoareCamp.getText().toString(),
                  Integer.valueOf(holder.tipCamp.getText().toString()),
                  Integer.valueOf(holder.lungimeMaximaText.getText().toString()),
                  Integer.valueOf(holder.campObligatoriu.getText().toString()),
                  holder.valoareCamp.getHint().toString(),
                  holder.pnlPtEditare);
              break;
            case 2:
              // marca masina
              aflaListeDiverse(
                  holder.campDinBD.getText().toString(),
                  Integer.valueOf(holder.tipListaCuItems.getText().toString()),
                  codOk,
                  codAnulare,
                  codPtStergere,
                  holder.lupa_hud_spinner,
                  holder.explicatieCamp.getText().toString(),
                  holder.valoareCamp.getText().toString(),
                  Integer.valueOf(holder.tipCamp.getText().toString()),
                  Integer.valueOf(holder.lungimeMaximaText.getText().toString()),
                  Integer.valueOf(holder.campObligatoriu.getText().toString()),
                  holder.valoareCamp.getHint().toString(),
                  holder.pnlPtEditare);
              break;
            default:
              Modul.saFacutDejaClickPeButon = false;
              Modul.ascundeHUD();

              Modul.showAlertBox(
                  "Alerte Ma\u015fin\u0103",
                  "Nu este implementat\u0103 lista cu id-ul " +
                      holder.tipListaCuItems.getText().toString() +
                      " pentru '" + holder.explicatieCamp.getText().toString() + "'. " +
                      "Contacta\u0163i echipa de suport.");
              return;
          }
        }
      };

      // optiunea DA-NU
      View.OnClickListener modifica_dan = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          if (formaPrincipala.suntInModModificare == false) {
            afiseazaMesajModificareDate();
            // Clicking a CheckBox toggles it before onClick runs. Outside edit mode, the stored
            // value is put back so the box does not change. Only "1" checks it, as when the rows
            // are drawn.
            if (!dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare").equalsIgnoreCase("1")) {
              holder.chk_da_nu.setChecked(false);
            } else {
              holder.chk_da_nu.setChecked(true);
            }
            Modul.saFacutDejaClickPeButon = false;
            Modul.ascundeHUD();
            return;
          }

          Modul.inchideTastatura(Modul.parinte, view);

          // A CheckBox toggles itself before onClick runs, so isChecked already gives the new
          // state. It is stored as "1" or "0" in the view and in valoare, with dirty set to "1".
          holder.dirty.setText("1");
          if (holder.chk_da_nu.isChecked())
          {
            holder.valoareCamp.setText("1");
            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "1");
          }
          else
          {
            holder.valoareCamp.setText("0");
            dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "0");
          }
          dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
          formaPrincipala.pornesteAnimatieButonOK();

          Modul.saFacutDejaClickPeButon = false;
          Modul.ascundeHUD();
        }
      };

      // Attached in read-only mode for alert rows, so taps on those views do nothing.
      View.OnClickListener clickHandlerGol = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // nu fac nimic
        }
      };

      View.OnClickListener modifica_alerta_tipOrb = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          if (formaPrincipala.suntInModModificare == false) {
            afiseazaMesajModificareDate();
            Modul.saFacutDejaClickPeButon = false;
            Modul.ascundeHUD();
            return;
          }

          Modul.inchideTastatura(Modul.parinte, view);

          // tipItems carries the switch state for alert rows. When the option is on, the handler
          // releases the flag and HUD and returns. When it is off, it releases them and shows an
          // alert asking to turn the option on first.
          if (dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipItems").equalsIgnoreCase("1")) {
            // optiunea este activa

            new Runnable() {
              @Override
              public void run() {
                holder.tabelCuAlertele.setText(dateDeSesiune.textSelectat);
                if (dateDeSesiune.textSelectat2.length() == 0) {
                  holder.valoareCamp.setText("");
                  holder.imagineRand.setImageResource(R.drawable.ball_blue_small);
                  dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipAvertizare", String.valueOf(2));
                }
                else
                {
                  // am selectat
                  holder.valoareCamp.setText(dateDeSesiune.textSelectat2);
                  holder.imagineRand.setVisibility(View.VISIBLE);
                  if (holder.imagineRand.getTag().toString().length() != 0) {
                    dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipAvertizare", holder.imagineRand.getTag().toString());
                  }
                }
                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tag2", dateDeSesiune.textSelectat);
                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", holder.valoareCamp.getText().toString());
                formaPrincipala.pornesteAnimatieButonOK();
              }
            };

            new Runnable() {
              @Override
              public void run() {
                holder.tabelCuAlertele.setText(dateDeSesiune.textSelectat);
                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tag2", dateDeSesiune.textSelectat);
              }
            };

            new Runnable() {
              @Override
              public void run() {
              }
            };
            Modul.saFacutDejaClickPeButon = false;
            Modul.ascundeHUD();
            return;
          }

          // optiunea nu este activa
          Modul.saFacutDejaClickPeButon = false;
          Modul.ascundeHUD();
          Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Activa\u0163i mai \u00eent\u00e2i op\u0163iunea, iar apoi re\u00eencerca\u0163i.");
        }
      };

      // buton editare nume Act sau Alerta
      View.OnLongClickListener editNameLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
          // Outside edit mode this acts like editLongClick: it enters edit mode unless
          // configFirma.readOnly is set, and may post a pencil click after 400 ms. It always
          // consumes the press.
          if (formaPrincipala.suntInModModificare == false)
          {
            if (configFirma.readOnly == true)
            {
              // nu il las sa intre in modul edit/update
            } else {
              // intru in modul de editare, daca nu suntem deja in modul de editare
              formaPrincipala.activeazaDezactiveazaModificarea(false);
              // deschid panoul cu editarea campurilor
              if (holder.pnlPtEditare.getVisibility() == View.VISIBLE) {
                new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                      public void run() {
                        holder.btnEditareOptiune.performClick();
                      }
                    },
                    400);
              }
            }
            return true;
          }

          Modul.inchideTastatura(Modul.parinte, view);

          // If this row's button panel is open, it is closed before the rename editor opens, so
          // the row shows its pencil panel again.
          if (holder.pnlPtEditareButoane.getVisibility() == View.VISIBLE) {
            // inchid panoul de editare afisat
            afiseazaSauAscundePanoulCuModificarea(holder,false);
          }

          // Renaming is allowed only while the row's option is on, that is, tipItems "1".
          // Otherwise an alert asks to turn it on first.
          if (dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tipItems").equalsIgnoreCase("1")) {
            // optiunea este activa

            Runnable codOk = new Runnable() {
              @Override
              public void run() {
                // trec valoarea din lista in textbox
                if (dateDeSesiune.textSelectat.trim().length() == 0)
                {
                  dateDeSesiune.textSelectat = dateMasina.getDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "tag");
                }
                holder.explicatieCamp.setText(dateDeSesiune.textSelectat);
                holder.dirty.setText("1");
                // The new label is saved in eticheta, the column getView shows as the field's
                // explanation, and the row is marked dirty.
                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "eticheta", dateDeSesiune.textSelectat);
                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
                formaPrincipala.pornesteAnimatieButonOK();
              }
            };

            Runnable codAnulare = new Runnable() {
              @Override
              public void run() {
                // renuntata
              }
            };

            Runnable codPtStergere = new Runnable() {
              @Override
              public void run() {
              }
            };

            if (holder.explicatieCamp.getText().toString().equalsIgnoreCase("")) {
              // nu e nimic - initializez
              dateDeSesiune.textSelectat = "";
            } else {
              // setez valoarea existenta
              dateDeSesiune.textSelectat = holder.explicatieCamp.getText().toString();
            }

            // The panel title depends on the adapter's undeSunt. 2 and 3 each replace the default
            // title.
            String titluForma = "Indroduce\u0163i denumirea";
            if (undeSunt == 2) {
              titluForma = "Redenumi\u0163i alerta";
            }
            if (undeSunt == 3) {
              titluForma = "Redenumi\u0163i actul";
            }

            // The rename editor is always type 1 with esteOblig 0, so an empty result is allowed
            // and then handled by the tag fallback. The tag text serves as the hint.
            lupa_enter_text text = new lupa_enter_text(
                Modul.parinte.getBaseContext(),
                null,
                codOk,
                codAnulare,
                codPtStergere,
                titluForma,
                holder.explicatieCamp.getText().toString(),
                holder.tag.getText().toString(),
                1,
                Integer.valueOf(holder.lungimeMaximaText.getText().toString()),
                0);

            Modul.parinte.getContainer().addView(text);
            text.txtValoareCamp.requestFocus();
            Modul.deschideTastatura(Modul.parinte, view);

            // Outside the alert form, the form's new-act button is hidden while the rename panel
            // is open.
            if (undeSunt != 2) {
              // nu sunt pe Alerta
              formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
            }
          } else {
            // optiunea nu este activa
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Activa\u0163i mai \u00eent\u00e2i op\u0163iunea, iar apoi re\u00eencerca\u0163i.");
          }

          return true;
        }
      };

      //text de adaugare/modifare poza
      View.OnClickListener modifica_poza = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Modul.saFacutDejaClickPeButon == true) {
            return;
          }
          Modul.saFacutDejaClickPeButon = true;
          Modul.arataHUD(Modul.parinte, false, null, false, false, "");

          // On the act form, the add-document message and the new-act button are hidden while a
          // photo or document panel is open.
          if (undeSunt == 3)
          {
            // act
            formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
            formaPrincipala.lblMesajAdaugareDocumente.setVisibility(View.GONE);
          }

          Modul.inchideTastatura(Modul.parinte, view);

          // Runs when the photo or document panel confirms. A photo row (type 8) shows the circle
          // image, or the camera icon when dateDeSesiune.pozaDeLaCamera is null, and stores
          // pozaDeLaCameraString in valoare. A document row chooses between an empty result, a
          // scanned image and a PDF.
          Runnable codOk = new Runnable() {
            @Override
            public void run() {
              // trec valoarea in hashmap
              if (Integer.valueOf(holder.tipCamp.getText().toString()) == 8) {
                if (dateDeSesiune.pozaDeLaCamera == null) {
                  holder.poza.setImageResource(R.drawable.camera_icon2);
                  holder.lblAdaugatiPoza.setText("adaug\u0103 o poz\u0103");
                } else {
                  holder.poza.setImageBitmap(Modul.getCircleBitmap(dateDeSesiune.pozaDeLaCamera));
                  holder.lblAdaugatiPoza.setText("modific\u0103 poza");
                }
                dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", dateDeSesiune.pozaDeLaCameraString);
              } else
              {
                if (dateDeSesiune.pozaDeLaCamera == null && dateDeSesiune.fiserPdfDeLaCamera == null)
                {
                  // am sters imaginea si nu am ales nimic
                  holder.pozaDocument.setImageResource(R.drawable.camera_icon3);
                  // On the act form, when the row's tag still holds
                  // formaPrincipala.textAdaugarePozaNoua and nothing was chosen, the row is
                  // deleted through the confirm button. The return skips the dirty and valoare2
                  // writes and the flag release below.
                  if (undeSunt == 3) {
                    if (holder.pnlTotRandul.getTag().toString().equalsIgnoreCase(formaPrincipala.textAdaugarePozaNoua))
                    {
                      // sterge tot
                      holder.btnStergeOptiuneaDeTotConfirmare.performClick();
                      return;
                    }
                  }
                }
                else
                {
                  // A scanned or photographed document leaves valoare as "" and shows the folder
                  // icon. A PDF sets valoare to "pdf". getView reads these same two values back to
                  // pick the icon.
                  if (dateDeSesiune.pozaDeLaCamera != null) {
                    // am scanat sau fotografiat un document
                    if (Modul.tipDarkMode == 0) {
                      holder.pozaDocument.setImageResource(R.drawable.folder_icon8);
                    } else {
                      holder.pozaDocument.setImageResource(R.drawable.folder_icon8_dk);
                    }

                    dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "");

                  }
                  else
                  {
                    // am o valoare pentru PDF
                    dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare", "pdf");
                    holder.pozaDocument.setImageResource(R.drawable.pdf_icon3);
                  }

                }
              }

              // Every path that reaches here marks the row dirty, stores
              // pozaDeLaCameraOriginalaString in valoare2, clears the tag marker, and releases the
              // HUD and the flag.
              holder.dirty.setText("1");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "dirty", "1");
              dateMasina.setDataAtTableLineColumn(0, Integer.valueOf(holder.index.getText().toString()), "valoare2", dateDeSesiune.pozaDeLaCameraOriginalaString);
              formaPrincipala.pornesteAnimatieButonOK();
              holder.pnlTotRandul.setTag("");
              Modul.ascundeHUD();
              Modul.saFacutDejaClickPeButon = false;
            }
          };

          // Cancelling on the act form while the tag still holds textAdaugarePozaNoua deletes the
          // row through the confirm button, then shows the empty-list message if no rows are left.
          // Otherwise it clears the marker and releases the flag and HUD.
          Runnable codCancel = new Runnable() {
            @Override
            public void run() {
              // renuntata
              if (undeSunt == 3) {
                if (holder.pnlTotRandul.getTag().toString().equalsIgnoreCase(formaPrincipala.textAdaugarePozaNoua))
                {
                  // sterg tot
                  holder.btnStergeOptiuneaDeTotConfirmare.performClick();
                  if (formaPrincipala.adaptorListaDocumenteMasina.getCount() == 0) {
                    formaPrincipala.lblMesajAdaugareDocumente.setVisibility(View.VISIBLE);
                    formaPrincipala.lupa_layout_buton_act_nou.setVisibility(View.GONE);
                  }
                  return;
                }
              }

              holder.pnlTotRandul.setTag("");
              Modul.ascundeHUD();
              Modul.saFacutDejaClickPeButon = false;
            }
          };

          // Only releases the HUD and the flag, leaving the row as it was.
          Runnable codRenuntare = new Runnable() {
            @Override
            public void run() {
              // initial renuntata
              Modul.ascundeHUD();
              Modul.saFacutDejaClickPeButon = false;
            }
          };

          // entitate existenta, fara fisier salvat local in valoare2 (gol sau o valoare de un caracter diferita de "0")
          if ((formaPrincipala.ceAnumeFac != -1) && (formaPrincipala.ceAnumeFac != 1) &&
              (dateMasina.getDataAtTableLineColumn(0, i, "valoare2").length() <= 1) &&
              (dateMasina.getDataAtTableLineColumn(0, i, "valoare2").length() != 1 || dateMasina.getDataAtTableLineColumn(0, i, "valoare2").equalsIgnoreCase("0") == false)
              ) {

            // Both flags are passed to the panel or to Modul.aflaPozaDinBD: whether the adapter is
            // on a form other than act, and whether the row is a photo field (type 8).
            boolean nuSuntPeAct = (undeSunt != 3);
            boolean depoza = (Integer.valueOf(holder.tipCamp.getText().toString()) == 8);
            // A photo row with an empty valoare opens the camera panel directly, but only in edit
            // mode. A non-empty valoare is passed to Modul.aflaPozaDinBD. In that case the flag
            // and HUD are left for the runnables passed along, each of which releases them.
            if (Integer.valueOf(holder.tipCamp.getText().toString()) == 8) {
              if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").length() == 0) {
                if (formaPrincipala.suntInModModificare == true) {
                  lupa_take_foto poza = new lupa_take_foto(
                      Modul.parinte.getBaseContext(),
                      null,
                      codOk,
                      codCancel,
                      codRenuntare,
                      null,
                      holder.explicatieCamp.getText().toString(),
                      formaPrincipala.suntInModModificare,
                      nuSuntPeAct,
                      holder.explicatieCamp.getText().toString(),
                      null, false, depoza, false);
                  Modul.parinte.getContainer().addView(poza);

                  // sterg hudul deoarece este deja deschisa o alta forma, adica lupa_take_foto
                  Modul.ascundeHUD();
                  Modul.saFacutDejaClickPeButon = false;
                  return;
                } else {
                  afiseazaMesajModificareDate();

                  Modul.ascundeHUD();
                  Modul.saFacutDejaClickPeButon = false;
                  return;
                }
              } else {
                // aflu poza din baza de date si o afisez in forma noua
                Modul.aflaPozaDinBD(
                    codOk,
                    codCancel,
                    codRenuntare,
                    holder.lupa_hud_spinner_poza,
                    1,
                    0,
                    "masina " + formaPrincipala.numeItemDinBDFinal,
                    false,
                    dateMasina.getDataAtTableLineColumn(0, i, "valoare"),
                    formaPrincipala.idNotita,
                    0,
                    holder.explicatieCamp.getText().toString(),
                    formaPrincipala.suntInModModificare,
                    holder.pozaDocument,
                    nuSuntPeAct,
                    formaPrincipala.laCareFormaSunt,
                    depoza, false, false);
              }
            } else {
              // Reached when valoare2 is exactly "0". The camera panel opens only in edit mode;
              // otherwise afiseazaMesajModificareDate is called.
              if ((dateMasina.getDataAtTableLineColumn(0, i, "valoare2").length() == 1 && dateMasina.getDataAtTableLineColumn(0, i, "valoare2").equalsIgnoreCase("0"))) {
                // fara fisier (am sters alegerea deja facuta) (deci am 0)
                if (formaPrincipala.suntInModModificare == true) {

                  lupa_take_foto poza = new lupa_take_foto(
                      Modul.parinte.getBaseContext(),
                      null,
                      codOk,
                      codCancel,
                      codRenuntare,
                      null,
                      holder.explicatieCamp.getText().toString(),
                      formaPrincipala.suntInModModificare,
                      nuSuntPeAct,
                      holder.explicatieCamp.getText().toString(),
                      null, false, depoza, false);
                  Modul.parinte.getContainer().addView(poza);

                  // sterg hudul deoarece este deja deschisa o alta forma, adica lupa_take_foto
                  Modul.ascundeHUD();
                  Modul.saFacutDejaClickPeButon = false;
                  return;
                } else {
                  afiseazaMesajModificareDate();
                  Modul.saFacutDejaClickPeButon = false;

                  Modul.ascundeHUD();
                  return;
                }
              }
              else
              {
                // se descarca din BD fisierul (PDF sau imagine)
                boolean apelDinPDF = dateMasina.getDataAtTableLineColumn(0, i, "valoare").equalsIgnoreCase("pdf");
                Modul.aflaPozaDinBD(
                    codOk,
                    codCancel,
                    codRenuntare,
                    holder.lupa_hud_spinner_poza,
                    2,
                    0,
                    holder.explicatieCamp.getText().toString() + " pentru masina " + formaPrincipala.numeItemDinBDFinal,
                    false,
                    "",
                    formaPrincipala.idNotita,
                    Integer.valueOf(holder.campDinBD.getText().toString()),
                    holder.explicatieCamp.getText().toString(),
                    formaPrincipala.suntInModModificare,
                    holder.pozaDocument,
                    nuSuntPeAct,
                    formaPrincipala.laCareFormaSunt,
                    depoza, apelDinPDF, false);
              }
            }
            return;
          }

          // AddNew sau fisierul este deja in valoare2
          if (dateMasina.getDataAtTableLineColumn(0, i, "valoare2").length() == 1 && formaPrincipala.suntInModModificare == false) {
            afiseazaMesajModificareDate();
            Modul.saFacutDejaClickPeButon = false;
            Modul.ascundeHUD();
            return;
          }

          // The row spinner replaces the document icon while the panel is prepared 200 ms later on
          // the main looper.
          holder.lupa_hud_spinner_poza.setVisibility(View.VISIBLE);
          holder.pozaDocument.setVisibility(View.INVISIBLE);

          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {

              byte[] decodedStringD = null;
              byte[] decodedString = null;
              Bitmap decodedByte = null;

              // valoare "pdf" means a valoare2 longer than one character is Base64 PDF bytes,
              // passed on raw. Otherwise it is Base64 image bytes, decoded to a Bitmap. A valoare2
              // of length 0 or 1 leaves both null, so the panel opens with no content.
              if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").equalsIgnoreCase("pdf")) {
                // PDF - trebuie sa ii salvez fisierul pdf in "decodedStringD"

                if (dateMasina.getDataAtTableLineColumn(0, i, "valoare2").length() > 1) {
                  try {
                    decodedStringD = Base64.decode(dateMasina.getDataAtTableLineColumn(0, i, "valoare2").getBytes(), Base64.DEFAULT);
                  } catch (Exception ex) {
                    Modul.showToast("Ne pare r\u0103u, dar documentul nu s-a desc\u0103rcat corect. " +
                        "V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103", true);
                    WebFunctions.scrieInLogPeServer("Ne pare r\u0103u, dar documentul nu s-a descarcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103 (in functia getView()).");
                    // On a decoding failure the flag and HUD are released before returning, so the
                    // user can try again.
                    Modul.saFacutDejaClickPeButon = false;
                    Modul.ascundeHUD();
                    return;
                  }
                }
              } else {
                // POZA - trebuie sa ii salvez imaginea in "decodedByte"

                if (dateMasina.getDataAtTableLineColumn(0, i, "valoare2").length() > 1) {
                  try {
                    decodedString = Base64.decode(dateMasina.getDataAtTableLineColumn(0, i, "valoare2").getBytes(), Base64.DEFAULT);
                    decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                  } catch (Exception ex) {
                    Modul.showToast("Ne pare r\u0103u, dar poza nu s-a desc\u0103rcat corect. " +
                        "V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103", true);
                    WebFunctions.scrieInLogPeServer("Ne pare r\u0103u, dar poza nu s-a descarcat corect. V\u0103 rug\u0103m s\u0103 mai incerca\u0163i o dat\u0103 (in functia getView()).");
                    Modul.saFacutDejaClickPeButon = false;
                    Modul.ascundeHUD();
                    return;
                  }
                }
              }

              boolean nuSuntPeAct = (undeSunt != 3);
              boolean depoza = (Integer.valueOf(holder.tipCamp.getText().toString()) == 8);
              boolean apelDinPDF = false;
              if (dateMasina.getDataAtTableLineColumn(0, i, "valoare").equalsIgnoreCase("pdf")) {
                apelDinPDF = true;
              }
              // Unlike the panels opened earlier, this one gets the decoded content, the PDF flag
              // and true as its last argument.
              lupa_take_foto poza = new lupa_take_foto(
                  Modul.parinte.getBaseContext(),
                  null,
                  codOk,
                  codCancel,
                  codRenuntare,
                  decodedByte,
                  holder.explicatieCamp.getText().toString(),
                  formaPrincipala.suntInModModificare,
                  nuSuntPeAct,
                  holder.explicatieCamp.getText().toString(),
                  decodedStringD,
                  apelDinPDF,
                  depoza,
                  true);
              Modul.parinte.getContainer().addView(poza);

              // Once the panel is added, the spinner hides again, and document rows show their
              // icon again.
              holder.lupa_hud_spinner_poza.setVisibility(View.INVISIBLE);
              if (Integer.valueOf(holder.tipCamp.getText().toString()) == 11) {
                holder.pozaDocument.setVisibility(View.VISIBLE);
              }
              Modul.ascundeHUD();
              Modul.saFacutDejaClickPeButon = false;
            }
          }, 200);
        }
      };

      // Listeners are reset on every bind because a reused holder may carry handlers from a row of
      // another type. The switch below then attaches only those this type uses. In read-only mode
      // most cases attach none.
      holder.pnlTotRandul.setOnClickListener(clickHandlerRand);
      holder.explicatieCamp.setOnClickListener(null);
      holder.valoareCamp.setOnClickListener(null);
      holder.chk_da_nu.setOnClickListener(null);

      holder.lblAdaugatiPoza.setOnClickListener(null);
      holder.poza.setOnClickListener(null);

      holder.switchOnOff.setOnClickListener(null);

      // in functie de tipInregistrare, setez actiunile butoanelor
      switch (Integer.valueOf(holder.tipCamp.getText().toString()))
      {
        // Type -3 is wired like the text types: the pencil and Cancel toggle the panels, Edit
        // opens the text editor and Clear empties the value.
        case -3:
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_text);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        case -2:
          // separator
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_text);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        // A DA-NU separator gets only the Cancel handler. Its pencil panel is hidden in getView.
        case -1:
          // separator pentru DA-NU
          holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
          break;
        case 1:
          // text (maxim 1 rind)
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_text);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        case 2:
          // text (1 sau mai multe randuri)
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_text);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        case 3:
          // nr. real
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_text);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        case 4:
          // data
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_data);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        case 5:
          // ora
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_ora);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        // The yes/no type is edited only by tapping the checkbox, and only when
        // configFirma.readOnly is false.
        case 7:
          // da-nu
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.chk_da_nu.setOnClickListener(modifica_dan);
          }
          break;
        // Photo rows open modifica_poza from the image and from its label even in read-only mode.
        // The edit-mode checks happen inside the handler.
        case 8:
          // poza
          holder.poza.setOnClickListener(modifica_poza);
          holder.lblAdaugatiPoza.setOnClickListener(modifica_poza);
          break;
        case 9:
          // lista cu valori (doar una selectabila)
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_lista);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        case 10:
          // lista cu valori (mai multe selectabile)
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_lista);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        // A tap on the document icon opens modifica_poza in every mode. When not read-only, the
        // Edit button opens the same handler, and a long press on the label renames the row.
        case 11:
          // poza sau PDF sau document scanat
          holder.pozaDocument.setOnClickListener(modifica_poza);
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
          } else {
            holder.explicatieCamp.setOnLongClickListener(editNameLongListener);

            // aici sunt butoanele afisate
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_poza);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
        // In read-only mode, alert rows get do-nothing taps. Otherwise a long press on the label
        // or value renames the alert, and Edit runs modifica_alerta_tipOrb.
        case 12:
          // alerte
          if (configFirma.readOnly == true)
          {
            // nu il las sa intre in modul edit/update
            holder.explicatieCamp.setOnClickListener(clickHandlerGol);
            holder.valoareCamp.setOnClickListener(clickHandlerGol);
            holder.btnEditareOptiune.setOnClickListener(clickHandlerGol);
          } else {
            // aici sunt butoanele afisate
            holder.explicatieCamp.setOnLongClickListener(editNameLongListener);
            holder.valoareCamp.setOnLongClickListener(editNameLongListener);
            holder.btnRenuntaLaEditare.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareOptiune.setOnClickListener(afiseaza_panou_editare);
            holder.btnEditareValori.setOnClickListener(modifica_alerta_tipOrb);
            holder.btnStergeValori.setOnClickListener(sterge_valoare);
          }
          break;
      }
      return vi;
    }

    // Only rows whose tipInreg is 0 reach here.
    return itemTitlu(i, convertView);
  }

  /**
   * Builds a title row from the lupa_add_modif_masina_row_titlu layout. A reused view is taken
   * only when its tag is a ViewHolderTitlu. Here the index view holds the row's "id" column, not
   * its position, and tipAvertizare holds an expand state.
   */
  private View itemTitlu(int i, View convertView)
  {
    View vi;

    if (convertView == null || !(convertView.getTag() instanceof ViewHolderTitlu)) {
      vi = inflater.inflate(R.layout.lupa_add_modif_masina_row_titlu, null);
    } else {
      vi = convertView;
    }

    final ViewHolderTitlu holder;

    if (vi.getTag() instanceof ViewHolder) {
      holder = (ViewHolderTitlu) vi.getTag();
    }
    else {
      holder = new ViewHolderTitlu();
      holder.index = (TextView)vi.findViewById(R.id.txtID);
      holder.tipCamp = (TextView)vi.findViewById(R.id.txtTipCamp);
      holder.tipAvertizare = (TextView)vi.findViewById(R.id.txtEsteExpandat);
      holder.explicatieCamp = (TextView)vi.findViewById(R.id.listaMasini_randLista_titlu);
      holder.imagineRand = (ImageView)vi.findViewById(R.id.imgSageata);

      vi.setTag(holder);
    }

    holder.index.setText(dateMasina.getDataAtTableLineColumn(0, i, "id"));
    holder.tipCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "tipInreg"));
    holder.tipAvertizare.setText(dateMasina.getDataAtTableLineColumn(0, i, "tipAvertizare"));
    holder.explicatieCamp.setText(dateMasina.getDataAtTableLineColumn(0, i, "eticheta"));
    holder.imagineRand.setVisibility(View.VISIBLE);
    // 0 shows the up arrow and 1 the down arrow. Any other number hides the arrow. Non-numeric
    // text throws from Integer.valueOf.
    switch (Integer.valueOf(holder.tipAvertizare.getText().toString()))
    {
      case 0:
        // deschis
        holder.imagineRand.setImageResource(R.drawable.arrow_up_icon);
        break;
      case 1:
        // inchis
        holder.imagineRand.setImageResource(R.drawable.arrow_down_icon);
        break;
      default:
        holder.imagineRand.setVisibility(View.GONE);
        break;
    }

    return vi;
  }

  /**
   * Fetches list items for a field, then opens a picker. It shows the HUD and the row spinner and
   * hides layout1. After 500 ms it starts a thread that fills a CSVWrapper through
   * WebFunctions.aflaListeDiverse with campDinBD. The result is posted back to the main looper,
   * where the picker is chosen and the flag, HUD and spinner are released. On failure only the
   * release runs.
   */
  public void aflaListeDiverse(
      final String campDinBD,
      final int tipListaCuItemuri,
      final Runnable codOk,
      final Runnable codCancel,
      final Runnable codSterge,
      final ProgressBar lupa_hud_spinner,
      final String explicatieCamp,
      final String valoareCamp,
      final int tipInreg,
      final int lungimeMaximaText,
      final int campObligatoriu,
      final String textHint,
      final RelativeLayout layout1)
  {
    Modul.arataHUD(Modul.parinte, false, null, false, false, "");
    layout1.setVisibility(View.GONE);
    lupa_hud_spinner.setVisibility(View.VISIBLE);

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      public void run() {

        // Views may be touched only from the main thread, so this thread only fills csv. Every UI
        // step is posted back through a Handler on the main looper.
        new Thread(new Runnable() {

          public void run()
          {
            final CSVWrapper csv = new CSVWrapper();
            if (WebFunctions.aflaListeDiverse(csv, campDinBD) == true)
            {
              new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                public void run() {

                  // textSelectat is cleared before any picker opens, so codOk receives only what
                  // the picker sets.
                  dateDeSesiune.textSelectat = "";

                  switch (tipListaCuItemuri)
                  {
                    // For tipListaCuItems 1, an empty result falls back to the free text editor
                    // with the field's own settings. One or more rows open
                    // lupa_select_liste_diverse over the "item" column. Type 2 always opens
                    // lupa_select_marca_masina with the fetched rows.
                    case 1:
                      if (csv.csv.getNrLiniiDinTable(0) == 0)
                      {
                        lupa_enter_text txt = new lupa_enter_text(
                            Modul.parinte.getBaseContext(),
                            null,
                            codOk,
                            codCancel,
                            codSterge,
                            explicatieCamp,
                            valoareCamp,
                            textHint,
                            tipInreg,
                            lungimeMaximaText,
                            campObligatoriu);
                        Modul.parinte.getContainer().addView(txt);
                        txt.txtValoareCamp.requestFocus();
                        Modul.deschideTastatura(Modul.parinte, txt);
                      }
                      else
                      {
                        lupa_select_liste_diverse ldv = new lupa_select_liste_diverse(
                            Modul.parinte.getBaseContext(),
                            null,
                            codOk,
                            codCancel,
                            codSterge,
                            csv.csv,
                            tipInreg,
                            "item",
                            explicatieCamp,
                            true);
                        Modul.parinte.getContainer().addView(ldv);
                      }
                      break;
                    case 2:
                      lupa_select_marca_masina ldv = new lupa_select_marca_masina(
                          Modul.parinte.getBaseContext(),
                          null,
                          codOk,
                          codCancel,
                          codSterge,
                          csv.csv,
                          explicatieCamp);
                      Modul.parinte.getContainer().addView(ldv);
                      break;
                  }

                  lupa_hud_spinner.setVisibility(View.INVISIBLE);
                  Modul.saFacutDejaClickPeButon = false;
                  Modul.ascundeHUD();
                }
              });
            }
            else
            {
              new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                public void run() {

                  Modul.saFacutDejaClickPeButon = false;
                  Modul.ascundeHUD();

                  lupa_hud_spinner.setVisibility(View.INVISIBLE);
                }
              });
            }
          }
        }).start();
      }
    }, 500);
  }

  /**
   * Toggles a row between its pencil panel and its button panel. It first resets the two-step
   * delete: the delete button is shown only when esteOblig is 0, and the confirm button is hidden.
   * Opening installs a new LayoutTransition so the change animates. Closing removes it.
   */
  public void afiseazaSauAscundePanoulCuModificarea(ViewHolder holder, boolean forcedEdit)
  {
    if (Integer.valueOf(holder.campObligatoriu.getText().toString()) > 0)
    {
      // daca este obligatoriu, nu il mai poate sterge
      holder.btnStergeOptiuneaDeTot.setVisibility(View.GONE);
    }
    else
    {
      holder.btnStergeOptiuneaDeTot.setVisibility(View.VISIBLE);
    }
    holder.btnStergeOptiuneaDeTotConfirmare.setVisibility(View.GONE);

    if (holder.pnlPtEditareButoane.getVisibility() == View.GONE)
    {
      LayoutTransition layoutTransition = new LayoutTransition();

      if (!forcedEdit) {
        holder.pnlTotRandul.setLayoutTransition(layoutTransition);
      } else {
        holder.pnlTotRandul.setLayoutTransition(layoutTransition);
      }

      holder.pnlPtEditare.setVisibility(View.GONE);
      holder.pnlPtEditareButoane.setVisibility(View.VISIBLE);
    }
    else
    {
      if (!forcedEdit) {
        holder.pnlTotRandul.setLayoutTransition(null);
      } else {
        holder.pnlTotRandul.setLayoutTransition(null);
      }

      holder.pnlPtEditareButoane.setVisibility(View.GONE);
      holder.pnlPtEditare.setVisibility(View.VISIBLE);
    }
  }

  private void afiseazaMesajModificareDate()
  {
  }

  /**
   * One per field-row view, stored in the view's tag. Besides the visible widgets, TextViews such
   * as tipCamp, campObligatoriu, lungimeMaximaText, tipListaCuItems, campDinBD, dirty,
   * tipAvertizare and tag carry CSV column text that the handlers parse back.
   */
  public static class ViewHolder {
    public TextView index;
    public TextView tipCamp;
    public ImageView imagineRand;
    public TextView explicatieCamp;
    public TextView valoareCamp;
    public TextView campObligatoriu;
    public TextView lungimeMaximaText;
    public TextView tipListaCuItems;
    public TextView campDinBD;
    public TextView dirty;
    public TextView tipAvertizare;
    public TextView tipAvertizare2;
    public TextView tabelCuAlertele;
    public TextView tag;
    public CheckBox chk_da_nu;
    public ImageView poza;
    public ImageView pozaDocument;
    public RelativeLayout pnlPtPoza;
    public TextView lblAdaugatiPoza;
    public ProgressBar lupa_hud_spinner;
    public ProgressBar lupa_hud_spinner_poza;
    public ImageView switchOnOff;
    public RelativeLayout pnlTotRandul;
    public RelativeLayout pnlPtEditare;
    public ImageView btnEditareOptiune;
    public RelativeLayout pnlPtEditareButoane;
    public Button btnStergeOptiuneaDeTot;
    public Button btnStergeOptiuneaDeTotConfirmare;
    public Button btnRenuntaLaEditare;
    public Button btnEditareValori;
    public Button btnStergeValori;
  }

  /**
   * Holder for title rows. Its fields reuse field-row names: tipAvertizare holds the expand state,
   * and imagineRand is the arrow image.
   */
  public static class ViewHolderTitlu {
    public TextView index;
    public TextView tipCamp;
    public TextView tipAvertizare;
    public TextView explicatieCamp;
    public ImageView imagineRand;
  }
}
