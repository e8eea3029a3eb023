/*
 * A type-level annotation with one required string; RUNTIME retention lets reflection read it
 * while the app runs.
 */
package com.ralsatix.qiaoba.annotation.communication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CallbackParam {
    String value();
}
