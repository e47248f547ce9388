// Ersatz für die eBay Trading API (SOAP unter https://api.ebay.com/wsapi bzw. api.sandbox.ebay.com, hier nicht erreichbar): beantwortet auf 127.0.0.2:443 die Aufrufe von newmod.ebay (GetSessionID, FetchToken, GeteBayOfficialTime, GetOrders, GetUser, CompleteSale) aus den Bestellungen, die ein Test übergibt
package standin;

import com.ebay.soap.eBLBaseComponents.AbstractResponseType;
import com.ebay.soap.eBLBaseComponents.AckCodeType;
import com.ebay.soap.eBLBaseComponents.CompleteSaleRequestType;
import com.ebay.soap.eBLBaseComponents.CompleteSaleResponseType;
import com.ebay.soap.eBLBaseComponents.ErrorType;
import com.ebay.soap.eBLBaseComponents.FetchTokenRequestType;
import com.ebay.soap.eBLBaseComponents.FetchTokenResponseType;
import com.ebay.soap.eBLBaseComponents.GetOrdersRequestType;
import com.ebay.soap.eBLBaseComponents.GetOrdersResponseType;
import com.ebay.soap.eBLBaseComponents.GetSessionIDRequestType;
import com.ebay.soap.eBLBaseComponents.GetSessionIDResponseType;
import com.ebay.soap.eBLBaseComponents.GetUserRequestType;
import com.ebay.soap.eBLBaseComponents.GetUserResponseType;
import com.ebay.soap.eBLBaseComponents.GeteBayOfficialTimeRequestType;
import com.ebay.soap.eBLBaseComponents.GeteBayOfficialTimeResponseType;
import com.ebay.soap.eBLBaseComponents.ObjectFactory;
import com.ebay.soap.eBLBaseComponents.OrderArrayType;
import com.ebay.soap.eBLBaseComponents.OrderType;
import com.ebay.soap.eBLBaseComponents.PaginationResultType;
import com.ebay.soap.eBLBaseComponents.SeverityCodeType;
import com.ebay.soap.eBLBaseComponents.TransactionType;
import com.ebay.soap.eBLBaseComponents.UserType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

/**
 * Start mit {@link #start()} (Schlüssel aus dem Trust-Store der JVM, siehe stubs/umgebung.sh), Bestellungen mit
 * {@link #addOrder}; jeder CompleteSale-Aufruf steht danach in {@link #getAbgeschlossen()}.
 */
public class EbayApi {

	private static final ObjectFactory F = new ObjectFactory();
	private static JAXBContext jaxb;

	private final HttpsServer server;
	private final List<OrderType> orders = new ArrayList<>();
	private final List<CompleteSaleRequestType> abgeschlossen = new ArrayList<>();
	private final Set<String> sessions = new HashSet<>();

	private EbayApi(HttpsServer server) {
		this.server = server;
	}

