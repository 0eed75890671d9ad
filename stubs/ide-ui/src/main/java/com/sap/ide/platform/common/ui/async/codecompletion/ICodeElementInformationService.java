// Stand-in for the IDE's code completion framework (not served by any registry): element
// information service, a type only.
package com.sap.ide.platform.common.ui.async.codecompletion;

public interface ICodeElementInformationService {
}
