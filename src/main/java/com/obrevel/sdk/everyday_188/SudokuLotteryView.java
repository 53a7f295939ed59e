package com.obrevel.sdk.everyday_188;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.obrevel.sdk.http.OnResultAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.DisplayUtils;

/**
 * The nine-grid withdraw lottery: eight prize cells around a centre cell. startLottery runs the
 * highlight around the ring a few times and stops on the won cell, then reports success.
 */
public class SudokuLotteryView extends GridLayout {

    /** Grid index (row * 3 + column) of the ring cells, clockwise from the top left. */
    public static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};

    /**
     * Indexed by grid position 0..8 in the order added; RING maps ring slots onto them and index 4
     * is the centre.
     */
    public final List<TextView> cells = new ArrayList<>();
    public int current = -1;
    public boolean running;

    public SudokuLotteryView(Context context) {
        this(context, null);
    }

    public SudokuLotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        setRowCount(3);
        // Cells are a fixed 80dp, but the margins set below are raw pixels.
        int size = DisplayUtils.getInstance().dp2px(80);
        for (int i = 0; i < 9; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#E53935"));
            cell.setBackgroundColor(Color.parseColor("#FFF3E0"));
            LayoutParams lp = new LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(4, 4, 4, 4);
            addView(cell, lp);
            cells.add(cell);
        }
    }

    public void setLotteryData(String balanceUnit, List<String> prizes) {
        for (int i = 0; i < RING.length; i++) {
            // A null or short prize list leaves the remaining ring cells blank.
            String text = prizes != null && i < prizes.size() ? prizes.get(i) : "";
            // The unit is added only to purely numeric texts: "5" with "元" shows "5元", and a
            // non-numeric text stays as it is.
            cells.get(RING[i]).setText(text + (balanceUnit == null || !text.matches("[0-9.]+") ? "" : balanceUnit));
        }
    }

    public void setChannelUnit(String channelUnit) {
        // A null unit blanks the centre cell.
        cells.get(4).setText(channelUnit == null ? "" : "提现到\n" + channelUnit);
    }

    public void highlight(int ringIndex) {
        for (int i = 0; i < RING.length; i++) {
            cells.get(RING[i]).setBackgroundColor(Color.parseColor(i == ringIndex ? "#FFC107" : "#FFF3E0"));
        }
        current = ringIndex;
    }

    /** Spins three rounds and stops on prize slot id (0..7 around the ring). */
    public void startLottery(final int id, final OnResultAdapter callback) {
        // Calls made while it is spinning are ignored, so a second tap starts no second animation
        // or callback.
        if (running) {
            return;
        }
        running = true;
        // Folds any id into 0..7, negative ones too: id -1 gives 7 and id 9 gives 1.
        final int target = ((id % RING.length) + RING.length) % RING.length;
        // Three full rounds plus the target: target 5 gives 8 * 3 + 5 = 29 steps, and 29 % 8 = 5
        // stops on it.
        final int steps = RING.length * 3 + target;
        ValueAnimator animator = ValueAnimator.ofInt(0, steps);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int step = (int) animation.getAnimatedValue();
                highlight(step % RING.length);
                // The running check makes the report fire once even if the last value arrives
                // twice; the result carries the raw id, not target.
                if (step == steps && running) {
                    running = false;
                    JSONObject result = new JSONObject();
                    try {
                        result.put("id", id);
                    } catch (Exception ignored) {
                    }
                    callback.onSuccess(result);
                }
            }
        });
        animator.start();
    }
}
