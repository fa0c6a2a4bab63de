/*
 * Wraps one HttpURLConnection for a single request. The constructor opens it and sets the method
 * and, for HTTPS, the trust; the caller adds authentication or a PUT body before anything reads
 * the response. The first getter calls getHttpResponse, which sends the request and reads the
 * whole body into memory, either the normal body or the error body depending on the status. Later
 * getters use those cached bytes.
 */
package oracle.backup.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.json.Json;
import javax.json.JsonReader;
import javax.json.JsonStructure;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * One HTTP(S) request: its method, authentication and body, and its response: code, message,
 * headers and body. HTTPS connections trust what the given trust manager trusts.
 */
public class FileDownload {

	public enum ReqMethod { GET, HEAD, PUT }

	public enum AuthMethod { BASIC, DIGEST }

	private final HttpURLConnection conn;
	/**
	 * -1 until the response is read; getHttpResponse uses it to read the response only once.
	 */
	private int responseCode = -1;
	private String responseMessage;
	/**
	 * Both bodies start empty, so the getter for the body that was not read returns empty text.
	 */
	private byte[] body = new byte[0];
	private byte[] errorBody = new byte[0];

	public FileDownload(String url, ReqMethod method, TrustManager tm) {
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Plain HTTP, or a null tm, keeps the JDK's default socket factory and trust.
			if (conn instanceof HttpsURLConnection && tm != null) {
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(null, new TrustManager[] {tm}, null);
				((HttpsURLConnection) conn).setSSLSocketFactory(ctx.getSocketFactory());
			}
			conn.setRequestMethod(method.name());
			// Output is enabled only for PUT, so putHttpRequestData is for PUT requests.
			conn.setDoOutput(method == ReqMethod.PUT);
		} catch (IOException | GeneralSecurityException e) {
			// conn is final, so the constructor must either assign it or throw. Failures become
			// unchecked, with the URL in the message.
			throw new IllegalArgumentException("Cannot open a connection to " + url, e);
		}
	}

	public HttpURLConnection getHttpConnection() {
		return conn;
	}

	/** Basic authentication, sent with the request. */
	public void addHttpAuthHeader(String user, String password) {
		addHttpAuth(user, password, AuthMethod.BASIC);
	}

	/** Basic authentication is sent with the request; digest answers the server's challenge. */
	public void addHttpAuth(final String user, final String password, AuthMethod method) {
		if (method == AuthMethod.BASIC) {
			// Example: user u and password p encode "u:p" as dTpw, which is sent as "Basic dTpw".
			String token = Base64.getEncoder().encodeToString(
					(user + ":" + password).getBytes(StandardCharsets.UTF_8));
			conn.setRequestProperty("Authorization", "Basic " + token);
			return;
		}
		// Any method other than BASIC installs an Authenticator for this connection only; the JDK
		// asks it for credentials only when the server sends a challenge.
		conn.setAuthenticator(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password.toCharArray());
			}
		});
	}

	public void putHttpRequestData(byte[] data) throws IOException {
		// Must be called before any response getter, because reading the response sends the
		// request. The fixed length must be set before getOutputStream.
		conn.setFixedLengthStreamingMode(data.length);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(data);
		}
	}

	/** Sends the request and reads the response. */
	public void getHttpResponse() throws IOException {
		// After the first read, later calls return at once, so the request is sent once however
		// many getters are called.
		if (responseCode >= 0)
			return;
		responseCode = conn.getResponseCode();
		responseMessage = conn.getResponseMessage();
		// Codes up to 399 read the input stream; codes of 400 and above read the error stream,
		// which may be null and then gives an empty body.
		if (responseCode < 400)
			body = readAll(conn.getInputStream());
		else
			errorBody = readAll(conn.getErrorStream());
	}

	public int getHttpResponseCode() throws IOException {
		getHttpResponse();
		return responseCode;
	}

	public String getHttpResponseMessage() throws IOException {
		getHttpResponse();
		return responseMessage;
	}

	/** The body of the response, its lines joined without line ends. */
	public String getHttpResponseBody() throws IOException {
		getHttpResponse();
		// Example: "a\r\nb\n" becomes "ab".
		return joinLines(body);
	}

	/** The body of an error response, its lines joined; empty when there is none. */
	public String getHttpResponseErrorBody() throws IOException {
		getHttpResponse();
		return joinLines(errorBody);
	}

	/** The JSON body of a successful response; null for an error response. */
	public JsonStructure getHttpResponseJson() throws IOException {
		getHttpResponse();
		// An error status gives null instead of parsing the error body. The body is parsed after
		// its line ends are removed, which does not change the JSON, because JSON strings cannot
		// hold raw newlines.
		if (responseCode >= 400)
			return null;
		try (JsonReader rdr = Json.createReader(new StringReader(getHttpResponseBody()))) {
			return rdr.read();
		}
	}

	public String getHeaderField(String name) throws IOException {
		getHttpResponse();
		return conn.getHeaderField(name);
	}

	/** Writes the body of a successful response to file. */
	public void saveHttpResponse(File file) throws IOException {
		getHttpResponse();
		// A status of 400 or more throws without touching the file.
		if (responseCode >= 400)
			throw new IOException(String.format("Download from %s failed: %d %s.",
					conn.getURL(), responseCode, responseMessage));
		// The whole body is already in memory; Files.write creates the file or truncates an
		// existing one.
		Files.write(file.toPath(), body);
	}

	private static String joinLines(byte[] text) {
		// Always decoded as UTF-8, whatever charset the response declares.
		return new String(text, StandardCharsets.UTF_8).replaceAll("\r?\n", "");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		// A null stream, as when there is no error body, gives an empty array.
		if (in == null)
			return new byte[0];
		// The stream is closed once it has been read.
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			i.transferTo(out);
			return out.toByteArray();
		}
	}
}
