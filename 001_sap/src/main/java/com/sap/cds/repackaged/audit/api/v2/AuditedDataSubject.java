package com.sap.cds.repackaged.audit.api.v2;

/**
 * An interface for audited personal data representation.
 *
 */
public interface AuditedDataSubject {

    /**
     * Sets the type of the audited data.
     * <p>
     * Examples of types: Customer, SensitiveData, Supplier, BusinessPartner
     *
     * @param type - the type of the audited data
     */
    public void setType(String type);

    /**
     * Sets the role of the audited data.
     * <p>
     * For example, "Supplier" type could have a role "ship-to" or "bill-to"
     *
     * @param role the role of the audited data
     */
    public void setRole(String role);

    /**
     * Adds a data ID element to the identifiers map.
     * <p>
     * For instance, a customer object could be identified like:
     * addIdentifier("CustomerID", "myCustomerID");
     *
     * @param name  the identifier type
     * @param value the identifier value
     */
    public void addIdentifier(String name, String value);

}
