/*
 * A type-level annotation with CLASS retention, carrying an optional string and an
 * isSingleInstance flag that defaults to false.
 */
package com.ralsatix.qiaoba.annotation.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Dependency {
    String value() default "";

    boolean isSingleInstance() default false;
}
