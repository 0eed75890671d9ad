package com.sap.cds.impl.localized;

import com.sap.cds.DataStoreConfiguration;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSelect;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsAnnotation;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsElementDefinition;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsStructuredType;
import com.sap.cds.util.CdsModelUtils;
import com.sap.cds.util.CqnStatementUtils;

import java.util.Collection;
import java.util.Locale;
import java.util.Optional;

/**
 * Helpers for localized entity names, locale strings and deciding when a query needs a collation
 * clause.
 */
public class LocaleUtils {
	private final CdsModel model;
	private final boolean collateLocalizedOnly;

	private static final String LOCALIZED_PREFIX = "localized";

	public LocaleUtils(CdsModel model, DataStoreConfiguration dataStoreConfig) {
		this(model, dataStoreConfig.getProperty("cds.sql.collate"));
	}

	public LocaleUtils(CdsModel model, String collateConfig) {
		this.model = model;
		// Only the exact value "localized-strings" limits default collation to localized elements;
		// any other value, including null, lets every string element collate by default.
		this.collateLocalizedOnly = "localized-strings".equals(collateConfig);
	}

	public static String localizedEntityName(CdsEntity entity) {
		return LOCALIZED_PREFIX + "." + entity.getQualifiedName();
	}

	public static String localizedEntityName(String entity) {
		return LOCALIZED_PREFIX + "." + entity;
	}

	/**
	 * For entity "my.Books" and language "de" with country "DE", this yields
	 * "localized.de_DE.my.Books".
	 */
	public static String localeSpecificViewName(String entity, Locale locale) {
		return LOCALIZED_PREFIX + "." + getLocaleString(locale) + "." + entity;
	}

	public static boolean isLocalizedEntityName(String entity) {
		return entity.startsWith(LOCALIZED_PREFIX + ".");
	}

	/**
	 * Joins language, country and private-use extension 'x' with underscores, skipping empty
	 * parts: "en" gives "en", "en-US" gives "en_US", "en-US-x-abc" gives "en_US_abc". A null
	 * locale gives null.
	 */
	public static String getLocaleString(Locale locale) {
		if (locale != null) {
			String localeStr = locale.getLanguage();
			String country = locale.getCountry();
			if (!country.isEmpty()) {
				localeStr += "_" + country;
			}
			String extension = locale.getExtension('x');
			if (extension != null && !extension.isEmpty()) {
				localeStr += "_" + extension;
			}
			return localeStr;
		} else {
			return null;
		}
	}

	public static boolean isLocalized(CdsEntity entity) {
		Optional<CdsAnnotation<Boolean>> map = entity.findAnnotation("cds.localized");
		// An explicit @cds.localized false wins even when elements are localized; a missing or
		// true annotation falls through to the element check.
		if (map.isPresent() && Boolean.FALSE.equals(map.get().getValue())) {
			return false;
		} else {
			return entity.concreteNonAssociationElements().anyMatch(CdsElementDefinition::isLocalized);
		}
	}

	public static boolean hasLocalizedElements(CdsStructuredType targetType, Collection<CqnElementRef> elementRefs) {
		return elementRefs.stream().map(ref -> CdsModelUtils.element(targetType, ref))
				.anyMatch(CdsElementDefinition::isLocalized);
	}

	/**
	 * Detects if the where, having or ref filter predicates of a select contain
	 * comparison predicates which require collation. This is the case if string
	 * values are compared with operators other than equality, inequality or
	 * IS / IS NOT. Whether an element requires collation is controlled by the
	 * annotation @cds.collate.
	 */
	private boolean hasFilterWhereOrHavingClause(CqnSelect select) {

		CdsStructuredType targetType = target(select);

		// A missing where or having clause counts as safe.
		if (!select.where().map(w -> isSafe(targetType, w)).orElse(true)) {
			return true;
		}

		if (!select.having().map(h -> isSafe(targetType, h)).orElse(true)) {
			return true;
		}

		// Each path segment's filter is checked against the entity it filters: the root comes from
		// the model, and every later segment is the target of the association named by its id.
		if (select.from().isRef()) {
			CqnStructuredTypeRef ref = select.ref();
			CqnReference.Segment root = ref.rootSegment();
			CdsEntity type = model.getEntity(root.id());
			for (CqnReference.Segment seg : ref.segments()) {
				if (seg != root) {
					type = (CdsEntity) type.getTargetOf(seg.id());
				}
				Optional<CqnPredicate> filter = seg.filter();
				if (filter.isPresent() && !isSafe(type, filter.get())) {
					return true;
				}
			}
		} else if (select.from().isSelect()) {
			CqnSelect source = select.from().asSelect();
			// For a subquery source, the result comes from the inner select, after the outer where
			// and having have already been checked.
			return hasFilterWhereOrHavingClause(source);
		}

		return false;
	}

