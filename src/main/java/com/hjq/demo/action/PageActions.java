package com.hjq.demo.action;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hjq.demo.widget.StatusLayout;

import app.action.StatusLayoutHelper;

/**
 * A screen that shows loading, empty, error and hint states in a {@link StatusLayout}. Every method has a body, so a
 * screen only gives its layout through {@link #getStatusLayout()} and overrides what it wants to change.
 */
public interface PageActions {

    /** The screen's status layout; null when it has none (then every call does nothing). */
    default StatusLayout getStatusLayout() {
        return null;
    }

    default void showLoading() {
        // Each method passes this screen to StatusLayoutHelper, so the helper can reach the layout
        // through getStatusLayout(); overriding one method changes only that state for this
        // screen.
        StatusLayoutHelper.showLoading(this);
    }

    /**
     * showLoading and showLoadingState call different helper methods; they are not aliases.
     */
    default void showLoadingState() {
        StatusLayoutHelper.showLoadingState(this);
    }

    default void hideLoading() {
        StatusLayoutHelper.hideLoading(this);
    }

    default void showContent() {
        StatusLayoutHelper.showContent(this);
    }

    default void showComplete() {
        StatusLayoutHelper.showComplete(this);
    }

    default void hideStatus() {
        StatusLayoutHelper.hideStatus(this);
    }

    default void hideLayout() {
        StatusLayoutHelper.hideLayout(this);
    }

    default void showEmpty() {
        StatusLayoutHelper.showEmpty(this);
    }

    /**
     * drawableId and hintId are resource ids, not a drawable or text.
     */
    default void showEmpty(@DrawableRes int drawableId, @StringRes int hintId) {
        StatusLayoutHelper.showEmpty(this, drawableId, hintId);
    }

    default void showError(@StringRes int hintId) {
        StatusLayoutHelper.showError(this, hintId);
    }

    default void showError(StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showError(this, action);
    }

    default void showError(@DrawableRes int drawableId, @StringRes int hintId, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showError(this, drawableId, hintId, action);
    }

    default void showNetworkError(StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showNetworkError(this, action);
    }

    default void showHint(@StringRes int hintId) {
        StatusLayoutHelper.showHint(this, hintId);
    }

    default void showHint(Drawable drawable, CharSequence hint, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showHint(this, drawable, hint, action);
    }

    default void showMessage(@StringRes int hintId) {
        StatusLayoutHelper.showMessage(this, hintId);
    }

    /**
     * The code is passed on unchanged; StatusLayoutHelper decides which codes it handles.
     */
    default void showStatusCode(int code) {
        StatusLayoutHelper.showStatusCode(this, code);
    }

    /**
     * showLayout(int) and showCustomLayout(int) call different helper methods.
     */
    default void showLayout(@DrawableRes int drawableId) {
        StatusLayoutHelper.showLayout(this, drawableId);
    }

    default void showCustomLayout(@DrawableRes int drawableId) {
        StatusLayoutHelper.showCustomLayout(this, drawableId);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showLayout(this, drawable, hint, action);
    }

    default void showLayout(@DrawableRes int drawableId, @StringRes int hintId, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showLayout(this, drawableId, hintId, action);
    }

    /**
     * Makes the same helper call as showLayout(int, int, action), so either name can be used.
     */
    default void showLayoutRes(@DrawableRes int drawableId, @StringRes int hintId, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showLayout(this, drawableId, hintId, action);
    }

    default void showStatusWithIcon(Drawable drawable, CharSequence hint, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showStatusWithIcon(this, drawable, hint, action);
    }

    default void showStatusWithImage(@DrawableRes int drawableId, @StringRes int hintId, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showStatusWithImage(this, drawableId, hintId, action);
    }

    default void showStatusWithResource(@DrawableRes int drawableId, @StringRes int hintId, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showStatusWithResource(this, drawableId, hintId, action);
    }

    /** Sets what a tap on the shown state does (usually: load again). */
    default void setRetryListener(StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.setRetryListener(this, action);
    }
}
