/*
 * Holds the map marker images as shared static drawables and turns a numeric image id into either
 * a loaded drawable or its drawable resource. loadImages must run before getPoiImageById, because
 * that method only hands out the static fields loadImages fills, and those fields are null until
 * then. Ids 1 to 41 follow the same order in PoiRes and in the switch cases, so id n means
 * PoiRes[n-1] in both lookups. Id 0 and ids above 41 fall back to the client marker. The flag, car
 * and client-state images are loaded alongside but are not reachable through either id lookup.
 */
package shared;

import android.graphics.drawable.Drawable;

import eu.telvivio.lupaalertemasina.R;

public class Imagini {
	
	/**
	 * Digit markers: getPoiImageById maps id n in 1..10 to the digit n-1, so id 1 returns the 0
	 * image and id 10 the 9 image.
	 */
	public static Drawable numeImg0Albastru,numeImg1Albastru,numeImg2Albastru,numeImg3Albastru,numeImg4Albastru,numeImg5Albastru,numeImg6Albastru,numeImg7Albastru,numeImg8Albastru,numeImg9Albastru;
	/**
	 * Ids 11 to 41 in declaration order; numeImgClient (id 33) also serves as the fallback for any
	 * id the switch does not match.
	 */
	public static Drawable numeImgForest,numeImgInformation,numeImgParkingArea,numeImgCarRepair,numeImgTunnel,numeImgCircleWithX,numeImgMedicalFacility,numeImgBuilding,numeImgChurch,numeImgMine,numeImgFishingHotSpotFacility,numeImgBeach,numeImgPrivateField,numeImgNavaidAmber,numeImgNavaidBlack,numeImgNavaidBlue,numeImgNavaidRed,numeImgNavaidGreen,numeImgNavaidWhite,numeImgNavaidViolet,numeImgNavaidOrange,numeImgGolfCourse,numeImgClient,numeImgGasStation,numeImgTelephone,numeImgPinRed,numeImgPinGreen,numeImgPinBlue,numeImgResidence, numeImgCityHall, numeImgBridge;
	/**
	 * Filled by loadImages but returned by neither id lookup, so they are reached only by reading
	 * the fields.
	 */
	public static Drawable imgSteagPornire,imgSteagOprire, imgMasinaFaraCerc,imgMasinaStopFaraCerc,imgMasinaOutdatedFaraCerc, imgClientPotential,imgClientActiv,imgClientInchis;

	/**
	 * Holds 41 resource ids indexed by image id minus one. The order must stay in step with the
	 * switch in getPoiImageById and with the bound 41 in getPoiResourceById, or one id would
	 * resolve to different images in the two lookups.
	 */
	public static final int PoiRes[]={
		R.drawable.h_poi_0,R.drawable.h_poi_1,R.drawable.h_poi_2,R.drawable.h_poi_3,R.drawable.h_poi_4,R.drawable.h_poi_5,R.drawable.h_poi_6,R.drawable.h_poi_7,R.drawable.h_poi_8,R.drawable.h_poi_9,
		R.drawable.h_poi_forest,R.drawable.h_poi_information,R.drawable.h_poi_parking,R.drawable.h_poi_car_repair,R.drawable.h_poi_tunnel,R.drawable.h_poi_circlewithx,R.drawable.h_poi_plusicon,R.drawable.h_poi_cladire,R.drawable.h_poi_church,R.drawable.h_poi_mine,R.drawable.h_poi_fishing,R.drawable.h_poi_beach,R.drawable.h_poi_field,R.drawable.h_poi_ledyellow,R.drawable.h_poi_black,R.drawable.h_poi_ledblue,R.drawable.h_poi_ledred,R.drawable.h_poi_ledgreen,R.drawable.h_poi_white,R.drawable.h_poi_ledpurple, R.drawable.h_poi_ledorange,R.drawable.h_poi_golf,R.drawable.h_poi_client3,R.drawable.h_poi_gasstation,R.drawable.h_poi_telephone,R.drawable.h_poi_pin_red,R.drawable.h_poi_pin_green,R.drawable.h_poi_pin_blue,R.drawable.h_poi_casuta,R.drawable.h_poi_cityhall,R.drawable.h_poi_bridge};

