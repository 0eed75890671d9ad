// Stand-in for the IDE's code completion framework (not served by any registry): the service that
// answers completion requests for a source text.
package com.sap.ide.platform.common.ui.async.codecompletion;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.List;

public interface ICodeCompletionService {

	/** Completion results for the source text up to the cursor. */
	List<ICodeCompletionResult> getCompletionResults(String sourceCode, URI uri);

	/** Text to insert for a result that has a custom action. */
	String getCodeInsertion(String sourceCode, String identifier) throws InvocationTargetException;

	URI getUri();
}
