package com.sap.cds.reflect;

import java.util.Optional;

/**
 * A parameter of an operation or entity.
 */
public interface CdsParameter extends CdsAnnotatable {

	String getName();

	<T extends CdsType> T getType();

	Optional<Object> getDefaultValue();

	boolean isNotNull();

}
