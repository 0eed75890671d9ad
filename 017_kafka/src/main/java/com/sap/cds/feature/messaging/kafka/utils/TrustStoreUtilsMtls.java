/*
 * Builds a JKS key store for mutual TLS from PEM text held in a Kafka service binding, and can
 * also fetch a PEM root certificate over HTTP. The binding's client certificate chain and private
 * key are found with regular expressions, Base64-decoded, and turned into X.509 certificates and a
 * PKCS#8 key spec. An encrypted key would first be decrypted with the password-based algorithm
 * named by the binding's key algorithm value. The key is then parsed as RSA or, failing that, DSA,
 * and stored under an alias taken from the first certificate's CN. The store is written to a
 * temporary file whose path is returned; all members are static and the private constructor blocks
 * instances.
 */
package com.sap.cds.feature.messaging.kafka.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class TrustStoreUtilsMtls {

    /**
     * Each constant name is used verbatim as the JCA algorithm name for both the SecretKeyFactory
     * and the Cipher lookups, so renaming a constant changes which provider algorithm is
     * requested.
     */
    public enum KeyEncryptionAlgorithm {
        PBEWithHmacSHA1AndAES_128,
        PBEWithHmacSHA224AndAES_128,
        PBEWithHmacSHA256AndAES_128,
        PBEWithHmacSHA384AndAES_128,
        PBEWithHmacSHA512AndAES_128,
        PBEWithHmacSHA1AndAES_256,
        PBEWithHmacSHA224AndAES_256,
        PBEWithHmacSHA256AndAES_256,
        PBEWithHmacSHA384AndAES_256,
        PBEWithHmacSHA512AndAES_256;

        private static String join() {
            // Produces the comma-separated list, without spaces, that is shown in the error for an
            // unrecognised key algorithm.
            return Arrays.stream(values()).map(Enum::toString).collect(Collectors.joining(","));
        }
    }

    /**
     * Captures the text after a leading "CN=" up to the first comma, so "CN=client,O=Org" yields
     * "client"; a name not starting with CN= does not match at all.
     */
    private static final Pattern CLAIMS_PATTERN = Pattern.compile("^CN=([^,]*).*$");

    /**
     * Group 1 captures the Base64 body including its line breaks, which the MIME decoder later
     * skips; ".*CERTIFICATE" also admits labels such as "TRUSTED CERTIFICATE".
     */
    private static final Pattern CERT_PATTERN = Pattern.compile(
            "-+BEGIN\\s+.*CERTIFICATE[^-]*-+(?:\\s|\\r|\\n)+([a-z0-9+/=\\r\\n]+)-+END\\s+.*CERTIFICATE[^-]*-+",
            Pattern.CASE_INSENSITIVE);
    /**
     * Exactly one whitespace is allowed between BEGIN and PRIVATE, so labels such as "RSA PRIVATE
     * KEY" or "ENCRYPTED PRIVATE KEY" do not match this pattern.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile(
            "-+BEGIN\\sPRIVATE\\s+KEY[^-]*-+(?:\\s|\\r|\\n)+([a-z0-9+/=\\r\\n]+)-+END\\sPRIVATE\\s+KEY[^-]*-+",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern ENCRYPTED_KEY_PATTERN = Pattern.compile(
            "-+BEGIN\\sENCRYPTED\\sPRIVATE\\s+KEY[^-]*-+(?:\\s|\\r|\\n)+([a-z0-9+/=\\r\\n]+)-+END\\sENCRYPTED\\sPRIVATE\\s+KEY[^-]*-+",
            Pattern.CASE_INSENSITIVE);

    private TrustStoreUtilsMtls() {
    }

    /**
     * Loads the root certificate from the specified rootCertUrl.
     *
     * @param rootCertUrl the URL of the root certificate
     * @return the root certificate as a string
     * @throws IOException if an I/O error occurs while reading the root certificate
     */
    public static String loadRootCertFromUrl(final String rootCertUrl) throws IOException {
        // The response body is read as UTF-8 text line by line; joining with "\n" normalises line
        // endings and drops any trailing newline.
        URL url = new URL(rootCertUrl);
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "text/plain");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                return reader.lines().collect(Collectors.joining("\n"));
            }
        } finally {
            // Runs whether reading succeeds or throws, releasing the connection in both cases.
            conn.disconnect();
        }
    }

    /**
     * Creates a key store from the provided Kafka service binding and key store/password.
     *
     * @param binding      the Kafka service binding
     * @param keyStorePass the password for the key store
     * @return the absolute path of the created key store file
     * @throws CertificateException               if there is an issue with the certificate
     * @throws IOException                        if an I/O error occurs
     * @throws InvalidKeySpecException            if the key specification is invalid
     * @throws NoSuchAlgorithmException           if the specified algorithm is not available
     * @throws KeyStoreException                  if a problem occurs with the key store
     * @throws InvalidAlgorithmParameterException if the algorithm parameter is invalid
     * @throws NoSuchPaddingException             if the specified padding scheme is not available
     * @throws InvalidKeyException                if the key used is invalid
     */
    public static String createKeyStoreFromBinding(final KafkaServiceBinding binding, final String keyStorePass)
            throws CertificateException, IOException, InvalidKeySpecException, NoSuchAlgorithmException,
            KeyStoreException, InvalidAlgorithmParameterException, NoSuchPaddingException, InvalidKeyException {
        String clientCertChain = binding.getClientCert();
        String clientKey = binding.getClientKey();
        KeyEncryptionAlgorithm keyEncryptionAlgorithm = getKeyEncryptionAlgorithm(binding);
        // The key password passed here is null, so the key entry is later stored with an empty
        // password through toCharArray.
        KeyStore keyStore = createKeyStore(clientCertChain, clientKey, null, keyEncryptionAlgorithm);
        // Created in the default temporary directory with a generated name between the given
        // prefix and suffix.
        File keystoreFile = File.createTempFile("kafkaKeyStore", ".jks");
        try (FileOutputStream fos = new FileOutputStream(keystoreFile)) {
            // The store password comes from the caller and is only applied to the file as a whole,
            // not to the key entry.
            keyStore.store(fos, keyStorePass.toCharArray());
        }
        return keystoreFile.getAbsolutePath();
    }

    private static KeyStore createKeyStore(String clientCertChain, String privateKey, String keyPassword,
                                           KeyEncryptionAlgorithm keyEncryptionAlgorithm)
            throws InvalidAlgorithmParameterException, NoSuchPaddingException, IOException, NoSuchAlgorithmException,
            InvalidKeySpecException, InvalidKeyException, CertificateException, KeyStoreException {
        PKCS8EncodedKeySpec encodedKeySpec = readPrivateKey(privateKey, keyPassword, keyEncryptionAlgorithm);
        List<X509Certificate> certificates = readCertificateChain(clientCertChain);
        KeyStore keyStore = KeyStore.getInstance("JKS");
        // Loading with a null stream initialises an empty store; setKeyEntry would throw
        // KeyStoreException on an unloaded store.
        keyStore.load(null, null);
        // The alias is the CN of the first certificate in the PEM text; if no certificate block
        // matched, get(0) throws IndexOutOfBoundsException before anything is stored.
        keyStore.setKeyEntry(getSubject(certificates.get(0)), fromPKCS8EncodedKeySpec(encodedKeySpec),
                toCharArray(keyPassword), certificates.toArray(new Certificate[0]));
        return keyStore;
    }

    public static char[] toCharArray(String s) {
        // A null input maps to an empty array rather than null, so callers can pass it straight to
        // key store APIs.
        return (s != null) ? s.toCharArray() : "".toCharArray();
    }

    private static PrivateKey fromPKCS8EncodedKeySpec(final PKCS8EncodedKeySpec encodedKeySpec)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        /*
         * Since we can't pick from the OID in the private KEY, try
         * RSA first and fall back to DSA.
         */
        final PrivateKey key;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // A key spec that is not valid RSA throws InvalidKeySpecException here, which routes
            // control to the DSA attempt; a failure there propagates to the caller.
            key = keyFactory.generatePrivate(encodedKeySpec);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException ignore) {
            KeyFactory keyFactory = KeyFactory.getInstance("DSA");
            return keyFactory.generatePrivate(encodedKeySpec);
        }
        return key;
    }

    private static List<X509Certificate> readCertificateChain(final String clientCertChain) throws CertificateException {
        Matcher matcher = CERT_PATTERN.matcher(clientCertChain);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        final List<X509Certificate> certificates = new ArrayList<>();
        // Each search starts at the end of the previous match, so blocks are taken in the order
        // they appear and text between them is ignored; no match yields an empty list.
        for (int start = 0; matcher.find(start); start = matcher.end()) {
            byte[] buffer = base64Decode(matcher.group(1));
            certificates
                    .add((X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(buffer)));
        }
        return certificates;
    }

    private static PKCS8EncodedKeySpec readPrivateKey(final String privateKey, final String keyPassword,
                                                      final KeyEncryptionAlgorithm keyEncryptionAlgorithm)
            throws InvalidAlgorithmParameterException, NoSuchPaddingException, IOException, NoSuchAlgorithmException,
            InvalidKeySpecException, InvalidKeyException {
        Matcher matcher = ENCRYPTED_KEY_PATTERN.matcher(privateKey);
        // The encrypted form is checked first because it needs a password and algorithm; an
        // unencrypted key falls through to the plain pattern.
        if (matcher.find()) {
            return readEncryptedPrivateKey(matcher.group(1), keyPassword, keyEncryptionAlgorithm);
        }
        matcher = KEY_PATTERN.matcher(privateKey);
        if (!matcher.find()) {
            // Also reached for empty input or a key in a PEM label that neither pattern accepts.
            throw new IllegalArgumentException("Argument is not a private key");
        }
        byte[] decodedKey = base64Decode(matcher.group(1));
        return new PKCS8EncodedKeySpec(decodedKey);
    }

    private static PKCS8EncodedKeySpec readEncryptedPrivateKey(final String privateKey, final String keyPassword,
                                                               final KeyEncryptionAlgorithm keyEncryptionAlgorithm)
            throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        // Null and empty passwords both end at the same "Must have a keyPassword" error below; a
        // missing algorithm gets its own error.
        if (keyPassword != null) {
            if (!keyPassword.isEmpty()) {
                if (keyEncryptionAlgorithm != null) {
                    byte[] decodedKey = base64Decode(privateKey);
                    EncryptedPrivateKeyInfo encryptedPrivateKeyInfo = new EncryptedPrivateKeyInfo(decodedKey);
                    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(keyEncryptionAlgorithm.toString());
                    // Derives the decryption key from the password alone, since salt and iteration
                    // count come from the key's own parameters passed to init below.
                    SecretKey secretKey = keyFactory.generateSecret(new PBEKeySpec(keyPassword.toCharArray()));
                    Cipher cipher = Cipher.getInstance(keyEncryptionAlgorithm.toString());
                    // The algorithm parameters stored inside the encrypted key info supply the
                    // salt, iteration count and IV that decryption needs.
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, encryptedPrivateKeyInfo.getAlgParameters());
                    // Decrypts the inner data and returns it as a plain PKCS#8 spec, the same
                    // shape the unencrypted path produces.
                    return encryptedPrivateKeyInfo.getKeySpec(cipher);
                }
                throw new IllegalArgumentException("Must have a keyEncryptionAlgorithm for encrypted private key");
            }
        }
        throw new IllegalArgumentException("Must have a keyPassword for encrypted private key");
    }

    private static KeyEncryptionAlgorithm getKeyEncryptionAlgorithm(KafkaServiceBinding binding) throws NoSuchAlgorithmException {
        final var clientKeyAlg = binding.getClientKeyAlg();
        try {
            // An absent value gives null, which is accepted as long as the key is not encrypted;
            // valueOf needs the exact constant name, case included.
            return (clientKeyAlg != null) ? KeyEncryptionAlgorithm.valueOf(clientKeyAlg) : null;
        } catch (IllegalArgumentException e) {
            // Converts an unknown name into a checked exception listing the accepted names,
            // keeping the original as the cause.
            throw new NoSuchAlgorithmException(
                    "Binding parameter \"keyalg\" must be one of " + KeyEncryptionAlgorithm.join(), e);
        }

    }

    private static String getSubject(final X509Certificate certificate) throws CertificateException {
        // getName returns the RFC 2253 form, in which the attributes are comma-separated with no
        // spaces after the commas.
        final var dn = certificate.getSubjectX500Principal().getName();
        final var claimsMatcher = CLAIMS_PATTERN.matcher(dn);
        if (!claimsMatcher.matches()) {
            throw new CertificateException("Invalid subject: " + dn);
        }
        return claimsMatcher.group(1);
    }

    private static byte[] base64Decode(final String base64) {
        // The MIME decoder ignores characters outside the Base64 alphabet, such as the CR and LF
        // captured inside the PEM body, which the basic decoder would reject.
        return Base64.getMimeDecoder().decode(base64.getBytes(StandardCharsets.US_ASCII));
    }
}
