/*
 * Shows a three-step strip for a screenshot task, highlighting step views and stretching a yellow
 * bar according to the task bean's status. init inflates the layout and caches the step, arrow and
 * bar views. updateStatus clears all three steps, then selects steps and posts bar resizes based
 * on the status checks.
 */
package com.obrevel.sdk.screenshot_task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;

public class ScreenshotTaskProgress extends FrameLayout {
    public ScreenshotTaskProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenshotTaskProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public View step1;
    public View step2;
    public View step3;

    public View arrow1;
    public View arrow2;
    public View progressBar;

    public void init(Context context){
        inflate(context, R.layout.obrevel_screenshot_task_progress,this);
        step1 = findViewById(R.id.layout1);
        step2 = findViewById(R.id.layout2);
        step3 = findViewById(R.id.layout3);
        arrow1 = findViewById(R.id.arrow1);
        arrow2 = findViewById(R.id.arrow2);
        findViewById(R.id.arrow3);
        progressBar = findViewById(R.id.progress_yellow);
    }

    /**
     * Bar widths are set inside posted runnables so the step and arrow positions are read when
     * each runnable runs, after the views can have been laid out, rather than at call time when
     * they may still be zero.
     */
    public void updateStatus(ScreenshotTaskBean screenshotTaskBean){
        step1.setSelected(false);
        step2.setSelected(false);
        step3.setSelected(false);
        ViewGroup.LayoutParams barParams = progressBar.getLayoutParams();
        if(screenshotTaskBean.isGoingStatus()){
            step1.setSelected(true);
            // While the task is in progress, the bar reaches the middle of the first arrow.
            arrow1.post(new Runnable() {
                @Override
                public void run() {
                    barParams.width = arrow1.getLeft()+arrow1.getWidth()/2;
                    progressBar.setLayoutParams(barParams);
                }
            });

            // This runnable is posted to the same view after the first one, so it runs later and
            // its wider value, which reaches into the second arrow, replaces the earlier width.
            if(screenshotTaskBean.canUploadScreenshot()) {
                step2.setSelected(true);
                arrow1.post(new Runnable() {
                    @Override
                    public void run() {
                        barParams.width = step1.getRight()+arrow2.getLeft()+arrow1.getWidth()/2;
                        progressBar.setLayoutParams(barParams);
                    }
                });
            }
        }else if(screenshotTaskBean.isCheckPendingStatus()){
            // While the task awaits a check, all three steps are selected and the bar fills to the
            // third step's right edge. Any other status leaves all steps unselected and the bar
            // width unchanged.
            step1.setSelected(true);
            step2.setSelected(true);
            step3.setSelected(true);
            arrow1.post(new Runnable() {
                @Override
                public void run() {
                    barParams.width = step3.getRight();
                    progressBar.setLayoutParams(barParams);
                }
            });
        }
    }
}
