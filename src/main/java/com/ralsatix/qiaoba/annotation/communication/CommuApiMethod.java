/*
 * A method marker with no elements; CLASS retention keeps it out of runtime reflection.
 */
package com.ralsatix.qiaoba.annotation.communication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CommuApiMethod {
}
