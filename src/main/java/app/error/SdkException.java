/*
 * Checked exception whose getMessage returns exactly the string given to its constructor, which
 * may be null.
 */
package app.error;

import androidx.annotation.Nullable;

public class SdkException extends Exception {
    private String message;
    public SdkException(String message) {
        super(message);
        this.message = message;
    }

    @Nullable
    @Override
    public String getMessage() {
        return message;
    }
}
