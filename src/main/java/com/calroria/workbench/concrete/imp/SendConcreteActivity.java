/*
 * Lets the user fill in and submit a concrete dispatch record for an approval: order code, volume,
 * driver, description and up to nine photos. handleIntent reads the approval id, type and an
 * optional JSON form from the launching intent. initData starts the presenter, fills the fields
 * from that form and seeds the photo grid with the form's already uploaded paths. The View methods
 * expose the entered fields, approval id, type, order id and both path lists to the presenter, and
 * setupDriverView receives the driver names for the dropdown. Photos are added through a
 * permission check, then a picker that returns to onActivityResult on request code 101.
 */
package com.calroria.workbench.concrete.imp;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.BaseActivity;
import com.calroria.middleware.activity.PhotoReviewActivity;
import com.calroria.middleware.adapter.PhotoAdapter;
import com.calroria.middleware.common.AppPictureSelector;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.adapter.HeaderAndFooterWrapper;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;
import com.calroria.pms_lib.i.permission.PermissionCallBack;
import com.calroria.pms_lib.permission.CalroriaPermission;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.workbench.R;
import com.calroria.workbench.approval.contract.SendConcreteContract;
import com.calroria.workbench.approval.presenter.SendConcretePresenter;
import com.calroria.workbench.concrete.adapter.ConcreteDriverAdapter;
import com.calroria.workbench.core.approval.SendConcreteForm;
import com.google.android.material.textfield.TextInputEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendConcreteActivity extends BaseActivity<SendConcretePresenter, SendConcreteContract.View> implements SendConcreteContract.View {

    /**
     * Inner photo adapter; the wrapper field adds the add-photo footer around it. setupPhotoView
     * creates both once and reuses them on later calls.
     */
    private PhotoAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Held so onRequestPermissionsResult can forward the system result to the request built in
     * requestPermission; null until the footer is first tapped.
     */
    private CalroriaPermission mCalroriaPermission;

    private TextInputEditText code;
    private TextInputEditText volume;
    private TextInputEditText driver;
    private TextInputEditText des;
    private RecyclerView photoView;

    /**
     * Every path shown in the grid: the already uploaded paths first, copied in by initData, then
     * the compressed paths of newly picked photos. This list is passed to the adapter and to
     * PhotoReviewActivity.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Driver names supplied by the presenter through setupDriverView; while still null, the
     * dropdown opens without a list.
     */
    private List<String> drivers;

    private String approvalId;
    private SendConcreteForm form;
    /**
     * -1 when the intent carries no type, which handleIntent treats as invalid.
     */
    private int type;

    private static final int PERMISSION_CODE = 100;


    /**
     * Paths from the incoming form's file list. They form the front of photoPaths, so a deleted
     * grid position removes the same entry from both lists.
     */
    private List<String> uploadPaths;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_send_concrete;
    }

    @Override
    protected boolean handleIntent() {
        approvalId = getIntent().getStringExtra("approvalId");
        type = getIntent().getIntExtra("type", -1);
        // The form extra is optional; without it form and uploadPaths stay null and the fields
        // start empty.
        String json = getIntent().getStringExtra("form");
        if (json != null) {
            form = JsonUtil.toObj(json, SendConcreteForm.class);
            uploadPaths = form.getFilePathList();
        }

        // Valid only when both the approval id and a type are present.
        return approvalId != null && type != -1;
    }

    @Override
    protected void initContent() {
        code = findViewById(R.id.code_send_concrete);
        volume = findViewById(R.id.volume_send_concrete);
        driver = findViewById(R.id.driver_send_concrete);
        ImageView driverDown = findViewById(R.id.driver_down_send_concrete);
        driverDown.setOnClickListener(getOnClickListener());
        des = findViewById(R.id.des_send_concrete);
        photoView = findViewById(R.id.photo_view_send_concrete);
        View commit = findViewById(R.id.commit_send_concrete);
        commit.setOnClickListener(getOnClickListener());
        View cancel = findViewById(R.id.cancel_send_concrete);
        cancel.setOnClickListener(getOnClickListener());

    }

    @Override
    protected void initData() {
        super.initData();
        getPresenter().start();
        setupView(form);
        // Copying rather than assigning keeps uploadPaths a separate list, which is why the delete
        // listener must trim both lists.
        if (uploadPaths != null) {
            photoPaths.addAll(uploadPaths);
        }
        setupPhotoView();
    }

    @Override
    public SendConcretePresenter onCreatePresenter() {
        return new SendConcretePresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit_send_concrete) {
            if (canCommit()) {
                // Submission goes through the presenter only after canCommit's checks on code and
                // volume pass; driver and description may be blank.
                getPresenter().sendConcreteForm();
            }
        } else if (v.getId() == R.id.cancel_send_concrete) {
            finish();
        } else if (v.getId() == R.id.driver_down_send_concrete) {
            showMenu(driver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code passed to the photo selector
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                if (localMedia != null && localMedia.size() >= 1) {
                    for (int i = 0; i < localMedia.size(); i++) {
                        // Each picked item contributes its compressed path, so the grid shows the
                        // compressed files.
                        photoPaths.add(localMedia.get(i).getCompressPath());
                    }
                    if (photoPaths != null && photoPaths.size() >= 1) {
                        setupPhotoView();
                    }
                }
            }
        }
    }


    /**
     * Builds the grid on the first call and refreshes it on later ones; it runs again after every
     * add or delete. Both click listeners are set again on each call.
     */
    private void setupPhotoView() {
        if (adapter == null) {
            adapter = new PhotoAdapter(photoPaths, 1);
            wrapper = new HeaderAndFooterWrapper(adapter);
            wrapper.addFooterView(getFootView());
            // Three photos per row, with the footer tile from getFootView after the last photo.
            photoView.setLayoutManager(new GridLayoutManager(this, 3));
            photoView.setAdapter(wrapper);
        } else {
            adapter.invalidate(photoPaths);
            wrapper.notifyDataSetChanged();
        }

        adapter.setOnItemClickListener(new BaseLibAdapter.onItemClickListener<String>() {
            @Override
            public void onItemClick(Context context, int position, String data) {
                Intent intent = new Intent(SendConcreteActivity.this, PhotoReviewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("photos", (Serializable) photoPaths);
                // The preview opens only on API 21 and above, where the shared-element transition
                // from the grid is available; on older versions the tap opens nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(
                            intent,
                            ActivityOptions.makeSceneTransitionAnimation(SendConcreteActivity.this, photoView, "sharedView")
                                    .toBundle()
                    );
                }
            }
        });

        adapter.setOnItemDeleteClickListener(new PhotoAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View view, int position) {
                // Position indexes photoPaths, and uploadPaths is its front. With 2 uploaded and 1
                // new photo, deleting position 1 removes the second uploaded path from both lists,
                // while deleting position 2 leaves uploadPaths unchanged.
                if (photoPaths.size() > position) {
                    photoPaths.remove(position);
                }
                if (uploadPaths != null && uploadPaths.size() > position) {
                    uploadPaths.remove(position);
                }
                setupPhotoView();
            }
        });
    }

    private View getFootView() {
        // Footer tile that starts the permission check and, once granted, the picker.
        View footView = View.inflate(this, R.layout.add_photo_footer, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        return footView;
    }

    /**
     * Shows a focusable drop-down under the driver field that holds the driver list; selecting or
     * deleting an entry dismisses it.
     */
    private void showMenu(View view) {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View menu = View.inflate(this, R.layout.send_concrete_driver_list, null);
        popupWindow.setContentView(menu);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(view, 0, 0, Gravity.CENTER);

        // This local name shadows the drivers field, hence this.drivers on the next call.
        RecyclerView drivers = menu.findViewById(R.id.list_send_concrete_driver);

        setupMenuList(drivers, this.drivers, popupWindow);
    }


    private void setupMenuList(RecyclerView view, List<String> strings, PopupWindow popupWindow) {
        // Returns without binding when the driver list is still null, leaving the already shown
        // popup empty.
        if (view == null || strings == null || popupWindow == null) {
            return;
        }
        ConcreteDriverAdapter adapter = new ConcreteDriverAdapter(strings);
        CalroriaLinearLayoutManager manager = new CalroriaLinearLayoutManager(this);
        view.setLayoutManager(manager);
        view.setAdapter(adapter);
        adapter.setOnItemTextClickListener(new ConcreteDriverAdapter.OnItemTextClickListener() {
            @Override
            public void onItemTextClick(View view, int position, String s) {
                driver.setText(s);
                popupWindow.dismiss();
            }
        });
        adapter.setOnItemDeleteClickListener(new ConcreteDriverAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View view, int position, String s) {
                // strings is the drivers field list itself, so the removed name stays gone the
                // next time the menu opens. The presenter is also given the deleted name.
                strings.remove(position);
                getPresenter().deleteDriver(s);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Checks only the order code and the volume, showing a toast and returning false at the first
     * failure.
     */
    private boolean canCommit() {
        if (code.getText() == null || code.getText().toString().trim().length() == 0) {
            MessageUtils.shortToast("发料单编号不可为空！！");
            return false;
        }
        if (volume.getText() == null || volume.getText().toString().trim().length() == 0) {
            MessageUtils.shortToast("本次方量不可为空！！");
            return false;
        }
        // Volume must parse as a float: "12.5" passes, while "12,5" or "abc" throws and is
        // rejected.
        try {
            Float.parseFloat(volume.getText().toString().trim());
        } catch (NumberFormatException e) {
            MessageUtils.shortToast("本次方量须为数字！！");
            return false;
        }
        return true;
    }

    @Override
    public String getApprovalId() {
        return approvalId;
    }

    @Override
    public String getOrderId() {
        // Taken from the form passed in the intent; getFormContent sets no order id.
        return form.getOrderId();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setupView(SendConcreteForm form) {
        if (form == null) {
            return;
        }
        code.setText(form.getOrderCode());
        volume.setText(String.valueOf(form.getSendVolumn()));
        // A missing driver or description leaves the field empty (setText(null) shows "").
        driver.setText(form.getDriver());
        des.setText(form.getOrderName());
    }

    @Override
    public void setupDriverView(List<String> drivers) {
        this.drivers = drivers;
    }

    @Override
    public SendConcreteForm getFormContent() {

        // Builds a fresh form from the trimmed field text. Order id and photos are not set here;
        // getOrderId, getPhotoPaths and getUploadPaths expose them separately.
        SendConcreteForm form = new SendConcreteForm();
        form.setOrderCode(code.getText().toString().trim());
        // canCommit has checked that Float.parseFloat takes the text, such as "12.5".
        form.setSendVolumn(Float.parseFloat(volume.getText().toString().trim()));
        form.setDriver(driver.getText().toString().trim());
        form.setOrderName(des.getText().toString().trim());

        return form;
    }

    @Override
    public List<String> getPhotoPaths() {
        // Returns the live list, with the uploaded paths at its front.
        return photoPaths;
    }

    @Override
    public List<String> getUploadPaths() {
        // Only the previously uploaded paths that remain after deletions; null when no form was
        // passed.
        return uploadPaths;
    }

    @Override
    public void forBack() {
        // Reports to the caller with result code 119 and an empty intent, then closes.
        setResult(119, new Intent());
        finish();
    }

    @Override
    protected boolean isStatusBarLight() {
        return true;
    }

    /**
     * Asks for camera and storage write access under code 100. Both grant callbacks open the
     * compressing picker, limited to 9 minus the photos already shown (4 photos allow 5 more),
     * which returns to onActivityResult with code 101.
     */
    private void requestPermission() {
        mCalroriaPermission = CalroriaPermission.with(this)
                //添加权限
                .addPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                //添加权限请求码
                .addPermissionCode(PERMISSION_CODE)
                .requestGrant(new PermissionCallBack() {
                    @Override
                    public void granted() {
                        AppPictureSelector.takePhotoCompressSelector(SendConcreteActivity.this, 9 - photoPaths.size(), 101);
                    }

                    @Override
                    public void grantSuccess() {
                        AppPictureSelector.takePhotoCompressSelector(SendConcreteActivity.this, 9 - photoPaths.size(), 101);
                    }

                    @Override
                    public void grantFail(String permission) {
                        // A refused permission shows a long toast and opens no picker.
                        MessageUtils.longToast("读写设备照片及文件权限被拒,请在设置应用中修改允许");
                    }
                })
                .build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards only once a request has been built; before the first footer tap the field is
        // null.
        if (mCalroriaPermission != null) {
            mCalroriaPermission.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
