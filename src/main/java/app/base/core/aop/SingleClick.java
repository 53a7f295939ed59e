package app.base.core.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a click handler whose repeat tap (same handler, same arguments) within {@link #value()} milliseconds does
 * nothing. Enforced by {@link com.hjq.demo.aop.SingleClickAspect} (see {@link com.hjq.demo.aop.SingleClickWeaving}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    /** The interval, in milliseconds. */
    long value() default 1000;
}
