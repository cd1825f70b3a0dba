/*
 * Edits a rotation entry in one of two modes, chosen by whether userType is "2". In the "2" mode
 * the user picks a department through SelectStyleActivity and a teacher through
 * KslzTeacherListActivity. Both results come back through onActivityResult into cateId, mTeacherId
 * and the labels, and submit sends them with mId via NetUtil.appSetRoundRobin. In the other mode
 * the screen becomes a confirm-or-reject choice shown by which check image is visible, and
 * agreeOrReject sends that choice with mRoundRobinId. On a 200 code either path shows the server
 * text, closes KslzEditActivity, posts an EventBus event and finishes; the ids come from the
 * launching intent in getIntent.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.CreatePrestartResponse;
import cn.gardetor.geriatrics.response.TeachersEditResponse;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class KslzEditExtraActivity extends BaseActivity {


    private RelativeLayout rlLzks;
    private TextView tvkslzeditdate;
    /**
     * Set only from the teacher picker result, so it stays null until a teacher has been chosen.
     */
    private String mTeacherId;
    private String mId;
    /**
     * Starts from the MY_TAG_ID extra and is replaced only when the department picker returns a
     * name different from the one shown.
     */
    private String cateId;
    private RelativeLayout rlkslzeditextraseltea;
    private TextView tvkslzeditteachername;
    /**
     * Forwarded to the teacher list as TEACHER_ID; this screen does not send it to the server.
     */
    private String mAssignedTeacherId;
    private String mRoundRobinId;
    private TextView tvSubmit;
    private TextView tvLzksName;
    private TextView tvLzks;
    private RelativeLayout rllzyf;
    private TextView tvmonth;
    private ImageView ivok;
    private ImageView ivLzks;
    private TextView tvteacher;
    private LinearLayout llkslzeditunexpire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads the view fields, so initView must already have assigned them by the time
        // this runs, or the setters below throw.
        initViews();
        initEvent();
    }

    private void initViews() {
        // In the other mode the month row is turned into the confirm option and the department row
        // into the reject option, with the confirm check shown first, so the default choice is
        // confirm.
        if ("2".equals(userType)) {
            rllzyf.setEnabled(false);
            tvmonth.setText("轮转月份");
            tvkslzeditdate.setVisibility(View.VISIBLE);
        } else {
            rllzyf.setEnabled(true);
            tvmonth.setText("确认");
            ivok.setVisibility(View.VISIBLE);
            tvkslzeditdate.setVisibility(View.GONE);

            tvLzks.setText("驳回");
            tvLzksName.setVisibility(View.GONE);
            llkslzeditunexpire.setVisibility(View.GONE);
        }
        // Pattern gives a four-digit year and two-digit month followed by the Chinese year and
        // month characters; it is formatted in both modes but only visible in the "2" mode.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        String date = sdf.format(new Date());
        tvkslzeditdate.setText(date);
    }

    private void initEvent() {
        getRight_img().setOnClickListener(this);
        rlkslzeditextraseltea.setOnClickListener(this);
        rlLzks.setOnClickListener(this);
        rllzyf.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_kslz_edit_extra;
    }

    @Override
    public void initView(View view) {
        llkslzeditunexpire = (LinearLayout) findViewById(R.id.ll_kslzedit_unexpire);
        tvLzks = (TextView) findViewById(R.id.tv_lzks);
        ivLzks = (ImageView) findViewById(R.id.iv_lzks);
        tvkslzeditdate = (TextView) findViewById(R.id.tv_kslzedit_date);
        tvkslzeditteachername = (TextView) findViewById(R.id.tv_activity_date);
        rlkslzeditextraseltea = (RelativeLayout) findViewById(R.id.rl_kslzedit_extra_seltea);
        rllzyf = (RelativeLayout) findViewById(R.id.rl_lzyf);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvmonth = (TextView) findViewById(R.id.tv_month);
        ivok = (ImageView) findViewById(R.id.iv_ok);
        tvteacher = (TextView) findViewById(R.id.tv_teacher);
        rlLzks = (RelativeLayout) findViewById(R.id.rl_kslzedit_extra_lzks);
        tvLzksName = (TextView) findViewById(R.id.tv_kslzedit_lzksname);
    }

    @Override
    public void getIntent(Intent intent) {
        // Each extra falls back to an empty string when absent, so later requests and intents
        // never receive null for these four ids.
        Bundle bundle = intent.getExtras();
        cateId = bundle.getString("MY_TAG_ID");
        if (cateId == null) {
            cateId = "";
        }
        mRoundRobinId = bundle.getString("ROUND_ROBIN_ID");
        if (mRoundRobinId == null) {
            mRoundRobinId = "";
        }
        mId = bundle.getString("ID");
        if (mId == null) {
            mId = "";
        }
        mAssignedTeacherId = bundle.getString("TEACHER_ID");
        if (mAssignedTeacherId == null) {
            mAssignedTeacherId = "";
        }
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, getResources().getString(R.string.kslzbj));
        setRight_img(true, R.drawable.cklzxx_dks_fh);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the help page in Html5Activity, using the stored base URL with "1" appended in the
        // "2" mode and "2" otherwise; the switch below still runs for this view.
        if (v == getRight_img()) {
            if ("2".equals(userType)) {
                IntentUtil.startIntentActivity(KslzEditExtraActivity.this, "提示", UserInfoManager.getBaseInfo(KslzEditExtraActivity.this).getUrl() + "1", Html5Activity.class);
            } else {
                IntentUtil.startIntentActivity(KslzEditExtraActivity.this, "提示", UserInfoManager.getBaseInfo(KslzEditExtraActivity.this).getUrl() + "2", Html5Activity.class);
            }

        }
        switch (v.getId()) {
            case R.id.tv_submit:
                // The same submit button sends different requests depending on the mode.
                if ("2".equals(userType)) {
                    submit();
                } else {
                    agreeOrReject();
                }
                break;
            case R.id.rl_kslzedit_extra_seltea:
                // Passes all three ids through; the chosen teacher comes back with RESULT_OK.
                Intent intent = new Intent(this, KslzTeacherListActivity.class);
                intent.putExtra("ID", mId);
                intent.putExtra("TEACHER_ID", mAssignedTeacherId);
                intent.putExtra("ROUND_ROBIN_ID", mRoundRobinId);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_lzyf:
                // Selects confirm: the confirm check shows and the reject check hides, which
                // agreeOrReject later reads as type "1".
                if (!"2".equals(userType)) {
                    ivok.setVisibility(View.VISIBLE);
                    ivLzks.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_kslzedit_extra_lzks://选择轮转科室
                if ("2".equals(userType)) {
                    Intent styleIntent = new Intent(this, SelectStyleActivity.class);
                    styleIntent.putExtra("title", getResources().getString(R.string.kslzbj));
                    startActivityForResult(styleIntent, 0);
                } else {
                    // Selects reject, so agreeOrReject sends type "0".
                    ivok.setVisibility(View.GONE);
                    ivLzks.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void submit() {
        // The department name is checked without trimming while the teacher name is trimmed, so a
        // whitespace-only teacher label also counts as not chosen.
        if (TextUtils.isEmpty(tvLzksName.getText().toString())) {
            ToastUtil.showToast(this, "请选择轮转科室");
        } else if (TextUtils.isEmpty(tvkslzeditteachername.getText().toString().trim())) {
            ToastUtil.showToast(this, "请选择带教师资");
        } else {
            ProgressDlgUtil.show(this, "正在提交，请稍后...");
            // Sends the picked teacher id, the department id (cateId) and the record id from the
            // intent.
            NetUtil.appSetRoundRobin(mTeacherId, cateId, mId, new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    Gson gson = new Gson();
                    CreatePrestartResponse createPrestartResponse;
                    try {
                        createPrestartResponse = gson.fromJson(response, CreatePrestartResponse.class);
                    } catch (JsonParseException e) {
                        // A parse failure is reported to analytics and shown as a toast, and the
                        // screen stays open so the user can try again.
                        MobclickAgent.reportError(KslzEditExtraActivity.this, e);
                        e.printStackTrace();
                        ToastUtil.showToast(KslzEditExtraActivity.this, "后台数据有变动，解析失败");
                        return;
                    }
                    // Only code 200 counts as success; any other code shows the server's message
                    // and keeps the screen open.
                    if (createPrestartResponse.getCode() == 200) {
                        ToastUtil.showToast(KslzEditExtraActivity.this, createPrestartResponse.getRes());
                        // Closes the previous edit screen as well, so finishing here does not
                        // return to a stale list; the event tells subscribers to refresh.
                        MainApplication.destoryActivity("KslzEditActivity");
                        EventBus.getDefault().post(new EventItem("EVENTBUS_KSLZ_TAG"));
                        finish();
                    } else {
                        ToastUtil.showToast(KslzEditExtraActivity.this, createPrestartResponse.getMsg());
                    }
                }
            });
        }
    }

    private void agreeOrReject() {
        String type;
        // The choice is taken from which check image is visible, e.g. after tapping the reject row
        // ivok is GONE and type becomes "0".
        if (this.ivok.getVisibility() == View.VISIBLE) {
            type = "1";
        } else {
            type = "0";
        }
        ProgressDlgUtil.show(this, "正在提交，请稍后...");
        // Only the round robin id and the choice are sent; department and teacher fields play no
        // part in this mode.
        NetUtil.appTeachersEdit(mRoundRobinId, type, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                Gson gson = new Gson();
                TeachersEditResponse teachersEditResponse;
                try {
                    teachersEditResponse = gson.fromJson(response, TeachersEditResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(KslzEditExtraActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(KslzEditExtraActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                if (teachersEditResponse.getCode() == 200) {
                    ToastUtil.showToast(KslzEditExtraActivity.this, teachersEditResponse.getRes());
                    MainApplication.destoryActivity("KslzEditActivity");
                    // Posts a different tag string than submit does, so subscribers must listen
                    // for each one separately.
                    EventBus.getDefault().post(new EventItem("EVENTBUS_KSLZ"));
                    finish();
                } else {
                    ToastUtil.showToast(KslzEditExtraActivity.this, teachersEditResponse.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code, not the request code, tells the two pickers apart: both are started
        // with request code 0, the teacher list answers with RESULT_OK and the department picker
        // answers with 1.
        switch (resultCode) {
            case RESULT_OK://选择教师确认
                String name = data.getStringExtra("TEACHER_LIST_NAME");
                // Both type branches below set the same label, so the type extra does not change
                // what is shown.
                mTeacherId = data.getStringExtra("TEACHER_LIST_ID");
                int type = data.getIntExtra("TEACHER_LIST_TYPE", 1);
                if (type == 0) {
                    tvkslzeditteachername.setText(name);
                } else {
                    tvkslzeditteachername.setText(name);

                }
                break;
            case 1://选择科室确认
                StatuListBean statuListBean = (StatuListBean) data.getExtras().getSerializable("result");
                // Picking the same department again changes nothing, so the teacher already chosen
                // is kept.
                if (!statuListBean.getName().equals(tvLzksName.getText().toString())) {
                    cateId = statuListBean.getId();
                    tvLzksName.setText(statuListBean.getName());
                    rlkslzeditextraseltea.setVisibility(View.VISIBLE);
                    // Clearing the teacher name makes submit refuse until a teacher is picked
                    // again for the new department, although mTeacherId still holds the previous
                    // pick until then.
                    tvkslzeditteachername.setText("");
                    llkslzeditunexpire.setVisibility(View.VISIBLE);
                    tvteacher.setText("专培师资");
                }
                break;
        }
    }


}
