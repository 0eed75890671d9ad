/*
 * Collects element builders for a structured type or aspect and, on build, creates one cached
 * CdsStructuredTypeImpl holding the built elements. Elements are keyed by name in insertion order,
 * so adding a second builder with the same name replaces the first but keeps its position. The
 * built type answers lookups for declared elements, dotted paths and generated foreign-key names
 * of managed to-one associations. It wraps every definition it returns in a DeclaredElement that
 * points back at itself.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsKind;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.util.CdsModelUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Stream;

public class CdsStructuredTypeBuilder<T extends CdsStructuredType> extends CdsTypeBuilder<T> {

	protected final Map<String, CdsElementBuilder<?>> elements = new LinkedHashMap<>();

	protected final CdsKind kind;
	protected final String doc;

	/**
	 * Cached result of build(). It is set on the first call, so every later call returns the same
	 * instance, and elements added afterwards are not reflected.
	 */
	private CdsStructuredTypeImpl impl;

	public CdsStructuredTypeBuilder(List<CdsAnnotation<?>> annotations, String qualifiedName, String name, CdsKind kind, String doc) {
		super(annotations, qualifiedName, name);
		this.kind = kind;
		this.doc = doc;
	}

	public void addElement(CdsElementBuilder<?> e) {
		elements.put(e.getName(), e);
	}

	public void addElements(List<CdsElementBuilder<?>> elements) {
		elements.forEach(this::addElement);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T build() {
		if(impl == null) {
			impl = new StructuredOrAspect(annotations, qualifiedName, getName(), kind, doc);
			putElements(impl);
		}
		return (T) impl;
	}

	protected void putElements(CdsStructuredTypeImpl st) {
		// Each element builder decides from its full path, e.g. my.Books.title, whether it is left
		// out; the remaining builders are built in insertion order.
		List<CdsElementDefinition> elmnts = elements.values().stream()
				.filter(e -> ! e.toBeIgnored(st.getQualifiedName() + "." + e.getName()))
				.map(eb -> eb.build())
				.toList();
		st.setElements(elmnts);
	}
	
	@Override
	public boolean isStructured() {
		return true;
	}

	@Override
	public String toString() {
		return qualifiedName;
	}
	
	private static class StructuredOrAspect extends CdsStructuredTypeImpl {

		private final CdsKind kind;

		public StructuredOrAspect(List<CdsAnnotation<?>> annotations, String qualifiedName, String name, CdsKind kind, String doc) {
			super(annotations, qualifiedName, name, doc);
			this.kind = kind;
		}

		@Override
		public CdsKind getKind() {
			return kind;
		}
	}

	protected static abstract class CdsStructuredTypeImpl extends CdsDefinitionImpl implements CdsStructuredType {

		/**
		 * Set once by setElements; it must be filled, which build() does, before elements() or
		 * findElement is called.
		 */
		private final AtomicReference<StreamableMap<CdsElementDefinition>> elements = new AtomicReference<>();
		/**
		 * Foreign-key elements by generated name, computed on the first lookup that misses the
		 * declared elements.
		 */
		private final AtomicReference<Map<String, CdsElementDefinition>> fkElements = new AtomicReference<>();

		protected CdsStructuredTypeImpl(Collection<CdsAnnotation<?>> annotations, String qualifiedName,
				String name, String doc) {
			super(annotations, qualifiedName, name, doc);
		}

		public void setElements(List<CdsElementDefinition> elmnts) {
			// compareAndSet keeps the first list ever set, and later calls leave it unchanged.
			elements.compareAndSet(null, StreamableMapFactory.create(elmnts));
		}

		@Override
		public Stream<CdsElement> elements() {
			return elements.get().stream()
					.map(this::ofThis);
		}

		@Override
		public Optional<CdsElement> findElement(String path) {
			
			// Lookup order: declared element by exact name, then a dotted path resolved by
			// CdsModelUtils, then a generated foreign-key name.
			CdsElementDefinition element = elements.get().get(path);
			if(element != null) {
				return Optional.of(element).map(this::ofThis);
			}
			
			if(path.contains(".")) {
				return CdsModelUtils.findElementByPath(this, path);
			} else {
				return Optional.ofNullable(getFkElement(path)).map(this::ofThis);
			}
		}

		private CdsElementDefinition getFkElement(String name) {
			Map<String, CdsElementDefinition> fks = fkElements.get();
			
			// The map is computed without a lock. If two threads race, only the first map is
			// stored, but each caller reads from the map it holds.
			if(fks == null) {
				fks = calcFkElements();
				fkElements.compareAndSet(null, fks);
			}
			
			return fks.get(name);
		}

		private Map<String, CdsElementDefinition> calcFkElements() {
			Map<String, CdsElementDefinition> fkElements = new HashMap<>();
			// Only managed to-one associations produce foreign keys. Each resolved mapping adds
			// one entry per target key element, and each entry takes its key flag from the
			// association.
			associations()
				.filter(a -> CdsModelUtils.managedToOne(a.getType()))
				.forEach(a -> CdsModelUtils.resolveManagedToOneAssociationMapping(a)
					.forEach(keyPaths -> addFkElements(fkElements, keyPaths, a.isKey())));
			return fkElements;
		}

		private void addFkElements(
				Map<String, CdsElementDefinition> fkElements,
				Map<CdsElement, List<String>> keyPaths, boolean isKey) {
			keyPaths.forEach((element, path) -> {
				// Path segments are joined with underscores, so [author, ID] gives author_ID, and
				// the copied element is renamed to that.
				String fkName = String.join("_", path);
				fkElements.put(fkName, CdsElementBuilder.copy(element).name(fkName).isKey(isKey).build());
			});
		}

		@Override
		public CdsElement getElement(String name) {
			return findElement(name).orElseThrow(CdsModelUtils.noSuchElement(name, this));
		}

		@Override
		public Optional<CdsElement> findAssociation(String name) {
			return findElement(name)
					.filter(e -> e.getType().isAssociation());
		}

		@Override
		public CdsElement getAssociation(String name) {
			return findAssociation(name).orElseThrow(CdsModelUtils.noSuchElement(name, this));
		}

		@Override
		public <S extends CdsStructuredType> S getTargetOf(String path) {
			return CdsModelUtils.getTargetOf(this, path);
		}

		private CdsElement ofThis(CdsElementDefinition def) {
			// A new wrapper is created on every access, so returned elements compare by name and
			// declaring type rather than by identity.
			return new DeclaredElement(this, def);
		}
	}

	/**
	 * If there is no element with given name yet or the current one is untyped, the mapping function is applied to the
	 * given element name, and its result is added to elements map and also returned.
	 * @return existing or newly created element builder
	 */
	public CdsElementBuilder<?> putStructuredElementIfAbsent(String elementName, Function<String, CdsElementBuilder<?>> mappingFunction) {
		CdsElementBuilder<?> current = elements.get(elementName);
		// An existing element whose type builder is null is replaced as well, so an untyped
		// placeholder gets swapped for the mapped builder.
		if (current == null || current.getTypeBuilder() == null) {
			current = mappingFunction.apply(elementName);
			elements.put(elementName, current);
		}
		return current;
	}
}
