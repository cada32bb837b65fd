package shared;

import java.sql.Date;

/**
 * Process-wide settings held in static fields. Until assigned elsewhere, each reads as false, 0 or
 * null.
 */
public class configFirma {

	public static int versiuneHarti;

	public static boolean salveazaWebP;

	// acces perimetrare
	public static boolean perimetrare;

	// acces zone santier
	public static boolean santiere;

	// acces santiere sau perimetrare intr-un singur meniu
	public static boolean santiereSauPerimerte;

	public static boolean demo;

	public static boolean trs;

	// rol read only
	public static boolean readOnly;

	// acces NET
	public static boolean accNET;

	// acces undeMaAflu
	public static boolean accUndeMaAflu;

	// acces atasare poze
	public static boolean accPoze;

	public static boolean tineMinteUserul;

	// mentenanta
	public static boolean stergeContul, schimbaEmail, schimbaPass;
	public static String mesajMentenanta;

	// se trateaza erorile nestiute
	public static int trateazaErorileNeprevazute;


	public static String adresaEmailPtAjutor;

	// informatii pt user
	public static String emailPrincipal;

	public static boolean afProbLaPornire;

	public static boolean afMesajLicenta;

	public static String recLicenta;

	public static boolean afMesajPushNotif;

	public static boolean afMesajDarkMode;

	// tipUser
	public static int tipUserB2B;

	// rol de acces la module
	public static String accesModule;

	public static boolean existaMasiniCuGPS;
	
	public static int arataHUGO;
	public static String textHUGO;

	// consum
	public static boolean consum;
	public static boolean faraProcentConsum;

	// achiz masini
	public static boolean achizMasini;

	// achiz remorci
	public static boolean achizRemorci;

	// achiz utilaje
	public static boolean achizUtilaje;

	// achiz soferi
	public static boolean achizPersonal;

	// achiz alim
	public static boolean achizAlim;

	// achiz clienti
	public static boolean achizClienti;

	// achiz corectii km
	public static boolean achizCorKm;

	// achiz POI
	public static boolean achizPOI;

	// revizii achizitionate pentru masini, personal, reparatii
	public static boolean revAchizRev, revAchizPers, revAchizRep;

	// raza implicita (metri) pentru un client nou
	public static int razaMetri;

	public static String telefonContact;

	public static int primeleCateMasiniPtStare;

	// editia Lupa
	public static final int ED_LUPA_EditieNecunoscuta=0;
	public static final int ED_LUPA_EditiePro=1;
	public static final int ED_LUPA_EditieBasic=5;
	/**
	 * Starts at 0, equal to ED_LUPA_EditieNecunoscuta, so an unassigned edition reads as unknown.
	 */
	public static int tipEdLupa;

	public static String caleAplicatieInStore;
	public static String caleAplicatieInPlay;
	public static String caleAplicatieInStoreIOS;
	public static String caleAplicatieInStoreHuawei;
	public static String caleAplicatieInPlayHuawei;
	public static boolean esteAppleAndroidHuawei;


	public static boolean afiseazaGDPR;

	public static String contFirma;


	public static boolean recLupaGPS; // recomanda Lupa GPS
	public static String webLupaGPS; // link catre site-ul de Lupa GPS

	// notite
	public static boolean noteSoferi;
	public static int nrZileAvertizare;
	public static int nrKmAvertizare;
	public static int nrOreAvertizare;
	public static int nrNotiteMax;

	/**
	 * Kept as a String, not a Date.
	 */
	public static String dataSuspect;
	public static boolean esteSuspect;
	public static int nrZileRamaseSuspect;

	public static int firmaGenerataDeAM;

	// notite
	public static boolean primesteNotificariPeTelefonLaNotite;
	public static boolean primesteNotificariPeEmailLaNotite;

	// masini
	public static boolean primesteNotificariPeTelefonLaMasini;
	public static boolean primesteNotificariPeEmailLaMasini;


	// soferi
	public static boolean primesteNotificariPeTelefonLaSoferi;
	public static boolean primesteNotificariPeEmailLaSoferi;

	public static int nrLuniExpirarePunctePenalizare;
	public static int memorieMinima;
	public static int dimPDFinMB;
	public static int nrSoferiMax;
	public static int nrMasiniMax;
	public static String numeUserAlternativ;
	public static String emailAlternativ;

	public static int timpRalanti;
	public static String parolaActuala;




	// site-ul AutoMentor si pentru pret
	public static String siteAM;
	public static String siteAMPret;

	public static String emailTemporar;

	public static String mesajPersonalizatClient;

	//daca exista noutati pt client
	public static String urlNoutati;
	public static String urlNoutatiTitlu;

	// pagina FB a firmei
	public static String FACEBOOK_URL;
	public static String FACEBOOK_PAGE_ID;
	public static String textPtEtichetaFacebook ;

	/**
	 * This is java.sql.Date from the import, not java.util.Date.
	 */
	public static Date dataLogare;

	/**
	 * Kept as a String, unlike dataLogare.
	 */
	public static String dataArhivare;




}
