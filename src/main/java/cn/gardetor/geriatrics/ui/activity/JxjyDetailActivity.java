/*
 * Adds a continuing-education activity record, or shows an existing one read-only. When a "data"
 * extra holds a list bean, getIntent fills the fields, swaps name and address to plain text,
 * disables inputs and hides submit; otherwise the form stays editable. The date row opens a time
 * picker only while the name field is enabled, and the chosen time is kept in mCurrentSelectTime.
 * Submit validates the fields in order and sends them. On code 200 it posts an EventBus event and
 * closes the screen.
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
import cn.gardetor.geriatrics.bean.JxjyListBean;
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

public class JxjyDetailActivity extends BaseActivity {
    private TextView tvdate,tvsubmit,tvname,tvaddress;
    private RelativeLayout rlactivitydate;
    private TimePickerDialog mTimePickDialog;
    private EditText etname,etaddress,etdescribe,etcredit;
    /**
     * Time in epoch milliseconds that is sent on submit. It starts at the moment the screen is
     * created and changes only through the picker. The text in tvdate is only checked for being
     * empty.
     */
    private long mCurrentSelectTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent uses views bound in initView, so those views must exist once super.onCreate
        // returns.
        initEvent();


    }

    private void initEvent(){
        // This activity is the click listener, and onClick below dispatches by view id.
        rlactivitydate.setOnClickListener(this);
        tvsubmit.setOnClickListener(this);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_jxjy_detail;
    }

    @Override
    public void initView(View view) {
        tvdate = (TextView) findViewById(R.id.tv_activity_date);
        rlactivitydate = (RelativeLayout) findViewById(R.id.rl_kslzedit_extra_seltea);
        etname = (EditText) findViewById(R.id.et_activity_name);
        tvname = (TextView) findViewById(R.id.tv_activity_name);
        etaddress = (EditText) findViewById(R.id.et_activity_address);
        tvaddress = (TextView) findViewById(R.id.tv_activity_address);
        etdescribe = (EditText) findViewById(R.id.et_activity_describe);
        etcredit = (EditText) findViewById(R.id.et_credit);
        tvsubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void getIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            // Detail mode needs both the bundle and a non-null bean under "data". In every other
            // case the editable form stays as it is.
            JxjyListBean.ResBean.ListBean bean = (JxjyListBean.ResBean.ListBean) bundle.getSerializable("data");
            if (bean != null){
                // Detail mode: name and address switch from edit fields to text views, the name
                // field, credit and description are disabled, submit is hidden, and the date loses
                // its drawable.
                setTopTitle(true,"继续教育详情");
                tvdate.setText(bean.getActivity_time());
                etname.setVisibility(View.GONE);
                etaddress.setVisibility(View.GONE);
                tvname.setVisibility(View.VISIBLE);
                tvaddress.setVisibility(View.VISIBLE);
                tvname.setText(bean.getActivity_name());
                tvaddress.setText(bean.getActivity_address());
                // Concatenating with "" turns the fraction into text, so 5 becomes "5".
                etcredit.setText(""+bean.getFraction());
                etdescribe.setText(bean.getDescribe());
                etname.setEnabled(false);
                etcredit.setEnabled(false);
                etdescribe.setEnabled(false);
                tvsubmit.setVisibility(View.GONE);
                tvdate.setCompoundDrawablesRelative(null,null,null,null);
            }
        }

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true,R.drawable.yqmyz_return);
        // Title for a new record. Detail mode sets its own title in getIntent.
        setTopTitle(true,"继续教育编辑");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
            case R.id.rl_kslzedit_extra_seltea:
                // The name field is disabled only in detail mode, so this check keeps the picker
                // closed while viewing a record.
                if (etname.isEnabled() )
                    showTimePickDialog();
                break;

        }
    }

    private void submit() {
        String name = etname.getText().toString().trim();
        String address = etaddress.getText().toString().trim();
        String describe = etdescribe.getText().toString().trim();
        // The date text only serves to check that a time was chosen. The value that is sent comes
        // from mCurrentSelectTime.
        String date = tvdate.getText().toString().trim();
        String fraction = etcredit.getText().toString().trim();
        if (TextUtils.isEmpty(date)){
            ToastUtil.showToast(this,"请选择活动时间");
        }else if (TextUtils.isEmpty(name)){
            ToastUtil.showToast(this,"请输入活动名称");
        }else if (TextUtils.isEmpty(address)){
            ToastUtil.showToast(this,"请输入活动地址");
        }else if (TextUtils.isEmpty(fraction)){
            ToastUtil.showToast(this,"请输入学分");
        }else if (Integer.valueOf(fraction) > 20){
            ToastUtil.showToast(this,"学分的数据范围为0-20分");
        }else if (TextUtils.isEmpty(describe)){
            ToastUtil.showToast(this,"请输入活动描述");
        }else {

            ProgressDlgUtil.show(this,"正在提交，请稍后...");
            // Arguments are the formatted selected time, then name, address, description and the
            // credit text as typed.
            NetUtil.jxjyEdit(DateUtils.getDateTime(mCurrentSelectTime), name, address, describe, fraction, new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    JSONObject object;
                    try {
                        object = new JSONObject(response);
                        // If "code" or the text field is missing, a JSONException is raised. It is
                        // caught below and shown as a parse failure.
                        if (object.getInt("code") == 200){
                            ToastUtil.showToast(JxjyDetailActivity.this, object.getString("res"));
                            //结束继续教育页面(刷新)
                            EventBus.getDefault().post(new EventItem("EVENTBUS_JXCF"));
                            finish();
                        }else {
                            ToastUtil.showToast(JxjyDetailActivity.this,object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(JxjyDetailActivity.this, "后台数据有变动，解析失败");
                    }

                }
            });

        }
    }
    //选择时间选择框监听器
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // Stores the exact picked milliseconds for submit. The label shows the time formatted
            // by DateUtils.getHourMinute2.
            mCurrentSelectTime = millseconds;
            tvdate.setText(DateUtils.getHourMinute2(mCurrentSelectTime));
        }
    };
    /**
     * A new dialog opens each time, starting at the last chosen time. Any time up to now can be
     * chosen.
     */
    public void showTimePickDialog() {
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
        mTimePickDialog.show(getSupportFragmentManager(), "year_month_day");
    }
}
