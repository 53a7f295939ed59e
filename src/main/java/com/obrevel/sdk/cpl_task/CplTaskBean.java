/*
 * Serializable record for one CPL task list entry, holding display text, reward amounts and
 * feedback state. Its helpers derive the list view type, the feedback state, whether play or
 * top-up rewards exist, and a TaskBean copy.
 */
package com.obrevel.sdk.cpl_task;

import androidx.annotation.Keep;

import com.obrevel.sdk.home_page.TaskBean;

import lib.sdk.core.util.StringUtils2;

import java.io.Serializable;

@Keep
public class CplTaskBean implements Serializable {

    public final static int TYPE_CATEGORY = 1;//分类
    public final static int TYPE_GOING = 2;//进行中

    public String task_id;//任务ID
    public String name;//游戏名称
    public String app_logo;//游戏logo
    public String period;//间隔期
    public String category;//任务分类名
    public String high_back_info;//高返信息
    public String remain_time;//剩余时间
    public String play_title;//试玩任务标题
    public String top_up_title;//充值任务标题
    public String reward;//预估奖励 文案
    public String reward_received;//已领取金额
    public String reward_play;//试玩任务 金额
    public String reward_top_up;//充值任务 金额
    public boolean easy;//快任务标识
    public int feedback_state;//反馈状态  1待回复 2已回复
    public boolean brand_new;
    public int type;//1 分类  2 进行中
    public int position;//第几个item

    /**
     * Category rows are view type 1; every other type, in-progress included, is 0.
     */
    public int getItemViewType(){
        if(isCategoryType()) return 1;
        else return 0;
    }

    public boolean isCategoryType(){
        return TYPE_CATEGORY == type;
    }

    public boolean isGoingState(){
        return TYPE_GOING == type;
    }

    /**
     * High-return info is present when its text is non-empty.
     */
    public boolean haveHighBack(){
        return !StringUtils2.isEmpty(high_back_info);
    }

    public boolean isPendingStateFeedback(){return 1 == feedback_state;}
    public boolean isRepliedStateFeedback(){return 2 == feedback_state;}
    /**
     * A play or top-up task is present when its reward amount text is non-empty.
     */
    public boolean havePlayTask(){
        return !StringUtils2.isEmpty(reward_play);
    }

    public boolean haveTopUpTask(){
        return !StringUtils2.isEmpty(reward_top_up);
    }

    /**
     * task_type is always 2 and period becomes the subtitle. Category, remaining time and reward
     * amounts are not carried over.
     */
    public TaskBean transform(){
        TaskBean taskBean = new TaskBean();
        taskBean.task_id = task_id;
        taskBean.task_type = 2;
        taskBean.app_name = name;
        taskBean.app_logo = app_logo;
        taskBean.subtitle = period;
        taskBean.reward = reward;
        taskBean.easy = easy;
        return taskBean;
    }
}
