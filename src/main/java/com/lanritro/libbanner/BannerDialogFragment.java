/*
 * onCreate decides whether to show at all, then onCreateView builds the dots and the pager from
 * the list read there, and onStart widens the window. The pager and the dots are linked only
 * through onPageSelected and selectDot, which map an endless page position back to a banner index.
 * BannerCache is the shared state: it supplies the list, the start of today and the saved date
 * that the checkbox writes.
 */
package com.lanritro.libbanner;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Shows the cached banners in an endless pager with one dot per banner. The checkbox saves today,
 * so a dialog shown with autoShow stays away for the rest of the day.
 */
public class BannerDialogFragment extends DialogFragment {
    private List<String> banners;
    private LinearLayout dotLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        BannerCache cache = BannerCache.getInstance();
        banners = cache.getBannerList();
        boolean autoShow = getArguments() != null && getArguments().getBoolean("autoShow");
        // BannerPagerAdapter can't take an empty list, so nothing shows without banners.
        if (banners == null || (autoShow && cache.getBannerDate() == cache.getTodayStartMillis())) {
            // Turning showsDialog off first makes onCreateView return null, so no views are built
            // for a dialog that is being dismissed.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!getShowsDialog()) {
            return null;
        }
        View view = inflater.inflate(LayoutIds.dialog_banner, container, false);
        dotLayout = view.findViewById(ViewIds.dotLayout);
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(view.getContext());
            dot.setPadding(4, 0, 4, 0);
            dotLayout.addView(dot);
        }
        ViewPager viewPager = view.findViewById(ViewIds.viewPager);
        viewPager.setAdapter(new BannerPagerAdapter(banners));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, with 4 banners page 1073741821 gives 1073741821 % 4 = 1, which
                // selects the second dot.
                selectDot(position % banners.size());
            }
        });
        // Starts in the middle of the endless count, on the first banner, so both ways scroll.
        int middle = Integer.MAX_VALUE / 2;
        // With 4 banners, middle is 1073741823 and 1073741823 % 4 = 3, so the pager starts at
        // 1073741820, which is banner 0; selectDot(0) then sets the first dot directly.
        viewPager.setCurrentItem(middle - middle % banners.size(), false);
        selectDot(0);
        CheckBox checkBox = view.findViewById(ViewIds.checkbox);
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                BannerCache.getInstance().saveBannerDate();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a title area the window would only be as wide as the checkbox row.
        if (getDialog() != null) {
            // getDialog() is null when onCreate turned showsDialog off, so the null check covers
            // the dismissed case.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Needs dotLayout to hold exactly one ImageView per banner, as onCreateView builds it; an
     * index outside 0 to size minus 1 leaves every dot unselected.
     */
    private void selectDot(int index) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == index ? DrawableIds.icon_dot_selected : DrawableIds.icon_dot);
        }
    }
}
