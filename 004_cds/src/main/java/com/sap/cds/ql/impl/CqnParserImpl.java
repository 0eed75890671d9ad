/*
 * Parses CQN text into statement builders by handing it to a parser for each statement kind.
 * Insert, upsert and update also take a CdsModel with the text, while select and delete use the
 * text alone. Only select catches a parse failure.
 */
package com.sap.cds.ql.impl;

import com.sap.cds.impl.parser.DeleteParser;
import com.sap.cds.impl.parser.SelectParser;
import com.sap.cds.impl.parser.UpdateParser;
import com.sap.cds.impl.parser.XsertParser;
import com.sap.cds.ql.CqnParser;
import com.sap.cds.ql.Delete;
import com.sap.cds.ql.Insert;
import com.sap.cds.ql.Select;
import com.sap.cds.ql.StructuredType;
import com.sap.cds.ql.Update;
import com.sap.cds.ql.Upsert;
import com.sap.cds.reflect.CdsModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CqnParserImpl implements CqnParser {

	private static final Logger logger = LoggerFactory.getLogger(CqnParserImpl.class);

	@Override
	public Select<StructuredType<?>> select(String cqn) {
		try {
			Select<?> select = SelectParser.parse(cqn);
			return (Select<StructuredType<?>>) select;
		} catch (UnsupportedOperationException e) {
			logger.warn("Failed to parse CQN Select: " + cqn, e);
			return null;
		}
	}

	@Override
	public Insert insert(CdsModel model, String cqn) {
		return XsertParser.parseInsert(model, cqn);
	}

	@Override
	public Upsert upsert(CdsModel model, String cqn) {
		return XsertParser.parseUpsert(model, cqn);
	}

	@Override
	public Update<StructuredType<?>> update(CdsModel model, String cqn) {
		return UpdateParser.parse(model, cqn);
	}

	@Override
	public Delete<StructuredType<?>> delete(String cqn) {
		return DeleteParser.parse(cqn);
	}

}
