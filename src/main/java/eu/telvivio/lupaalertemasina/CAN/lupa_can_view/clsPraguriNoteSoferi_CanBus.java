/*
 * Groups thirteen public double fields: three levels each for rpm, ralanti, viteza and frana, plus
 * frana_prag3_orig. It has no logic, and the empty constructor leaves every field at 0.0 until a
 * caller assigns it.
 */
package eu.telvivio.lupaalertemasina.CAN.lupa_can_view;

public class clsPraguriNoteSoferi_CanBus {


    public double rpm_prag1;
    public double rpm_prag2;
    public double rpm_prag3;

    public double ralanti_prag1;
    public double ralanti_prag2;
    public double ralanti_prag3;

    public double viteza_prag1;
    public double viteza_prag2;
    public double viteza_prag3;

    public double frana_prag1;
    public double frana_prag2;
    public double frana_prag3;

    public double frana_prag3_orig;

    public clsPraguriNoteSoferi_CanBus(){}

}
