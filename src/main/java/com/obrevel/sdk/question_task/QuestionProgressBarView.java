/*
 * Draws a horizontal bar of numbered stage dots across a fixed width of 250dp. Each constructor
 * calls init, which inflates the layout and caches the background line, the dot container and the
 * yellow fill. setProgress then rebuilds every dot and sizes the line and the fill from the stage
 * count and the answered count.
 */
package com.obrevel.sdk.question_task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevel.sdk.R;

import app.core.AppToolkit;
import app.core.AppHost;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionProgressBarView extends FrameLayout {

    public ViewGroup bgLine;
    public ViewGroup progressContainer;
    public View yellowBg;

    /**
     * Each stage gets a zone of totalWith/stageNum pixels, and the grey line is inset on both
     * sides by half a zone minus 3dp so that it runs between the first and last dots. At density 2
     * with 5 stages, the total is 500px, each zone is 100px and the margin is 50-6=44px.
     */
    public void setProgress(int stageNum,int answeredNum){
        RelativeLayout.LayoutParams bgLineParams = (RelativeLayout.LayoutParams) bgLine.getLayoutParams();
        int totalWith = DisplayUtils.getInstance().dp2px(250);
        int playZoneHeight = totalWith/stageNum;
        int margin = playZoneHeight/2 - DisplayUtils.getInstance().dp2px(3);
        bgLineParams.setMargins(margin,0,margin,0);
        bgLine.setLayoutParams(bgLineParams);
        int stageSize = stageNum;
        List<RedPackageStage> stages = new ArrayList<>();
        for(int i=1;i<=stageSize;i++){
            RedPackageStage stage = new RedPackageStage();
            stage.bottom = ""+i+"";
            stages.add(stage);
        }

        // Old dots are removed first so that repeated calls do not stack cards.
        progressContainer.removeAllViews();

        for(int i=0;i<stages.size();i++){
            RedPackageStage item = stages.get(i);
            View card = LayoutInflater.from(((AppHost) AppToolkit.instance).context).inflate(R.layout.obrevel_question_progress_bar_item,progressContainer,false);
            View dot = card.findViewById(R.id.iv_spot);
            TextView ff = card.findViewById(R.id.ff);
            ff.setText(item.bottom);
            dot.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = yellowBg.getLayoutParams();
            // Negative counts clamp to zero. The fill width is 6dp plus answered/stages of the
            // total, so 2 of 5 stages at 500px gives 12+200=212px, and this width is recomputed
            // for every card.
            int cpProgress = answeredNum;
            if(cpProgress<=0){
                cpProgress = 0;
            }
            cpProgress = totalWith*cpProgress/stageSize;
            params.width = DisplayUtils.getInstance().dp2px(6)+cpProgress;
            progressContainer.addView(card);
        }
    }

    public QuestionProgressBarView(Context context) {
        super(context);
        init();
    }

    public QuestionProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init(){
        LayoutInflater.from(((AppHost) AppToolkit.instance).context).inflate(R.layout.obrevel_question_progress_bar, this, true);
        bgLine = findViewById(R.id.bg_line);
        progressContainer = findViewById(R.id.container_question_progress);
        yellowBg = findViewById(R.id.view_bg_yellow);
    }
}
