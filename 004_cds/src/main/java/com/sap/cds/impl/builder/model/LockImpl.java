package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.Jsonizer;
import com.sap.cds.ql.cqn.CqnLock;

import java.util.Optional;

/**
 * A row lock of a select, with an optional wait timeout in seconds.
 */
public class LockImpl implements CqnLock {

	private final Mode mode;
	private final Integer timeout;

	public LockImpl(Mode mode) {
		this(mode, null);
	}

	public LockImpl(Mode mode, int timeout) {
		this(mode, Integer.valueOf(timeout));
	}

	private LockImpl(Mode mode, Integer timeout) {
		this.mode = mode;
		this.timeout = timeout;
	}

	@Override
	public Mode mode() {
		return mode;
	}

	@Override
	public Optional<Integer> timeout() {
		return Optional.ofNullable(timeout);
	}

	/**
	 * Writes the lock's options: the timeout as {@code {"wait":n}}.
	 */
	@Override
	public String toJson() {
		return timeout != null ? Jsonizer.object("wait", timeout).toJson() : Jsonizer.empty().toJson();
	}

	@Override
	public String toString() {
		return toJson();
	}

}
