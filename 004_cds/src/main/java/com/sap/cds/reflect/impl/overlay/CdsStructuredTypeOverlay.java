/*
 * Wraps a structured type from a base model and layers extra annotations and element definitions
 * on top of it, so lookups answer from the merged view. The constructor builds the merged maps
 * once. Base entries go in first and overlay entries second, so an overlay entry with the same key
 * replaces the base one and keeps the base entry's place in iteration order. Each element is
 * wrapped together with this overlay in a DeclaredElement. Dotted names are treated as paths and
 * handed to the model utilities, starting from this overlay.
 */
package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.reflect.impl.CdsAnnotatableImpl;
import com.sap.cds.reflect.impl.DeclaredElement;
import com.sap.cds.util.CdsModelUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

class CdsStructuredTypeOverlay extends CdsTypeOverlay implements CdsStructuredType {

	/**
	 * Null when no overlay annotations were given; the annotation methods then delegate to the
	 * base instead of holding a merged copy.
	 */
	private final Map<String, CdsAnnotation<?>> allAnnotations;
	private final Map<String, CdsElement> allElements = new LinkedHashMap<>();

	private final CdsModelOverlay model;
	private final CdsStructuredType base;

	CdsStructuredTypeOverlay(CdsModelOverlay model, CdsStructuredType base) {
		this(model, base, Collections.emptyList(), Collections.emptyList());
	}

	CdsStructuredTypeOverlay(CdsModelOverlay model, CdsStructuredType base, List<CdsAnnotation<?>> annotations, List<CdsElementDefinition> elements) {
		super(base);
		this.model = model;
		this.base = base;
		if (annotations.isEmpty()) {
			allAnnotations = null;
		} else {
			// Base annotations go in first so that an overlay annotation with the same key wins,
			// e.g. base readonly=false followed by overlay readonly=true yields true.
			allAnnotations = new LinkedHashMap<>();
			base.annotations().forEach(a -> allAnnotations.put(a.getKey(), a));
			annotations.forEach(a -> allAnnotations.put(a.getKey(), a));
		}
		// add both, base elements and elements from overlays
		base.elements().forEach(e -> allElements.put(e.getName(), ofThis(new CdsElementDefinitionOverlay(model, e))));
		// Overlay elements are added after the base ones, so redefining a base element name
		// replaces it in place rather than appending a second entry.
		elements.forEach(e -> allElements.put(e.getName(), ofThis(new CdsElementDefinitionOverlay(model, e))));
	}

	@Override
	public CdsElement getElement(String name) {
		return findElement(name).orElseThrow(CdsModelUtils.noSuchElement(name, this));
	}

	@Override
	public Optional<CdsElement> findElement(String path) {
		// handle element path
		if (path.contains(".")) {
			// A name containing a dot is a path; resolution starts from this overlay, not from the
			// base type.
			return CdsModelUtils.findElementByPath(this, path);
		}
		CdsElement element = allElements.get(path);
		if (element != null) {
			return Optional.of(element);
		}
		// Reached only for names the base can find but does not list among its elements; the
		// wrapper is built fresh on each call and never cached.
		return base.findElement(path).map(d -> ofThis(new CdsElementDefinitionOverlay(model, d)));
	}

	@Override
	public CdsElement getAssociation(String name) {
		return findAssociation(name).orElseThrow(CdsModelUtils.noSuchElement(name, this));
	}

	@Override
	public Optional<CdsElement> findAssociation(String name) {
		// Empty both when the name is unknown and when it names an element whose type is not an
		// association.
		return findElement(name).filter(e -> e.getType().isAssociation());
	}
	
	@Override
	public <S extends CdsStructuredType> S getTargetOf(String path) {
		return CdsModelUtils.getTargetOf(this, path);
	}

	@Override
	public Stream<CdsElement> elements() {
		return allElements.values().stream();
	}

	@Override
	public Stream<CdsAnnotation<?>> annotations() {
		if (allAnnotations == null) {
			return base.annotations();
		}
		return allAnnotations.values().stream();
	}

	@Override
	public <T> Optional<CdsAnnotation<T>> findAnnotation(String name) {
		if (allAnnotations == null) {
			return base.findAnnotation(name);
		}
		// The name is normalized with removeAt before the lookup; the cast is unchecked, so a
		// wrong T only shows when the value is used.
		return Optional.ofNullable((CdsAnnotation<T>) allAnnotations.get(CdsAnnotatableImpl.removeAt(name)));
	}

	private CdsElement ofThis(CdsElementDefinition def) {
		return new DeclaredElement(this, def);
	}

}
