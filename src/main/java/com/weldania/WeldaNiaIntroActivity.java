/*
 * Runs the intro carousel shown before login: a pager of intro images, a row of page dots, and a
 * slowly panning background image. initContent builds the pager adapter, the dots and the page
 * listener, then starts an auto-advance loop that posts advancePage every 8 seconds on the
 * handler. The Next button steps forward, and on the last page it behaves like Skip, which opens
 * the login screen through handleBack. onDestroy sets isDestroyed and clears the handler so the
 * loop stops with the activity.
 */
package com.weldania;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.weldania.adapter.IntroPagerAdapter;

import unnamed.DataSource;

public class WeldaNiaIntroActivity extends WeldaNiaFragmentActivity implements View.OnClickListener {
    /**
     * Created during field initialisation, so it is tied to the looper of the thread that builds
     * the activity, and posted page changes run on that thread where touching views is allowed.
     */
    private Handler handler = new Handler();
    /**
     * Set in onDestroy so that an advancePage which still runs after the activity dies returns
     * without touching the pager.
     */
    private boolean isDestroyed = false;

    // Moves the intro pager forward automatically after a fixed delay
    private void scheduleNextPage() {
        // Each call queues exactly one advancePage, and advancePage queues the next one, so only
        // one pending step exists at a time until onDestroy removes it.
        handler.postDelayed(this::advancePage, 8000L);
    }

    /**
     * Moves the pager one page forward with animation and wraps at the end. For example, with 3
     * images the pages go 0, 1, 2, 0. It reschedules itself only after a successful move, so any
     * exception stops the loop after it is printed.
     */
    private void advancePage() {
        try {
            if (mViewPager == null || isDestroyed) {
                return;
            }
            int currentItem = mViewPager.getCurrentItem();
            int nextItem = currentItem + 1;
            // Auto-advance wraps to the first page, unlike the Next button, which leaves for login
            // on the last page.
            if (nextItem >= DataSource.introImages.length) {
                nextItem = 0;
            }
            mViewPager.setCurrentItem(nextItem, true);
            scheduleNextPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @BindView(R.id.img_effect)
    KenBurnsView mImageEffect;
    @BindView(R.id.view_pager_help)
    ViewPager mViewPager;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.layout_page)
    LinearLayout mLayoutPage;

    @Override
    @OnClick
    public void onClick(View v) {
        // Both views are wired to this method by the view binding, and other ids fall through
        // without effect.
        switch (v.getId()) {
            case R.id.tv_next:
                int currentPos = mViewPager.getCurrentItem();
                // On the last page Next finishes the intro the same way Skip does. On any other
                // page it animates one page forward.
                if (currentPos == DataSource.introImages.length - 1) {
                    handleBack();
                } else {
                    int nextPos = (currentPos + 1);
                    if (nextPos >= DataSource.introImages.length) {
                        nextPos = 0;
                    }
                    mViewPager.setCurrentItem(nextPos, true);
                }
                break;
            case R.id.tv_skip:
                handleBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        // Passing null removes every pending callback and message on this handler, including the
        // queued advancePage.
        handler.removeCallbacksAndMessages(null);
        if (mImageEffect != null) {
            mImageEffect.pause();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBack() {
        startActivity(new Intent(this, WeldaNiaLoginActivity.class));
        finish();
        return true;
    }

    @Override
    public void initContent() {
        super.initContent();
        // Titles and texts come from resource arrays and are passed to the adapter by position
        // together with DataSource.introImages, so entries at the same index describe the same
        // page.
        String[] titleArrays = getResources().getStringArray(R.array.title_helps);
        String[] infoArrays = getResources().getStringArray(R.array.info_helps);
        // Each background pan lasts 40 seconds and slows toward its end through the decelerate
        // interpolator.
        RandomTransitionGenerator transitionGenerator =
                new RandomTransitionGenerator(40000L, new DecelerateInterpolator(1.0f));
        mImageEffect.setTransitionGenerator(transitionGenerator);
        // The bound fields used here (mImageEffect, mViewPager, mTvNext, mLayoutPage) must be set
        // by the view binding before this runs, or these calls throw.
        IntroPagerAdapter introPagerAdapter = new IntroPagerAdapter(this, DataSource.introImages, titleArrays, infoArrays);
        mViewPager.setAdapter(introPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page relabels the button to its join text, matching the click handler
                // that leaves for login on that page.
                mTvNext.setText(position == (DataSource.introImages.length - 1) ? R.string.title_join_now : R.string.title_next);
                int childCount = mLayoutPage.getChildCount();
                if (childCount > 0) {
                    View childView;
                    for (int i = 0; i < childCount; i++) {
                        childView = mLayoutPage.getChildAt(i);
                        // Exactly the dot whose index equals the selected page is highlighted and
                        // all others are greyed. This relies on the dots being added in page order
                        // below.
                        childView.setBackgroundResource(i == position ? R.drawable.circle_accent : R.drawable.circle_grey);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        int sizePage = getResources().getDimensionPixelOffset(R.dimen.height_pager);
        int margin = getResources().getDimensionPixelOffset(R.dimen.small_margin);
        // One square dot of height_pager pixels per title entry. Only dot 0 starts highlighted,
        // because the pager opens on page 0 and onPageSelected does not fire for that initial
        // page.
        for (int i = 0; i < titleArrays.length; i++) {
            View pageView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePage, sizePage);
            pageView.setLayoutParams(params);
            pageView.setBackgroundResource(i == 0 ? R.drawable.circle_accent : R.drawable.circle_grey);
            // The params object is already attached to the view, so setting the margin after
            // setLayoutParams still applies. With 3 titles the left margins are 0, margin, margin,
            // which spaces the dots without padding the first.
            params.leftMargin = i > 0 ? margin : 0;
            mLayoutPage.addView(pageView);
        }
        // Starts the auto-advance loop once the pager has its adapter.
        scheduleNextPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_intro;
    }

}
