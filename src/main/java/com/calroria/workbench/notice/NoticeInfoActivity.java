/*
 * Read-only detail screen for one notice, received as JSON in the "notice" intent extra.
 * handleIntent parses it into the notice field. initContent binds the views, and initData calls
 * setupView, which fills in the title, creator, label and body. setupView then builds a photo grid
 * whose column count depends on how many images there are. Tapping a photo opens the full-screen
 * preview at that index, and the back button finishes with the transition reversed.
 */
package com.calroria.workbench.notice;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.activity.PhotoReviewActivity;
import com.calroria.middleware.adapter.PhotoAdapter;
import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.core.notice.Notice;
import com.google.android.material.button.MaterialButton;

import java.io.Serializable;
import java.util.List;

public class NoticeInfoActivity extends DefaultActivity {

    /**
     * Parsed from the intent extra; setupView and the photo grid read every displayed value from
     * it.
     */
    private Notice notice;

    private TextView title;
    private TextView content;
    private AvatarView avatar;
    private TextView name;
    private MaterialButton label;
    private RecyclerView photoView;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_notice_info;
    }

    @Override
    protected boolean handleIntent() {
        String json = getIntent().getStringExtra("notice");
        try {
            // Any exception thrown while parsing makes handleIntent return false and leaves notice
            // unset.
            notice = JsonUtil.toObj(json, Notice.class);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_notice_info).setOnClickListener(getOnClickListener());
        title = findViewById(R.id.title_notice_info);
        content = findViewById(R.id.content_notice_info);
        avatar = findViewById(R.id.avatar_notice_info);
        name = findViewById(R.id.name_notice_info);
        label = findViewById(R.id.label_notice_info);
        photoView = findViewById(R.id.photo_list_notice_info);
    }

    @Override
    protected void initData() {
        super.initData();
        setupView();
    }

    private void setupView() {
        title.setText(notice.getTitle());

        User user = notice.getCreator();
        // When the notice has no creator, the avatar and name are left as the layout defines them.
        if (user != null) {
            AppImageLoader.displayAvatar(user.getAvatar(), user.getNickname(), avatar);
            name.setText(user.getNickname());
        }

        // The label chip is hidden for a null or empty label rather than shown blank.
        if (notice.getLabel() != null && notice.getLabel().length() > 0) {
            label.setVisibility(View.VISIBLE);
            label.setText(notice.getLabel());
        } else {
            label.setVisibility(View.GONE);
        }


        content.setText(notice.getContent());

        setupPhotoView();
    }

    private void setupPhotoView() {
        List<String> photoPaths = notice.getImageList();
        // Without an image list, the grid is left unconfigured.
        if (photoPaths == null) {
            return;
        }
        int size = photoPaths.size();
        if (size > 0) {
            PhotoAdapter.SizeType sizeType;
            int spanCount;
            // Layout follows the photo count: one photo takes a single LARGE column, two share a
            // row at MEDIUM, and three or more use SMALL cells in three columns. Example: five
            // photos give three columns, so one row of three and one row of two.
            if (size == 1) {
                sizeType = PhotoAdapter.SizeType.LARGE;
                spanCount = 1;
            } else if (size == 2) {
                sizeType = PhotoAdapter.SizeType.MEDIUM;
                spanCount = 2;
            } else {
                sizeType = PhotoAdapter.SizeType.SMALL;
                spanCount = 3;
            }
            PhotoAdapter adapter = new PhotoAdapter(photoPaths, 0, sizeType);

            // The span count comes from the branch above, so it matches the chosen cell size.
            photoView.setLayoutManager(new GridLayoutManager(photoView.getContext(), spanCount));
            photoView.setAdapter(adapter);
            photoView.setNestedScrollingEnabled(false);

            adapter.setOnItemClickListener(new BaseLibAdapter.onItemClickListener<String>() {
                @Override
                public void onItemClick(Context context, int position, String info) {
                    Intent intent = new Intent(NoticeInfoActivity.this, PhotoReviewActivity.class);
                    intent.putExtra("position", position);
                    // The notice's own list is passed as a Serializable extra, together with the
                    // tapped index.
                    intent.putExtra("photos", (Serializable) photoPaths);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(intent,
                                ActivityOptions.makeSceneTransitionAnimation(
                                        NoticeInfoActivity.this,
                                        photoView,
                                        "sharedView").toBundle());
                    }
                }
            });
        }
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_notice_info) {
            // Finishes after the transition, so the shared-element return animation can play.
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    protected boolean isStatusBarLight() {
        return true;
    }
}
