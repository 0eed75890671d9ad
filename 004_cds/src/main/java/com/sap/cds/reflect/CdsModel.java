package com.sap.cds.reflect;

import com.sap.cds.Cds4jServiceLoader;

import java.io.InputStream;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * A CDS model: the definitions read from a CSN document.
 */
public interface CdsModel {

	/**
	 * Reads a model from CSN JSON.
	 */
	static CdsModel read(InputStream csn) {
		return Cds4jServiceLoader.load(Reader.class).readCsn(csn);
	}

	/**
	 * Reads a model from CSN JSON text.
	 */
	static CdsModel read(String csn) {
		return Cds4jServiceLoader.load(Reader.class).readCsn(csn);
	}

	/**
	 * @return the annotations of the context or namespace with the given name
	 */
	Stream<CdsAnnotation<?>> annotations(String namespace);

	Stream<CdsService> services();

	CdsService getService(String qualifiedName);

	Optional<CdsService> findService(String qualifiedName);

	/**
	 * @return the named types, aspects included
	 */
	Stream<CdsType> types();

	<T extends CdsType> T getType(String qualifiedName);

	<T extends CdsType> Optional<T> findType(String qualifiedName);

	Stream<CdsEntity> entities();

	CdsEntity getEntity(String qualifiedName);

	Optional<CdsEntity> findEntity(String qualifiedName);

	Stream<CdsAction> actions();

	CdsAction getAction(String qualifiedName);

	Optional<CdsAction> findAction(String qualifiedName);

	Stream<CdsFunction> functions();

	CdsFunction getFunction(String qualifiedName);

	Optional<CdsFunction> findFunction(String qualifiedName);

	Stream<CdsEvent> events();

	CdsEvent getEvent(String qualifiedName);

	Optional<CdsEvent> findEvent(String qualifiedName);

	/**
	 * @return entities, events, aspects and structured types
	 */
	Stream<CdsStructuredType> structuredTypes();

	CdsStructuredType getStructuredType(String qualifiedName);

	Optional<CdsStructuredType> findStructuredType(String qualifiedName);

	Stream<CdsStructuredType> aspects();

	CdsStructuredType getAspect(String qualifiedName);

	Optional<CdsStructuredType> findAspect(String qualifiedName);

	/**
	 * @return the value of the CSN "meta" entry with the given key
	 */
	<T> T getMeta(String key);

	/**
	 * @return the CSN version
	 */
	String getVersion();

	/**
	 * Reads models from CSN; the implementation is found through {@link Cds4jServiceLoader}.
	 */
	interface Reader {
		CdsModel readCsn(InputStream csn);

		CdsModel readCsn(String csn);
	}

}
