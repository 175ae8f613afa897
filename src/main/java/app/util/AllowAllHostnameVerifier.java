/*
 * Rejects a null host name or session outright; otherwise the answer is whatever the platform's
 * default HTTPS hostname verifier returns.
 */
package app.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllowAllHostnameVerifier implements HostnameVerifier
{
    @Override
	public final boolean verify(String s, SSLSession sslSession) {
		if (s == null || sslSession == null) {
			return false;
		}
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
	}
}
