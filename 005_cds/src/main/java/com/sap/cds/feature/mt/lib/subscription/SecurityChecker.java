/*
 * Authority checks for tenant operations, where an implementation denies by throwing
 * AuthorityError. checkAuthority sends SUBSCRIBE and UNSUBSCRIBE to the shared subscription check
 * and INIT_DB to the database-initialization check.
 */
package com.sap.cds.feature.mt.lib.subscription;

import com.sap.cds.feature.mt.lib.subscription.exceptions.AuthorityError;

public interface SecurityChecker {

    public enum Authority {
        SUBSCRIBE, UNSUBSCRIBE, INIT_DB
    }

    void checkSubscriptionAuthority() throws AuthorityError;

    void checkInitDbAuthority() throws AuthorityError;

    default void checkAuthority(Authority subscription) throws AuthorityError {
        switch (subscription) {
        case SUBSCRIBE:
        case UNSUBSCRIBE:
            checkSubscriptionAuthority();
            break;
        case INIT_DB:
            checkInitDbAuthority();
            break;
        }
    }
}
