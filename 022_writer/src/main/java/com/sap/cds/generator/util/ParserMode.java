package com.sap.cds.generator.util;

/** Whether issues found while reading the model make the generation fail. */
public enum ParserMode {
	STRICT, TOLERANT
}
