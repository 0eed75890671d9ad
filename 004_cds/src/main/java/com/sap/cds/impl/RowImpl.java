/*
 * Map-backed Row that may be bound to a CDS entity; the binding lets it build a key reference to
 * itself. The static row factories decide whether to reuse an existing row, keep its metadata, or
 * wrap a plain map. Nested maps are wrapped through decorate without an entity.
 */
package com.sap.cds.impl;

import com.google.common.collect.Maps;
import com.sap.cds.CdsData;
import com.sap.cds.CdsException;
import com.sap.cds.Row;
import com.sap.cds.Struct;
import com.sap.cds.impl.builder.model.StructuredTypeImpl;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.util.CdsModelUtils;

import java.util.Map;
import java.util.Set;

public class RowImpl extends CdsDataImpl implements Row {

	private final CdsEntity entity;

	private RowImpl(CdsEntity entity, Map<String, Object> data) {
		super(data);
		this.entity = entity;
	}

	private RowImpl(CdsEntity entity, Map<String, Object> data, Map<String, Object> metadata) {
		super(data, metadata);
		this.entity = entity;
	}

	/**
	 * Returns any existing Row as is. CdsData keeps its metadata, and a plain map is wrapped with
	 * no entity.
	 */
	public static Row row(Map<String, ?> data) {
		if (data instanceof Row) {
			return (Row) data;
		}
		if (data instanceof CdsData) {
			CdsData cdsData = (CdsData) data;
			return new RowImpl(null, cdsData, CdsDataImpl.metadataOf(cdsData));
		}
		return new RowImpl(null, (Map<String, Object>) data);
	}

	public static Row row(CdsEntity entity, Map<String, ?> data) {
		if (data instanceof RowImpl) {
			RowImpl row = (RowImpl) data;
			// The same entity instance means the row can be reused. A null entity keeps the row's
			// current entity on a new wrapper over the same data and metadata.
			if (row.entity == entity) {
				return row;
			}
			return new RowImpl(entity == null ? row.entity : entity, row.data, row.metadata);
		}

		if (data instanceof CdsData) {
			CdsData cdsData = (CdsData) data;
			return new RowImpl(entity, cdsData, CdsDataImpl.metadataOf(cdsData));
		}
		return new RowImpl(entity, (Map<String, Object>) data);
	}

	@Override
	protected CdsData decorate(Map<String, Object> map) {
		// Nested maps are wrapped as rows without an entity, so calling ref() on them throws.
		return row(map);
	}

	/**
	 * Builds a filter on the entity's concrete key elements. For keys {ID, tenant} with tenant as
	 * the discriminator and data {ID: 1, name: x}, tenant is dropped and the ref matches ID = 1.
	 * IsActiveEntity joins the filter only when the row contains it, and if any remaining key is
	 * missing the method throws.
	 */
	@Override
	public StructuredType<?> ref() {
		if (entity != null) {
			// obtain key elements
			Set<String> keyElements = CdsModelUtils.concreteKeyNames(entity);

			// remove implicit tenant discriminator
			entity.findAnnotation("@cds.java.tenant.discriminator")
					.map(a -> ((CqnElementRef)a.getValue()).firstSegment())
					.filter(t -> !data.containsKey(t))
					.ifPresent(keyElements::remove);

			if (data.keySet().containsAll(keyElements)) {

				if (data.containsKey("IsActiveEntity")) {
					keyElements.add("IsActiveEntity");
				}

				Map<String, Object> keyValues = Maps.filterKeys(data, keyElements::contains);

				return StructuredTypeImpl.structuredType(entity.getQualifiedName()).matching(keyValues);
			}
			throw new CdsException("Row is missing key values of " + entity.getQualifiedName());
		}

		throw new CdsException("Row does not reference an entity");
	}

	@Override
	public <T> T as(Class<T> type) {
		return Struct.access(this).as(type);
	}

}
