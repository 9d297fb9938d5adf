/*
 * Kept at runtime so FinalActivity can read it by reflection. An empty click, the default, means
 * no click listener is installed.
 */
package com.gardevex.mylib.Tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field to be looked up by id; click names a method(View) of the owner to call on
 * click. Read by FinalActivity.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();

    String click() default "";
}
