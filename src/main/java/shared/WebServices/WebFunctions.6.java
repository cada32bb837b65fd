package shared.WebServices;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.ksoap2.serialization.SoapObject;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.configFirma;
import shared.dateDeSesiune;

public class WebFunctions
{
    /**
     * Counter appended to every server log line as "[id log: N]". It counts calls to the
     * two-argument scrieInLogPeServer since the class was loaded and is never reset here.
     */
    private static int idPentruLogPeServer = 0;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////
    // CONSUM CARBURANTI - web methods

    public static boolean actionamDupaCumEsteCazulLaAlimentari(
            int idMasina,
            int idAngajat,
            String inregistratLa,
            int idArondsat,
            String data,
            String ora,
            double stocInitial,
            double litriInGrafic,
            double pretulCombustibilului,
            int platindCu,
            String observatii,
            String km,
            boolean esteCorectie)
    {
        // The service host and path are shared settings in WebServices, so every request sets them
        // first. The IP03 and IP04 calls switch them to a different server.
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerBdGPS_Final,
                "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IR13");
        // The returned object is the one that gets sent, so it must replace poCerere. Otherwise
        // the session fields would be lost.
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",Integer.toString(idMasina));
        poCerere.addProperty("p9",inregistratLa);
        poCerere.addProperty("p10",Integer.toString(idArondsat));
        poCerere.addProperty("p11",Integer.toString(idAngajat));
        poCerere.addProperty("p12",Integer.toString(configFirma.tipUserB2B));
        poCerere.addProperty("p13",data);
        poCerere.addProperty("p14",ora);
        poCerere.addProperty("p15",Double.toString(stocInitial));
        poCerere.addProperty("p16",Double.toString(litriInGrafic));
        poCerere.addProperty("p17",Double.toString(pretulCombustibilului));
        poCerere.addProperty("p18",Integer.toString(platindCu));
        poCerere.addProperty("p19",observatii);
        poCerere.addProperty("p20",km);
        poCerere.addProperty("p21",Modul.boolToString(esteCorectie));

        poCerere.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        String e = "";
        // e goes out empty. The server's message comes back in the reply's e property.
        poCerere.addProperty("e",e);

        // web service
        int IR13Result = 0;
        // Waits longer than the IR14 and IR15 calls, which pass 20000.
        SoapObject newSoapObject = WebServices.IR13(poCerere,60000);
        if(newSoapObject != null)
        {
            // The result must be numeric. Any other text makes Integer.valueOf throw, and this
            // method does not catch it.
            IR13Result = Integer.valueOf(newSoapObject.getProperty("IR13Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            // A null reply with eroareProdusa set keeps the result at 0, so case 0 shows that text
            // after the server-error prefix. A null reply with no eroareProdusa is treated as a
            // timeout and returns false with no alert.
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }

        // vezi cum stam
        final String eroareAfisare = e;
        // Result codes: 0 is a server error, 1 is success, 2 means the message is already in e and
        // nothing is shown, and 4 means the session expired and the app returns to login. Any
        // other value is treated as an unknown reply.
        switch (IR13Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                            }
                        });

                return false;

            case 1:
                // primim de la server datele
                if(idMasina == 0)
                {
                    dateDeSesiune.alimentare_data = newSoapObject.getProperty("p13").toString();
                    // An empty SOAP element comes back as text containing "anyType{}". It is
                    // stored as an empty string.
                    if(dateDeSesiune.alimentare_data.contains("anyType{}"))
                    {
                        dateDeSesiune.alimentare_data  = "";
                    }

                    dateDeSesiune.alimentare_ora = newSoapObject.getProperty("p14").toString();
                    if(dateDeSesiune.alimentare_ora.contains("anyType{}"))
                    {
                        dateDeSesiune.alimentare_ora  = "";
                    }

                    // The numeric fields have no "anyType{}" check, so an empty p15 to p18 makes
                    // the parse throw.
                    dateDeSesiune.alimentare_stocInitial = Double.valueOf(newSoapObject.getProperty("p15").toString());
                    dateDeSesiune.alimentare_cantitate = Double.valueOf(newSoapObject.getProperty("p16").toString());
                    dateDeSesiune.alimentare_pret = Double.valueOf(newSoapObject.getProperty("p17").toString());
                    dateDeSesiune.alimentare_platitCu = Integer.valueOf(newSoapObject.getProperty("p18").toString());

                    dateDeSesiune.alimentare_locAlimentare = newSoapObject.getProperty("p19").toString();
                    if(dateDeSesiune.alimentare_locAlimentare.contains("anyType{}"))
                    {
                        dateDeSesiune.alimentare_locAlimentare  = "";
                    }

                    dateDeSesiune.alimentare_km = newSoapObject.getProperty("p20").toString();
                    if(dateDeSesiune.alimentare_km.contains("anyType{}"))
                    {
                        dateDeSesiune.alimentare_km  = "";
                    }
                }

