/*
 * Shows the details of one theory-teaching session and, for users whose userType is "2", lets them
 * photograph themselves and sign in. The session id and sign-in status arrive as intent extras.
 * initEvent sets the button and photo area from that status, then requestNetData fetches the
 * session and may override that state depending on the response type. Tapping the photo area
 * checks camera and storage permissions, launches the camera and stores the one resulting file
 * path in imageList. Submitting uploads each path in imageList one after another, joins the
 * returned URLs with commas, sends them with the id to the sign-in endpoint, posts an EventBus
 * event and closes the screen.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gardetor.geriatrics.MyConstant;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.PhotoAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.callback.JxdkSignCallback;
import cn.gardetor.geriatrics.callback.UploadMoreImageCallback;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.JxdkDetailResponse;
import cn.gardetor.geriatrics.ui.view.MyRecylerView;
import cn.gardetor.geriatrics.utils.CommonUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 理论教学详情</br>
 * userType 为 2 时可拍照签到；mType 不是 未签到 时按钮置灰，已过期 时隐藏选图区域</br>
 */
public class LljxDetailActivity extends BaseActivity {
    private RelativeLayout rlselectimg;
    private RelativeLayout rlcontent;
    private ImageView ivcamera;
    private ImageView ivarrow;
    private MyRecylerView recyclerView;
    private Button mSubmitBtn;
    private PhotoAdapter adapter;
    /**
     * Local file paths of photos to upload; onActivityResult clears it before adding, so it holds
     * at most one path.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Session id from the "ID" extra, passed to both the detail request and the sign-in call.
     */
    private String mId = "";
    /**
     * Sign-in status text from the "TYPE" extra; only the value 未签到 enables photo selection and
     * submission.
     */
    private String mType = "";
    /**
     * Index into imageList of the photo that uploadImages is currently sending.
     */
    private int count = 0;
    /**
     * Collects uploaded image URLs as a comma-separated list; onClick creates a new one on each
     * submit tap.
     */
    private StringBuffer imgUrls;
    private   ImageView photo;
    private   TextView tvteacher;
    private   TextView tvtitle;
    private   TextView tvexplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent runs before the network call, so the detail response can later overwrite the
        // button state it sets; it reads the view fields and mType, which must already be filled
        // when super.onCreate returns.
        initEvent();
        requestNetData();
    }

    private void initEvent() {
        // userType is inherited from the base class; only "2" gets the sign-in controls, and every
        // other value hides the photo area and submit button.
        if ("2".equals(userType)) {

            // For any status other than 未签到, the button shows the status text itself, greyed and
            // disabled; 已过期 also hides the photo area, while other statuses keep it visible
            // without the arrow or camera icon.
            if (!"未签到".equals(mType)) {
                ivarrow.setVisibility(View.GONE);
                ivcamera.setVisibility(View.GONE);
                mSubmitBtn.setText(mType);
                mSubmitBtn.setTextColor(Color.WHITE);
                mSubmitBtn.setBackgroundResource(R.color.color_C5CED1);
                mSubmitBtn.setEnabled(false);
                if (mType.equals("已过期"))
                    rlselectimg.setVisibility(View.GONE);
            }
        } else {
            rlselectimg.setVisibility(View.GONE);
            mSubmitBtn.setVisibility(View.GONE);
        }

        // Listeners are attached even when the views are hidden; onClick gates the photo-area
        // click on mType.
        rlselectimg.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    private void requestNetData() {
        NetUtil.getAppTeachingMajorInfo(mId, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                JxdkDetailResponse resp;
                try {
                    // A parse failure is reported to analytics and shown as a toast, leaving the
                    // state that initEvent set.
                    resp = new Gson().fromJson(response, JxdkDetailResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(LljxDetailActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(LljxDetailActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                // Only code 200 fills the views; any other code just shows the server message.
                if (resp.getCode() == 200) {
                    // Response type 0 shows 未到签到时间 and disables both the button and the photo area
                    // whatever mType is; otherwise the 未签到 status re-enables them with the 提交
                    // label, and other statuses keep initEvent's greyed button.
                    if (resp.getRes().getType() == 0) {
                        mSubmitBtn.setText("未到签到时间");
                        mSubmitBtn.setBackgroundResource(R.color.color_C5CED1);
                        mSubmitBtn.setTextColor(CommonUtil.getColor(R.color.color_999999));
                        mSubmitBtn.setEnabled(false);
                        rlselectimg.setEnabled(false);
                    } else if ("未签到".equals(mType)) {
                        mSubmitBtn.setText("提交");
                        mSubmitBtn.setBackgroundResource(R.color.color_18A7AC);
                        mSubmitBtn.setTextColor(CommonUtil.getColor(R.color.color_white));
                        mSubmitBtn.setEnabled(true);
                        rlselectimg.setEnabled(true);
                    }
                    tvjxdkdetaildate.setText(resp.getRes().getTime());
                    tvaddress.setText(resp.getRes().getAddress());
                    tvteacher.setText(resp.getRes().getTeacher_name());
                    tvtitle.setText(resp.getRes().getTitle());
                    tvexplain.setText(resp.getRes().getDesc());
                    tvspecies.setText(resp.getRes().getClass_species());
                    tvhour.setText(resp.getRes().getClass_hour());
                    // The photo block is revealed only for a non-empty image path, which is
                    // prefixed with MyConstant.URL_PRE_DEV before Glide loads it.
                    if(!TextUtils.isEmpty(resp.getRes().getImg())) {
                        findViewById(R.id.ll_photo).setVisibility(View.VISIBLE);
                        Glide.with(LljxDetailActivity.this).load(MyConstant.URL_PRE_DEV + resp.getRes().getImg()).into(photo);
                    }
                } else{
                    ToastUtil.showToast(LljxDetailActivity.this, resp.getMsg());
                }
            }
        });
    }

    private   TextView tvaddress;
    private   TextView tvjxdkdetaildate;
    private   TextView tvspecies;
    private   TextView tvhour;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_jxdk_detail;
    }

    @Override
    public void initView(View view) {
        tvjxdkdetaildate = (TextView) findViewById(R.id.tv_activity_date);
        tvaddress = (TextView) findViewById(R.id.tv_address);
        tvteacher = (TextView) findViewById(R.id.tv_teacher);
        tvtitle = (TextView) findViewById(R.id.tv_activity_type);
        tvexplain = (TextView) findViewById(R.id.tv_explain);
        rlselectimg = (RelativeLayout) findViewById(R.id.rl_select_img);
        ivarrow = (ImageView) findViewById(R.id.iv_jxdk_detail_arrow);
        ivcamera = (ImageView) findViewById(R.id.iv_camera);
        rlcontent = (RelativeLayout) findViewById(R.id.rl_content);
        recyclerView = (MyRecylerView) findViewById(R.id.recyclerview);
        mSubmitBtn = (Button) findViewById(R.id.submit);
        photo = (ImageView) findViewById(R.id.photo);
        tvspecies = (TextView) findViewById(R.id.tv_bixiuxuanxiu);
        tvhour = (TextView) findViewById(R.id.tv_xueshi);
    }

    @Override
    public void getIntent(Intent intent) {
        // The launching intent must carry extras; "ID" and "TYPE" feed mId and mType.
        Bundle bundle = intent.getExtras();
        mId = bundle.getString("ID");
        mType = bundle.getString("TYPE");
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "理论教学详情");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                // At least one photo is required, and imgUrls is reset so the joined list holds
                // only this attempt's URLs.
                if (imageList.size() == 0) {
                    ToastUtil.showToast(this, "请上传照片");
                    return;
                }
                // The loading dialog stays up through the chained uploads and the sign-in call; it
                // is dismissed on upload failure or in submit's onAfter.
                showLoadingDialog("签到中...");
                imgUrls = new StringBuffer();
                uploadImages();
                break;
            case R.id.rl_select_img:
                // Selection proceeds only for the 未签到 status, in line with initEvent hiding the
                // camera icon otherwise.
                if (mType.equals("未签到"))
                    checkUserPermission();
                break;
        }
    }

    private void checkUserPermission() {
        // From API 23 on, permissions are granted at runtime, so the camera and both storage
        // permissions are checked here; older versions go straight to the camera. Request code 0
        // pairs with onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 22) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

                openCamera();
            else
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 matches the requestPermissions call above. A single denial blocks the
        // camera, and so does an empty result array (a cancelled request).
        if (requestCode == 0) {
            boolean isAllGranted = grantResults.length > 0;
            for (int resultCode : grantResults)
                if (resultCode != PackageManager.PERMISSION_GRANTED) isAllGranted = false;
            if (isAllGranted) {
                openCamera();
            } else {
                Toast.makeText(this, "请先开启权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadImages() {
        // Uploads imageList.get(count) and calls itself again from the success callback, so
        // uploads run strictly one after another. With two paths, the first success appends "u1,"
        // and moves count to 1; the second sees count == size - 1, appends "u2" and submits
        // "u1,u2". With the single photo this screen keeps, the first success submits at once.
        NetUtil.appUploadImg(imageList.get(count), "0", new UploadMoreImageCallback() {
            @Override
            public void onSuccess(String imgUrl) {
                Log.d("upload", imgUrl);
                if (count == imageList.size() - 1) {
                    imgUrls.append(imgUrl);
                    submit(imgUrls.toString());
                } else {
                    imgUrls.append(imgUrl).append(",");
                    count++;
                    uploadImages();
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed upload closes the dialog and ends the chain; no sign-in request is sent
                // and the user sees no message.
                dismissLoadingDialog();
                Log.d("upload", msg);
            }
        });
    }

    private void submit(String images) {
        // On success the server message is shown, an EVENTBUS_JXDK event lets subscribers react to
        // the new sign-in, and the screen closes.
        NetUtil.appSign(mId, images, new JxdkSignCallback() {
            @Override
            public void onSuccess(String res) {
                ToastUtil.showToast(LljxDetailActivity.this, res);
                EventBus.getDefault().post(new EventItem("EVENTBUS_JXDK"));
                finish();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(LljxDetailActivity.this, msg);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter is where the loading dialog opened in onClick is dismissed.
                dismissLoadingDialog();
            }
        });
    }

    private void openCamera() {
        // Without EXTRA_OUTPUT the camera returns only a small thumbnail Bitmap in the "data"
        // extra, which onActivityResult reads; request code 0 here is separate from the permission
        // request's 0.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                Bitmap image = (Bitmap) data.getExtras().get("data");
                Uri uri;
                // A content URI from the result is preferred; otherwise the thumbnail is inserted
                // into MediaStore to obtain one.
                if (data.getData() != null) {
                    uri = data.getData();
                } else {
                    uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), image, null, null));
                }
                // The URI is resolved to a file path through the DATA column, because imageList
                // holds file paths for appUploadImg.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                        String path = cursor.getString(index);
                        // Clearing first means a retake replaces the previous photo instead of
                        // adding a second one.
                        imageList.clear();
                        imageList.add(path);
                        setImageDataList(imageList);
                    }
                    cursor.close();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setImageDataList(ArrayList<String> imgPathList) {
        // A new four-column grid and adapter are built on each call, so the visible list always
        // matches imgPathList.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PhotoAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.refreshDatas(imgPathList);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
