/*
 * Turns a CDS enum type into a public final constants class with a private constructor and one
 * public static final field per non-ignored enumeral, typed by the enum's Java type. Each field's
 * initializer is chosen from the base type's Java class. When that class is in none of the three
 * sets below, visit adds no members or modifiers.
 */
package com.sap.cds.generator.writer;

import static com.sap.cds.generator.util.TypeUtils.isIgnored;
import static javax.lang.model.element.Modifier.PRIVATE;

import com.palantir.javapoet.FieldSpec;
import com.palantir.javapoet.MethodSpec;
import com.palantir.javapoet.TypeName;
import com.palantir.javapoet.TypeSpec;
import com.sap.cds.generator.util.NamesUtils;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsEnumType;
import com.sap.cds.reflect.CdsVisitor;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Set;

import javax.lang.model.element.Modifier;

class CreateEnumConstantClassVisitor implements CdsVisitor {

	private final TypeSpec.Builder result;
	private final ModelWriter.Context context;

	/**
	 * Types whose constants are initialized with Type.parse(String).
	 */
	private static final Set<Class<?>> WITH_PARSE = Set.of(LocalDate.class, Instant.class, LocalTime.class);
	/**
	 * Types whose constants are initialized with Type.valueOf(String).
	 */
	private static final Set<Class<?>> WITH_VALUE_OF = Set.of(Long.class, Float.class, Double.class);
	/**
	 * Types written directly as literals, or through new BigDecimal(String).
	 */
	private static final Set<Class<?>> SUPPORTED = Set.of(String.class, Boolean.class, Integer.class,
			Short.class, BigDecimal.class);

	CreateEnumConstantClassVisitor(TypeSpec.Builder result, ModelWriter.Context context) {
		this.result = result;
		this.context = context;
	}


	@Override
	public void visit(CdsEnumType<?> type) {
		if(isSupportedType(type.getType())) {
			result.addModifiers(Modifier.PUBLIC, Modifier.FINAL);
			// The private constructor keeps the constants class from being instantiated.
			result.addMethod(MethodSpec.constructorBuilder().addModifiers(PRIVATE).build());

			TypeName itemType = TypeName.get(type.getJavaType());

			type.enumerals().entrySet().stream()
					.filter(e -> !isIgnored(e.getValue()))
					.forEach(e -> {
						String constant = NamesUtils.constantName(context.config(), e.getValue());
						FieldSpec.Builder field = FieldSpec.builder(itemType, constant,
								Modifier.PUBLIC, Modifier.STATIC, Modifier.FINAL);

						addInitialValue(field, type.getType(), e.getValue().value());

						result.addField(field.build());
					});
		}
	}

	private static boolean isSupportedType(CdsBaseType type) {
		return SUPPORTED.contains(type.javaType()) || WITH_VALUE_OF.contains(type.javaType())
				|| WITH_PARSE.contains(type.javaType());
	}

	private static void addInitialValue(FieldSpec.Builder field, CdsBaseType type, Object value) {
		if(type.javaType().equals(String.class)) {
			// $S emits a quoted, escaped string literal.
			field.initializer("$S", value);

		} else if(type.javaType().equals(Boolean.class) ||
				type.javaType().equals(Integer.class) ||
				type.javaType().equals(Short.class)) {
			// $L writes the value's string form unquoted, for example true or 42.
			field.initializer("$L", value);

		} else if(type.javaType().equals(BigDecimal.class)) {
			// Built from the string form to keep the exact digits, so 1.50 becomes new
			// BigDecimal("1.50").
			field.initializer("new $T($S)", type.javaType(), value.toString());

		} else if(WITH_VALUE_OF.contains(type.javaType())) {
			// For example, a Long 5 becomes Long.valueOf("5").
			field.initializer("$T.valueOf($S)", type.javaType(), value.toString());

		} else if(WITH_PARSE.contains(type.javaType())) {
			// The value's string form is handed to the type's parse method when the class loads.
			field.initializer("$T.parse($S)", type.javaType(), value.toString());
		} else {
			throw new UnsupportedOperationException("Enum type: " + type.javaType() + " is not implemented yet.");
		}
	}
}
