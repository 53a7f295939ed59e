package lib.core.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.download.Stage;
import com.obrevel.sdk.utils.HomeEntryBean;

import java.util.List;

/**
 * The reward / result popup of the task pages: an icon, a title, the amount, a hint, the task's
 * stages, an optional prize entry and one button.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * @param cancelable   back and outside taps close it
     * @param showStages   list the stages
     * @param showClose    show the close cross
     * @param prize        an entry to open (prize hint row), or null
     * @param onButton     runs on the button before the dialog closes (may be null)
     * @param closeOnButton the button closes the dialog
     * @param prizeHint    text of the prize row (the prize's title when null)
     * @param onPrize      runs when the prize row is tapped, after the entry opens (may be null)
     */
    public static Dialog showRewardDialog(final Activity activity, boolean cancelable, int iconRes, String title,
                                          String reward, String hint, List<Stage> stages, boolean showStages,
                                          boolean showClose, final HomeEntryBean prize, String buttonText,
                                          final View.OnClickListener onButton, final boolean closeOnButton,
                                          String prizeHint, final View.OnClickListener onPrize) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(cancelable);
        // One flag covers both back and outside taps.
        dialog.setCanceledOnTouchOutside(cancelable);
        View root = View.inflate(activity, R.layout.obrevel_reward_dialog, null);
        ((ImageView) root.findViewById(R.id.iv_icon)).setImageResource(iconRes);
        setText((TextView) root.findViewById(R.id.tv_title), title);
        setText((TextView) root.findViewById(R.id.tv_reward), reward);
        setText((TextView) root.findViewById(R.id.tv_hint), hint);
        ViewGroup stageContainer = (ViewGroup) root.findViewById(R.id.container_stage);
        // showStages with null stages hides the container, as false does.
        if (showStages && stages != null) {
            for (Stage stage : stages) {
                View row = View.inflate(activity, R.layout.obrevel_task_progress_v3_item, null);
                ((TextView) row.findViewById(R.id.tv1)).setText(stage.title);
                ((TextView) row.findViewById(R.id.tv2)).setText(stage.sub_title);
                ((TextView) row.findViewById(R.id.tv3)).setText(stage.operation_request == null ? "" : Html.fromHtml(stage.operation_request));
                stageContainer.addView(row);
            }
        } else {
            stageContainer.setVisibility(View.GONE);
        }
        View close = root.findViewById(R.id.btn_close);
        // The listener is set even when the cross is hidden.
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView prizeView = (TextView) root.findViewById(R.id.tv_prize);
        if (prize != null) {
            prizeView.setVisibility(View.VISIBLE);
            // prizeHint shows as plain text; the prize's title is read as HTML.
            prizeView.setText(prizeHint != null ? prizeHint : (prize.title == null ? "" : Html.fromHtml(prize.title)));
            prizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order: the entry opens, then onPrize runs, then the dialog always closes.
                    prize.launch(activity);
                    if (onPrize != null) {
                        onPrize.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            prizeView.setVisibility(View.GONE);
        }
        TextView button = (TextView) root.findViewById(R.id.btn_confirm);
        if (buttonText != null && buttonText.length() > 0) {
            button.setText(buttonText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButton != null) {
                    onButton.onClick(v);
                }
                // Without a listener the button always closes the dialog; with one, only when
                // closeOnButton is set.
                if (closeOnButton || onButton == null) {
                    dialog.dismiss();
                }
            }
        });
        // For a finishing activity nothing is shown and root is never set, but the dialog is still
        // returned.
        if (!activity.isFinishing()) {
            dialog.show();
            dialog.setContentView(root);
        }
        return dialog;
    }

    /**
     * Same as showRewardDialog.
     */
    public static Dialog show(Activity activity, boolean cancelable, int iconRes, String title, String reward,
                              String hint, List<Stage> stages, boolean showStages, boolean showClose,
                              HomeEntryBean prize, String buttonText, View.OnClickListener onButton,
                              boolean closeOnButton, String prizeHint, View.OnClickListener onPrize) {
        return showRewardDialog(activity, cancelable, iconRes, title, reward, hint, stages, showStages, showClose,
                prize, buttonText, onButton, closeOnButton, prizeHint, onPrize);
    }

    /**
     * Same as showRewardDialog; the dialog is shown, not only built.
     */
    public static Dialog createRewardDialog(Activity activity, boolean cancelable, int iconRes, String title,
                                            String reward, String hint, List<Stage> stages, boolean showStages,
                                            boolean showClose, HomeEntryBean prize, String buttonText,
                                            View.OnClickListener onButton, boolean closeOnButton, String prizeHint,
                                            View.OnClickListener onPrize) {
        return showRewardDialog(activity, cancelable, iconRes, title, reward, hint, stages, showStages, showClose,
                prize, buttonText, onButton, closeOnButton, prizeHint, onPrize);
    }

    /**
     * Null or empty hides the view; any other text is read as HTML.
     */
    private static void setText(TextView view, String text) {
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(Html.fromHtml(text));
        }
    }
}
