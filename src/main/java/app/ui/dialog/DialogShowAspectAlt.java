/*
 * Same check as DialogShowAspect but for DialogShowAlt builders, so untracked builders skip the
 * advice entirely.
 */
package app.ui.dialog;

import com.googlecode.mp4parser.RequiresParseDetailAspect;
import com.hjq.base.BaseDialog;

import app.common.track.TrackedDialog;

import org.mp4parser.aspectj.runtime.reflect.Factory;

/**
 * Runs the parse-detail advice for tracked builders before their join point.
 */
public final class DialogShowAspectAlt {

    public static void aspectBeforeShow(DialogShowAlt.Builder dialogHostAlt, BaseDialog baseDialog) {
        if (dialogHostAlt instanceof TrackedDialog) {
            // The join point pairs the builder's static JOIN_POINT with the builder as both this
            // and target and the dialog as its only argument, before the advice runs.
            RequiresParseDetailAspect.aspectOf().before(Factory.makeJP(
                    DialogShowAlt.Builder.JOIN_POINT,
                    dialogHostAlt,
                    dialogHostAlt,
                    baseDialog
            ));
        }
    }
}
