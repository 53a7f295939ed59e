/*
 * An AspectJ around closure whose run casts its saved state to a MessageFragment and a JoinPoint,
 * calls requestPermission_aroundBody2 with them, and returns null.
 */
package ui.fragment.aspect;

import com.hjq.demo.ui.fragment.MessageFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageRequestPermissionClosure extends AroundClosure {
    public MessageRequestPermissionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MessageFragment.requestPermission_aroundBody2((MessageFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
