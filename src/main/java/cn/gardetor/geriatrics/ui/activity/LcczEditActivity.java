/*
 * Shows the details of one record fetched by its operation and category ids, and lets the user
 * delete it. The value of userType decides two things: which of two detail layouts is inflated,
 * and which type flag goes to the server. A userType of "2" picks the ys stub and type "0";
 * anything else picks the sz stub and type "1". Reading the intent extras starts the detail
 * request, whose reply fills the text views of whichever stub was inflated. A confirmed delete
 * posts an EVENTBUS_LCCZ event and closes the screen.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.LcczFinishResponse;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LcczEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only one of these two groups is ever assigned, by initViewYS or initViewSZ, so the other
     * group stays null. Any code touching them must branch on userType the same way.
     */
    private TextView tvszstudent, tvsztime, tvszcreatetime, tvszname, tvszczlx, tvsznumber, tvszzhenduan, tvszisleader,
            tvyscreattime, tvystime, tvysczlx, tvysname, tvysnumber, tvyszhenduan, tvysisleader, tvysteacher;
    /**
     * These two views sit outside both stubs, so they exist for either user type.
     */
    private TextView tvissure,tvysresult;
    private LinearLayout llszdetail,llysdetail,lllcczinfoaddtwo;
    private Dialog dialog;
    private String mClinicalOperationId;
    private String mCateId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.addDestoryActivity(this, "LcczEditActivity");
        initEvent();
    }

    private void initEvent() {
        getRight_img().setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lccz_edit;
    }

    @Override
    public void initView(View view) {
        tvissure = (TextView) findViewById(R.id.tv_issure);
        tvysresult=(TextView)findViewById(R.id.tv_result);
        lllcczinfoaddtwo=(LinearLayout)findViewById(R.id.ll_lccz_info_add_two);
        // The layout is chosen once here. requestNetData branches on the same userType test, which
        // keeps it from writing to views of the stub that was not inflated.
        if ("2".equals(userType)) {
            initViewYS();
        } else {
            initViewSZ();
        }

    }

    private void initViewYS() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_lccz_ys_detail);
        // A ViewStub can be inflated only once, and the views looked up below exist only after
        // this call, so the lookups must follow it.
        viewStub.inflate();
        tvyscreattime = (TextView) findViewById(R.id.tv_ys_creattime);
        tvystime = (TextView) findViewById(R.id.tv_ys_time);
        tvysczlx = (TextView) findViewById(R.id.tv_ys_czlx);
        tvysname = (TextView) findViewById(R.id.tv_ys_name);
        tvysnumber = (TextView) findViewById(R.id.tv_ys_number);
        tvyszhenduan = (TextView) findViewById(R.id.tv_ys_zhenduan);
        tvysisleader = (TextView) findViewById(R.id.tv_ys_isleader);
        tvysteacher = (TextView) findViewById(R.id.tv_ys_teacher);


    }

    private void initViewSZ() {
        // setTitleBar sets this same image visible, so whichever of the two calls runs later
        // decides whether it shows.
        setRight_img(false,R.drawable.cklzxx_dks_fh);
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_lccz_sz_detail);
        viewStub.inflate();
        tvszstudent = (TextView) findViewById(R.id.tv_sz_student);
        tvsztime = (TextView) findViewById(R.id.tv_sz_time);
        tvszcreatetime = (TextView) findViewById(R.id.tv_sz_creattime);
        tvszname = (TextView) findViewById(R.id.tv_sz_name);
        tvszczlx = (TextView) findViewById(R.id.tv_sz_czlx);
        tvsznumber = (TextView) findViewById(R.id.tv_sz_number);
        tvszzhenduan = (TextView) findViewById(R.id.tv_sz_zhenduan);
        tvszisleader = (TextView) findViewById(R.id.tv_sz_isleader);
    }

    @Override
    public void getIntent(Intent intent) {
        // Runs after initView, because lllcczinfoaddtwo must already be found. The request started
        // at the end writes into the views that initView set up.
        Bundle bundle=intent.getExtras();
        mClinicalOperationId=bundle.getString("CLINICAL_OPERATION_ID");
        mCateId=bundle.getString("CATE_ID");
        String entrance=bundle.getString("LCCZEDIT_ENTRANCE");
        // Only the "LCCZEDIT_ENTRANCE_INVALID" entrance hides the second info block; any other
        // value leaves it as laid out.
        if (entrance.equals("LCCZEDIT_ENTRANCE_INVALID")){
            lllcczinfoaddtwo.setVisibility(View.GONE);
        }
        requestNetData();

    }



    private void requestNetData() {
        // type becomes "0" when userType is "2" and "1" otherwise, mirroring the split initView
        // uses for the layout.
        String type="";
        if ("2".equals(userType)){
            type="0";
        }else {
            type="1";
        }
        NetUtil.getClinicalOperationInfo(type,mCateId,mClinicalOperationId, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                LcczFinishResponse lcczFinishResponse;
                try {
                    lcczFinishResponse = new Gson().fromJson(response, LcczFinishResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(LcczEditActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(LcczEditActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                // On code 200 each branch fills only the views of its own stub. tvissure and
                // tvysresult are outside the stubs and are set for either user type.
                if (lcczFinishResponse.getCode() == 200) {
                    if ("2".equals(userType)) {
                        tvyscreattime.setText(lcczFinishResponse.getRes().getCreate_time());
                        tvystime.setText(lcczFinishResponse.getRes().getTime());
                        tvysname.setText(lcczFinishResponse.getRes().getName());
                        tvysczlx.setText(lcczFinishResponse.getRes().getCate_name());
                        tvysnumber.setText(lcczFinishResponse.getRes().getAdmission_number());
                        tvyszhenduan.setText(lcczFinishResponse.getRes().getContent());
                        tvysisleader.setText(lcczFinishResponse.getRes().getDirector());
                        tvysteacher.setText(lcczFinishResponse.getRes().getTeacher_name());
                    } else {
                        tvszczlx.setText(lcczFinishResponse.getRes().getCate_name());
                        tvszstudent.setText(lcczFinishResponse.getRes().getUser_name());
                        tvsztime.setText(lcczFinishResponse.getRes().getTime());
                        tvszcreatetime.setText(lcczFinishResponse.getRes().getCreate_time());
                        tvszname.setText(lcczFinishResponse.getRes().getName());
                        tvsznumber.setText(lcczFinishResponse.getRes().getAdmission_number());
                        tvszzhenduan.setText(lcczFinishResponse.getRes().getContent());
                        tvszisleader.setText(lcczFinishResponse.getRes().getDirector());
                    }
                    tvissure.setText(lcczFinishResponse.getRes().getType());
                    tvysresult.setText(lcczFinishResponse.getRes().getQuality());

                } else {
                    ToastUtil.showToast(LcczEditActivity.this, lcczFinishResponse.getMsg());
                }

            }
        });
    }

    @Override
    public void setTitleBar() {

        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "临床操作详情");
        setRight_img(true, R.drawable.cklzxx_dks_fh);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This check is not chained with else, so the left-image and delete checks below still run
        // for the same view. The page it opens uses the stored base URL with "3" appended.
        if (v == getRight_img()) {
            IntentUtil.startIntentActivity(LcczEditActivity.this, "提示", UserInfoManager.getBaseInfo(LcczEditActivity.this).getUrl() + "3", Html5Activity.class);
        }
        if (v == getLeft_img()) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_delete) {
            // The dialog is built on the first delete tap and reused afterwards. Its listener
            // deletes only on result 0, and it cancels the dialog for every result.
            if (dialog == null) {
                dialog = ToastUtil.getDialog(LcczEditActivity.this, "确定删除这条临床操作吗？", new ToastUtil.DialogListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == 0) {
                            del();
                        }
                        dialog.cancel();
                    }
                });
            }
            dialog.show();
        }
    }

    /**
     * Deletes the current record on the server and ignores a null response. On code 200 it shows a
     * toast, posts an EventItem tagged "EVENTBUS_LCCZ" on the default EventBus, and finishes. Any
     * other code shows the raw response followed by its msg. A body that is not JSON is only
     * reported to analytics, with no toast.
     */
    void del() {

        NetUtil.delLccz(mClinicalOperationId, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 200) {
                            ToastUtil.showToast(LcczEditActivity.this, "删除成功");
                            EventBus.getDefault().post(new EventItem("EVENTBUS_LCCZ"));
                            LcczEditActivity.this.finish();
                        } else {
                            ToastUtil.showToast(LcczEditActivity.this, response + "\n" + jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        MobclickAgent.reportError(LcczEditActivity.this, e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
