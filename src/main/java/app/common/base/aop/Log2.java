package app.common.base.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method or constructor whose calls are worth logging (arguments, result, time taken); {@link #value()} is
 * the log tag. A marker: nothing acts on it unless a logging aspect is woven in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Log2 {

    // This is the tag used when a marked method names none. Only a woven aspect ever reads it.
    String value() default "AppLog";
}
