/*
 * Screen for creating a task: it collects text content, up to nine photos, an operator, a deadline
 * and a visibility setting, then lets the presenter commit them. initContent wires the click
 * targets, and initData fills the deadline with the current minute, starts the presenter and
 * builds the photo grid. The photo, operator and visibility pickers report back through
 * onActivityResult under request codes 101, 108 and 112, and each branch updates its field and
 * redraws its view. On commit the presenter reads the form back through the
 * CreateTaskContract.View getters and closes the screen through onFinish.
 */
package com.calroria.workbench.task;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.BaseActivity;
import com.calroria.middleware.activity.PhotoReviewActivity;
import com.calroria.middleware.adapter.PhotoAdapter;
import com.calroria.middleware.common.AppDatePicker;
import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.common.AppPictureSelector;
import com.calroria.middleware.router.AppRoute;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.adapter.HeaderAndFooterWrapper;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;
import com.calroria.pms_lib.i.permission.PermissionCallBack;
import com.calroria.pms_lib.permission.CalroriaPermission;
import com.calroria.pms_lib.utils.DateUtil;
import com.calroria.pms_lib.utils.IMEUtils;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.task.contract.CreateTaskContract;
import com.calroria.workbench.task.imp.TaskAllowAcitivity;
import com.calroria.workbench.task.presenter.CreateTaskPresenter;
import com.calroria.workbench.user.adapter.AllowUserAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增任务
 */
public class CreateTaskActivity extends BaseActivity<CreateTaskPresenter, CreateTaskContract.View> implements CreateTaskContract.View {

    /**
     * Request code given to the permission helper; onRequestPermissionsResult forwards every
     * result to that helper.
     */
    private static final int PERMISSION_CODE = 100;

    private EditText input;
    private RecyclerView photoView;
    private AvatarView operatorView;
    private TextView timeTv;
    private TextView allowTv;
    private RecyclerView allowView;

    private PhotoAdapter photoAdapter;
    /**
     * Same list object is handed to PhotoAdapter, to PhotoReviewActivity and to the presenter
     * through getPhotoPaths, so adding or removing here changes what all of them see.
     */
    private List<String> photoPaths = new ArrayList<>();
    private HeaderAndFooterWrapper wrapper;

