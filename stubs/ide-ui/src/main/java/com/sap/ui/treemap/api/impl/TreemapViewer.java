// Stand-in for the IDE's mapping viewer library (not served by any registry): shows the sources
// and targets of a ITreemapContentProvider in two trees; dragging source elements onto a target
// element (or the reverse) asks the mapping controller to add the mapping. The mapping objects are
// read from the content provider on every refresh.
package com.sap.ui.treemap.api.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

import com.sap.ui.treemap.api.IMappingController;
import com.sap.ui.treemap.api.ITreemapContentProvider;
import com.sap.ui.treemap.api.impl.internal.ZMappingPane;

public class TreemapViewer extends ContentViewer {

	private final ZMappingPane pane;
	private IMappingController mappingController;
	private List<MappingObject> mappingObjects = new ArrayList<>();

	public TreemapViewer(Composite parent, int style) {
		pane = new ZMappingPane(parent, style);
		hookControl(pane);
		initTree(pane.getLeftHandTreeViewer(), true);
		initTree(pane.getRightHandTreeViewer(), false);
	}

	private void initTree(TreeViewer tree, boolean sourceSide) {
		tree.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return getChildren(input);
			}

			@Override
			public Object[] getChildren(Object element) {
				ITreemapContentProvider provider = getTreemapContentProvider();
				return sourceSide ? provider.getSourceChildren(element) : provider.getTargetChildren(element);
			}

			@Override
			public Object getParent(Object element) {
				ITreemapContentProvider provider = getTreemapContentProvider();
				return sourceSide ? provider.getSourceParent(element) : provider.getTargetParent(element);
			}

			@Override
			public boolean hasChildren(Object element) {
				ITreemapContentProvider provider = getTreemapContentProvider();
				return sourceSide ? provider.hasSourceChildren(element) : provider.hasTargetChildren(element);
			}
		});
		Transfer[] transfers = { LocalSelectionTransfer.getTransfer() };
		tree.addDragSupport(DND.DROP_LINK | DND.DROP_COPY, transfers, new DragSourceAdapter() {
			@Override
			public void dragStart(DragSourceEvent event) {
				LocalSelectionTransfer.getTransfer().setSelection(tree.getSelection());
			}
		});
		tree.addDropSupport(DND.DROP_LINK | DND.DROP_COPY, transfers, new DropTargetAdapter() {
			@Override
			public void dragOver(DropTargetEvent event) {
				event.detail = DND.DROP_LINK;
			}

			@Override
			public void drop(DropTargetEvent event) {
				ISelection dragged = LocalSelectionTransfer.getTransfer().getSelection();
				if (event.item instanceof Item && dragged instanceof IStructuredSelection && mappingController != null) {
					Object[] sources = ((IStructuredSelection) dragged).toArray();
					Object target = ((Item) event.item).getData();
					if (mappingController.canAddMapping(sources, target)) {
						mappingController.addMapping(sources, target);
						refresh();
					}
				}
			}
		});
	}

	private ITreemapContentProvider getTreemapContentProvider() {
		return (ITreemapContentProvider) getContentProvider();
	}

	@Override
	public Control getControl() {
		return pane;
	}

	public void setLabelProvider(Position position, IBaseLabelProvider labelProvider) {
		getTree(position).setLabelProvider(labelProvider);
	}

	public IBaseLabelProvider getLabelProvider(Position position) {
		return getTree(position).getLabelProvider();
	}

	private TreeViewer getTree(Position position) {
		return position == Position.LEFT ? pane.getLeftHandTreeViewer() : pane.getRightHandTreeViewer();
	}

	public void setMappingController(IMappingController mappingController) {
		this.mappingController = mappingController;
	}

	public IMappingController getMappingController() {
		return mappingController;
	}

	@Override
	public TreemapSelection getSelection() {
		List<Object> selected = new ArrayList<>();
		for (Position position : Position.values()) {
			selected.addAll(getTree(position).getStructuredSelection().toList());
		}
		return new TreemapSelection(selected);
	}

	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		for (Position position : Position.values()) {
			getTree(position).setSelection(selection, reveal);
		}
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		for (Position position : Position.values()) {
			getTree(position).setInput(input);
		}
		refresh();
	}

	@Override
	public void refresh() {
		for (Position position : Position.values()) {
			getTree(position).refresh();
		}
		List<MappingObject> result = new ArrayList<>();
		if (getInput() != null) {
			collectMappings(getTreemapContentProvider().getTargetChildren(getInput()), result);
		}
		mappingObjects = result;
	}

	private void collectMappings(Object[] targets, List<MappingObject> result) {
		ITreemapContentProvider provider = getTreemapContentProvider();
		for (Object target : targets) {
			Object[] sources = provider.getMappings(target);
			if (sources != null && sources.length > 0) {
				result.add(new MappingObject(new ArrayList<>(Arrays.asList(sources)), target));
			}
			if (provider.hasTargetChildren(target)) {
				collectMappings(provider.getTargetChildren(target), result);
			}
		}
	}

	public List<MappingObject> getMappingObjectsForModel(Object model) {
		List<MappingObject> result = new ArrayList<>();
		for (MappingObject mapping : mappingObjects) {
			if (mapping.getTargetObject() == model || mapping.getSourceObjects().contains(model)) {
				result.add(mapping);
			}
		}
		return result;
	}

	public List<MappingObject> getAllMappingObjects() {
		return mappingObjects;
	}

	public void expandToLevel(Position position, Object element, int level) {
		getTree(position).expandToLevel(element, level);
	}

	public void expandAll(Position position) {
		getTree(position).expandAll();
	}

	public void setWeights(int[] weights) {
		pane.setWeights(weights);
	}

}
