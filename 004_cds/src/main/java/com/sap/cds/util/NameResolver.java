package com.sap.cds.util;

import java.util.Set;

/**
 * Derives the name of a definition from its qualified name: the part after the service it belongs
 * to, or after the namespace. A definition nested in another one keeps the outer name, e.g.
 * "my.bookshop.Books.texts" gives "Books.texts" if "my.bookshop.Books" is a definition.
 */
public class NameResolver {

	private final Set<String> definitionNames;
	private final Set<String> serviceNames;

	public NameResolver(Set<String> definitionNames, Set<String> serviceNames) {
		this.definitionNames = definitionNames;
		this.serviceNames = serviceNames;
	}

	public String getDefinitionName(String qualifiedName) {
		String[] segments = qualifiedName.split("\\.");
		int start = segments.length - 1;
		int service = -1;
		int definition = -1;
		StringBuilder prefix = new StringBuilder();
		for (int i = 0; i < segments.length - 1; i++) {
			if (i > 0) {
				prefix.append('.');
			}
			prefix.append(segments[i]);
			String p = prefix.toString();
			if (serviceNames.contains(p)) {
				service = i + 1;
			} else if (definition < 0 && definitionNames.contains(p)) {
				definition = i;
			}
		}
		if (service >= 0) {
			start = service;
		} else if (definition >= 0) {
			start = definition;
		}
		return String.join(".", java.util.Arrays.copyOfRange(segments, start, segments.length));
	}

}
