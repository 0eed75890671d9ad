package com.sap.cds.generator.util;

/** Whether issues of the ERROR type make the generation fail. */
public enum GeneratorMode {
	STRICT, TOLERANT
}
