/*
 * Renders CQN values such as functions, arithmetic and comparisons into OData expression text on a
 * string stack. Each visit pushes text, and aggregate functions and aliased select items pop text
 * that earlier visits pushed. getResult exposes the stack contents as a list.
 */
package com.sap.cds.services.impl.odata.query;

import com.sap.cds.impl.util.Stack;
import com.sap.cds.ql.cqn.CqnArithmeticExpression;
import com.sap.cds.ql.cqn.CqnComparisonPredicate;
import com.sap.cds.ql.cqn.CqnFunc;
import com.sap.cds.ql.cqn.CqnSelectListValue;
import com.sap.cds.ql.cqn.CqnValue;
import com.sap.cds.ql.cqn.CqnVisitor;
import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.services.impl.odata.utils.ConversionContext;
import com.sap.cds.services.impl.odata.utils.CqnToCloudSdkConverter;
import com.sap.cloud.sdk.datamodel.odata.client.ODataProtocol;

import java.util.List;
import java.util.Locale;

public class ValueGenerator implements CqnVisitor {

	private Stack<String> s = new Stack<String>();

	private final CdsEntity entity;
	private final ConversionContext context;

	public ValueGenerator(CdsEntity entity, ConversionContext context) {
		this.entity = entity;
		this.context = context;
	}

	@Override
	public void visit(CqnSelectListValue slv) {
		// For an aliased item the rendered value is popped and alias, "as" and the value are
		// pushed in that order, leaving the value on top.
		slv.alias().ifPresent(a -> {
			String val = s.pop();
			s.push(a);
			s.push("as");
			s.push(val);
		});
	}

	@Override
	public void visit(CqnFunc func) {
		final String f;
		final String methodName = func.func().toLowerCase(Locale.US);

		// count with no arguments becomes $count; one-argument aggregates become "arg with func",
		// so sum(price) becomes price with sum. A ref argument is converted here, while any other
		// argument must already be on the stack. All other functions are converted whole.
		if ("count".equals(methodName) && func.args().isEmpty()) {
			f = "$count";
		} else if (isAggregateFunc(methodName) && func.args().size() == 1) {
			CqnValue arg0 = func.args().get(0);

			// refs are converted here, other arguments have already been pushed
			final String arg = arg0.isRef()
					? convertVal(arg0)
					: s.pop();

			f = arg + " with " + methodName;
		} else {
			f = convertVal(func);
		}

		s.push(f);
	}

	@Override
	public void visit(CqnArithmeticExpression expr) {
		ValuePair pair = convertVals(expr.left(), expr.right());

		s.push(pair.lhs + " " +
			   expr.operator().toString().toLowerCase(Locale.US) + " " +
			   pair.rhs);
	}

	@Override
	public void visit(CqnComparisonPredicate comp) {
		// Both sides are converted together by one converter, as in FilterGenerator.
		ValuePair pair = convertVals(comp.left(), comp.right());

		// IS and IS_NOT are first mapped to EQ and NE, then the operator name is lower-cased, so
		// they render as eq and ne.
		s.push(pair.lhs + " " +
			   toValidOdataOperator(comp.operator()).toString().toLowerCase(Locale.US) + " " +
			   pair.rhs);
	}

	private String convertVal(CqnValue val) {
		return CqnToCloudSdkConverter.convert(val, entity, context).getExpression(this.context.getProtocol());
	}

	private ValuePair convertVals(CqnValue lhs, CqnValue rhs) {
		var converter = new CqnToCloudSdkConverter(lhs, rhs, this.entity, this.context);
		converter.convert();
		var protocol = this.context.getProtocol();
		return new ValuePair(converter.getLeft().getExpression(protocol), converter.getRight().getExpression(protocol));
	}

	/**
	 * count also matches here, but it only reaches this check with arguments, since the
	 * no-argument form is handled first. Both avg and average are accepted.
	 */
	private static boolean isAggregateFunc(String func) {
		switch (func) {
		case "count":
		case "countdistinct":

		case "min":
		case "max":

		case "avg":
		case "average":

		case "sum":
			return true;
		default:
			return false;
		}
	}

	private static CqnComparisonPredicate.Operator toValidOdataOperator(CqnComparisonPredicate.Operator cqnOperator) {
		switch (cqnOperator) {
		case IS:
			return CqnComparisonPredicate.Operator.EQ;
		case IS_NOT:
			return CqnComparisonPredicate.Operator.NE;
		default:
			return cqnOperator;
		}
	}

	private static record ValuePair(String lhs, String rhs) {}


	public List<String> getResult() {
		// Returns a new list of the stack's entries, so later pushes do not change it.
		return s.stream().toList();
	}
}
