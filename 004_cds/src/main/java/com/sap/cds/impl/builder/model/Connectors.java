/*
 * Folds a stream of predicates into one by chaining and(), skipping null elements. If the stream
 * is empty or holds only nulls, the result is null.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.ql.Predicate;

import java.util.stream.Collector;

public class Connectors {

    private Connectors() {
    }

    public static Collector<Predicate, ?, Predicate> and() {
        return Collector.of(PredicateContainer::new, (c, p) -> {
            c.and(p);
        }, (c1, c2) -> {
            return c1.and(c2);
        }, c -> {
            return c.get();
        }, new Collector.Characteristics[0]);
    }

    private static class PredicateContainer {
        Predicate p = null;

        PredicateContainer and(Predicate other) {
            if(other != null) {
                // The first non-null predicate becomes the start, so [null, a, b] yields a.and(b).
                p = p == null ? other : p.and(other);
            }
            return this;
        }

        /**
         * Combiner for parallel streams: it ANDs another container's partial result onto this one,
         * and an empty partial is ignored.
         */
        public PredicateContainer and(PredicateContainer c2) {
            return and(c2.p);
        }

        Predicate get() {
            return p;
        }
    }
}
