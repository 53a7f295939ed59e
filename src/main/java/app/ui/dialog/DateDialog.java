/*
 * Builds a date-picker dialog with three scrolling columns for year, month and day. Each column is
 * a RecyclerView with a PickerAdapter of text labels and a PickerLayoutManager that reports which
 * position is picked. The setters scroll a column to a clamped position and schedule run() on the
 * year view. run() reads the picked year and month, works out how many days that month has, and
 * replaces the day list when the length differs. Scrolling the year or month column schedules the
 * same refresh, and the confirm button turns the picked positions back into numbers for
 * DateListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.manager.PickerLayoutManager;
import com.jm.zmt.R;

import app.base.core.aop.SingleClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *    desc   : 日期弹窗
 */
public final class DateDialog {

    /**
     * The builder is its own Runnable, used for the deferred day-count refresh, and its own picker
     * listener for the year and month columns.
     */
    public static final class DateBuilder extends UIDialog.Builder<DateBuilder>
            implements Runnable, PickerLayoutManager.OnPickerListener {

        /**
         * Positions map to values as follows: year = startYear + position, month = position + 1
         * and day = position + 1.
         */
        private final RecyclerView yearView;
        private final RecyclerView monthView;
        private final RecyclerView dayView;

        private final PickerAdapter yearAdapter;
        private final PickerAdapter monthAdapter;
        private final PickerAdapter dayAdapter;

        private final PickerLayoutManager yearLayoutManager;
        private final PickerLayoutManager monthLayoutManager;
        private final PickerLayoutManager dayLayoutManager;

        /** 起始年份 */
        private final int startYear;

        /** 监听器对象 */
        private DateListener listener;

        /**
         * The default range runs from 100 years before the current year up to the current year,
         * which gives 101 year entries.
         */
        public DateBuilder(Context context) {
            this(context, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100);
        }

        /**
         * The end year defaults to the current year, so the range is startYear to now inclusive.
         */
        public DateBuilder(Context context, int startYear) {
            this(context, startYear, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR));
        }

        public DateBuilder(Context context, int startYear, int endYear) {
            super(context);
            this.startYear = startYear;
            setCustomView(R.layout.date_dialog);
            setTitle(R.string.time_title);

            yearView = findViewById(R.id.rv_date_year);
            monthView = findViewById(R.id.rv_date_month);
            dayView = findViewById(R.id.rv_date_day);

            yearAdapter = new PickerAdapter(context);
            monthAdapter = new PickerAdapter(context);
            dayAdapter = new PickerAdapter(context);

            List<String> yearData = new ArrayList<>(10);
            // The loop advances the parameter, not the field, which was stored above, so later
            // position math still uses the original start year.
            for (; startYear <= endYear; startYear++) {
                yearData.add(startYear + " " + getString(R.string.common_year));
            }

            List<String> monthData = new ArrayList<>(12);
            for (int i = 1; i <= 12; i++) {
                monthData.add(i + " " + getString(R.string.common_month));
            }

            // The first day list is sized for the current month; run() resizes it once the picked
            // year and month are known.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            int dayCount = calendar.getActualMaximum(Calendar.DATE);
            List<String> dayData = new ArrayList<>(dayCount);
            for (int i = 1; i <= dayCount; i++) {
                dayData.add(i + " " + getString(R.string.common_day));
            }

            yearAdapter.setData(yearData);
            monthAdapter.setData(monthData);
            dayAdapter.setData(dayData);

            yearLayoutManager = new PickerLayoutManager.Builder(context).build();
            monthLayoutManager = new PickerLayoutManager.Builder(context).build();
            dayLayoutManager = new PickerLayoutManager.Builder(context).build();

            yearView.setLayoutManager(yearLayoutManager);
            monthView.setLayoutManager(monthLayoutManager);
            dayView.setLayoutManager(dayLayoutManager);

            yearView.setAdapter(yearAdapter);
            monthView.setAdapter(monthAdapter);
            dayView.setAdapter(dayAdapter);

            // The dialog starts on today's date. Each setter schedules the refresh, and because
            // scheduleUpdate removes any pending run first, these three calls lead to a single
            // run().
            setYear(calendar.get(Calendar.YEAR));
            setMonth(calendar.get(Calendar.MONTH) + 1);
            setDay(calendar.get(Calendar.DAY_OF_MONTH));

            // Only year and month report scrolling, since only they change a month's length;
            // moving the day column needs no refresh.
            yearLayoutManager.setOnPickerListener(this);
            monthLayoutManager.setOnPickerListener(this);
        }

