/*
 * Checks parts of an audit message and reports each problem as an entry in a map from a field path
 * to a text from ValidationMessages, instead of throwing; an empty map means nothing was found.
 * validateAttributes runs each attribute's own check and then tests name uniqueness.
 * validateObject checks a v2 audited object and also rejects a separate objectId.
 */
package com.sap.xs.audit.message.utils;

import com.sap.xs.audit.message.Attribute;
import com.sap.xs.audit.message.ValidationError;
import com.sap.xs.audit.message.v2.AuditedObjectPOJO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuditLogMessageValidationUtils {


    public static Map<String, String> validateAttributes(List<Attribute> attributes, boolean isDataModification){
        Map<String, String> errors = new HashMap<String,String>();
        // A null or empty list skips every per-item check and yields only the single 'attributes'
        // entry.
        if(attributes!=null && !attributes.isEmpty()) {
            Set<String> nameSet = new HashSet<String>();
            for (int index = 0; index < attributes.size(); index++) {
                Attribute attribute = attributes.get(index);
                try {
                    // The flag picks the rule set for each attribute; a failure is recorded and
                    // the loop goes on, so all bad attributes are reported.
                    if(isDataModification)
                        attribute.validateV2();
                    else
                        attribute.validate();
                } catch (ValidationError ex) {
                    // The key carries the list position, so a failure at index 2 becomes "name
                    // <2>" and errors from different attributes never overwrite each other.
                    errors.put("name <" + index + ">", ex.getMessage());
                }
                nameSet.add(attribute.getName());
            }
            // Duplicates show as a smaller set: names a, b, a give a set of 2 against a list of 3.
            if (nameSet.size() != attributes.size())
                errors.put("attributes", ValidationMessages.ATTRIBUTES_NOT_UNIQUE);
        }
        else{
            errors.put("attributes", ValidationMessages.ATTRIBUTES_NULL_OR_EMPTY);
        }
        return errors;
    }

    public static Map<String, String> validateObject(AuditedObjectPOJO auditedObject, String objectId){
        Map<String, String> errors = new HashMap<String, String>();
        if(auditedObject == null){
            errors.put("object", ValidationMessages.OBJECT_MISSING);
        }else {
            if(auditedObject.getType() == null){
                errors.put("object.type", ValidationMessages.OBJECT_TYPE_MISSING);
            }
            if(auditedObject.getId() == null || auditedObject.getId().size() == 0){
                errors.put("object.id", ValidationMessages.OBJECT_ID_MISSING);
            }
        }
        // Checked even when the object is null, since a separate objectId is rejected in the v2
        // form on its own.
        if (objectId != null) {
            errors.put("objectId", ValidationMessages.OBJECT_ID_NOT_VALID_V2);
        }
        return errors;
    }
}
