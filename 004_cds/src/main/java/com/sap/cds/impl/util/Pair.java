/*
 * Holds two values in public final fields, readable directly or through left() and right(); of is
 * the only way to create one.
 */
package com.sap.cds.impl.util;

/**
 * An immutable pair of two values.
 */
public final class Pair<L, R> {

	public final L left;
	public final R right;

	private Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	public static <L, R> Pair<L, R> of(L left, R right) {
		return new Pair<>(left, right);
	}

	public L left() {
		return left;
	}

	public R right() {
		return right;
	}

}
