package app.common.ui.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.demo.action.PageActions;

import lib.toolkit.base.action.TitleBarHelper;

/**
 * A screen with a title bar: it finds the bar in its layout and listens to its clicks. Every method has a body, so an
 * implementer overrides only what it needs (usually {@link #onRightClick(View)}). The status-layout methods come from
 * {@link PageActions}.
 */
public interface StatusLayoutView extends OnTitleBarListener, PageActions {

    /** The title bar found in the given layout, or null. */
    @Nullable
    default TitleBar createTitleBar(ViewGroup parent) {
        // This only finds the bar. getTitleBar() still returns null unless an implementer
        // overrides it to return the bar found here.
        return TitleBarHelper.findTitleBar(parent);
    }

    @Nullable
    default TitleBar getTitleBar() {
        // Returns null by default. A screen that has a title bar overrides this to return it.
        return null;
    }

    /**
     * Each setter and getter below passes this screen to TitleBarHelper, which does the actual
     * work.
     */
    default void setTitle(@StringRes int id) {
        TitleBarHelper.setTitle(this, id);
    }

    default void setTitle(CharSequence title) {
        TitleBarHelper.setTitle(this, title);
    }

    default void setTitleBarBackgroundRes(@DrawableRes int id) {
        TitleBarHelper.setTitleBarBackgroundRes(this, id);
    }

    default Drawable getTitleBarBackground() {
        return TitleBarHelper.getTitleBarBackground(this);
    }

    /**
     * The default left click does nothing, so a screen that should react to it must override this.
     */
    @Override
    default void onLeftClick(View view) {
    }

    @Override
    default void onTitleClick(View view) {
    }

    /**
     * This is the handler most implementers override. Its empty default means screens without a
     * right action need no code.
     */
    @Override
    default void onRightClick(View view) {
    }

    default void setLeftIcon(Drawable drawable) {
        TitleBarHelper.setLeftIcon(this, drawable);
    }

    default void setLeftIconRes(@DrawableRes int id) {
        TitleBarHelper.setLeftIconRes(this, id);
    }

    default Drawable getLeftIcon() {
        return TitleBarHelper.getLeftIcon(this);
    }

    default void setRightIcon(Drawable drawable) {
        TitleBarHelper.setRightIcon(this, drawable);
    }

    default void setRightIconRes(@DrawableRes int id) {
        TitleBarHelper.setRightIconRes(this, id);
    }

    default Drawable getRightIcon() {
        return TitleBarHelper.getRightIcon(this);
    }

    default void addRightView(View view) {
        TitleBarHelper.addRightView(this, view);
    }

    default void setLeftTitle(CharSequence text) {
        TitleBarHelper.setLeftTitle(this, text);
    }

    default CharSequence getLeftTitle() {
        return TitleBarHelper.getLeftTitle(this);
    }

    default void setRightTitle(CharSequence text) {
        TitleBarHelper.setRightTitle(this, text);
    }

    default void setRightTitleRes(@StringRes int id) {
        TitleBarHelper.setRightTitleRes(this, id);
    }

    default CharSequence getRightTitle() {
        return TitleBarHelper.getRightTitle(this);
    }
}
