/*
 * Data source built from a left and a right data source, a join kind, and its condition.
 */
package com.sap.cds.ddl.parser.ast;

import com.sap.rnd.rndrt.Token;

public interface IJoinDataSource extends IDataSource {



	JoinEnum getJoinEnum();
	void setJoinEnum(JoinEnum value);

	IDataSource getLeft();
	void setLeft(IDataSource value);

	IDataSource getRight();
	void setRight(IDataSource value);

	/**
	 * getOn and getOnExpression are separate settable members; setting one does not, by this
	 * interface, set the other.
	 */
	IExpression getOn();
	void setOn(IExpression value);

	IExpression getOnExpression();
	void setOnExpression(IExpression value);

	Token getOnToken();
	void setOnToken(Token value);

}
