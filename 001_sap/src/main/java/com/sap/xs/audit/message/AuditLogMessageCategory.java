package com.sap.xs.audit.message;

import java.util.Objects;
import java.util.Optional;

/**
 * Maintains all built-in categories available for audit message.
 * <p>
 */
public enum AuditLogMessageCategory {
    CONFIGURATION_CHANGE(ConfigurationChange.class, "audit.configuration"),
    DATA_ACCESS(DataAccess.class, "audit.data-access"),
    DATA_MODIFICATION(DataModification.class, "audit.data-modification"),
    SECURITY_EVENT(SecurityEvent.class, "audit.security-events"),
    /**
     * Both transactional status categories map to TransactionalStatusMessage, so the class alone
     * does not identify a category; use the category ID.
     */
    CONFIGURATION_CHANGE_TXN_STATUS(TransactionalStatusMessage.class, "audit.configuration.txn-status"),
    DATA_MODIFICATION_TXN_STATUS(TransactionalStatusMessage.class, "audit.data-modification.txn-status");

    private final Class<? extends AuditLogMessageBase> auditLogMessageClass;
    private final String categoryId;

    private AuditLogMessageCategory(final Class<? extends AuditLogMessageBase> auditLogMessageClass, final String categoryId) {
        // Both constructor arguments must be non-null, or initialization of the enum fails.
        this.auditLogMessageClass = Objects.requireNonNull(auditLogMessageClass);
        this.categoryId = Objects.requireNonNull(categoryId);
    }

    /**
     * Returns the audit log message POJO class.
     */
    public Class<? extends AuditLogMessageBase> getAuditLogMessageClass() {
        return auditLogMessageClass;
    }

    /**
     * Returns the category ID of the message.
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the correspondent audit event category of the given category ID.
     * <p>
     * Returns empty {@link Optional} if the category is not one of the predefined categories.
     * 
     * @param categoryId The category ID of a particular category.
     */
    public static Optional<AuditLogMessageCategory> fromCategoryId(final String categoryId) {
        // The match is exact and case-sensitive. A null categoryId matches nothing and yields an
        // empty Optional.
        for (final AuditLogMessageCategory auditLogMessageCategory : AuditLogMessageCategory.values()) {
            if (auditLogMessageCategory.getCategoryId().equals(categoryId)) {
                return Optional.of(auditLogMessageCategory);
            }
        }

        return Optional.empty();
    }
}
