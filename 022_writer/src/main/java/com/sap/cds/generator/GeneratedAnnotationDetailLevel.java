package com.sap.cds.generator;

/** How much the {@code @Generated} annotation of the generated types tells. */
public enum GeneratedAnnotationDetailLevel {
	/** only the generator's name */
	MINIMAL,
	/** the generator's name and version, the date and the model source */
	FULL
}
