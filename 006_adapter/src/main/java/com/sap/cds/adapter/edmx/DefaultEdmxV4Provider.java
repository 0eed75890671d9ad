/*
 * Reads the EDMX document for a service key from the class loader into memory and serves it either
 * as a fresh stream or as its SHA-256 fingerprint; both public methods reread the resource on each
 * call and answer null when it is absent.
 */
package com.sap.cds.adapter.edmx;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * The OData V4 EDMX of a service from the classpath resource {@code edmx/v4/<service>.xml}; the
 * ETag is the SHA-256 of its bytes.
 */
public class DefaultEdmxV4Provider implements EdmxV4Provider {

	@Override
	public String getETag(String key) {
		byte[] edmx = read(key);
		return edmx == null ? null : sha256(edmx);
	}

	@Override
	public InputStream getEdmx(String key) {
		byte[] edmx = read(key);
		return edmx == null ? null : new ByteArrayInputStream(edmx);
	}

	private static byte[] read(String key) {
		try (InputStream in = DefaultEdmxV4Provider.class.getClassLoader()
				.getResourceAsStream("edmx/v4/" + key + ".xml")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static String sha256(byte[] bytes) {
		try {
			// A 32-byte digest becomes 64 lowercase hex characters; the i18n provider reuses this
			// helper for its ETags.
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
