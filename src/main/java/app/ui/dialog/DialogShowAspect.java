/*
 * Fires the parse-detail aspect's before advice ahead of showing a dialog, only for TrackedDialog
 * builders; other builders return without advice.
 */
package app.ui.dialog;

import com.googlecode.mp4parser.RequiresParseDetailAspect;
import com.hjq.base.BaseDialog;

import app.common.track.TrackedDialog;

import org.mp4parser.aspectj.runtime.reflect.Factory;

/**
 * Runs the parse-detail advice for tracked builders before their join point.
 */
public final class DialogShowAspect {

    public static void aspectBeforeShow(DialogShow.Builder baseDialogHost, BaseDialog baseDialog) {
        if (baseDialogHost instanceof TrackedDialog) {
            // The builder serves as both this and target, and the dialog is the only argument.
            RequiresParseDetailAspect.aspectOf().before(Factory.makeJP(DialogShow.Builder.JOIN_POINT, baseDialogHost, baseDialogHost, baseDialog));
        }
    }
}
