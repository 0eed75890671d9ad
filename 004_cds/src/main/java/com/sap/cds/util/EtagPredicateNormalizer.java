/*
 * Copies a filterable statement while rewriting its etag predicates. A StatementModifier drives
 * the copy: top-level etags are resolved against the constructor's target type. The filter of each
 * path segment is resolved against the entity that segment reaches, using a fresh EtagModifier.
 * The modifier's changed flag, set by any etag rewrite or rebuilt segment, decides afterwards
 * whether normalize adds a version filter to an update. The added filter compares the version
 * element with the "$old_<name>" parameter that OccUtils fills.
 */
package com.sap.cds.util;

import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.CQL;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnFilterableStatement;
import com.sap.cds.ql.cqn.CqnListValue;
import com.sap.cds.ql.cqn.CqnPredicate;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnStructuredTypeRef;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.ql.cqn.Modifier;
import com.sap.cds.ql.impl.FilterableStatementBuilder;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Normalizes the ETag predicates contained in a statement:
 * <ul>
 * <li>an ETag predicate with a {@code '*'} value is replaced by {@code true}</li>
 * <li>ETag placeholders in the predicate or in path filters are replaced by the
 * version or etag element of the respective target entity</li>
 * <li>if no ETag predicate was changed and the statement is an update whose
 * entries contain the version element, a filter comparing the version element
 * with the old version parameter is added</li>
 * </ul>
 */
public class EtagPredicateNormalizer {

	private final CdsModel cdsModel;
	/**
	 * Target type used for etag predicates outside path filters; the no-argument EtagModifier
	 * constructor binds to it.
	 */
	private final CdsStructuredType tt;

	public EtagPredicateNormalizer(CdsModel cdsModel, CdsStructuredType targetType) {
		this.cdsModel = cdsModel;
		tt = targetType;
	}

	@SuppressWarnings("unchecked")
	public <S extends CqnFilterableStatement> S normalize(S statement) {
		StatementModifier m = new StatementModifier();
		S sCopy = (S) CQL.copy(statement, m);

		if (!statement.isSelect() && !m.changed) {

			if (!m.changed && statement.isUpdate()) {
				OccUtils.getVersionElement(tt).ifPresent(el -> {
					String elName = el.getName();
					// Example: entries containing "version" for version element "version" give the
					// filter version = :$old_version.
					if (statement.asUpdate().entries().stream().anyMatch(e -> e.containsKey(elName))) {
						CqnPredicate filter = CQL.get(elName).is(CQL.param(OccUtils.versionParam(elName)));
						((FilterableStatementBuilder<?, ?>) sCopy).filter(filter);
					}
				});
			}
		}
		return sCopy;
	}

	private final class StatementModifier extends EtagModifier {

		private boolean changed = false;

		private StatementModifier() {
		}

		@Override
		public CqnStructuredTypeRef ref(CqnStructuredTypeRef ref) {
			CdsStructuredType type = cdsModel.getEntity(ref.firstSegment());
			List<? extends CqnReference.Segment> original = ref.segments();
			List<CqnReference.Segment> copy = new ArrayList<>(ref.size());

			Iterator<? extends CqnReference.Segment> iter = original.iterator();
			CqnReference.Segment seg = iter.next();
			for (;;) {
				EtagModifier etagModifier = new EtagModifier(type);
				String id = seg.id();
				CqnReference.Segment s = seg.filter().map(f -> CQL.copy(f, etagModifier))
						.filter(f -> etagModifier.changed)
						.<CqnReference.Segment>map(f -> RefSegmentImpl.refSegment(id, f))
						.orElse(seg);

				copy.add(s);
				changed |= (s != seg);

				if (iter.hasNext()) {
					seg = iter.next();
					type = type.getTargetOf(seg.id());
				} else {
					break;
				}
			}

			// changed may already be true from an earlier eTag call, in which case the copy is
			// rebuilt even if no segment differs.
			return changed ? CQL.to(copy).asRef() : ref;
		}

		@Override
		public CqnPredicate eTag(CqnElementRef ref, CqnListValue values) {
			changed = true;
			return super.eTag(ref, values);
		}
	}

	private class EtagModifier implements Modifier {

		private final CdsStructuredType targetType;
		private boolean changed;

		public EtagModifier() {
			this.targetType = tt;
		}

		public EtagModifier(CdsStructuredType targetType) {
			this.targetType = targetType;
		}

		@Override
		public CqnPredicate eTag(CqnElementRef ref, CqnListValue values) {
			if (values.values().anyMatch(v -> v.isLiteral() && "*".equals(v.asLiteral().value()))) {
				changed = true;
				return CQL.TRUE;
			}
			if (CdsModelUtils.isEtagPlaceholder(ref)) {
				changed = true;
				return OccUtils.getVersionElement(targetType)
						.or(() -> OccUtils.getEtagElement(targetType))
						.map(e -> CQL.eTag(CQL.get(e.getName()), values))
						.orElseThrow(this::noEtagElement);
			}

			return CQL.eTag(ref, values);
		}

		private CqnSyntaxException noEtagElement() {
			return new CqnSyntaxException(
					"No element of %s is annotated with @odata.etag or @cds.java.version"
							.formatted(targetType.getQualifiedName()));
		}
	}
}
