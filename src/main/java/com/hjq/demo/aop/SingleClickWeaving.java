package com.hjq.demo.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;

import app.base.core.aop.SingleClick;

/**
 * Weaving advice for {@link SingleClick}: a repeat tap on the same handler with the same arguments within the
 * annotation's interval does nothing. Acts only when the build weaves this aspect into the compiled classes; the
 * listeners under ui.fragment.aspect are already woven by hand and are left out, so no click is checked twice.
 */
@Aspect
public class SingleClickWeaving {

    /**
     * Excluding ui.fragment.aspect keeps its listeners from being checked here on top of their own
     * check.
     */
    @Around("execution(@app.base.core.aop.SingleClick * *(..)) && @annotation(singleClick)"
            + " && !within(ui.fragment.aspect..*)")
    public Object aroundSingleClick(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        // singleClick.value() is the interval, in ms, passed to isRepeat.
        if (SingleClickAspect.aspectOf().isRepeat(tagOf(joinPoint), singleClick.value())) {
            return null;
        }
        return joinPoint.proceed();
    }

    /** "Type.method(arg1, arg2, ...)": the same handler on another item or view is another click. */
    static String tagOf(ProceedingJoinPoint joinPoint) {
        // For example, onItemClick(view, 3) declared in a.B gives "a.B.onItemClick(<view>, 3)".
        CodeSignature signature = (CodeSignature) joinPoint.getSignature();
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName())
                .append('.').append(signature.getName()).append('(');
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // Each argument goes in through its toString (null as "null"), so the same handler
            // called with two different views gives two tags.
            builder.append(args[i]);
        }
        return builder.append(')').toString();
    }
}
