package com.yj.zbsdk.module;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.base.BaseActivity;
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;
import com.yj.zbsdk.module.zb.fragment.Zb_StepCopyDataFragment;
import com.yj.zbsdk.module.zb.fragment.Zb_StepImgTextFragment;
import com.yj.zbsdk.module.zb.fragment.Zb_StepQrCodeFragment;
import com.yj.zbsdk.module.zb.fragment.Zb_StepUrlLinkFragment;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The steps of a task one page each (image / QR code / link / copy text), opened at the tapped step. */
public class ZB_FullStepsActivity extends BaseActivity {

    private static final String EXTRA_STEPS = "steps";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_DESC = "desc";

    private List<TaskStepsDTO> steps = new ArrayList<>();

    public static void start(Context context, List<TaskStepsDTO> steps, int index, String desc) {
        Intent intent = new Intent(context, ZB_FullStepsActivity.class);
        // Copied into an ArrayList, which is Serializable, so the list fits an extra; TaskStepsDTO
        // is Serializable too.
        intent.putExtra(EXTRA_STEPS, new ArrayList<>(steps));
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_DESC, desc);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int onBindLayout() {
        return R.layout.zb_activity_full_steps;
    }

    @Override
    public String getTootBarTitle() {
        return "操作步骤";
    }

    /**
     * The unchecked cast is the List read back from the extra.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public void initData() {
        Object extra = getIntent().getSerializableExtra(EXTRA_STEPS);
        // An extra that is not a List leaves steps empty, and the pager then has no pages.
        if (extra instanceof List) {
            steps = (List<TaskStepsDTO>) extra;
        }
        final TextView desc = findViewById(R.id.tv_step_desc);
        ViewPager pager = findViewById(R.id.stepViewPager);
        // The state adapter drops fragments of far pages, so a long step list does not keep every
        // page alive.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentFor(steps.get(position));
            }

            @Override
            public int getCount() {
                return steps.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The caption counts from 1: the third of five steps reads "3/5  " followed by its
                // desc.
                desc.setText((position + 1) + "/" + steps.size() + "  " + steps.get(position).desc);
            }
        });
        // Clamps into range: with 4 steps, 7 becomes 3 and -2 becomes 0. With no steps, min gives
        // -1 and max turns it into 0, so the guard below must skip.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), steps.size() - 1));
        if (!steps.isEmpty()) {
            // onPageSelected is not called when the index is already current (0), so the caption
            // is set here as well.
            pager.setCurrentItem(index, false);
            desc.setText((index + 1) + "/" + steps.size() + "  " + steps.get(index).desc);
        }
    }

    private static Fragment fragmentFor(TaskStepsDTO step) {
        switch (step.id) {
            case 1:
                ArrayList<String> images = new ArrayList<>();
                try {
                    // Image content is normally a JSON array of addresses; content that does not
                    // parse is used as one address.
                    JSONArray array = new JSONArray(step.content);
                    for (int i = 0; i < array.length(); i++) {
                        images.add(array.getString(i));
                    }
                } catch (Exception e) {
                    images.add(step.content);
                }
                // Opens at the first image of the step.
                return Zb_StepImgTextFragment.newInstance(images, 0);
            case 2:
                return Zb_StepQrCodeFragment.newInstance(step.content);
            case 3:
                return Zb_StepUrlLinkFragment.newInstance(step.content);
            // Ids 4, 5 and any unknown id all show copy text.
            default:
                return Zb_StepCopyDataFragment.newInstance(step.content);
        }
    }
}
