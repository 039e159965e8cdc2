/*
 * Form for creating a project or editing an existing one. When started with extras it asks
 * Project2Presenter to load the project named by projectId, and loadProDetail fills the fields,
 * the chosen users and the photo grid from the result. Photos are taken or picked once camera and
 * storage permission is granted, with the picker limit set so the total stays at nine. Chosen
 * users come back from the user picker as JSON. Confirm checks the two name fields, builds a
 * parameter map and calls createPro, passing true and the id when a projectId is set.
 */
package com.calroria.pmp.project2;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.PhotoReviewActivity;
import com.calroria.middleware.adapter.PhotoAdapter;
import com.calroria.middleware.common.AppDatePicker;
import com.calroria.middleware.common.AppPictureSelector;
import com.calroria.middleware.router.AppRoute;
import com.calroria.pmp.R;
import com.calroria.pmp.core.project.Project;
import com.calroria.pmp.project2.contract.Project2Contract;
import com.calroria.pmp.project2.presenter.Project2Presenter;
import com.calroria.pms_lib.adapter.HeaderAndFooterWrapper;
import com.calroria.pms_lib.framework.BaseLibActivity;
import com.calroria.pms_lib.i.permission.PermissionCallBack;
import com.calroria.pms_lib.permission.CalroriaPermission;
import com.calroria.pms_lib.utils.IMEUtils;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateProjectActivity extends BaseLibActivity<Project2Presenter, Project2Contract.View>
        implements Project2Contract.View {


    private HeaderAndFooterWrapper wrapper;
    private PhotoAdapter adapter;

    /**
     * Read from the extras; when false the user chooser row is hidden.
     */
    private Boolean projectManager=false;
    private TextView userTv;
    private LinearLayout userLay;
    private TextView contractBeginTime;
    private TextView contractEndTime;
    private TextView beginTime;
    private TextView endTime;
    private EditText proName;
    private EditText proNameSimple;
    private EditText proPrice;
    private EditText unitDev;
    private EditText unitDesign;
    private EditText unitSupervision;
    private EditText unitBuild;
    private EditText proDesc;

    private ArrayList<String> maintainers;
    private String projectId;

    private static final int PERMISSION_CODE = 100;
    // 拍照/选图的请求码
    private static final int REQUEST_PHOTO = 101;
    // 选择负责人的请求码，选择页也以此作为结果码返回
    private static final int OPENCHOOSEUSERVIEW = 109;
    /**
     * Chosen users. They are replaced by the loaded project's users and by each picker result, and
     * are submitted as their ids under maintainers.
     */
    private List<User> users =new ArrayList<>();
    /**
     * Photos shown in the grid: the loaded project's images plus the compressed paths of new
     * photos, minus any deleted. The same list object is given to PhotoAdapter and returned by
     * getFilePaths.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Only the images the loaded project already had. It is returned by getProjectImages.
     */
    private List<String> projectImages =new ArrayList<>();
    private CalroriaPermission mCalroriaPermission;

    private RecyclerView photoView;



    @Override
    protected int getContentViewResId() {
        return R.layout.activity_project_create;
    }

    @Override
    protected boolean isStatusBarLight() {
        return true;
    }

    /**
     * Only finds views and registers this activity as click handler; initData relies on userLay
     * and photoView found here.
     */
    @Override
    protected void initContent() {
        userTv=findViewById(R.id.user_tv);
        userTv.setOnClickListener(this);
        userLay=findViewById(R.id.user_lay);

        contractBeginTime=findViewById(R.id.contract_begin_time);
        contractEndTime=findViewById(R.id.contract_end_time);
        beginTime=findViewById(R.id.begin_time);
        endTime=findViewById(R.id.end_time);

        proName=findViewById(R.id.pro_name);
        proNameSimple=findViewById(R.id.pro_name_simple);
        proPrice=findViewById(R.id.pro_price);
        unitDev=findViewById(R.id.unit_dev);
        unitDesign=findViewById(R.id.unit_design);
        unitSupervision=findViewById(R.id.unit_supervision);
        unitBuild=findViewById(R.id.unit_build);
        proDesc=findViewById(R.id.pro_desc);

        findViewById(R.id.back).setOnClickListener(this);
        contractBeginTime.setOnClickListener(this);
        contractEndTime.setOnClickListener(this);
        beginTime.setOnClickListener(this);
        endTime.setOnClickListener(this);

        photoView = findViewById(R.id.photo_list_create);
        proDesc.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Bundle.getBoolean gives false when projectManager is missing, so the chooser row is
        // hidden unless the flag is true. loadProDetail is called even when projectId is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            projectId = bundle.getString("projectId");
            projectManager  = bundle.getBoolean("projectManager");
            maintainers = bundle.getStringArrayList("maintainers");
            if(!projectManager){
                userLay.setVisibility(View.GONE);
            }
            getPresenter().loadProDetail(projectId);
        }
        // Runs right after the detail request is made; loadProDetail calls setupPhotoView again
        // once images arrive.
        setupPhotoView();
    }

    @Override
    public Project2Presenter onCreatePresenter() {
        return new Project2Presenter();
    }

    /**
     * The first call creates the adapter, wraps it to add the add-photo footer and attaches a
     * four-column grid. Later calls hand the current photoPaths to the adapter and refresh the
     * wrapper. Click handlers are registered again on every call.
     */
    private void setupPhotoView() {
        if (adapter == null) {
            adapter = new PhotoAdapter(photoPaths, 1);
            wrapper = new HeaderAndFooterWrapper(adapter);
            wrapper.addFooterView(getFootView());
            photoView.setLayoutManager(new GridLayoutManager(this, 4));
            photoView.setAdapter(wrapper);
            // Nested scrolling is off so the grid moves with the enclosing form instead of
            // scrolling by itself.
            photoView.setNestedScrollingEnabled(false);
        } else {
            adapter.invalidate(photoPaths);
            wrapper.notifyDataSetChanged();
        }
        initClickAction();
    }

    private View getFootView() {
        View view = View.inflate(this, R.layout.add_photo_footer, null);
        // Tapping the footer starts the permission request, which opens the picker once access is
        // granted.
        view.setOnClickListener(view1 -> requestPermission());
        return view;
    }


    private void initClickAction() {
        adapter.setOnItemClickListener((context, position, item) -> {
            Intent intent = new Intent(CreateProjectActivity.this, PhotoReviewActivity.class);
            intent.putExtra("position", position);
            // The full path list and the tapped position are both sent to the review screen.
            intent.putExtra("photos", (Serializable) photoPaths);
            // The review screen is opened with a shared-element transition on photoView, which
            // needs API 21; below that this branch is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(CreateProjectActivity.this, photoView, "sharedView");
                startActivity(intent, options.toBundle());
            }
        });
        adapter.setOnItemDeleteClickListener((view, position) -> {
            // A position at or past the end removes nothing; e.g. with 3 photos, position 3 is
            // ignored. The grid is refreshed either way.
            if (photoPaths.size() > position) {
                photoPaths.remove(position);
            }
            setupPhotoView();
        });
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back){
            finish();
        }else if(v.getId()==R.id.user_tv){
            openChooseUserView();
        }else if(v.getId()==R.id.contract_begin_time){
            AppDatePicker.showDatePicker(contractBeginTime);
        }else if(v.getId()==R.id.contract_end_time){
            AppDatePicker.showDatePicker(contractEndTime);
        }else if(v.getId()==R.id.begin_time){
            AppDatePicker.showDatePicker(beginTime);
        }else if(v.getId()==R.id.end_time){
            AppDatePicker.showDatePicker(endTime);
        }else if(v.getId()==R.id.pro_desc){
            proDesc.requestFocus();
            IMEUtils.showIME(this,proDesc);
        }else if(v.getId()==R.id.confirm){
            // Only the two name fields are required. Every other field goes into the map only when
            // its trimmed text is non-empty, so blank fields are left out rather than sent as
            // empty strings.
            if(canCommit()){
                Map<String, Object> params = new HashMap<>();
                // Name, alias and contract start date are sent untrimmed, unlike the other
                // optional fields.
                params.put("name",proName.getText().toString());
                params.put("aliasName",proNameSimple.getText().toString());
                if(!TextUtils.isEmpty(contractBeginTime.getText().toString().trim())){
                    params.put("contractStartDate",contractBeginTime.getText().toString());
                }

                // This local list hides the maintainers field. It holds the ids of the chosen
                // users, and an empty list is still sent when no one is chosen.
                List<String> maintainers = new ArrayList<>();
                if(users.size()>0){
                    for (int i=0;i<users.size();i++){
                        maintainers.add(users.get(i).getId());
                    }
                }
                params.put("maintainers",maintainers);

                if(!TextUtils.isEmpty(contractEndTime.getText().toString().trim())){
                    params.put("contractEndDate",contractEndTime.getText().toString().trim());
                }
                if(!TextUtils.isEmpty(beginTime.getText().toString().trim())){
                    params.put("actualStartDate",beginTime.getText().toString().trim());
                }
                if(!TextUtils.isEmpty(endTime.getText().toString().trim())){
                    params.put("actualEndDate",endTime.getText().toString().trim());
                }
                if(!TextUtils.isEmpty(unitDev.getText().toString().trim())){
                    params.put("projectCom",unitDev.getText().toString().trim());
                }
                if(!TextUtils.isEmpty(unitDesign.getText().toString().trim())){
                    params.put("designCom",unitDesign.getText().toString().trim());
                }
                if(!TextUtils.isEmpty(unitSupervision.getText().toString().trim())){
                    params.put("controlCom",unitSupervision.getText().toString().trim());
                }
                if(!TextUtils.isEmpty(unitBuild.getText().toString().trim())){
                    params.put("constructionCom",unitBuild.getText().toString().trim());
                }
                if(!TextUtils.isEmpty(proPrice.getText().toString().trim())){
                    params.put("contractSum",proPrice.getText().toString().trim());
                }
                if(!TextUtils.isEmpty(proDesc.getText().toString().trim())){
                    params.put("description",proDesc.getText().toString().trim());
                }

                // A non-empty projectId means this form edits that project; null or an empty
                // string means a new project.
                if(projectId!=null && !"".equals(projectId)) {
                    getPresenter().createPro(true,projectId,params);
                }else{
                    getPresenter().createPro(false,null,params);
                }
            }
        }

    }

    private void openChooseUserView() {
        // The current choice goes to the picker as JSON, and the picker's answer arrives in
        // onActivityResult.
        AppRoute.openChooseUserView(this,
                OPENCHOOSEUSERVIEW,
                false,
                users != null ? JsonUtil.toJson(users) : null);
    }

    /**
     * Stops at the first blank name field, full name before short name, with a toast.
     */
    private boolean canCommit() {

        if (TextUtils.isEmpty(proName.getText().toString().trim())) {
            MessageUtils.shortToast("请输入全称");
            return false;
        }

        if (TextUtils.isEmpty(proNameSimple.getText().toString().trim())) {
            MessageUtils.shortToast("请输入简称(不超过10个字)");
            return false;
        }

        return true;
    }


    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void setRefresh(boolean refresh) {

    }

    @Override
    public void setupRecyclerView(List<Project> dataArray) {

    }

    @Override
    public void loadProDetail(Project project) {
        // Users and text fields are replaced, while the project's images are appended to both
        // photoPaths and projectImages.
        users.clear();
        users.addAll(project.getUsers());
        // The chooser label keeps its current text when the project has no users.
        if(users.size()>0){
            userTv.setText(getUsers(users));
        }
        proName.setText(project.getName());
        proNameSimple.setText(project.getAliasName());
        contractBeginTime.setText(project.getContractStartDate());
        contractEndTime.setText(project.getContractEndDate());
        beginTime.setText(project.getActualStartDate());
        endTime.setText(project.getActualEndDate());
        proPrice.setText(project.getContractSum());
        unitDev.setText(project.getProjectCom());
        unitDesign.setText(project.getDesignCom());
        unitSupervision.setText(project.getControlCom());
        unitBuild.setText(project.getConstructionCom());
        proDesc.setText(project.getDescription());
        if(project.getImages()!=null && project.getImages().size()>0)
        {
            photoPaths.addAll(project.getImages());
            projectImages.addAll(project.getImages());
        }
        // The grid is refreshed only when there is at least one photo.
        if(photoPaths.size()>0){
            setupPhotoView();
        }
    }

    /**
     * Returns the live list, so the caller sees later additions and deletions.
     */
    @Override
    public List<String> getFilePaths() {
        return photoPaths;
    }

    @Override
    public List<String> getProjectImages() {
        return projectImages;
    }

    /**
     * Appends a 、 after each nickname, then drops the last character; e.g. users A and B give
     * "A、B". With no users it returns null.
     */
    private String getUsers(List<User> users) {
        StringBuilder result = new StringBuilder();
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                result.append(users.get(i).getNickname()).append("、");
            }
        }
        return result.length() > 0 ? result.substring(0, result.length() - 1) : null;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHOTO:
                // Only RESULT_OK with data counts, so a cancelled selection leaves the photos
                // unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the compressed path of each selected item is added.
                    if (selectList != null && selectList.size() >= 1) {
                        for (int i = 0; i < selectList.size(); i++) {
                            this.photoPaths.add(selectList.get(i).getCompressPath());
                        }
                        if (this.photoPaths != null && this.photoPaths.size() >= 1) {
                            setupPhotoView();
                        }
                    }
                }
                break;
            case OPENCHOOSEUSERVIEW:
                if (resultCode == OPENCHOOSEUSERVIEW && data != null) {
                    String chooseUser = data.getStringExtra("chooseUser");
                    if (users == null) {
                        users = new ArrayList<>();
                    }
                    // The list is cleared before parsing, so if the JSON cannot be parsed the
                    // earlier choice is gone and the label is set to null.
                    users.clear();
                    try {
                        List<User> dataList = JsonUtil.toList(chooseUser, User.class);
                        users.addAll(dataList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    userTv.setText(getUsers(users));
                }
                break;
            default:
                break;
        }
    }


    /**
     * A new request is built on every footer tap and stored so that onRequestPermissionsResult can
     * pass results to it. The picker limit is 9 - photoPaths.size(); e.g. with 3 photos up to 6
     * more can be chosen.
     */
    private void requestPermission() {

        mCalroriaPermission = CalroriaPermission.with(CreateProjectActivity.this)
                .addPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermissionCode(PERMISSION_CODE)
                .requestGrant(new PermissionCallBack() {
                    // granted and grantSuccess both open the same picker with the same limit.
                    @Override
                    public void granted() {
                        AppPictureSelector.takePhotoCompressSelector(CreateProjectActivity.this, 9 - photoPaths.size(), REQUEST_PHOTO);
                    }

                    @Override
                    public void grantSuccess() {
                        AppPictureSelector.takePhotoCompressSelector(CreateProjectActivity.this, 9 - photoPaths.size(), REQUEST_PHOTO);
                    }

                    @Override
                    public void grantFail(String errorMsg) {
                        MessageUtils.longToast("读写设备照片及文件权限被拒,请在设置应用中修改允许");
                    }
                })
                .build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // mCalroriaPermission is only set once requestPermission() has run (not after a
        // recreation); before that there is no request to answer.
        if (mCalroriaPermission != null) {
            mCalroriaPermission.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