	/**
	 * Assigns every static drawable above from Modul.getDrawable. Calling it again reassigns each
	 * field with whatever that call returns.
	 */
	public static void loadImages(){
		ImageScaleConstants.init();

		imgSteagPornire=Modul.getDrawable(R.drawable.h_t_green_flag);
		imgSteagOprire=Modul.getDrawable(R.drawable.h_t_red_flag);

		numeImg0Albastru=Modul.getDrawable(R.drawable.h_poi_0);
		numeImg1Albastru=Modul.getDrawable(R.drawable.h_poi_1);
		numeImg2Albastru=Modul.getDrawable(R.drawable.h_poi_2);
		numeImg3Albastru=Modul.getDrawable(R.drawable.h_poi_3);
		numeImg4Albastru=Modul.getDrawable(R.drawable.h_poi_4);
		numeImg5Albastru=Modul.getDrawable(R.drawable.h_poi_5);
		numeImg6Albastru=Modul.getDrawable(R.drawable.h_poi_6);
		numeImg7Albastru=Modul.getDrawable(R.drawable.h_poi_7);
		numeImg8Albastru=Modul.getDrawable(R.drawable.h_poi_8);
		numeImg9Albastru=Modul.getDrawable(R.drawable.h_poi_9);
		numeImgForest=Modul.getDrawable(R.drawable.h_poi_forest);
		numeImgInformation=Modul.getDrawable(R.drawable.h_poi_information);
		numeImgParkingArea=Modul.getDrawable(R.drawable.h_poi_parking);
		numeImgCarRepair=Modul.getDrawable(R.drawable.h_poi_car_repair);
		numeImgTunnel=Modul.getDrawable(R.drawable.h_poi_tunnel);
		numeImgCircleWithX=Modul.getDrawable(R.drawable.h_poi_circlewithx);
		numeImgMedicalFacility=Modul.getDrawable(R.drawable.h_poi_plusicon);
		numeImgBuilding=Modul.getDrawable(R.drawable.h_poi_cladire);
		numeImgChurch=Modul.getDrawable(R.drawable.h_poi_church);
		numeImgMine=Modul.getDrawable(R.drawable.h_poi_mine);
		numeImgFishingHotSpotFacility=Modul.getDrawable(R.drawable.h_poi_fishing);
		numeImgBeach=Modul.getDrawable(R.drawable.h_poi_beach);
		numeImgPrivateField=Modul.getDrawable(R.drawable.h_poi_field);
		numeImgNavaidAmber=Modul.getDrawable(R.drawable.h_poi_ledyellow);
		numeImgNavaidBlack= Modul.getDrawable(R.drawable.h_poi_black);
		numeImgNavaidBlue=Modul.getDrawable(R.drawable.h_poi_ledblue);
		numeImgNavaidRed=Modul.getDrawable(R.drawable.h_poi_ledred);
		numeImgNavaidGreen=Modul.getDrawable(R.drawable.h_poi_ledgreen);
		numeImgNavaidWhite=Modul.getDrawable(R.drawable.h_poi_white);
		numeImgNavaidViolet=Modul.getDrawable(R.drawable.h_poi_ledpurple);
		numeImgNavaidOrange=Modul.getDrawable(R.drawable.h_poi_ledorange);
		numeImgGolfCourse=Modul.getDrawable(R.drawable.h_poi_golf);
		numeImgGasStation= Modul.getDrawable(R.drawable.h_poi_gasstation);
		numeImgTelephone=Modul.getDrawable(R.drawable.h_poi_telephone);
		numeImgPinRed=Modul.getDrawable(R.drawable.h_poi_pin_red);
		numeImgPinGreen=Modul.getDrawable(R.drawable.h_poi_pin_green);
		numeImgPinBlue=Modul.getDrawable(R.drawable.h_poi_pin_blue);
		numeImgResidence=Modul.getDrawable(R.drawable.h_poi_casuta);
		numeImgCityHall=Modul.getDrawable(R.drawable.h_poi_cityhall);
		numeImgBridge=Modul.getDrawable(R.drawable.h_poi_bridge);

		imgMasinaFaraCerc=Modul.getDrawable(R.drawable.h_sageata_32_fc);
		imgMasinaStopFaraCerc=Modul.getDrawable(R.drawable.h_car3_32_fc);
		imgMasinaOutdatedFaraCerc=Modul.getDrawable(R.drawable.h_car4_32_fc);

		// The client marker and the active-client image come from the same resource,
		// h_poi_client3, which is also the fallback resource in getPoiResourceById.
		numeImgClient=Modul.getDrawable(R.drawable.h_poi_client3);
		imgClientActiv=Modul.getDrawable(R.drawable.h_poi_client3);
		imgClientPotential=Modul.getDrawable(R.drawable.h_poi_clientlightgreen);
		imgClientInchis=Modul.getDrawable(R.drawable.h_poi_clientred);
	}

