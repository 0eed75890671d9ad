package com.sap.cds.generator.writer;

import static com.sap.cds.generator.writer.Types.CDS_NAME;
import static com.sap.cds.generator.writer.Types.STRING;

import com.palantir.javapoet.AnnotationSpec;
import com.palantir.javapoet.FieldSpec;
import com.palantir.javapoet.MethodSpec;
import com.palantir.javapoet.TypeSpec;
import com.sap.cds.generator.Configuration;
import com.sap.cds.generator.util.NamesUtils;
import com.sap.cds.generator.util.TypeUtils;
import com.sap.cds.reflect.CdsElement;

import javax.lang.model.element.Modifier;

/** Annotations, constants and Javadoc of the generated interfaces. */
final class SpecWriterUtil {

	private SpecWriterUtil() {
	}

	/** {@code @CdsName("<element>")} on an accessor, which maps it to the element's key in the data map. */
	static void addCdsNameAnnotation(Configuration cfg, MethodSpec.Builder method, CdsElement element) {
		method.addAnnotation(cdsNameAnnotation(element.getName(), "$S"));
	}

	static AnnotationSpec cdsNameAnnotation(String qualifiedName, String format) {
		return AnnotationSpec.builder(CDS_NAME).addMember("value", format, qualifiedName).build();
	}

	static void setJavaDoc(CdsElement element, MethodSpec.Builder method) {
		element.getDoc().ifPresent(doc -> method.addJavadoc("$L\n", doc));
	}

	/** {@code String TITLE = "title";} */
	static void addStaticField(Configuration cfg, TypeSpec.Builder builder, CdsElement element) {
		builder.addField(FieldSpec.builder(STRING, NamesUtils.constantName(cfg, element), Modifier.PUBLIC,
				Modifier.STATIC, Modifier.FINAL).initializer("$S", element.getName()).build());
	}

	/** {@code String AUTHOR_ID = "author_ID";} for each foreign key of a managed to-one association. */
	static void addFkStaticField(Configuration cfg, TypeSpec.Builder builder, CdsElement association) {
		TypeUtils.getManagedToOneFks(association).forEach(fk -> {
			String name = association.getName() + "_" + fk.getName();
			builder.addField(FieldSpec.builder(STRING, NamesUtils.constantName(cfg, association) + "_"
					+ NamesUtils.constantName(cfg, fk), Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL)
					.initializer("$S", name).build());
		});
	}

	/** Maps an accessor to a path in the data, e.g. a foreign key of an association. */
	static void addCdsPathAnnotation(Configuration cfg, MethodSpec.Builder method, String name, String methodName) {
		method.addAnnotation(cdsNameAnnotation(name, "$S"));
	}
}
