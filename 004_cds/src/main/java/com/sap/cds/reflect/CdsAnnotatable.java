package com.sap.cds.reflect;

import com.google.common.annotations.Beta;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Addressable by its annotations.
 */
public interface CdsAnnotatable {

	/**
	 * All annotations defined on this artifact.
	 */
	Stream<CdsAnnotation<?>> annotations();

	/**
	 * Searches an annotation by its name.
	 * 
	 * @param annotation The name of the annotation.
	 * @return The typed annotation if defined, otherwise empty.
	 */
	<T> Optional<CdsAnnotation<T>> findAnnotation(String annotation);

	/**
	 * Return the annotation value for further evaluation. If not exists, return the given default value.
	 * 
	 * @param <T> The type of the annotation value.
	 * @param annotation The name of annotation.
	 * @param defaultValue The value to be used if annotation is not defined.
	 * @return The annotation's value if defined, otherwise the default value.
	 */
	default <T> T getAnnotationValue(String annotation, T defaultValue) {
		Optional<CdsAnnotation<T>> found = findAnnotation(annotation);
		// Optional.map turns a null annotation value into empty, so a null value also returns
		// defaultValue.
		return found.map(CdsAnnotation::getValue).orElse(defaultValue);
	}

	/**
	 * Matches any artifact that has the annotation, whatever its value is, including false.
	 */
	static Predicate<CdsAnnotatable> byAnnotation(String annotation) {
		return a -> a.findAnnotation(annotation).isPresent();
	}
	
	/**
	 * Returns the documentation of this artifact if defined as CDS version
	 * annotation {@code doc}.
	 * <br/> 
	 * <br/>
	 * <pre><p>
	 *     <code>
	 *     namespace foo;<br/>
	 *     @doc: 'bar' entity sample { key id: Int64; }<br/>
	 *     </code>
	 *     <br/>
	 *     <code>entity.getDoc()</code> returns <code>Optional.of('bar')</code>    
	 * </p></pre>
	 * 
	 * @return Optional documentation of the artifact.
	 */
	@Beta
	default Optional<String> getDoc() {
		// By default no documentation is returned; implementations that read the doc annotation
		// override this.
		return Optional.empty();
	}
}
