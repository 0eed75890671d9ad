package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * A view select extends ISelect and IAssociationContainer, so it carries positions, ORDER BY and
 * associations.
 */
public interface IViewSelect extends ISelect, IAssociationContainer {

	ISelectList getSelectList();

	void setSelectList(ISelectList sl);

	IDataSource getFrom();

	void setFrom(IDataSource ds);

	IExpressionContainer getWhere();

	void setWhere(IExpressionContainer whereCondition);

	IGroupBy getGroupBy();

	void setGroupBy(IGroupBy gb);

	IExpressionContainer getHaving();

	void setHaving(IExpressionContainer havingCondition);

	/**
	 * Each select can point to the next union branch, so a union is read by following getUnion.
	 */
	IViewSelect getUnion();

	void setUnion(IViewSelect union);

	/**
	 * The boolean union-all flag is held apart from the ALL token below; set both when building a
	 * node.
	 */
	boolean isUnionAll();

	void setUnionAll(boolean unionAll);

	String getUnionType();

	/**
	 * @return Returns imported data sources, e.g. selections from table functions.
	 */
	EList<IDataSource> getDataSources();

	/**
	 * @return name based on alias of the data source. Returns null if no name can
	 *         be determined.
	 */
	String getName();

	/**
	 * This is a separate getter from getFrom and getDataSources.
	 */
	IDataSource getFromDataSource();

	Token getUnionToken();

	void setUnionToken(Token unionToken);

	Token getAllToken();

	void setAllToken(Token allToken);

	boolean isDistinct();
	
	List<IDataSource> getAllDataSourcesWithoutAssociations();
	
	List<IDataSource> getAllDataSourcesIncludingJoinsWithoutAssociationsAsFlatList();
	
}
