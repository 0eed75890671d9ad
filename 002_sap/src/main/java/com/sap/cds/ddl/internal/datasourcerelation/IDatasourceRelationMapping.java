/*
 * Defines the plain value types passed around when asking for and returning element mappings
 * between data sources. A request carries a relation type, the data sources with their source or
 * target role, and the strategies to apply. A result holds, per strategy, element mappings, and
 * each of those pairs a source and a target name with a list of field-to-field pairs. A strategy
 * result lists relations, each with the strategies it offers. Every container keeps insertion
 * order in an ArrayList, accepts duplicates and hands out a new array on each read, so changing
 * that array leaves the stored list as it was.
 */
package com.sap.cds.ddl.internal.datasourcerelation;

import java.util.ArrayList;
import java.util.List;

public interface IDatasourceRelationMapping {

	public interface IDatasourceRelation {
		public RelationTypeEnum getType();

		public IStrategy[] getStrategies();

		public void addStrategy(IStrategy strategy);
	}

	public interface IMappedDatasource {
		public static enum RoleEnum {
			source, target
		}

		/**
		 * The name of the data-source.<br>
		 * The name should uniquely identify the datasource element inside a data-source-relation.
		 * 
		 * @return the data-source name
		 */
		public String getName();

		/**
		 * Role of the datasource inside the specified data-source-relation
		 * 
		 * @return the role
		 */
		public RoleEnum getRole();
	}

	public interface IMappingRequest {
		public IStrategy[] getStrategies();

		public void addStrategy(IStrategy strategy);

		public RelationTypeEnum getDatasourceRelation();

		public IMappedDatasource[] getDatasources();

		public void addDatasource(IMappedDatasource datasource);

	}

	public interface IMappingResult {
		public IMappingsByStrategy[] getMappingsList();

		public void addStrategy(IMappingsByStrategy mappings);

		public RelationTypeEnum getRelationType();
	}

	public interface IStrategy {
		/**
		 * The mapping rule name that should uniquely identify the mapping rule in the set of available rules
		 * 
		 * @return the mapping rule name
		 */
		public String getName();

		/**
		 * The label for the mapping rule
		 * 
		 * @return the label to be used in UI
		 */
		public String getLabel();

		/**
		 * When all mapping rules are returned, it says which is the suggested rule that could be used<br>
		 * 0 means not recommended<br>
		 * greater than 0 means recommended<br>
		 * 1 means more recommended than 2, and so on<br>
		 * 
		 * @return the index
		 */
		public int getIndex();

		/**
		 * Set the index that suggests the degree of recommendation for this mapping rule
		 */
		public void setIndex(int recomendation);
	}

	public interface IMappingStrategyResult {
		public IDatasourceRelation[] getDatasourceRelations();

		public void addDatasourceRelation(IDatasourceRelation datasourceRelation);
	}

	public interface IElementMappings {
		public IMapping[] getMappings();

		public void addMapping(IMapping mapping);

		public String getSource();

		public String getTarget();

		public String getId();

		public void getId(String id);

		public int getIndex();

		public void setIndex(int index);

		public String getSourceAlias();

		public void setSourceAlias(String alias);
	}

	public interface IMapping {
		public String getSourceField();

		public String getTargetField();
	}

	public interface IMappingsByStrategy extends IStrategy {
		public IElementMappings[] getElementMappings();

		public void addElementMappings(IElementMappings elementMappings);
	}

	/**
	 * The String constructors below resolve these names with valueOf, which is case-sensitive:
	 * "JOIN" matches, "join" throws IllegalArgumentException and null throws NullPointerException.
	 */
	public static enum RelationTypeEnum {
		ASSOCIATION, JOIN, UNION
	}

	public static class DatasourceRelation implements IDatasourceRelation {
		private final RelationTypeEnum relationType;
		/**
		 * Kept in the order added; getStrategies copies them out rather than exposing the list.
		 */
		private final List<IStrategy> strategies = new ArrayList<IStrategy>();

		public DatasourceRelation(RelationTypeEnum relationType) {
			super();
			this.relationType = relationType;
		}

		/**
		 * Parses the type by exact constant name, so a wrong spelling fails here at construction,
		 * not later when the type is read.
		 */
		public DatasourceRelation(String type) {
			this.relationType = RelationTypeEnum.valueOf(type);
		}

		public RelationTypeEnum getType() {
			return relationType;
		}

		/**
		 * toArray with a zero-length array builds a fresh array sized to the list, so a relation
		 * with no strategies yields an empty array, never null.
		 */
		public IStrategy[] getStrategies() {
			return strategies.toArray(new IStrategy[0]);
		}

		public void addStrategy(IStrategy strategy) {
			strategies.add(strategy);
		}
	}

	public static class ElementMappings implements IElementMappings {
		private final List<IMapping> mappings = new ArrayList<IDatasourceRelationMapping.IMapping>();
		private final String source;
		private final String target;
		/**
		 * Not final, because the getId(String) overload can replace the id after construction.
		 */
		private String mappingID;
		/**
		 * alias stays null and index stays 0 until their setters run; 0 is also the default when
		 * nothing ranks this mapping.
		 */
		private String alias;
		private int index;

		public ElementMappings(String source, String target, String mappingID) {
			super();
			this.source = source;
			this.target = target;
			this.mappingID = mappingID;
		}

		public IMapping[] getMappings() {
			return mappings.toArray(new IMapping[0]);
		}

