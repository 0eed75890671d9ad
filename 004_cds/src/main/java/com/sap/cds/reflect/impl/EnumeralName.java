package com.sap.cds.reflect.impl;

/**
 * The name of an enumeral given as default value ({"#": name}); it is replaced by the
 * enumeral's value once the element type is known.
 */
public class EnumeralName {

	private final String name;

	public EnumeralName(String name) {
		this.name = name;
	}

	public String get() {
		return name;
	}

	@Override
	public String toString() {
		return "#" + name;
	}

}
