/*
 * Builds the ON-clause text of a data source relation from element mappings the user draws between
 * source data sources and a target data source. The constructor stores the data sources, relation,
 * AST model and mapping service, and addPages creates the single mapping page that canFinish and
 * performFinish read. performFinish walks the page's mapping objects and appends "alias.element =
 * alias.element" conditions joined by "and" to textOnClause, which getOnClauseConfigured returns.
 * getMappings asks the mapping service through retrieveAllMappings only while no result is cached,
 * caches a copy whose ids carry data source aliases, and picks mappings by strategy name.
 */
package com.sap.cds.ddl.ui.wizards.datasourcerelation;

import com.sap.cds.ddl.internal.datasourcerelation.DatasourceModel;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapModel.IDatasourceRelationAstModel;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.ElementMappings;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.IDatasourceRelation;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.IElementMappings;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.IMappedDatasource;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.IMappedDatasource.RoleEnum;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.IMapping;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.IMappingResult;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.IMappingsByStrategy;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.IStrategy;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.MappedDatasource;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.MappingRequest;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.MappingResult;
import com.sap.cds.ddl.internal.datasourcerelation.IDatasourceRelationMapping.MappingsByStrategy;
import com.sap.cds.ddl.internal.datasourcerelation.IElementMappingService;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel;
import com.sap.cds.ddl.internal.datasourcerelation.IElementModel.ModelEnum;
import com.sap.cds.ddl.ui.internal.Messages;
import com.sap.ui.treemap.api.impl.MappingObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.Wizard;

public class DataSourceRelationMappingWizard extends Wizard {
	/**
	 * Starts empty and is only ever appended to by performFinish, so the text from an earlier
	 * finish stays at the front.
	 */
	protected String textOnClause = "";
	protected DataSourceRelationMappingPage dataSourceMappingPage;
	protected DatasourceModel[] sourceDatasources;
	protected DatasourceModel targetDatasource;
	/**
	 * Stays null while there is no mapping service, before the first retrieval, or when the
	 * service returned null.
	 */
	private IMappingResult cachedMappingResult;
	protected final IDatasourceRelation datasourceRelation;
	protected final IElementMappingService mappingService;
	protected final IDatasourceRelationAstModel dsRelationAstModel;

	public DataSourceRelationMappingWizard(DatasourceModel[] dsSources, DatasourceModel dsTarget, IDatasourceRelation dsRelation,
			IDatasourceRelationAstModel dsRelationAstModel, IElementMappingService mappingService) {
		super();
		datasourceRelation = dsRelation;
		this.dsRelationAstModel = dsRelationAstModel;
		this.mappingService = mappingService;
		sourceDatasources = dsSources;
		targetDatasource = dsTarget;
		setWindowTitle(Messages.DataSourceRelationMappingWizard_XTIT); 
	}
	
	public boolean canFinish(){
		// Relies on addPages having created the page; finishing is allowed only once the page
		// reports a configured mapping, and only then does the usual page-completion check apply.
		if (!dataSourceMappingPage.isMappingConfiguired()){
			return false;
		}
		return super.canFinish();
	}

	public boolean performFinish() {
		if (!dataSourceMappingPage.isMappingConfiguired()){
			return false;
		}
			
		List<MappingObject> mappingObjects = dataSourceMappingPage.dsMapViewer.getAllMappingObjects();
		for (MappingObject mappingObject : mappingObjects) {
						
			/* process target elements */
			/* ignore the mapping when the target object is not an IElementModel */
			Object objectTarget = mappingObject.getTargetObject();
			// A target that is not an element model contributes no conditions and no trailing
			// space.
			if (objectTarget instanceof IElementModel) {
				IElementModel elTarget = (IElementModel) objectTarget;
				String nameTargetElement = elTarget.getName();

				/* process source elements */
				List<Object> sourceObjects = mappingObject.getSourceObjects();				
				for (Object objectSource : sourceObjects) {
					/* ignore the mapping when the source object is not an IElementModel */
					if (objectSource instanceof IElementModel) {
						IElementModel elSource = (IElementModel) objectSource;
						String nameSourceElement = elSource.getName();

						// Conditions are joined with "and", adding a space first only when needed,
						// e.g. "S.a = T.b " becomes "S.a = S.c = ..." never; it becomes "S.a = T.b
						// and " before the next condition.
						if (textOnClause.length() > 0) {
							if (!textOnClause.endsWith(" ")) {
								textOnClause += " ";
							}
							
							textOnClause += "and ";
						}

						String prefixDsSource = elSource.getParent().getAlias();
						String prefixDsTarget = elTarget.getParent().getAlias();


						// When the source alias equals the PARAMETERS model name, the target side
						// is written on the left, so "T.k = <parameters alias>.p" is produced
						// instead of "<parameters alias>.p = T.k".
						if (ModelEnum.PARAMETERS.toString().equals(prefixDsSource))
						{
							/* swap source and target. In case the source datasource is cds parameters. */
							
							textOnClause += prefixDsTarget + "." + nameTargetElement + " = " + prefixDsSource + "." + nameSourceElement;
						}
						else
						{
							textOnClause += prefixDsSource + "." + nameSourceElement + " = " + prefixDsTarget + "." + nameTargetElement;
						}						
					}
				}
				
				// Each handled target element ends its conditions with a space, which the next
				// separator check then reuses.
				textOnClause += " ";
			}
			
		}

		return true;
	}

