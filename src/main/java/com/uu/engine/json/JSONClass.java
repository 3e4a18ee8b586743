/*
 * Marks a type, at runtime, with a selectorType class that reflection code can read back.
 */
package com.uu.engine.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) 
@Target(ElementType.TYPE)
public @interface JSONClass {
	Class selectorType();
}
