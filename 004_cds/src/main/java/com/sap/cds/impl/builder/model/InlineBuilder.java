/*
 * Represents an inline select-list item and can flatten it. unfold walks the items with the inline
 * ref's segments as the prefix and turns element refs into full paths. A star or an empty item
 * list becomes one ref per element name supplied by the callback. Nested inlines are walked
 * recursively, and nested expands become new expand items with prefixed refs. Results collect in a
 * new Unfolder for each call, so every unfold starts from an empty list.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.impl.parser.token.RefSegmentImpl;
import com.sap.cds.ql.Expand;
import com.sap.cds.ql.FunctionCall;
import com.sap.cds.ql.StructuredTypeRef;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnExpand;
import com.sap.cds.ql.cqn.CqnInline;
import com.sap.cds.ql.cqn.CqnReference;
import com.sap.cds.ql.cqn.CqnSelectList;
import com.sap.cds.ql.cqn.CqnSelectListItem;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

public class InlineBuilder extends SelectList implements CqnInline {

	private InlineBuilder(StructuredTypeRef ref) {
		super(ref, SelectList.Type.INLINE);
	}

	public static InlineBuilder inline(StructuredTypeRef ref) {
		return new InlineBuilder(ref);
	}

	@Override
	public Stream<CqnSelectListItem> unfold(Function<List<? extends CqnReference.Segment>, Stream<String>> prefixToAllElements) {
		Unfolder unfolder = new Unfolder(prefixToAllElements);
		return unfolder.unfolded();
	}

	@Override
	public String toJson() {
		Jsonizer cqn = Jsonizer.object(ref());
		cqn.put(type().toString(), items());
		return cqn.toJson();
	}

	private final class Unfolder {

		/**
		 * Maps a segment prefix to the names of all elements under it; it is used for star items
		 * and empty item lists.
		 */
		Function<List<? extends CqnReference.Segment>, Stream<String>> prefixToAllElements;
		List<CqnSelectListItem> unfoldedList = new ArrayList<>();

		Unfolder(Function<List<? extends CqnReference.Segment>, Stream<String>> prefixToAllElements) {
			this.prefixToAllElements = prefixToAllElements;
		}

		private void unfoldItems(List<CqnSelectListItem> items, List<? extends CqnReference.Segment> root) {
			// An empty list or a lone star both expand to every element under root; for example,
			// root [author] with elements name and age gives author.name and author.age.
			if (items.isEmpty() || (items.size() == 1 && items.get(0).isStar())) {
				unfoldAll(root);
				return;
			}
			for (CqnSelectListItem item : items) {
				if (item.isStar()) {
					unfoldAll(root);
					continue;
				}
				if (item.isSelectList()) {
					CqnSelectList selectList = item.asSelectList();
					// Copied so that root stays unchanged for the later items of this loop.
					List<CqnReference.Segment> refObjects = new ArrayList<>(root);
					if (selectList.isInline()) {
						refObjects.addAll(selectList.asInline().ref().segments());
						unfoldItems(selectList.items(), refObjects);
					} else if (selectList.isExpand()) {
						CqnExpand expand = selectList.asExpand();
						refObjects.addAll(expand.ref().segments());
						String alias = expand.alias().orElse(null);
						// The new expand keeps the items, order, limit, inline count and alias of
						// the nested one; only its ref gains the prefix.
						Expand<StructuredTypeImpl> unfoldedExpand = ExpandBuilder.expand(StructuredTypeRefImpl.typeRef(refObjects, alias))
								.items(selectList.items())
								.orderBy(expand.orderBy()).limit(expand.top(), expand.skip()).inlineCount(expand.hasInlineCount());
						unfoldedList.add(unfoldedExpand);
					}
					// other select lists are ignored
					continue;
				}
				// The ref is rebuilt with the prefix in front and keeps its own alias.
				if (item.isRef()) {
					CqnElementRef ref = item.asRef();
					String alias = ref.alias().orElse(null);
					item = element(root, ref, alias);
				} else if (item.isValue()) {
					CqnSelectListValue slv = item.asValue();
					CqnValue value = slv.value();
					// Only function arguments are prefixed, and this is done on the function
					// object itself; other values are added unchanged.
					if (value.isFunction()) {
						FunctionCall<?> func = (FunctionCall<?>) value;
						func.args(prefixRefs(func.args(), root));
					}
				}
				unfoldedList.add(item);
			}
		}

		private CqnValue[] prefixRefs(List<CqnValue> args, List<? extends CqnReference.Segment> prefix) {
			// Element-ref arguments get the prefix and lose any alias, because null is passed;
			// other arguments are kept as they are.
			return args.stream().map(a -> (a instanceof CqnElementRef cer) ? element(prefix, cer, null) : a).toArray(CqnValue[]::new);
		}

		private CqnElementRef element(List<? extends CqnReference.Segment> prefix, CqnElementRef ref, String alias) {
			List<CqnReference.Segment> segments = new ArrayList<>(prefix.size() + ref.size());
			segments.addAll(prefix);
			segments.addAll(ref.segments());
			return ElementRefImpl.elementRef(segments, alias, null);
		}

		private void unfoldAll(List<? extends CqnReference.Segment> prefix) {
			prefixToAllElements.apply(prefix).forEach(e -> {
				// Capacity is the prefix plus the one element segment added below.
				List<CqnReference.Segment> segments = new ArrayList<>(prefix.size() + 1);
				segments.addAll(prefix);
				segments.add(RefSegmentImpl.refSegment(e));
				unfoldedList.add(ElementRefImpl.elementRef(segments, null, null));
			});
		}

		private Stream<CqnSelectListItem> unfolded() {
			// Starts from this inline's own items, with its ref segments as the first prefix.
			unfoldItems(items(), ref().segments());
			return unfoldedList.stream();
		}

	}

}
