/*
 * Maps numeric ids to interface texts and answers lookups in the current language. The static
 * block fills one shared map through text() when the class is first used. traduTextulCuIDul then
 * picks the row by id and the column by Modul.limbaCurenta on every call, so a change of language
 * applies to the next lookup without rebuilding anything. The yes/no, payment, revision and
 * client-type values use small fixed tables read through dinTabel, and the refresh countdown
 * builds its text on each call. Unknown ids and out-of-range values come back as "#" plus the
 * number instead of null, while a language index outside 0 to 2 throws
 * ArrayIndexOutOfBoundsException.
 */
package shared.Traducere;

import java.util.HashMap;

import shared.Modul;

/**
 * The interface texts in the three languages of Modul.limbaCurenta (shared.enums.Limba:
 * 0 = Romanian, 1 = English, 2 = Hungarian). Every text has a numeric id; each table row holds
 * the Romanian, English and Hungarian text, in that order, so the language is the column index.
 * Texts that callers use as a prefix end with the space or colon their concatenation needs.
 */
public class Traducere
{
    /**
     * Written only by text() during the static block and only read afterwards. Each value is a
     * three-element row whose index is the language.
     */
    private static final HashMap<Integer, String[]> texte = new HashMap<Integer, String[]>();

    /**
     * put replaces any earlier row, so if an id were listed twice the later call would win. The
     * parameter order fixes the columns: ro goes to 0, en to 1 and hu to 2, matching
     * Modul.limbaCurenta.
     */
    private static void text(int id, String ro, String en, String hu)
    {
        texte.put(id, new String[]{ro, en, hu});
    }

