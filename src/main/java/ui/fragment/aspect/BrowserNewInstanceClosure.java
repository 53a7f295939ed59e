/*
 * An AspectJ around closure whose run casts its saved state to a String and a JoinPoint and
 * returns BrowserFragment.newInstance_aroundBody0's result.
 */
package ui.fragment.aspect;

import com.hjq.demo.ui.fragment.BrowserFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserNewInstanceClosure extends AroundClosure {
    public BrowserNewInstanceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BrowserFragment.newInstance_aroundBody0((String)state[0], (JoinPoint)state[1]);
    }
}
