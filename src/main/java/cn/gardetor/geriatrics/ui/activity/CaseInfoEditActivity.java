/*
 * Creates a new case record or views and edits an existing one, depending on the ENTRANCE_CODE
 * extra read in getIntent. Up to three disease-type slots each hold an id ("0" when empty) and a
 * displayed name. Tapping a slot opens CaseTypeActivity with the ids already chosen, and
 * onActivityResult writes the picked id and name back into that slot. submit validates the form
 * and sends it through NetUtil.caseEdit. The delete button asks for confirmation in a dialog and
 * then calls NetUtil.caseDel. When either request returns code 200, the screen posts an
 * EVENTBUS_CASEINFO event and closes.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.CaseDelResponse;
import cn.gardetor.geriatrics.response.CaseEditResponse;
import cn.gardetor.geriatrics.response.CaseInfoListResponse;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 病例书写编辑
 */
public class CaseInfoEditActivity extends BaseActivity {

    private TextView tvtime;
    private EditText etname, etnum;      //姓名、编号
    private RelativeLayout rlcasetype1, rlcasetype2, rlcasetype3;     //疾病种类1、2、3
    private LinearLayout llcasetype1, llcasetype2, llcasetype3;
    private TextView tvcasetype1, tvcasetype2, tvcasetype3;
    private ImageView ivdelete1, ivdelete2, ivdelete3;
    /**
     * Holds the delete and submit buttons, and is hidden as a whole when the record cannot be
     * changed.
     */
    private LinearLayout lledit;  //待编辑，已编辑布局
    private Button btneditdelete, btneditsubmit;
    /**
     * Stays "0" on the new-record path and is replaced by the record's id when an existing record
     * is opened; submit and caseDelete both send this value.
     */
    private String mCaseId = "0";  //病例Id
    /**
     * Each slot's id is "0" until a type is chosen. submit refuses to send while all three are
     * still "0".
     */
    private String mCaseType1 = "0", mCaseType2 = "0", mCaseType3 = "0";  //疾病种类ID
    /**
     * The format depends on the last writer. getIntent appends "id," for each filled slot, for
     * example "5,-1,". onActivityResult and the delete buttons write all three ids, for example
     * "5,0,7".
     */
    private String mSelectedCase = "";   //已选取的疾病种类id，以","分割，传至CaseType界面
    private String mCaseinfo1 = "", mCaseinfo2 = "", mCaseinfo3 = "";    //疾病种类名称
    /**
     * Set only on the existing-record path and null for a new record; submit uses that null to
     * skip the "nothing changed" check.
     */
    private CaseInfoListResponse.ResBean.ListBean bean;

