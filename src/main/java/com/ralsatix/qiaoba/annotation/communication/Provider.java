/*
 * A type-level annotation taking a required string array; a single string may be written without
 * braces.
 */
package com.ralsatix.qiaoba.annotation.communication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Provider {
    public String[] value();
}
