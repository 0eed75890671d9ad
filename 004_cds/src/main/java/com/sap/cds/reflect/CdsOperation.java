/*
 * A definition with streamed parameters and an optional return type.
 */
package com.sap.cds.reflect;

import java.util.Optional;
import java.util.stream.Stream;

public interface CdsOperation extends CdsDefinition {

	Stream<CdsParameter> parameters();

	Optional<CdsType> returnType();

}
