/*
 * Slides down from the top with one page per year, from 1970 through 2120, and a six-column grid
 * of months 1 to 12 on each page. Page position and year are linked by year = 1970 + position.
 * Turning a page updates selectYear, notifies the listener and hides the arrow at either end.
 * Tapping a month reports selectYear and the month, then dismisses. The year and month fields only
 * decide which month cell is highlighted.
 */
package com.hjq.demo.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 月份切换popup
 */
public class MonthChangePopup extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private TextView textView;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private ViewPager mViewPager;
    private int selectYear;

    private int year;
    private int month;

    private HashMap<Integer, ArrayList<Integer>> yearList = new HashMap<>();

    public interface MonthChangeListener{
        void onMonthSelected(int year,int month);

        void onYearSelected(int year);
    }
    private MonthChangeListener listener;

    public MonthChangePopup(Context context, int year, int month,MonthChangeListener listener) {
        super(context);
        setContentView(R.layout.month_change_popup);
      this.context = context;
      this.year = year;
      this.month = month;
      this.textView = textView;
      this.listener = listener;
      initData();
      mViewPager.setAdapter(new MonthPagerAdapter(yearList));
      mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          }

          @Override
          public void onPageSelected(int position) {
              // Position 0 is 1970, so position 5 is 1975.
              selectYear = position + 1970;
              listener.onYearSelected(selectYear);
              // The end arrows are hidden on the first and last pages, so onClick never asks for a
              // page outside the map's range.
              if (selectYear == 1970) {
                  mIvLeft.setVisibility(View.GONE);
              } else {
                  mIvLeft.setVisibility(View.VISIBLE);
              }
              if (selectYear == 2120) {
                  mIvRight.setVisibility(View.GONE);
              } else {
                  mIvRight.setVisibility(View.VISIBLE);
              }
          }

          @Override
          public void onPageScrollStateChanged(int state) {

          }
      });
      // The listener is added first, so when this jump changes the page it runs onPageSelected;
      // for example, year 2000 goes to page 30.
      mViewPager.setCurrentItem(year- 1970);
    }

    private void initData() {
        // Fills 151 keys (1970 to 2120), each mapped to the months 1 to 12; getCount uses the map
        // size, so the page count follows this range.
        for (int i = 1970; i <= 2120; i++) {
            ArrayList<Integer> list = new ArrayList<>();
            for (int p = 1; p <=12; p++) {
                list.add(p);
            }
            yearList.put(i,list);
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss();

    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        mViewPager = contentView.findViewById(R.id.vp);
        mIvLeft = contentView.findViewById(R.id.iv_left);
        mIvRight = contentView.findViewById(R.id.iv_right);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    /**
     * Changes only the highlight values; pages that already exist keep their adapters, and pages
     * built afterwards use the new values.
     */
    public void setDate(int year, int month) {
        this.year= year;
        this.month = month;
    }

    /**
     * 日历选择的ViewPagerAdapter
     */
    public class MonthPagerAdapter extends PagerAdapter {

        /**
         * Holds page views removed in destroyItem so instantiateItem can reuse them instead of
         * inflating new ones; each view's tag stores its holder.
         */
        private LinkedList<View> recycledViews;
        public HashMap<Integer, ArrayList<Integer>> yearList;


        public MonthPagerAdapter(HashMap<Integer, ArrayList<Integer>> yearList) {
            this.yearList = yearList;
            //初始化缓存View集合
            recycledViews = new LinkedList<View>();
        }

        @Override
        public int getCount() {
            return yearList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            //回收View
            recycledViews.add(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PagerItemHolder itemHolder;

            View view = null;

            if (recycledViews.size() == 0) {
                itemHolder = new PagerItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.month_change_popup_rv,
                        null);

                itemHolder.recyclerView = (RecyclerView) view.findViewById(R.id.rv);

                view.setTag(itemHolder);
            } else {
                view = recycledViews.removeFirst();
                itemHolder = (PagerItemHolder) view.getTag();
            }
            // A reused view may have shown another year, so it gets a fresh layout manager and an
            // adapter built for this position's year.
            itemHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
            int currYear = 1970 + position;
            MonthAdapter monthAdapter = new MonthAdapter(currYear,yearList.get(currYear));
            itemHolder.recyclerView.setAdapter(monthAdapter);
            monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The month comes from the cell position (position 0 is month 1), while the
                    // year comes from selectYear, the page selected most recently.
                    listener.onMonthSelected(selectYear,position + 1);
                    dismiss();
                }

            });
            container.addView(view);
            return view;
        }

        public final class PagerItemHolder {
            public RecyclerView recyclerView;
        }
    }

    public class MonthAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        private  Integer year;

        public MonthAdapter(Integer year, @Nullable List<Integer> data) {
            super(R.layout.month_change_popup_item, data);
            this.year = year;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, Integer integer) {
            ShapeTextView textView = helper.getView(R.id.tv_name);
            // Both sides are compared as numbers because the Integer values are unboxed against
            // int; only the cell for the given year and month is highlighted.
            if (MonthChangePopup.this.year == year && MonthChangePopup.this.month == integer) {

                textView.getShapeDrawableBuilder().setSolidColor(context.getResources().getColor(R.color.color_5495FF)).intoBackground();

                textView.getTextColorBuilder().setTextColor(context.getResources().getColor(R.color.white)).intoTextColor();
            } else {
                textView.getShapeDrawableBuilder().setSolidColor(context.getResources().getColor(R.color.color_F8F8F8)).intoBackground();

                textView.getTextColorBuilder().setTextColor(context.getResources().getColor(R.color.color_333333)).intoTextColor();

            }
            helper.setText(R.id.tv_name,integer + "月");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
               // Moves one page back, so a selectYear of 1975 goes to page 4 (1974), with the
               // slide animation.
               mViewPager.setCurrentItem(selectYear - 1 - 1970,true);
               break;
            case R.id.iv_right:
                mViewPager.setCurrentItem(selectYear + 1 - 1970,true);
                break;
        }
    }


}