    /**
     * Runs once, when the class is initialized, so every row below exists before any lookup method
     * returns. Ids are plain keys and need not be contiguous or ordered. Gaps such as 7 or 12 have
     * no row, and traduTextulCuIDul reports them as "#7" or "#12".
     */
    static
    {
        //region login
        text(1, "Cont firmă", "Company account", "Cégfiók");
        text(2, "Email", "Email", "E-mail");
        text(3, "Parolă", "Password", "Jelszó");
        text(4, "Conectare", "Log in", "Bejelentkezés");
        text(5, "Introduceți parola!", "Please enter the password!", "Adja meg a jelszót!");
        text(6, "Introduceți utilizatorul sau adresa de email!", "Please enter the user name or e-mail address!", "Adja meg a felhasználónevet vagy az e-mail címet!");
        text(8, "Se conectează la server...", "Connecting to the server...", "Csatlakozás a szerverhez...");
        text(9, "Se încarcă datele...", "Loading data...", "Adatok betöltése...");
        text(10, "Eroare neprevăzută. ", "Unexpected error. ", "Váratlan hiba. ");
        text(11, "Eroare de comunicare cu serverul", "Server communication error", "Hiba a szerverrel való kommunikációban");
        text(13, "Eroare: ", "Error: ", "Hiba: ");
        text(996, "Contul, utilizatorul sau parola nu sunt corecte.", "The account, user name or password is incorrect.", "Hibás fiók, felhasználónév vagy jelszó.");
        // 1074 and 2065 carry the same request in all three languages and differ only in the store
        // they name; this class does not choose between them.
        text(1074, "Este necesară o versiune nouă a aplicației. Vă rugăm să o actualizați din Google Play.", "A new version of the app is required. Please update it from Google Play.", "Az alkalmazás új verziója szükséges. Kérjük, frissítse a Google Play áruházból.");
        // Same Romanian word as 1003, but the English differs (Update here, Refresh there), so ids
        // with equal Romanian text are not interchangeable.
        text(1075, "Actualizează", "Update", "Frissítés");
        text(2035, "Adresa de email nu este validă.", "The e-mail address is not valid.", "Az e-mail cím érvénytelen.");
        text(2036, "Utilizator", "User name", "Felhasználónév");
        text(2065, "Este necesară o versiune nouă a aplicației. Vă rugăm să o actualizați din Huawei AppGallery.", "A new version of the app is required. Please update it from Huawei AppGallery.", "Az alkalmazás új verziója szükséges. Kérjük, frissítse a Huawei AppGallery áruházból.");
        //endregion

        //region rezumatul traseului (value appended after each label)
        text(49, "Început la: ", "Started at: ", "Indulás: ");
        text(50, "Sfârșit la: ", "Ended at: ", "Befejezés: ");
        text(51, "Timp de condus: ", "Driving time: ", "Vezetési idő: ");
        text(365, "Distanță parcursă: ", "Distance driven: ", "Megtett távolság: ");
        // 2066 sits among the summary labels by placement only; the map is unordered, so where a
        // row is listed has no effect on lookups.
        text(2066, "Distanță cu magnetul: ", "Distance with magnet: ", "Távolság mágnessel: ");
        text(690, "Punct de lucru: ", "Work location: ", "Telephely: ");
        text(691, "Grupa: ", "Group: ", "Csoport: ");
        text(692, "Șofer: ", "Driver: ", "Sofőr: ");
        text(693, "Marcă: ", "Make: ", "Márka: ");
        text(694, "Nr. înmatriculare: ", "Plate number: ", "Rendszám: ");
        text(695, "Viteză maximă: ", "Maximum speed: ", "Maximális sebesség: ");
        //endregion

        //region hărți, starea mașinii
        text(128, "în mișcare cu", "moving at", "halad");
        text(181, "Staționează", "Stopped", "Áll");
        // 821 is 128 without the trailing "cu" / "at". 128 ends without a space, unlike the
        // summary labels, so a speed joined to it needs its own separator.
        text(821, "în mișcare", "moving", "halad");
        text(204, "Nicio mașină nu are poziție GPS.", "No vehicle has a GPS position.", "Egyik járműnek sincs GPS pozíciója.");
        text(736, "Mașina nu are nicio poziție GPS.", "The vehicle has no GPS position.", "A járműnek nincs GPS pozíciója.");
        text(1002, "Înapoi", "Back", "Vissza");
        text(1003, "Actualizează", "Refresh", "Frissítés");
        text(1004, "Meniu", "Menu", "Menü");
        text(1005, "Ultima poziție", "Last position", "Utolsó pozíció");
        text(1006, "Traseu", "Route", "Útvonal");
        text(1007, "Schimbă ziua", "Change day", "Nap módosítása");
        text(1008, "Arată punctele de interes", "Show points of interest", "Érdekes pontok megjelenítése");
        // 10081 and 10131 are the work-site counterparts of 1008 and 1013; as five-digit keys they
        // cannot collide with the four-digit ids.
        text(10081, "Arată șantierele", "Show work sites", "Munkaterületek megjelenítése");
        text(1009, "Schimbă harta", "Change map", "Térkép váltása");
        text(1011, "Rezumat traseu", "Route summary", "Útvonal összegzése");
        text(1013, "Ascunde punctele de interes", "Hide points of interest", "Érdekes pontok elrejtése");
        text(10131, "Ascunde șantierele", "Hide work sites", "Munkaterületek elrejtése");
        text(1016, "Actualizare automată", "Auto refresh", "Automatikus frissítés");
        text(1017, "Poziția mea (GPS telefon)", "My position (phone GPS)", "Saját pozíció (telefon GPS)");
        text(1019, "Fără semnal GPS", "No GPS signal", "Nincs GPS jel");
        text(1020, "Mașina este deja afișată.", "This vehicle is already shown.", "Ez a jármű már meg van jelenítve.");
        text(1042, "Poziție aproximativă", "Approximate position", "Hozzávetőleges pozíció");
        text(1043, "Centrare", "Center", "Középre");
        text(1078, "fără poziții", "no positions", "nincs pozíció");
        text(1083, "GPS-ul telefonului este dezactivat. Vă rugăm să-l activați.", "The phone's GPS is turned off. Please turn it on.", "A telefon GPS-e ki van kapcsolva. Kérjük, kapcsolja be.");
        text(2058, "Pentru afișarea hărții, aplicația are nevoie de acces la spațiul de stocare. Permiteți accesul?", "To show the map, the app needs access to storage. Allow access?", "A térkép megjelenítéséhez az alkalmazásnak hozzá kell férnie a tárhelyhez. Engedélyezi?");
        //endregion

        //region derularea traseului
        text(1064, "De la început", "Restart", "Újrakezdés");
        text(1065, "Plecare", "Departure", "Indulás");
        text(1066, "Sosire", "Arrival", "Érkezés");
        text(1070, "Traseul nu are suficiente puncte pentru derulare.", "The route does not have enough points to be replayed.", "Az útvonal nem tartalmaz elég pontot a visszajátszáshoz.");
        text(1071, "staționare", "stop", "megállás");
        //endregion

        //region clienți și puncte de interes ("<1024|1039> <1026|1027>" builds titles and menu items)
        text(1024, "Adaugă", "Add", "Új");
        // 1026 and 1027 are the nouns the region note combines with 1024 or 1039: 1024 with 1027
        // gives "Add client" in English and "Új ügyfél" in Hungarian.
        text(1026, "punct de interes", "point of interest", "érdekes pont");
        text(1027, "client", "client", "ügyfél");
        text(1028, "Selectați sucursala!", "Please select the branch!", "Válassza ki a fióktelepet!");
        text(1029, "Introduceți denumirea!", "Please enter the name!", "Adja meg a nevet!");
        text(1030, "Imagine", "Image", "Kép");
        text(1031, "Denumire", "Name", "Név");
        text(1032, "Rază (m)", "Radius (m)", "Sugár (m)");
        text(1033, "Sucursală", "Branch", "Fióktelep");
        text(1034, "Tip client", "Client type", "Ügyféltípus");
        text(1035, "Persoană de contact", "Contact person", "Kapcsolattartó");
        text(1036, "Telefon", "Phone", "Telefon");
        text(1037, "Salvează", "Save", "Mentés");
        text(1038, "Șterge", "Delete", "Törlés");
        text(1039, "Modifică", "Edit", "Módosítás");
        // Only the Hungarian text ends with a colon; the name that follows is not added here.
        text(1040, "Sigur doriți să ștergeți", "Are you sure you want to delete", "Biztosan törölni szeretné:");
        text(1041, "Măriți harta pentru a putea adăuga", "Zoom in to be able to add", "Nagyítson rá a hozzáadáshoz");
        text(1051, "Clienți pe o rază de...", "Clients within a radius of...", "Ügyfelek adott sugarú körben...");
        text(1052, "Ascunde clienții", "Hide clients", "Ügyfelek elrejtése");
        text(1053, "Copiat în clipboard:", "Copied to clipboard:", "Vágólapra másolva:");
        text(1057, "Caută", "Search", "Keresés");
        text(1058, "Afișează", "Show", "Megjelenítés");
        text(1059, "Caută client", "Search client", "Ügyfél keresése");
        text(1061, "Numele clientului", "Client name", "Ügyfél neve");
        //endregion

        //region butoane și întrebări comune
        text(1010, "Anulează", "Cancel", "Mégse");
        text(1015, "OK", "OK", "OK");
        text(1060, "Închide", "Close", "Bezárás");
        // Same English and Hungarian as 1010 but a different Romanian word, so the id picks the
        // wording.
        text(1077, "Renunță", "Cancel", "Mégse");
        text(1080, "Doriți să renunțați la modificările făcute?", "Do you want to discard your changes?", "Elveti a módosításokat?");
        text(1081, "Da", "Yes", "Igen");
        text(1082, "Nu", "No", "Nem");
        //endregion

        //region CAN
        text(2000, "Nota generală", "Overall score", "Összesített pontszám");
        text(2001, "Frânări", "Braking", "Fékezések");
        text(2002, "Turație peste ", "RPM over ", "Fordulatszám > ");
        // In Hungarian, 2002 and 2003 use ">" instead of a word before the threshold that follows.
        text(2003, "Viteză peste ", "Speed over ", "Sebesség > ");
        text(2004, "Ralanti", "Idling", "Alapjárat");
        text(2006, "Km (CAN)", "Km (CAN)", "Km (CAN)");
        text(2007, "Km (GPS)", "Km (GPS)", "Km (GPS)");
        text(2008, "Timp motor pornit", "Engine running time", "Motor üzemideje");
        text(2009, "Timp ralanti", "Idling time", "Alapjárati idő");
        text(2010, "Timp pilot automat", "Cruise control time", "Tempomat ideje");
        text(2011, "Timp cuplu motor", "Engine torque time", "Motornyomaték ideje");
        text(2012, "Număr frânări", "Number of brakings", "Fékezések száma");
        text(2013, "Arată mașina pe hartă", "Show vehicle on map", "Jármű megjelenítése a térképen");
        // The four data rows the server returns; the code does not say which period each covers.
        text(2014, "Perioada 1", "Period 1", "1. időszak");
        text(2015, "Perioada 2", "Period 2", "2. időszak");
        text(2016, "Perioada 3", "Period 3", "3. időszak");
        text(2017, "Perioada 4", "Period 4", "4. időszak");
        //endregion

        //region camera
        text(2018, "Trimite", "Send", "Küldés");
        text(2019, "Fă o poză", "Take photo", "Fénykép készítése");
        text(2020, "Ieșire", "Exit", "Kilépés");
        text(2022, "Poza nu a putut fi trimisă.", "The photo could not be sent.", "A fényképet nem sikerült elküldeni.");
        text(2023, "Setările camerei nu au putut fi preluate. Reîncercați?", "The camera settings could not be loaded. Try again?", "A kamera beállításait nem sikerült betölteni. Újrapróbálja?");
        text(2024, "Spațiu de stocare insuficient.", "Not enough free storage space.", "Nincs elég szabad tárhely.");
        text(2025, "Nu mai puteți trimite poze.", "You cannot send any more photos.", "Több fényképet nem küldhet.");
        text(2026, "Eroare la preluarea setărilor camerei.", "Error loading the camera settings.", "Hiba a kamera beállításainak betöltésekor.");
        text(2027, "Client", "Client", "Ügyfél");
        text(2028, "Dispecer", "Dispatcher", "Diszpécser");
        text(2029, "Observații", "Remarks", "Megjegyzések");
        text(2030, "Completați clientul!", "Please fill in the client!", "Adja meg az ügyfelet!");
        text(2031, "Completați dispecerul!", "Please fill in the dispatcher!", "Adja meg a diszpécsert!");
        // {0} stays in the returned text and nothing in this class replaces it. The count appears
        // only where the caller substitutes it, so 3 gives "You can still send 3 photos".
        text(2032, "Mai puteți trimite {0} poze", "You can still send {0} photos", "Még {0} fényképet küldhet");
        text(2033, "Faceți o poză, apoi trimiteți-o.", "Take a photo, then send it.", "Készítsen egy fényképet, majd küldje el.");
        text(2034, "Poza a fost trimisă cu succes.", "The photo was sent successfully.", "A fénykép elküldése sikerült.");
        //endregion

        //region rapoarte
        text(2054, "De la", "From", "Ettől");
        text(2055, "Până la", "To", "Eddig");
        text(2056, "Selectați un raport!", "Please select a report!", "Válasszon egy jelentést!");
        text(2057, "Vizualizare raport", "View report", "Jelentés megtekintése");
        //endregion
    }

