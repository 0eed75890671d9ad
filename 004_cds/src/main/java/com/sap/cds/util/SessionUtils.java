/*
 * Maps element references to session-context variables ($now, $at, $valid, $user, $tenant) onto a
 * value supplier from the SessionContext, together with the variable's CDS base type. A reference
 * that is not a context element ref yields an empty Optional. A context ref with an unknown name
 * or sub-element throws CqnSyntaxException. The suppliers read the context only when get() is
 * called.
 */
package com.sap.cds.util;

import com.sap.cds.SessionContext;
import com.sap.cds.impl.localized.LocaleUtils;
import com.sap.cds.ql.cqn.CqnElementRef;
import com.sap.cds.ql.cqn.CqnSyntaxException;
import com.sap.cds.reflect.CdsBaseType;

import java.util.Optional;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionUtils {

	private static final Logger logger = LoggerFactory.getLogger(SessionUtils.class);

	private SessionUtils() {
	}

	public static Optional<SessionContextVariable> getSessionParameter(CqnElementRef ref, SessionContext sessionContext) {
		SessionContextVariable sessionContextVariable = null;
		if(CdsModelUtils.isContextElementRef(ref)) {
			// The variable is chosen by the first segment, and for $valid and $user by the last
			// segment, compared case-insensitively.
			switch (ref.firstSegment()) {
			case "$now":
				sessionContextVariable = new SessionContextVariable(sessionContext::getNow, CdsBaseType.TIMESTAMP);
			break;
				// There is no break here on purpose: after the warning, $at falls through to
				// $valid, so $at.from and $at.to resolve exactly like $valid.from and $valid.to.
				case "$at":
					logger.warn("Usage of session-context variables '$at.from' and '$at.to' is deprecated and " +
							"will be removed in upcoming major version. Use '$valid.from' and '$valid.to' instead.");
				case "$valid":
					if (ref.lastSegment().equalsIgnoreCase("from")) {
						sessionContextVariable = new SessionContextVariable(sessionContext::getValidFrom, CdsBaseType.TIMESTAMP);
					} else if (ref.lastSegment().equalsIgnoreCase("to")) {
						sessionContextVariable = new SessionContextVariable(sessionContext::getValidTo, CdsBaseType.TIMESTAMP);
					} else {
						throw badRef(ref);
					}
				break;
				case "$user":
					// Only locale, id and tenant are known under $user. The locale is turned into
					// a string by LocaleUtils when the value is read.
					if (ref.lastSegment().equalsIgnoreCase("locale")) {
						sessionContextVariable = new SessionContextVariable(
								() -> LocaleUtils.getLocaleString(sessionContext.getLocale()), CdsBaseType.STRING);
					} else if (ref.lastSegment().equalsIgnoreCase("id")) {
						sessionContextVariable = new SessionContextVariable(() -> sessionContext.getUserContext().getId(),
								CdsBaseType.STRING);
					} else if(ref.lastSegment().equalsIgnoreCase("tenant")) {
						sessionContextVariable = tenant(sessionContext);
					} else {
						throw badRef(ref);
					}
				break;
				// $tenant gives the same value as $user.tenant.
				case "$tenant":
					sessionContextVariable = tenant(sessionContext);
				break;
				default:
					throw badRef(ref);
				}
		}

		// The variable is still null only when the ref is not a context element ref, since every
		// context case either assigns it or throws.
		return Optional.ofNullable(sessionContextVariable);
	}

	private static SessionContextVariable tenant(SessionContext sessionContext) {
		return new SessionContextVariable(() -> sessionContext.getUserContext().getTenant(), CdsBaseType.STRING);
	}

	private static CqnSyntaxException badRef(CqnElementRef ref) {
		return new CqnSyntaxException("The reference " + ref.toJson() + " can't be resolved");
	}

	/**
	 * Pairs a lazily evaluated session value with the CDS base type it is to be treated as.
	 */
	public static class SessionContextVariable {

		Supplier<Object> valueSupplier;
		CdsBaseType type;

		public SessionContextVariable(Supplier<Object> valueSupplier, CdsBaseType type) {
			this.valueSupplier = valueSupplier;
			this.type = type;
		}

		public Supplier<Object> getValueSupplier() {
			return valueSupplier;
		}

		public CdsBaseType getType() {
			return type;
		}

	}

}
