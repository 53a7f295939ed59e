package lib.toolkit.base.action;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;

import app.common.ui.action.StatusLayoutView;

/**
 * The title-bar calls of a {@link StatusLayoutView}, each on the host's own title bar; each does nothing (or gives
 * null) when the host has no title bar.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {}

    /** The first title bar found in the given layout (depth-first), or null. */
    @Nullable
    public static TitleBar findTitleBar(@Nullable ViewGroup group) {
        if (group == null) {
            return null;
        }
        // The group itself may be the bar.
        if (group instanceof TitleBar) {
            return (TitleBar) group;
        }
        // Each child is checked, then its subtree, before the next sibling. The first bar in
        // layout order wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar bar = findTitleBar((ViewGroup) view);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Nullable
    public static TitleBar createTitleBar(StatusLayoutView host, @Nullable ViewGroup parent) {
        // Creates nothing: it only finds a bar already in parent. The host is not used.
        return findTitleBar(parent);
    }

    public static void setTitle(StatusLayoutView host, int id) {
        // Each call asks the host for its bar again. Nothing is cached here.
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setTitle(id);
        }
    }

    public static void setTitle(StatusLayoutView host, CharSequence title) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public static void setTitleBarBackgroundRes(StatusLayoutView host, int id) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setBackgroundResource(id);
        }
    }

    @Nullable
    public static Drawable getTitleBarBackground(StatusLayoutView host) {
        TitleBar bar = host.getTitleBar();
        return bar == null ? null : bar.getBackground();
    }

    /** The back arrow: an activity host goes back; other hosts do nothing. */
    public static void onLeftClick(StatusLayoutView host, View view) {
        // Only an Activity host reacts.
        if (host instanceof Activity) {
            ((Activity) host).onBackPressed();
        }
    }

    /**
     * Does nothing.
     */
    public static void onRightClick(StatusLayoutView host, View view) {
    }

    public static void setLeftIcon(StatusLayoutView host, Drawable drawable) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setLeftIcon(drawable);
        }
    }

    public static void setLeftIconRes(StatusLayoutView host, int id) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            // Id 0 clears the icon instead of looking up a resource.
            bar.setLeftIcon(id == 0 ? null : ContextCompat.getDrawable(bar.getContext(), id));
        }
    }

    @Nullable
    public static Drawable getLeftIcon(StatusLayoutView host) {
        TitleBar bar = host.getTitleBar();
        return bar == null ? null : bar.getLeftIcon();
    }

    public static void setRightIcon(StatusLayoutView host, Drawable drawable) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setRightIcon(drawable);
        }
    }

    public static void setRightIconRes(StatusLayoutView host, int id) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setRightIcon(id == 0 ? null : ContextCompat.getDrawable(bar.getContext(), id));
        }
    }

    @Nullable
    public static Drawable getRightIcon(StatusLayoutView host) {
        TitleBar bar = host.getTitleBar();
        return bar == null ? null : bar.getRightIcon();
    }

    /** Puts a view at the right end of the title bar. */
    public static void addRightView(StatusLayoutView host, View view) {
        TitleBar bar = host.getTitleBar();
        // A null view is ignored as well.
        if (bar == null || view == null) {
            return;
        }
        // Each call adds another view at the same end, so several views overlap there.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(view, params);
    }

    public static void setLeftTitle(StatusLayoutView host, CharSequence text) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setLeftTitle(text);
        }
    }

    @Nullable
    public static CharSequence getLeftTitle(StatusLayoutView host) {
        TitleBar bar = host.getTitleBar();
        return bar == null ? null : bar.getLeftTitle();
    }

    public static void setRightTitle(StatusLayoutView host, CharSequence text) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setRightTitle(text);
        }
    }

    public static void setRightTitleRes(StatusLayoutView host, int id) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            // The int is a string resource id.
            bar.setRightTitle(id);
        }
    }

    @Nullable
    public static CharSequence getRightTitle(StatusLayoutView host) {
        TitleBar bar = host.getTitleBar();
        return bar == null ? null : bar.getRightTitle();
    }
}
