package com.calroria.pms_lib.single_click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler that should ignore repeated taps. No weaver is set up in this build, so
 * it only documents the intent; handlers that must guard call CalroriaUtils.isFastClick().
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SingleClick {
}
