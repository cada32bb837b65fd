/*
 * Stands for the company's SOAP (.asmx) server, which cannot be had here: a small working
 * replacement written for this project's tests and runs, from the app's own callers
 * (shared/WebServices/*, login/*, listaMasini/*) and shared/analysis/protocol.md.
 *
 * It is an HTTP server on 127.0.0.1 that answers SOAP 1.1 POSTs on both service paths the app uses
 * (any path ending in .asmx), dispatching on the local name of the Body's first element. The work
 * is done on a store (Depozit) loaded from stubs/server/date.json, which checks what it is sent,
 * answers reads from its data and keeps writes for the rest of the run. It answers unpaid: nothing
 * here buys a module; only the tests' own code (TestCuServer.cumparaModul) sets one in the store.
 *
 * The methods live in groups (MetodeLogin, ...), each registering its handlers in GRUPURI below.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ServerSOAP {

    /** Path of the accounts/administration service. */
    public static final String CALE_ADMINISTRARE = "/LupaAdmin_1_0/LupaAdministrare.asmx";
    /** Path of the data service. */
    public static final String CALE_SMARTPHONE = "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx";

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** Every group of methods; a new group adds its line here. */
    private static final List<Consumer<ServerSOAP>> GRUPURI = Arrays.asList(
            MetodeLogin::inregistreaza,
            MetodeRapoarte::inregistreaza,
            MetodeNotite::inregistreaza,
            MetodeMasini::inregistreaza,
            MetodeHarta::inregistreaza
    );

    private final Depozit depozit;
    private final Map<String, Metoda> metode = new ConcurrentHashMap<>();
    private final List<Cerere> cereri = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService fire;

    private ServerSOAP(Depozit depozit) {
        this.depozit = depozit;
    }

    /**
     * Starts a stand-in on 127.0.0.1 with a fresh store loaded from the data file
     * (Depozit.incarca()).
     *
     * @param port the port to listen on; 0 takes a free one (see getPort())
     */
    public static ServerSOAP porneste(int port) throws IOException {
        return porneste(port, Depozit.incarca());
    }

    /** Starts a stand-in on 127.0.0.1 over the given store. */
    public static ServerSOAP porneste(int port, Depozit depozit) throws IOException {
        ServerSOAP server = new ServerSOAP(depozit);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.fire = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ServerSOAP");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.fire);
        server.http.createContext("/", server::trateazaHttp);
        depozit.setAdresaServer("127.0.0.1:" + server.http.getAddress().getPort());
        for (Consumer<ServerSOAP> grup : GRUPURI)
            grup.accept(server);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:port": the host:port the app is pointed at (WebServices.ipServerCuConturi). */
    public String getAdresa() {
        return depozit.getAdresaServer();
    }

    /** The store, for tests. */
    public Depozit getDepozit() {
        return depozit;
    }

    public void opreste() {
        http.stop(0);
        fire.shutdownNow();
    }

    /** Registers (or replaces) the handler of a SOAP method. */
    public void inregistreaza(String numeMetoda, Metoda metoda) {
        metode.put(numeMetoda, metoda);
    }

    /**
     * Serves plain HTTP under a path prefix (for pages and links the stand-in hands out, such as
     * the account activation link).
     */
    public void adaugaPagina(String prefixCale, HttpHandler pagina) {
        http.createContext(prefixCale, pagina);
    }

    /** Every SOAP request received so far, in order (for tests). */
    public List<Cerere> cereriPrimite() {
        synchronized (cereri) {
            return new ArrayList<>(cereri);
        }
    }

    private void trateazaHttp(HttpExchange schimb) throws IOException {
        try {
            String cale = schimb.getRequestURI().getPath();
            if (!"POST".equalsIgnoreCase(schimb.getRequestMethod()) || !cale.toLowerCase().endsWith(".asmx")) {
                trimite(schimb, 404, "text/plain; charset=utf-8", "Nu exista: " + cale);
                return;
            }
            byte[] corp = citeste(schimb.getRequestBody());
            Cerere cerere;
            try {
                cerere = citesteCerere(cale, corp);
            } catch (Exception ex) {
                trimite(schimb, 500, "text/xml; charset=utf-8", fault("soap:Client", "Cerere SOAP invalida: " + ex.getMessage()));
                return;
            }
            cereri.add(cerere);
            Metoda metoda = metode.get(cerere.getMetoda());
            if (metoda == null) {
                trimite(schimb, 500, "text/xml; charset=utf-8", fault("soap:Client", "Metoda " + cerere.getMetoda() + " nu este tratata de serverul de test"));
                return;
            }
            Raspuns raspuns = new Raspuns(cerere.getMetoda());
            String xml;
            try {
                synchronized (depozit) {
                    metoda.trateaza(cerere, raspuns);
                }
                xml = raspuns.toXml(cerere);
            } catch (Exception ex) {
                ex.printStackTrace();
                trimite(schimb, 500, "text/xml; charset=utf-8", fault("soap:Server", cerere.getMetoda() + ": " + ex));
                return;
            }
            trimite(schimb, 200, "text/xml; charset=utf-8", xml);
        } finally {
            schimb.close();
        }
    }

    private Cerere citesteCerere(String cale, byte[] corp) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        fabrica.setCoalescing(true);
        try {
            fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignorat) {
            // not every parser knows the feature
        }
        Document doc = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(corp));
        Element body = primulCopil(doc.getDocumentElement(), "Body");
        if (body == null)
            throw new IOException("lipseste Body");
        Element metoda = primulCopil(body, null);
        if (metoda == null)
            throw new IOException("Body este gol");
        Map<String, String> proprietati = new LinkedHashMap<>();
        for (Node n = metoda.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element p = (Element) n;
            String valoare = "true".equals(p.getAttributeNS(XSI, "nil")) || "true".equals(p.getAttributeNS(XSI, "null"))
                    ? "" : p.getTextContent();
            proprietati.putIfAbsent(numeLocal(p), valoare);
        }
        return new Cerere(this, numeLocal(metoda), cale, proprietati);
    }

    private static Element primulCopil(Element parinte, String nume) {
        for (Node n = parinte.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (nume == null || nume.equals(numeLocal(n))))
                return (Element) n;
        }
        return null;
    }

    private static String numeLocal(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static String fault(String cod, String mesaj) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + cod + "</faultcode><faultstring>" + Raspuns.escape(mesaj) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    private static byte[] citeste(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    static void trimite(HttpExchange schimb, int stare, String tip, String text) throws IOException {
        byte[] octeti = text.getBytes(StandardCharsets.UTF_8);
        schimb.getResponseHeaders().set("Content-Type", tip);
        schimb.sendResponseHeaders(stare, octeti.length);
        try (OutputStream out = schimb.getResponseBody()) {
            out.write(octeti);
        }
    }
}
