// A small replacement of the popup library's slide-animation settings, written for this project.
package razerdp.util.animation;

/** Where a slide animation starts or ends, in fractions of the popup content's own size. */
public final class TranslationConfig {

    /** Slides in from above its place. */
    public static final TranslationConfig FROM_TOP = new TranslationConfig(0, -1f, 0, 0);
    /** Slides out upwards. */
    public static final TranslationConfig TO_TOP = new TranslationConfig(0, 0, 0, -1f);
    /** Slides in from below its place. */
    public static final TranslationConfig FROM_BOTTOM = new TranslationConfig(0, 1f, 0, 0);
    /** Slides out downwards. */
    public static final TranslationConfig TO_BOTTOM = new TranslationConfig(0, 0, 0, 1f);

    final float fromX;
    final float fromY;
    final float toX;
    final float toY;

    private TranslationConfig(float fromX, float fromY, float toX, float toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
