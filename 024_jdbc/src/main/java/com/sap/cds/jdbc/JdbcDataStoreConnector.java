package com.sap.cds.jdbc;

import com.sap.cds.CdsDataStore;
import com.sap.cds.CdsDataStoreConnector;
import com.sap.cds.SessionContext;
import com.sap.cds.reflect.CdsModel;

import java.sql.Connection;
import java.util.function.Supplier;

/**
 * Connects a model to a relational database reached over JDBC. The data stores it gives run
 * statements as SQL: each call takes a connection from the supplier and closes it afterwards.
 * Entity {@code a.b.C} is stored in table {@code a_b_C}, element {@code x} in column {@code x},
 * structured element {@code s.x} in column {@code s_x}, and the foreign key of a managed to-one
 * association {@code author} to key {@code ID} in column {@code author_ID}.
 */
public class JdbcDataStoreConnector implements CdsDataStoreConnector {

	private final CdsModel model;
	private final Supplier<Connection> connections;
	private final Supplier<SessionContext> session;

	private JdbcDataStoreConnector(CdsModel model, Supplier<Connection> connections,
			Supplier<SessionContext> session) {
		this.model = model;
		this.connections = connections;
		this.session = session;
	}

	public static JdbcDataStoreConnector create(CdsModel model, Supplier<Connection> connections,
			Supplier<SessionContext> session) {
		return new JdbcDataStoreConnector(model, connections, session);
	}

	@Override
	public CdsModel reflect() {
		return model;
	}

	@Override
	public CdsDataStore connect() {
		return new JdbcDataStore(model, connections, session);
	}

}
