/*
 * Shows the signed-in user's stored profile, lets the user edit sex, birthday, title, education,
 * department, employee number, email and avatar, and submits the changes. Views are bound in
 * initView, onCreate wires click handlers, fills fields from UserInfoManager's cached user and
 * starts an asynchronous base-info fetch into mBaseInfoBean. Sex and education choices go through
 * a shared bottom-sheet list that reports back via onBottomItemClick. Title choices use a
 * two-wheel NumberPicker sheet built from the cached base info. Avatar changes run a chain of
 * permission check, image selector, crop and upload, driven by request codes in onActivityResult.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.MyConstant;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.BottomSheetDialogAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.BaseInfoBean;
import cn.gardetor.geriatrics.callback.BaseInfoCallback;
import cn.gardetor.geriatrics.callback.UpdateUserInfoCallback;
import cn.gardetor.geriatrics.callback.UploadAvatarCallback;
import cn.gardetor.geriatrics.itype.BottomSheetDialogOnItemClickListener;
import cn.gardetor.geriatrics.response.GetBaseInfoResponse;
import cn.gardetor.geriatrics.response.PersonalCenterResponse;
import cn.gardetor.geriatrics.ui.view.CircleImageView;
import cn.gardetor.geriatrics.ui.view.PickerView;
import cn.gardetor.geriatrics.utils.CommonUtil;
import cn.gardetor.geriatrics.utils.CropUtil;
import cn.gardetor.geriatrics.utils.DateUtils;
import cn.gardetor.geriatrics.utils.GlideUtils;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.bumptech.glide.Glide;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

/**
 * 个人信息界面
 */

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, BottomSheetDialogOnItemClickListener {

    /**
     * Backing list reused for both bottom sheets; it is cleared before each fill, so it holds
     * either sex strings or Education objects, never both.
     */
    private List<Object> mList = new ArrayList<>();
    private TimePickerDialog mTimePickDialog;
    private TextView tv_username, tv_nickname, tv_hospital,
            tv_post, tv_phone, tv_sex, tv_birthday, tv_academic, tv_education;
    private RecyclerView recylerView;
    private BottomSheetDialogAdapter adapter;
    private Dialog mDialog;
    private BottomSheetDialog mBSDialog;
    private NumberPicker dialogNpJishu, dialogNpZhicheng;
    /**
     * Titles of the chosen title and rank, null until the user confirms a choice; submit matches
     * them by title to find the ids to send.
     */
    private String mZhiChen, mJiBie;
    private RelativeLayout rlAvatar, rlSex, rlBirthday, rlAcademic, rlEducation;
    /**
     * Holds the education id sent on submit, not the display text; it starts empty and is replaced
     * by the stored user's education_id or by a bottom-sheet pick.
     */
    private String mAcademic = "";
    private String mEducation = "";
    private CircleImageView iv_avatar;
    /**
     * Used both as the startActivityForResult code for the image selector and as the permission
     * request code, so both callbacks can recognise the avatar flow by it.
     */
    private static final int REQUEST_IMAGE = 0;
    /**
     * Request code that the crop step is started with and that onActivityResult expects back when
     * cropping finishes.
     */
    private static final int REQUEST_CROP = 1;
    private ArrayList<String> imgPathList;
    private EditText etEmployeeNumber, etDepartment, etEmail;
    private String imageUrl;
    private Button mSubmitBtn; //个人信息界面提交按钮
    private List<String> jishu;
    private List<String> zhicheng;
    /**
     * Array copies of the jishu and zhicheng lists; the confirm handler indexes them with the
     * NumberPicker values, so their order must match the order the pickers display.
     */
    private String[] mjishu;
    private String[] mzhicheng;
    /**
     * Start as the stored user's ids; submit overwrites each only when a base-info title equals
     * the current selection, otherwise the stored id is sent unchanged.
     */
    private String mAcademicId;
    private String mDutiesId;
    /**
     * Filled asynchronously by getBaseInfo; stays null until that request succeeds, which the
     * education click checks for.
     */
    private BaseInfoBean mBaseInfoBean;

    /**
     * 日历选择
     */
    private long mCurrentSelectTime = System.currentTimeMillis();
    /**
     * Called by the date picker on confirm; the chosen millis are kept so the next
     * showTimePickDialog reopens on the same date, and the birthday text is what submit later
     * sends.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            mCurrentSelectTime = millseconds;
            tv_birthday.setText(DateUtils.getYearMonthDay(mCurrentSelectTime));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent and initUserInfo dereference the view fields assigned in initView, so those
        // must already be bound when they run here.
        initEvent();
        initUserInfo();
        // Runs last and returns before the response arrives; the education click handles the case
        // where mBaseInfoBean is still null.
        getBaseInfo();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView(View view) {
        rlAvatar = (RelativeLayout) findViewById(R.id.rl_avatar); //头像相关
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar); //头像相关
        rlSex = (RelativeLayout) findViewById(R.id.rl_select_sex); //选择性别
        rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday); //出生日期
        rlAcademic = (RelativeLayout) findViewById(R.id.rl_academic); //学科
        rlEducation = (RelativeLayout) findViewById(R.id.rl_education); //学历
        etEmployeeNumber = (EditText) findViewById(R.id.et_employee_number); //工号
        etDepartment = (EditText) findViewById(R.id.et_department); // 科室
        etEmail = (EditText) findViewById(R.id.et_email); //邮箱
        tv_username = (TextView) findViewById(R.id.username);
        tv_nickname = (TextView) findViewById(R.id.nickname);
        tv_hospital = (TextView) findViewById(R.id.hospital);
        tv_post = (TextView) findViewById(R.id.post);
        tv_phone = (TextView) findViewById(R.id.phone);
        tv_sex = (TextView) findViewById(R.id.sex);
        tv_birthday = (TextView) findViewById(R.id.birthday);
        tv_academic = (TextView) findViewById(R.id.academic);
        tv_education = (TextView) findViewById(R.id.education);
        mSubmitBtn = (Button) findViewById(R.id.submit); //提交按钮
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "个人信息");
    }

    /**
     * 获取基础数据信息
     */
    private void getBaseInfo() {
        // On failure nothing is stored, so mBaseInfoBean stays null and choosing education shows
        // the no-options toast.
        NetUtil.appGetBaseInfo(new BaseInfoCallback() {
            @Override
            public void onSuccess(BaseInfoBean mBaseInfo) {
                mBaseInfoBean = mBaseInfo;
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        PersonalCenterResponse.ResBean user = UserInfoManager.getUserInfo(this);
        // With no cached user every view keeps its layout default and the ids stay null, except
        // mEducation which stays empty.
        if (user != null) {
            // The stored head_portrait value is treated as a relative path and prefixed with the
            // base URL before loading.
            String url = MyConstant.URL_PRE_DEV + user.getHead_portrait();
            GlideUtils.setUserInfoAvatar(url, iv_avatar);
            tv_username.setText(user.getUser_name());
            tv_nickname.setText(user.getName());
            tv_hospital.setText(user.getBase_hospital());
            tv_post.setText(user.getPost());
            tv_phone.setText(user.getPhone());
            tv_sex.setText(user.getSex());
            tv_birthday.setText(user.getBirthday());
            tv_academic.setText(user.getAcademic_title());
            tv_education.setText(user.getEducation());
            etDepartment.setText(user.getDepartment());
            etEmail.setText(user.getEmail());
            etEmployeeNumber.setText(user.getJob_number());
            // These ids are what submit sends when the user makes no new selection, so they must
            // be loaded before submit can run.
            mAcademicId = user.getAcademic_id();
            mDutiesId = user.getDuties();
            mEducation = user.getEducation_id();
        }
    }

    /**
     * 设置点击事件
     */
    private void initEvent() {
        rlAvatar.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlAcademic.setOnClickListener(this);
        rlEducation.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the view id picks the handler.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit: //提交
                submit();
                break;
            case R.id.rl_avatar: //头像
                checkUserPermission();
                break;
            case R.id.rl_select_sex: //选择性别
                mList.clear();
                // Sex options come from the string array resource as plain Strings, which is how
                // onBottomItemClick tells them apart from Education items.
                mList.addAll(Arrays.asList(getResources().getStringArray(R.array.sex)));
                showBottomSheetDialog(mList);
                break;
            case R.id.rl_birthday: //出生日期
                showTimePickDialog();
                break;
            case R.id.rl_academic: //选择学科
                //拿到某个职称的数据展示给用户，让用户选择
                jishu = new ArrayList<>();
                zhicheng = new ArrayList<>();
                GetBaseInfoResponse.ResBean baseInfo = UserInfoManager.getBaseInfo(PersonalInfoActivity.this);
                List<GetBaseInfoResponse.ResBean.AcademicIdBean> academic_id = baseInfo.getAcademic_id();
                List<GetBaseInfoResponse.ResBean.DutiesBean> mDuties = baseInfo.getDuties();
                for (int i = 0; i < academic_id.size(); i++) {
                    jishu.add(academic_id.get(i).getTitle());
                }
                for (int i = 0; i < mDuties.size(); i++) {
                    zhicheng.add(mDuties.get(i).getTitle());
                }
                selectAcademic();
                break;
            case R.id.rl_education: //选择学历
                // Guards against base info not having arrived, having failed, or having no
                // education entries.
                if (mBaseInfoBean == null || mBaseInfoBean.getEducation() == null ||
                        mBaseInfoBean.getEducation().size() == 0) {
                    ToastUtil.showToast(this, "当前没有可选择的学历");
                    break;
                }
                mList.clear();
                for (BaseInfoBean.Education education : mBaseInfoBean.getEducation()) {
                    // Education objects are added as-is so the selection handler can read both the
                    // title to show and the id to submit.
                    mList.add(education);
                }
                showBottomSheetDialog(mList);
                break;
        }
    }

    /**
     * 检查用户权限
     */
    private void checkUserPermission() {
        //如果系统版本为6.0及以上，申请权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The SDK check passes from API 23 upward, where storage read access must be granted
            // at runtime; below that the selector opens directly.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_IMAGE);
            } else {
                openImagSelector();
            }
        } else {
            openImagSelector();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant resumes the avatar flow; a denial or an empty result array leaves the
        // screen unchanged.
        if (requestCode == REQUEST_IMAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openImagSelector();
        }

    }


    /**
     * 提交触发事件
     */
    private void submit() {
        String mSex;
        String sex = tv_sex.getText().toString();
        // Maps the displayed sex to the submitted code: "男" gives "1", "女" gives "2", and any
        // other text, including an empty label, gives "0".
        if ("男".equals(sex)) {
            mSex = "1";
        } else if ("女".equals(sex)) {
            mSex = "2";
        } else {
            mSex = "0";
        }
        GetBaseInfoResponse.ResBean baseInfo = UserInfoManager.getBaseInfo(PersonalInfoActivity.this);
        List<GetBaseInfoResponse.ResBean.AcademicIdBean> academic_id = baseInfo.getAcademic_id();
        List<GetBaseInfoResponse.ResBean.DutiesBean> mDuties = baseInfo.getDuties();
        for (int i = 0; i < academic_id.size(); i++) {
            // Each loop stops at the first matching title; with mJiBie still null, equals never
            // matches and the stored academic id is kept.
            if (academic_id.get(i).getTitle().equals(mJiBie)) {
                mAcademicId = String.valueOf(academic_id.get(i).getId());
                break;
            }
        }
        for (int i = 0; i < mDuties.size(); i++) {
            if (mDuties.get(i).getTitle().equals(mZhiChen)) {
                mDutiesId = String.valueOf(mDuties.get(i).getId());
                break;
            }
        }
        // The birthday is sent as the displayed text, in whatever format the stored user value or
        // DateUtils.getYearMonthDay produced.
        String mBirthday = tv_birthday.getText().toString().trim();
        String mDepartment = etDepartment.getText().toString().trim();
        String mEmployeeNumber = etEmployeeNumber.getText().toString().trim();
        String mEmail = etEmail.getText().toString().trim();

        // The progress dialog opened here is closed in onAfter of the request callback.
        ProgressDlgUtil.show(this, "正在提交，请稍后...");
        NetUtil.updateUserInfo(mSex, mBirthday, mAcademicId,
                mDutiesId, mDepartment, mEmployeeNumber, mEducation, mEmail, new UpdateUserInfoCallback() {
                    @Override
                    public void onSuccess(String res) {
                        // On success the server's message is shown and the screen closes; on
                        // failure it stays open so the user can retry.
                        ToastUtil.showToast(PersonalInfoActivity.this, res);
                        PersonalInfoActivity.this.finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showToast(PersonalInfoActivity.this, msg);
                    }

                    @Override
                    public void onAfter(int id) {
                        ProgressDlgUtil.dismiss();
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }


    /**
     * 显示生日
     */
    public void showTimePickDialog() {
        // Passed as the minimum selectable time; the maximum is the current time, so future
        // birthdays cannot be chosen.
        long time = -946800000000L; //可选的最早日期
        mTimePickDialog = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setCyclic(false)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCurrentMillseconds(mCurrentSelectTime)
                .setTitleStringId("请选择出生日期")
                .setMinMillseconds(time)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(mCurrentSelectTime)
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.color_18A7AC))
                .setCallBack(mOnDateSetListener)
                .build();
        mTimePickDialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * 显示底部Dialog
     *
     * @param list
     */
    private void showBottomSheetDialog(List<Object> list) {
        // A new dialog is built for each call and kept in mDialog so onBottomItemClick can dismiss
        // it after a pick.
        mDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog, null);
        recylerView = (RecyclerView) view.findViewById(R.id.recylerView);
        recylerView.setItemAnimator(new DefaultItemAnimator());
        recylerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recylerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed in as the item click listener this class implements, so taps
        // arrive in onBottomItemClick.
        adapter = new BottomSheetDialogAdapter(this, this);
        recylerView.setAdapter(adapter);
        mDialog.setContentView(view);
        mDialog.show();
        // Data is set after show; the adapter receives the shared mList itself, so the next fill
        // of mList changes the same list instance.
        adapter.setDatas(list);
    }

    /**
     * 展示自定义PickerView Dialog
     *
     * @param jishu   级别数据
     * @param zhicheng 职称数据
     */
    private void showPickerViewDialog(final List<String> jishu, final List<String> zhicheng) {
        // Full-width dialog anchored to the bottom, with two PickerView wheels for rank and title.
        mDialog = new Dialog(this, R.style.position_dialog_theme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pickerview, null);
        PickerView jishuPV = (PickerView) view.findViewById(R.id.minute_pv); //级别
        PickerView zhichengPV = (PickerView) view.findViewById(R.id.second_pv); //职称
        TextView tvcancel = (TextView) view.findViewById(R.id.tv_cancel); //取消
        TextView tvok = (TextView) view.findViewById(R.id.tv_ok); //确定

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // A wheel the user never scrolled leaves its value null, so the middle entry is
                // taken instead: a list of 5 gives index 5 / 2 = 2, and a list of 4 also gives
                // index 2.
                if (mJiBie == null && mZhiChen == null) {
                    mJiBie = jishu.get(jishu.size() / 2);
                    mZhiChen = zhicheng.get(zhicheng.size() / 2);
                } else if (mJiBie == null) {
                    mJiBie = jishu.get(jishu.size() / 2);
                } else if (mZhiChen == null) {
                    mZhiChen = zhicheng.get(zhicheng.size() / 2);
                }
                // The label shows rank and title joined with no separator.
                tv_academic.setText(mJiBie + mZhiChen);
            }
        });

        jishuPV.setData(jishu);
        zhichengPV.setData(zhicheng);

        jishuPV.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mJiBie = text;
            }
        });

        zhichengPV.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mZhiChen = text;
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mDialog.setContentView(view);
        // Window attributes are changed after show and setContentView, when the dialog window
        // holds its final content.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Width is set to the full screen width and height to wrap content, placed at the bottom
        // edge.
        lp.width = CommonUtil.getScreenWidth(this);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onBottomItemClick(Object obj) {
        // Closes whichever dialog mDialog refers to before applying the selection.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The runtime type of the item selects the target field: Strings come from the sex list
        // and Education objects from the education list.
        if (obj instanceof String) {
            tv_sex.setText(obj.toString());
        } else if (obj instanceof BaseInfoBean.Education) {
            tv_education.setText(((BaseInfoBean.Education) obj).getTitle());
            tv_education.setTag(Integer.parseInt(((BaseInfoBean.Education) obj).getId()));
            // Parsing and reformatting normalises the id, so "03" is stored as "3"; a non-numeric
            // id makes parseInt throw NumberFormatException.
            mEducation = String.valueOf(Integer.parseInt((((BaseInfoBean.Education) obj).getId())));
        }
    }

    /**
     * 跳转至选择图片
     */
    private void openImagSelector() {
        // Mode 0 asks the selector for a single image; the camera entry is also offered.
        int selectedMode = 0;//图片单选
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", selectedMode);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE: //获取图片
                    // Only the first returned path is used, which matches the single-selection
                    // mode.
                    imgPathList = data.getStringArrayListExtra("select_result");
                    imageUrl = imgPathList.get(0);
                    File file = new File(imageUrl);
                    // A missing file ends the flow silently with no crop and no upload.
                    if (file.exists()) {
                        Uri fromFile = Uri.fromFile(file);
                        CropUtil.crop(this, fromFile, REQUEST_CROP);
                    }
                    break;
                case REQUEST_CROP: //裁剪进入
                    // UCrop provides the cropped image's Uri from the result intent; only its file
                    // path is uploaded.
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        String path = resultUri.getPath();
                        UploadAvatar(path);
                    }
                    break;
            }
        }

        // The base class still receives every result, including codes this activity does not
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     *
     * @param imageUrl
     */
    private void UploadAvatar(final String imageUrl) {
        // The local path is captured in the callback so that, on success, the same cropped file is
        // shown in the avatar view without a fresh download.
        NetUtil.appUploadImg(imageUrl, "1", new UploadAvatarCallback() {
            @Override
            public void onSuccess(String res) {
                // Glide is bound to the application context rather than the activity.
                Glide.with(MainApplication.getContext())
                        .load(imageUrl).into(iv_avatar);
                ToastUtil.showToast(PersonalInfoActivity.this, res);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(PersonalInfoActivity.this, msg);
            }
        });
    }

    /**
     * 选择级别和职称
     */
    private void selectAcademic() {
        // The bottom sheet reads jishu and zhicheng, so the click handler must fill both lists
        // before calling this method.
        mBSDialog = new BottomSheetDialog(this);

        mBSDialog.setCanceledOnTouchOutside(true);
        View bottomSheetView = getLayoutInflater().inflate(
                R.layout.dialog_select_duration, null);
        TextView dialogTvSure = (TextView) bottomSheetView.findViewById(R.id.tv_ok);
        TextView dialogTvCancel = (TextView) bottomSheetView.findViewById(R.id.tv_cancel);
        dialogNpJishu = (NumberPicker) bottomSheetView.findViewById(R.id.np_dialog_hour);
        dialogNpZhicheng = (NumberPicker) bottomSheetView.findViewById(R.id.np_dialog_minute);
        initAcademicNumberPicker();

        dialogTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBSDialog.dismiss();
            }
        });

        dialogTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker values are 0-based indices into the arrays built in
                // initAcademicNumberPicker; for example, values 1 and 0 show mjishu[1] followed by
                // mzhicheng[0].
                int jishu = dialogNpJishu.getValue();
                int zhicheng = dialogNpZhicheng.getValue();
                mJiBie = mjishu[jishu];
                mZhiChen = mzhicheng[zhicheng];
                tv_academic.setText(mJiBie + mZhiChen);
                mBSDialog.dismiss();
            }
        });

        mBSDialog.setContentView(bottomSheetView);
        mBSDialog.show();
    }

    /**
     * 初始化级别和职称选择器
     */
    private void initAcademicNumberPicker() {
        // Each picker's range runs from 0 to length - 1, matching its displayed array so getValue
        // can index it directly; both pickers reset to the first entry each time.
        mjishu = jishu.toArray(new String[jishu.size()]);
        dialogNpJishu.setDisplayedValues(mjishu);
        dialogNpJishu.setMinValue(0);
        dialogNpJishu.setMaxValue(mjishu.length - 1);
        dialogNpJishu.setValue(0);
        // Disabling wrap stops scrolling past the last entry back to the first.
        dialogNpJishu.setWrapSelectorWheel(false);//禁止循环滚动
        //去除EditText的焦点事件
        dialogNpJishu.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(dialogNpJishu);

        mzhicheng = zhicheng.toArray(new String[zhicheng.size()]);
        dialogNpZhicheng.setDisplayedValues(mzhicheng);
        dialogNpZhicheng.setMinValue(0);
        dialogNpZhicheng.setMaxValue(mzhicheng.length - 1);
        dialogNpZhicheng.setValue(0);
        dialogNpZhicheng.setWrapSelectorWheel(false);//禁止循环滚动
        //去除EditText的焦点事件
        dialogNpZhicheng.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(dialogNpZhicheng);
    }


    /**
     * 设置NumberPicker分割线颜色
     */
    private void setNumberPickerDividerColor(NumberPicker picker) {
        // NumberPicker exposes no setter for its divider, so its private fields are found by name
        // through reflection; if a field is not found, the default styling stays.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Errors are only printed, so a failed write leaves the default divider
                    // without interrupting the dialog.
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color._9EC0F5)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // The second pass writes 2 to the divider height field and 10 to the divider distance
        // field; the loop stops at the height match, so the distance field is written only if it
        // comes earlier in the array that getDeclaredFields returns.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, 10);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
