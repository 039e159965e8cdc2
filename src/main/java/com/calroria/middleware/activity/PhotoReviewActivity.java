/*
 * Reads the photo list and starting page from the intent, then shows one ImageView per photo in a
 * ViewPager, with a counter of the 1-based page and the total that follows the selected page.
 * handleIntent must have set photos and position before initContent runs, because the adapter and
 * the counter read both. Only the starting page carries the transition name, so the return
 * animation targets the photo that was first opened. A tap on any photo ends the screen through
 * the transition.
 */
package com.calroria.middleware.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calroria.middleware.R;
import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.contract.DefaultPresenter;

import java.util.List;

/**
 * Full-screen pager over photos (URLs or local paths). Extras: "photos" (a Serializable list of
 * String) and "position" (the page to start on). The starting page is the "sharedView" of the
 * shared-element transition; a tap closes the screen.
 */
public class PhotoReviewActivity extends DefaultActivity {
    private List<String> photos;
    private int position;
    private TextView index;

    @Override
    @SuppressWarnings("unchecked")
    protected boolean handleIntent() {
        photos = (List<String>) getIntent().getSerializableExtra("photos");
        // Null and empty lists are rejected here, so getCount and the counter never work on an
        // empty list.
        if (photos == null || photos.isEmpty()) {
            return false;
        }
        // Clamps the requested page into range: with 3 photos, a position of 7 becomes 2 and a
        // position of -1 becomes 0.
        position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), photos.size() - 1));
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo_review;
    }

    @Override
    protected boolean isStatusBarLight() {
        return false;
    }

    @Override
    protected void initContent() {
        index = findViewById(R.id.index_photo_review);
        ViewPager pager = findViewById(R.id.pager_photo_review);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        // showIndex is also called directly on the next line, so the counter is correct even when
        // position is 0 and no page change is reported.
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int page) {
        // page is 0-based, so the first photo is shown as 1 of photos.size().
        index.setText(getString(R.string.photo_review_index, page + 1, photos.size()));
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the photos use this listener, so any tap closes the screen;
        // supportFinishAfterTransition plays the shared-element return when one was set up.
        supportFinishAfterTransition();
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Only the page first shown gets the shared name, so the transition pairs with that
            // one photo and not with its neighbours, which the pager also creates.
            if (page == position) {
                image.setTransitionName("sharedView");
            }
            image.setOnClickListener(getOnClickListener());
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Unlike grid cells, the image is loaded without a placeholder, so the page stays
            // blank until it arrives.
            AppImageLoader.displayWithoutPlaceHolder(photos.get(page), image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
            // object is the view that instantiateItem added and returned, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }
}
