/*
 * A type-level annotation with SOURCE retention: the compiler drops it, so only annotation
 * processors ever see its string.
 */
package com.ralsatix.qiaoba.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface FragmentLinkUri {
    public String value() default "";
}
