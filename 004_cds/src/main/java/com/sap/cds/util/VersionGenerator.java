/*
 * Produces new values for elements versioned by @cds.java.version: a random UUID string for UUID,
 * or a timestamp for TIMESTAMP; any other type throws. isIntegral reports whether an element has
 * one of the integer base types, which generateNext does not accept.
 */
package com.sap.cds.util;

import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.reflect.CdsElement;
import com.sap.cds.reflect.CdsSimpleType;
import com.sap.cds.reflect.CdsType;

import java.time.Instant;
import java.util.UUID;
import java.util.function.Supplier;

public class VersionGenerator {

	private final CdsBaseType type;

	private final Instant now;

	private VersionGenerator(Supplier<Instant> timeSupplier, CdsBaseType type) {
		// The time supplier is read once, so every generateNext call on one instance returns the
		// same instant, while UUIDs differ per call.
		this.now = timeSupplier.get();
		this.type = type;
	}

	public static VersionGenerator create(Supplier<Instant> timeSupplier, CdsBaseType type) {
		return new VersionGenerator(timeSupplier, type);
	}

	public Object generateNext() {
		Object value;
		switch (type) {
		case UUID:
			value = UUID.randomUUID().toString();
			break;
		case TIMESTAMP:
			value = now;
			break;
		default:
			throw new IllegalArgumentException(
					"Type %s is not allowed with %s".formatted(type.cdsName(), "@cds.java.version"));
		}
		return value;
	}

	public static boolean isIntegral(CdsElement vEl) {
		CdsType type = vEl.getType();
		// Only simple types count; structured or other types give false.
		if (type instanceof CdsSimpleType simple) {
			switch (simple.getType()) {
			case UINT8:
			case INT16:
			case INTEGER:
			case INT32:
			case INTEGER64:
			case INT64:
				return true;
			default:
				break;
			}
		}
		return false;
	}
}
