/*
 * Defines code completion proposals as a name paired with a category that carries a numeric sort
 * key, and maps parsed element declarations to one of those categories. Proposals compare equal
 * only when their runtime classes match, their names are equal and they hold the very same
 * category instance.
 */
package com.sap.cds.ddl.internal.codecompletion;

import com.sap.cds.ddl.internal.parser.DdlAnnotationValueType;
import com.sap.cds.ddl.parser.ast.IElementDeclaration;

public class AbstractDdlCodeCompletionProposal {

	/**
	 * A fixed set of shared category instances. Each instance holds only an int sort key, and
	 * since the class does not override equals, categories are told apart by identity and not by
	 * that key.
	 */
	public static class DdlCodeCompletionType {
		/**
		 * Several categories share the key 300 and so sort as a group. Only INSERT_ALL_ELEMENTS,
		 * at 200, has a lower key than that group.
		 */
		public static final DdlCodeCompletionType INSERT_ALL_ELEMENTS = new DdlCodeCompletionType(200);
		public static final DdlCodeCompletionType PARAMETER = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType DATASOURCE = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType ACM_AUTH_OBJECT = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType ASSOCIATION = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType COLUMN = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType ACM_AUTH_OBJECT_FIELD = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType ACM_AUTH_OBJECT_FIELD_VALUE = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType ACM_ROLE = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType ACM_ASPECT = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType ACM_PFCG_MAPPING = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType DATA_TYPE = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType VARIANT = new DdlCodeCompletionType(300);
		public static final DdlCodeCompletionType DATA_ELEMENT = new DdlCodeCompletionType(330);
		public static final DdlCodeCompletionType DOMAIN = new DdlCodeCompletionType(340);
		public static final DdlCodeCompletionType CDS_FUNCTION = new DdlCodeCompletionType(370);
		public static final DdlCodeCompletionType ANNOTATION = new DdlCodeCompletionType(400);
		public static final DdlCodeCompletionType ANNOTATION_VALUE = new DdlCodeCompletionType(401);
		public static final DdlCodeCompletionType TEXT_SUGGESTION = new DdlCodeCompletionType(410);
		public static final DdlCodeCompletionType INCOMPLETE_SIGNAL = new DdlCodeCompletionType(450);
		public static final DdlCodeCompletionType KEYWORD = new DdlCodeCompletionType(500);

		public final int value;

		/**
		 * Default Constructor
		 * 
		 * @param sortValue
		 * 			A numeric value to sort the types.
		 */
		public DdlCodeCompletionType(final int sortValue) {
			this.value = sortValue;
		}

		/**
		 * Returns the numeric value defined by the code completion type.
		 * 
		 * @param type
		 * 			The code completion type.
		 * @return
		 * 			An int value defining the ordering for the code completion type.
		 */
		public static int toInt(final DdlCodeCompletionType type) {
			// A null type throws NullPointerException here.
			return type.value;
		}

		/**
		 * Matches the declaration's type id case-insensitively against the known reference kinds;
		 * for example "ENTITYREF" yields DATASOURCE. A null or unknown id falls through to
		 * ANNOTATION_VALUE, because equalsIgnoreCase returns false for null. The declaration
		 * itself must not be null.
		 */
		public static DdlCodeCompletionType getCodeCompletionType(final IElementDeclaration elementDeclaration) {
			DdlCodeCompletionType type = ANNOTATION_VALUE;

			String typeId = elementDeclaration.getTypeId();
			// Both the key-element and the plain element reference kinds map to COLUMN.
			if (DdlAnnotationValueType.KEY_ELEMENT_REF.equalsIgnoreCase(typeId) || DdlAnnotationValueType.ELEMENT_REF.equalsIgnoreCase(typeId)) {
				type = COLUMN;
			} else if ("associationRef".equalsIgnoreCase(typeId)) {
				type = ASSOCIATION;
			} else if ("parameterRef".equalsIgnoreCase(typeId)) {
				type = PARAMETER;
			} else if ("entityRef".equalsIgnoreCase(typeId)) {
				type = DATASOURCE;
			}

			return type;
		}
	}

	private String name;
	private DdlCodeCompletionType type;

	/**
	 * Default Constructor
	 * 
	 * @param name
	 * 			The description of the code completion.
	 * @param type
	 * 			The type of the code completion.
	 */
	public AbstractDdlCodeCompletionProposal(final String name, final DdlCodeCompletionType type) {
		super();
		this.name = name;
		this.type = type;
	}

	/**
	 * @return
	 * 			The description of the code completion.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 * 			The description of the code completion.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return
	 * 			The type of the code completion.
	 */
	public DdlCodeCompletionType getType() {
		return this.type;
	}

	/**
	 * @param type
	 * 			The type of the code completion.
	 */
	public void setType(final DdlCodeCompletionType type) {
		this.type = type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class check means a DdlKeywordCodeCompletionProposal is never equal to a plain
		// proposal, even when both have the same name and the KEYWORD category.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbstractDdlCodeCompletionProposal other = (AbstractDdlCodeCompletionProposal) obj;
		if (this.name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!this.name.equals(other.name)) {
			return false;
		}
		// Categories are compared by reference, which works because callers use the shared
		// constants.
		if (this.type != other.type) {
			return false;
		}
		return true;
	}

}