	private CdsStructuredType target(CqnSelect source) {
		return CqnStatementUtils.targetType(model, source);
	}

	private boolean isSafe(CdsStructuredType targetType, CqnPredicate pred) {
		CheckForUnsafePredicatesVisitor v = new CheckForUnsafePredicatesVisitor(targetType);
		pred.accept(v);
		return v.isSafe();
	}

	/**
	 * Visitor that records whether a predicate contains a comparison that
	 * requires collation.
	 */
	private class CheckForUnsafePredicatesVisitor implements CqnVisitor {

		private final CdsStructuredType targetType;

		CheckForUnsafePredicatesVisitor(CdsStructuredType targetType) {
			this.targetType = targetType;
		}

		boolean isSafe = true;

		/**
		 * Checks for critical comparisons. I.e. < and > comparisons involving strings
		 * and range comparisons.
		 */
		@Override
		public void visit(CqnComparisonPredicate cmp) {
			// Equality, inequality and IS / IS NOT never mark the predicate unsafe; any other
			// operator does if either side is a string needing collation.
			switch (cmp.operator()) {

			case EQ:
			case NE:
			case IS:
			case IS_NOT:
				break;

			default:
				if (isUnSafe(cmp.left()) || isUnSafe(cmp.right())) {
					// The flag only goes from true to false, so one unsafe comparison anywhere
					// marks the whole predicate.
					isSafe = false;
				}
			}
		}

		private boolean isUnSafe(CqnValue val) {
			if (val.isLiteral()) {
				// ignore all comparisons with literals for the moment
				return false;
			} else if (val.isRef()) {
				return requiresCollate(targetType, val.asRef());
			} else {
				// TODO: check for string concat
				return CqnStatementUtils.getCdsType(targetType, val).map(LocaleUtils::isString).orElse(false);
			}
		}

		boolean isSafe() {
			return isSafe;
		}
	}

	private static boolean isString(CdsBaseType type) {
		if (type == null) {
			return false;
		}
		switch (type) {
		case STRING:
		case HANA_CHAR:
		case HANA_NCHAR:
		case HANA_VARCHAR:
			return true;
		default:
			return false;
		}
	}

	public boolean requiresCollate(CdsStructuredType type, CqnElementRef ref) {

		// refs starting with $ never require collation
		if(ref.firstSegment().startsWith("$")) {
			return false;
		}
		return requiresCollate(CdsModelUtils.element(type, ref));
	}

	public boolean requiresCollate(CdsElement element) {

		// Only simple string types can need collation; structured and association elements never
		// do.
		if (element.getType() instanceof CdsSimpleType && isString(((CdsSimpleType) element.getType()).getType())) {
			// An explicit @cds.collate overrides this default in either direction.
			boolean collateDefault = !collateLocalizedOnly || element.isLocalized();
			return element.getAnnotationValue("@cds.collate", collateDefault);
		}

		return false;
	}

	/**
	 * Non-binary collation must be applied if
	 * <ul>
	 * <li>a locale is provided to the database layer and
	 * <li>the query contains a comparison criterion, which potentially could be
	 * affected by collation. This is e.g. the case, if strings are compared with
	 * LT/GT/LE/GE comparison operators
	 * </ul>
	 */
	public boolean requiresCollationClause(CqnSelect statement, Locale locale) {

		// Without a locale, no collation clause is needed whatever the predicates are.
		if (locale == null) {
			return false;
		}

		return hasFilterWhereOrHavingClause(statement);
	}
}
