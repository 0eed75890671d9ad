/*
 * Shows a wizard page where fields of one or more source datasources, shown in the left tree, are
 * mapped to fields of a target datasource, shown in the right tree. When the page is created it
 * reads the ON condition from the wizard's parsed relation, turns each comparison into a
 * source-field/target-field pair grouped by datasource pair, and loads these pairs into the map
 * viewer as the preconfigured mappings of the strategy named "NULL". A strategy combo and a
 * mapping combo pick which mapping set the viewer shows: the set comes from the user's saved
 * edits, from the initial mappings, or from wizard.getMappings(strategy). A listener on the
 * mapping controller refreshes the viewer, updates the wizard buttons and snapshots user edits.
 * The isChangingMappingByUser flag is cleared while the code refills the viewer itself, so those
 * refills are not saved as user edits.
 */
package com.sap.cds.ddl.ui.wizards.datasourcerelation;

import com.sap.cds.ddl.internal.datasourcerelation.DatasourceModel;
import com.sap.cds.ddl.internal.datasourcerelation.DatasourceRelationMapModel;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.cds.ddl.internal.parser.ast.SourceRangeImpl;
import com.sap.cds.ddl.parser.ast.ICompExpression;
import com.sap.cds.ddl.parser.ast.IExpression;
import com.sap.cds.ddl.ui.datasourcerelation.DatasourceMapViewer;
import com.sap.cds.ddl.ui.datasourcerelation.DatasourceRelationMapLabelProvider;
import com.sap.cds.ddl.ui.datasourcerelation.DatasourceRelationMappingController;
import com.sap.cds.ddl.ui.internal.Activator;
import com.sap.cds.ddl.ui.internal.Messages;
import com.sap.rnd.rndrt.Token;
import com.sap.ui.treemap.api.impl.MappingObject;
import com.sap.ui.treemap.api.impl.Position;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public final class DataSourceRelationMappingPage extends WizardPage {
	
	/** page context */
	protected DatasourceMapViewer dsMapViewer;
	/**
	 * Set in initializeData from getWizard(), so the page only works when it is added to a
	 * DataSourceRelationMappingWizard.
	 */
	private DataSourceRelationMappingWizard wizard;
	/**
	 * Built in createDatasourcesTreeMap; the root-node lookups search its source and target lists.
	 */
	private DatasourceRelationMapModel relationModel;
	
	/**
	 * Strategy currently shown; switchStrategy compares it by identity and does nothing when asked
	 * for the same object.
	 */
	private IDatasourceRelationMapping.IStrategy mappingStrategy;
	/**
	 * The strategy whose name is "NULL", picked while the strategy combo is filled; it stays null
	 * if no strategy has that name.
	 */
	private IDatasourceRelationMapping.IStrategy strategyUserdefined;
	/**
	 * Mapping group currently shown; getRelatedSourceRootNode and getRelatedTargetRootNode read
	 * its source and target names, so it must be set before they are called.
	 */
	private IDatasourceRelationMapping.IElementMappings elementsMappings;
	/**
	 * Built from the ON condition; stays null when the wizard has no AST model or the model has no
	 * ON expression.
	 */
	private IDatasourceRelationMapping.IMappingsByStrategy initialMappings;
	/**
	 * Becomes true only after createControl has applied the initial mappings; until then the
	 * controller listener saves nothing.
	 */
	private boolean isInitialMappingsConfigured;
	
	/**
	 * Kept in a field so dispose can detach it from the controller.
	 */
	private ISelectionChangedListener relationMappedListener;
	private Combo comboStrategy;
	
	/**
	 * Pixel size of "W" in the tree's label font, computed on first use by calculateCharExtent.
	 */
	private org.eclipse.swt.graphics.Point charExtentInTree = null;
	
	private Combo comboMapping;
	
	private Label labelStrategy;
	private Label labelMapping;

	/**
	 * Relative weight of the middle column between the two trees, used together with the trees'
	 * pixel widths in setWeights.
	 */
	public static final int SASH_DEFAULT_WIDTH = 70;

	/**
	 * Character padding added on the left when a tree's width is computed.
	 */
	public static final int TREE_PADDING_LEFT = 3;

	/**
	 * Character padding added on the right when a tree's width is computed.
	 */
	public static final int TREE_PADDING_RIGHT = 2;

	public static final int PAGE_PADDING_LEFT = 5;

	public static final int PAGE_PADDING_RIGHT = 5;

	public static final int PAGE_PADDING_TOP = 5;

	public static final int PAGE_PADDING_BOTTOM = 5;
	
	/** tokens of the DDL source, used to resolve the operands of the ON condition */
	private List<Token> tokensDdlSource = null; 
	
	/** to save/restore user mappings */
	private List<MappingObject> userdefinedMappingObjects = null;
	
	/** flag that allowed storing the user changes in mappings */
	private boolean isChangingMappingByUser = true;
	
	/**
	 * The page name is the class name, the title comes from the message bundle, and no image is
	 * set.
	 */
	protected DataSourceRelationMappingPage() {
		super(DataSourceRelationMappingPage.class.getName(), Messages.DataSourceRelationMappingPage_XTIT, null);
		
	}
	
	/**
	 * Must run first in createControl: it caches the wizard and computes initialMappings before
	 * any widget reads them.
	 */
	private void initializeData() {
		this.wizard = (DataSourceRelationMappingWizard) this.getWizard();
		setDescription(NLS.bind(Messages.DataSourceRelationMappingPage_Description_XTXT, wizard.datasourceRelation.getType()));
		if (wizard.dsRelationAstModel != null) {
			IExpression onExpression = wizard.dsRelationAstModel.getOnExpression();
			if (onExpression != null) {
				// normalizeExpressionData reads operands by token index, so the token list must be
				// set before calculateInitialMappings runs.
				tokensDdlSource = SourceRangeImpl.getCompilationUnit(onExpression).getTokenList();
				calculateInitialMappings(onExpression);
				isInitialMappingsConfigured = false;
			}
		}
	}
	
	/**
	 * Collects every comparison in the ON condition into one MappingsByStrategy named "NULL", the
	 * same name used to find strategyUserdefined. A lone comparison is handled directly; otherwise
	 * eAllContents walks all nested nodes. For example, "a.x = b.y and a.z = b.w" gives one a→b
	 * group with two field pairs.
	 */
	private void calculateInitialMappings(IExpression onExpression) {
		final String mappingID = "preconfigured mappings";
		initialMappings = new IDatasourceRelationMapping.MappingsByStrategy("NULL");

		if (onExpression instanceof ICompExpression)
			appendElementMappings(initialMappings, mappingID, (ICompExpression) onExpression);
		else {
			TreeIterator<EObject> iter = onExpression.eAllContents();
			while (iter.hasNext()) {
				EObject next = iter.next();
				if (next instanceof ICompExpression) {
					appendElementMappings(initialMappings, mappingID, (ICompExpression) next);
				}
			}
		}
	}
	
	/**
	 * A comparison rewritten so that the left operand is the source side and the right operand is
	 * the target side.
	 */
	private static class ExpressionData {
		
		private static class Operand {
			private final String dsName;
			private final String fieldName;
			
			public Operand(String dsName, String fieldName) {
				this.dsName = dsName;
				this.fieldName = fieldName;
			}
			
			public String getDatasourceName() {
				return this.dsName;
			}
			
			public String getFieldName() {
				return this.fieldName;
			}
		}
		
		private final Operand left;
		private final Operand right;

		public ExpressionData(String dsNameLeft, String fieldNameLeft, String dsNameRight, String fieldNameRight) {
			this.left = new Operand(dsNameLeft, fieldNameLeft);
			this.right = new Operand(dsNameRight, fieldNameRight);
		}
		
		public Operand getLeft() {
			return left;
		}
		
		public Operand getRight() {
			return right;
		}
	}
	
	/**
	 * Takes each operand's first token as its datasource name and its last token as its field
	 * name. For example, the tokens "src", ".", "id" give datasource "src" and field "id". It then
	 * orders the two operands so that the source datasource ends up on the left. It returns null
	 * when a one-token left operand cannot be linked to any datasource.
	 */
	private ExpressionData normalizeExpressionData(final ICompExpression compExpression) {
		IExpression left = compExpression.getLeft();
		String dsNameLeft = tokensDdlSource.get(left.getStartTokenIndex()).m_lexem;
		String fieldNameLeft = tokensDdlSource.get(left.getEndTokenIndex()).m_lexem;
		boolean isProjectionOnLeft = isCdsKeywordProjection(dsNameLeft);
		boolean isParametersOnLeft = isCdsKeywordParameters(dsNameLeft);
		IExpression right = compExpression.getRight();
		String dsNameRight = tokensDdlSource.get(right.getStartTokenIndex()).m_lexem;
		// A right operand starting with ":" is a parameter reference, so its datasource becomes
		// the PARAMETERS name.
		if (":".equals(dsNameRight))
			dsNameRight = IElementModel.ModelEnum.PARAMETERS.toString();
		String fieldNameRight = tokensDdlSource.get(right.getEndTokenIndex()).m_lexem;

		if (!isProjectionOnLeft && !isParametersOnLeft) {
			// With a single token the start and end tokens are the same, so the datasource is
			// found as the alias of the datasource owning a field with that name.
			if (left.getStartTokenIndex() == left.getEndTokenIndex()) {
				dsNameLeft = discoveryDatasourceAlias(fieldNameLeft);
				if (dsNameLeft == null) {
					return null;
				}
			}
			if (isRealDataSource(dsNameLeft, wizard.sourceDatasources)) {
				return new ExpressionData(dsNameLeft, fieldNameLeft, dsNameRight, fieldNameRight);
			}
			// The left side names the target, so the operands are swapped.
			if (isRealDataSource(dsNameLeft, new DatasourceModel[] { wizard.targetDatasource }))
				return new ExpressionData(dsNameRight, fieldNameRight, dsNameLeft, fieldNameLeft);
		}
		// A projection written on the left is swapped to the right when the right side names a
		// source datasource.
		if (isProjectionOnLeft && isRealDataSource(dsNameRight, wizard.sourceDatasources))
			return new ExpressionData(dsNameRight, fieldNameRight, dsNameLeft, fieldNameLeft);
		// Anything else keeps the order in which it is written.
		return new ExpressionData(dsNameLeft, fieldNameLeft, dsNameRight, fieldNameRight);
	}
	
	/**
	 * Each comparison adds one field pair. The pair joins the first group with the same source and
	 * target names; when there is none, a new group tagged with mappingID is created. Comparisons
	 * that cannot be resolved are skipped.
	 */
	private void appendElementMappings(IDatasourceRelationMapping.IMappingsByStrategy mappingsByStrategy,
			String mappingID, ICompExpression compExpression) {
		ExpressionData expressionData = normalizeExpressionData(compExpression);
		if (expressionData == null) {
			return;
		}
		String dsNameLeft = expressionData.getLeft().getDatasourceName();
		String fieldNameLeft = expressionData.getLeft().getFieldName();
		String dsNameRight = expressionData.getRight().getDatasourceName();
		String fieldNameRight = expressionData.getRight().getFieldName();

		IDatasourceRelationMapping.IElementMappings elemMappings = null;
		for (IDatasourceRelationMapping.IElementMappings elMappings : mappingsByStrategy.getElementMappings()) {
			if (elMappings.getSource().equals(dsNameLeft) && elMappings.getTarget().equals(dsNameRight)) {
				elemMappings = elMappings;
				break;
			}
		}

		if (elemMappings == null) {
			elemMappings = new IDatasourceRelationMapping.ElementMappings(dsNameLeft, dsNameRight, mappingID);
			mappingsByStrategy.addElementMappings(elemMappings);
		}

		IDatasourceRelationMapping.IMapping mapping = new IDatasourceRelationMapping.Mapping(fieldNameLeft, fieldNameRight);
		elemMappings.addMapping(mapping);
	}	
	
	/**
	 * Compares against the alias when it is set and non-empty, otherwise against the name. The
	 * match is case-sensitive, while the root and element lookups further down ignore case.
	 */
	private boolean isRealDataSource(String dsName, DatasourceModel[] datasources) {
		for (DatasourceModel ds : datasources) {
			if (ds.getAlias() == null || ds.getAlias().isEmpty()) {
				if (dsName.equals(ds.getName()))
					return true;
				continue;
				
			}
			else if (dsName.equals(ds.getAlias()))
				return true;
		}
		return false;
	}
	
	private boolean isCdsKeywordProjection(String name) {
		return IElementModel.ModelEnum.PROJECTION.toString().equals(name);
	}

	private boolean isCdsKeywordParameters(String name) {
		return IElementModel.ModelEnum.PARAMETERS.toString().equals(name);
	}
	
	/**
	 * Checks the source datasources in array order before the target, so the first datasource with
	 * a matching field wins.
	 */
	private String discoveryDatasourceAlias(String fieldName) {
		for (DatasourceModel source : wizard.sourceDatasources) {
			String alias = getParentAlias(source, fieldName);
			if (alias != null)
				return alias;
		}
		return getParentAlias(wizard.targetDatasource, fieldName);
	}
	
	/**
	 * Only the direct children of each root element are checked, against both name and alias; the
	 * root's alias is returned.
	 */
	private String getParentAlias(DatasourceModel ds, String fieldName) {
		for (IElementModel dsRoot : ds.getElements()) {
			for (IElementModel elem : dsRoot.getChildren())
				if (fieldName.equals(elem.getName()) || fieldName.equals(elem.getAlias()))
					return dsRoot.getAlias();
		}
		return null;
	}
	
	/**
	 * Measures with the left tree's label provider; the same value is used to size both trees.
	 */
	private void calculateCharExtent() {
		DatasourceRelationMapLabelProvider labelProvider = (DatasourceRelationMapLabelProvider) dsMapViewer.getLabelProvider(Position.LEFT);
		charExtentInTree = labelProvider.getTextExtent("W"); //$NON-NLS-1$
	}
	
	/**
	 * Uses only the first root element of the first source datasource. The width is characters
	 * times the width of "W": for columns of 20, 10 and 5 characters, 3+20+10+5+2 = 40, and with a
	 * 9-pixel "W" that gives 360.
	 */
	int getSourceTreeWidth() {
		IElementModel root = (IElementModel) wizard.sourceDatasources[0].getElements().get(0);
		if (root == null)
			return 500;
		if (charExtentInTree == null)
			calculateCharExtent();
		
		return getTreeWidthInChars(root) * charExtentInTree.x;
	}
	
	/**
	 * Same computation as getSourceTreeWidth, using the first root element of the target
	 * datasource.
	 */
	int getTargetTreeWidth() {
		IElementModel root = (IElementModel) wizard.targetDatasource.getElements().get(0);
		if (root == null)
			return 500;
		if (charExtentInTree == null)
			calculateCharExtent();
		
		return getTreeWidthInChars(root) * charExtentInTree.x;
	}

	/**
	 * Adds the root's column widths to the fixed left and right padding; the result is in
	 * characters, not pixels.
	 */
	public static int getTreeWidthInChars(IElementModel root) {
		return TREE_PADDING_LEFT + root.getNameColumnWidth() + root.getDataTypeColumnWidth() + root.getAdditinalDataTypeColumnWidth() + TREE_PADDING_RIGHT;
	}
	
	/**
	 * Order matters: the data is loaded first, both combos are created before the viewer, and the
	 * initial mappings are applied only once all widgets exist, since the restore uses the
	 * strategy combo and the viewer.
	 */
	@Override
	public void createControl(Composite parent) {
		initializeData();
		// create root control
		Composite root = new Composite(parent, SWT.NONE);
		root.setFont(parent.getFont());
		root.setLayoutData(GridDataFactory.fillDefaults().create());
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(root);

		// create mapping strategy group
		Group group = new Group(root, SWT.NONE);
		group.setText(Messages.DataSourceRelationMappingPage_MappingStrategy_XTIT);
		// Four columns hold the strategy label, the strategy combo, the mapping label and the
		// mapping combo in one row.
		group.setLayout(GridLayoutFactory.swtDefaults().numColumns(4).create());
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		labelStrategy = new Label(group, SWT.NONE);
		labelStrategy.setText(Messages.DataSourceRelationMappingPage_Strategy_XFLD);
		
		comboStrategy = createComboStrategy(group);
		
		labelMapping = new Label(group, SWT.NONE);
		labelMapping.setText(Messages.DataSourceRelationMappingPage_Mapping_XFLD);
		GridData gdf = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gdf.horizontalIndent = 10;
		labelMapping.setLayoutData(gdf);
		
		comboMapping = createComboMapping(group);

		dsMapViewer = createDatasourcesTreeMap(root);
		// Weights are left tree, sash and right tree, so each tree starts with the width of its
		// widest row.
		dsMapViewer.setWeights(new int[] { getSourceTreeWidth(), SASH_DEFAULT_WIDTH, getTargetTreeWidth() });

		setControl(root);
		
		if (!isInitialMappingsConfigured) {
			if (initialMappings != null)
				restoreInitialMappings();
			// Set even when there were no initial mappings, so the listener starts saving edits
			// from now on.
			isInitialMappingsConfigured = true;
		}
		retrieveAvailableMappings();
	}
	
	/**
	 * Only with a mapping service: it shows the user-defined strategy and posts
	 * wizard.retrieveAllMappings with asyncExec, so the call runs after the current UI event ends.
	 * strategyUserdefined must be non-null here.
	 */
	private void retrieveAvailableMappings() {
		if (wizard.mappingService != null) {
			comboStrategy.select(strategyUserdefined.getIndex());
			switchStrategy(strategyUserdefined);
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					wizard.retrieveAllMappings();
				}
			});
		}
	}
	
	private DatasourceMapViewer createDatasourcesTreeMap(Composite root) {

		final DatasourceMapViewer mappingViewer = new DatasourceMapViewer(root);
		
		// Refreshes the viewer and re-evaluates the wizard buttons on every mapping change. Edits
		// are saved only after the initial setup and only when the code is not refilling the
		// viewer itself.
		relationMappedListener = new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				mappingViewer.refresh();
				wizard.getContainer().updateButtons();
				if (isInitialMappingsConfigured && isChangingMappingByUser)
					saveUserDefinedMappings();
			}
		};
		((DatasourceRelationMappingController)mappingViewer.getMappingController()).addRelationMappedListener(relationMappedListener);
		// With an AST model the map model also gets its parameters, projection entries and entity
		// name; without one it gets only the datasources.
		if (wizard.dsRelationAstModel != null) {
			relationModel = new DatasourceRelationMapModel(wizard.sourceDatasources, 
						wizard.targetDatasource,
						wizard.dsRelationAstModel.getParameters(),
						wizard.dsRelationAstModel.getProjectionEntries(),
						wizard.dsRelationAstModel.getEntiytName());
		}
		else
			relationModel = new DatasourceRelationMapModel(wizard.sourceDatasources, wizard.targetDatasource, null, null);
		mappingViewer.setInput(relationModel);
		mappingViewer.expandAll(Position.LEFT);
		mappingViewer.expandAll(Position.RIGHT);
		// Adds a context-menu action that reloads the mappings parsed from the ON condition.
		mappingViewer.setActionRestoreInitialMappins(createActionRestoreInitialMappings());
		mappingViewer.createContextMenu();
		
		return mappingViewer;
	}
	
	/**
	 * Stores each strategy's combo position as its index, so getMappingStrategy can map a
	 * selection index back to the strategy. The first entry is selected at start.
	 */
	private Combo createComboStrategy(Group group) {
		final Combo combo = new Combo(group, SWT.READ_ONLY);
		
		int index = 0;
		for (final IDatasourceRelationMapping.IStrategy strategy : wizard.datasourceRelation.getStrategies()) {
			strategy.setIndex(index);
			combo.add(strategy.getLabel(), strategy.getIndex());
			if ("NULL".equals(strategy.getName()))
				strategyUserdefined = strategy;
			index++;
		}
		
		GridData gdf = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gdf.widthHint = getWidthComboStrategy();
		combo.setLayoutData(gdf);
		combo.select(0);
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = combo.getSelectionIndex();
				IDatasourceRelationMapping.IStrategy strategy = getMappingStrategy(index);
				// Picking a different strategy empties the viewer's mapping-object list before the
				// switch.
				if (mappingStrategy != strategy) {
					dsMapViewer.getAllMappingObjects().clear();
				}
				IDatasourceRelationMapping.IStrategy strategySelected = getMappingStrategy(index);
				switchStrategy(strategySelected);
			}
		});
		return combo;
	}
	
	/**
	 * Width is the longest label's length times the width of "W" in the shell font. The GC is
	 * disposed right away because it holds a native resource.
	 */
	private int getWidthComboStrategy() {
		int maxChars = 0;
		for (final IDatasourceRelationMapping.IStrategy strategy : wizard.datasourceRelation.getStrategies()) {
			if (strategy.getLabel().length() > maxChars)
				maxChars = strategy.getLabel().length();
		}
		GC gc = new GC(getShell()); 
		Point charExtentInWizardPage = gc.textExtent("W"); //$NON-NLS-1$
		gc.dispose();
		return maxChars * charExtentInWizardPage.x;
	}


	
	/**
	 * Starts empty; switchStrategy fills it and gives each group an index equal to its position,
	 * which the selection handler matches against.
	 */
	private Combo createComboMapping(Group group) {
		final Combo combo = new Combo(group, SWT.READ_ONLY);
		GridData gdf = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		combo.setLayoutData(gdf);
		combo.select(0);
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = combo.getSelectionIndex();
				IDatasourceRelationMapping.IElementMappings[] elemMappingsList = wizard.getMappings(mappingStrategy);
				for (IDatasourceRelationMapping.IElementMappings mappings : elemMappingsList) {
					if (mappings.getIndex() == index) {
						switchAndConfigureMappings(mappings);
						break;
					}
				}
			}
		});
		return combo;
	}
	
	/**
	 * Copies the viewer's mapping objects into a new list, then shows the user-defined strategy by
	 * setting mappingStrategy directly, so the viewer is not cleared as switchStrategy would do.
	 */
	protected void saveUserDefinedMappings() {
		userdefinedMappingObjects = new ArrayList<MappingObject>(dsMapViewer.getAllMappingObjects());
		if (strategyUserdefined == null)
			return;
		comboStrategy.select(strategyUserdefined.getIndex());
		mappingStrategy = strategyUserdefined;
		
		comboMapping.removeAll();
		comboMapping.setEnabled(false);
	}
	
	/**
	 * Replays each saved object through the controller. Callers only call this when
	 * userdefinedMappingObjects is non-null.
	 */
	protected void restoreUserDefinedMappings() {
		for(MappingObject mappingObject : userdefinedMappingObjects) {
			Object targetObject = mappingObject.getTargetObject();
			List<Object> sourceObjects = mappingObject.getSourceObjects();
			dsMapViewer.getMappingController().addMapping(sourceObjects.toArray(new Object[0]), targetObject);
		}
	}
	
	/**
	 * switchStrategy sets mappingStrategy before it can call back into this method, so the nested
	 * switchStrategy call returns at once and the restore runs a single time. A missing source
	 * root stops the whole restore; a missing target root or field skips only that pair.
	 */
	private void restoreInitialMappings() {
		comboStrategy.select(strategyUserdefined.getIndex());	
		switchStrategy(strategyUserdefined);
		if (initialMappings == null) {
			dsMapViewer.clearMappings();
			dsMapViewer.refresh();
			return;
		}
		
		// Cleared so that the controller events fired by addMapping below are not saved as user
		// edits.
		isChangingMappingByUser = false;
		dsMapViewer.clearMappings();
		dsMapViewer.refresh();
		for (IDatasourceRelationMapping.IElementMappings elementMappings : initialMappings.getElementMappings()) {
			// The root-node lookups read this field, so it must point at the current group.
			elementsMappings = elementMappings;
			/* forward mapping: from left to right*/
			IElementModel rootRelatedDatasource = getRelatedSourceRootNode();
			if (rootRelatedDatasource == null) {
				Activator.trace("wrong on codition in DDL source");  //$NON-NLS-1$
				isChangingMappingByUser = true;
				return;
			}
			expandRelatedDatasource(
					Position.LEFT, 
					rootRelatedDatasource);
			for (IDatasourceRelationMapping.IMapping mapping : elementsMappings.getMappings()) {
				String sourceField = mapping.getSourceField();
				IElementModel sourceElement = getElement(rootRelatedDatasource.getChildren(), sourceField);
				
				String targetField = mapping.getTargetField();
				IElementModel relatedTargetRootNode = getRelatedTargetRootNode();
				if (relatedTargetRootNode == null) {
					Activator.trace("wrong on codition in DDL source");  //$NON-NLS-1$
					continue;
				}
				IElementModel targetElement = getElement(relatedTargetRootNode.getChildren(), targetField);
				if (sourceElement == null || targetElement == null) {
					Activator.trace("wrong on codition in DDL source");  //$NON-NLS-1$
					continue;
				}
				expandRelatedDatasource(
						Position.RIGHT, 
						getRelatedTargetRootNode());
				dsMapViewer.getMappingController().addMapping(new Object[] {sourceElement}, targetElement);
			}
		}
		dsMapViewer.refresh();
		isChangingMappingByUser = true;
	}
	
	private Action createActionRestoreInitialMappings() {
		Action action = new Action(Messages.DataSourceRelationMappingPage_RestoreInitialMappings_XMIT) {
			@Override
			public void run() {
				restoreInitialMappings();
			}
		};
		return action;
	}
	
	/**
	 * The user-defined strategy is refilled from saved user mappings, else from the initial
	 * mappings, else shows a single "all" entry; in each case the mapping combo is disabled. Any
	 * other strategy lists the wizard's groups for it and applies the first one.
	 */
	private void switchStrategy(IDatasourceRelationMapping.IStrategy strategy) {
		if (mappingStrategy == strategy)
			return;
		isChangingMappingByUser = false;
		mappingStrategy = strategy;
		dsMapViewer.clearMappings();
		dsMapViewer.refresh();
		if (strategyUserdefined == strategy) {
			if (userdefinedMappingObjects != null)
				restoreUserDefinedMappings();
			else if (userdefinedMappingObjects == null && initialMappings != null)
				restoreInitialMappings();
			else {
				comboMapping.removeAll();
				comboMapping.add(Messages.DataSourceRelationMappingPage_MappingAll_XMIT);
			}
			comboMapping.setEnabled(false);
		}
		else {
			comboMapping.removeAll();
			IDatasourceRelationMapping.IElementMappings[] elemMappingsList = wizard.getMappings(strategy);
			if (elemMappingsList != null && elemMappingsList.length > 0) {
				comboMapping.setEnabled(true);
				int index = 0;
				for (IDatasourceRelationMapping.IElementMappings mappings : elemMappingsList) {
					String mappingsId = mappings.getId();
					if (mappingsId == null || mappingsId.isEmpty())
						mappingsId = mappings.getSource() + " - " + mappings.getTarget();  //$NON-NLS-1$
					mappings.setIndex(index);
					comboMapping.add(mappingsId, mappings.getIndex());
					index++;
				}
				if (index >= 0) {
					comboMapping.select(0);
					IDatasourceRelationMapping.IElementMappings[] mappings = wizard.getMappings(strategy);
					switchAndConfigureMappings(mappings[0]);
				}
			}
			else
				comboMapping.setEnabled(false);
		}
		// Cleared so that picking the same group again in the mapping combo is not skipped as
		// unchanged.
		elementsMappings = null;
		isChangingMappingByUser = true;
	}
	
	/**
	 * Falls back to the current strategy when no strategy has the given index.
	 */
	private IDatasourceRelationMapping.IStrategy getMappingStrategy(int index) {
		for (final IDatasourceRelationMapping.IStrategy strategy : wizard.datasourceRelation.getStrategies()) {
			if (strategy.getIndex() == index) {
				return strategy;
			}
		}
		return mappingStrategy;
	}
	  
	/**
	 * True when the viewer holds at least one mapping object.
	 */
	protected boolean isMappingConfiguired() {
		List<MappingObject> mappingObjects = dsMapViewer.getAllMappingObjects();
		if (mappingObjects.isEmpty())
			return false;
		return true;
	}
	
	/**
	 * Detaches the listener from the controller before the page's widgets are disposed.
	 */
	@Override
	public void dispose() {
		((DatasourceRelationMappingController)dsMapViewer.getMappingController()).removeSelectionChangedListener(relationMappedListener);
		super.dispose();
	}
	
	/**
	 * Returns early when the same group is already shown, unless forced. Otherwise it clears the
	 * viewer and adds each field pair whose source and target fields are both found, ignoring
	 * case.
	 */
	protected void switchAndConfigureMappings(IDatasourceRelationMapping.IElementMappings elemMappings, boolean forced) {
		if (!forced) {
			if (elementsMappings == elemMappings)
				return;
		}
		isChangingMappingByUser = false;
		elementsMappings = elemMappings;
		dsMapViewer.clearMappings();
		dsMapViewer.refresh();
		
		/* forward mapping: from left to right*/
		IElementModel rootRelatedDatasource = getRelatedSourceRootNode();
		if (rootRelatedDatasource == null) {
			Activator.trace("wrong on codition in DDL source");  //$NON-NLS-1$
			isChangingMappingByUser = true;
			return;
		}
		expandRelatedDatasource(Position.LEFT, rootRelatedDatasource);
		for (IDatasourceRelationMapping.IMapping mapping : elementsMappings.getMappings()) {
			String sourceField = mapping.getSourceField();
			IElementModel sourceElement = getElement(rootRelatedDatasource.getChildren(), sourceField);
			
			String targetField = mapping.getTargetField();
			IElementModel targetElement = getElement(getRelatedTargetRootNode().getChildren(), targetField);
				
			if (sourceElement == null || targetElement == null) {
				Activator.trace("wrong on codition in DDL source");  //$NON-NLS-1$
				continue;
			}
			dsMapViewer.getMappingController().addMapping(new Object[] {sourceElement}, targetElement);
		}
		dsMapViewer.refresh();
		isChangingMappingByUser = true;
	}
	
	protected void switchAndConfigureMappings(IDatasourceRelationMapping.IElementMappings elemMappings) {
		switchAndConfigureMappings(elemMappings, false);
	}
	
	/**
	 * Matches name or alias ignoring case; the loop does not stop at a match, so the last matching
	 * root is returned.
	 */
	private IElementModel getRelatedSourceRootNode() {
		String nameRelatedDatasource = elementsMappings.getSource();
		List<IElementModel> sources = relationModel.getSources();
		IElementModel rootRelatedDatasource = null; 
		for (IElementModel model: sources) {
			if (model.getName().equalsIgnoreCase(nameRelatedDatasource) || model.getAlias().equalsIgnoreCase(nameRelatedDatasource)) {
				rootRelatedDatasource = model;
			}
		}
		return rootRelatedDatasource;
	}
	
	/**
	 * Same lookup as getRelatedSourceRootNode, over the target roots and the group's target name.
	 */
	private IElementModel getRelatedTargetRootNode() {
		String nameRelatedDatasource = elementsMappings.getTarget();
		List<IElementModel> targets = relationModel.getTargets();
		IElementModel rootRelatedDatasource = null; 
		for (IElementModel model: targets) {
			if (model.getName().equalsIgnoreCase(nameRelatedDatasource) || model.getAlias().equalsIgnoreCase(nameRelatedDatasource)) {
				rootRelatedDatasource = model;
			}
		}
		return rootRelatedDatasource;
	}
	
	/**
	 * Level 2 shows the root's direct field children, which are the elements that get mapped.
	 */
	private void expandRelatedDatasource(Position side, IElementModel rootRelatedDatasource) {
		if (rootRelatedDatasource != null)
			dsMapViewer.expandToLevel(side, rootRelatedDatasource, 2);
	}
	
	/**
	 * Returns the first element whose name or alias equals the field, ignoring case, or null.
	 */
	private IElementModel getElement(List<IElementModel> elements, String nameField) {
		for (IElementModel element: elements) {
			if (nameField.equalsIgnoreCase(element.getName()) || nameField.equalsIgnoreCase(element.getAlias()))
				return element;
		}
		return null;
	}
}
