package com.sap.cds.impl.builder.model;

import com.google.common.base.CharMatcher;
import com.sap.cds.CdsVector;
import com.sap.cds.JSONizable;
import com.sap.cds.impl.util.RealVectorUtils;

import java.util.Arrays;

/**
 * Implementation of {@link CdsVector}.
 */
public class RealVector implements CdsVector, JSONizable {

	/**
	 * Holds a String, a float[] or a byte[], and every accessor branches on which one it is.
	 */
	private final Object vector;

	private RealVector(Object vector) {
		this.vector = vector;
	}

	/**
	 * Wraps the raw bytes of a HANA real vector as read by JDBC.
	 * 
	 * @param vector raw vector bytes, may be <code>null</code>
	 * @return the wrapped vector, or <code>null</code> if the argument is <code>null</code>
	 */
	public static RealVector hanaRealVector(byte[] vector) {
		// allow null
		if (vector == null) return null;

		return new RealVector(vector);
	}

	/**
	 * Factory method that first type checks the argument.
	 * 
	 * @param vector the value to process
	 * @return the processed value
	 * @throws UnsupportedOperationException if the format is not a supported vector format
	 */
	public static RealVector vector(Object vector) {
		// allow null
		if (vector == null) return null;

		if (vector instanceof RealVector) {
			return (RealVector) vector;

		} else if (vector instanceof String) {
			// Text and float[] are stored as given, without parsing or copying. A byte[] is only
			// accepted through hanaRealVector.
			return new RealVector((String) vector);

		} else if (vector instanceof float[]) {
			return new RealVector((float[]) vector);

		}
		// Reached for byte[] as well as other types, so raw bytes must go through hanaRealVector.
		throw unsupportedFormat(vector);
	}

	public Object vector() {
		return vector;
	}

	@Override
	public int dimension() {
		if (vector instanceof float[]) {
			return ((float[]) vector).length;

		} else if (vector instanceof String) {
			String vStr = (String) vector;
			// This counts commas and does not parse the text. "[1.0,2.5,3]" gives 3, "[7]" gives
			// 1, and "[]" has no digit and gives 0.
			int commas = CharMatcher.is(',').countIn(vStr);
			if (commas > 0) {
				return commas + 1;
			} else {
				return vStr.chars().anyMatch(Character::isDigit) ? 1 : 0;
			}

		} else if (vector instanceof byte[]) {
			byte[] buf = (byte[]) vector;
			// Derived from the byte length: 20 bytes gives (20 - 4) / 4 = 4.
			return (buf.length - 4) / 4;
		}
		throw unsupportedFormat(vector);
	}

	@Override
	public float[] floats() {
		if (vector instanceof float[]) {
			// Returns the stored array itself, so writes by the caller change this vector.
			return (float[]) vector;

		} else if (vector instanceof String) {
			return RealVectorUtils.toFloatArray((String) vector);

		} else if (vector instanceof byte[]) {
			return RealVectorUtils.toFloatArray((byte[]) vector);

		}
		throw unsupportedFormat(vector);
	}

	@Override
	public String toString() {
		if (vector instanceof String) {
			return (String) vector;

		} else if (vector instanceof float[]) {
			return Arrays.toString((float[]) vector);

		} else if (vector instanceof byte[]) {
			// Bytes are decoded to floats first, so toString and toJson give the same bracketed
			// form as the float[] case.
			return Arrays.toString(floats());

		}
		throw unsupportedFormat(vector);
	}

	@Override
	public String toJson() {
		// For text input this is the stored string exactly as it was given.
		return toString();
	}

	private static UnsupportedOperationException unsupportedFormat(Object vector) {
		return new UnsupportedOperationException(vector.getClass() + " is not a supported vector format");
	}

	/**
	 * Default factory for {@link CdsVector} instances.
	 */
	public static class Factory implements CdsVector.Factory {

		@Override
		public CdsVector of(Object vector) {
			return RealVector.vector(vector);
		}

	}

}
