package app.core.callback;

/**
 * What the wall page tells its screen: back, close, errors, load end and title. Every method
 * has a no-op default.
 */
public interface PageCallback {
    default void onBackPressed() {
    }

    default void onClose() {
    }

    default void onError(String msg) {
    }

    default void onPageFinished() {
    }

    default void onTitleChanged(String title) {
    }

    /** Back and close go to the screen holding the view. */
    static PageCallback of(final ActivityHost host) {
        // Only back and close are forwarded; errors, load end and title fall to the no-op
        // defaults. A null host fails only when back or close is called.
        return new PageCallback() {
            @Override
            public void onBackPressed() {
                host.goBack();
            }

            @Override
            public void onClose() {
                host.close();
            }
        };
    }
}
