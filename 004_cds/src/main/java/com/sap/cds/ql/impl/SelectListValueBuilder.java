/*
 * Turns selectable values into select list items. refToSlv wraps element refs and structured types
 * as ref-backed items and casts any other selectable through. The fluent builder (select, then as,
 * then build) assembles a value with an optional alias. Refs keep their alias inside the ref
 * itself, while non-ref values carry it in a separate field and emit it as an "as" key in JSON.
 */
package com.sap.cds.ql.impl;

import com.sap.cds.impl.builder.model.ElementRefImpl;
import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.ElementRef;
import com.sap.cds.ql.Selectable;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPlain;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.Optional;

public class SelectListValueBuilder {
	
	private CqnValue value;
	private String alias = null;
	
	private SelectListValueBuilder(CqnValue value) {
		this.value = value;
	}
	
	public static SelectListValueBuilder select(CqnValue value) {
		return new SelectListValueBuilder(value);
	}

	/**
	 * Immutable instance of this ref to select.
	 * 
	 * @param ref the element ref
	 * @return an immutable select list value wrapping the element ref
	 */
	public static CqnSelectListValue select(CqnElementRef ref) {
		return new CqnSelectListRefImpl(ref);
	}
	
	public static CqnSelectListItem refToSlv(Selectable item) {
		if (item instanceof CqnElementRef) {
			CqnElementRef ref = (CqnElementRef) item;
			return select(ref);
		} else if (item instanceof StructuredType) {

			// Here actually a structured selectable must be used and
			// SelectListItems *(a.b as bp) must be generated
			StructuredType<?> type = (StructuredType<?>) item;
			StructuredTypeRef structuredRef = type.asRef();
			// A structured type becomes an element ref built from its ref's segments and alias, so
			// it is selected as one path.
			CqnElementRef elementRef = ElementRefImpl.elementRef(structuredRef.segments(), structuredRef.alias().orElse(null), null);
			return select(elementRef);
		} else {
			return (CqnSelectListItem) item;
		}
	}
	
	public SelectListValueBuilder as(String alias) {
		// For refs the alias goes into the ref through as(), so build() reads it back from the ref
		// and the alias field stays null.
		if(this.value.isRef()) {
			this.value = ((ElementRef<?>)this.value).as(alias);
		} else {
			this.alias = alias;		
		}
		return this;
	}
	
	public CqnSelectListValue build() {
		// The value may have been replaced by as(), so refs are detected here and wrapped as
		// CqnSelectListRefImpl.
		if(this.value.isRef()) {
			return new CqnSelectListRefImpl(this.value.asRef());
		} else {
			return new CqnSelectListValueImpl(this.value, alias);			
		}
	}
	
	/**
	 * Select list value wrapping an element ref; name, alias and JSON are
	 * taken from the ref.
	 */
	private static class CqnSelectListRefImpl implements CqnSelectListValue {

		private final CqnElementRef ref;

		private CqnSelectListRefImpl(CqnElementRef ref) {
			this.ref = ref;
		}

		@Override
		public CqnValue value() {
			return ref;
		}

		@Override
		public String displayName() {
			return ref.displayName();
		}

		@Override
		public Optional<String> alias() {
			return ref.alias();
		}

		@Override
		public String toJson() {
			return ref.toJson();
		}

		@Override
		public String toString() {
			return ref.toJson();
		}
	}
	
	private static class CqnSelectListValueImpl implements CqnSelectListValue {
		
		private final CqnValue value;
		private final String alias;

		private CqnSelectListValueImpl(CqnValue value, String alias) {
			this.value = value;
			this.alias = alias;
		}
		
		@Override
		public CqnValue value() {
			return value;
		}

		@Override
		public String displayName() {
			// The display name is the alias, so it is null when no alias was set.
			return alias;
		}

		@Override
		public Optional<String> alias() {
			return Optional.ofNullable(alias);
		}

		@Override
		public String toJson() {
			if(alias != null) {
				// Plain values are wrapped in an "xpr" array so the "as" key can sit on an object;
				// other values are turned into their own object and get "as" added to it.
				Jsonizer object = value instanceof CqnPlain ? Jsonizer.object("xpr", new CqnValue[] { value }) : Jsonizer.object(value);
				return object.put("as", alias).toJson();
			} else {
				// Without an alias the value's own JSON is returned unchanged.
				return value.toJson();				
			}
		}
		
		@Override
		public String toString() {
			return toJson();
		}
	}

}
