package com.hjq.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of pages added with {@link #addFragment(Fragment)}. Only the page on
 * screen is resumed, so a {@link BaseFragment} loads when it is first shown.
 *
 * @param <F> the page type
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragments = new ArrayList<>();
    private final List<CharSequence> mTitles = new ArrayList<>();

    /** The page currently on screen. */
    private F mShowFragment;

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    /**
     * For pages inside a page: they go to the fragment's child fragment manager.
     */
    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager manager) {
        // Only the current page reaches RESUMED; the others stop at STARTED, which is what makes
        // BaseFragment load lazily.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Null for pages added without a title.
        return mTitles.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page given for this position; the cast assumes every page is an F.
        if (getShowFragment() != object) {
            mShowFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, @Nullable CharSequence title) {
        mFragments.add(fragment);
        mTitles.add(title);
        // The pager refreshes at once, so adding several pages refreshes it once per page.
        notifyDataSetChanged();
    }

    /**
     * @return the page on screen, or null before the pager has shown one
     */
    @Nullable
    public F getShowFragment() {
        return mShowFragment;
    }

    /**
     * @return the position of the first page of this class, or -1 if there is none
     */
    public int getFragmentIndex(@Nullable Class<? extends Fragment> clazz) {
        if (clazz == null) {
            return -1;
        }
        for (int i = 0; i < mFragments.size(); i++) {
            // Compares exact class names, so a subclass of clazz does not match.
            if (clazz.getName().equals(mFragments.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }
}
