/*
 * Applies pending shape refreshes after each edit-part refresh of the diagram. A map of shapes to
 * their definitions, supplied by the caller and shared with it, is drained inside one recording
 * command on the editing domain's command stack. Node definitions on container shapes are handed
 * to the diagram behavior, connection definitions resize a text label to fit its lines, and the
 * map is then cleared. A flag stops nested calls while a refresh is running.
 */
package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.IConnectionDefinition;
import com.sap.cds.diagram.definition.api.INodeDefinition;
import com.sap.cds.diagram.generic.CdsDiagramGenericPlugin;
import com.sap.cds.diagram.generic.util.ReferenceShapeUtil;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.graphiti.mm.algorithms.AbstractText;
import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.ui.editor.DefaultRefreshBehavior;
import org.eclipse.graphiti.ui.editor.DiagramBehavior;
import org.eclipse.swt.graphics.Point;

public class GenericRefreshBehavior extends DefaultRefreshBehavior {

	/**
	 * Shared with the constructor's caller; refreshDiagram reads and clears it only while
	 * synchronized on this map.
	 */
	protected Map<Shape, IAbstractShapeDefinition> shapesToRefresh = null;

	/**
	 * True for the duration of refreshDiagram; a nested call during that time returns at once
	 * instead of executing a second command.
	 */
	protected boolean isRefreshing = false;

	public GenericRefreshBehavior(DiagramBehavior diagramBehavior,
			Map<Shape, IAbstractShapeDefinition> shapesToRefresh) {
		super(diagramBehavior);
		this.shapesToRefresh = shapesToRefresh;
	}

	@Override
	public void internalRefreshEditPart(EditPart editPart) {
		super.internalRefreshEditPart(editPart);
		// Runs after the default edit-part refresh, so pending updates are applied on every
		// refresh; an empty map creates no command.
		refreshDiagram();
	}

	public void refreshDiagram() {
		if (isRefreshing)
			return;
		try {
			isRefreshing = true;
			TransactionalEditingDomain domain = diagramBehavior
					.getEditingDomain();
			// Locks are taken command stack first, then map, and both stay held while the command
			// executes.
			synchronized (domain.getCommandStack()) {
				synchronized (shapesToRefresh) {
					if (!shapesToRefresh.isEmpty()) {
						RecordingCommand command = new GenericLongActionCommand(
								domain) {
							@Override
							protected void doExecute() {
								final Iterator<Map.Entry<Shape, IAbstractShapeDefinition>> iter = shapesToRefresh
										.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry<Shape, IAbstractShapeDefinition> me = iter
											.next();
									Shape shape = me.getKey();
									IAbstractShapeDefinition defn = me
											.getValue();
									try {
										if (defn instanceof INodeDefinition) {
											if (shape instanceof ContainerShape) {
												refreshNodeShape(
														(ContainerShape) shape,
														(INodeDefinition) defn);
											}
										} else if (defn instanceof IConnectionDefinition) {
											refreshConnectionShape(shape,
													(IConnectionDefinition) defn);
										}
									} catch (Exception e) {
										CdsDiagramGenericPlugin.log(e);
									}

								}
								// Cleared after the loop, so entries whose refresh threw, and
								// entries of other definition kinds, are dropped too.
								shapesToRefresh.clear();
							}
						};
						CompoundCommand subcommands = new CompoundCommand();
						subcommands.append(command);
						domain.getCommandStack().execute(subcommands);
					}
				}
			}
		} catch (Exception e) {
			CdsDiagramGenericPlugin.log(e);
		} finally {
			// Reset in finally so a failed refresh does not block later ones.
			isRefreshing = false;
		}
	}

	private void refreshNodeShape(ContainerShape shape, INodeDefinition nodeDefn) {
		// Behaviors not implementing IGenericDiagramBehavior leave the node entry unrefreshed.
		if (diagramBehavior instanceof IGenericDiagramBehavior) {
			((IGenericDiagramBehavior) diagramBehavior).refreshNodeShape(shape,
					nodeDefn);
		}
	}

	private void refreshConnectionShape(Shape shape,
			IConnectionDefinition defn) {
		// Only text graphics algorithms are resized; other connection shapes are left as they are.
		GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
		if (ga instanceof AbstractText) {
			AbstractText text = (AbstractText) ga;
			Style style = text.getStyle();
			// Width is the widest line and height the sum of line heights; for lines measuring
			// 30x12 and 50x12 the text is placed at (10, 0) with size 54x24, including 4 pixels of
			// width padding.
			String[] parts = text.getValue().split("\n");
			int x = 0;
			int y = 0;
			for (String part : parts) {
				Point pt = ReferenceShapeUtil.getTextSize(style, part);
				if (pt.x > x)
					x = pt.x;
				y = y + pt.y;
			}
			Graphiti.getGaService().setLocationAndSize(text, 10, 0, x + 4, y);
		}
	}

}
