/*
 * Class names that the writers put into generated code; all but Map and String are given as a
 * package and a simple name, so those classes are referred to only by name.
 */
package com.sap.cds.generator.writer;

import com.palantir.javapoet.ClassName;

import java.util.Map;

/** Types that the generated code refers to. */
final class Types {

	static final ClassName CDS_DATA = ClassName.get("com.sap.cds", "CdsData");
	static final ClassName MAP = ClassName.get(Map.class);
	static final ClassName STRING = ClassName.get(String.class);
	static final ClassName CDS_NAME = ClassName.get("com.sap.cds.ql", "CdsName");
	static final ClassName STRUCTURED_TYPE = ClassName.get("com.sap.cds.ql", "StructuredType");
	static final ClassName ELEMENT_REF = ClassName.get("com.sap.cds.ql", "ElementRef");
	static final ClassName GENERATED = ClassName.get("javax.annotation.processing", "Generated");

	private Types() {
	}
}
