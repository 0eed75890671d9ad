/*
 * UUID literal stored as a string of the UUID type. It is built from text or a java.util.UUID, is
 * never constant, and always reports the UUID CDS type.
 */
package com.sap.cds.impl.parser.token;

import com.sap.cds.ql.Value;
import com.sap.cds.reflect.CdsBaseType;
import com.sap.cds.util.CdsTypeUtils;

import java.util.Optional;
import java.util.UUID;

public class CqnUuidLiteralImpl extends CqnStrLiteral {

	private CqnUuidLiteralImpl(String uuid) {
		// The text is normalized through parseUuid before storage, and the UUID type is set
		// explicitly, so inherited JSON output adds a cast to UUID.
		super(CdsTypeUtils.parseUuid(uuid), false, CdsBaseType.UUID.cdsName());
	}

	public static CqnUuidLiteralImpl uuid(String uuid) {
		return new CqnUuidLiteralImpl(uuid);
	}

	public static CqnUuidLiteralImpl uuid(UUID uuid) {
		// The UUID object goes through the same string constructor, so both factories share one
		// parsing path.
		return new CqnUuidLiteralImpl(uuid.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Optional<String> type() {
		return (Optional<String>) Optional.of(CdsBaseType.UUID.cdsName());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <U> Value<U> type(String type) {
		// a UUID literal can only be retyped as UUID or String
		if (CdsBaseType.UUID.cdsName().equals(type))
			return (Value<U>) this;
		else if (CdsBaseType.STRING.cdsName().equals(type))
			return (Value<U>) string(val, false);
		// Any type name other than UUID or String, null included, is rejected.
		throw new UnsupportedOperationException();
	}

}
