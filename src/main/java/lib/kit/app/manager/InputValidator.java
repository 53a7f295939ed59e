package lib.kit.app.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hjq.demo.manager.InputWatcher;

/**
 * Enables a commit button only while every watched field has text and the extra check (if any)
 * passes: the register screen's names for {@link InputWatcher}, which does the work.
 */
public final class InputValidator {

    private final InputWatcher mWatcher;

    private InputValidator(Activity activity) {
        mWatcher = InputWatcher.with(activity);
    }

    public static InputValidator with(Activity activity) {
        return new InputValidator(activity);
    }

    public InputValidator addEditText(TextView view) {
        mWatcher.addView(view);
        return this;
    }

    public InputValidator setCommitButton(View view) {
        mWatcher.setMain(view);
        return this;
    }

    public InputValidator setValidator(Validator validator) {
        // Inside the lambda "this" is the InputValidator, so the check gets the same object the
        // caller built, not the watcher.
        mWatcher.setListener(watcher -> validator.isValid(this));
        return this;
    }

    /** Starts watching the fields and sets the button's state now. */
    public InputValidator bind() {
        // The setters only pass their values to the watcher. Set the fields, the button and the
        // validator before this call.
        mWatcher.build();
        return this;
    }

    /** The extra check on top of "every field has text". */
    public interface Validator {
        boolean isValid(InputValidator validator);
    }
}
