/*
 * Source-retention marker annotation for methods; it has no members and is not kept at runtime.
 */
package com.jaltanex.sherlynchopra.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AnimateMethod {}
