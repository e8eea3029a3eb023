/*
 * A type-level annotation with SOURCE retention, visible only during compilation, with an optional
 * string defaulting to empty.
 */
package com.ralsatix.qiaoba.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface RouterLinkUri {
    public String value() default "";
}