    private User operator;
    private List<User> allowUsers = new ArrayList<>();
    /**
     * 0 shows the "公开" label, 1 shows the "私密" label, and 2 hides the label and shows the users
     * held in allowUsers as avatars.
     */
    private int allowState = 0;
    private AllowUserAdapter allowUserAdapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_create_task;
    }

    @Override
    protected boolean isStatusBarLight() {
        return true;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_create_task).setOnClickListener(getOnClickListener());
        findViewById(R.id.commit_create_task).setOnClickListener(getOnClickListener());
        findViewById(R.id.operator_view_create_task).setOnClickListener(getOnClickListener());
        findViewById(R.id.time_view_create_task).setOnClickListener(getOnClickListener());
        findViewById(R.id.allow_view_create_task).setOnClickListener(getOnClickListener());
        findViewById(R.id.input_view_create_task).setOnClickListener(getOnClickListener());

        input = findViewById(R.id.input_create_task);
        photoView = findViewById(R.id.photo_view_create_task);
        operatorView = findViewById(R.id.operator_create_task);
        timeTv = findViewById(R.id.time_create_task);
        allowView = findViewById(R.id.allow_create_task);
        allowTv = findViewById(R.id.allow_tip_create_task);
        allowTv.setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initData() {
        super.initData();
        // getDeadline reads this TextView, so this text is the default deadline unless the date
        // picker overwrites it.
        timeTv.setText(DateUtil.getCurrentMinute());
        getPresenter().start();
        // Called with an empty list here so the grid and its add-photo footer exist before any
        // photo is picked.
        setupPhotoView();
    }

    @Override
    public CreateTaskPresenter onCreatePresenter() {
        return new CreateTaskPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_create_task) {
            finish();
        } else if (view.getId() == R.id.commit_create_task) {
            if (canCommit()) {
                getPresenter().commit();
            }
        } else if (view.getId() == R.id.operator_view_create_task) {
            // The current operator is sent as JSON so the picker can show it as selected; null
            // means nothing is preselected.
            openOpreatorView(operator != null ? JsonUtil.toJson(operator) : null);
        } else if (view.getId() == R.id.time_view_create_task) {
            showTimeDialog();
        } else if (view.getId() == R.id.allow_view_create_task) {
            openAllowView(allowUsers != null ? JsonUtil.toJson(allowUsers) : null);
        } else if (view.getId() == R.id.input_view_create_task) {
            input.requestFocus();
            IMEUtils.showIME(this, input);
        } else if (view.getId() == R.id.allow_tip_create_task) {
            // The tip label opens the visibility picker with no preselected users.
            openAllowView(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                    // New compressed paths are appended to the existing ones; the picker was
                    // opened with 9 minus the current count, which keeps the total at nine.
                    if (medias != null && medias.size() >= 1) {
                        for (int i = 0; i < medias.size(); i++) {
                            photoPaths.add(medias.get(i).getCompressPath());
                        }
                        if (photoPaths != null && photoPaths.size() >= 1) {
                            setupPhotoView();
                        }
                    }
                }
                break;
            case 108:
                // Checks for result code 108 rather than RESULT_OK, so the picker must finish with
                // that exact code.
                if (resultCode == 108 && data != null) {
                    boolean isSingle = data.getBooleanExtra("isSingle", false);
                    String chooseUsers;
                    // Clears the operator first, so a result without isSingle, or one whose JSON
                    // fails to parse, leaves no operator and canCommit will refuse the task.
                    setupOperatorView(null);
                    if (isSingle) {
                        chooseUsers = data.getStringExtra("chooseUser");
                        try {
                            List<User> lists = JsonUtil.toList(chooseUsers, User.class);
                            // An empty list makes get(0) throw; the catch below then leaves the
                            // operator cleared.
                            User user = lists.get(0);
                            setupOperatorView(user);
                            getPresenter().saveOperator(user.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            case 112:
                if (resultCode == 112 && data != null) {
                    // A missing extra falls back to 0, the public state.
                    this.allowState = data.getIntExtra("allowState", 0);
                    // Cleared before parsing, so states 0 and 1 end with an empty list, and a
                    // failed parse in state 2 shows an empty avatar row.
                    allowUsers.clear();
                    try {
                        if (allowState == 2) {
                            String toChooseList = data.getStringExtra("chooseUser");
                            allowUsers.addAll(JsonUtil.toList(toChooseList, User.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setupAllowView();
                }
                break;
        }
    }

    /**
     * 刷新允许查看列表
     */
    private void setupAllowView() {
        // States 0 and 1 return early after showing their label; state 2, or any other value, goes
        // on to refresh the avatar list.
        switch (allowState) {
            case 0:
                allowTv.setText("公开");
                allowTv.setVisibility(View.VISIBLE);
                allowView.setVisibility(View.GONE);
                return;
            case 1:
                allowTv.setText("私密");
                allowTv.setVisibility(View.VISIBLE);
                allowView.setVisibility(View.GONE);
                return;
            case 2:
                allowTv.setVisibility(View.GONE);
                allowView.setVisibility(View.VISIBLE);
                break;
        }
        // The adapter is built once with the horizontal layout; later calls only push the current
        // list into it.
        if (allowUserAdapter == null) {
            allowUserAdapter = new AllowUserAdapter(allowUsers);
            allowView.setLayoutManager(new CalroriaLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            allowView.setAdapter(allowUserAdapter);
        } else {
            allowUserAdapter.invalidate(allowUsers);
        }
        // Reattached on every refresh; tapping any avatar reopens the visibility picker with the
        // whole current selection.
        allowUserAdapter.setOnItemClickListener(new BaseLibAdapter.onItemClickListener<User>() {
            @Override
            public void onItemClick(Context context, int position, User data) {
                String chooseList = allowUsers != null ? JsonUtil.toJson(allowUsers) : null;
                openAllowView(chooseList);
            }
        });
    }

    /**
     * 刷新照片
     */
    private void setupPhotoView() {
        // First call wraps the adapter so the add-photo footer sits after the photos in a
        // four-column grid; later calls refresh the adapter and then the wrapper, so the footer
        // moves with the item count.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(photoPaths, 1);
            wrapper = new HeaderAndFooterWrapper(photoAdapter);
            wrapper.addFooterView(getFootView());
            photoView.setLayoutManager(new GridLayoutManager(this, 4));
            photoView.setAdapter(wrapper);
        } else {
            photoAdapter.invalidate(photoPaths);
            wrapper.notifyDataSetChanged();
        }
        photoAdapter.setOnItemDeleteClickListener(new PhotoAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View view, int position) {
                // Guards against a position beyond the list before removing, then redraws the grid
                // either way.
                if (photoPaths.size() > position) {
                    photoPaths.remove(position);
                }
                setupPhotoView();
            }
        });
        photoAdapter.setOnItemClickListener(new BaseLibAdapter.onItemClickListener<String>() {
            @Override
            public void onItemClick(Context context, int position, String data) {
                Intent intent = new Intent(CreateTaskActivity.this, PhotoReviewActivity.class);
                intent.putExtra("position", position);
                // The field is an ArrayList, which is Serializable; the cast is needed because the
                // declared type is List.
                intent.putExtra("photos", (Serializable) photoPaths);
                // On Lollipop and later the grid is the shared element named "sharedView" for the
                // transition into the review screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(CreateTaskActivity.this,
                            photoView, "sharedView").toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setupOperatorView(User operator) {
        // Stored before the view update because getOperatorId and canCommit read this field.
        this.operator = operator;
        if (operator == null) {
            operatorView.setVisibility(View.GONE);
        } else {
            operatorView.setVisibility(View.VISIBLE);
            AppImageLoader.displayAvatar(operator.getAvatar(), operator.getNickname(), operatorView);
        }
    }

    @Override
    public List<String> getPhotoPaths() {
        return this.photoPaths;
    }

    @Override
    public List<User> getAllowUserList() {
        return allowUsers;
    }

    @Override
    public String getDeadline() {
        // Returns the trimmed text from the date picker or the default minute.
        return timeTv.getText().toString().trim();
    }

    @Override
    public String getOperatorId() {
        return this.operator != null ? this.operator.getId() : null;
    }

    @Override
    public String getContent() {
        return input.getText().toString().trim();
    }

    @Override
    public int getAllowedState() {
        return this.allowState;
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * 是否可以提交
     */
    private boolean canCommit() {
        // Needs non-blank text or at least one photo. For example, text "  " with zero photos
        // trims to empty, so the result is false.
        boolean result = (input.getText() != null && !input.getText().toString().trim().equals("") || photoPaths.size() > 0);
        if (operator == null) {
            // Only a missing operator is reported; missing content returns false with no message.
            MessageUtils.shortToast("执行人不可为空！！");
        }
        return (result && operator != null);
    }

    private View getFootView() {
        // Tapping the footer hides the keyboard if it is showing, then asks for permissions before
        // opening the photo picker.
        final View footView = View.inflate(this, com.calroria.middleware.R.layout.add_photo_footer, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IMEUtils.isIMEAlive(CreateTaskActivity.this)) {
                    IMEUtils.hideIME(CreateTaskActivity.this, input);
                }
                requestPermission();
            }
        });
        return footView;
    }

    private void showTimeDialog() {
        AppDatePicker.showDateAndTimePicker(timeTv);
    }

    private void openOpreatorView(String chooseList) {
        // Request code 108 routes the picker's result to the operator branch of onActivityResult.
        AppRoute.openChooseUserView(this, 108, true, chooseList);
    }

    private void openAllowView(String chooseList) {
        Intent intent = new Intent(this, TaskAllowAcitivity.class);
        // Passes the current state and selection so the picker opens on them; its result comes
        // back under 112.
        intent.putExtra("allowState", allowState);
        intent.putExtra("chooseList", chooseList);
        startActivityForResult(intent, 112);
    }

    /**
     * Kept as a field so onRequestPermissionsResult can hand the system's answer back to it.
     */
    private CalroriaPermission mCalroriaPermission;

    private void requestPermission() {
        mCalroriaPermission = CalroriaPermission.with(this)
                .addPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermissionCode(PERMISSION_CODE)
                .requestGrant(new PermissionCallBack() {
                    @Override
                    public void granted() {
                        // Opens the picker for the slots left: with 3 photos it allows 9 - 3 = 6
                        // more, under request code 101.
                        AppPictureSelector.takePhotoCompressSelector(CreateTaskActivity.this, 9 - photoPaths.size(), 101);
                    }

                    @Override
                    public void grantSuccess() {
                        // Same launch as granted(), here after the user grants the permissions in
                        // the system prompt.
                        AppPictureSelector.takePhotoCompressSelector(CreateTaskActivity.this, 9 - photoPaths.size(), 101);
                    }

                    @Override
                    public void grantFail(String permissionName) {
                        // Shown when a permission is denied; the picker is not opened.
                        MessageUtils.longToast("读写设备照片及文件权限被拒,请在设置应用中修改允许");
                    }
                }).build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive before any request was built are not forwarded to the helper.
        if (mCalroriaPermission != null) {
            mCalroriaPermission.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
