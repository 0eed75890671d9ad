package com.sap.cds.feature.mt.lib.subscription;

import java.util.HashMap;
import java.util.Map;

/**
 * Map of binding parameters.
 **/
public class BindingParameters extends HashMap<String, Object> {

    public BindingParameters() {
        // empty constructor
    }
    
    /**
     * Constructor using a map for the parameters.
     * 
     * @param m map used for parameters
     */
    public BindingParameters(Map<String, ?> m) {
        // A null map gives an empty parameter map instead of a NullPointerException from HashMap.
        super(m != null ? m : new HashMap<String, Object>());
    }
}
