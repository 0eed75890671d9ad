/*
 * Holds a list of annotation elements behind a setter and a getter, each of which wraps the list
 * in a read-only view.
 */
package com.sap.cds.adapter.odata.v2.metadata;

import java.util.Collections;
import java.util.List;

import org.apache.olingo.odata2.api.edm.provider.AnnotationElement;

public class VocabAnnotationElement {
    
     private List<AnnotationElement> annoEleList;
    
    public List<AnnotationElement> getAnnotationElements() {
        // Throws NullPointerException if the setter has not been called yet, because the field
        // starts as null.
        return Collections.unmodifiableList(annoEleList);
    }
    
    public void setAnnotationElements(List<AnnotationElement> list) {   	
        this.annoEleList = Collections.unmodifiableList(list);
    }
}
