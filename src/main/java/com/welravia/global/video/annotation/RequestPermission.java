/*
 * Run-time method annotation listing permission names; value has no default, so every use must
 * supply it.
 */
package com.welravia.global.video.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestPermission {
    String[] value();
}
