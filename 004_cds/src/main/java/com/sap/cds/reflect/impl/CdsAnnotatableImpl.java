/*
 * Keeps a model part's annotations in a map keyed by each annotation's key, along with an optional
 * doc comment. Lookups strip a leading '@', so callers may pass names with or without it.
 */
package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotatable;
import com.sap.cds.reflect.CdsAnnotation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Holds the annotations of a model part by name (without '@') and its doc comment.
 */
public abstract class CdsAnnotatableImpl implements CdsAnnotatable {

	/**
	 * LinkedHashMap keeps the reading order for annotations(); a duplicate key replaces the value
	 * but keeps the first position.
	 */
	private final Map<String, CdsAnnotation<?>> annotations = new LinkedHashMap<>();
	private final String doc;

	protected CdsAnnotatableImpl(Collection<CdsAnnotation<?>> annotations, String doc) {
		annotations.forEach(a -> this.annotations.put(a.getKey(), a));
		this.doc = doc;
	}

	/**
	 * @return the annotation name without a leading '@'
	 */
	public static String removeAt(String name) {
		// For example, "@readonly" becomes "readonly", while "readonly" stays unchanged.
		return name.startsWith("@") ? name.substring(1) : name;
	}

	@Override
	public Stream<CdsAnnotation<?>> annotations() {
		return annotations.values().stream();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Optional<CdsAnnotation<T>> findAnnotation(String name) {
		// The cast to the caller's T is not checked here, so a mismatched type shows up only when
		// the value is used.
		return Optional.ofNullable((CdsAnnotation<T>) annotations.get(removeAt(name)));
	}

	@Override
	public Optional<String> getDoc() {
		return Optional.ofNullable(doc);
	}

	public static class CdsAnnotationImpl<T> implements CdsAnnotation<T> {

		private final String name;
		private final T value;

		private CdsAnnotationImpl(String name, T value) {
			// The name is stored without '@' and toString adds it back, so annotation("@title",
			// "Books") prints "@title: Books".
			this.name = removeAt(name);
			this.value = value;
		}

		public static <T> CdsAnnotation<T> annotation(String name, T value) {
			return new CdsAnnotationImpl<>(name, value);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public T getValue() {
			return value;
		}

		@Override
		public String toString() {
			return "@" + name + ": " + value;
		}
	}

}
