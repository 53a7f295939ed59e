package lib.kit.app.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a commit button only while every watched field has text and the extra check (if any)
 * passes.
 */
public final class InputValidator implements TextWatcher {

    private final Activity mActivity;
    private final List<TextView> mViews = new ArrayList<>();
    private View mCommitView;
    private Validator mValidator;

    private InputValidator(Activity activity) {
        mActivity = activity;
    }

    public static InputValidator with(Activity activity) {
        return new InputValidator(activity);
    }

    public InputValidator addEditText(TextView view) {
        if (view != null && !mViews.contains(view)) {
            mViews.add(view);
        }
        return this;
    }

    public InputValidator setCommitButton(View view) {
        mCommitView = view;
        return this;
    }

    public InputValidator setValidator(Validator validator) {
        mValidator = validator;
        return this;
    }

    /** Starts watching the fields and sets the button's state now. */
    public InputValidator bind() {
        for (TextView view : mViews) {
            view.removeTextChangedListener(this);
            view.addTextChangedListener(this);
        }
        notifyChanged();
        return this;
    }

    /** Stops watching the fields. */
    public void unbind() {
        for (TextView view : mViews) {
            view.removeTextChangedListener(this);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** Re-checks the fields and enables or disables the button. */
    public void notifyChanged() {
        if (mCommitView == null) {
            return;
        }
        boolean enabled = true;
        for (TextView view : mViews) {
            if (view.getText() == null || view.getText().length() == 0) {
                enabled = false;
                break;
            }
        }
        if (enabled && mValidator != null) {
            enabled = mValidator.isValid(this);
        }
        mCommitView.setEnabled(enabled);
        mCommitView.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    /** The extra check on top of "every field has text". */
    public interface Validator {
        boolean isValid(InputValidator validator);
    }
}
