package com.sap.cds.generator.util;

import static com.sap.cds.util.CdsModelUtils.isSingleValued;

import com.palantir.javapoet.ClassName;
import com.palantir.javapoet.MethodSpec;
import com.palantir.javapoet.ParameterSpec;
import com.palantir.javapoet.ParameterizedTypeName;
import com.palantir.javapoet.TypeName;
import com.palantir.javapoet.TypeSpec;
import com.sap.cds.generator.Configuration;
import com.sap.cds.reflect.CdsAnnotatable;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.CdsType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import javax.lang.model.element.Modifier;

/** Java types and factory methods for the generated interfaces. */
public final class TypeUtils {

	private static final ClassName STRUCT = ClassName.get("com.sap.cds", "Struct");

	private TypeUtils() {
	}

	/** The elements of an anonymous aspect ({@code Composition of many { ... }}). */
	public static Stream<CdsElement> getAnonymousElements(CdsElement element) {
		return targetAspect(element).map(CdsStructuredType::elements).orElseGet(Stream::empty);
	}

	public static boolean isAnonymousAspect(CdsElement element) {
		return targetAspect(element).map(a -> a.getQualifiedName() == null || a.getQualifiedName().isEmpty()).orElse(false);
	}

	private static Optional<CdsStructuredType> targetAspect(CdsElement element) {
		CdsType type = element.getType();
		return type.isAssociation() ? type.as(CdsAssociationType.class).getTargetAspect() : Optional.empty();
	}

	/** Definitions annotated with {@code @cds.java.ignore} get no Java code. */
	public static boolean isIgnored(CdsAnnotatable annotatable) {
		return Boolean.TRUE.equals(annotatable.getAnnotationValue("cds.java.ignore", false));
	}

	public static TypeName listOf(TypeName type) {
		return ParameterizedTypeName.get(ClassName.get(List.class), type);
	}

	/** {@code static T create()}, backed by a new map. */
	public static void addStaticFactoryMethods(TypeSpec.Builder builder, ClassName type) {
		builder.addMethod(MethodSpec.methodBuilder("create").addModifiers(Modifier.PUBLIC, Modifier.STATIC).returns(type)
				.addStatement("return $T.create($T.class)", STRUCT, type).build());
	}

	/** {@code static T create(K key)}, backed by a new map holding the key. */
	public static void addStaticCreateForKeys(TypeSpec.Builder builder, ClassName type, Map<String, ParameterSpec> keys) {
		MethodSpec.Builder method = MethodSpec.methodBuilder("create").addModifiers(Modifier.PUBLIC, Modifier.STATIC)
				.returns(type).addStatement("$T<$T, $T> keys = new $T<>()", Map.class, String.class, Object.class, HashMap.class);
		keys.forEach((constant, param) -> {
			method.addParameter(param);
			method.addStatement("keys.put($N, $N)", constant, param);
		});
		builder.addMethod(method.addStatement("return $T.access(keys).as($T.class)", STRUCT, type).build());
	}

	/**
	 * The Java type of an element: boxed simple types, the generated interface of a structure or
	 * association target (a list for to-many and arrays), the nested interface of an anonymous type;
	 * null if there is none.
	 */
	public static TypeName getReturnType(ClassName owner, CdsElement element, Configuration cfg) {
		CdsType type = element.getType();
		if (type.isAssociation()) {
			CdsAssociationType assoc = type.as(CdsAssociationType.class);
			TypeName target = isAnonymousAspect(element) ? NamesUtils.className(cfg, owner, element)
					: NamesUtils.className(cfg, assoc.getTarget());
			return isSingleValued(type) ? target : listOf(target);
		}
		if (type.isArrayed()) {
			CdsType items = type.as(CdsArrayedType.class).getItemsType();
			TypeName itemType;
			if (items.isStructured() && isEmpty(items.getQualifiedName())) {
				itemType = isEmpty(type.getQualifiedName()) || isNestedIn(type.getQualifiedName(),
						((com.sap.cds.reflect.CdsDefinition) element.getDeclaringType()).getQualifiedName())
								? NamesUtils.className(cfg, owner, element)
								: NamesUtils.className(cfg, type).nestedClass("Item");
			} else {
				itemType = javaType(owner, element, items, cfg);
			}
			return itemType != null ? listOf(itemType) : null;
		}
		return javaType(owner, element, type, cfg);
	}

	private static TypeName javaType(ClassName owner, CdsElement element, CdsType type, Configuration cfg) {
		if (type.isSimple()) {
			Class<?> javaType = type.as(CdsSimpleType.class).getJavaType();
			return javaType != null ? TypeName.get(javaType) : null;
		}
		if (type.isStructured()) {
			return isEmpty(type.getQualifiedName()) ? NamesUtils.className(cfg, owner, element)
					: NamesUtils.className(cfg, type);
		}
		return null;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static boolean isNestedIn(String name, String prefix) {
		return name.equals(prefix) || name.startsWith(prefix + ".");
	}

	/** The key elements of the target of a managed to-one association. */
	public static Stream<CdsElement> getManagedToOneFks(CdsElement association) {
		CdsEntity target = association.getType().as(CdsAssociationType.class).getTarget();
		return target.keyElements();
	}
}
