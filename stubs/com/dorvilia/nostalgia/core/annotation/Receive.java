// Stand-in for com.dorvilia.nostalgia.core.annotation.Receive (made-up event library, no registry serves it): marks a method that Nostalgia.post delivers to.
package com.dorvilia.nostalgia.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Receive {

    /**
     * The tags that the method receives.
     */
    String[] value();
}
