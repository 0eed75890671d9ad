/*
 * Maps CDS qualified names and element names to Java package, type, constant and accessor names.
 * Names taken from the model pass through identifier, so invalid characters and keywords cannot
 * reach the output; the Configuration is read only for its base package.
 */
package com.sap.cds.generator.util;

import com.palantir.javapoet.ClassName;
import com.palantir.javapoet.TypeName;
import com.sap.cds.generator.Configuration;
import com.sap.cds.reflect.CdsDefinition;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsEnumType;

import java.util.Locale;

import javax.lang.model.SourceVersion;

/**
 * Java names for CDS names: a definition {@code my.bookshop.Books} becomes the type
 * {@code <basePackage>.my.bookshop.Books}, an element {@code createdAt} the constant
 * {@code CREATED_AT} and the accessors {@code getCreatedAt}/{@code setCreatedAt} (or
 * {@code createdAt} in the fluent style).
 */
public final class NamesUtils {

	private NamesUtils() {
	}

	public static ClassName className(Configuration cfg, CdsDefinition definition) {
		String qualifiedName = definition.getQualifiedName();
		// The part after the last dot is the type and the part before it is the namespace:
		// "my.bookshop.Books" gives package <base>.my.bookshop and type Books, and a name without
		// a dot gets the base package alone.
		int idx = qualifiedName.lastIndexOf('.');
		String namespace = idx < 0 ? "" : qualifiedName.substring(0, idx);
		String name = qualifiedName.substring(idx + 1);
		return ClassName.get(packageName(cfg, namespace), typeName(name));
	}

	public static ClassName className(Configuration cfg, ClassName parent, CdsElement element) {
		// The element name, with its first letter upper-cased, becomes a class nested in the
		// parent: element "items" of Orders gives Orders.Items.
		return parent.nestedClass(typeName(element.getName()));
	}

	/** The query type of an entity, e.g. {@code Books_}, which {@code ref()} returns. */
	public static TypeName suffixedClassName(Configuration cfg, CdsEntity entity) {
		ClassName name = className(cfg, entity);
		return ClassName.get(name.packageName(), name.simpleName() + "_");
	}

	public static String packageName(Configuration cfg, String namespace) {
		StringBuilder pkg = new StringBuilder();
		// The base package is used trimmed and only if it is not blank; unlike the namespace
		// segments, it does not pass through identifier.
		if (cfg.getBasePackage() != null && !cfg.getBasePackage().isBlank()) {
			pkg.append(cfg.getBasePackage().trim());
		}
		if (!namespace.isEmpty()) {
			for (String segment : namespace.split("\\.")) {
				if (pkg.length() > 0) {
					pkg.append('.');
				}
				// Each segment is lower-cased and made an identifier, so namespace "My.new" gives
				// "my.new_".
				pkg.append(identifier(segment.toLowerCase(Locale.ROOT)));
			}
		}
		return pkg.toString();
	}

	public static String constantName(Configuration cfg, CdsElement element) {
		return constant(element.getName());
	}

	public static String constantName(Configuration cfg, CdsEnumType.Enumeral<?> enumeral) {
		return constant(enumeral.getName());
	}

	public static String argumentName(Configuration cfg, CdsElement element) {
		String name = element.getName();
		// "ID" becomes "id", "Title" becomes "title"
		String lower = name.equals(name.toUpperCase(Locale.ROOT)) ? name.toLowerCase(Locale.ROOT)
				: Character.toLowerCase(name.charAt(0)) + name.substring(1);
		return identifier(lower);
	}

	public static String setterName(Configuration cfg, CdsElement element) {
		return "set" + typeName(element.getName());
	}

	public static String getterName(Configuration cfg, CdsElement element) {
		String getter = "get" + typeName(element.getName());
		// Object.getClass() is final
		return getter.equals("getClass") ? "getClass_" : getter;
	}

	public static String methodName(Configuration cfg, CdsElement element) {
		return identifier(element.getName());
	}

	static String typeName(String name) {
		String id = identifier(name);
		// identifier never returns an empty string, so charAt(0) is always in range; "title" gives
		// "Title" and "class" gives "Class_".
		return Character.toUpperCase(id.charAt(0)) + id.substring(1);
	}

	static String constant(String name) {
		// A lower-case letter or digit followed by an upper-case one gets an underscore between
		// them: "createdAt" gives "CREATED_AT", while "ID" has no such boundary and stays "ID".
		String snake = name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT);
		// Characters outside A-Z, 0-9, '_' and '$' become '_', so "foo-bar" gives "FOO_BAR".
		return identifier(snake.replaceAll("[^A-Z0-9_$]", "_"));
	}

	/** A valid Java identifier: invalid characters become '_', keywords get a trailing '_'. */
	static String identifier(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// The first character must be able to start an identifier and later ones only to
			// continue it, so "1st" gives "_st".
			sb.append(i == 0 ? (Character.isJavaIdentifierStart(c) ? c : '_') : (Character.isJavaIdentifierPart(c) ? c : '_'));
		}
		String id = sb.length() == 0 ? "_" : sb.toString();
		// An empty name becomes "_" and then "__", and a keyword such as "class" becomes "class_".
		return SourceVersion.isKeyword(id) || id.equals("_") ? id + "_" : id;
	}
}
