/*
 * Holds two int codes for a document payment type, 0 and 1.
 */
package eu.telvivio.lupaalertemasina.masina;

public class tipPlataDocument {
    public static final int IN_RATE = 0;
    public static final int PLATIT_PE_LOC = 1;
}
