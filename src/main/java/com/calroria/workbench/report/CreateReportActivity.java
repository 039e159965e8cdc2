/*
 * Screen for writing a report: a text input, up to nine attached files in a three-column grid
 * ending in an add footer, a horizontal list of recipients, and a label picked from a dialog.
 * Recipients start from the cached report users and are replaced by the result of the user chooser
 * (request 109). Files come from the system content picker (request 113), opened only after the
 * camera and storage permissions are granted. Publishing calls the presenter's createReport only
 * when canCommit passes, and the presenter reads the entered data back through the getters.
 * Permission results are passed to the CalroriaPermission helper kept in a field.
 */
package com.calroria.workbench.report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.BaseActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.router.AppRoute;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.adapter.HeaderAndFooterWrapper;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;
import com.calroria.pms_lib.file.CalroriaFile;
import com.calroria.pms_lib.i.permission.PermissionCallBack;
import com.calroria.pms_lib.permission.CalroriaPermission;
import com.calroria.pms_lib.utils.CalroriaLog;
import com.calroria.pms_lib.utils.EmptyUtils;
import com.calroria.pms_lib.utils.IMEUtils;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.pms_lib.utils.UriToFileUtils;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.report.adapter.FileAndPhotoAdapter;
import com.calroria.workbench.report.contract.CreateReportContract;
import com.calroria.workbench.report.imp.ReportLabelDialogFragment;
import com.calroria.workbench.report.presenter.CreateReportPresenter;
import com.calroria.workbench.report.utils.FileUtils;
import com.calroria.workbench.user.adapter.ChooseUserAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateReportActivity extends BaseActivity<CreateReportPresenter, CreateReportContract.View>
        implements CreateReportContract.View,
        ReportLabelDialogFragment.OnLabelItemClickListener {
    /**
     * Set on each requestPermission call and read in onRequestPermissionsResult, so the helper can
     * match its own request.
     */
    private CalroriaPermission mCalroriaPermission;
    /**
     * Request code given to the permission helper.
     */
    private static final int PERMISSION_CODE = 100;
    private EditText input;
    private RecyclerView fileView;
    private RecyclerView userView;
    private FileAndPhotoAdapter fileAdapter;
    /**
     * The single list shown by the file adapter and returned by getFilePaths, so deletions and
     * additions are seen by both.
     */
    private List<CalroriaFile> filePaths = new ArrayList<>();
    private ChooseUserAdapter userAdapter;
    /**
     * May be null when no cached users exist and the chooser has not returned yet.
     */
    private List<User> users;
    private HeaderAndFooterWrapper fileWrapper;
    private TextView label;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_create_report;
    }

    @Override
    protected void initContent() {
        // All five views share one listener, and onClick tells them apart by view id.
        findViewById(R.id.back_report_create).setOnClickListener(getOnClickListener());
        findViewById(R.id.create_report_create).setOnClickListener(getOnClickListener());
        findViewById(R.id.input_ly_report_create).setOnClickListener(getOnClickListener());
        findViewById(R.id.user_ly_report_create).setOnClickListener(getOnClickListener());
        findViewById(R.id.label_ly_report_create).setOnClickListener(getOnClickListener());

        input = findViewById(R.id.input_report_create);
        fileView = findViewById(R.id.file_list_report_create);
        userView = findViewById(R.id.user_list_report_create);
        label = findViewById(R.id.label_report_create);
    }

    @Override
    protected void initData() {
        super.initData();
        setupFileView();
        // Recipients start from the cached report users, shown at once, and may be null until the chooser returns.
        users = getCacheReportUsers();
        setupUserView();
    }

    @Override
    protected boolean isStatusBarLight() {
        return true;
    }

    @Override
    public CreateReportPresenter onCreatePresenter() {
        return new CreateReportPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_report_create) {
            finish();
        } else if (v.getId() == R.id.create_report_create) {
            // Publishing needs text, at least one recipient and a label. Otherwise only a toast is
            // shown.
            if (canCommit()) {
                getPresenter().createReport();
            } else {
                MessageUtils.shortToast("完善后方可发布");
            }

        } else if (v.getId() == R.id.input_ly_report_create) {
            input.requestFocus();
            IMEUtils.showIME(this, input);
        } else if (v.getId() == R.id.user_ly_report_create) {
            openChooseUserView();

        } else if (v.getId() == R.id.label_ly_report_create) {
            // The keyboard is hidden before the label dialog opens.
            hideIME();
            chooseLabel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 109:
                // Accepts the chooser reply only when the result code is also 109 and data is
                // present. The list is cleared before parsing, so bad JSON leaves it empty. For
                // example, 3 cached users plus a malformed reply gives 0 users, and publishing is
                // then refused.
                if (resultCode == 109 && data != null) {
                    String chooseUser = data.getStringExtra("chooseUser");
                    // Created here when the cache gave no list, so the chooser result has a list
                    // to fill.
                    if (users == null) {
                        users = new ArrayList<>();
                    }
                    users.clear();
                    try {
                        List<User> result = JsonUtil.toList(chooseUser, User.class);
                        users.addAll(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setupUserView();
                }
                break;
            case 113:
                // Handles the file picker result. A URI that cannot be resolved to a path is
                // skipped without a message.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String filePath = UriToFileUtils.getFileAbsolutePath(this, uri);
                    if (filePath == null) {
                        break;
                    }
                    File f = new File(filePath);
                    try {
                        // Files over the allowed size are refused with a toast. An exception while
                        // reading the size is printed, and the file is not added.
                        if (FileUtils.isAllowedSize(FileUtils.getFileSize(f))){
                            CalroriaLog.d("filePath", filePath);
                            if (filePath != null){
                                // Allows at most nine files. With 8 attached a ninth is added, and
                                // with 9 a toast is shown instead.
                                if (filePaths.size()<9){
                                    CalroriaFile calroriaFile = new CalroriaFile();
                                    calroriaFile.setName(f.getName());
                                    calroriaFile.setOssPath(filePath);
                                    filePaths.add(calroriaFile);
                                    setupFileView();
                                }else {
                                    MessageUtils.shortToast("最多上传9个附件");
                                }

                            }
                        }else {
                            MessageUtils.shortToast("文件太大不支持上传");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /**
     * 初始化附件View
     */
    private void setupFileView() {
        // The first call builds the adapter, the footer wrapper and the three-column grid. Later
        // calls only refresh the same list.
        if (fileAdapter == null) {
            fileAdapter = new FileAndPhotoAdapter(filePaths, 1, false);
            fileWrapper = new HeaderAndFooterWrapper(fileAdapter);
            fileWrapper.addFooterView(getFileFooterView());
            fileView.setLayoutManager(new GridLayoutManager(this, 3));
            fileView.setAdapter(fileWrapper);
            fileView.setNestedScrollingEnabled(false);
        } else {
            // The wrapper is the adapter attached to the RecyclerView, so it must be notified for
            // the footer and the items to redraw.
            fileAdapter.invalidate(filePaths);
            fileWrapper.notifyDataSetChanged();
        }
        // Set again on every call. The size check ignores a position beyond the list, and the view
        // is refreshed either way.
        fileAdapter.setOnItemDeleteClickListener(new FileAndPhotoAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View view, int position) {
                if (filePaths.size() > position) {
                    filePaths.remove(position);
                }
                setupFileView();
            }
        });
        // Tapping a file does nothing.
        fileAdapter.setOnItemClickListener(new BaseLibAdapter.onItemClickListener<CalroriaFile>() {
            @Override
            public void onItemClick(Context context, int position, CalroriaFile bean) {

            }
        });
    }


    /**
     * 初始化用户View
     */
    private void setupUserView() {
        // Built once with the current users list, which may be null. Later calls pass the
        // refreshed list to invalidate.
        if (userAdapter == null) {
            userAdapter = new ChooseUserAdapter(users);
            userAdapter.setAvatarSize(36);
            userAdapter.setAvatarPaddingSize(-8);
            userView.setLayoutManager(new CalroriaLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            userView.setAdapter(userAdapter);
        } else {
            userAdapter.invalidate(users);
        }
        // Tapping any recipient reopens the chooser with the current selection.
        userAdapter.setOnItemClickListener(new BaseLibAdapter.onItemClickListener<User>() {
            @Override
            public void onItemClick(Context context, int position, User bean) {
                openChooseUserView();
            }
        });
    }

    private void chooseLabel() {
        ReportLabelDialogFragment fragment = ReportLabelDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 获取输入内容
     */
    @Override
    public String getInputInfo() {
        // Trimmed, so text made only of whitespace counts as empty here and in canCommit.
        return input.getText().toString().trim();
    }

    /**
     * 获取附件列表
     */
    @Override
    public List<CalroriaFile> getFilePaths() {
        // Returns the live list, not a copy.
        return filePaths;
    }

    @Override
    public String getLabel() {
        return label.getText().toString().trim();
    }

    /**
     * 获取接受消息的相关人员
     */
    @Override
    public List<User> getReportUsers() {
        // May return null when neither the cache nor the chooser supplied users.
        return users;
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * 打开选择用户View
     */
    private void openChooseUserView() {
        // The current selection is sent as JSON, or as null when there is none. Request code 109
        // matches the case in onActivityResult.
        String cacheArray = null;
        if (users != null) {
            cacheArray = JsonUtil.toJson(users);
        }
        AppRoute.openChooseUserView(this, 109, false, cacheArray);
    }

    private View getFileFooterView() {
        // Inflated without a parent and added as the grid's footer. Tapping it starts the
        // permission request and then the picker.
        final View view = View.inflate(this, R.layout.add_photo_footer, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        return view;
    }

    private List<User> getCacheReportUsers() {
        return PreferenceManager.getInstance().getReportPrefersences().getReportUsers(User.class);
    }

    /**
     * True only when the trimmed input, the recipients and the trimmed label are all non-empty by
     * EmptyUtils.
     */
    private boolean canCommit() {
        return !EmptyUtils.isEmpty(input.getText().toString().trim()) &&
                !EmptyUtils.isEmpty(users)&&
                !EmptyUtils.isEmpty(label.getText().toString().trim());
    }

    @Override
    public void onLabelItemClick(String content) {
        // The label picked in the dialog becomes the report's label text.
        label.setText(content);
    }

    /**
     * 自定义申请权限
     */
    private void requestPermission() {
        // Asks for the camera and write-storage permissions. Both the granted and the grantSuccess
        // callbacks open the same picker for any openable file type under request 113, and a
        // refusal shows a long toast without opening it.
        mCalroriaPermission = CalroriaPermission.with(this)
                .addPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermissionCode(PERMISSION_CODE)
                .requestGrant(new PermissionCallBack() {
                    @Override
                    public void granted() {
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 113);
                    }

                    @Override
                    public void grantSuccess() {
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 113);
                    }

                    @Override
                    public void grantFail(String info) {
                        MessageUtils.longToast("读写设备照片及文件权限被拒,请在设置应用中修改允许");
                    }
                }).build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only when a request was started here, so a result that arrives
        // without one is ignored.
        if (mCalroriaPermission != null) {
            mCalroriaPermission.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
