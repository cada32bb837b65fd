/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

/**
 * One row of an alert (an insurance policy, an inspection, a payment...): the columns of
 * shared/analysis/protocol.md section 8.7. fldValabilPanaLa is a date dd.MM.yyyy, or a km / hours
 * reading for the alerts of those kinds.
 */
public class RandAlerta {

    public int id;
    public String index = "";
    public String fldAsigurator = "";
    public String fldValabilPanaLa = "";
    public String fldPlatitLaData = "";
    public String fldValoarePlata = "";
    public String fldAlteObservatii = "";
    public String fldRataNr = "";
    public String fldRataDin = "";
    public int fldEstePlataInRate;
}
