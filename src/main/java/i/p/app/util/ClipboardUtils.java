package i.p.app.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The app's clipboard: copy and read plain text, and tell whether a text looks like a shared goods link (by the
 * patterns the server gives).
 */
public final class ClipboardUtils {

    /**
     * Guarded by the class lock: setPatterns and isGoodsText are both synchronized.
     */
    private static final List<Pattern> sPatterns = new ArrayList<>();

    private ClipboardUtils() {}

    private static ClipboardManager manager() {
        Application application = Utils.getApp();
        // Without an application there is no clipboard, and every method falls back to false or
        // "".
        return application == null ? null
                : (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Puts the text on the clipboard; true when done. */
    public static boolean copyText(CharSequence text) {
        ClipboardManager manager = manager();
        if (manager == null || text == null) {
            return false;
        }
        // The package name serves as the clip's label.
        manager.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), text));
        return true;
    }

    /** The same as {@link #copyText(CharSequence)}. */
    public static boolean copy(String text) {
        return copyText(text);
    }

    /** Sets the clipboard's text; "" clears it. */
    public static void setText(CharSequence text) {
        // null becomes "", so setText clears the clipboard instead of doing nothing.
        copyText(text == null ? "" : text);
    }

    /** The clipboard's text; "" when there is none. */
    public static CharSequence getText() {
        ClipboardManager manager = manager();
        if (manager == null) {
            return "";
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item counts; coerceToText also turns an address or intent item into text.
        CharSequence text = clip.getItemAt(0).coerceToText(Utils.getApp());
        return text == null ? "" : text;
    }

    /** The regular expressions that mark a goods text; ones that do not compile are left out. */
    public static synchronized void setPatterns(List<String> patterns) {
        // Each call replaces the whole set; a null list leaves none, so isGoodsText is false.
        sPatterns.clear();
        if (patterns == null) {
            return;
        }
        for (String pattern : patterns) {
            // An empty pattern would be found in every text, so it is skipped.
            if (pattern == null || pattern.isEmpty()) {
                continue;
            }
            try {
                sPatterns.add(Pattern.compile(pattern));
            } catch (PatternSyntaxException ignored) {
                // a pattern this platform cannot read marks nothing
            }
        }
    }

    /** True when any pattern is found in the text; false with no patterns. */
    public static synchronized boolean isGoodsText(String text) {
        if (text == null) {
            return false;
        }
        for (Pattern pattern : sPatterns) {
            // find rather than matches: a pattern anywhere in the text counts, so "item\\d+" marks
            // "see item42 here".
            if (pattern.matcher(text).find()) {
                return true;
            }
        }
        return false;
    }
}
