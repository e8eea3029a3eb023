/*
 * A parameter annotation kept at runtime, so reflection can read its optional string from method
 * parameters.
 */
package com.ralsatix.qiaoba.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RouterParam {
    String value() default "";
}
