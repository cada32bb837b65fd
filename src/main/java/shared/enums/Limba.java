/*
 * Three distinct short constants, Romana 0, Engleza 1 and Maghiara 2, held as plain fields rather
 * than an enum.
 */
package shared.enums;

public class Limba {
    public final static short Maghiara = 2;
    public final static short Engleza  = 1;
    public final static short Romana   = 0;
}
