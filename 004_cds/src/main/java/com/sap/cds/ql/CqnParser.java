/*
 * Parses query JSON strings into statements; insert, upsert and update, which carry entry data,
 * also take a CdsModel.
 */
package com.sap.cds.ql;

import com.sap.cds.reflect.CdsModel;

/**
 * Parses statements from their query JSON.
 */
public interface CqnParser {

	Select<StructuredType<?>> select(String cqn);

	Insert insert(CdsModel model, String cqn);

	Upsert upsert(CdsModel model, String cqn);

	Update<StructuredType<?>> update(CdsModel model, String cqn);

	Delete<StructuredType<?>> delete(String cqn);

}
