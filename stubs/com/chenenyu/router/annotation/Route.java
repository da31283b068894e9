// Stand-in for com.chenenyu.router.annotation.Route (chenenyu Router, not served).
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The paths an activity answers to. Kept at run time: with no annotation processor, the router
 * reads it off the declared activities when it builds its table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {

    String[] value();
}