    /** A yes/no answer: 0 = No, 1 = Yes (is it in instalments, or also update the km alerts). */
    private static final String[][] tipRata = {
            {"Nu", "No", "Nem"},
            {"Da", "Yes", "Igen"}};

    /** Payment state of a policy: 0 = unpaid, 1 = paid. */
    private static final String[][] tipPlataDocument = {
            {"Neachitată", "Unpaid", "Nincs kifizetve"},
            {"Achitată", "Paid", "Kifizetve"}};

    /** State of a revision: 0 = not done, 1 = done. */
    private static final String[][] tipRevizieKm = {
            {"Neefectuată", "Not done", "Nincs elvégezve"},
            {"Efectuată", "Done", "Elvégezve"}};

    /** Indexed by TipClient: ACTIV, POTENTIAL, INCHIS. */
    private static final String[][] tipClient = {
            {"Activ", "Active", "Aktív"},
            {"Potențial", "Potential", "Potenciális"},
            {"Închis", "Closed", "Megszűnt"}};

    /** Unknown id or value: "#" + id shows the gap. */
    private static String dinTabel(String[][] tabel, int id)
    {
        // Checks the row only: traduTipClient(3) gives "#3" and traduTipRata(-1) gives "#-1". The
        // column, Modul.limbaCurenta, is not checked.
        if (id < 0 || id >= tabel.length) return "#" + id;
        return tabel[id][Modul.limbaCurenta];
    }