    /**
     * Kept in a field so that the dialog's own result callback can dismiss it.
     */
    private Dialog dialog;
    /**
     * Hidden together with the delete icons in read-only mode.
     */
    private ImageView ivcase1, ivcase2, ivcase3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initEvent uses the view fields, so it must run after initView has assigned them.
        initEvent();
        requestNetData();
    }

    /**
     * Every listener is this activity, so all clicks arrive in onClick and are told apart by view
     * id.
     */
    private void initEvent() {
        rlcasetype1.setOnClickListener(this);
        rlcasetype2.setOnClickListener(this);
        rlcasetype3.setOnClickListener(this);
        ivdelete1.setOnClickListener(this);
        ivdelete2.setOnClickListener(this);
        ivdelete3.setOnClickListener(this);
        btneditdelete.setOnClickListener(this);
        btneditsubmit.setOnClickListener(this);
    }

    private void requestNetData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_caseinfo_edit;
    }

    @Override
    public void initView(View view) {
        tvtime = (TextView) findViewById(R.id.tv_time);
        etname = (EditText) findViewById(R.id.et_activity_describe);
        etnum = (EditText) findViewById(R.id.et_num);
        rlcasetype1 = (RelativeLayout) findViewById(R.id.rl_casetype1);
        llcasetype1 = (LinearLayout) findViewById(R.id.ll_casetype1);
        tvcasetype1 = (TextView) findViewById(R.id.tv_casetype1);
        ivdelete1 = (ImageView) findViewById(R.id.iv_delete1);
        rlcasetype2 = (RelativeLayout) findViewById(R.id.rl_casetype2);
        llcasetype2 = (LinearLayout) findViewById(R.id.ll_casetype2);
        tvcasetype2 = (TextView) findViewById(R.id.tv_casetype2);
        ivdelete2 = (ImageView) findViewById(R.id.iv_delete2);
        rlcasetype3 = (RelativeLayout) findViewById(R.id.rl_casetype3);
        llcasetype3 = (LinearLayout) findViewById(R.id.ll_casetype3);
        tvcasetype3 = (TextView) findViewById(R.id.tv_casetype3);
        ivdelete3 = (ImageView) findViewById(R.id.iv_delete3);
        lledit = (LinearLayout) findViewById(R.id.ll_edit);
        btneditdelete = (Button) findViewById(R.id.btn_edit_delete);
        btneditsubmit = (Button) findViewById(R.id.btn_edit_submit);

        ivcase1 = (ImageView) findViewById(R.id.iv_case1);
        ivcase2 = (ImageView) findViewById(R.id.iv_case2);
        ivcase3 = (ImageView) findViewById(R.id.iv_case3);
    }

    //接收哪种类型
    @Override
    public void getIntent(Intent intent) {
        // The entrance code is read from the extras; code "1" means a new record and "2" means an
        // existing one. Any other value leaves the form untouched.
        Bundle bundle = intent.getExtras();
        String code = bundle.getString("ENTRANCE_CODE");
        if ("1".equals(code)) {
            //新建页面
            tvtime.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date()));
            // A new record has nothing to delete. Its time label shows the current moment as a
            // formatted date.
            btneditdelete.setVisibility(View.GONE);
        } else if ("2".equals(code)) {
            //编辑或详情界面
            bean = (CaseInfoListResponse.ResBean.ListBean) bundle.getSerializable("CaseInfo");
            // On the "2" path the extras must carry a serialized list entry under "CaseInfo";
            // every field below is read from it.
            tvtime.setText(bean.getCreate_time());  //时间
            // Any is_change value other than "1" switches to read-only mode: the fields cannot be
            // focused, the slots are disabled, and the edit buttons and icons are hidden.
            if (!bean.getIs_change().equals("1")) {
                //不可修改，只显示详情
                lledit.setVisibility(View.GONE);
                etname.setFocusable(false);
                etname.setFocusableInTouchMode(false);
                etnum.setFocusable(false);
                etnum.setFocusableInTouchMode(false);
                rlcasetype1.setEnabled(false);
                rlcasetype2.setEnabled(false);
                rlcasetype3.setEnabled(false);
                ivdelete1.setVisibility(View.GONE);
                ivdelete2.setVisibility(View.GONE);
                ivdelete3.setVisibility(View.GONE);
                ivcase1.setVisibility(View.GONE);
                ivcase2.setVisibility(View.GONE);
                ivcase3.setVisibility(View.GONE);

                // Replaces the edit title that setTitleBar sets by default.
                setTopTitle(true, "病历书写详情");
            }
            mCaseId = bean.getId();
            String name = bean.getPatient(); //姓名
            String num = bean.getCase_number(); //编号
            // These ids keep the server's values, including "0" for an empty slot and "-1" for the
            // "none of the above" type.
            mCaseType1 = bean.getCase_type_1st();  //病种类型ID
            mCaseType2 = bean.getCase_type_sec();
            mCaseType3 = bean.getCase_type_3rd();

            mCaseinfo1 = bean.getFirst_info();  //病种类型名
            mCaseinfo2 = bean.getSecond_info();
            mCaseinfo3 = bean.getThird_info();
//                    0:  无
//  　　　　          -1:   其他Id
            if (mCaseType1.equals("-1") && TextUtils.isEmpty(mCaseinfo1)) {
                // A "-1" type with no stored name shows a fixed "none of the above" label, so the
                // slot below still becomes visible.
                mCaseinfo1 = "以上均不符合";
            }
            if (mCaseType2.equals("-1") && TextUtils.isEmpty(mCaseinfo2)) {
                mCaseinfo2 = "以上均不符合";
            }
            if (mCaseType3.equals("-1") && TextUtils.isEmpty(mCaseinfo3)) {
                mCaseinfo3 = "以上均不符合";
            }
            etname.setText(name);
            etnum.setText(num);

            // Only slots with a name are shown and counted in mSelectedCase. For example, types
            // "5" and "-1" with a blank third slot give "5,-1,".
            if (!TextUtils.isEmpty(mCaseinfo1)) {
                llcasetype1.setVisibility(View.VISIBLE);
                tvcasetype1.setText(mCaseinfo1); //病例1
                mSelectedCase += mCaseType1 + ",";
            }
            if (!TextUtils.isEmpty(mCaseinfo2)) {
                llcasetype2.setVisibility(View.VISIBLE);
                tvcasetype2.setText(mCaseinfo2); //病例2
                mSelectedCase += mCaseType2 + ",";
            }
            if (!TextUtils.isEmpty(mCaseinfo3)) {
                llcasetype3.setVisibility(View.VISIBLE);
                tvcasetype3.setText(mCaseinfo3); //病例3
                mSelectedCase += mCaseType3 + ",";
            }
        }
    }

    @Override
    public void setTitleBar() {
        // This is the default title; getIntent overrides it for read-only records.
        setTopTitle(true, "病历书写编辑");
        setLeft_img(true, R.drawable.yqmyz_return);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The picker intent is built on every click but started only by the three slot cases; it
        // carries the current selection so that CaseTypeActivity can hide types already used.
        Intent intent = new Intent(this, CaseTypeActivity.class);
        intent.putExtra("SELECTEDCASE", mSelectedCase);

        switch (v.getId()) {
            case R.id.rl_casetype1:
                intent.putExtra("INTENT_EXTRA_TITLE", "疾病种类一");
                startActivityForResult(intent, 0);
                break;

            // Clearing slot one writes "0" in its position before the id is reset. For example,
            // "5,8,7" becomes "0,8,7", so the picker offers type 5 again.
            case R.id.iv_delete1:
                llcasetype1.setVisibility(View.GONE);
                tvcasetype1.setText("");
                mSelectedCase = "0," + mCaseType2 + "," + mCaseType3;
                mCaseType1 = "0";
                break;

            case R.id.rl_casetype2:
                intent.putExtra("INTENT_EXTRA_TITLE", "疾病种类二");
                startActivityForResult(intent, 1);
                break;

            case R.id.iv_delete2:
                llcasetype2.setVisibility(View.GONE);
                tvcasetype2.setText("");
                mSelectedCase = mCaseType1 + ",0," + mCaseType3;
                mCaseType2 = "0";
                break;

            case R.id.rl_casetype3:
                intent.putExtra("INTENT_EXTRA_TITLE", "疾病种类三");
                startActivityForResult(intent, 2);
                break;

            case R.id.iv_delete3:
                llcasetype3.setVisibility(View.GONE);
                tvcasetype3.setText("");
                mSelectedCase = mCaseType1 + "," + mCaseType2 + ",0";
                mCaseType3 = "0";
                break;

            case R.id.btn_edit_delete:
                // The confirmation dialog reports 0 for confirm and 1 for close; both dismiss it,
                // and only confirm goes on to delete.
                dialog = ToastUtil.getDialog(this, "确定删除这条病例吗？", new ToastUtil.DialogListener() {
                    @Override
                    public void onResult(int id) {
                        if (id == 0) {
                            //确定
                            dialog.dismiss();
                            caseDelete();
                        } else if (id == 1) {
                            //关闭
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;

            case R.id.btn_edit_submit:
                submit();
                break;
        }
    }

    /**
     * Deletes the record identified by mCaseId and handles the reply like submit does: a parse
     * failure is reported to analytics and shown as a toast, code 200 shows res, notifies
     * listeners through EventBus and closes the screen, and any other code shows msg.
     */
    private void caseDelete() {
        NetUtil.caseDel(mCaseId, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                CaseDelResponse resp;
                try {
                    // A JsonParseException here leaves resp unset, so the method returns right
                    // after reporting the error.
                    resp = new Gson().fromJson(response, CaseDelResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(CaseInfoEditActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(CaseInfoEditActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                if (resp.getCode() == 200) {
                    ToastUtil.showToast(CaseInfoEditActivity.this, resp.getRes());
                    EventBus.getDefault().post(new EventItem("EVENTBUS_CASEINFO"));
                    finish();
                } else {
                    ToastUtil.showToast(CaseInfoEditActivity.this, resp.getMsg());
                }
            }
        });
    }

    /**
     * Checks for changes on the existing-record path, then validates the name, the number and at
     * least one type, in that order, before calling caseEdit.
     */
    private void submit() {
        //判断是否做出修改
        if (bean != null) {
            // Empty slots show "" in their TextView, so null names are turned into "" to let the
            // equals checks below match unchanged blank slots.
            if (bean.getFirst_info() == null) {
                bean.setFirst_info("");
            }
            if (bean.getSecond_info() == null) {
                bean.setSecond_info("");
            }
            if (bean.getThird_info() == null) {
                bean.setThird_info("");
            }

            // The check compares the on-screen text, not the ids. A record counts as unchanged
            // only when the raw, untrimmed name and number and all three slot labels equal the
            // stored values.
            if (bean.getPatient().equals(etname.getText().toString())
                    && bean.getCase_number().equals(etnum.getText().toString())
                    && tvcasetype1.getText().toString().equals(bean.getFirst_info())
                    && tvcasetype2.getText().toString().equals(bean.getSecond_info())
                    && tvcasetype3.getText().toString().equals(bean.getThird_info())
                    ) {
                // The early return means no request is sent for an unchanged record.
                ToastUtil.showToast(this, "您未做任何修改，不需要提交");
                return;
            }
        }
        //创建时间
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        //姓名
        String name = etname.getText().toString().trim();
        //住院号/病案号
        String num = etnum.getText().toString().trim();

        // Name and number are checked after trimming, so input made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入姓名");
        } else if (TextUtils.isEmpty(num)) {
            ToastUtil.showToast(this, "请输入住院号/病案号");
        } else if (mCaseType1.equals("0") && mCaseType2.equals("0") && mCaseType3.equals("0")) {
            // A type is "chosen" when its id is not "0", which includes the "-1" type.
            ToastUtil.showToast(this, "请至少选择一种疾病种类");
        } else {
            // The time sent here uses a dash format, unlike the one shown on screen, and mCaseId
            // is "0" for a new record.
            NetUtil.caseEdit(mCaseId, time, name, num, mCaseType1, mCaseType2, mCaseType3, new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    CaseEditResponse resp;
                    try {
                        resp = new Gson().fromJson(response, CaseEditResponse.class);
                    } catch (JsonParseException e) {
                        MobclickAgent.reportError(CaseInfoEditActivity.this, e);
                        e.printStackTrace();
                        ToastUtil.showToast(CaseInfoEditActivity.this, "后台数据有变动，解析失败");
                        return;
                    }
                    if (resp.getCode() == 200) {
                        ToastUtil.showToast(CaseInfoEditActivity.this, resp.getRes());
                        EventBus.getDefault().post(new EventItem("EVENTBUS_CASEINFO"));
                        finish();
                    } else {
                        ToastUtil.showToast(CaseInfoEditActivity.this, resp.getMsg());
                    }
                }
            });
        }
    }

    //接收CaseTypeActivity中传递过来的信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so backing out of the picker changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                String id = data.getStringExtra("CASE_TYPE_ID");
                String name = data.getStringExtra("CASE_TYPE_NAME");
                // The request code is the slot index used when the picker was started: 0, 1 or 2.
                if (requestCode == 0) {
                    llcasetype1.setVisibility(View.VISIBLE);
                    tvcasetype1.setText(name);
                    mCaseType1 = id;
                } else if (requestCode == 1) {
                    llcasetype2.setVisibility(View.VISIBLE);
                    tvcasetype2.setText(name);
                    mCaseType2 = id;
                } else if (requestCode == 2) {
                    llcasetype3.setVisibility(View.VISIBLE);
                    tvcasetype3.setText(name);
                    mCaseType3 = id;
                }
                // The list is rebuilt from all three ids, empties included. For example, picking
                // "7" for slot three after "5" and nothing gives "5,0,7".
                mSelectedCase = mCaseType1 + "," + mCaseType2 + "," + mCaseType3;
                break;
        }
    }

}
