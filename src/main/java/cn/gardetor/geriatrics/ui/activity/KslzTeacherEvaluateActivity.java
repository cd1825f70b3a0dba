/*
 * Collects a teacher's evaluation of a department rotation and submits it. Seven star bars write
 * "N分" labels that submit() later reads back, so those labels are the state shared between the
 * rating listener and submission. Two yes/no radio pairs, a date picked in a dialog, and two text
 * fields complete the form. submit() checks everything before building a JSON string from the
 * first character of each score plus the answers and date. It sends that string with the
 * round-robin id taken from the intent, and on a 200 response it closes the edit screen,
 * broadcasts a refresh event and finishes.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.AppScoreResponse;
import cn.gardetor.geriatrics.utils.DateUtils;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class KslzTeacherEvaluateActivity extends BaseActivity{
    private TextView tvgrade1,tvgrade2,tvgrade3,tvgrade4,tvgrade5,tvgrade6,tvgrade7,tvline10,tvsubmit;
    private XLHRatingBar rb1,rb2,rb3,rb4,rb5,rb6,rb7;
    private RadioButton rb8_y,rb8_n,rb9_y,rb9_n;
    private EditText etcomment,etreason;
    private RelativeLayout rlline10;
    /**
     * The view that onActivityResult writes the returned score into.
     */
    private TextView tvTemp;
    private TimePickerDialog mTimePickDialog;
    /**
     * Starts at the current time; the picker opens at this value and onDateSet overwrites it, so
     * reopening the picker shows the last chosen day.
     */
    private long mCurrentSelectTime = System.currentTimeMillis();
    /**
     * Read from the launching intent and sent as the first argument of NetUtil.appScore.
     */
    private String mRoundRobinId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    /**
     * Dereferences views bound in initView, so it must run only after those fields are assigned.
     * Each bar gets its own listener carrying that bar's view id, so one listener class can route
     * a change to the matching grade label.
     */
    private void initEvent() {
        getRight_img().setOnClickListener(this);
        rlline10.setOnClickListener(this);
        tvsubmit.setOnClickListener(this);
        rb1.setOnRatingChangeListener(new MyOnRatingChangeListener(rb1.getId()));
        rb2.setOnRatingChangeListener(new MyOnRatingChangeListener(rb2.getId()));
        rb3.setOnRatingChangeListener(new MyOnRatingChangeListener(rb3.getId()));
        rb4.setOnRatingChangeListener(new MyOnRatingChangeListener(rb4.getId()));
        rb5.setOnRatingChangeListener(new MyOnRatingChangeListener(rb5.getId()));
        rb6.setOnRatingChangeListener(new MyOnRatingChangeListener(rb6.getId()));
        rb7.setOnRatingChangeListener(new MyOnRatingChangeListener(rb7.getId()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_kslz_teacher_evaluate;
    }

    @Override
    public void initView(View view) {
        tvgrade1 = (TextView) findViewById(R.id.tv_grade_1);
        tvgrade2 = (TextView) findViewById(R.id.tv_grade_2);
        tvgrade3 = (TextView) findViewById(R.id.tv_grade_3);
        tvgrade4 = (TextView) findViewById(R.id.tv_grade_4);
        tvgrade5 = (TextView) findViewById(R.id.tv_grade_5);
        tvgrade6 = (TextView) findViewById(R.id.tv_grade_6);
        tvgrade7 = (TextView) findViewById(R.id.tv_grade_7);
        rb1 = (XLHRatingBar) findViewById(R.id.xlhrb_1);
        rb2 = (XLHRatingBar) findViewById(R.id.xlhrb_2);
        rb3 = (XLHRatingBar) findViewById(R.id.xlhrb_3);
        rb4 = (XLHRatingBar) findViewById(R.id.xlhrb_4);
        rb5 = (XLHRatingBar) findViewById(R.id.xlhrb_5);
        rb6 = (XLHRatingBar) findViewById(R.id.xlhrb_6);
        rb7 = (XLHRatingBar) findViewById(R.id.xlhrb_7);
        rb8_y = (RadioButton) findViewById(R.id.rb_yes_8);
        rb8_n = (RadioButton) findViewById(R.id.rb_no_8);
        rb9_y = (RadioButton) findViewById(R.id.rb_y);
        rb9_n = (RadioButton) findViewById(R.id.rb_n);
        etcomment = (EditText) findViewById(R.id.et_comment);
        tvline10 = (TextView) findViewById(R.id.tv_line10);
        rlline10 = (RelativeLayout) findViewById(R.id.rl_line10);
        etreason = (EditText) findViewById(R.id.et_reason);
        tvsubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void getIntent(Intent intent) {
        // Expects the launching intent to carry extras with the "ROUND_ROBIN_ID" string.
        mRoundRobinId = intent.getExtras().getString("ROUND_ROBIN_ID");
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true,"科室轮转评价");
        setRight_img(true,R.drawable.cklzxx_dks_fh);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right title image opens a help page whose address is the stored base URL followed by
        // "2".
        if(v == getRight_img()) {
            IntentUtil.startIntentActivity(this,"提示",UserInfoManager.getBaseInfo(this).getUrl()+"2",Html5Activity.class);
        }
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            // Points tvTemp at the date label before opening the picker, so a later RESULT_OK in
            // onActivityResult writes into that same label.
            case R.id.rl_line10:
                tvTemp = tvline10;
                showTimePickDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and requestCode is not checked; the "MY_EVALUATE_SCORE"
        // string goes into whichever view tvTemp last pointed at.
        switch (resultCode) {
            case RESULT_OK:
                String evaluateScore = data.getStringExtra("MY_EVALUATE_SCORE");
                tvTemp.setText(evaluateScore);
                break;
            default:
                break;
        }
    }
    /**
     * Validation runs in a fixed order: question 8, question 9, the seven scores, then the date or
     * the reason. The first failure shows a toast and returns, so nothing is sent.
     */
    private void submit() {
        String score1 = tvgrade1.getText().toString().trim();
        String score2 = tvgrade2.getText().toString().trim();
        String score3 = tvgrade3.getText().toString().trim();
        String score4 = tvgrade4.getText().toString().trim();
        String score5 = tvgrade5.getText().toString().trim();
        String score6 = tvgrade6.getText().toString().trim();
        String score7 = tvgrade7.getText().toString().trim();
        String answer8 = "",answer9 = "";
        // Maps the checked button of the pair to "是" or "否"; when neither is checked it stops with
        // the incomplete-form toast.
        if (rb8_y.isChecked() || rb8_n.isChecked()) {
            if(rb8_y.isChecked()) {
                answer8 = "是";
            }else {
                answer8 = "否";
            }
        }else {
            ToastUtil.showToast(KslzTeacherEvaluateActivity.this,"请完善信息后再进行提交");
            return;
        }
        if (rb9_y.isChecked() || rb9_n.isChecked()) {
            if(rb9_y.isChecked()) {
                answer9 = "是";
            }else {
                answer9 = "否";
            }
        }else {
            ToastUtil.showToast(KslzTeacherEvaluateActivity.this,"请完善信息后再进行提交");
            return;
        }
        String date = tvline10.getText().toString().trim();
        String opinion = etcomment.getText().toString().trim();
        String reason = etreason.getText().toString().trim();
        // A score label still empty means its bar was never changed in this screen, which blocks
        // submission.
        if(TextUtils.isEmpty(score1)
                || TextUtils.isEmpty(score2)
                || TextUtils.isEmpty(score3)
                || TextUtils.isEmpty(score4)
                || TextUtils.isEmpty(score5)
                || TextUtils.isEmpty(score6)
                || TextUtils.isEmpty(score7)
                || TextUtils.isEmpty(answer8)
                || TextUtils.isEmpty(answer9)
                ) {
            ToastUtil.showToast(KslzTeacherEvaluateActivity.this,"请完善信息后再进行提交");
            return;
        }
        // Question 9 decides which extra field is required: answering yes needs a date in
        // tvline10, and answering no needs a non-empty reason.
        if("是".equals(answer9)) {
            if(TextUtils.isEmpty(date)) {
                ToastUtil.showToast(KslzTeacherEvaluateActivity.this,"请选择口头传达日期");
                return;
            }
        }else {
            if(TextUtils.isEmpty(reason)) {
                ToastUtil.showToast(KslzTeacherEvaluateActivity.this,"请填写原因");
                return;
            }
        }
        ProgressDlgUtil.show(this,"正在提交，请稍后...");

        JSONObject object = new JSONObject();
        try {
            // Each label reads like "4分", so substring(0,1) sends just "4"; the validation above
            // guarantees the label is non-empty, so the substring cannot fail.
            object.put("ylfw",score1.substring(0,1));
            object.put("yxzs",score2.substring(0,1));
            object.put("zsjzxxytg",score3.substring(0,1));
            object.put("rjgxygtjq",score4.substring(0,1));
            object.put("zyzf",score5.substring(0,1));
            object.put("ztznzy",score6.substring(0,1));
            object.put("yszlzzbxcdztlcnl",score7.substring(0,1));
            object.put("ssgxsfxygy",answer8);
            object.put("zlzjsssfcjagdxfellowktcdjd",answer9);
            object.put("ktcdrq",date);
        } catch (JSONException e) {
            MobclickAgent.reportError(this,e);
            e.printStackTrace();
        }
        String content = object.toString();

        // Sends the JSON content string together with the free-text opinion and reason; the result
        // arrives through the NetRequest callback.
        NetUtil.appScore(mRoundRobinId,"1",content,opinion,reason, new NetRequest() {

            @Override
            public void onSuccess(String response, int id) {
                AppScoreResponse resp = null;
                try {
                    // A body that Gson cannot map to AppScoreResponse shows a parse-failure toast
                    // and returns, leaving the screen open.
                    resp = new Gson().fromJson(response,AppScoreResponse.class);
                }catch (JsonParseException e){
                    MobclickAgent.reportError(KslzTeacherEvaluateActivity.this,e);
                    e.printStackTrace();
                    ToastUtil.showToast(KslzTeacherEvaluateActivity.this,"后台数据有变动，解析失败");
                    return;
                }
                // On code 200 it shows the server's res text and destroys the activity registered
                // as "KslzEditActivity". It then posts the "EVENTBUS_KSLZ_TAG" event so
                // subscribers refresh, and finishes. Any other code shows the server's msg and
                // stays open.
                if(resp.getCode()==200) {
                    ToastUtil.showToast(KslzTeacherEvaluateActivity.this,resp.getRes());
                    MainApplication.destoryActivity("KslzEditActivity");
                    EventBus.getDefault().post(new EventItem("EVENTBUS_KSLZ_TAG"));
                    finish();
                }else {
                    ToastUtil.showToast(KslzTeacherEvaluateActivity.this,resp.getMsg());
                }
            }
        });

    }

    /**
     * 星级变化时更新对应的分数显示
     */
    private class MyOnRatingChangeListener implements XLHRatingBar.OnRatingChangeListener {
        /**
         * View id of the bar this listener was attached to; it selects which grade label receives
         * the new count.
         */
        private int id;

        MyOnRatingChangeListener(int id) {
            this.id = id;
        }
        @Override
        public void onChange(int countSelected) {
            // Selecting 3 stars on xlhrb_4 sets tvgrade4 to "3分"; an id outside the seven cases
            // changes nothing.
            switch (id) {
                case R.id.xlhrb_1:
                    tvgrade1.setText(countSelected + "分");
                    break;
                case R.id.xlhrb_2:
                    tvgrade2.setText(countSelected + "分");
                    break;
                case R.id.xlhrb_3:
                    tvgrade3.setText(countSelected + "分");
                    break;
                case R.id.xlhrb_4:
                    tvgrade4.setText(countSelected + "分");
                    break;
                case R.id.xlhrb_5:
                    tvgrade5.setText(countSelected + "分");
                    break;
                case R.id.xlhrb_6:
                    tvgrade6.setText(countSelected + "分");
                    break;
                case R.id.xlhrb_7:
                    tvgrade7.setText(countSelected + "分");
                    break;
            }
        }
    }
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // Stores the picked instant so the next showTimePickDialog call starts there, then
            // shows it as year-month-day in tvline10.
            mCurrentSelectTime = millseconds;
            tvline10.setText(DateUtils.getYearMonthDay(mCurrentSelectTime));

        }
    };

    /**
     * Builds a fresh day-only, non-cyclic picker on each call. It starts at mCurrentSelectTime and
     * caps the maximum at the current time, so no future date can be chosen.
     */
    public void showTimePickDialog() {
        mTimePickDialog = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setCyclic(false)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCurrentMillseconds(mCurrentSelectTime)
                .setTitleStringId("请选择口头传达日期")
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.color_18A7AC))
                .setCallBack(mOnDateSetListener)
                .setMaxMillseconds(System.currentTimeMillis())
                .build();
        mTimePickDialog.show(getSupportFragmentManager(), "year_month_day");
    }
}
