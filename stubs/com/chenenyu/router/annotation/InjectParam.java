// Stand-in for com.chenenyu.router.annotation.InjectParam (chenenyu Router, not served).
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field that the activity's {@code $$Router$$ParamInjector} fills from the intent extras. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectParam {

    /** The extra's key; empty means the field's own name. */
    String key() default "";
}
