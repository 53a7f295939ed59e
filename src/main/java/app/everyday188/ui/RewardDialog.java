/*
 * Shows a claimed reward and measures the user's balance against a 10-yuan goal: setBalance picks
 * the completed text or the remainder text and sizes a progress bar up to 210 dp. bindPresenter
 * lends the dialog's countdown view to the presenter as tipView so the presenter's countdown ticks
 * appear here, and dismiss takes it back by clearing tipView. The withdraw button calls
 * withdrawClickListener when it is set and then dismisses.
 */
package app.everyday188.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;

import app.util.DisplayUtils;

public class RewardDialog extends AlertDialog {
    public View.OnClickListener withdrawClickListener;
    public Everyday188Presenter presenter;
    public View root;
    public TextView titleView;
    public TextView typeView;
    public TextView rewardView;
    public TextView tipsView;
    public TextView balanceView;
    public CountDownTextView countDownView;
    public View progressShadeView;
    public View progressCompleteView;
    public TextView withdrawView;

    public RewardDialog(Context context) {
        super(context);
        root = View.inflate(context, R.layout.obrevel_everyday188_reward_dialog, null);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        typeView = (TextView) root.findViewById(R.id.tv_type);
        rewardView = (TextView) root.findViewById(R.id.tv_reward);
        tipsView = (TextView) root.findViewById(R.id.tv_tips);
        balanceView = (TextView) root.findViewById(R.id.tv_balance);
        countDownView = (CountDownTextView) root.findViewById(R.id.tv_countdown);
        root.findViewById(R.id.layout_progress);
        progressShadeView = root.findViewById(R.id.progress);
        progressCompleteView = root.findViewById(R.id.symbol_progress_finish);
        withdrawView = (TextView) root.findViewById(R.id.btn_confirm);
        withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withdrawClickListener != null) {
                    withdrawClickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * 10 or more, to the cent, shows the completed state. Any lower balance shows the remainder
     * instead; for example, 7.5 gives "仅差￥2.50".
     */
    public RewardDialog setBalance(float balance) {
        // The comparison is done in whole cents after rounding, so 9.996 rounds to 1000 and counts
        // as complete while 9.994 rounds to 999 and does not.
        if (Math.round(balance * 100) >= 1000) {
            titleView.setText("恭喜您！可以领取啦");
            tipsView.setText("金额满￥10，请领取");
            progressCompleteView.setVisibility(View.VISIBLE);
            withdrawView.setText("立即查看");
        } else {
            float r = (10 - balance);
            tipsView.setText(String.format("仅差￥%.2f就能领取", r));
            progressCompleteView.setVisibility(View.INVISIBLE);
        }
        balanceView.setText(String.format("我的现金：￥%.2f", balance));
        ViewGroup.LayoutParams lp = progressShadeView.getLayoutParams();
        // The bar's width is min(balance, 10)/10 of 210 dp, so a balance of 5 gives 105 dp and any
        // balance above 10 is capped at the full width.
        lp.width = (int) (Math.min(balance, 10) / 10 * DisplayUtils.getInstance().dp2px(210));
        progressShadeView.setLayoutParams(lp);
        return this;
    }

    public RewardDialog bindPresenter(Everyday188Presenter presenter) {
        this.presenter = presenter;
        // While the dialog is bound, the presenter's countdown writes into this view from its next
        // tick.
        presenter.tipView = countDownView;
        return this;
    }

    public RewardDialog setReward(String reward) {
        rewardView.setText(reward);
        return this;
    }

    @Override
    public void dismiss() {
        // Clearing tipView after super.dismiss stops the ticks from reaching this dialog, because
        // onTick skips a null tipView.
        super.dismiss();
        if (presenter != null) {
            presenter.tipView = null;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        // root becomes the content only after super.show and the dim setup, and that is when the
        // views built in the constructor appear.
        setContentView(root);
    }
}
