/*
 * A type-level annotation with one required string, kept at runtime so reflection can read its
 * value.
 */
package com.ralsatix.qiaoba.annotation.communication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Caller {
    String value();
}
