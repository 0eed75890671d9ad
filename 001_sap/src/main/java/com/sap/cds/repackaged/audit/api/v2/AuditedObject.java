package com.sap.cds.repackaged.audit.api.v2;

/**
 * The user could find useful to create a some objects in advance and
 * re-use
 * them during the message creation
 *
 */
public interface AuditedObject {

    /**
     * The type may have values like Incident, Story, Opportunity, Quote, etc.
     *
     * @param type - the type of the object accessed while being audited.
     */
    public void setType(String type);

    /**
     * Adds a type specific identifier.
     * <p>
     * For instance if the object is Incident the id maybe some external system
     * related one like addIdentifier("IncidentID", "external-id")
     *
     * @param name  the identifier type
     * @param value the identifier value
     */
    public void addIdentifier(String name, String value);

}
