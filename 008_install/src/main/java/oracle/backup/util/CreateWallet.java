/*
 * Builds the auto-login wallet used by the installers. Each public createWallet gathers
 * certificates, from files or from a trust manager, and calls the private one. That method opens
 * the wallet in the folder when cwallet.sso is already there, or creates a new auto-login wallet,
 * then adds the certificates and saves it. The folder is kept in walletDir, so createCert, which
 * stores a credential and saves again, must be called on the same instance after a createWallet.
 */
package oracle.backup.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import oracle.security.pki.OracleSecretStore;
import oracle.security.pki.OracleSecretStoreException;
import oracle.security.pki.OracleWallet;

/**
 * The auto-login wallet that holds the credentials of a backup library and the certificates it
 * trusts. An existing wallet in the folder is opened and added to.
 */
public class CreateWallet {

	/**
	 * Set by the private createWallet and null until then, which is why createCert needs a prior
	 * createWallet.
	 */
	private String walletDir;

	/** Opens or creates the wallet in dir and adds the certificates of the files in certs. */
	public OracleWallet createWallet(String dir, String certs)
			throws IOException, OracleSecretStoreException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		return createWallet(dir, readCertificates(certs));
	}

	/** Opens or creates the wallet in -walletdir and adds the certificates that tm trusts. */
	public OracleWallet createWallet(Properties p, TrustManager tm)
			throws IOException, OracleSecretStoreException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		X509Certificate[] certs = tm instanceof X509TrustManager
				? ((X509TrustManager) tm).getAcceptedIssuers() : new X509Certificate[0];
		return createWallet(p.getProperty("-walletdir"), Arrays.asList(certs));
	}

	/** Stores the credential user/password for alias in the wallet and saves it. */
	public void createCert(OracleWallet w, String alias, String user, String password)
			throws IOException, OracleSecretStoreException {
		OracleSecretStore store = w.getSecretStore();
		// The credential goes into the store taken from the wallet, and the store is set back
		// before the wallet is saved.
		store.createCredential(alias, user, password.toCharArray());
		w.setSecretStore(store);
		w.saveAs(walletDir);
	}

	private OracleWallet createWallet(String dir, List<X509Certificate> certs)
			throws IOException {
		walletDir = dir;
		// The folder and its parents are made first, so the existence check and saveAs have a
		// folder to work in.
		new File(dir).mkdirs();
		OracleWallet w = new OracleWallet();
		// Only cwallet.sso decides: a folder with other wallet files but no cwallet.sso gets a new
		// auto-login wallet.
		if (new File(dir, "cwallet.sso").exists())
			w.open(dir, null);
		else
			w.createSSO();
		for (X509Certificate c : certs)
			w.addTrustedCert(c);
		// The wallet is saved even when the certificate list is empty.
		w.saveAs(dir);
		return w;
	}

	/** The certificates in the comma-separated files of certs (PEM or DER); none for null. */
	static List<X509Certificate> readCertificates(String certs)
			throws IOException, CertificateException {
		List<X509Certificate> list = new ArrayList<>();
		if (certs == null)
			return list;
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// Names are trimmed, so "a.pem, b.der" works. An empty name between two commas fails with
		// a file-not-found IOException; trailing empty names are dropped by split.
		for (String name : certs.split(",")) {
			try (InputStream in = new FileInputStream(name.trim())) {
				// generateCertificates reads every certificate in the stream, so one PEM file can
				// add several.
				for (Certificate c : cf.generateCertificates(in))
					list.add((X509Certificate) c);
			}
		}
		return list;
	}
}
