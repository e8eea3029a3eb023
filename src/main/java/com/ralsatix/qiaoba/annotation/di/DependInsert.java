/*
 * A field annotation kept at runtime, whose optional string defaults to empty when omitted.
 */
package com.ralsatix.qiaoba.annotation.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DependInsert {
    String value() default "";
}
