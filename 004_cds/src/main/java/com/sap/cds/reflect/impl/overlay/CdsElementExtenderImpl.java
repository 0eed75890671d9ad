package com.sap.cds.reflect.impl.overlay;

import com.sap.cds.reflect.CdsAssociationType;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsType;
import com.sap.cds.reflect.impl.CdsElementBuilder;
import com.sap.cds.reflect.impl.CdsSimpleTypeBuilder;
import com.sap.cds.reflect.overlay.CdsElementExtender;

import java.util.Map;

/**
 * Either copies an existing element (toExtend is set) or creates a new element from a name and a
 * type.
 */
public class CdsElementExtenderImpl
		extends CdsElementExtensionBuilder<CdsElementExtenderImpl, CdsElementDefinition, CdsEntityExtenderImpl>
		implements CdsElementExtender {

	private final CdsElement toExtend; // may be null
	private CdsType type;

	/**
	 * @param parent the parent to continue building
	 * @param element the element to copy
	 */
	CdsElementExtenderImpl(CdsEntityExtenderImpl parent, CdsElement element) {
		this(parent, element, element.getName());
	}

	/**
	 * @param parent the parent to continue building
	 * @param name the name of the element to create
	 */
	CdsElementExtenderImpl(CdsEntityExtenderImpl parent, String name) {
		this(parent, null, name);
	}

	/**
	 * @param parent the parent to continue building
	 * @param toExtend the element to copy (can be <code>null</code>)
	 * @param name the name of the element
	 */
	private CdsElementExtenderImpl(CdsEntityExtenderImpl parent, CdsElement toExtend, String name) {
		// When an element is copied, its own name takes precedence over the name argument.
		super(parent, toExtend != null ? toExtend.getName() : name);

		this.toExtend = toExtend;
	}

	@Override
	public CdsElementExtender type(CdsBaseType baseType) {
		// A copied element keeps its type. Only annotations can be added to it.
		if (this.toExtend != null) {
			throw new IllegalStateException("Cannot set type for an existing element");
		}

		this.type = CdsSimpleTypeBuilder.simpleType(baseType);

		return this;
	}

	@Override
	public CdsElementExtender type(CdsBaseType baseType, Map<String, Object> properties) {
		if (this.toExtend != null) {
			throw new IllegalStateException("Cannot set type for an existing element");
		}

		this.type = CdsSimpleTypeBuilder.simpleType(baseType, properties).build();

		return this;
	}

	/**
	 * Used for association types. Unlike the public overloads it does not reject copied elements,
	 * but build() uses this.type only for new elements.
	 */
	CdsElementExtenderImpl type(CdsAssociationType type) {
		this.type = type;
		return this;
	}

	@Override
	CdsElementDefinition build() {
		CdsElementBuilder<CdsType> builder;

		if (this.toExtend != null) {
			// For a copied element this.type is ignored and the element's existing type is kept.
			builder = (CdsElementBuilder<CdsType>) CdsElementBuilder.copy(this.toExtend);
		} else {
			builder = CdsElementBuilder.element(this.getName());
			builder.type(this.type);
		}

		// Runs after the copy or the new element is set up, so the extra annotations are added on
		// top of any the copied element already has.
		this.getAdditionalAnnotations().forEach(builder::annotation);

		return builder.build();
	}

}
