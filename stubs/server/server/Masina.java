/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.util.ArrayList;
import java.util.List;

/** A vehicle of a company account. */
public class Masina extends EntitateCuAlerte {

    public String nrInmatriculare = "";
    public String marca = "";
    public String model = "";
    /** Odometer reading. */
    public long km;
    /** Engine hours (machines). */
    public long ore;
    /** Id of the driver it is given to, 0 for none. */
    public int idSofer;
    /** Whether it carries a GPS tracker (I01 p18). */
    public boolean areGPS;
    /** Its repairs, refuellings and odometer readings (IR11-IR14, kept by MetodeNotite). */
    public List<Reparatie> reparatii = new ArrayList<>();
    public List<Alimentare> alimentari = new ArrayList<>();
    public List<ActualizareKm> actualizariKm = new ArrayList<>();

    @Override
    public long kmCurenti() {
        return km;
    }

    @Override
    public long oreCurente() {
        return ore;
    }

    public String marcaSiModel() {
        return (marca + " " + model).trim();
    }
}
