package com.dorvilia.nostalgia.core.annotation;

import com.dorvilia.nostalgia.core.lifecycleadapter.LifecycleState;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept in class files but not readable through reflection at runtime, so only build-time or
 * bytecode tools see it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface LifecycleFilter {

    /**
     *
     * The lifecycle start point.
     * @return target begin lifecycle state
     */
    public LifecycleState from();

    /**
     * The lifecycle terminate point.
     *
     * @return target end lifecycle state
     */
    public LifecycleState to();

}
