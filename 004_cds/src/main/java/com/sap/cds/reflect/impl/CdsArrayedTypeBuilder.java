package com.sap.cds.reflect.impl;

import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsArrayedType;
import com.sap.cds.reflect.CdsType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Builds arrayed types. The items type may be set after the builder was created, as long as it is
 * set before the first build.
 */
public class CdsArrayedTypeBuilder extends CdsTypeBuilder<CdsArrayedType> {

	private CdsTypeBuilder<?> itemsType;
	private final String doc;
	private CdsArrayedTypeImpl impl;

	public CdsArrayedTypeBuilder(List<CdsAnnotation<?>> annotations, String qualifiedName, String name,
			CdsTypeBuilder<?> itemsType, String doc) {
		super(annotations, qualifiedName, name);
		this.itemsType = itemsType;
		this.doc = doc;
	}

	/**
	 * @return an anonymous arrayed type of the given structured type
	 */
	public static CdsArrayedType arrayedType(CdsStructuredTypeBuilder<?> itemsType) {
		return new CdsArrayedTypeBuilder(Collections.emptyList(), "", "", itemsType, null).build();
	}

	public CdsArrayedTypeBuilder setItemsType(CdsTypeBuilder<?> itemsType) {
		this.itemsType = itemsType;
		return this;
	}

	@Override
	public boolean isArrayed() {
		return true;
	}

	@Override
	public CdsArrayedType build() {
		if (impl == null) {
			impl = new CdsArrayedTypeImpl(annotations, qualifiedName, getName(), doc);
			impl.itemsType = itemsType == null ? null : itemsType.build();
		}
		return impl;
	}

	private static class CdsArrayedTypeImpl extends CdsDefinitionImpl implements CdsArrayedType {

		private CdsType itemsType;

		private CdsArrayedTypeImpl(Collection<CdsAnnotation<?>> annotations, String qualifiedName, String name,
				String doc) {
			super(annotations, qualifiedName, name, doc);
		}

		@Override
		public CdsType getItemsType() {
			return itemsType;
		}
	}

}
