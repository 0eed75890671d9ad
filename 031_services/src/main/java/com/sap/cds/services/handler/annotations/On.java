package com.sap.cds.services.handler.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Registers the method as a handler of the on phase. Empty arrays mean: taken from the context type, the class, or all. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface On {
  String[] event() default {};

  String[] entity() default {};

  String[] service() default {};
}
