// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (not served by any registry):
// POSTs the envelope with java.net.HttpURLConnection. SOAP 1.2: Content-Type
// application/soap+xml;charset=utf-8 and no SOAPAction; SOAP 1.1: text/xml;charset=utf-8 with a
// SOAPAction header. The timeout (ms) is used for connecting and for reading. A soap:Fault reply
// throws SoapFault; any other answer than HTTP 200 throws IOException.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			// Only Content-Type is set here, plus SOAPAction for SOAP 1.1, and the reply is read
			// as plain bytes. ksoap2-android's transport also sends its own User-Agent and
			// Accept-Encoding: gzip, and it unpacks gzip replies.
			if (envelope.version == SoapEnvelope.VER12) {
				con.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
			} else {
				con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
				con.setRequestProperty("SOAPAction", soapAction);
			}
			con.setFixedLengthStreamingMode(request.length);
			OutputStream out = con.getOutputStream();
			out.write(request);
			out.close();

			int status = con.getResponseCode();
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			if (status != HttpURLConnection.HTTP_OK) {
				if (in != null) {
					try {
						envelope.parse(in);
					} catch (SoapFault fault) {
						throw fault;
					} catch (IOException notSoap) {
						// not an envelope: report the status below
					}
				}
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
		} finally {
			con.disconnect();
		}
	}
}
