package com.sap.cds.generator;

import com.sap.cds.generator.util.GeneratorMode;
import com.sap.cds.generator.util.ParserMode;

import java.util.List;

/** Settings of the code generator. */
public interface Configuration {

	GeneratorMode getGeneratorMode();

	ParserMode getParserMode();

	MethodStyle getMethodStyle();

	boolean getStrictSetters();

	boolean getDocs();

	/** Whether managed to-one associations get accessors for their foreign keys. */
	boolean fkAccessors();

	/** The package that the packages of the generated types start with. */
	String getBasePackage();

	/** Patterns of qualified names to generate; empty means all. */
	List<String> getIncludes();

	/** Patterns of qualified names not to generate. */
	List<String> getExcludes();

	boolean getInterfacesForAspects();

	GeneratedAnnotationDetailLevel getGenerationAnnotationDetailLevel();

	String getPluginInformation();
}
