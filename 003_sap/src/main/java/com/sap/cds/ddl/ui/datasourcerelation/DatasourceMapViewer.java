/*
 * Shows a two-sided tree mapping editor on top of the treemap viewer: source elements sit on the
 * left, target elements on the right, and the user draws links between them. The constructor wires
 * in this package's content provider, one label provider per side and the mapping controller, and
 * makes each tree keep only one selected item. createContextMenu must be called separately to
 * attach a right-click menu. That menu is rebuilt from the current selection each time it opens.
 * Every menu action changes the model through the controller and then refreshes the viewer.
 */
package com.sap.cds.ddl.ui.datasourcerelation;

import com.sap.cds.ddl.internal.datasourcerelation.DatasourceRelationMapModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.cds.ddl.ui.internal.Messages;
import com.sap.ui.treemap.api.impl.MappingObject;
import com.sap.ui.treemap.api.impl.Position;
import com.sap.ui.treemap.api.impl.TreemapSelection;
import com.sap.ui.treemap.api.impl.TreemapViewer;
import com.sap.ui.treemap.api.impl.internal.ZMappingPane;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ContributionManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.IMenuService;

@SuppressWarnings("restriction")
public class DatasourceMapViewer extends TreemapViewer {

	/**
	 * Menu-service location whose contributed items are added to the menu only when source
	 * elements are selected.
	 */
	public static final String CONTEXT_ID = "popup:com.sap.cds.ddl.ui.datasourcemapviewer.contextContribution"; //$NON-NLS-1$

	/**
	 * Workbench menu service, fetched once when the viewer is built and used to fill the
	 * source-side menu with contributed items.
	 */
	final IMenuService menuService = (IMenuService) PlatformUI.getWorkbench().getService(IMenuService.class);

	/**
	 * The three actions are built as field initializers, before the constructor body runs; their
	 * run methods read the viewer input and selection only when invoked.
	 */
	final IAction actionCleanAllMappings = createActionCleanAllMappings();

	final IAction actionDeleteMappingAtTarget = createActionDeleteMappingAtTarget();

	final IAction actionDeleteMappingAtSource = createActionDeleteMappingAtSource();

	/**
	 * Optional action supplied from outside; while it is null the menus leave it out.
	 */
	private IAction actionRestoreInitialMappings = null;


	public DatasourceMapViewer(Composite parent) {
		super(parent,SWT.NONE);
		// Grid layout data that fills and grabs spare space in both directions; it takes effect
		// when the parent uses a GridLayout.
		this.getControl().setLayoutData(GridDataFactory.fillDefaults().
		grab(true, true).create());
		this.setContentProvider(new DatasourceRelationMapContentProvider());
		this.setLabelProvider(Position.LEFT,new DatasourceRelationMapLabelProvider());
		this.setLabelProvider(Position.RIGHT,new DatasourceRelationMapLabelProvider());
		// Controller that checks and records the links the user draws; the actions below cast it
		// back to this type.
		this.setMappingController(new DatasourceRelationMappingController());
		// Must follow super, because the two trees exist only once the pane control has been
		// created.
		enableSingleSelection();
	}

	private void enableSingleSelection() {
		// The control is cast to ZMappingPane to reach its two inner trees.
		Tree treeLeft = ((ZMappingPane) this.getControl()).getLeftHandTreeViewer().getTree();
		treeLeft.addSelectionListener(new SingleSelectionListener(treeLeft));

		Tree treeRight = ((ZMappingPane) this.getControl()).getRightHandTreeViewer().getTree();
		treeRight.addSelectionListener(new SingleSelectionListener(treeRight));
	}

	/**
	 * On each click, narrows the tree's selection to the clicked item, so a Ctrl- or
	 * Shift-extended gesture still leaves one item selected per tree.
	 */
	private class SingleSelectionListener implements SelectionListener {

		private final Tree tree;

		public SingleSelectionListener(Tree tree) {
			this.tree = tree;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			TreeItem item = (TreeItem) e.item;
			tree.deselectAll();
			tree.setSelection(item);
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {

		}

	}

	/**
	 * Runs the clear-all action directly, including its refresh.
	 */
	public void clearMappings(){
		actionCleanAllMappings.run();
	}

