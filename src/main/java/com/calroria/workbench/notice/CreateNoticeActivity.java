/*
 * Screen for composing a notice with a title, body text, an optional label and photos. Clicks on
 * the back button, submit button, body area and label row all go through one onClick. The photo
 * grid is a PhotoAdapter wrapped with a footer tile that asks for camera and storage permissions
 * and then opens the picture selector. Picked photos come back through onActivityResult under
 * request code 101 and are appended to photoPaths, the one list that the adapter, the preview
 * screen and the presenter all read. The presenter submits only after canCommit passes, reading
 * the fields through the getters, and forBack closes the screen with result code 111.
 */
package com.calroria.workbench.notice;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.BaseActivity;
import com.calroria.middleware.activity.PhotoReviewActivity;
import com.calroria.middleware.adapter.PhotoAdapter;
import com.calroria.middleware.common.AppPictureSelector;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.adapter.HeaderAndFooterWrapper;
import com.calroria.pms_lib.i.permission.PermissionCallBack;
import com.calroria.pms_lib.permission.CalroriaPermission;
import com.calroria.pms_lib.utils.IMEUtils;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.workbench.R;
import com.calroria.workbench.core.notice.NoticeLabel;
import com.calroria.workbench.notice.contract.CreateNoticeContract;
import com.calroria.workbench.notice.imp.NoticeLabelDialogFragment;
import com.calroria.workbench.notice.presenter.CreateNoticePresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract view for CreateNoticePresenter and also receives label picks from
 * NoticeLabelDialogFragment.
 */
public class CreateNoticeActivity extends BaseActivity<CreateNoticePresenter, CreateNoticeContract.View> implements CreateNoticeContract.View, NoticeLabelDialogFragment.OnLabelItemClickListener {

    private static final int PERMISSION_CODE = 100;

    private RecyclerView photoView;
    private EditText title;
    /**
     * Label choices handed over by setupLabel; null until that call, and passed as-is to the label
     * dialog.
     */
    private List<NoticeLabel> labels;
    private EditText input;
    private TextView label;

    /**
     * Holds the most recent permission request so that onRequestPermissionsResult can forward
     * results to it.
     */
    private CalroriaPermission mCalroriaPermission;

