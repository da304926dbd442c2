/*
 * Run-time method annotation carrying a log tag and message text; both have defaults, so a bare
 * use is valid.
 */
package com.welravia.global.video.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PrintLog {
    /** 日志 Tag */
    String tag() default "TAG";
    /** 日志内容 */
    String value() default "";
}
