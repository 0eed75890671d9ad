package com.sap.cds.impl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts the text and binary forms of a real vector to floats.
 */
public final class RealVectorUtils {

	private RealVectorUtils() {
	}

	/**
	 * Parses the text form, e.g. "[1.0,2.5,3]".
	 */
	public static float[] toFloatArray(String vector) {
		String s = vector.trim();
		if (s.startsWith("[")) {
			s = s.substring(1);
		}
		if (s.endsWith("]")) {
			s = s.substring(0, s.length() - 1);
		}
		if (s.isBlank()) {
			return new float[0];
		}
		String[] parts = s.split(",");
		float[] floats = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			floats[i] = Float.parseFloat(parts[i].trim());
		}
		return floats;
	}

	/**
	 * Decodes the binary form: a little-endian 4-byte dimension followed by that many
	 * little-endian floats.
	 */
	public static float[] toFloatArray(byte[] vector) {
		ByteBuffer buf = ByteBuffer.wrap(vector).order(ByteOrder.LITTLE_ENDIAN);
		int dimension = buf.getInt();
		float[] floats = new float[dimension];
		for (int i = 0; i < dimension; i++) {
			floats[i] = buf.getFloat();
		}
		return floats;
	}

}