	public static EbayApi start() throws Exception {
		if (jaxb == null) jaxb = JAXBContext.newInstance(ObjectFactory.class);
		HttpsServer server = HerstellerServer.httpsServer("127.0.0.2", Paths.get(System.getProperty("javax.net.ssl.trustStore")));
		EbayApi api = new EbayApi(server);
		server.createContext("/wsapi", api::handle);
		server.start();
		return api;
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addOrder(OrderType order) {
		orders.add(order);
	}

	public synchronized List<CompleteSaleRequestType> getAbgeschlossen() {
		return new ArrayList<>(abgeschlossen);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			SOAPMessage anfrage = MessageFactory.newInstance().createMessage(null, ex.getRequestBody());
			// Credentials in the SOAP header are never read, so requests with any token or none
			// are answered, whereas the eBay Trading API refuses calls without a valid token.
			Object req = ((JAXBElement<?>) jaxb.createUnmarshaller().unmarshal(anfrage.getSOAPBody().extractContentAsDocument())).getValue();
			JAXBElement<? extends AbstractResponseType> antwort;
			if (req instanceof GetOrdersRequestType) antwort = F.createGetOrdersResponse(getOrders((GetOrdersRequestType) req));
			else if (req instanceof GetUserRequestType) antwort = F.createGetUserResponse(getUser((GetUserRequestType) req));
			else if (req instanceof CompleteSaleRequestType) antwort = F.createCompleteSaleResponse(completeSale((CompleteSaleRequestType) req));
			else if (req instanceof FetchTokenRequestType) antwort = F.createFetchTokenResponse(fetchToken((FetchTokenRequestType) req));
			else if (req instanceof GetSessionIDRequestType) {
				GetSessionIDResponseType a = new GetSessionIDResponseType();
				a.setSessionID("session-" + UUID.randomUUID());
				sessions.add(a.getSessionID());
				antwort = F.createGetSessionIDResponse(a);
			}
			else if (req instanceof GeteBayOfficialTimeRequestType) antwort = F.createGeteBayOfficialTimeResponse(new GeteBayOfficialTimeResponseType());
			else throw new IllegalArgumentException("nicht nachgebildet: " + req.getClass().getSimpleName());

			AbstractResponseType a = antwort.getValue();
			a.setTimestamp(Calendar.getInstance());
			if (a.getAck() == null) a.setAck(AckCodeType.SUCCESS);
			SOAPMessage m = MessageFactory.newInstance().createMessage();
			jaxb.createMarshaller().marshal(antwort, m.getSOAPBody());
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			m.writeTo(b);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(200, b.size());
			b.writeTo(ex.getResponseBody());
		}
		catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		}
		finally {
			ex.close();
		}
	}

	/** Bestellungen im erfragten Zeitraum (Erstellung, letzte Änderung) bzw. mit den erfragten Nummern, seitenweise */
	private GetOrdersResponseType getOrders(GetOrdersRequestType req) {
		List<OrderType> treffer = new ArrayList<>();
		for (OrderType o : orders) {
			if (req.getOrderIDArray() != null && !Arrays.asList(req.getOrderIDArray().getOrderID()).contains(o.getOrderID())) continue;
			if (!imBereich(o.getCreatedTime(), req.getCreateTimeFrom(), req.getCreateTimeTo())) continue;
			if (!imBereich(o.getCheckoutStatus().getLastModifiedTime(), req.getModTimeFrom(), req.getModTimeTo())) continue;
			treffer.add(o);
		}
		int proSeite = 100, seite = 1;
		if (req.getPagination() != null) {
			if (req.getPagination().getEntriesPerPage() != null) proSeite = req.getPagination().getEntriesPerPage();
			if (req.getPagination().getPageNumber() != null) seite = req.getPagination().getPageNumber();
		}
		int von = Math.min((seite - 1) * proSeite, treffer.size()), bis = Math.min(von + proSeite, treffer.size());
		GetOrdersResponseType a = new GetOrdersResponseType();
		OrderArrayType arr = new OrderArrayType();
		arr.setOrder(treffer.subList(von, bis).toArray(new OrderType[0]));
		a.setOrderArray(arr);
		a.setHasMoreOrders(bis < treffer.size());
		a.setPageNumber(seite);
		a.setOrdersPerPage(proSeite);
		a.setReturnedOrderCountActual(bis - von);
		PaginationResultType p = new PaginationResultType();
		p.setTotalNumberOfEntries(treffer.size());
		p.setTotalNumberOfPages((treffer.size() + proSeite - 1) / proSeite);
		a.setPaginationResult(p);
		return a;
	}

	private static boolean imBereich(Calendar zeit, Calendar von, Calendar bis) {
		return (von == null || !zeit.before(von)) && (bis == null || !zeit.after(bis));
	}

	/** Käufer (Buyer einer Transaktion) zu Benutzer-ID und Artikel */
	private GetUserResponseType getUser(GetUserRequestType req) {
		GetUserResponseType a = new GetUserResponseType();
		for (OrderType o : orders) {
			// Only buyers of stored orders are found: a user who bought nothing here, or a request
			// without UserID, gets the failure, whereas eBay's GetUser answers for any user and,
			// without UserID, for the caller.
			if (!o.getBuyerUserID().equals(req.getUserID())) continue;
			for (TransactionType t : o.getTransactionArray().getTransaction()) {
				if (req.getItemID() != null && !req.getItemID().equals(t.getItem().getItemID())) continue;
				UserType u = t.getBuyer();
				u.setUserID(o.getBuyerUserID());
				a.setUser(u);
				return a;
			}
		}
		return fehler(a, "Unbekannter Benutzer " + req.getUserID());
	}

	/** Bestellung als versendet markieren (Versandzeit, Änderungszeit) und den Aufruf festhalten */
	private CompleteSaleResponseType completeSale(CompleteSaleRequestType req) {
		CompleteSaleResponseType a = new CompleteSaleResponseType();
		for (OrderType o : orders) {
			if (!o.getOrderID().equals(req.getOrderID())) continue;
			// The order is marked shipped whatever the request says, since its Shipped flag and
			// tracking data are not read; eBay's CompleteSale sets the shipping status from the
			// Shipped field.
			Calendar jetzt = Calendar.getInstance();
			o.setShippedTime(jetzt);
			o.getCheckoutStatus().setLastModifiedTime(jetzt);
			abgeschlossen.add(req);
			return a;
		}
		return fehler(a, "Unbekannte Bestellung " + req.getOrderID());
	}

	private FetchTokenResponseType fetchToken(FetchTokenRequestType req) {
		FetchTokenResponseType a = new FetchTokenResponseType();
		// A token is issued as soon as a session ID from GetSessionID is presented, with no user
		// sign-in or consent, unlike eBay, where FetchToken succeeds only after the user has
		// authorised the session.
		if (!sessions.remove(req.getSessionID())) return fehler(a, "Unbekannte Session " + req.getSessionID());
		a.setEBayAuthToken("token-" + UUID.randomUUID());
		Calendar ablauf = Calendar.getInstance();
		ablauf.add(Calendar.MONTH, 18);
		a.setHardExpirationTime(ablauf);
		return a;
	}

	private static <T extends AbstractResponseType> T fehler(T a, String text) {
		ErrorType e = new ErrorType();
		e.setShortMessage(text);
		e.setLongMessage(text);
		e.setSeverityCode(SeverityCodeType.ERROR);
		a.setErrors(new ErrorType[] {e});
		a.setAck(AckCodeType.FAILURE);
		return a;
	}
}
