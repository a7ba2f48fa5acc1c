/*
 * A RelativeLayout that holds a ViewPager of images loaded from URLs, with a row of indicator dots
 * laid over its bottom edge. The constructor reads style attributes for dot colours, shape, sizes,
 * spacing, alignment, auto-play and the placeholder image. setViewUrls rebuilds the pages, the
 * pager adapter and the dots, then starts autoPlayTask, which advances the pager and reposts
 * itself. Page changes restyle the dots through showIndicator. Attaching to a window restarts
 * auto-play and detaching cancels it, all on one main-looper Handler.
 */
package com.ixlara.pos.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlara.pos.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片地址列表，自动播放，底部指示点，点击回调位置
 */
public class BannerLayout extends RelativeLayout {

    /**
     * Receives the index of the tapped image in the list last passed to setViewUrls.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private ViewPager pager;
    private LinearLayout indicatorLayout;
    /**
     * Owned here and read by the pager adapter; each ImageView is built once per setViewUrls call
     * and added to or removed from the pager as pages scroll.
     */
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private OnBannerItemClickListener itemClickListener;
    /**
     * Bound to the main looper so autoPlayTask always touches the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int selectedColor = Color.WHITE;
    /**
     * ARGB value: white with alpha 0x88, so unselected dots are partly transparent.
     */
    private int unSelectedColor = 0x88ffffff;
    private int indicatorShape = 0; // 0 圆点 1 方块
    private int selectedWidth, selectedHeight, unSelectedWidth, unSelectedHeight;
    private int indicatorPosition = 0; // 0 居中 1 靠左 2 靠右
    private int indicatorSpace, indicatorMargin;
    /**
     * Delay between automatic page changes, in milliseconds.
     */
    private int autoPlayDuration = 4000;
    private boolean isAutoPlay = true;
    private int defaultImage;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With one page or none the task returns without reposting, which ends the loop.
            if (pages.size() > 1) {
                // Wraps to the first page: with 3 pages, page 2 moves to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, autoPlayDuration);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // Default dot size is 6dp in pixels, for example 12 px at density 2.0.
        int dot = (int) (6 * density);
        // Each attribute read below falls back to the field's current value or the dp defaults
        // computed here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0);
        selectedColor = a.getColor(R.styleable.BannerLayoutStyle_selectedIndicatorColor, selectedColor);
        unSelectedColor = a.getColor(R.styleable.BannerLayoutStyle_unSelectedIndicatorColor, unSelectedColor);
        indicatorShape = a.getInt(R.styleable.BannerLayoutStyle_indicatorShape, indicatorShape);
        selectedWidth = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_selectedIndicatorWidth, dot);
        selectedHeight = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_selectedIndicatorHeight, dot);
        unSelectedWidth = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_unSelectedIndicatorWidth, dot);
        unSelectedHeight = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_unSelectedIndicatorHeight, dot);
        indicatorPosition = a.getInt(R.styleable.BannerLayoutStyle_indicatorPosition, indicatorPosition);
        indicatorSpace = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_indicatorSpace, (int) (4 * density));
        indicatorMargin = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_indicatorMargin, (int) (10 * density));
        autoPlayDuration = a.getInt(R.styleable.BannerLayoutStyle_autoPlayDuration, autoPlayDuration);
        isAutoPlay = a.getBoolean(R.styleable.BannerLayoutStyle_isAutoPlay, isAutoPlay);
        defaultImage = a.getResourceId(R.styleable.BannerLayoutStyle_defaultImage, 0);
        // The TypedArray must be recycled once all values are read.
        a.recycle();

        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligning the dots to the parent's bottom lays them over the pager rather than below it.
        params.addRule(ALIGN_PARENT_BOTTOM);
        indicatorLayout.setPadding(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        // 1 aligns left, 2 right, and any other value centres the dots.
        indicatorLayout.setGravity(indicatorPosition == 1 ? Gravity.LEFT
                : indicatorPosition == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        addView(indicatorLayout, params);
        // Only onPageSelected is used, to move the highlight to the new page's dot.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置图片地址，重新开始轮播
     */
    public void setViewUrls(List<String> urls) {
        // Cancels the running loop first so repeated calls do not start a second chain of tasks.
        handler.removeCallbacks(autoPlayTask);
        pages.clear();
        for (int i = 0; i < urls.size(); i++) {
            // Final copy of the index so each click listener reports its own image's position.
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder shows until ImageLoader replaces it with the downloaded image.
            if (defaultImage != 0) {
                image.setImageResource(defaultImage);
            }
            ImageLoader.getInstance().displayImage(urls.get(i), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            pages.add(image);
        }
        // A new adapter per call; instantiateItem adds the prebuilt ImageView and destroyItem
        // removes it, so the same views are reused.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicatorLayout.removeAllViews();
        // A single image gets no dots, so showIndicator below loops over no children.
        if (pages.size() > 1) {
            for (int i = 0; i < pages.size(); i++) {
                indicatorLayout.addView(new View(getContext()));
            }
        }
        // Marks the first dot, since a new adapter starts at page 0.
        showIndicator(0);
        // Auto-play runs only when it is enabled and there is more than one page to move between.
        if (isAutoPlay && pages.size() > 1) {
            handler.postDelayed(autoPlayTask, autoPlayDuration);
        }
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            boolean isSelected = i == selected;
            // Each dot gets a fresh drawable and layout params on every call, so shape, colour and
            // size always match the selection.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(indicatorShape == 0 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            dot.setColor(isSelected ? selectedColor : unSelectedColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    isSelected ? selectedWidth : unSelectedWidth, isSelected ? selectedHeight : unSelectedHeight);
            params.setMargins(indicatorSpace, 0, indicatorSpace, 0);
            View view = indicatorLayout.getChildAt(i);
            view.setBackgroundDrawable(dot);
            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps only one task chain when the view is attached again.
        handler.removeCallbacks(autoPlayTask);
        if (isAutoPlay && pages.size() > 1) {
            handler.postDelayed(autoPlayTask, autoPlayDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so the loop stops paging a view that is no longer shown.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
