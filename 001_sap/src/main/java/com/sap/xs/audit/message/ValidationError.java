package com.sap.xs.audit.message;

/**
 * This class is thrown for Java not valid objects.
 */
public class ValidationError extends Exception {

     private static final long serialVersionUID = 1L;
     /**
      * The text is held here rather than in the Exception superclass, and getMessage is overridden
      * to return it.
      */
     String message;

    /**
     * Constructor for the ValidationError class.
     * 
     * @param message
     *            Message of the exception.
     */
    public ValidationError(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
