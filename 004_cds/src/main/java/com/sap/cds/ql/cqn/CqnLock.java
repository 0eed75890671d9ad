package com.sap.cds.ql.cqn;

import com.sap.cds.JSONizable;

import java.util.Optional;

/**
 * A row lock requested by a select.
 */
public interface CqnLock extends JSONizable {

	Mode mode();

	/**
	 * @return the seconds to wait for the lock, if given
	 */
	Optional<Integer> timeout();

	enum Mode {
		EXCLUSIVE("forUpdate"), SHARED("forShareLock");

		private final String csn;

		Mode(String csn) {
			this.csn = csn;
		}

		/**
		 * @return the name of the lock in query JSON
		 */
		public String csn() {
			return csn;
		}
	}

}