		public String getSource() {
			return source;
		}

		public String getTarget() {
			return target;
		}

		@Override
		public String getId() {
			return mappingID;
		}

		@Override
		public void addMapping(IMapping mapping) {
			mappings.add(mapping);
		}

		@Override
		public void setIndex(int index) {
			this.index = index;

		}

		@Override
		public int getIndex() {
			return this.index;
		}

		@Override
		public String getSourceAlias() {
			return this.alias;
		}

		@Override
		public void setSourceAlias(String alias) {
			this.alias = alias;

		}

		/**
		 * Despite its getter-like name, this overload stores the given id in place of the one
		 * passed to the constructor and returns nothing.
		 */
		@Override
		public void getId(String mappingID) {
			this.mappingID = mappingID;

		}
	}

	public static class Mapping implements IMapping {
		private final String targetField;
		private final String sourceField;

		/**
		 * Arguments come source first, then target, although the fields are declared the other way
		 * round.
		 */
		public Mapping(String sourceField, String targetField) {
			super();
			this.sourceField = sourceField;
			this.targetField = targetField;
		}

		@Override
		public String getSourceField() {
			return sourceField;
		}

		@Override
		public String getTargetField() {
			return targetField;
		}
	}

	public static class MappedDatasource implements IMappedDatasource {
		private final String name;
		private final RoleEnum role;

		public MappedDatasource(String name, RoleEnum role) {
			this.name = name;
			this.role = role;
		}

		public String getName() {
			return name;
		}

		public RoleEnum getRole() {
			return role;
		}
	}

	public static class MappingRequest implements IMappingRequest {
		/**
		 * getDatasources returns entries in the order they were added; roles are not checked, so a
		 * request may hold any number of source or target entries.
		 */
		private final List<IMappedDatasource> datasources = new ArrayList<IMappedDatasource>();
		private final List<IStrategy> strategies = new ArrayList<IStrategy>();
		private final RelationTypeEnum dsRelation;

		public MappingRequest(RelationTypeEnum dsRelation) {
			this.dsRelation = dsRelation;
		}

		/**
		 * Same exact-name parsing as DatasourceRelation: an unknown or differently cased name
		 * throws here.
		 */
		public MappingRequest(String dsRelationType) {
			this.dsRelation = RelationTypeEnum.valueOf(dsRelationType);
		}

		public IStrategy[] getStrategies() {
			return strategies.toArray(new IStrategy[0]);
		}

		public RelationTypeEnum getDatasourceRelation() {
			return dsRelation;
		}

		public IMappedDatasource[] getDatasources() {
			return datasources.toArray(new IMappedDatasource[0]);
		}

		public void addStrategy(IStrategy strategy) {
			strategies.add(strategy);
		}

		public void addDatasource(IMappedDatasource datasource) {
			datasources.add(datasource);
		}
	}

	public static class MappingResult implements IMappingResult {
		private final List<IMappingsByStrategy> strategies = new ArrayList<IMappingsByStrategy>();
		private final RelationTypeEnum relationType;

		public MappingResult(RelationTypeEnum relationType) {
			super();
			this.relationType = relationType;
		}

		/**
		 * Resolves the type by exact constant name, so an unknown name fails at construction.
		 */
		public MappingResult(String type) {
			this.relationType = RelationTypeEnum.valueOf(type);
		}

		public IMappingsByStrategy[] getMappingsList() {
			return strategies.toArray(new IMappingsByStrategy[0]);
		}

		public void addStrategy(IMappingsByStrategy mappings) {
			strategies.add(mappings);
		}

		@Override
		public RelationTypeEnum getRelationType() {
			return this.relationType;
		}
	}

	/**
	 * Built with Strategy(name), so the label equals the name and the index starts at 0, which
	 * IStrategy documents as not recommended until setIndex ranks it.
	 */
	public static class MappingsByStrategy extends Strategy implements IMappingsByStrategy {
		private final List<IElementMappings> elementMappingsList = new ArrayList<IElementMappings>();

		public MappingsByStrategy(String name) {
			super(name);
		}

		public IElementMappings[] getElementMappings() {
			return elementMappingsList.toArray(new IElementMappings[0]);
		}

		public void addElementMappings(IElementMappings elementMappings) {
			elementMappingsList.add(elementMappings);
		}
	}

	public static class MappingStrategyResult implements IMappingStrategyResult {
		private final List<IDatasourceRelation> datasourceRelations = new ArrayList<IDatasourceRelation>();

		public IDatasourceRelation[] getDatasourceRelations() {
			return datasourceRelations.toArray(new IDatasourceRelation[0]);
		}

		public void addDatasourceRelation(IDatasourceRelation relation) {
			datasourceRelations.add(relation);
		}
	}

	public static class Strategy implements IStrategy {
		private final String name;
		private final String label;
		/**
		 * Defaults to 0, the not-recommended value; 1 ranks above 2, and so on.
		 */
		private int index;

		public Strategy(String name, String label) {
			super();
			this.name = name;
			this.label = label;
		}

		/**
		 * Label falls back to the name, e.g. new Strategy("x") has label "x".
		 */
		public Strategy(String name) {
			super();
			this.name = name;
			this.label = name;
		}

		public String getName() {
			return name;
		}

		public String getLabel() {
			return label;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * No range check is made, so a negative value is stored as given.
		 */
		public void setIndex(int index) {
			this.index = index;
		}
	}

}
