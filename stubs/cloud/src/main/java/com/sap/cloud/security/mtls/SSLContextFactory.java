// Stand-in for SSLContextFactory of the cloud security client library: builds a TLS context for mutual TLS
// from a PEM certificate chain and a PEM private key (PKCS#8, or PKCS#1 RSA), trusting the JDK's default CAs.
package com.sap.cloud.security.mtls;

import com.sap.cloud.security.config.ClientIdentity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SSLContextFactory {

	private static final SSLContextFactory INSTANCE = new SSLContextFactory();
	private static final Pattern PEM = Pattern.compile("-----BEGIN ([A-Z0-9 ]+)-----(.*?)-----END \\1-----", Pattern.DOTALL);

	private SSLContextFactory() {
	}

	public static SSLContextFactory getInstance() {
		return INSTANCE;
	}

	public SSLContext create(ClientIdentity identity) throws GeneralSecurityException, IOException {
		if (identity == null || !identity.isCertificateBased()) {
			throw new IllegalArgumentException("The client identity holds no certificate and key");
		}
		return create(identity.getCertificate(), identity.getKey());
	}

	public SSLContext create(String certificatePem, String privateKeyPem) throws GeneralSecurityException, IOException {
		if (certificatePem == null || privateKeyPem == null) {
			throw new IllegalArgumentException("Certificate and private key are required");
		}
		KeyStore keyStore = createKeyStore(certificatePem, privateKeyPem);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, new char[0]);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, new SecureRandom());
		return context;
	}

	public KeyStore createKeyStore(String certificatePem, String privateKeyPem) throws GeneralSecurityException, IOException {
		Certificate[] chain = parseCertificates(certificatePem);
		if (chain.length == 0) {
			throw new IOException("No certificate found in PEM input");
		}
		PrivateKey key = parsePrivateKey(privateKeyPem, chain[0].getPublicKey().getAlgorithm());
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(null, null);
		keyStore.setKeyEntry(UUID.randomUUID().toString(), key, new char[0], chain);
		return keyStore;
	}

	private static Certificate[] parseCertificates(String pem) throws GeneralSecurityException {
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		List<Certificate> certificates = new ArrayList<>();
		Matcher m = PEM.matcher(normalize(pem));
		while (m.find()) {
			if (m.group(1).equals("CERTIFICATE")) {
				certificates.add(factory.generateCertificate(new ByteArrayInputStream(decode(m.group(2)))));
			}
		}
		return certificates.toArray(new Certificate[0]);
	}

	private static PrivateKey parsePrivateKey(String pem, String algorithm) throws GeneralSecurityException, IOException {
		Matcher m = PEM.matcher(normalize(pem));
		while (m.find()) {
			String type = m.group(1);
			byte[] der = decode(m.group(2));
			if (type.equals("PRIVATE KEY")) {
				return generate(der, algorithm);
			} else if (type.equals("RSA PRIVATE KEY")) {
				return generate(wrapPkcs1(der), "RSA");
			} else if (type.equals("EC PRIVATE KEY")) {
				throw new IOException("EC keys must be given in PKCS#8 form (BEGIN PRIVATE KEY)");
			}
		}
		throw new IOException("No private key found in PEM input");
	}

	private static PrivateKey generate(byte[] pkcs8, String algorithm) throws GeneralSecurityException {
		try {
			return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
		} catch (InvalidKeySpecException e) {
			for (String alg : new String[] { "RSA", "EC", "Ed25519" }) {
				try {
					return KeyFactory.getInstance(alg).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
				} catch (InvalidKeySpecException ignored) {
					// try the next algorithm
				}
			}
			throw e;
		}
	}

	/** Wraps a PKCS#1 RSAPrivateKey into a PKCS#8 PrivateKeyInfo (DER). */
	private static byte[] wrapPkcs1(byte[] pkcs1) throws IOException {
		byte[] algorithmId = { 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01,
				0x01, 0x05, 0x00 };
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(new byte[] { 0x02, 0x01, 0x00 }); // version 0
		body.write(algorithmId);
		body.write(0x04); // OCTET STRING
		body.write(derLength(pkcs1.length));
		body.write(pkcs1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x30); // SEQUENCE
		out.write(derLength(body.size()));
		body.writeTo(out);
		return out.toByteArray();
	}

	private static byte[] derLength(int length) {
		if (length < 0x80) {
			return new byte[] { (byte) length };
		}
		int bytes = length > 0xffffff ? 4 : length > 0xffff ? 3 : length > 0xff ? 2 : 1;
		byte[] out = new byte[bytes + 1];
		out[0] = (byte) (0x80 | bytes);
		for (int i = bytes; i > 0; i--) {
			out[i] = (byte) (length & 0xff);
			length >>>= 8;
		}
		return out;
	}

	/** Bindings sometimes carry PEM with literal "\n" sequences instead of line breaks. */
	private static String normalize(String pem) {
		return pem.replace("\\n", "\n");
	}

	private static byte[] decode(String base64) {
		return Base64.getMimeDecoder().decode(base64.trim().getBytes(StandardCharsets.US_ASCII));
	}
}