    public static String traduTextulCuIDul(int id)
    {
        // The row for id, or null when no text() call used that id.
        String[] text = texte.get(id);
        // A missing id gives a visible marker rather than null, so a concatenation shows "#7"
        // instead of failing or printing "null".
        if (text == null) return "#" + id;
        // With limbaCurenta 1, id 1015 gives "OK" and id 1081 gives "Yes".
        return text[Modul.limbaCurenta];
    }

    public static String traduTipRata(int tip)
    {
        // 0 selects the No row and 1 the Yes row, so 1 with limbaCurenta 2 gives "Igen".
        return dinTabel(tipRata, tip);
    }

    public static String traduTipPlataDocument(int stare)
    {
        // With limbaCurenta 1, 0 gives "Unpaid", 1 gives "Paid", and 2 gives "#2".
        return dinTabel(tipPlataDocument, stare);
    }

    public static String traduTipRevizieKm(int stare)
    {
        // With limbaCurenta 0, 1 gives "Efectuată" and 0 gives "Neefectuată".
        return dinTabel(tipRevizieKm, stare);
    }

    public static String traduTipClient(int tip)
    {
        // With limbaCurenta 1, tip 2 (INCHIS) gives "Closed".
        return dinTabel(tipClient, tip);
    }

    /**
     * Label of the auto-refresh countdown. At 0 the refresh is running.
     */
    public static String traduLabelSecRamase(int secunde)
    {
        // Negative values count as zero, so -1 also shows the refreshing text.
        if (secunde <= 0)
        {
            // These texts live outside texte, so no id reaches them.
            String[] seActualizeaza = {"Se actualizează...", "Refreshing...", "Frissítés..."};
            return seActualizeaza[Modul.limbaCurenta];
        }
        // The number goes into each language at its own place: 15 gives "Refresh in 15 s" in
        // English and "Frissítés 15 mp múlva" in Hungarian. All three strings are built, and only
        // one is returned.
        String[] peste = {"Actualizare în " + secunde + " s", "Refresh in " + secunde + " s", "Frissítés " + secunde + " mp múlva"};
        return peste[Modul.limbaCurenta];
    }
}
