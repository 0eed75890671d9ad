package com.sap.cds.reflect;

import com.sap.cds.CdsVector;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

/**
 * The built-in types of CDS with their CSN names and Java classes.
 */
public enum CdsBaseType {
	UUID("cds.UUID", String.class),
	BOOLEAN("cds.Boolean", Boolean.class),
	UINT8("cds.UInt8", Short.class),
	INT16("cds.Int16", Short.class),
	INT32("cds.Int32", Integer.class),
	INTEGER("cds.Integer", Integer.class),
	INT64("cds.Int64", Long.class),
	INTEGER64("cds.Integer64", Long.class),
	DECIMAL("cds.Decimal", BigDecimal.class),
	DECIMAL_FLOAT("cds.DecimalFloat", BigDecimal.class),
	DOUBLE("cds.Double", Double.class),
	DATE("cds.Date", LocalDate.class),
	TIME("cds.Time", LocalTime.class),
	DATETIME("cds.DateTime", Instant.class),
	TIMESTAMP("cds.Timestamp", Instant.class),
	STRING("cds.String", String.class),
	LARGE_STRING("cds.LargeString", String.class),
	BINARY("cds.Binary", byte[].class),
	LARGE_BINARY("cds.LargeBinary", byte[].class),
	VECTOR("cds.Vector", CdsVector.class),
	HANA_SMALLINT("cds.hana.SMALLINT", Short.class),
	HANA_TINYINT("cds.hana.TINYINT", Short.class),
	HANA_SMALLDECIMAL("cds.hana.SMALLDECIMAL", BigDecimal.class),
	HANA_REAL("cds.hana.REAL", Float.class),
	HANA_CHAR("cds.hana.CHAR", String.class),
	HANA_NCHAR("cds.hana.NCHAR", String.class),
	HANA_VARCHAR("cds.hana.VARCHAR", String.class),
	HANA_CLOB("cds.hana.CLOB", String.class),
	HANA_BINARY("cds.hana.BINARY", byte[].class);

	private static final Map<String, CdsBaseType> byName = new HashMap<>();

	static {
		for (CdsBaseType t : values()) {
			byName.put(t.cdsName, t);
		}
	}

	private final String cdsName;
	private final Class<?> javaType;

	CdsBaseType(String cdsName, Class<?> javaType) {
		this.cdsName = cdsName;
		this.javaType = javaType;
	}

	/**
	 * @return the CSN name, e.g. "cds.String"
	 */
	public String cdsName() {
		return cdsName;
	}

	/**
	 * @return the Java class of the values
	 */
	public Class<?> javaType() {
		return javaType;
	}

	/**
	 * @return the base type of the given CSN name
	 * @throws IllegalArgumentException if the name is not a built-in type
	 */
	public static CdsBaseType cdsType(String cdsName) {
		CdsBaseType type = byName.get(cdsName);
		if (type == null) {
			throw new IllegalArgumentException("Unknown CDS type: " + cdsName);
		}
		return type;
	}

}
