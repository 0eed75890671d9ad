package com.sap.cds.repackaged.audit.client.impl;

import java.security.AccessController;
import java.security.Principal;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Helpers of the audit log client.
 */
public class Utils {

	private Utils() {
	}

	/**
	 * @return the name of the user authenticated on the current thread, or null if there is none
	 */
	@SuppressWarnings("removal")
	public static String getUser() {
		try {
			Subject subject = Subject.getSubject(AccessController.getContext());
			if (subject != null) {
				Set<Principal> principals = subject.getPrincipals();
				if (!principals.isEmpty()) {
					return principals.iterator().next().getName();
				}
			}
		} catch (SecurityException | UnsupportedOperationException e) {
			// no access to the current subject: no user
		}
		return null;
	}
}
