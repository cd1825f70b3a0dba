/*
 * Shows one department rotation's detail page as a status track and lets the user open the next
 * step from it. The rotation is passed in the launching intent. Users whose userType is "2" get
 * one stub layout; all others get a second one. The KSLZEDIT_ENTRANCE extra decides which row is
 * highlighted and enabled. Two network calls then refine the page: the detail request fills the
 * text fields, mCheckTime and errContent, and checkTime sets isWindow and may disable the confirm
 * row. onClick reads those fields to choose between opening another activity with a Bundle of ids
 * and showing a toast.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.KslzListBean;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.CheckTimeResponse;
import cn.gardetor.geriatrics.response.KslzEditDetailResponse;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Only one of the two stub layouts is inflated per screen, so the view fields of the other role
 * stay null, and each branch below touches only its own role's views.
 */
public class KslzEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * INFO is the default title from setTitleBar; EDIT replaces it for entrances that let the user
     * act on the rotation.
     */
    private final String EDIT = "科室轮转编辑";
    private final String INFO = "科室轮转详情";

    /**
     * Assigned only in initYSView, while llkslzeditexpire is assigned in initView and exists for
     * both roles.
     */
    private LinearLayout llkslzeditunexpire;
    private LinearLayout llkslzeditexpire;

    /**
     * These track rows come from the stub inflated in initYSView, so they are only non-null when
     * userType is "2".
     */
    private RelativeLayout rlkslzeditprestart;
    private TextView tvkslzeditstart;
    private ImageView ivKslzEditStart;

    private RelativeLayout rlkslzeditmakesure;
    private ImageView ivStatusMakeSure;

    private RelativeLayout rlkslzeditgoing;
    private ImageView ivStatusGoing;


    private RelativeLayout rlkslzeditevaluate;
    private ImageView ivStatusEvaluate;
    private ImageView ivkslzeditevaluate;
    private TextView tvkslzeditevaluate;
    private TextView tvkslzeditright;
    private TextView tvkslzeditdate;
    private TextView tvkslzeditteacher;
    private TextView tvkslzeditteachername;

    //上专页面
    private RelativeLayout rlszmakesure;
    /**
     * These views come from the stub inflated in initSZView, so they are only non-null when
     * userType is not "2".
     */
    private TextView tvszstartexpire;
    private ImageView ivszmakesure;
    private TextView tvszmakesure;
    private RelativeLayout rlszevaluate;
    private ImageView ivszstatusevaluate;
    private TextView tvszevaluate2;

    /**
     * 从列表传入的轮转ID
     */
    private String mRoundRobinId;
    /**
     * 轮转的分类ID
     */
    private String mTagId;
    /**
     * 轮转的分类type
     */
    private String mTagType;
    /**
     * 轮转标题
     */
    private String mTagTitle;
    /**
     * 轮转自身ID
     */
    private String mId = "";
    /**
     * 带教老师ID
     */
    private String mTeacherId = "";
    /**
     * 传入的入口标记，决定当前轮转所处的状态
     */
    private String mEntrance;
    /**
     * 启动本页面时传入的参数
     */
    private Bundle bundle;
    /**
     * 获取在审核期内
     */
    private int mCheckTime = 0;
    /**
     * 评估失败的原因
     */
    private String errContent;

    /**
     * 截止到轮转结束前的时间[制定培训内容窗口]
     * 如果合法，则为true
     */
    private boolean isWindow;
    /**
     * Sent as the fourth argument of appCheckTime; getIntent sets it to "1" for the reject
     * entrance, otherwise it stays "0".
     */
    private String state = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first; requestNetData below relies on mRoundRobinId and mEntrance,
        // which getIntent fills in.
        super.onCreate(savedInstanceState);
        MainApplication.addDestoryActivity(this, "KslzEditActivity");
        initEvent();
        requestNetData();
    }

    private void initEvent() {
        // The right title-bar image opens the help page handled at the top of onClick.
        getRight_img().setOnClickListener(this);
    }


    private void requestNetData() {
        // With a null or empty id neither detail request runs. mCheckTime then stays 0 and the
        // texts keep the intent values.
        if (!TextUtils.isEmpty(mRoundRobinId)) {
            // Role "2" uses the surgeon endpoint and the track views from initYSView; the else
            // branch uses the other endpoint and the views from initSZView.
            if ("2".equals(userType)) {
                //查看科室轮转信息
                NetUtil.appSurgeonRoundRobinInfo(mRoundRobinId, new NetRequest() {
                    @Override
                    public void onSuccess(String response, int id) {
                        KslzEditDetailResponse resp;
                        try {
                            // A parse failure is reported to analytics and shown as a toast, and
                            // the return leaves all fields as they were.
                            resp = new Gson().fromJson(response, KslzEditDetailResponse.class);
                        } catch (JsonParseException e) {
                            MobclickAgent.reportError(KslzEditActivity.this, e);
                            e.printStackTrace();
                            ToastUtil.showToast(KslzEditActivity.this, "后台数据有变动，解析失败");
                            return;
                        }
                        // Any code other than 200 only shows the server message, so mCheckTime and
                        // errContent keep their earlier values.
                        if (resp.getCode() == 200) {
                            errContent = resp.getRes().getErr_content();
                            mCheckTime = resp.getRes().getCheck_time();
                            // Only the evaluate entrance reacts to check_time; other entrances
                            // just get the texts below.
                            if ("KSLZEDIT_ENTRANCE_EVALUATE".equals(mEntrance)) {
                                setTopTitle(true, EDIT);
                                // check_time 1 means the review period is open: the arrow shows
                                // and the row stays tappable. Any other value disables the row and
                                // shows the server's reason.
                                if (mCheckTime == 1) {
                                    //在审核期内
                                    ivkslzeditevaluate.setVisibility(View.VISIBLE);
                                    rlkslzeditevaluate.setEnabled(true);
                                } else {
                                    rlkslzeditevaluate.setEnabled(false);
                                    tvkslzeditevaluate.setVisibility(View.VISIBLE);
                                    tvkslzeditevaluate.setText(errContent);
                                }
                            }

                            tvkslzeditright.setText(resp.getRes().getCate());
                            tvkslzeditdate.setText(resp.getRes().getTime());
                            // Overwrites the MY_TAG_ID from the intent, so taps after this
                            // response forward the server's category id and teacher id, while
                            // earlier taps forward the intent value and an empty teacher id.
                            mTagId = resp.getRes().getCate_id();
                            mTeacherId = resp.getRes().getTeacher_id();
                            tvkslzeditteachername.setText(resp.getRes().getUser_name());
                        } else {
                            ToastUtil.showToast(KslzEditActivity.this, resp.getMsg());
                        }
                    }
                });
            } else {
                // Non-"2" roles load the same response type but drive the stub views from
                // initSZView.
                NetUtil.appRoundRobinInfo(mRoundRobinId, new NetRequest() {
                    @Override
                    public void onSuccess(String response, int id) {
                        KslzEditDetailResponse resp;
                        try {
                            resp = new Gson().fromJson(response, KslzEditDetailResponse.class);
                        } catch (JsonParseException e) {
                            MobclickAgent.reportError(KslzEditActivity.this, e);
                            e.printStackTrace();
                            ToastUtil.showToast(KslzEditActivity.this, "后台数据有变动，解析失败");
                            return;
                        }
                        if (resp.getCode() == 200) {
                            // Both values are kept for onClick, which checks mCheckTime == 1 for
                            // the evaluate row and otherwise shows errContent.
                            mCheckTime = resp.getRes().getCheck_time();
                            errContent = resp.getRes().getErr_content();
                            if ("KSLZEDIT_ENTRANCE_EVALUATE".equals(mEntrance)) {
                                setTopTitle(true, EDIT);
                                if (mCheckTime == 1) {
                                    // Open period: only the arrow is shown. The row's enabled
                                    // state is left as getIntent set it.
                                    findViewById(R.id.iv_sz_evaluate).setVisibility(View.VISIBLE);
                                } else {
                                    tvszevaluate2.setVisibility(View.VISIBLE);
                                    tvszevaluate2.setText(errContent);
                                    rlszevaluate.setEnabled(false);
                                }
                            }
                            // This branch stores no cate_id or teacher_id, so mTeacherId stays ""
                            // and mTagId keeps the intent value for the Bundle built in onClick.
                            tvkslzeditright.setText(resp.getRes().getCate());
                            tvkslzeditdate.setText(resp.getRes().getTime());
                            tvkslzeditteachername.setText(resp.getRes().getUser_name());
                        } else {
                            ToastUtil.showToast(KslzEditActivity.this, resp.getMsg());
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutResId() {
        // The layout holds both ViewStubs; initYSView or initSZView inflates one of them later.
        return R.layout.activity_kslz_edit;
    }

    @Override
    public void initView(View view) {
        // getIntent writes to tvkslzeditright and tvkslzeditteacher and may show llkslzeditexpire,
        // so these views must be looked up before it runs.
        tvkslzeditright = (TextView) findViewById(R.id.tv_kslzedit_right);
        tvkslzeditdate = (TextView) findViewById(R.id.tv_kslzedit_date);
        tvkslzeditteacher = (TextView) findViewById(R.id.tv_kslzedit_teacher);
        // The teacher or doctor name is written into the view with id tv_activity_date.
        tvkslzeditteachername = (TextView) findViewById(R.id.tv_activity_date);
        llkslzeditexpire = (LinearLayout) findViewById(R.id.ll_kslzedit_expire);
    }

    /**
     * Reads the rotation from the extras, inflates the role's stub, and styles the track for the
     * entrance extra. Its last step starts checkTime, so mId and state must be final before that
     * call.
     */
    @Override
    public void getIntent(Intent intent) {
        //接收从轮转列表界面传过来的数据
        bundle = intent.getExtras();
        // The list entry may be missing. Then mRoundRobinId stays null, no detail request is made
        // and the window check runs without a rotation time.
        KslzListBean.ListBean bean = (KslzListBean.ListBean) bundle
                .getSerializable("intent_extra_obj");
        if (bean != null) {
            mRoundRobinId = bean.getRound_robin_id();
            mId = bean.getId();
            mTagType = bean.getCate_type();
        }
        // Title and category id come straight from the extras; the detail response may replace
        // both later.
        mTagTitle = bundle.getString("MY_TAG_TITLE");
        mTagId = bundle.getString("MY_TAG_ID");

        // The intent title shows first; a successful detail response replaces it with the server's
        // cate text.
        tvkslzeditright.setText(mTagTitle);

        // Role "2": the four-step track (start, confirm, in progress, evaluate) from initYSView.
        if ("2".equals(userType)) {
            initYSView();
            tvkslzeditteacher.setText("专培师资");
            // Every row is disabled first, and each entrance branch re-enables at most the one row
            // it allows, so unknown entrances leave the track read-only.
            rlkslzeditprestart.setEnabled(false);
            rlkslzeditmakesure.setEnabled(false);
            rlkslzeditgoing.setEnabled(false);
            rlkslzeditevaluate.setEnabled(false);

            String entrance = bundle.getString("KSLZEDIT_ENTRANCE");
            mEntrance = entrance;
            // Pre-start clears mId, so checkTime and the Bundle built in onClick both send an
            // empty ID.
            if ("KSLZEDIT_ENTRANCE_PRESTART".equals(entrance)) {
                //可以开始
                mId = "";
                rlkslzeditprestart.setEnabled(true);
                tvkslzeditstart.setTextColor(getResources().getColor(R.color.color_444444));
                ivKslzEditStart.setVisibility(View.VISIBLE);
                setTopTitle(true, EDIT);
            } else if ("KSLZEDIT_ENTRANCE_MAKESURE".equals(entrance)) {
                //待确认
                ((TextView) findViewById(R.id.tv_status_makesure)).setTextColor(getResources().getColor(R.color.color_444444));
                // Reached steps get the cklzxx_dks_dks icon and darker text; each later entrance
                // marks all steps before it as well.
                ivStatusMakeSure.setImageResource(R.drawable.cklzxx_dks_dks);
            } else if ("KSLZEDIT_ENTRANCE_GOINGON".equals(entrance)) {
                //进行中
                ((TextView) findViewById(R.id.tv_status_going)).setTextColor(getResources().getColor(R.color.color_444444));
                ivStatusMakeSure.setImageResource(R.drawable.cklzxx_dks_dks);
                ivStatusGoing.setImageResource(R.drawable.cklzxx_dks_dks);
            } else if ("KSLZEDIT_ENTRANCE_EVALUATE".equals(entrance)) {
                //评估
                rlkslzeditevaluate.setEnabled(true);
                findViewById(R.id.iv_kslzedit_evaluate).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_status_evaluate)).setTextColor(getResources().getColor(R.color.color_444444));
                ivStatusMakeSure.setImageResource(R.drawable.cklzxx_dks_dks);
                ivStatusGoing.setImageResource(R.drawable.cklzxx_dks_dks);
                ivStatusEvaluate.setImageResource(R.drawable.cklzxx_dks_dks);
                setTopTitle(true, EDIT);
            } else if ("KSLZEDIT_ENTRANCE_FINISH".equals(entrance)) {
                //完成审核
                ivStatusMakeSure.setImageResource(R.drawable.cklzxx_dks_dks);
                ivStatusGoing.setImageResource(R.drawable.cklzxx_dks_dks);
                ivStatusEvaluate.setImageResource(R.drawable.cklzxx_dks_dks);
                ((ImageView) findViewById(R.id.iv_status_finish)).setImageResource(R.drawable.cklzxx_dks_dks);
                ((TextView) findViewById(R.id.tv_status_finish)).setTextColor(getResources().getColor(R.color.color_444444));
            } else if ("KSLZEDIT_ENTRANCE_REJECT".equals(entrance)) {
                //被驳回了
                state = "1";
                // Together with state "1" set just above, a rejected rotation reuses the start
                // row: it is enabled and labelled as rejected, and taps are gated by isWindow like
                // pre-start.
                rlkslzeditprestart.setEnabled(true);
                tvkslzeditstart.setText("待开始 (已驳回)");
                tvkslzeditstart.setTextColor(getResources().getColor(R.color.color_444444));
                ivKslzEditStart.setVisibility(View.VISIBLE);
                setTopTitle(true, EDIT);
            } else if ("KSLZEDIT_ENTRANCE_INVALID".equals(entrance)) {
                //已失效
                llkslzeditunexpire.setVisibility(View.GONE);
                // Invalid rotations hide the normal track and show the expire layout instead.
                llkslzeditexpire.setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.mythmayor11)).setImageResource(R.drawable.cklzxx_dks_sx);
                ((TextView) findViewById(R.id.tv_finish)).setText("已失效");
            }
        } else {
            // Other roles: the shorter track from initSZView with only confirm and evaluate rows.
            initSZView();
            // Both rows start disabled; the makesure and evaluate entrances each enable their own
            // row.
            rlszmakesure.setEnabled(false);
            rlszevaluate.setEnabled(false);
            tvkslzeditteacher.setText("专培医师");
            String entrance = bundle.getString("KSLZEDIT_ENTRANCE");
            mEntrance = entrance;
            // Confirm entrance: the row is enabled here, but checkTime may disable it again when
            // the window is closed.
            if ("KSLZEDIT_ENTRANCE_MAKESURE".equals(entrance)) {
                //确认
                tvszstartexpire.setTextColor(getResources().getColor(R.color.color_444444));
                ivszmakesure.setVisibility(View.VISIBLE);
                rlszmakesure.setEnabled(true);
                setTopTitle(true, EDIT);
            } else if ("KSLZEDIT_ENTRANCE_EVALUATE".equals(entrance)) {
                //评估
                ((TextView) findViewById(R.id.tv_sz_evaluate)).setTextColor(getResources().getColor(R.color.color_444444));
                ivszstatusevaluate.setImageResource(R.drawable.cklzxx_dks_dks);
                rlszevaluate.setEnabled(true);
                setTopTitle(true, EDIT);
            } else if ("KSLZEDIT_ENTRANCE_FINISH".equals(entrance)) {
                //审核完成
                ((TextView) findViewById(R.id.tv_sz_finish)).setTextColor(getResources().getColor(R.color.color_444444));
                ivszstatusevaluate.setImageResource(R.drawable.cklzxx_dks_dks);
                ((ImageView) findViewById(R.id.mythmayor16)).setImageResource(R.drawable.cklzxx_dks_dks);
            } else if ("KSLZEDIT_ENTRANCE_REJECT".equals(entrance)) {
                //驳回
                tvszstartexpire.setText("待确认(已驳回)");
                tvszstartexpire.setTextColor(getResources().getColor(R.color.color_444444));
                ((ImageView) findViewById(R.id.mythmayor14)).setImageResource(R.drawable.cklzxx_dks_dks);
            } else if ("KSLZEDIT_ENTRANCE_INVALID".equals(entrance)) {
                //失效
                findViewById(R.id.ll_sz_expire).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.mythmayor11)).setImageResource(R.drawable.cklzxx_dks_sx);
                ((TextView) findViewById(R.id.tv_finish)).setText("已失效");
                llkslzeditexpire.setVisibility(View.VISIBLE);
            }
        }
        // With no list entry an empty time is passed. The year and month then stay 0, and in the
        // confirm case the row is disabled.
        checkTime(bean != null ? bean.getTime() : "");
    }

    private void initYSView() {
        // A ViewStub can be inflated only once, so this and initSZView must each run at most once
        // per activity; getIntent calls exactly one of them.
        ViewStub vs = (ViewStub) findViewById(R.id.viewstub_kslz_ys_unexpire);
        vs.inflate();
        llkslzeditunexpire = (LinearLayout) findViewById(R.id.ll_kslzedit_unexpire);
        rlkslzeditprestart = (RelativeLayout) findViewById(R.id.rl_kslzedit_prestart);
        tvkslzeditstart = (TextView) findViewById(R.id.tv_kslzedit_start);
        ivKslzEditStart = (ImageView) findViewById(R.id.iv_kslzedit_start);
        rlkslzeditmakesure = (RelativeLayout) findViewById(R.id.rl_kslzedit_makesure);
        ivStatusMakeSure = (ImageView) findViewById(R.id.iv_status_makesure);
        rlkslzeditgoing = (RelativeLayout) findViewById(R.id.rl_kslzedit_going);
        ivStatusGoing = (ImageView) findViewById(R.id.iv_status_going);
        rlkslzeditevaluate = (RelativeLayout) findViewById(R.id.rl_kslzedit_evaluate);
        ivStatusEvaluate = (ImageView) findViewById(R.id.iv_status_evaluate);
        ivkslzeditevaluate = (ImageView) findViewById(R.id.iv_kslzedit_evaluate);
        tvkslzeditevaluate = (TextView) findViewById(R.id.tv_kslzedit_evaluate);
        // The track rows share this activity as click listener; onClick tells them apart by view
        // id.
        rlkslzeditprestart.setOnClickListener(this);
        rlkslzeditmakesure.setOnClickListener(this);
        rlkslzeditgoing.setOnClickListener(this);
        rlkslzeditevaluate.setOnClickListener(this);
    }

    private void initSZView() {
        // The non-"2" layout; its rows are wired to onClick in the same way as in initYSView.
        ViewStub vs = (ViewStub) findViewById(R.id.viewstub_kslz_sz_expire);
        vs.inflate();
        rlszmakesure = (RelativeLayout) findViewById(R.id.rl_sz_makesure);
        tvszstartexpire = (TextView) findViewById(R.id.tv_sz_start_expire);
        ivszmakesure = (ImageView) findViewById(R.id.iv_sz_makesure);
        tvszmakesure = (TextView) findViewById(R.id.tv_sz_makesure);
        rlszevaluate = (RelativeLayout) findViewById(R.id.rl_sz_evaluate);
        ivszstatusevaluate = (ImageView) findViewById(R.id.iv_szstatus_evaluate);
        tvszevaluate2 = (TextView) findViewById(R.id.tv_sz_evaluate2);
        rlszevaluate.setOnClickListener(this);
        rlszmakesure.setOnClickListener(this);
    }

    /**
     * 查询当前是否处于制定培训内容的时间窗口，结果保存在isWindow中
     *
     * @param time     轮转时间
     */
    private void checkTime(String time) {
        // The current month is formatted as "yyyy-MM" and sent as the date to check against.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String date = sdf.format(new Date());
        // Sends mId (empty for pre-start), the fixed value "1", the month, and state ("1" after a
        // rejection).
        NetUtil.appCheckTime(mId, "1", date, state, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                CheckTimeResponse resp;
                try {
                    resp = new Gson().fromJson(response, CheckTimeResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(KslzEditActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(KslzEditActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                if (resp.getCode() == 200) {
                    // A state of 0 opens the window. Any other value closes it, and the confirm
                    // row may then be checked against the rotation time.
                    if (resp.getRes().getState() != 0) {
                        //窗口关闭
                        isWindow = false;
                        // Only non-"2" users on the confirm entrance get this extra check; the
                        // entrance is read again from the saved bundle.
                        if (!"2".equals(userType) && bundle != null && "KSLZEDIT_ENTRANCE_MAKESURE".equals(bundle.getString
                                ("KSLZEDIT_ENTRANCE"))) {
                            Calendar mCalendar = Calendar.getInstance();
                            // Calendar.MONTH counts from 0, so the +1 gives the calendar month;
                            // for example 4 becomes 5, to compare with the "MM" part of time.
                            int month = mCalendar.get(Calendar.MONTH) + 1;
                            int year = mCalendar.get(Calendar.YEAR);
                            // 0 stays as the value when time is too short, and it never equals the
                            // current year, so the row is disabled in that case.
                            int rotationYear = 0;
                            // time is read as a year in chars 0-3 and a month in chars 5-6. Those
                            // chars must be digits or Integer.valueOf throws. A time of exactly 7
                            // chars ("YYYY-MM") fails the length > 7 test, so rotationMonth stays 0.
                            if (time.length() > 4) {
                                rotationYear = Integer.valueOf(time.substring(0, 4));
                            }
                            int rotationMonth = 0;
                            if (time.length() > 7) {
                                rotationMonth = Integer.valueOf(time.substring(5, 7));
                            }
                            // The row is disabled unless the rotation is in the current year and
                            // month.
                            if (year != rotationYear || month != rotationMonth) {
                                // The text view replaces the arrow, and the disabled row ignores
                                // taps.
                                tvszmakesure.setVisibility(View.VISIBLE);
                                ivszmakesure.setVisibility(View.GONE);
                                rlszmakesure.setEnabled(false);
                            }
                        }
                    } else {
                        //窗口开启
                        isWindow = true;
                    }
                } else {
                    // On an error code isWindow keeps its earlier value, which is false until a
                    // successful response.
                    ToastUtil.showToast(KslzEditActivity.this, resp.getMsg());
                }
            }
        });
    }

    @Override
    public void setTitleBar() {
        // The INFO title is the default; getIntent and the detail response switch it to EDIT where
        // the entrance allows action.
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, INFO);
        setRight_img(true, R.drawable.cklzxx_dks_fh);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this method then checks the help image and
        // the track rows.
        super.onClick(v);
        if (v == getRight_img()) {
            //提示
            if ("2".equals(userType)) {
                // The help page URL is the base URL from UserInfoManager plus "1" for role "2", or
                // plus "2" for everyone else.
                IntentUtil.startIntentActivity(this, "提示", UserInfoManager.getBaseInfo(this).getUrl
                        () + "1", Html5Activity.class);
            } else {
                IntentUtil.startIntentActivity(this, "提示", UserInfoManager.getBaseInfo(this).getUrl()
                        + "2", Html5Activity.class);
            }
        } else {
            // A fresh local Bundle, not the field, holds the current ids at tap time, so values
            // that arrive later from the network are only sent on later taps.
            Bundle bundle = new Bundle();
            bundle.putString("MY_TAG_ID", mTagId);
            bundle.putString("MY_TAG_TYPE", mTagType);
            bundle.putString("ROUND_ROBIN_ID", mRoundRobinId);
            bundle.putString("ID", mId);
            bundle.putString("TEACHER_ID", mTeacherId);
            bundle.putString("MY_TAG_TITLE", mTagTitle);
            switch (v.getId()) {
                case R.id.rl_sz_makesure:
                    //上专确认学习内容
                    if (!isWindow) {
                        ToastUtil.showToast(this, getResources().getString(R.string.fckq));
                    } else {
                        IntentUtil.startActivityWithExtra(this, bundle, KslzEditExtraActivity.class);
                    }
                    break;
                case R.id.rl_sz_evaluate:
                    // mCheckTime is 1 only after the detail response reports an open review
                    // period.
                    if (mCheckTime == 1) {
                        //上专评估老师
                        IntentUtil.startActivityWithExtra(this, bundle, KslzTeacherEvaluateActivity.class);
                    } else {
                        // An empty reason, such as before the detail response arrives, makes the
                        // tap do nothing visible.
                        if (!TextUtils.isEmpty(errContent)) {
                            ToastUtil.showToast(this, errContent);
                        }
                    }
                    break;
                // Used for both the pre-start and the rejected entrance; the same window rule as
                // the confirm row applies.
                case R.id.rl_kslzedit_prestart:
                    //科室轮转待开始
                    if (!isWindow) {
                        ToastUtil.showToast(this, getResources().getString(R.string.fckq));
                    } else {
                        IntentUtil.startActivityWithExtra(this, bundle, KslzEditExtraActivity.class);
                    }
                    break;
                // Role "2" evaluation opens TeachQualityActivity, while the other role's evaluate
                // row opens KslzTeacherEvaluateActivity.
                case R.id.rl_kslzedit_evaluate:
                    //评估
                    if (mCheckTime == 1) {
                        IntentUtil.startActivityWithExtra(this, bundle, TeachQualityActivity.class);
                    } else {
                        if (!TextUtils.isEmpty(errContent)) {
                            ToastUtil.showToast(this, errContent);
                        }
                    }
                    break;
                // Any other view id, such as a disabled or unknown row, is ignored.
                default:
                    break;

            }
        }
    }
}
