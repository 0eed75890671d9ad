/*
 * Models a startsWith, contains or endsWith test as a boolean function call. Its arguments are the
 * value, the term and, optionally, a TRUE literal that marks the test as case-insensitive. The
 * factories choose the Position, whose func() supplies the function name. The accessors read the
 * value, term and flag back from the argument list instead of storing them in separate fields.
 */
package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnBoolLiteral;
import com.sap.cds.ql.cqn.CqnBooleanLiteral;
import com.sap.cds.ql.cqn.CqnContainmentTest;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;

import java.util.Arrays;
import java.util.List;

public class ContainmentTest extends BooleanFunctionCall
		implements CqnContainmentTest {

	private static final CqnBooleanLiteral CASE_INSENSITIVE = CqnBoolLiteral.TRUE;
	private final Position position;

	/**
	 * The function name is derived from position before the field is set, because super must be
	 * called first.
	 */
	private ContainmentTest(CqnValue value, Position position, CqnValue term, boolean caseInsensitive) {
		super(position.func(), args(value, term, caseInsensitive));
		this.position= position;
	}

	private static List<? extends CqnValue> args(CqnValue value, CqnValue term, boolean caseInsensitive) {
		// The flag is encoded only by whether a third argument is present; when it is false,
		// exactly two arguments are stored.
		if (caseInsensitive) {
			return Arrays.asList(value, term, CASE_INSENSITIVE);
		}
		return Arrays.asList(value, term);
	}

	public static ContainmentTest create(Position position, CqnValue value, CqnValue term, boolean caseInsensitive) {
		return new ContainmentTest(value, position, term, caseInsensitive);
	}

	public static ContainmentTest startsWith(CqnValue value, CqnValue term, boolean caseInsensitive) {
		return new ContainmentTest(value, Position.START, term, caseInsensitive);
	}

	public static ContainmentTest startsWith(CqnValue value, CqnValue term) {
		return startsWith(value, term, false);
	}

	public static ContainmentTest contains(CqnValue value, CqnValue term) {
		return contains(value, term, false);
	}

	public static ContainmentTest contains(CqnValue value, CqnValue term, boolean caseInsensitive) {
		return new ContainmentTest(value, Position.ANY, term, caseInsensitive);
	}

	public static ContainmentTest endsWith(CqnValue value, CqnValue term, boolean caseInsensitive) {
		return new ContainmentTest(value, Position.END, term, caseInsensitive);
	}

	public static ContainmentTest endsWith(CqnValue value, CqnValue term) {
		return endsWith(value, term, false);
	}

	@Override
	public CqnValue value() {
		return args().get(0);
	}

	@Override
	public CqnValue term() {
		return args().get(1);
	}

	@Override
	public boolean caseInsensitive() {
		// With three arguments, the third is read as a boolean literal; it is always TRUE when
		// built through this class.
		if (args().size() > 2) {
			return args().get(2).asLiteral().asBoolean().value();
		}
		return false;
	}

	@Override
	public void accept(CqnVisitor visitor) {
		// This explicitly selects the CqnContainmentTest default accept over the one inherited
		// from BooleanFunctionCall, so visitors dispatch on the containment-test type.
		CqnContainmentTest.super.accept(visitor);
	}

	@Override
	public Position position() {
		return position;
	}

}
