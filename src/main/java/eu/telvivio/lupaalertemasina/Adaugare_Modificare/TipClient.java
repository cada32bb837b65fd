/*
 * Client type codes; their values double as positions in the type picker list.
 */
package eu.telvivio.lupaalertemasina.Adaugare_Modificare;

public class TipClient
{
    public static final int ACTIV = 0;  //Clientul este unul activ.
    public static final int POTENTIAL = 1;
    public static final int INCHIS = 2;
}
