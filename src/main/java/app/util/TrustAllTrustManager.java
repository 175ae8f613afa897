/*
 * Certificate checks that reject a null or empty chain or auth type, then hand the chain to the
 * platform's default X509 trust manager, looked up again on every call. Lookup failures surface as
 * CertificateException, so callers handle one exception type.
 */
package app.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllTrustManager implements X509TrustManager
{
	// Certificate checks are delegated to the platform's default trust manager.
	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			// The first X509TrustManager found is used; if none exists, the lookup throws.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}
	@Override
	public final void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
		if (arg0 == null || arg0.length == 0 || arg1 == null || arg1.isEmpty()) {
			throw new CertificateException("Missing certificate chain or auth type");
		}
		platformTrustManager().checkClientTrusted(arg0, arg1);
	}
	@Override
	public final void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
		if (arg0 == null || arg0.length == 0 || arg1 == null || arg1.isEmpty()) {
			throw new CertificateException("Missing certificate chain or auth type");
		}
		platformTrustManager().checkServerTrusted(arg0, arg1);
	}
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// Reports no accepted issuers, independent of the platform trust store.
		return new X509Certificate[] { };
	}
}
