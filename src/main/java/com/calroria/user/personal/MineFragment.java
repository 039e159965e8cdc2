/*
 * Shows the signed-in user's profile page and lets the user change their nickname and avatar.
 * setupView first fills the avatar and names from cached user preferences. The presenter is
 * started on every onResume and later fills the page through setupUser and setupCompany. Changing
 * the avatar runs in this order: a click, then a runtime request for camera and storage
 * permissions, then the image picker with request code 101, then onActivityResult, which shows the
 * chosen file and hands its path to the presenter. Nickname edits go through a dialog, and the
 * trimmed text is sent to the presenter.
 */
package com.calroria.user.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.common.CommonDialog;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.middleware.router.AppRoute;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pms_lib.core.glide.Glide4Engine;
import com.calroria.pms_lib.i.permission.PermissionCallBack;
import com.calroria.pms_lib.permission.CalroriaPermission;
import com.calroria.pms_lib.single_click.SingleClick;
import com.calroria.pms_lib.utils.CalroriaLog;
import com.calroria.pms_lib.utils.EmptyUtils;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.R;
import com.calroria.user.core.login.User;
import com.calroria.user.core.org.Organization;
import com.calroria.user.core.org.OrganizationInfo;
import com.calroria.user.personal.contract.PersonalContract;
import com.calroria.user.personal.imp.UserNameActivity;
import com.calroria.user.personal.presenter.PersonalPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment<PersonalPresenter, PersonalContract.View> implements PersonalContract.View {
    private AvatarView avatar;
    private FrameLayout nicknameLay;
    private TextView name, nickname, account, systemRole, orgRole, phone, department, company;
    /**
     * Passed to the permission helper as its request code; it differs from the picker's 101 and
     * the name screen's 106.
     */
    private final static int PERMISSION_CODE = 100;
    /**
     * Rebuilt on each avatar-change click and null before the first one, which is why
     * onRequestPermissionsResult checks it before forwarding.
     */
    private CalroriaPermission mCalroriaPermission;

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onStartLoadData() {

    }

    @Override
    protected void initView() {
        avatar = findViewById(R.id.user_icon_person);
        name = findViewById(R.id.user_name_person);
        nicknameLay = findViewById(R.id.nickname_lay);
        nickname = findViewById(R.id.account_nickname);

        View changeAvatar = findViewById(R.id.chanage_avatar);
        // All clickable views get the listener from getOnClickListener; onClick below branches on
        // the id of the clicked view.
        changeAvatar.setOnClickListener(getOnClickListener());
        View settingLay = findViewById(R.id.setting_lay);
        settingLay.setOnClickListener(getOnClickListener());

        avatar.setOnClickListener(getOnClickListener());
        name.setOnClickListener(getOnClickListener());

        account = findViewById(R.id.account_personal);
        phone = findViewById(R.id.phone_personal);
        company = findViewById(R.id.company_personal);
        department = findViewById(R.id.department_personal);
        systemRole = findViewById(R.id.system_role_personal);
        orgRole = findViewById(R.id.org_role_personal);

        FrameLayout phoneLayout = findViewById(R.id.phone_ly_personal);
        nicknameLay.setOnClickListener(getOnClickListener());
        phoneLayout.setOnClickListener(getOnClickListener());

    }

    @Override
    protected void initData() {
        // setupView shows cached preference values until the presenter calls setupUser with fuller
        // data.
        super.initData();
        setupView();
    }

    @Override
    public PersonalPresenter onCreatePresenter() {
        return new PersonalPresenter();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.setting_lay) {
            AppRoute.openSettingView();
        } else if (view.getId() == R.id.nickname_lay) {
            showNickNameDialog();
        } else if (view.getId() == R.id.user_icon_person || view.getId() == R.id.user_name_person) {
            // avatar and name clicks currently do nothing
        } else if (view.getId() == R.id.chanage_avatar) {
            requestPermission();
        } else if (view.getId() == R.id.phone_ly_personal) {
            updatePhone();
        }
    }

    private void updatePhone() {
    }

    private void showNickNameDialog() {
        // Inflated with no parent because the view becomes the content of the CommonDialog created
        // below.
        View view = View.inflate(getActivity(), R.layout.dialog_nick_name, null);
        TextView cancelDialog = view.findViewById(R.id.cancel_dialog);
        TextView okDialog = view.findViewById(R.id.ok_dialog);
        final EditText dialogName = view.findViewById(R.id.input_name_disk_file_dialog);
        // The watcher is attached before setText, so prefilling the field also triggers
        // onTextChanged and sets the OK button's initial color.
        dialogName.addTextChangedListener(new CommentTextWatcher(okDialog));
        dialogName.setText(nickname.getText().toString());
        final CommonDialog dialog = new CommonDialog(getActivity(), view, R.style.view_dialog);
        dialog.show();

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty; for example, "  " becomes
                // "", which shows a toast and sends no update.
                String trim = dialogName.getText().toString().trim();
                if (EmptyUtils.isEmpty(trim)) {
                    MessageUtils.shortToast("昵称为必填项！！");
                } else {
                    getPresenter().updateNickName(trim);
                }
                // The dialog closes in both branches, so after the empty-name toast the user must
                // reopen it to try again.
                dialog.cancel();

            }
        });
    }

    /**
     * Recolors the given button depending on whether the field holds text; only onTextChanged does
     * anything.
     */
    private class CommentTextWatcher implements TextWatcher {
        TextView btn;

        public CommentTextWatcher(TextView view) {
            btn = view;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses one color for null or empty text and another as soon as the text has at least
            // one character.
            if (s == null || s.length() <= 0) {
                btn.setTextColor(Color.parseColor("#999999"));
            } else {
                btn.setTextColor(Color.parseColor("#8A5CFE"));
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the image picker launched by updateAvatar, and 106 is the name screen launched by
        // updateUserName.
        switch (requestCode) {
            case 101:
                // A cancelled picker or a null intent leaves the avatar unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // selectionMode(1) limits the picker to one image, so only the first entry is
                    // used, cropped when it was cut. The image is shown locally before the
                    // presenter uploads it.
                    if (selectList != null && selectList.size() >= 1) {
                        LocalMedia media = selectList.get(0);
                        // A cropped image is stored at a separate cut path, so that path is
                        // preferred over the original file's real path.
                        String path = media.isCut() ? media.getCutPath() : media.getRealPath();
                        CalroriaLog.d("PictureSelectorPath", path);
                        AppImageLoader.displayAvatar(path, avatar);
                        getPresenter().updateAvatar(path);
                    }
                }
                break;
            case 106:
                // This result is accepted only when the result code itself is 106. The presenter
                // is called only when the returned name differs from the text currently shown in
                // name.
                if (resultCode == 106 && data != null) {
                    String username = data.getStringExtra("username");
                    if (!name.getText().toString().equals(username)) {
                        getPresenter().updateNickName(username);
                    }
                }
                break;
        }
    }

    @Override
    public void setupUser(User user) {
        // The nickname is passed to displayAvatar along with the avatar source.
        AppImageLoader.displayAvatar(user.getAvatar(), user.getNickname(), avatar);
        name.setText(user.getNickname());
        nickname.setText(user.getNickname());
        account.setText(user.getUsername());
        phone.setText(user.getPhone());
        // Only the first group and the first role are shown. A null or empty list leaves that
        // field's previous text unchanged.
        if (user.getGroupList() != null && user.getGroupList().size() > 0) {
            department.setText(user.getGroupList().get(0).getGroupName());
        }
        if (user.getRoleList() != null && user.getRoleList().size() > 0) {
            orgRole.setText(user.getRoleList().get(0).getRoleName());
        }
    }

    @Override
    public void setupCompany(Organization org) {
        company.setText(getHomeOrgName(org));
    }

    public void setupView() {
        // Reads the values cached in user preferences, so nothing from the presenter is needed
        // here.
        String userAvatar = PreferenceManager.getInstance().getUserPreferences().getUserAvatar();
        String nickName = PreferenceManager.getInstance().getUserPreferences().getNickName();
        AppImageLoader.displayAvatar(userAvatar, nickName, avatar);
        name.setText(nickName);
        nickname.setText(nickName);
    }

    private void updateAvatar() {
        // Opens the picker for images only, with single selection, preview and cropping enabled.
        // The result arrives in onActivityResult under code 101.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageEngine(Glide4Engine.createGlideEngine()).selectionMode(1)
                .isPreviewImage(true)
                .isEnableCrop(true).forResult(101);
    }

    private void updateUserName() {
        // Sends the currently displayed name under the "username" key and waits for the result
        // under code 106.
        Intent intent = new Intent(getContext(), UserNameActivity.class);
        String username = name.getText().toString();
        intent.putExtra("username", username);
        startActivityForResult(intent, 106);
    }

    private String getHomeOrgName(Organization org) {
        // Searches the organization list in order for the entry whose id equals the home org id.
        // If no entry matches, it returns null, and that null becomes the company text.
        for (OrganizationInfo orgInfo : org.getOrgList()) {
            if (orgInfo.getId().equals(org.getHomeOrgId())) {
                return orgInfo.getName();
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is started on every resume, so the profile data is reloaded each time the
        // fragment comes back to the foreground.
        getPresenter().start();
    }

    /**
     * 权限请求
     */
    private void requestPermission() {
        // The host activity is cast to AppCompatActivity for the helper. Each call builds a new
        // helper and replaces the one kept in the field.
        mCalroriaPermission = CalroriaPermission.with((AppCompatActivity) getActivity())
                .addPermissions(Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermissionCode(PERMISSION_CODE).requestGrant(new PermissionCallBack() {
                    // Both granted callbacks open the picker; grantFail shows a long toast
                    // instead.
                    @Override
                    public void granted() {
                        updateAvatar();
                    }

                    @Override
                    public void grantSuccess() {
                        updateAvatar();
                    }

                    @Override
                    public void grantFail(String denyPermission) {
                        MessageUtils.longToast("读写设备照片及文件权限被拒,请在设置应用中修改允许");
                    }
                })
                .build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on only if a helper exists, meaning requestPermission has run at
        // least once.
        if (mCalroriaPermission != null) {
            mCalroriaPermission.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
