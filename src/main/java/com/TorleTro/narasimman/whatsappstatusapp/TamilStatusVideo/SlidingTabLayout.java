/*
 * Turns a ViewPager's pages into a horizontally scrolling row of text tabs. setViewPager builds
 * one equal-weight TextView per page from getPageTitle and registers a page listener. From then
 * on, a tap calls setCurrentItem, the pager reports onPageSelected, and markTab restyles every
 * tab, records selectedPosition and scrolls the chosen tab to the centre. dispatchDraw paints the
 * underline under the tab at selectedPosition after the children are drawn.
 */
package com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page title. A tap on a tab selects its page; the
 * selected tab is bold, full white and underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * ARGB white with alpha 0xB3, 179 of 255 or about 70%, for tabs that are not selected.
     */
    private static final int UNSELECTED_COLOR = 0xB3FFFFFF;

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    /**
     * Index of the underlined tab; starts at 0 and is changed only by markTab.
     */
    private int selectedPosition;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Few tabs are stretched over the whole width
        setFillViewport(true);
        // 3 dp in pixels, for example 9 px at density 3.0.
        indicatorHeight = dp(3);
        indicatorPaint.setColor(Color.WHITE);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // Tabs are read from the adapter once, here, so the pager must already have its adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(16), dp(12), dp(16), dp(12));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // WRAP_CONTENT with weight 1 lets a short row share spare width equally, while a long
            // row overflows and scrolls.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(pageListener);
        // Styles the current page's tab right away, because the listener fires only on later page
        // changes.
        markTab(pager.getCurrentItem());
    }

    private void markTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(selected ? Color.WHITE : UNSELECTED_COLOR);
        }
        // Redraws so dispatchDraw moves the underline to the new tab.
        invalidate();
        // After layout, so the tab's place is known
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabStrip.getChildAt(selectedPosition);
                if (tab != null) {
                    // Centres the tab: in a 1080 px view, a 300 px tab at left 900 gives 900 -
                    // (1080 - 300) / 2 = 510; HorizontalScrollView clamps targets beyond its
                    // scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab != null) {
            // tabStrip.getLeft() adds the strip's offset inside this view; the canvas already
            // follows the scroll position, so scrollX is not subtracted.
            int left = tabStrip.getLeft() + tab.getLeft();
            canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
        }
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
