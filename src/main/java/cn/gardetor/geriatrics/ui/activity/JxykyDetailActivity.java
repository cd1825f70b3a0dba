/*
 * Lets a user create a teaching and research activity record (time, type, address, description)
 * and send it to the server, or shows an existing record read-only when one is passed in under the
 * "data" extra. The time comes from a date-time picker dialog and the type from
 * ActivityTypeListActivity started for a result. Both land in fields that submit later reads.
 * Whether the address box is enabled serves as the edit-mode flag that gates the picker and type
 * rows. A successful save posts an EventBus event and closes the screen.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.bean.JxykyListBean;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.utils.DateUtils;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JxykyDetailActivity extends BaseActivity{

    private RelativeLayout rlactivitytype, rlactivitydate;
    private TextView tvdate,tvtype,tvaddress,tvsubmit;
    private EditText etaddress,etdescribe;
    private TimePickerDialog mTimePickDialog;
    /**
     * Holds the chosen time in epoch milliseconds and starts at the moment the activity object is
     * created. submit sends this value, formatted by DateUtils.getDateTime, whatever tvdate
     * happens to display.
     */
    private long mCurrentSelectTime = System.currentTimeMillis();
    /**
     * Set only from ActivityTypeListActivity's result, so it stays null until a type is picked,
     * even when tvtype already holds text from a passed-in record.
     */
    private String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The click listeners need the views assigned in initView, so this must run only after
        // initView has filled those fields; otherwise each setOnClickListener call hits a null
        // field.
        initEvent();
    }

    private void initEvent() {
        tvsubmit.setOnClickListener(this);
        rlactivitydate.setOnClickListener(this);
        rlactivitytype.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_jxyky_detail;
    }

    @Override
    public void initView(View view) {
        tvdate = (TextView) findViewById(R.id.tv_activity_date);
        tvtype = (TextView) findViewById(R.id.tv_activity_type);
        etaddress = (EditText) findViewById(R.id.et_activity_address);
        tvaddress = (TextView) findViewById(R.id.tv_activity_address);
        etdescribe = (EditText) findViewById(R.id.et_activity_describe);
        tvsubmit = (TextView) findViewById(R.id.tv_submit);
        // The date row uses the id rl_kslzedit_extra_seltea, which onClick matches to open the
        // time picker.
        rlactivitydate = (RelativeLayout) findViewById(R.id.rl_kslzedit_extra_seltea);
        rlactivitytype = (RelativeLayout) findViewById(R.id.rl_activity_type);
    }

    @Override
    public void getIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Without a bean the screen stays in edit mode with empty fields and the submit button
            // visible.
            JxykyListBean.ResBean.ListBean bean = (JxykyListBean.ResBean.ListBean) bundle.getSerializable("data");
            // An existing item was passed in: show it read-only
            if (bean != null) {
                setTopTitle(true,"教学与科研详情");
                tvdate.setText(bean.getActivity_time());
                tvtype.setText(bean.getActivity_type()+"");
                etaddress.setVisibility(View.GONE);
                tvaddress.setVisibility(View.VISIBLE);
                tvaddress.setText(bean.getActivity_address());
                etdescribe.setText(bean.getDescribe());

                // Disabling etaddress is what onClick checks, so in this mode the date and type
                // rows stop opening the picker and the type list.
                etaddress.setEnabled(false);
                etdescribe.setEnabled(false);
                tvsubmit.setVisibility(View.GONE);
                // Clears any compound drawables on the date and type texts, since these values can
                // no longer be changed here.
                tvdate.setCompoundDrawablesRelative(null,null,null,null);
                tvtype.setCompoundDrawablesRelative(null,null,null,null);
            }
        }

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true,R.drawable.yqmyz_return);
        setTopTitle(true,"教学与科研编辑");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.rl_kslzedit_extra_seltea:
                if (etaddress.isEnabled()) {
                    showTimePickDialog();
                }
                break;
            case R.id.rl_activity_type:
                if (etaddress.isEnabled()) {
                    Intent intent = new Intent(this,ActivityTypeListActivity.class);
                    // Request code 0 is never checked on return; onActivityResult reacts to
                    // resultCode alone.
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    private void submit() {
        String date = tvdate.getText().toString().trim();
        String type = tvtype.getText().toString().trim();
        String address = etaddress.getText().toString().trim();
        String describe = etdescribe.getText().toString().trim();

        // Checks run in this order and only the first empty field is reported; for example, with a
        // date set but the type blank, only the type toast shows and nothing is sent.
        if (TextUtils.isEmpty(date)) {
            ToastUtil.showToast(this, "请选择活动时间");
        } else if (TextUtils.isEmpty(type)) {
            ToastUtil.showToast(this, "请选择活动类型");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(this, "请输入活动地址");
        } else if (TextUtils.isEmpty(describe)) {
            ToastUtil.showToast(this, "请输入活动描述");
        } else {
            ProgressDlgUtil.show(this,"正在提交，请稍后...");

            // The request uses mCurrentSelectTime and typeId rather than the displayed texts, so
            // the text checks above only show that something was picked or shown.
            NetUtil.jxykyEdit(DateUtils.getDateTime(mCurrentSelectTime), typeId, address, describe, new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Only code 200 counts as success; the toast text then comes from "res",
                        // and otherwise from "msg".
                        if (json.getInt("code") == 200) {
                            ToastUtil.showToast(JxykyDetailActivity.this,json.getString("res"));
                            // Posting this event lets subscribers elsewhere react to the new
                            // record before this screen finishes.
                            EventBus.getDefault().post(new EventItem("EVENTBUS_JXCF"));
                            JxykyDetailActivity.this.finish();
                        } else {
                            ToastUtil.showToast(JxykyDetailActivity.this,json.getString("msg"));
                        }

                    } catch (JSONException e) {
                        // Reached when the reply is not JSON or lacks the code, res or msg key,
                        // since getInt and getString throw on a missing key.
                        e.printStackTrace();
                        ToastUtil.showToast(JxykyDetailActivity.this, "后台数据有变动，解析失败");
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out, leaves the previous type
        // text and typeId unchanged.
        switch (resultCode) {
            case RESULT_OK:
                String name = data.getStringExtra("TEACHER_LIST_NAME");
                typeId = data.getStringExtra("TEACHER_LIST_ID");
                tvtype.setText(name);
                break;
        }
    }


    public void showTimePickDialog() {
        // The picker starts at the current selection, and its upper bound is now, so no future
        // time can be chosen but a later pick can move the time forward again.
        mTimePickDialog = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setCyclic(false)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCurrentMillseconds(mCurrentSelectTime)
                .setTitleStringId("请选择讨论时间")
                .setType(Type.ALL)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.color_18A7AC))
                .setCallBack(mOnDateSetListener)
                .build();
        // The string is the fragment tag under which the dialog is added to the support fragment
        // manager.
        mTimePickDialog.show(getSupportFragmentManager(),"year_month_day");
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // Stores the raw milliseconds for submit and for the next picker opening; the label
            // formats it with getHourMinute2, while submit formats the same value with
            // getDateTime.
            mCurrentSelectTime = millseconds;
            tvdate.setText(DateUtils.getHourMinute2(mCurrentSelectTime));
        }
    };
}
