/*
 * Reuses the standard Graphiti diagram editor action bar contribution unchanged.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import org.eclipse.graphiti.ui.editor.DiagramEditorActionBarContributor;

public class DdlDiagramEditorActionBarContributor extends DiagramEditorActionBarContributor {

}
