package com.sap.cds;

import com.google.common.annotations.Beta;

/**
 * A value of a Cds.Vector element.
 */
@Beta
public interface CdsVector {
	/**
	 * Loaded once, when the interface is initialized.
	 */
	Factory factory = Cds4jServiceLoader.load(Factory.class);

	/**
	 * Creates a {@link CdsVector} from a given float array.
	 * 
	 * @param vector the float array
	 * @return the CdsVector built from the float array
	 */
	public static CdsVector of(float[] vector) {
		// Both overloads reach the same Factory.of(Object). The factory must tell float arrays and
		// strings apart at runtime.
		return factory.of(vector);
	}
	
	/**
	 * Creates a {@link CdsVector} from a given string.
	 * 
	 * @param vector the string representation
	 * @return the CdsVector built from the string
	 */
	public static CdsVector of(String vector) {
		return factory.of(vector);
	}

	/**
	 * @return the float array representation
	 */
	float[] floats();
	
	/**
	 * @return the dimension of the Cds.Vector
	 */
	int dimension();
	
	/**
	 * @return the string representation
	 */
	@Override
	String toString();
	
	/**
	 * A single untyped entry point that serves both static overloads.
	 */
	public interface Factory {
		CdsVector of(Object vector);
	}

}
