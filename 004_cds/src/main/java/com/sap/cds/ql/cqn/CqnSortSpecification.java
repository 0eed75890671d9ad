package com.sap.cds.ql.cqn;

public interface CqnSortSpecification extends CqnToken {

	CqnValue value();

	Order order();

	@Override
	default void accept(CqnVisitor visitor) {
		value().accept(visitor);
		visitor.visit(this);
	}

	enum Order {
		ASC("asc", "first"), ASC_NULLS_LAST("asc", "last"), DESC("desc", "last"), DESC_NULLS_FIRST("desc", "first");

		public final String sort;
		public final String nulls;

		Order(String sort, String nulls) {
			this.sort = sort;
			this.nulls = nulls;
		}

		/**
		 * @param sort "asc" or "desc", null for ascending
		 * @param nulls "first" or "last", null for the default of the sort direction
		 * @return the order
		 */
		public static Order valueOf(String sort, String nulls) {
			boolean desc = sort != null && sort.equalsIgnoreCase("desc");
			if (nulls == null) {
				return desc ? DESC : ASC;
			}
			boolean last = nulls.equalsIgnoreCase("last");
			if (desc) {
				return last ? DESC : DESC_NULLS_FIRST;
			}
			return last ? ASC_NULLS_LAST : ASC;
		}
	}

}