	public void createContextMenu() {
		MenuManager menuManager = new MenuManager();
		// Emptying the menu before every showing lets menuAboutToShow rebuild it from the
		// selection at that moment.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {


			@Override
			public void menuAboutToShow(IMenuManager manager) {

				IStructuredSelection selection = getSelection();
				if (selection.isEmpty()) return;
				// The first selected object may be a mapping; then there is no first element.
				IElementModel firstElement = selection.getFirstElement() instanceof IElementModel ? (IElementModel)selection.getFirstElement() : null;
				boolean sourceElementsSelected = false;
				boolean mappingSelected = false;
				boolean hasMappedElement = false;
				boolean targetElementsSelected = false;
				// Records which sides the selection touches; a mixed selection sets both flags,
				// and the source branch below takes precedence.
				for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
					Object object = iterator.next();
					if (object instanceof IElementModel){
						IElementModel element = (IElementModel)object;
						if (element.isTargetModel()) {
							targetElementsSelected = true;
						} else {
							sourceElementsSelected = true;
						}
						// Each element overwrites this flag, so after the loop it holds the result
						// for the last element scanned.
						hasMappedElement = hasMappedElement(element, targetElementsSelected);
					} else if (object instanceof MappingObject) {
						mappingSelected = true;
					}
				}

				// The source branch checks the first element itself, because delete-at-source acts
				// on that same first element.
				if (sourceElementsSelected) {
					if (firstElement != null && hasMappedElement(firstElement, false)) {
						manager.add(actionDeleteMappingAtSource);
					}
					manager.add(actionCleanAllMappings);
					if (actionRestoreInitialMappings != null) {
						manager.add(actionRestoreInitialMappings);
					}
//					populate the context menu with contributed menu items
					menuService.populateContributionManager((ContributionManager) manager, CONTEXT_ID);
			
				} else if (targetElementsSelected){
					// The target branch relies on the flag from the scan instead of re-checking
					// the first element.
					if (firstElement != null && hasMappedElement) {
						manager.add(actionDeleteMappingAtTarget);
					}
					manager.add(actionCleanAllMappings);
					if (actionRestoreInitialMappings != null) {
						manager.add(actionRestoreInitialMappings);
					}
				} 
			}
		});
		// The menu is attached to the pane control, and update(true) forces its items to be built.
		Menu menu = menuManager.createContextMenu(this.getControl());
		this.getControl().setMenu(menu);
		menuManager.update(true);
	}

	/**
	 * Returns true when getMappingObjectsForModel returns a non-null, non-empty list; null and
	 * empty both count as unmapped.
	 */
	protected boolean hasMappedElement(IElementModel el, boolean isTargetElement) {
		List<MappingObject> mappingObjects = getMappingObjectsForModel(el);
		if (mappingObjects == null || mappingObjects.isEmpty() ) {
			return false;
		} 
		return true;
	}


	private Action createActionCleanAllMappings() {
		Action action = new Action(Messages.DataSourceRelationMappingPage_DeleteAllMappings_XMIT){
			@Override
			public void run() {
				// The input must be the map model. Only the children of each target root are
				// cleared, with one controller call per root. With two target roots, that means
				// two calls and two change events, then one refresh.
				DatasourceRelationMapModel mapModel = (DatasourceRelationMapModel)DatasourceMapViewer.this.getInput();
				List<IElementModel> roots = mapModel.getTargets();
				for (IElementModel root : roots) {
					List<IElementModel> targetElements = root.getChildren();
					((DatasourceRelationMappingController)getMappingController()).cleanAllMappings(targetElements);
				}
				refresh();
			}
		};
		return action;
	}

	private Action createActionDeleteMappingAtTarget() {
		Action action = new Action(Messages.DataSourceRelationMappingPage_DeleteCurrentMapping_XMIT){
			@Override
			public void run() {
				TreemapSelection selection = getSelection();
				// The first selected object is cast to an element; the menu offers this action
				// only when that first object is an element model.
				IElementModel firstElement = (IElementModel)selection.getFirstElement();
				((DatasourceRelationMappingController)getMappingController()).cleanMappingsForTargetElement(firstElement);
				refresh();
			}
		};
		return action;	
	}

	private Action createActionDeleteMappingAtSource() {
		Action action = new Action(Messages.DataSourceRelationMappingPage_DeleteCurrentMapping_XMIT){
			@Override
			public void run() {
				TreemapSelection selection = getSelection();
				IElementModel sourceElement = (IElementModel)selection.getFirstElement();
				// Every mapping is scanned, and the link is removed from each target whose sources
				// include the selected element. A source mapped to three targets therefore loses
				// all three links, and each deletion fires its own change event.
				List<MappingObject> mappingObjects = getAllMappingObjects();
				for (MappingObject mapping : mappingObjects) {
					if (mapping.getSourceObjects().contains(sourceElement)) {
						((DatasourceRelationMappingController)getMappingController()).deleteMapping((IElementModel)mapping.getTargetObject(), sourceElement);
					}
				}
				refresh();
			}
		};
		return action;	
	}
	
	/**
	 * Installs the restore action; passing null removes it from the menus again.
	 */
	public void setActionRestoreInitialMappins(IAction action) {
		this.actionRestoreInitialMappings = action;
	}

}