	public void addPages() {
		dataSourceMappingPage = new DataSourceRelationMappingPage();
		addPage(dataSourceMappingPage);
	}

	public String getOnClauseConfigured() {
		return textOnClause;
	}
	
	/**
	 * Returns null when there is no service, no retrieved result, or no strategy whose name equals
	 * (case-sensitively) the given strategy's name.
	 */
	protected IElementMappings[] getMappings(IStrategy strategy) {
		IElementMappings[] emptyMappings = null;
		
		if (mappingService == null) {
			return emptyMappings;
		}
		
		if (cachedMappingResult == null) {
			retrieveAllMappings();
		}
		
		if (cachedMappingResult == null) {
			return emptyMappings;
		}
		
		// The first strategy with a matching name wins.
		for (IMappingsByStrategy mappings : cachedMappingResult.getMappingsList()) {
			if (mappings.getName().equals(strategy.getName())) {
				return mappings.getElementMappings();
			}
		}
		
		
		
		return emptyMappings;
		
	}

	protected void retrieveAllMappings() {
		if (cachedMappingResult != null) {
			return;
		}
		
		if (mappingService == null) {
			return;
		}
		
		// The request lists all strategies of the relation, then the sources, then the target.
		MappingRequest request = new MappingRequest(datasourceRelation.getType());
		for (IStrategy strategy : datasourceRelation.getStrategies()) {
			request.addStrategy(strategy);
		}
		
		// Source names are compared case-insensitively, so of names differing only in case only
		// the first is sent.
		for (DatasourceModel ds : sourceDatasources) {
			if (existedDuplicateDatasource(ds.getName(), request.getDatasources())) {
				continue;
			}
			IMappedDatasource source = new MappedDatasource(ds.getName(), RoleEnum.source);
			request.addDatasource(source);
		}
		
		// The target is added without the duplicate check, even when a source has the same name.
		IMappedDatasource target = new MappedDatasource(targetDatasource.getName(), RoleEnum.target);
		request.addDatasource(target);
		IMappingResult mappingResult = mappingService.retrieveMappings(request, new NullProgressMonitor());
		if (mappingResult == null) {
			return;
		}
		
		// The cache holds a rebuilt result rather than the service's object, so its ids can be
		// rewritten per alias.
		cachedMappingResult = new MappingResult(mappingResult.getRelationType());
		for (IMappingsByStrategy mappings : mappingResult.getMappingsList()) {
			MappingsByStrategy mappingsByStrategy = new MappingsByStrategy(mappings.getName());
			cachedMappingResult.addStrategy(mappingsByStrategy);
			for (IElementMappings elemMappings : mappings.getElementMappings()) {
				String dsName = elemMappings.getSource();
				// One copy is made for each local source with that name; when no local source
				// matches, these element mappings are left out of the cache.
				List<DatasourceModel> sources = getSourcDatasourcesByName(dsName);
				updateMappingsIdWithAlias(mappingsByStrategy, elemMappings, sources);
			}
		}
	}

	
	/**
	 * Case-insensitive name match against the data sources already in the request.
	 */
	private boolean existedDuplicateDatasource(String name, IMappedDatasource[] datasources) {
		for (IMappedDatasource ds : datasources) {
			if (ds.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * The id of each copy is the data source's alias, or its name when the alias is null or empty,
	 * followed by the service id in parentheses, e.g. alias "A" and id "2" give "A (2)"; an empty
	 * id leaves just "A".
	 */
	private void updateMappingsIdWithAlias(IMappingsByStrategy mappingsByStrategy, IElementMappings elemMappings, List<DatasourceModel> sources) {
		for(DatasourceModel ds : sources){
			String mappingId;
			if (ds.getAlias() != null && !ds.getAlias().isEmpty()){
				mappingId = ds.getAlias();
			} else {
				mappingId = ds.getName();
			}
			
			if (!elemMappings.getId().isEmpty()){
				mappingId += " (" + elemMappings.getId() + ")";
			}
			
			// Source, target and the individual mappings are taken over from the service result;
			// only the id differs per data source.
			IElementMappings elemMappingsCopy =  new ElementMappings(elemMappings.getSource(), elemMappings.getTarget(),mappingId);
			for (IMapping mapping : elemMappings.getMappings()) {
				elemMappingsCopy.addMapping(mapping);
			}
			
			mappingsByStrategy.addElementMappings(elemMappingsCopy);
		}
	}

	/**
	 * Can return several models when one data source is used more than once under different
	 * aliases, and an empty list when none matches.
	 */
	private List<DatasourceModel> getSourcDatasourcesByName(String dsName) {
		List <DatasourceModel> result = new ArrayList<DatasourceModel>();
		for (DatasourceModel ds : sourceDatasources) {
			if (ds.getName().equalsIgnoreCase(dsName)){
				result.add(ds);
			}
		}
		return result;
	}

}
