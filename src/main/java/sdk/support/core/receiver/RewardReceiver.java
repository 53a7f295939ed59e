package sdk.support.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;

/**
 * Hears "com.obrevel.screenshot.reward" (the timed run of a task app is done): the screenshot
 * page it was registered on shows the reward dialog when it resumes.
 */
public class RewardReceiver extends BroadcastReceiver {

    public interface RewardListener {
        /**
         * Does nothing by default, so a listener only overrides it when it needs the id.
         */
        default void onReward(String taskId) {
        }
    }

    public final RewardListener listener;

    public RewardReceiver(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a receiver registered on the screenshot page marks the reward pending; another
        // context just passes the id on.
        if (context instanceof ScreenshotTaskDetailsActivity) {
            ScreenshotTaskDetailsActivity.setRewardPending((ScreenshotTaskDetailsActivity) context, true);
        }
        // The id is null when the broadcast carries no "task_id" extra.
        listener.onReward(intent.getStringExtra("task_id"));
    }
}