	/**
	 * Returns a resource id rather than a loaded drawable, so it does not depend on loadImages.
	 * Example: id 1 gives PoiRes[0], the 0 digit; id 41 gives PoiRes[40], the bridge; id 0 or 42
	 * gives h_poi_client3, the same resource id 33 resolves to.
	 */
	public static int getPoiResourceById(int id)
	{
		if ((id == 0) || (id > 41)){
			return R.drawable.h_poi_client3;
		} else return PoiRes[id-1];
	}



	/**
	 * Starts from the client image and replaces it only for ids 1 to 41, so 0, negative and larger
	 * ids all return the client image. Example: id 24 returns numeImgNavaidAmber, loaded from
	 * h_poi_ledyellow, which matches PoiRes[23].
	 */
	public static Drawable getPoiImageById(int id) {
		Drawable img=numeImgClient;

		switch (id) {

			case 1:
			img=numeImg0Albastru;
			break;

			case 2:
				img=numeImg1Albastru;
				break;

			case 3:
				img=numeImg2Albastru;
				break;

			case 4:
				img=numeImg3Albastru;
				break;

			case 5:
				img=numeImg4Albastru;
				break;

			case 6:
				img=numeImg5Albastru;
				break;

			case 7:
				img=numeImg6Albastru;
				break;

			case 8:
				img=numeImg7Albastru;
				break;

			case 9:
				img=numeImg8Albastru;
				break;

			case 10:
				img=numeImg9Albastru;
				break;

			case 11:
				img=numeImgForest;
 				break;

			case 12:
				img=numeImgInformation;
				break;

			case 13:
				img=numeImgParkingArea;
				break;

			case 14:
				img=numeImgCarRepair;
				break;

			case 15:
				img=numeImgTunnel;
				break;

			case 16:
				img=numeImgCircleWithX;
				break;

			case 17:
				img=numeImgMedicalFacility;
				break;

			case 18:
				img=numeImgBuilding;
				break;

			case 19:
				img=numeImgChurch;
				break;

			case 20:
				img=numeImgMine;
				break;

			case 21:
				img=numeImgFishingHotSpotFacility;
				break;

			case 22:
				img=numeImgBeach;
				break;

			case 23:
				img=numeImgPrivateField;
				break;

			case 24:
				img=numeImgNavaidAmber;
				break;

			case 25:
				img=numeImgNavaidBlack;
				break;

			case 26:
				img=numeImgNavaidBlue;
				break;

			case 27:
				img=numeImgNavaidRed;
				break;

			case 28:
				img=numeImgNavaidGreen;
				break;

			case 29:
				img=numeImgNavaidWhite;
				break;

			case 30:
				img=numeImgNavaidViolet;
				break;

			case 31:
				img=numeImgNavaidOrange;
				break;

			case 32:
				img=numeImgGolfCourse;
				break;

			// Gives the same image as the fallback, so id 33 stays the client marker that
			// clsPOI.Client assigns.
			case 33:
				img=numeImgClient;
				break;

			case 34:
				img = numeImgGasStation;
				break;

			case 35:
				img = numeImgTelephone;
				break;

			case 36:
				img=numeImgPinRed;
				break;

			case 37:
				img=numeImgPinGreen;
				break;

			case 38:
				img=numeImgPinBlue;
				break;

			case 39:
				img=numeImgResidence;
				break;

			case 40:
				img=numeImgCityHall;
				break;

			case 41:
				img=numeImgBridge;
				break;
		}

		return img;

	}

}
