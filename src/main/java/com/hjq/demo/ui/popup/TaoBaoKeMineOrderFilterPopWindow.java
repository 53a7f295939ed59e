/*
 * Shows a filter popup that slides down from the top, lets the user pick one type code and one
 * platform code, and reports the pair plus a readable label to a listener on confirm. The
 * selection lives in two int fields, wqType and platType, each starting at -1 for "全部".
 * onViewCreated looks up the buttons and routes all their clicks to onClick. onClick updates the
 * matching field and then calls changeWqUI or changePlatTypeUI, which restyle the whole button
 * group so that only the chosen button is highlighted. Reset restores both codes to -1 without
 * notifying anyone; only the confirm button builds the label, calls the listener and dismisses the
 * popup.
 */
package com.hjq.demo.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.R;

import razerdp.basepopup.BasePopupWindow;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 订单筛选弹框
 **/
public class TaoBaoKeMineOrderFilterPopWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * mTvTypeAll, mTvTypeNormal and mTvTypeError form the type group and map to wqType -1, 0 and 1
     * in onClick, which tells them apart by reference, so these fields must be assigned in
     * onViewCreated before any click arrives.
     */
    private TextView mTvTypeAll;
    private TextView mTvTypeNormal;
    private TextView mTvTypeError;
    /**
     * The eight platform buttons map to platType codes in onClick: All -1, TB 0, TMALL 1, JD 2,
     * PDD 3, MT 4, WPH 6, DY 7; the codes follow those branches, not the order in which these
     * fields are declared.
     */
    private TextView mTvPlatformAll;
    private TextView mTvPlatformTB;
    private TextView mTvPlatformTMALL;
    private TextView mTvPlatformPDD;
    private TextView mTvPlatformJD;
    private TextView mTvPlatformMT;
    private TextView mTvPlatformWPH;
    private TextView mTvPlatformDY;
    /**
     * Reset and confirm act on both groups at once rather than on a single code.
     */
    private TextView mTvReset;
    private TextView mTvConfirm;




    /**
     * Selected type code: -1 for all, otherwise 0 or 1. onClick writes it, changeWqUI styles from
     * it, and the confirm branch passes it on. As an instance field it keeps its value after
     * dismiss, so reshowing the same instance starts from the last choice.
     */
    private int wqType = -1;
    /**
     * Selected platform code, -1 for all; it has the same readers and writers as wqType but is
     * styled by changePlatTypeUI. The two codes are independent, so any type can be combined with
     * any platform.
     */
    private int platType = -1;
    //点击确定以后的回调
    private OnFilterSelectedListener mListener;

    /**
     * The listener is required: the confirm branch of onClick calls it without a null check. The
     * layout set here must contain every id that onViewCreated looks up, because a missing id
     * yields null and the setOnClickListener call there would throw.
     */
    public TaoBaoKeMineOrderFilterPopWindow(Context context,OnFilterSelectedListener listener) {
        super(context);
        setContentView(R.layout.layout_taobaoke_mine_order_filter);
        mListener = listener;
    }

    /**
     * Slides the panel in from above; the dismiss animation below reverses the direction, so the
     * panel leaves the way it came.
     */
    @Override
    public Animation onCreateShowAnimation() {
        // The animation is built from AnimationHelper and TranslationConfig, as the base popup class asks for.
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_TOP)
                .toShow();
    }

    //退出的动画
    @Override
    public Animation onCreateDismissAnimation() {
        // Plays when dismiss() runs, including the call at the end of the confirm branch, so by
        // then the listener has already been notified.
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_TOP)
                .toDismiss();

    }


    /**
     * Base class hook that receives the inflated content. It caches every button and makes this
     * popup their single click handler, which is why onClick can dispatch by comparing view
     * references instead of ids.
     */
    @Override
    public void onViewCreated(@NonNull View view) {
        // Each cast assumes the id belongs to a TextView in the layout; any other view type there
        // would throw ClassCastException here.
        mTvTypeAll = (TextView) view.findViewById(R.id.tv_type_all);
        mTvTypeNormal = (TextView) view.findViewById(R.id.tv_type_normal);
        mTvTypeError = (TextView) view.findViewById(R.id.tv_type_error);
        mTvPlatformAll = (TextView) view.findViewById(R.id.tv_platform_all);
        mTvPlatformTB = (TextView) view.findViewById(R.id.tv_platform_tb);
        mTvPlatformTMALL = (TextView) view.findViewById(R.id.tv_platform_tmall);
        mTvPlatformPDD = (TextView) view.findViewById(R.id.tv_platform_pdd);
        mTvPlatformJD = (TextView) view.findViewById(R.id.tv_platform_jd);
        mTvPlatformMT = (TextView) view.findViewById(R.id.tv_platform_mt);
        mTvPlatformWPH = (TextView) view.findViewById(R.id.tv_platform_wph);
        mTvPlatformDY = (TextView) view.findViewById(R.id.tv_platform_dy);
        // mTvReset and mTvConfirm are the only buttons whose clicks touch both codes or close the
        // popup.
        mTvReset = (TextView) view.findViewById(R.id.tv_reset);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        // All thirteen buttons share this listener. A new button needs a lookup above, a line here
        // and a branch in onClick, or its taps are ignored.
        mTvTypeAll.setOnClickListener(this);
        mTvTypeNormal.setOnClickListener(this);
        mTvTypeError.setOnClickListener(this);
        mTvPlatformAll.setOnClickListener(this);
        mTvPlatformTB.setOnClickListener(this);
        mTvPlatformTMALL.setOnClickListener(this);
        mTvPlatformPDD.setOnClickListener(this);
        mTvPlatformJD.setOnClickListener(this);
        mTvPlatformMT.setOnClickListener(this);
        mTvPlatformWPH.setOnClickListener(this);
        mTvPlatformDY.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }




    /**
     * Dispatches on the tapped button. Selection buttons change only one code and restyle their
     * group; nothing is reported until confirm, so closing the popup any other way leaves the
     * caller unaware of the changes.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onClick(View v) {
        // Each branch assigns the code first and then restyles, because changeWqUI reads the field
        // rather than taking the choice as a parameter; swapping the two lines would paint the
        // previous selection.
        if (v == mTvTypeAll) {
            wqType=-1;
            changeWqUI();

        } else if (v == mTvTypeNormal) {
            // Tapping the already selected button just reassigns the same code and repaints the
            // same state.
            wqType=0;
            changeWqUI();


        } else if (v == mTvTypeError) {
            wqType=1;
            changeWqUI();

        } else if (v == mTvPlatformAll) {
            // Platform branches keep the same set-then-restyle order with changePlatTypeUI.
            platType=-1;
            changePlatTypeUI();


        } else if (v == mTvPlatformTB) {
            platType=0;
            changePlatTypeUI();


        } else if (v == mTvPlatformTMALL) {
            platType=1;
            changePlatTypeUI();


        } else if (v == mTvPlatformJD) {
            // mTvPlatformJD gets 2 and mTvPlatformPDD 3, even though PDD's field is looked up
            // first. The confirm labels and changePlatTypeUI use this same numbering, so all three
            // places must change together.
            platType=2;
            changePlatTypeUI();


        } else if (v == mTvPlatformPDD) {
            platType=3;
            changePlatTypeUI();


        } else if (v == mTvPlatformMT) {
            platType=4;
            changePlatTypeUI();


        } else if (v == mTvPlatformWPH) {
            // mTvPlatformWPH maps to 6 and mTvPlatformDY to 7; these are the values handed to the
            // listener on confirm.
            platType=6;
            changePlatTypeUI();


        } else if (v == mTvPlatformDY) {
            platType=7;
            changePlatTypeUI();


        } else if (v == mTvReset) {
            // Sets both codes back to -1 and restyles both groups, leaving the two "all" buttons
            // highlighted. It neither calls the listener nor dismisses, so the caller keeps its
            // previous filter until the next confirm.
            wqType=-1;
            platType=-1;
            changeWqUI();
            changePlatTypeUI();


        } else if (v == mTvConfirm) {
            // Turns the two codes into a display label, hands the codes and the label to the
            // listener, and closes the popup, in that order.
            StringBuilder builder=new StringBuilder();
            // When neither group is narrowed, the label is just "全部". Otherwise both parts are
            // written, even if one of them is still -1.
            if (wqType==-1&&platType==-1){

                builder.append("全部");
            }else {
                // Each type label ends with "-" so that the platform label can follow directly.
                // Example: wqType 0 and platType -1 give "正常-" then "全部", that is "正常-全部". A
                // wqType outside -1 to 1 matches no case and adds nothing.
                switch (wqType){
                    case -1:{
                        builder.append("全部-");
                        break;
                    }
                    case 0:{
                        builder.append("正常-");
                        break;
                    }
                    case 1:{
                        builder.append("维权-");
                        break;
                    }
                }

                // Appends the label for the platform code that onClick set. Example: wqType 1 and
                // platType -1 skip the "全部"-only branch, add "维权-" above and "全部" here, giving
                // "维权-全部".
                switch (platType){
                    case -1:{
                        builder.append("全部");
                        break;
                    }
                    case 0:{
                        builder.append("淘宝");
                        break;
                    }
                    case 1:{
                        builder.append("天猫");
                        break;
                    }
                    case 2:{
                        builder.append("京东");
                        break;
                    }
                    case 3:{
                        builder.append("拼多多");
                        break;
                    }
                    case 4:{
                        builder.append("美团");
                        break;
                    }
                    case 5:{
                        break;
                    }
                    case 6:{
                        builder.append("唯品会");
                        break;
                    }
                    case 7:{
                        builder.append("抖音");
                        break;
                    }

                }
            }

            // The listener gets the raw codes alongside the label, so it can filter without
            // parsing text. It runs before dismiss() starts the exit animation.
            mListener.onFilterSelected(wqType,platType,builder.toString());
            dismiss();

        }
    }

    /**
     * Restyles the three type buttons from wqType: the chosen one gets the select background and
     * common_primary_color text, and the other two get the unselect background and color_CCCCCC.
     * Each case writes all three buttons, so the old highlight is cleared without being tracked.
     * The annotation silences the lint check that flags Resources.getDrawable(int).
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void changeWqUI() {
        // The switch reads the field at call time, so callers must assign wqType first. A value
        // outside -1 to 1 matches no case and leaves the styling untouched.
        switch (wqType){
            case -1:{
                mTvTypeAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvTypeAll.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvTypeNormal.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvTypeNormal.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvTypeError.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvTypeError.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            // Code 0 highlights mTvTypeNormal only.
            case 0:{
                mTvTypeAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvTypeAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvTypeNormal.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvTypeNormal.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvTypeError.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvTypeError.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            // Code 1 highlights mTvTypeError, with the same one-select, two-unselect pattern.
            case 1:{
                mTvTypeAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvTypeAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvTypeNormal.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvTypeNormal.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvTypeError.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvTypeError.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                break;
            }
        }



    }

    /**
     * Same scheme as changeWqUI for the eight platform buttons. The case for platType gives one
     * button the select drawable and primary text color, and gives the other seven the unselect
     * drawable and color_CCCCCC. Because each case rewrites all eight, a case added for another
     * code must also write every button, or an earlier highlight would stay visible.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void changePlatTypeUI() {
        // onClick calls this only after assigning platType; the reset branch calls it right after
        // setting -1.
        switch (platType){
            // Code -1 highlights mTvPlatformAll, which is the state that reset produces.
            case -1:{
                mTvPlatformAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvPlatformAll.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvPlatformTB.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTB.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTMALL.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTMALL.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformPDD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformPDD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformJD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformJD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformMT.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformMT.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformWPH.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformWPH.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformDY.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformDY.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            // Codes 0 through 4 each highlight the button that onClick maps to that code; for
            // example, 2 highlights mTvPlatformJD and 3 highlights mTvPlatformPDD.
            case 0:{
                mTvPlatformAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTB.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvPlatformTB.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvPlatformTMALL.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTMALL.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformPDD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformPDD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformJD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformJD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformMT.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformMT.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformWPH.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformWPH.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformDY.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformDY.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            case 1:{
                mTvPlatformAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTB.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTB.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTMALL.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvPlatformTMALL.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvPlatformPDD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformPDD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformJD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformJD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformMT.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformMT.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformWPH.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformWPH.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformDY.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformDY.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            case 2:{
                mTvPlatformAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTB.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTB.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTMALL.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTMALL.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformPDD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformPDD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformJD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvPlatformJD.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvPlatformMT.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformMT.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformWPH.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformWPH.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformDY.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformDY.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            case 3:{
                mTvPlatformAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTB.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTB.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTMALL.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTMALL.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformPDD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvPlatformPDD.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvPlatformJD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformJD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformMT.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformMT.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformWPH.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformWPH.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformDY.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformDY.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            case 4:{
                mTvPlatformAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTB.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTB.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTMALL.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTMALL.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformPDD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformPDD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformJD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformJD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformMT.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvPlatformMT.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvPlatformWPH.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformWPH.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformDY.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformDY.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            case 5:{
                break;
            }
            // Code 6 highlights mTvPlatformWPH, matching its branch in onClick.
            case 6:{

                mTvPlatformAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTB.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTB.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTMALL.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTMALL.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformPDD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformPDD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformJD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformJD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformMT.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformMT.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformWPH.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvPlatformWPH.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                mTvPlatformDY.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformDY.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                break;
            }
            // Code 7 highlights mTvPlatformDY; no case follows, so a larger value leaves the
            // platform styling unchanged.
            case 7:{

                mTvPlatformAll.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformAll.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTB.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTB.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformTMALL.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformTMALL.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformPDD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformPDD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformJD.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformJD.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformMT.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformMT.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformWPH.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_unselect));
                mTvPlatformWPH.setTextColor(getContext().getResources().getColor(R.color.color_CCCCCC));
                mTvPlatformDY.setBackground(getContext().getResources().getDrawable(R.drawable.bg_taobaoke_mine_order_filter_select));
                mTvPlatformDY.setTextColor(getContext().getResources().getColor(R.color.common_primary_color));
                break;
            }
        };
    }

    /**
     * Receives the confirmed filter. wqType and platType carry the codes set in onClick, with -1
     * meaning all. filterText is the label built in the confirm branch, such as "全部" when both
     * codes are -1.
     */
    public interface OnFilterSelectedListener{
        void onFilterSelected(int wqType, int platType,String filterText);
    }
}
