/*
 * Resolves statements on projection entities down to the entities below them, stopping at entities
 * annotated @cds.persistence.table. resolve first removes virtual elements from the statement's
 * entries for its target entity, and then calls resolveProjection.
 */
package com.sap.cds.util;

import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;

public class ProjectionProcessor {
	
	/**
	 * Used only to strip virtual elements from the entries before the projection is resolved.
	 */
	private final DataUtils dataUtils;
	
	private final CdsModel model;

	private ProjectionProcessor(CdsModel model, DataUtils dataUtils) {

		this.model = model;
		this.dataUtils = dataUtils;
	}

	public static ProjectionProcessor create(CdsModel model, DataUtils dataUtils) {
		return new ProjectionProcessor(model, dataUtils);
	}
	
	public <T extends CqnStatement> T resolve(T statement) {
		CdsEntity target = CdsModelUtils.entity(model, statement.ref());
		dataUtils.removeVirtualElements(target, CqnStatementUtils.getEntries(statement));
		return resolveProjection(statement);
	}

	public <T extends CqnStatement> T resolveProjection(T statement) {

		// condition to identify tables
		ProjectionResolver.BiPredicate isTable = (prev, stmnt) -> {
			// A statement's entity counts as a table when @cds.persistence.table is set to true; a
			// missing annotation defaults to false, so resolution continues through it.
			CdsEntity entity = CdsModelUtils.entity(model, stmnt.ref());
			return entity.getAnnotationValue("@cds.persistence.table", false);
		};

		return ProjectionResolver
				.create(model, statement, statement.isSelect())
				.condition(isTable)
				.resolveAll()
				.getResolvedStatement();
	}
}