                // Even on success, a non-empty e is shown as an alert. The method still returns
                // true.
                String eroareAfisare1 = "";
                if(!e.contains("anyType{}")) eroareAfisare1 = e;
                if(eroareAfisare1.length() > 0)
                {
                    final String mesajDeAfisat = eroareAfisare1;
                    new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", mesajDeAfisat);
                                }
                            });
                }

                return true;

            // The server has already put its message in e, and no alert is shown here.
            case 2:
                // tot ce avem de spus este la e;
                // eroarea este deja intr-un mesaj
                return false;

            case 4:
                // sesiunea a expirat
                // anuntam sesiunea si
                // revenim la ecranul de login
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The alert is posted before the switch to the login view, in the
                                // same Runnable, so the user sees why they were logged out.
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroareAfisare);
                                Modul.parinte.setLoginView();
                            }
                        });

                return false;

            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }

    public static boolean actionamDupaCumEsteCazulLaKM(
            int idMasina,
            int idAngajat,
            String inregistratLa,
            int idArondsat,
            String data,
            String ora,
            int odometruDinGrafic,
            String observatii)
    {
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerBdGPS_Final,
                "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IR14");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",Integer.toString(idMasina));
        poCerere.addProperty("p9",inregistratLa);
        poCerere.addProperty("p10",Integer.toString(idArondsat));
        poCerere.addProperty("p11",Integer.toString(idAngajat));
        poCerere.addProperty("p12",Integer.toString(configFirma.tipUserB2B));
        poCerere.addProperty("p13",data);
        poCerere.addProperty("p14",ora);
        poCerere.addProperty("p15",Integer.toString(odometruDinGrafic));
        poCerere.addProperty("p16",observatii);

        poCerere.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        String e = "";
        poCerere.addProperty("e",e);

        // web service
        int IR14Result = 0;
        SoapObject newSoapObject = WebServices.IR14(poCerere,20000);
        if(newSoapObject != null)
        {
            // Same parsing rule as IR13: a non-numeric result throws out of this method.
            IR14Result = Integer.valueOf(newSoapObject.getProperty("IR14Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }

        // vezi cum stam
        final String eroareAfisare = e;
        switch (IR14Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                        }
                    });

                return false;

            case 1:
                // primim de la server datele
                if(idMasina == 0)
                {
                    dateDeSesiune.km_data = newSoapObject.getProperty("p13").toString();
                    dateDeSesiune.km_ora = newSoapObject.getProperty("p14").toString();
                    dateDeSesiune.km_indexBord = Integer.valueOf(newSoapObject.getProperty("p15").toString());
                    dateDeSesiune.km_observatii = newSoapObject.getProperty("p16").toString();
                    if(dateDeSesiune.km_observatii.contains("anyType{}"))
                    {
                        dateDeSesiune.km_observatii="";
                    }
                }

                return true;

            case 2:
                // tot ce avem de spus este la e;
                // eroarea este deja intr-un mesaj
                return false;

            case 4:
                // sesiunea a expirat
                // anuntam sesiunea si
                // revenim la ecranul de login
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroareAfisare);
                                Modul.parinte.setLoginView();
                            }
                        });

                return false;

            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }

    public static boolean actionamDupaCumEsteCazulLaComandaNouaGPS(
            int id,
            String cod,
            String status,
            String modalitateDeLivrare,
            String notitaPentruComanda,
            String numePrenume,
            String telefon)
    {
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerBdGPS_Final,
                "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        
        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IR15");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",Integer.toString(id));
        poCerere.addProperty("p9",cod);
        poCerere.addProperty("p10",status);
        poCerere.addProperty("p11",modalitateDeLivrare);
        poCerere.addProperty("p12",notitaPentruComanda);
        // p13, p14 and p16 go out empty. In case 1 the reply returns its values in those same
        // slots.
        poCerere.addProperty("p13","");
        poCerere.addProperty("p14","");
        poCerere.addProperty("p15",Integer.toString(configFirma.tipUserB2B));
        poCerere.addProperty("p16","");
        poCerere.addProperty("p17",numePrenume);
        poCerere.addProperty("p18",telefon);
        // The server suffix is sent only with this request.
        poCerere.addProperty("p19",dateDeSesiune.sufixServer);
        
        poCerere.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        String e = "";
        poCerere.addProperty("e",e);

        // web service
        int IR15Result = 0;
        SoapObject newSoapObject = WebServices.IR15(poCerere,20000);
        if(newSoapObject != null)
        {
            IR15Result = Integer.valueOf(newSoapObject.getProperty("IR15Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }

        // vezi cum stam
        final String eroareAfisare = e;
        switch (IR15Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                new Runnable()
                {
                @Override
                public void run()
                {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                }
                });

                return false;

            case 1:
                // primim de la server datele
                if(id == 0)
                {
                    dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS = newSoapObject.getProperty("p13").toString();
                    if (dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS.contains("anyType{}")) dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS = "";

                    dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS = newSoapObject.getProperty("p14").toString();
                    if (dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS.contains("anyType{}")) dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS = "";

                    dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS = newSoapObject.getProperty("p16").toString();
                    if (dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS.contains("anyType{}")) dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS = "";
                }

                return true;

            case 2:
                // tot ce avem de spus este la e;
                // eroarea este deja intr-un mesaj
                return false;

            case 4:
                // sesiunea a expirat
                // anuntam sesiunea si
                // revenim la ecranul de login
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroareAfisare);
                                Modul.parinte.setLoginView();
                            }
                        });

                return false;

            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }
    
    /**
     * tipMesajPt is unboxed below, so it must not be null. This service has no case 2 or 4, so
     * those codes get the unknown-reply alert.
     */
    public static boolean aflaLinkCuTermeniSiCondtitii(Integer tipMesajPt)
    {
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerCuConturi,
                "/LupaAdmin_1_0/LupaAdministrare.asmx");

        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IP03");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",configFirma.contFirma);
        poCerere.addProperty("p9",Integer.toString(Modul.careModulLupaEste));
        poCerere.addProperty("p10","");
        poCerere.addProperty("p11","");
        poCerere.addProperty("p12",Integer.toString(tipMesajPt.intValue()));
        
        poCerere.addProperty("idAsync",String.valueOf(WebServices.idAsync));
        String e = "";
        poCerere.addProperty("e",e);
        
        // web service
        int IP03Result = 0;
        // No timeout is passed, unlike the IR calls.
        SoapObject newSoapObject = WebServices.IP03(poCerere);
        if(newSoapObject != null)
        {
            IP03Result = Integer.valueOf(newSoapObject.getProperty("IP03Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }
        
        // vezi cum stam
        final String eroareAfisare = e;
        switch (IP03Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                            }
                        });
                
                return false;
                
            case 1:
                // primim de la server datele
                Modul.urlTermeniSiConditii = newSoapObject.getProperty("p10").toString();
                if(Modul.urlTermeniSiConditii.contains("anyType{}")) Modul.urlTermeniSiConditii = "";

                Modul.urlGDPR = newSoapObject.getProperty("p11").toString();
                if(Modul.urlGDPR.contains("anyType{}")) Modul.urlGDPR = "";
                
                return true;
                
            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }

    /**
     * Returns true at once. The request and page opening run on a background thread, and their
     * outcome is never reported to the caller.
     */
    public static boolean aflaTermeniSiConditii()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                //--- lucram la baza
                // anuntam sa intre HUD-ul;
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The show, open and hide Runnables are posted to the same main
                                // looper. They run in posting order, so the HUD is shown before
                                // either hide.
                                Modul.arataHUD(Modul.parinte,false,null,true,false,"");
                            }
                        });

                // On false, any error alert was already posted by aflaLinkCuTermeniSiCondtitii,
                // and after a timeout nothing is shown. Either way the HUD is still hidden below.
                if(aflaLinkCuTermeniSiCondtitii(0) == true)
                {
                    // ascundem HUD-ul si deschidem pagina
                    new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Modul.ascundeHUD();

                            // An empty link, including one that came back as "anyType{}", cannot
                            // be opened.
                            if(Modul.urlTermeniSiConditii.length() == 0)
                            {
                                Toast.makeText(Modul.parinte, "Nu s-a putut deschide pagina cu termeni \u015fi condi\u0163ii (pagina nu este specificat\u0103).", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // deschidem pagina web intr-o fereastra web
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(Modul.urlTermeniSiConditii));
                                // Without an app that handles the link, startActivity would throw
                                // ActivityNotFoundException, so a toast is shown instead.
                                if (intent.resolveActivity(Modul.parinte.getPackageManager()) != null)
                                {
                                    Modul.parinte.startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(Modul.parinte, "Nu s-a putut deschide pagina cu termeni si conditii.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }

                //--- lucram la baza
                // anuntam sa se ascunda HUD-ul;
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.ascundeHUD();
                            }
                        });
            }
        }).start();

        return true;
    }
    
    /**
     * A true result only means the server accepted the request.
     */
    public static boolean initiazaSchimbareaDeEmail(String emailNou)
    {
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerCuConturi,
                "/LupaAdmin_1_0/LupaAdministrare.asmx");

        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IP04");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",configFirma.contFirma);
        poCerere.addProperty("p9",Integer.toString(Modul.careModulLupaEste));
        poCerere.addProperty("p10",emailNou);
        
        poCerere.addProperty("idAsync",String.valueOf(WebServices.idAsync));
        String e = "";
        poCerere.addProperty("e",e);
        
        // web service
        int IP04Result = 0;
        // No timeout is passed, as with IP03.
        SoapObject newSoapObject = WebServices.IP04(poCerere);
        if(newSoapObject != null)
        {
            IP04Result = Integer.valueOf(newSoapObject.getProperty("IP04Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }
        
        // vezi cum stam
        final String eroareAfisare = e;
        // Like IP03, codes 2 and 4 have no own case and get the unknown-reply alert.
        switch (IP04Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                            }
                        });
                
                return false;
                
            case 1:
                // cererea a fost acceptata
                
                return true;
                
            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }
    
    /**
     * Fire-and-forget with message type 0. True is returned whether or not the log line ever
     * reaches the server.
     */
    public static boolean scrieInLogPeServer(String textDeInregistrat)
    {
        scrieInLogPeServer(textDeInregistrat, Integer.valueOf(0));
        return true;
    }

    /**
     * Returns true right after starting the thread. Delivery and the server's reply are never
     * checked.
     */
    public static boolean scrieInLogPeServer(String textDeInregistrat,Integer tipMesajPt)
    {
        new Thread(new Runnable() {
            public void run() {
                // Any exception in building or sending the request is dropped, so logging never
                // disturbs the caller.
                try
                {
                    // Incremented before use, so the first logged line carries id 1.
                    idPentruLogPeServer++;

                    // Sets the same shared host and path as the synchronous calls, from this
                    // background thread.
                    WebServices.schimbaIPsiCaleServiciu(
                            WebServices.ipServerBdGPS_Final,
                            "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

                    SoapObject poCerere = new SoapObject(WebServices.Namespcae, "IR16");
                    poCerere = dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
                    poCerere.addProperty("p7", Modul.exceptiePtServerGPS);
                    poCerere.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
                    // Only the caller's text is escaped. The id suffix is appended after escaping,
                    // so for the third call the line ends with "  [id log: 3] ".
                    poCerere.addProperty("p9", Modul.escapeSQL(textDeInregistrat)
                            + "  [id log: " + idPentruLogPeServer + "] ");
                    poCerere.addProperty("p10", configFirma.contFirma);
                    // The date comes from dateDeSesiune.dataDePeServer, not from the device clock.
                    poCerere.addProperty("p11", dateDeSesiune.dataDePeServer());
                    poCerere.addProperty("p12", Integer.toString(tipMesajPt.intValue()));

                    poCerere.addProperty("idAsync", String.valueOf(WebServices.idAsync));
                    String e = "";
                    poCerere.addProperty("e", e);

                    // web service
                    WebServices.IR16(poCerere, 3000);
                }
                catch (Exception error)
                {
                    // web service care nu se executa
                }
            }
        }).start();

        return true;
    }
}
