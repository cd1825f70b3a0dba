/*
 * Screen for one clinical-operation record, with two modes set by userType. For userType "2" it
 * creates or edits the record's fields and can delete it. For any other userType it shows the
 * record read-only and submits a proof and quality verdict. A null "LCCZEDIT_ENTRANCE" extra means
 * a new record, stamped with the current time; a non-null one loads the record from the server
 * into resBean, which submit compares against. Picker results arrive through onActivityResult and
 * onBottomItemClick and are written into shared fields such as mCateId, mTeacherId and tvTemp.
 * Each successful server action posts an EventBus item and finishes.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.BottomSheetDialogAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.bean.ScoreBean;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.itype.BottomSheetDialogOnItemClickListener;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.AppSetProveResponse;
import cn.gardetor.geriatrics.response.LcczEditExtraResponse;
import cn.gardetor.geriatrics.response.LcczFinishResponse;
import cn.gardetor.geriatrics.response.LoginResponse;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener of BottomSheetDialogAdapter, so taps on sheet rows come back
 * through onBottomItemClick.
 */
public class LcczEditExtraActivity extends BaseActivity implements BottomSheetDialogOnItemClickListener {
    private TextView tvkslzeditdate;
    private RelativeLayout rlCzsj;
    private RelativeLayout rlkslzeditextraseltea;
    private TextView tvkslzeditteachername;
    private Switch mSwitch;
    private TextView tvsubmit;
    /**
     * Comes first from the "ID" extra, is replaced by the loaded record's id, and is sent with the
     * edit submission.
     */
    private String mId;
    private BottomSheetDialog mDialog;
    /**
     * Options for the confirm-proof sheet. Only each ScoreBean's title is read later, so the "1"
     * to "4" ids are not used by the code shown.
     */
    private List<Object> mSureList = new ArrayList<>();
    private List<Object> mResultList = new ArrayList<>();
    /**
     * Target label for the next bottom-sheet choice. onClick sets it right after opening a sheet,
     * before the user can tap a row, and onBottomItemClick writes the chosen title into it.
     */
    private static TextView tvTemp;
    private String mTeacherId;
    /**
     * Mirrors the director switch as "1" or "0" and is sent as the director flag on edit
     * submissions.
     */
    private String mDirector = "0";
    private TextView tvoperationtype;
    private TextView tvsubmitdate;
    /**
     * Initial position of the time picker. It is set when the activity object is built, before
     * getIntent sets maxT, so it never starts after the picker's upper bound.
     */
    private long mCurrentSelectTime = System.currentTimeMillis();
    private View viewczzl;
    private LinearLayout llyseditextra;
    private LinearLayout llszeditextra;
    private TextView tvczys;
    private TextView tvczsj;
    private TextView tvtjsj;
    private TextView tvtype;
    private TextView tvhzxm;
    private TextView tvzyh;
    private TextView tvzyzd;
    private TextView tvsfzg;
    private RelativeLayout rlqrzm;
    private RelativeLayout rlczzl;
    private TextView tvqrzm;
    private TextView tvczzl;
    private EditText etkslzeditname;
    private EditText etkslzeditnumber;
    private EditText etkslzeditdiagnosis;
    private Dialog dialog;
    private TextView tvDel;
    /**
     * Null means a new record. Any value means an existing record, and the value decides which
     * reviewer labels are filled.
     */
    private String mEntrance;
    /**
     * Upper bound of the time picker. It is set only in the new-record branch of getIntent, which
     * is also the only case in which onClick opens the picker.
     */
    private long maxT;
    /**
     * Server copy of the loaded record. It stays null for new records, which turns off the
     * unchanged-input check in submit.
     */
    private LcczFinishResponse.ResBean resBean;
    /**
     * Key used to load, delete and review the record. The load response overwrites it.
     */
    private String mClinicalOperationId;
    /**
     * Operation type id, taken from the "CATE_ID" extra or from the type picker. Submit requires
     * it to be non-empty.
     */
    private String mCateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSelectList();
        // initEvent dereferences the view fields, so initView must already have bound them during
        // super.onCreate; otherwise these setOnClickListener calls throw.
        initEvent();
    }

    private void initSelectList() {
        mSureList.add(new ScoreBean("1","证明"));
        mSureList.add(new ScoreBean("2","未参与"));

        mResultList.add(new ScoreBean("3","通过"));
        mResultList.add(new ScoreBean("4","不通过"));
    }

    private void initEvent() {
        getRight_img().setOnClickListener(this);
        rlkslzeditextraseltea.setOnClickListener(this);
        tvsubmit.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        rlqrzm.setOnClickListener(this);
        rlczzl.setOnClickListener(this);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked in requestNetData also fires this listener whenever it changes the
                // state. A loaded director value of "是" therefore sets mDirector to "1" with no
                // user action.
                if(isChecked){
                    mDirector="1";
                }else{
                    mDirector="0";
                }
            }
        });
        tvoperationtype.setOnClickListener(this);
        rlCzsj.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lccz_edit_extra;
    }

    @Override
    public void initView(View view) {
        rlCzsj= (RelativeLayout) findViewById(R.id.rl_czsj);
        tvoperationtype= (TextView) findViewById(R.id.tv_czlx);
        tvsubmitdate=(TextView) findViewById(R.id.tv_submit_date);
        tvkslzeditdate = (TextView) findViewById(R.id.tv_kslzedit_date);
        tvkslzeditteachername = (TextView) findViewById(R.id.tv_activity_date);
        rlkslzeditextraseltea = (RelativeLayout) findViewById(R.id.rl_kslzedit_extra_seltea);
        mSwitch = (Switch) findViewById(R.id.csb_leader_switch);
        etkslzeditname = (EditText) findViewById(R.id.et_kslzedit_name);
        etkslzeditnumber = (EditText) findViewById(R.id.et_kslzedit_number);
        etkslzeditdiagnosis = (EditText) findViewById(R.id.et_activity_name);
        tvsubmit = (TextView) findViewById(R.id.tv_submit);
        tvDel = (TextView) findViewById(R.id.tv_delete);



        llyseditextra =(LinearLayout) findViewById(R.id.ll_ys_editextra);
        llszeditextra =(LinearLayout) findViewById(R.id.ll_sz_editextra);

         tvczys =(TextView) findViewById(R.id.tv_czys);
         tvczsj =(TextView) findViewById(R.id.tv_czsj);
         tvtjsj =(TextView) findViewById(R.id.tv_tjsj);
         tvtype =(TextView) findViewById(R.id.tv_type);
         tvhzxm =(TextView) findViewById(R.id.tv_hzxm);
         tvzyh =(TextView) findViewById(R.id.tv_zyh);
         tvzyzd =(TextView) findViewById(R.id.tv_zyzd);
         tvsfzg =(TextView) findViewById(R.id.tv_sfzg);
         rlqrzm =(RelativeLayout) findViewById(R.id.rl_qrzm);
         rlczzl =(RelativeLayout) findViewById(R.id.rl_czzl);
         viewczzl = findViewById(R.id.view_czzl);

         tvqrzm =(TextView) findViewById(R.id.tv_qrzm);
         tvczzl=(TextView) findViewById(R.id.tv_czzl);

        // Editors get the input layout and the delete button. Reviewers get the read-only layout,
        // and their right image is hidden here.
        if ("2".equals(userType)) {
            llyseditextra.setVisibility(View.VISIBLE);
            llszeditextra.setVisibility(View.GONE);
            tvDel.setVisibility(View.VISIBLE);
        }else{
            setRight_img(false,R.drawable.cklzxx_dks_fh);
            llyseditextra.setVisibility(View.GONE);
            llszeditextra.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.GONE);
        }

    }

    @Override
    public void getIntent(Intent intent) {
        // getExtras returns null when the intent carries no extras, so callers must always pass a
        // bundle.
        Bundle bundle = intent.getExtras();
        mId = bundle.getString("ID");
        mCateId = bundle.getString("CATE_ID");
        mClinicalOperationId = bundle.getString("CLINICAL_OPERATION_ID");
        mEntrance = bundle.getString("LCCZEDIT_ENTRANCE");
        // For an existing record, the fields are filled later from the server response. For a new
        // record, both date labels get the current time and the delete button stays hidden.
        if(mEntrance!=null){
            if ("2".equals(userType)){
                tvDel.setVisibility(View.VISIBLE);
            }
            requestNetData();
        }else{
            maxT = System.currentTimeMillis();
            // This pattern must stay in step with submit, which turns the label back into
            // "yyyy-MM-dd HH:mm" by replacing 年 and 月 with "-" and removing 日.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String date = simpleDateFormat.format(new Date());
            tvsubmitdate.setText(date);
            tvkslzeditdate.setText(date);
            tvDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true,getResources().getString(R.string.lcczbj));
        setRight_img(true,R.drawable.cklzxx_dks_fh);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Matched by view identity rather than by id, so it runs before the id switch. It opens
        // Html5Activity at the stored base URL with "3" appended.
        if(v==getRight_img()){
            IntentUtil.startIntentActivity(this,"提示",UserInfoManager.getBaseInfo(this).getUrl()+"3",Html5Activity.class);
        }
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.rl_kslzedit_extra_seltea:
                // The teacher list and the type picker both use request code 0. onActivityResult
                // tells them apart by result code instead.
                startActivityForResult(new Intent(LcczEditExtraActivity.this, LcczTeacherListActivity.class), 0);
                break;
            case R.id.rl_qrzm:
                showBottomSheetDialog(mSureList);
                // Points later sheet choices at the confirm-proof label. The quality row below
                // points them at tvczzl instead.
                tvTemp = tvqrzm;
                break;
            case R.id.rl_czzl:
                showBottomSheetDialog(mResultList);
                tvTemp = tvczzl;
                break;
            case R.id.rl_czsj:
                // the operation time can only be picked for a new record
                if (mEntrance==null){
                showTimePickDialog();
              }
                break;
            case R.id.tv_czlx:
                Intent intent = new Intent(LcczEditExtraActivity.this, SelectStyleActivity.class);
                intent.putExtra("title",getResources().getString(R.string.lcczbj));
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_delete:
                // The confirm dialog is built once and reused on later taps. Result 0 means
                // confirm and runs del, and the dialog is cancelled in either case.
                if(dialog==null){
                    dialog = ToastUtil.getDialog(this, "确定删除这条临床操作吗？", new ToastUtil.DialogListener() {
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
                break;
        }
    }

    /**
     * Does nothing when no login info is stored. Editors request with status "0" and reviewers
     * with "1", together with the current type id and operation id.
     */
    private void requestNetData() {
        LoginResponse.ResBean loginInfo = UserInfoManager.getLoginInfo(this);
        if(loginInfo!=null) {
            String status;
            if("2".equals(userType)){
                status = "0";
            }else{
                status = "1";
            }
            NetUtil.getClinicalOperationInfo(status,mCateId,mClinicalOperationId, new NetRequest() {
                @Override
                public void onSuccess(String response,int id) {
                    LcczFinishResponse resp;
                    try {
                        resp = new Gson().fromJson(response, LcczFinishResponse.class);
                    } catch (JsonParseException e) {
                        MobclickAgent.reportError(LcczEditExtraActivity.this,e);
                        e.printStackTrace();
                        ToastUtil.showToast(LcczEditExtraActivity.this, "后台数据有变动，解析失败");
                        return;
                    }
                    // On code 200, mId and mClinicalOperationId are replaced with the server's
                    // values, so a later submit or delete targets the loaded record.
                    if (resp.getCode() == 200) {
                        mId = resp.getRes().getId();
                        mClinicalOperationId = resp.getRes().getClinical_operation_id();
                        resBean = resp.getRes();
                        if("2".equals(userType)){
                            tvkslzeditdate.setText(resBean.getTime());
                            tvoperationtype.setText(resBean.getCate_name());
                            etkslzeditname.setText(resBean.getName());
                            etkslzeditnumber.setText(resBean.getAdmission_number());
                            etkslzeditdiagnosis.setText(resBean.getContent());
                            String zg = resBean.getDirector();
                            // The director field is compared with the literal "是". Setting the
                            // switch here also updates mDirector through the change listener.
                            mSwitch.setChecked(zg.equals("是"));
                            tvkslzeditteachername.setText(resBean.getTeacher_name());
                            mTeacherId = resBean.getTeacher_id();
                            tvsubmitdate.setText(resBean.getCreate_time());
                        }else{
                            // Reviewer labels are filled only for the make-sure and reject
                            // entrances. Any other entrance value leaves them blank and runs no
                            // code in this branch.
                            if(mEntrance.equals("LCCZEDIT_ENTRANCE_MAKESURE")||mEntrance.equals("LCCZEDIT_ENTRANCE_REJECT")) {
                                tvczys.setText(resBean.getUser_name());
                                tvczsj.setText(resBean.getTime());
                                tvtjsj.setText(resBean.getCreate_time());
                                tvtype.setText(resBean.getCate_name());
                                tvhzxm.setText(resBean.getName());
                                tvzyh.setText(resBean.getAdmission_number());
                                tvzyzd.setText(resBean.getContent());
                                tvsfzg.setText(resBean.getDirector());
                            }
                        }
                    } else {
                        ToastUtil.showToast(LcczEditExtraActivity.this, resp.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Deletes by mClinicalOperationId. On code 200 it posts "EVENTBUS_LCCZ" and finishes. On any
     * other code the toast shows the raw response plus msg. A null response is ignored, and
     * malformed JSON is only reported to analytics.
     */
    void del() {
        NetUtil.delLccz(mClinicalOperationId, new NetRequest() {
            @Override
            public void onSuccess(String response,int id) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("code") == 200) {
                            ToastUtil.showToast(LcczEditExtraActivity.this, "删除成功");
                            EventBus.getDefault().post(new EventItem("EVENTBUS_LCCZ"));
                            finish();
                        } else {
                            ToastUtil.showToast(LcczEditExtraActivity.this, response + "\n" + object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        MobclickAgent.reportError(LcczEditExtraActivity.this,e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Editors get a full edit submission and reviewers a proof submission. Each branch stops at
     * its first failed check and shows a toast for it.
     */
    private void submit() {
        if("2".equals(userType)) {
            String name = etkslzeditname.getText().toString().trim();
            String admissionNumber = etkslzeditnumber.getText().toString().trim();
            String content = etkslzeditdiagnosis.getText().toString().trim();
            // Blocks resubmitting a loaded record whose trimmed inputs, type name and teacher name
            // all match the server copy and whose director flag is "是" on both sides or on
            // neither. Type and teacher are compared by their displayed names, not their ids.
            if (resBean != null
                    && resBean.getName().equals(name)
                    && resBean.getAdmission_number().equals(admissionNumber)
                    && resBean.getContent().equals(content)
                    && resBean.getCate_name().equals(tvoperationtype.getText().toString())
                    && resBean.getTeacher_name().equals(tvkslzeditteachername.getText().toString())
                    && (resBean.getDirector().equals("是") && mSwitch.isChecked() || (!resBean.getDirector().equals("是") && !mSwitch.isChecked()))) {
                ToastUtil.showToast(LcczEditExtraActivity.this, "您未做任何修改，不需要提交");
            } else if (TextUtils.isEmpty(mCateId)) {
                ToastUtil.showToast(LcczEditExtraActivity.this, "请选择操作类型");
            } else if (TextUtils.isEmpty(admissionNumber)) {
                ToastUtil.showToast(LcczEditExtraActivity.this, "请输入住院号");
            } else if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(LcczEditExtraActivity.this, "请输入患者姓名");
            } else if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(LcczEditExtraActivity.this, "请输入诊断");
            } else if (TextUtils.isEmpty(mTeacherId)) {
                ToastUtil.showToast(LcczEditExtraActivity.this, "请选择指导教师");
            } else {
                // Reverses the label format. The operation time goes in as "yyyy-MM-dd HH:mm", and
                // create_time is always the moment of submission.
                String time = tvkslzeditdate.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
                String create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                ProgressDlgUtil.show(this, "正在提交，请稍后...");
                NetUtil.appsetToStart(mCateId, time, name, admissionNumber, content, mDirector, mTeacherId, mId, create_time, new NetRequest() {
                    @Override
                    public void onSuccess(String response,int id) {
                        LcczEditExtraResponse resp;
                        try {
                            resp = new Gson().fromJson(response, LcczEditExtraResponse.class);
                        } catch (JsonParseException e) {
                            MobclickAgent.reportError(LcczEditExtraActivity.this,e);
                            e.printStackTrace();
                            ToastUtil.showToast(LcczEditExtraActivity.this, "后台数据有变动，解析失败");
                            return;
                        }
                        if (resp.getCode() == 200) {
                            ToastUtil.showToast(LcczEditExtraActivity.this, resp.getRes());
                            // Posts "EVENTBUS_LCCZ_TAG", while delete and review post
                            // "EVENTBUS_LCCZ", so listeners can tell an edit apart.
                            EventBus.getDefault().post(new EventItem("EVENTBUS_LCCZ_TAG"));
                            finish();
                        } else {
                            ToastUtil.showToast(LcczEditExtraActivity.this, resp.getMsg());
                        }
                    }
                });
            }
        }else{
            String qrzm = tvqrzm.getText().toString().trim();
            String czzl = tvczzl.getText().toString().trim();
            if(TextUtils.isEmpty(qrzm)){
                ToastUtil.showToast(this,"请选择确认证明");
            }else {
                // sure starts at "0". Choosing "证明" sets it to "2" and makes the quality choice
                // required. "未参与" keeps "0" and skips that check. For example, "证明" with "不通过"
                // sends sure "2" and status "2".
                String sure = "0";
                if ("证明".equals(qrzm)) {
                    sure = "2";
                    if (TextUtils.isEmpty(czzl)) {
                        ToastUtil.showToast(this, "请选择操作质量");
                        return;
                    }
                }

                String status = "2";
                // Only "证明" with the quality "通过" sends status "1". Hiding the quality row does
                // not clear its text, so an earlier "通过" is ignored after "未参与".
                if ("证明".equals(qrzm) && "通过".equals(czzl)) {
                    status = "1";
                }
                ProgressDlgUtil.show(this, "正在提交，请稍后...");
                NetUtil.appSetProve(status, mClinicalOperationId, sure, new NetRequest() {
                    @Override
                    public void onSuccess(String response, int id) {
                        AppSetProveResponse resp;
                        try {
                            resp = new Gson().fromJson(response, AppSetProveResponse.class);
                        } catch (JsonParseException e) {
                            MobclickAgent.reportError(LcczEditExtraActivity.this, e);
                            e.printStackTrace();
                            ToastUtil.showToast(LcczEditExtraActivity.this, "后台数据有变动，解析失败");
                            return;
                        }
                        if (resp.getCode() == 200) {
                            ToastUtil.showToast(LcczEditExtraActivity.this, resp.getRes());
                            // Also closes LcczEditActivity by name, so the whole review chain is
                            // dismissed together.
                            MainApplication.destoryActivity("LcczEditActivity");
                            EventBus.getDefault().post(new EventItem("EVENTBUS_LCCZ"));
                            finish();
                        } else {
                            ToastUtil.showToast(LcczEditExtraActivity.this, resp.getMsg());
                        }

                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, because both launchers used request code 0. Both cases read
        // data without a null check, so those screens must return an intent.
        switch (resultCode) {
            case RESULT_OK:
                String name = data.getStringExtra("TEACHER_LIST_NAME");
                mTeacherId = data.getStringExtra("TEACHER_LIST_ID");
                tvkslzeditteachername.setText(name);
                break;
            case 2:
                Bundle extras = data.getExtras();
                // The type picker returns a serialized StatuListBean under "result". Its id
                // becomes mCateId, which submit checks.
                StatuListBean statuListBean = (StatuListBean)extras.getSerializable("result");
                mCateId = statuListBean.getId();
                tvoperationtype.setText(statuListBean.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a fresh dialog and replaces mDialog, so the cancel button and
     * onBottomItemClick always act on the sheet shown last. The rows are set after show.
     */
    private void showBottomSheetDialog(List<Object> mList) {
        mDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog1, null);
        RecyclerView mRecylerView = (RecyclerView) view.findViewById(R.id.recylerView);
        Button btncancel = (Button) view.findViewById(R.id.btn_cancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mRecylerView.setItemAnimator(new DefaultItemAnimator());
        mRecylerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecylerView.setLayoutManager(new LinearLayoutManager(this));
        BottomSheetDialogAdapter mAdapter = new BottomSheetDialogAdapter(this, this);
        mRecylerView.setAdapter(mAdapter);
        mDialog.setContentView(view);
        mDialog.show();
        mAdapter.setDatas(mList);
    }

    @Override
    public void onBottomItemClick(Object obj) {
        // Closes the sheet, then writes the chosen title into tvTemp. "证明" shows the quality row
        // and "未参与" hides it. "通过" and "不通过" leave the row's visibility unchanged.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if(obj instanceof ScoreBean){
            String result = ((ScoreBean) obj).getTitle();
            tvTemp.setText(result);
            if("证明".equals(result)){
                viewczzl.setVisibility(View.VISIBLE);
                rlczzl.setVisibility(View.VISIBLE);
            }else if("未参与".equals(result)){
                viewczzl.setVisibility(View.GONE);
                rlczzl.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Stores the pick so the next picker opens at it, and shows it in the same 年月日 pattern that
     * submit converts.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            mCurrentSelectTime = millseconds;
            tvkslzeditdate.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(mCurrentSelectTime));
        }
    };
    public void showTimePickDialog( ) {
        // selectable range: the last seven days up to the time the screen was opened
        long maxTime =maxT;
        // 7*24*60*60*1000L is 604,800,000 ms, worked out in long arithmetic because of the L
        // suffix.
        long minTime = maxTime-7*24*60*60*1000L;

        // The picker shows year through minute, starts at mCurrentSelectTime and does not wrap
        // past the bounds. The chosen time reaches mOnDateSetListener.
        TimePickerDialog mTimePickDialog = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setCyclic(false)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCurrentMillseconds(mCurrentSelectTime)
                .setTitleStringId("请选择操作时间")
                .setMinMillseconds(minTime)
                .setMaxMillseconds(maxTime)
                .setType(Type.ALL)
                .setThemeColor(getResources().getColor(R.color.color_18A7AC))
                .setCallBack(mOnDateSetListener)
                .build();

        mTimePickDialog.show(getSupportFragmentManager(), "year_month_day_hour_minute");
    }
}