        /**
         * With a null listener, confirm and cancel only dismiss the dialog.
         */
        public DateBuilder setListener(DateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置年份
         */
        public DateBuilder setYear(int year) {
            // The position is clamped into the year list. For example, with 101 entries, startYear
            // + 150 gives 150, clamped to 100, and startYear - 5 gives -5, clamped to 0.
            int position = year - startYear;
            if (position < 0) {
                position = 0;
            } else if (position > yearAdapter.getCount() - 1) {
                position = yearAdapter.getCount() - 1;
            }
            yearView.scrollToPosition(position);
            scheduleUpdate();
            return this;
        }

        public DateBuilder setYear(String year) {
            // Integer.parseInt throws NumberFormatException on text that is not a number.
            return setYear(Integer.parseInt(year));
        }

        /**
         * 设置月份，范围是 1 ~ 12
         */
        public DateBuilder setMonth(int month) {
            // Month 13 gives position 12, clamped to 11; month 0 gives -1, clamped to 0.
            int position = month - 1;
            if (position < 0) {
                position = 0;
            } else if (position > monthAdapter.getCount() - 1) {
                position = monthAdapter.getCount() - 1;
            }
            monthView.scrollToPosition(position);
            scheduleUpdate();
            return this;
        }

        public DateBuilder setMonth(String month) {
            return setMonth(Integer.parseInt(month));
        }

        /**
         * 设置日子，范围是 1 ~ 31
         */
        public DateBuilder setDay(int day) {
            // The clamp uses the day count at the time of the call, and a later run() may change
            // that count.
            int position = day - 1;
            if (position < 0) {
                position = 0;
            } else if (position > dayAdapter.getCount() - 1) {
                position = dayAdapter.getCount() - 1;
            }
            dayView.scrollToPosition(position);
            scheduleUpdate();
            return this;
        }

        public DateBuilder setDay(String day) {
            return setDay(Integer.parseInt(day));
        }

        /**
         * 设置时间，例如：20180723 或者 2018-07-23
         */
        public DateBuilder setDate(String date) {
            // In the 8-digit form, characters 0–3 hold the year, 4–5 the month and 6–7 the day.
            // parseInt turns a leading-zero "07" into 7. Strings in any other format are ignored
            // without error.
            if (date.matches("\\d{8}")) {
                setYear(date.substring(0, 4));
                setMonth(date.substring(4, 6));
                setDay(date.substring(6, 8));
            } else if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                setYear(date.substring(0, 4));
                setMonth(date.substring(5, 7));
                setDay(date.substring(8, 10));
            }
            return this;
        }

        /**
         * 设置时间
         */
        public DateBuilder setDate(long date) {
            // Zero or negative millis are ignored. Otherwise the instant is formatted as yyyyMMdd
            // in the default time zone and passes through the 8-digit string path.
            if (date > 0) {
                setDate(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(date)));
            }
            return this;
        }

        /**
         * 隐藏天数
         */
        public DateBuilder hideDay() {
            // A hidden day column still adds its picked position + 1 as the day passed to
            // onSelected.
            dayView.setVisibility(View.GONE);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // autoDismiss is called before the listener is notified. The picked positions are
            // mapped back as year = startYear + pos, month = pos + 1 and day = pos + 1.
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();

                if (listener == null) {
                    return;
                }
                listener.onSelected(getDialog(), startYear + yearLayoutManager.getPickedPosition(),
                        monthLayoutManager.getPickedPosition() + 1, dayLayoutManager.getPickedPosition() + 1);
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
            }
        }

        /**
         * Removing the pending task before posting keeps at most one refresh queued, so a burst of
         * scroll events leads to one run() on a later main-thread message.
         */
        private void scheduleUpdate() {
            // 先移除之前的任务，再重新进行调度
            yearView.removeCallbacks(this);
            yearView.post(this);
        }

        @Override
        public void run() {
            // 修改年月了，重新获取当月的天数
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Calendar.set takes a 0-based month, so the month position is passed directly.
            // Setting day 1 makes getActualMaximum return that month's length, for example 29 for
            // February in a leap year.
            calendar.set(startYear + yearLayoutManager.getPickedPosition(),
                    monthLayoutManager.getPickedPosition(), 1);
            int dayCount = calendar.getActualMaximum(Calendar.DATE);
            // The list is rebuilt only when the length differs, so moving between months of equal
            // length leaves the day column untouched.
            if (dayAdapter.getCount() != dayCount) {
                List<String> dayData = new ArrayList<>(dayCount);
                for (int i = 1; i <= dayCount; i++) {
                    dayData.add(i + " " + getString(R.string.common_day));
                }
                dayAdapter.setData(dayData);
            }
        }

        @Override
        public void onPickerScrolled(RecyclerView recyclerView, int currentPos) {
            scheduleUpdate();
        }

        /**
         * Each row shows one string, such as a year, month or day label.
         */
        public final static class PickerAdapter extends AppAdapter<String> {

            private PickerAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public PickerAdapter.PickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PickerViewHolder();
            }

            public final class PickerViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

                private final TextView nameView;

                public PickerViewHolder() {
                    super(R.layout.picker_item);
                    nameView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    nameView.setText(getItem(position));
                }
            }
        }
    }

    /**
     * onCancel is a default no-op, so callers need only implement onSelected.
     */
    public interface DateListener {

        /**
         * 选择年月日回调
         *
         * @param dialog            弹窗对象
         * @param year              选择的年份
         * @param month             选择的月份
         * @param day               选择的天数
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         *
         * @param dialog            弹窗对象
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
