/*
 * Stands in for the app's back-ends, which do not exist here: the .NET SOAP service
 * (/services/ws_mobile_v3.asmx and /Services/ws_medstream-article.asmx on every host the code names;
 * its operations are in Soap), the publisher's article pages and PDFs, the institutions' proxy log-in
 * pages, the document viewer's session service (crocodoc.com) and the images the app loads.
 * HTTPS on 127.0.0.1:443 and plain HTTP on 127.0.0.1:80 (for http://test.webservice.example), data in
 * memory, seeded from stubs/data.txt. The JVM finds it through three settings:
 *   -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/server.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * The key store (also the trust store) was made from stubs/hosts with:
 *   SAN="ip:127.0.0.1$(for h in $(grep -v '^#' stubs/hosts | cut -d' ' -f2-); do printf ',dns:%s' $h; done)"
 *   keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 -storetype PKCS12 \
 *     -keystore stubs/server.p12 -storepass changeit -keypass changeit -dname "CN=localhost, O=Stand-in server" -ext "SAN=$SAN"
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

	static final String STORE = "stubs/server.p12", PASSWORD = "changeit", DATA = "stubs/data.txt";
	/** The name of the thread that holds a running server of this JVM; interrupted, it stops the server, so a copy of this class in another class loader can take over the ports. */
	private static final String RUNNING = "stubs.server.running";
	static final Object LOCK = new Object();
	private static HttpServer http, https;

	static Map<String, List<Row>> data;
	/** E-mail addresses a test made premium (setPremium); everybody else is unpaid. */
	static final Set<String> premium = new HashSet<String>();
	/** Promotion codes a test set (addPromotionCode) and their free months. */
	static final Map<String, Integer> promotions = new HashMap<String, Integer>();
	/** Proxy sessions (token to institution id) and viewer sessions (token to document code). */
	static final Map<String, String> proxySessions = new HashMap<String, String>(), viewerSessions = new HashMap<String, String>();
	/** Whether this machine counts as inside the institutions' networks (the VPN test and publisher PDFs answer then). */
	static boolean onCampus;

	/** Puts fresh data in, and starts the servers once per JVM (taking the ports over from a copy of this class in another class loader). */
	public static synchronized void start() {
		reset();
		if (https != null) {
			return;
		}
		try {
			for (Thread holder : Thread.getAllStackTraces().keySet()) {
				if (holder.getName().equals(RUNNING)) {
					holder.interrupt();
					holder.join();
				}
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(STORE)) {
				store.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, PASSWORD.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keys.getKeyManagers(), null, null);
			HttpsServer secure = HttpsServer.create();
			secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https = bind(secure, 443);
			http = bind(HttpServer.create(), 80);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server: " + e, e);
		}
		Thread holder = new Thread(RUNNING) {
			public void run() {
				try {
					Thread.sleep(Long.MAX_VALUE);
				} catch (InterruptedException e) {
					Server.stop();
				}
			}
		};
		holder.setDaemon(true);
		holder.start();
	}

	/** Binds to the port on this machine's loopback address, waiting up to two minutes while another JVM holds it. */
	private static HttpServer bind(HttpServer server, int port) throws Exception {
		for (int tries = 0;; tries++) {
			try {
				server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
				break;
			} catch (BindException e) {
				if (tries == 120) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Server.handle(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	static synchronized void stop() {
		if (https != null) {
			https.stop(0);
			http.stop(0);
			https = http = null;
		}
	}

	/** Puts the data back as stubs/data.txt has it and forgets sessions, premium users, promotion codes and the campus setting. */
	public static void reset() {
		synchronized (LOCK) {
			try {
				data = Row.load(Paths.get(DATA));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			premium.clear();
			promotions.clear();
			proxySessions.clear();
			viewerSessions.clear();
			onCampus = false;
		}
	}

	/** A test's own way to make a user premium (or unpaid again); nothing else does. */
	public static void setPremium(String email, boolean isPremium) {
		synchronized (LOCK) {
			if (isPremium) {
				premium.add(email.toLowerCase());
			} else {
				premium.remove(email.toLowerCase());
			}
		}
	}

	/** A test's own promotion code, worth one free month; PremiumUserPromotion_Claim refuses every other code. */
	public static void addPromotionCode(String code) {
		synchronized (LOCK) {
			promotions.put(code, 1);
		}
	}

	/** Whether this machine counts as inside the institutions' networks, as on their VPN (false after reset). */
	public static void setOnCampus(boolean inside) {
		synchronized (LOCK) {
			onCampus = inside;
		}
	}

	/** The live rows of one table (as in stubs/data.txt, or made by operations), for a test to read or change. */
	public static List<Row> rows(String table) {
		synchronized (LOCK) {
			if (!data.containsKey(table)) {
				data.put(table, new ArrayList<Row>());
			}
			return data.get(table);
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		int status = 200;
		String type = "text/html; charset=utf-8";
		byte[] out;
		Map<String, String> headers = new LinkedHashMap<String, String>();
		try {
			synchronized (LOCK) {
				Row institution = find("institution", "proxyHost", host);
				if (path.toLowerCase().endsWith(".asmx") && exchange.getRequestMethod().equals("POST")) {
					type = "text/xml; charset=utf-8";
					String[] answer = soap(new String(body, StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("SOAPAction"));
					status = Integer.parseInt(answer[0]);
					out = answer[1].getBytes(StandardCharsets.UTF_8);
				} else if (path.matches("(?i).*\\.(png|jpg|gif)")) {
					type = "image/png";
					out = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
				} else if (host.equals("crocodoc.com")) {
					Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
					if (path.equals("/api/v2/session/create") && documentName(form.get("uuid")) != null) {
						String session = UUID.randomUUID().toString().replace("-", "");
						viewerSessions.put(session, form.get("uuid"));
						type = "application/json";
						out = ("{\"session\": \"" + session + "\"}").getBytes(StandardCharsets.UTF_8);
					} else if (path.startsWith("/view/") && viewerSessions.containsKey(path.substring(6))) {
						out = page(documentName(viewerSessions.get(path.substring(6))), "Document viewer");
					} else {
						status = 400;
						type = "application/json";
						out = "{\"error\": \"invalid uuid or session\"}".getBytes(StandardCharsets.UTF_8);
					}
				} else if (host.equals(setting("pdfHost"))) {
					Row article = article(path);
					if (path.startsWith("/pdf/") && article != null) {
						if (article.b("free") || onCampus) {
							type = "application/pdf";
							out = pdf(article.s("title"));
						} else {
							status = 403;
							out = page("Full text requires a subscription", "Sign in through your institution to read " + article.s("title") + ".");
						}
					} else if (path.startsWith("/article/") && article != null) {
						out = page(article.s("title"), article.s("authors") + "<p>" + Row.escape(article.s("abstract"))
								+ (article.b("pdf") ? "<p><a href=\"" + pdfUrl(article) + "\">PDF</a>" : ""));
					} else {
						status = 404;
						out = page("Not found", path);
					}
				} else if (institution != null) {
					Map<String, String> form = form(uri.getRawQuery());
					form.putAll(form(new String(body, StandardCharsets.UTF_8)));
					String target = first(form, "url", "target", "originalReferer");
					target = target == null ? "" : target;
					String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
					Matcher m = Pattern.compile("proxysession=(\\w+)").matcher(cookie);
					String session = form.containsKey("session") ? form.get("session") : m.find() ? m.group(1) : "";
					boolean in = institution.s("id").equals(proxySessions.get(session));
					String user = first(form, "user", "username", "j_username", "id", "login");
					String pass = first(form, "pass", "password", "j_password");
					if (path.equals("/connect") && in) {
						Row article = article(URI.create(target).getPath());
						if (article != null && (article.b("free") || article.i("id") < 0
								|| institution.list("library").contains(article.s("journal")))) {
							type = "application/pdf";
							out = pdf(article.s("title"));
						} else {
							status = 403;
							out = page("No full-text access", "Your institution has no full-text access to this item.");
						}
					} else if (!path.equals("/connect") && user != null && pass != null) {
						if (user.equals(institution.s("proxyUser")) && pass.equals(institution.s("proxyPass"))) {
							session = UUID.randomUUID().toString().replace("-", "");
							proxySessions.put(session, institution.s("id"));
							headers.put("Set-Cookie", "proxysession=" + session + "; Path=/");
						}
						in = !session.isEmpty() && institution.s("id").equals(proxySessions.get(session));
						out = in ? null : loginForm(institution, target, true);
					} else {
						out = in ? null : loginForm(institution, target, false);
					}
					if (out == null) {
						status = 302;
						headers.put("Location", "/connect?session=" + session + "&url=" + URLEncoder.encode(target, "UTF-8"));
						out = new byte[0];
					}
				} else {
					status = 404;
					out = page("Not found", host + path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/** Answers one SOAP 1.1 request: {HTTP status, envelope}. The operation is the body's first element (else the SOAPAction). */
	static String[] soap(String request, String action) {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
		String op = null;
		Map<String, String> params = new HashMap<String, String>();
		Matcher tag = Pattern.compile("<(/?)(?:[\\w.-]+:)?([\\w.-]+)((?:\\s+[^>]*?)?)(/?)>([^<]*)").matcher(request);
		int depth = -1;
		while (tag.find()) {
			if (op == null && tag.group(2).equals("Body") && tag.group(1).isEmpty()) {
				depth = 0;
			} else if (depth == 0 && tag.group(1).isEmpty()) {
				op = tag.group(2);
				depth = tag.group(4).isEmpty() ? 1 : -1;
			} else if (depth == 1 && tag.group(1).isEmpty()) {
				boolean nil = tag.group(3).matches("(?s).*:(nil|null)\\s*=\\s*[\"']true[\"'].*");
				params.put(tag.group(2), nil ? null : unescape(tag.group(4).isEmpty() ? tag.group(5) : ""));
			} else if (depth == 1 && tag.group(2).equals(op)) {
				depth = -1;
			}
		}
		if (op == null && action != null) {
			op = action.replace("\"", "").replaceAll(".*/", "");
		}
		try {
			Object result = Soap.call(op, params);
			out.append("<").append(op).append("Response xmlns=\"http://tempuri.org/\">");
			Row.xml(out, op + "Result", result);
			out.append("</").append(op).append("Response>");
		} catch (Soap.Fault fault) {
			out.append("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>").append(Row.escape(fault.getMessage()))
					.append("</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>");
			return new String[] { "500", out.toString() };
		}
		return new String[] { "200", out.append("</soap:Body></soap:Envelope>").toString() };
	}

	private static String unescape(String text) {
		Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(text.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&apos;", "'"));
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(out, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16)))));
		}
		return m.appendTail(out).toString().replace("&amp;", "&");
	}

	/** The first row of a table whose fields equal the given key and value pairs, ignoring case, or null. */
	static Row find(String table, Object... pairs) {
		for (Row row : rows(table)) {
			if (matches(row, pairs)) {
				return row;
			}
		}
		return null;
	}

	static boolean matches(Row row, Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (!row.s((String) pairs[i]).equalsIgnoreCase(String.valueOf(pairs[i + 1]))) {
				return false;
			}
		}
		return true;
	}

	static String setting(String name) {
		Row row = find("setting", "name", name);
		return row == null ? "" : row.s("value");
	}

	/** The article a publisher path (/pdf/7.pdf, /article/7) names; other PDF names are proxy test documents (id -1). */
	static Row article(String path) {
		Matcher m = Pattern.compile("/(pdf|article)/(\\w+?)(\\.pdf)?").matcher(path);
		if (!m.matches()) {
			return null;
		}
		if (!m.group(2).matches("\\d+")) {
			return m.group(3) == null ? null : new Row("article", "id", -1, "title", "Test document " + m.group(2), "free", false);
		}
		Row article = find("article", "id", m.group(2));
		return article != null && (m.group(1).equals("article") || article.b("pdf")) ? article : null;
	}

	/** The publisher's PDF address of an article. */
	static String pdfUrl(Row article) {
		return "https://" + setting("pdfHost") + "/pdf/" + article.s("id") + ".pdf";
	}

	/** The file name of a viewer document code (a document's or a forum attachment's), or null. */
	static String documentName(String code) {
		if (code == null || code.isEmpty()) {
			return null;
		}
		Row row = find("document", "code", code);
		if (row == null) {
			row = find("attachment", "code", code);
		}
		return row == null ? null : row.s("file");
	}

	/** The institution's log-in page: a form posting the user and password (Shibboleth-style names for proxy type 4) back to /login. */
	private static byte[] loginForm(Row institution, String target, boolean failed) {
		boolean idp = institution.i("proxyType") == 4;
		return page(institution.s("name") + " log-in", (failed ? "<p>Invalid user name or password.</p>" : "")
				+ "<form method=\"post\" action=\"/login\"><input type=\"hidden\" name=\"url\" value=\"" + Row.escape(target)
				+ "\"><input type=\"text\" name=\"" + (idp ? "j_username" : "user") + "\"><input type=\"password\" name=\""
				+ (idp ? "j_password" : "pass") + "\"><input type=\"submit\" value=\"Log in\"></form>");
	}

	private static byte[] page(String title, String body) {
		return ("<html><head><title>" + Row.escape(title) + "</title></head><body><h1>" + Row.escape(title) + "</h1>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A one-page PDF showing the title. */
	static byte[] pdf(String title) {
		String text = "BT /F1 16 Tf 50 740 Td (" + title.replaceAll("[^ -~]|[()\\\\]", "") + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(out.length());
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = out.length();
		out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			out.append(String.format("%010d 00000 n \n", offset));
		}
		out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Decodes a form or query string. */
	static Map<String, String> form(String text) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return out;
	}

	private static String first(Map<String, String> form, String... names) {
		for (String name : names) {
			if (form.containsKey(name)) {
				return form.get(name);
			}
		}
		return null;
	}
}