    /**
     * Compressed paths of the picked photos. The same instance is shared with the adapter, the
     * preview intent and the presenter, and it is only changed in place, never reassigned.
     */
    private List<String> photoPaths = new ArrayList<>();
    private PhotoAdapter adapter;
    private HeaderAndFooterWrapper wrapper;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_create_notice;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_notice_create).setOnClickListener(getOnClickListener());
        findViewById(R.id.create_notice_create).setOnClickListener(getOnClickListener());
        findViewById(R.id.content_container_notice_create).setOnClickListener(getOnClickListener());
        findViewById(R.id.label_ly_notice_create).setOnClickListener(getOnClickListener());
        title = findViewById(R.id.title_notice_create);
        input = findViewById(R.id.content_input_notice_create);
        photoView = findViewById(R.id.photo_list_notice_create);
        label = findViewById(R.id.label_notice_create);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the presenter before building the photo grid; on first run photoPaths is empty,
        // so the grid begins with no photos, only the footer added in setupPhotoView.
        getPresenter().start();
        setupPhotoView();
    }

    @Override
    public CreateNoticePresenter onCreatePresenter() {
        return new CreateNoticePresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_notice_create) {
            forBack(false);
        } else if (v.getId() == R.id.create_notice_create) {
            // Submission is skipped unless both title and body have text; in that case canCommit
            // has already shown a toast.
            if (canCommit()) {
                getPresenter().commitNotice();
            }
        } else if (v.getId() == R.id.content_container_notice_create) {
            // A tap anywhere in the body container focuses the input and raises the keyboard, so
            // the tappable area is larger than the EditText itself.
            input.requestFocus();
            IMEUtils.showIME(this, input);
        } else if (v.getId() == R.id.label_ly_notice_create) {
            showLabelDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code that requestPermission passes to the picture selector; other
        // codes and cancelled picks are ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                if (picList != null && picList.size() >= 1) {

                    for (int i = 0; i < picList.size(); i++) {
                        // Appends each compressed output path, not the original one, and earlier
                        // picks stay. Example: with two photos held and three picked, the list
                        // grows to five.
                        photoPaths.add(picList.get(i).getCompressPath());
                    }

                    if (photoPaths != null && photoPaths.size() >= 1) {
                        // Refreshes the existing adapter with the enlarged list.
                        setupPhotoView();
                    }
                }
            }
        }
    }

    @Override
    public void setupLabel(List<NoticeLabel> labels) {
        this.labels = labels;
    }

    @Nullable
    @Override
    public List<String> getPhotoPaths() {
        // Returns the live list, not a copy, so the presenter sees every later addition or
        // removal.
        return photoPaths;
    }

    @Override
    public String getTitleInfo() {
        // Trimmed, so leading and trailing spaces never reach the presenter.
        return title.getText().toString().trim();
    }

    @Override
    public String getInputInfo() {
        return input.getText().toString().trim();
    }

    @Override
    public String getLabelInfo() {
        // Reads the label back from the TextView that onLabelItemClick writes to, not from a
        // stored NoticeLabel.
        return label.getText().toString().trim();
    }

    private void setupPhotoView() {
        // The first call builds the chain: PhotoAdapter over photoPaths, wrapped so a footer tile
        // follows the photos, in a four-column grid. Later calls push the list again and notify
        // the wrapper, because the RecyclerView observes the wrapper, not the inner adapter.
        if (adapter == null) {
            adapter = new PhotoAdapter(photoPaths, 1);
            wrapper = new HeaderAndFooterWrapper(adapter);
            wrapper.addFooterView(getFootView());
            photoView.setLayoutManager(new GridLayoutManager(this, 4));
            photoView.setAdapter(wrapper);
            photoView.setNestedScrollingEnabled(false);
        } else {
            adapter.invalidate(photoPaths);
            wrapper.notifyDataSetChanged();
        }

        // Runs on every refresh and registers both listeners again on the same adapter.
        initClickAction();
    }

    private void showLabelDialog() {
        NoticeLabelDialogFragment labelDialogFragment = NoticeLabelDialogFragment.newInstance(labels);
        labelDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    private void initClickAction() {
        adapter.setOnItemClickListener(new BaseLibAdapter.onItemClickListener<String>() {
            @Override
            public void onItemClick(Context context, int position, String info) {
                Intent intent = new Intent(CreateNoticeActivity.this, PhotoReviewActivity.class);
                // The preview receives the tapped index and the whole list; the cast works because
                // photoPaths is an ArrayList.
                intent.putExtra("position", position);
                intent.putExtra("photos", (Serializable) photoPaths);

                // The shared-element transition uses the whole grid as the shared view, under the
                // name sharedView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation(
                                    CreateNoticeActivity.this,
                                    photoView,
                                    "sharedView").toBundle());
                }
            }
        });
        adapter.setOnItemDeleteClickListener(new PhotoAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View view, int position) {
                // The size check skips removal when the position is past the end of the list, and
                // the grid is refreshed either way.
                if (photoPaths.size() > position) {
                    photoPaths.remove(position);
                }
                setupPhotoView();
            }
        });
    }

    private View getFootView() {
        // Inflated with no parent; a click on it starts the permission-then-picker flow.
        View view = View.inflate(this, R.layout.add_photo_footer, null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        return view;
    }

    private boolean canCommit() {
        // Fields are checked in order, so only the first missing one is reported in a toast.
        if (title.getText() == null || title.getText().toString().length() <= 0) {
            MessageUtils.shortToast("请填写标题");
            return false;
        }

        if (input.getText() == null || input.getText().toString().length() <= 0) {
            MessageUtils.shortToast("请填写内容");
            return false;
        }

        return true;
    }

    @Override
    public void forBack(boolean changeNotice) {
        Intent intent = new Intent();
        intent.putExtra("changeNotice", changeNotice);
        // Result code 111 with the changeNotice flag lets the caller see whether a notice was
        // changed; the back button passes false.
        setResult(111, intent);
        finish();
    }

    @Override
    protected boolean isStatusBarLight() {
        return true;
    }

    @Override
    public void onLabelItemClick(NoticeLabel label) {
        // Only the label's display text is kept; the NoticeLabel object itself is not stored.
        this.label.setText(label.getLabel());
    }

    private void requestPermission() {
        mCalroriaPermission = CalroriaPermission.with(this)
                .addPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermissionCode(PERMISSION_CODE)
                .requestGrant(new PermissionCallBack() {
                    @Override
                    public void granted() {
                        // Asks for nine minus the photos already held, using request code 101,
                        // which onActivityResult handles. Example: with four photos held, up to
                        // five more can be picked.
                        AppPictureSelector.takePhotoCompressSelector(CreateNoticeActivity.this, (9 - photoPaths.size()), 101);
                    }

                    @Override
                    public void grantSuccess() {
                        // Same picker call as in granted.
                        AppPictureSelector.takePhotoCompressSelector(CreateNoticeActivity.this, (9 - photoPaths.size()), 101);
                    }

                    @Override
                    public void grantFail(String permission) {
                        // Shown for a denied permission, whichever of the two it is.
                        MessageUtils.longToast("读写设备照片及文件权限被拒,请在设置应用中修改允许");
                    }
                }).build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the most recent request built in requestPermission, so its
        // callbacks fire; a new instance has built none yet.
        if (mCalroriaPermission != null) {
            mCalroriaPermission.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
