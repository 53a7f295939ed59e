package app.ui.dialog;

import android.content.Context;

import com.hjq.base.BaseDialog;

import org.mp4parser.aspectj.lang.JoinPoint;
import org.mp4parser.aspectj.runtime.reflect.Factory;

/**
 * The builder type whose show call the tracking advice (DialogShowAltAspect) runs before, and the static
 * description of that call site.
 */
public final class DialogShowAlt {

    private DialogShowAlt() {
    }

    /**
     * JOIN_POINT is made once when the class loads. The file name and Builder.class given to
     * Factory are the only things that set it apart from DialogShow's.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        /** The call of BaseDialog.Builder.show(), as the advice's join point describes it. */
        public static final JoinPoint.StaticPart JOIN_POINT = new Factory("DialogShowAlt.java", Builder.class)
                .makeSJP(JoinPoint.METHOD_CALL, "1", "show", "com.hjq.base.BaseDialog$Builder",
                        "", "", "", "com.hjq.base.BaseDialog", 0);

        public Builder(Context context) {
            super(context);
        }
    }
}
