// Stand-in server: its XMPP server (plain TCP with optional STARTTLS, SASL PLAIN, roster, presence, chat, XEP-0013,
// vcard-temp, XEP-0055), serving what the app's Smack 4.0.7 connections ask for.
package com.lanvotra.paomo.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Accepts XMPP client connections on the loopback, each on its own daemon thread, and answers them
 * from the shared Store, so the roster comes from mutual likes there and vCards and offline
 * messages are kept there. It does less than an XMPP server as RFC 6120 and 6121 describe it:
 * presence is never broadcast or routed, and the roster can be read but not changed.
 */
public class XmppServer {

	private static final String OFFLINE = "http://jabber.org/protocol/offline";

	private final Store store;
	private final String domain;
	private final int port;
	private final String trustStorePassword = Long.toHexString(new SecureRandom().nextLong());
	private File trustStore;
	private SSLContext sslContext;
	private ServerSocket serverSocket;
	/** Bound sessions by full JID. */
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	public XmppServer(Store store, String domain, int port) {
		this.store = store;
		this.domain = domain;
		this.port = port;
	}

	/** Makes the key pair (keytool) that STARTTLS uses and the clients trust, then accepts connections. */
	public void start() throws Exception {
		trustStore = new File(Files.createTempDirectory("xmpp").toFile(), "xmpp.p12");
		trustStore.deleteOnExit();
		trustStore.getParentFile().deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", domain, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + domain,
				"-keystore", trustStore.getPath(), "-storetype", getTrustStoreType(),
				"-storepass", trustStorePassword, "-keypass", trustStorePassword).inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keyStore = KeyStore.getInstance(getTrustStoreType());
		try (InputStream in = new FileInputStream(trustStore)) {
			keyStore.load(in, trustStorePassword.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, trustStorePassword.toCharArray());
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keys.getKeyManagers(), null, null);
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					Thread session = new Thread(new Session(serverSocket.accept()), "xmpp-session");
					session.setDaemon(true);
					session.start();
				}
			} catch (IOException closed) {
			}
		}, "xmpp-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public String getTrustStorePath() {
		return trustStore.getPath();
	}

	public String getTrustStorePassword() {
		return trustStorePassword;
	}

	public String getTrustStoreType() {
		return "PKCS12";
	}

	/** The user a bare JID "<id>@domain" names, or null. */
	private Store.User user(String bareJid) {
		String local = bareJid.endsWith("@" + domain) ? bareJid.substring(0, bareJid.length() - domain.length() - 1) : "";
		synchronized (store) {
			return local.matches("\\d{1,9}") ? store.users.get(Integer.parseInt(local)) : null;
		}
	}

	private static String bare(String jid) {
		return jid.indexOf('/') < 0 ? jid : jid.substring(0, jid.indexOf('/'));
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	/** One element of a stanza, read whole from the stream. */
	private static class Node {
		String name;
		String ns;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<Node> children = new ArrayList<Node>();
		final StringBuilder text = new StringBuilder();

		/** Reads the element the reader stands on, up to its end tag. */
		static Node read(XMLStreamReader reader) throws XMLStreamException {
			Node node = new Node();
			node.name = reader.getLocalName();
			node.ns = reader.getNamespaceURI() == null ? "" : reader.getNamespaceURI();
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				String prefix = reader.getAttributePrefix(i);
				node.attrs.put((prefix == null || prefix.isEmpty() ? "" : prefix + ":") + reader.getAttributeLocalName(i),
						reader.getAttributeValue(i));
			}
			for (int event = reader.next(); event != XMLStreamConstants.END_ELEMENT; event = reader.next()) {
				if (event == XMLStreamConstants.START_ELEMENT) {
					node.children.add(read(reader));
				} else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
					node.text.append(reader.getText());
				}
			}
			return node;
		}

		Node child(String name) {
			for (Node child : children) {
				if (child.name.equals(name)) {
					return child;
				}
			}
			return null;
		}

		String childText(String name) {
			Node child = child(name);
			return child == null ? null : child.text.toString().trim();
		}

		String toXml(String parentNs) {
			StringBuilder xml = new StringBuilder("<").append(name);
			if (!ns.equals(parentNs)) {
				xml.append(" xmlns='").append(esc(ns)).append('\'');
			}
			for (Map.Entry<String, String> attr : attrs.entrySet()) {
				xml.append(' ').append(attr.getKey()).append("='").append(esc(attr.getValue())).append('\'');
			}
			xml.append('>').append(esc(text.toString()));
			for (Node child : children) {
				xml.append(child.toXml(ns));
			}
			return xml.append("</").append(name).append('>').toString();
		}
	}

	/** One client connection, on its own thread. */
	private class Session implements Runnable {
		Socket socket;
		Writer writer;
		XMLStreamReader reader;
		boolean secure;
		Store.User user;
		String bareJid;
		String fullJid;
		volatile boolean available;

		Session(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				restart();
				while (true) {
					int event = reader.next();
					if (event == XMLStreamConstants.START_ELEMENT) {
						if (reader.getLocalName().equals("stream")) {
							openStream();
						} else {
							handle(Node.read(reader));
						}
					} else if (event == XMLStreamConstants.END_ELEMENT || event == XMLStreamConstants.END_DOCUMENT) {
						send("</stream:stream>");
						break;
					}
				}
			} catch (Exception closed) {
			} finally {
				if (fullJid != null) {
					sessions.remove(fullJid, this);
				}
				available = false;
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}

		/** A new XML stream on the socket: at the start, after STARTTLS and after SASL success. */
		void restart() throws IOException, XMLStreamException {
			writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			reader = factory.createXMLStreamReader(socket.getInputStream(), "UTF-8");
		}

		void openStream() throws IOException {
			String features;
			if (user == null) {
				features = (secure ? "" : "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>")
						+ "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>";
			} else {
				features = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
						+ "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>";
			}
			send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
					+ " id='" + Long.toHexString(new SecureRandom().nextLong()) + "' from='" + esc(domain)
					+ "' version='1.0'><stream:features>" + features + "</stream:features>");
		}

		synchronized void send(String xml) throws IOException {
			writer.write(xml);
			writer.flush();
		}

		void handle(Node stanza) throws Exception {
			if (stanza.name.equals("starttls") && !secure) {
				send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
				SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
				tls.setUseClientMode(false);
				tls.startHandshake();
				socket = tls;
				secure = true;
				restart();
			} else if (stanza.name.equals("auth") && user == null) {
				authenticate(stanza);
			} else if (user == null || fullJid == null && stanza.child("bind") == null) {
				// Before SASL success only STARTTLS and auth, before bind only bind.
				send("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error>");
				throw new IOException("stanza before bind");
			} else if (stanza.name.equals("iq")) {
				iq(stanza);
			} else if (stanza.name.equals("message")) {
				message(stanza);
			} else if (stanza.name.equals("presence") && stanza.attrs.get("to") == null) {
				String type = stanza.attrs.get("type");
				// Presence only sets this flag, which message delivery checks. An RFC 6121 server
				// would also broadcast it to the user's subscribed contacts. Directed presence,
				// subscription requests among it, is dropped here with no reply, where such a
				// server would route it.
				available = type == null || type.equals("available");
			}
		}

		/** SASL PLAIN: authzid NUL authcid NUL password; authcid is the user id, alone or as "<id>@domain". */
		void authenticate(Node auth) throws Exception {
			String[] parts = auth.attrs.get("mechanism").equals("PLAIN")
					? new String(Base64.getDecoder().decode(auth.text.toString().trim()), StandardCharsets.UTF_8).split("\0", -1)
					: new String[0];
			if (parts.length == 3) {
				String jid = parts[1].contains("@") ? parts[1] : parts[1] + "@" + domain;
				Store.User found = user(jid);
				if (found != null && found.passwordMd5.equals(parts[2]) && (parts[0].isEmpty() || parts[0].equals(jid))) {
					user = found;
					bareJid = jid;
					send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
					restart();
					return;
				}
			}
			send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
		}

		void iq(Node iq) throws IOException {
			String type = iq.attrs.get("type");
			String to = iq.attrs.get("to");
			Node query = iq.children.isEmpty() ? null : iq.children.get(0);
			if (type == null || type.equals("result") || type.equals("error")) {
				return;
			}
			String ns = query == null ? "" : query.ns;
			boolean get = type.equals("get");
			String reply = null;
			if (ns.equals("urn:ietf:params:xml:ns:xmpp-bind") && fullJid == null) {
				String resource = query.childText("resource");
				resource = resource == null || resource.isEmpty() ? "smack" : resource;
				// A resource in use by another session gets a suffix, so both sessions keep running.
				String jid = bareJid + "/" + resource;
				for (int n = 2; sessions.putIfAbsent(jid, this) != null; n++) {
					jid = bareJid + "/" + resource + "-" + n;
				}
				fullJid = jid;
				reply = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + esc(fullJid) + "</jid></bind>";
			} else if (ns.equals("urn:ietf:params:xml:ns:xmpp-session") || ns.equals("urn:xmpp:ping")) {
				reply = "";
			} else if (ns.equals("jabber:iq:roster") && get) {
				StringBuilder items = new StringBuilder("<query xmlns='jabber:iq:roster'>");
				for (int id : store.matches(user.id)) {
					Store.User match;
					synchronized (store) {
						match = store.users.get(id);
					}
					items.append("<item jid='").append(id).append('@').append(esc(domain)).append("' name='")
							.append(esc(match.name)).append("' subscription='both'/>");
				}
				reply = items.append("</query>").toString();
			} else if (ns.equals("vcard-temp") && (to == null || bare(to).equals(bareJid))) {
				synchronized (store) {
					if (get) {
						String vcard = store.vcards.get(bareJid);
						reply = vcard == null ? "<vCard xmlns='vcard-temp'/>" : vcard;
					} else {
						store.vcards.put(bareJid, query.toXml(""));
						reply = "";
					}
				}
			} else if (ns.equals("vcard-temp") && get && user(bare(to)) != null) {
				synchronized (store) {
					String vcard = store.vcards.get(bare(to));
					reply = vcard == null ? "<vCard xmlns='vcard-temp'/>" : vcard;
				}
			} else if (ns.equals(OFFLINE) && query.child("fetch") != null) {
				List<String> messages;
				synchronized (store) {
					messages = new ArrayList<String>(store.offline.getOrDefault(bareJid, new ArrayList<String>()));
				}
				for (int i = 0; i < messages.size(); i++) {
					String message = messages.get(i);
					send(message.substring(0, message.length() - "</message>".length()) + "<offline xmlns='" + OFFLINE
							+ "'><item node='" + (i + 1) + "'/></offline></message>");
				}
				reply = "";
			} else if (ns.equals(OFFLINE) && query.child("purge") != null) {
				synchronized (store) {
					store.offline.remove(bareJid);
				}
				reply = "";
			} else if (ns.equals("jabber:iq:search") && ("search." + domain).equals(to)) {
				reply = get ? searchForm() : search(query.child("x"));
			}
			String head = "<iq type='" + (reply == null ? "error" : "result") + "' id='" + esc(iq.attrs.getOrDefault("id", ""))
					+ "'" + (to == null ? "" : " from='" + esc(to) + "'") + " to='" + esc(fullJid) + "'>";
			send(head + (reply == null ? "<error type='cancel'><service-unavailable"
					+ " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>" : reply) + "</iq>");
		}

		/** XEP-0055: the form the app answers, "search" (text) and "Username" (search in user names). */
		String searchForm() {
			return "<query xmlns='jabber:iq:search'><x xmlns='jabber:x:data' type='form'>"
					+ "<field var='FORM_TYPE' type='hidden'><value>jabber:iq:search</value></field>"
					+ "<field var='search' type='text-single' label='Search'><required/></field>"
					+ "<field var='Username' type='boolean' label='Username'><value>1</value></field></x></query>";
		}

		/** The users whose user name equals the search text (when Username is checked), as a "jid" column. */
		String search(Node form) {
			String text = null;
			boolean byUsername = false;
			for (Node field : form == null ? new ArrayList<Node>() : form.children) {
				String value = field.childText("value");
				if ("search".equals(field.attrs.get("var"))) {
					text = value;
				} else if ("Username".equals(field.attrs.get("var"))) {
					byUsername = "1".equals(value) || "true".equals(value);
				}
			}
			StringBuilder result = new StringBuilder("<query xmlns='jabber:iq:search'><x xmlns='jabber:x:data' type='result'>"
					+ "<field var='FORM_TYPE' type='hidden'><value>jabber:iq:search</value></field>"
					+ "<reported><field var='jid' label='JID' type='jid-single'/></reported>");
			synchronized (store) {
				for (Store.User found : store.users.values()) {
					if (byUsername && text != null && text.equals(found.userName)) {
						result.append("<item><field var='jid'><value>").append(found.id).append('@').append(esc(domain))
								.append("</value></field></item>");
					}
				}
			}
			return result.append("</x></query>").toString();
		}

		/** To an available session of the recipient (the addressed one if it is), else stored for XEP-0013. */
		void message(Node message) throws IOException {
			String to = message.attrs.get("to");
			if (to == null || user(bare(to)) == null) {
				return;
			}
			message.attrs.put("from", fullJid);
			String xml = message.toXml("jabber:client");
			Session target = sessions.get(to);
			if (target == null || !target.available) {
				target = null;
				for (Session session : sessions.values()) {
					if (session.available && session.bareJid.equals(bare(to))) {
						target = session;
					}
				}
			}
			String type = message.attrs.getOrDefault("type", "normal");
			if (target != null) {
				target.send(xml);
			} else if (type.equals("chat") || type.equals("normal")) {
				synchronized (store) {
					store.offline.computeIfAbsent(bare(to), k -> new ArrayList<String>()).add(xml);
				}
			}
		}
	}
}
