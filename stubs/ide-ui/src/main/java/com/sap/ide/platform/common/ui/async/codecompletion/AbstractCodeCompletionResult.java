// Stand-in for the IDE's code completion framework (not served by any registry): base class of
// completion results.
package com.sap.ide.platform.common.ui.async.codecompletion;

public abstract class AbstractCodeCompletionResult implements ICodeCompletionResult {
}
