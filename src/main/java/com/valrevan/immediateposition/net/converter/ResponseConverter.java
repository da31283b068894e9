/*
 * Marks a Retrofit service method with the key of the converter factory that reads its response;
 * "default" selects the adapter's default key.
 */
package com.valrevan.immediateposition.net.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseConverter {
    String value() default "default";
}
