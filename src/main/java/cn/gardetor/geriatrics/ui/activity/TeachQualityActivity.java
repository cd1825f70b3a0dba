/*
 * Collects a teaching-quality rating: twenty star bars, arranged as four groups of five, each
 * write their star count into a paired grade label, and an optional free-text suggestion sits
 * below them. The label text, not the bar, is the state that submission reads, so a row counts as
 * answered only after its bar has reported a change. On submit, every label must be non-empty; the
 * first character of each is taken as the score and packed into a JSON object of four nested
 * groups. That JSON is sent with the suggestion and the round-robin id from the launching intent.
 * A successful reply closes this screen, closes an editing screen by name and broadcasts a refresh
 * event.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.AppScoreResponse;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学质量反馈页面
 */

public class TeachQualityActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Identifier read from the launching intent's ROUND_ROBIN_ID extra in getIntent and passed as
     * the first argument of the score request; it stays null if the extra is absent.
     */
    private String mRoundRobinId;

    /**
     * Grade labels, one per rating row: the listener writes "N分" into them and submit reads them
     * back, so their text is the only record of each chosen score. The prefix marks the group and
     * the digit the row, matching the rb fields below one to one.
     */
    private TextView tvdjtdline1;
    private TextView tvdjtdline2;
    private TextView tvdjtdline3;
    private TextView tvdjtdline4;
    private TextView tvdjtdline5;
    private TextView tvdjnrline1;
    private TextView tvdjnrline2;
    private TextView tvdjnrline3;
    private TextView tvdjnrline4;
    private TextView tvdjnrline5;
    private TextView tvjxffline1;
    private TextView tvjxffline2;
    private TextView tvjxffline3;
    private TextView tvjxffline4;
    private TextView tvjxffline5;
    private TextView tvjxxgline1;
    private TextView tvjxxgline2;
    private TextView tvjxxgline3;
    private TextView tvjxxgline4;
    private TextView tvjxxgline5;
    /**
     * Optional free-text suggestion; submit sends its trimmed text even when empty, since it is
     * left out of the required-field check.
     */
    private EditText etsuggest;
    private TextView tvsubmit;
    /**
     * Star bars whose changes drive the labels above; each gets its own listener carrying the
     * bar's view id, which is how the shared listener class finds the matching label.
     */
    private XLHRatingBar rbDjtdLine1;
    private XLHRatingBar rbDjtdLine2;
    private XLHRatingBar rbDjtdLine3;
    private XLHRatingBar rbDjtdLine4;
    private XLHRatingBar rbDjtdLine5;
    private XLHRatingBar rbDjnrLine1;
    private XLHRatingBar rbDjnrLine2;
    private XLHRatingBar rbDjnrLine3;
    private XLHRatingBar rbDjnrLine4;
    private XLHRatingBar rbDjnrLine5;
    private XLHRatingBar rbJxffLine1;
    private XLHRatingBar rbJxffLine2;
    private XLHRatingBar rbJxffLine3;
    private XLHRatingBar rbJxffLine4;
    private XLHRatingBar rbJxffLine5;
    private XLHRatingBar rbJxxgLine1;
    private XLHRatingBar rbJxxgLine2;
    private XLHRatingBar rbJxxgLine3;
    private XLHRatingBar rbJxxgLine4;
    private XLHRatingBar rbJxxgLine5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initEvent dereferences the bars and submit view that initView assigns, so those views
        // must already be bound when it runs; keep the call after super.onCreate.
        super.onCreate(savedInstanceState);
        initEvent();
    }
    private void initEvent(){
        // The title bar's right image and the submit label both route to onClick in this class.
        getRight_img().setOnClickListener(this);
        // A separate listener instance per bar lets onChange tell bars apart by the id captured
        // here, because the callback receives only the star count and no view.
        rbDjtdLine1.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjtdLine1.getId()));
        rbDjtdLine2.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjtdLine2.getId()));
        rbDjtdLine3.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjtdLine3.getId()));
        rbDjtdLine4.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjtdLine4.getId()));
        rbDjtdLine5.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjtdLine5.getId()));
        rbDjnrLine1.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjnrLine1.getId()));
        rbDjnrLine2.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjnrLine2.getId()));
        rbDjnrLine3.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjnrLine3.getId()));
        rbDjnrLine4.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjnrLine4.getId()));
        rbDjnrLine5.setOnRatingChangeListener(new MyOnRatingChangeListener(rbDjnrLine5.getId()));
        rbJxffLine1.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxffLine1.getId()));
        rbJxffLine2.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxffLine2.getId()));
        rbJxffLine3.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxffLine3.getId()));
        rbJxffLine4.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxffLine4.getId()));
        rbJxffLine5.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxffLine5.getId()));
        rbJxxgLine1.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxxgLine1.getId()));
        rbJxxgLine2.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxxgLine2.getId()));
        rbJxxgLine3.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxxgLine3.getId()));
        rbJxxgLine4.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxxgLine4.getId()));
        rbJxxgLine5.setOnRatingChangeListener(new MyOnRatingChangeListener(rbJxxgLine5.getId()));
        tvsubmit.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        // The layout must contain every tv_, rb_ and et_ id looked up in initView; a missing id
        // leaves that field null, and the failure surfaces later in initEvent or submit.
        return R.layout.activity_teach_quality;
    }

    @Override
    public void initView(View view) {
        // Ids follow the pattern tv_group_gradeN, pairing with rb_group_lineN; the actual pairing
        // is fixed by the switch in MyOnRatingChangeListener, not by the id names.
        tvdjtdline1 = (TextView) findViewById(R.id.tv_djtd_grade1);
        tvdjtdline2 = (TextView) findViewById(R.id.tv_djtd_grade2);
        tvdjtdline3 = (TextView) findViewById(R.id.tv_djtd_grade3);
        tvdjtdline4 = (TextView) findViewById(R.id.tv_djtd_grade4);
        tvdjtdline5 = (TextView) findViewById(R.id.tv_djtd_grade5);
        tvdjnrline1 = (TextView) findViewById(R.id.tv_djnr_grade1);
        tvdjnrline2 = (TextView) findViewById(R.id.tv_djnr_grade2);
        tvdjnrline3 = (TextView) findViewById(R.id.tv_djnr_grade3);
        tvdjnrline4 = (TextView) findViewById(R.id.tv_djnr_grade4);
        tvdjnrline5 = (TextView) findViewById(R.id.tv_djnr_grade5);
        tvjxffline1 = (TextView) findViewById(R.id.tv_jxff_grade1);
        tvjxffline2 = (TextView) findViewById(R.id.tv_jxff_grade2);
        tvjxffline3 = (TextView) findViewById(R.id.tv_jxff_grade3);
        tvjxffline4 = (TextView) findViewById(R.id.tv_jxff_grade4);
        tvjxffline5 = (TextView) findViewById(R.id.tv_jxff_grade5);
        tvjxxgline1 = (TextView) findViewById(R.id.tv_jxxg_grade1);
        tvjxxgline2 = (TextView) findViewById(R.id.tv_jxxg_grade2);
        tvjxxgline3 = (TextView) findViewById(R.id.tv_jxxg_grade3);
        tvjxxgline4 = (TextView) findViewById(R.id.tv_jxxg_grade4);
        tvjxxgline5 = (TextView) findViewById(R.id.tv_jxxg_grade5);
        etsuggest = (EditText) findViewById(R.id.et_suggest);
        tvsubmit = (TextView) findViewById(R.id.tv_submit);
        rbDjtdLine1 = (XLHRatingBar) findViewById(R.id.rb_djtd_line1);
        rbDjtdLine2 = (XLHRatingBar) findViewById(R.id.rb_djtd_line2);
        rbDjtdLine3 = (XLHRatingBar) findViewById(R.id.rb_djtd_line3);
        rbDjtdLine4 = (XLHRatingBar) findViewById(R.id.rb_djtd_line4);
        rbDjtdLine5 = (XLHRatingBar) findViewById(R.id.rb_djtd_line5);
        rbDjnrLine1 = (XLHRatingBar) findViewById(R.id.rb_djnr_line1);
        rbDjnrLine2 = (XLHRatingBar) findViewById(R.id.rb_djnr_line2);
        rbDjnrLine3 = (XLHRatingBar) findViewById(R.id.rb_djnr_line3);
        rbDjnrLine4 = (XLHRatingBar) findViewById(R.id.rb_djnr_line4);
        rbDjnrLine5 = (XLHRatingBar) findViewById(R.id.rb_djnr_line5);
        rbJxffLine1 = (XLHRatingBar) findViewById(R.id.rb_jxff_line1);
        rbJxffLine2 = (XLHRatingBar) findViewById(R.id.rb_jxff_line2);
        rbJxffLine3 = (XLHRatingBar) findViewById(R.id.rb_jxff_line3);
        rbJxffLine4 = (XLHRatingBar) findViewById(R.id.rb_jxff_line4);
        rbJxffLine5 = (XLHRatingBar) findViewById(R.id.rb_jxff_line5);
        rbJxxgLine1 = (XLHRatingBar) findViewById(R.id.rb_jxxg_line1);
        rbJxxgLine2 = (XLHRatingBar) findViewById(R.id.rb_jxxg_line2);
        rbJxxgLine3 = (XLHRatingBar) findViewById(R.id.rb_jxxg_line3);
        rbJxxgLine4 = (XLHRatingBar) findViewById(R.id.rb_jxxg_line4);
        rbJxxgLine5 = (XLHRatingBar) findViewById(R.id.rb_jxxg_line5);
    }

    @Override
    public void getIntent(Intent intent) {
        // Requires the launching intent to carry extras; with no extras getExtras returns null and
        // this line throws. A missing key only leaves mRoundRobinId null.
        mRoundRobinId = intent.getExtras().getString("ROUND_ROBIN_ID");
    }



    @Override
    public void setTitleBar() {
        setLeft_img(true,R.drawable.yqmyz_return);
        setTopTitle(true,"教学质量反馈");
        // The right image opens the help page handled in onClick.
        setRight_img(true,R.drawable.cklzxx_dks_fh);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Compared by reference against the title bar's view; this check and the id switch below
        // are independent, so every click passes through both.
        if(v == getRight_img()){
            // Opens Html5Activity titled 提示 on the user's base-info URL with "1" appended; the URL
            // is read from UserInfoManager at click time.
            IntentUtil.startIntentActivity(this,"提示",
                    UserInfoManager.getBaseInfo(this).getUrl()+"1", Html5Activity.class);
        }
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Validates, encodes and sends the ratings. Each label holds text such as "4分" from the
     * listener; the score sent is its first character, so "4分" becomes "4".
     */
    private void submit(){
        String djtdline1 = tvdjtdline1.getText().toString().trim();
        String djtdline2 = tvdjtdline2.getText().toString().trim();
        String djtdline3 = tvdjtdline3.getText().toString().trim();
        String djtdline4 = tvdjtdline4.getText().toString().trim();
        String djtdline5 = tvdjtdline5.getText().toString().trim();
        String djnrline1 = tvdjnrline1.getText().toString().trim();
        String djnrline2 = tvdjnrline2.getText().toString().trim();
        String djnrline3 = tvdjnrline3.getText().toString().trim();
        String djnrline4 = tvdjnrline4.getText().toString().trim();
        String djnrline5 = tvdjnrline5.getText().toString().trim();
        String jxffline1 = tvjxffline1.getText().toString().trim();
        String jxffline2 = tvjxffline2.getText().toString().trim();
        String jxffline3 = tvjxffline3.getText().toString().trim();
        String jxffline4 = tvjxffline4.getText().toString().trim();
        String jxffline5 = tvjxffline5.getText().toString().trim();
        String jxxgline1 = tvjxxgline1.getText().toString().trim();
        String jxxgline2 = tvjxxgline2.getText().toString().trim();
        String jxxgline3 = tvjxxgline3.getText().toString().trim();
        String jxxgline4 = tvjxxgline4.getText().toString().trim();
        String jxxgline5 = tvjxxgline5.getText().toString().trim();
        String suggest = etsuggest.getText().toString().trim();
        // All twenty labels must be non-empty; the suggestion is not checked. A single unrated row
        // shows a prompt and returns here, before any JSON is built, any dialog is shown or any
        // request is sent.
        if(TextUtils.isEmpty(djtdline1) || TextUtils.isEmpty(djtdline2) || TextUtils.isEmpty(djtdline3)
                || TextUtils.isEmpty(djtdline4) || TextUtils.isEmpty(djtdline5) || TextUtils.isEmpty(djnrline1)
                || TextUtils.isEmpty(djnrline2) || TextUtils.isEmpty(djnrline3) || TextUtils.isEmpty(djnrline4)
                || TextUtils.isEmpty(djnrline5) || TextUtils.isEmpty(jxffline1) || TextUtils.isEmpty(jxffline2)
                || TextUtils.isEmpty(jxffline3) || TextUtils.isEmpty(jxffline4) || TextUtils.isEmpty(jxffline5)
                || TextUtils.isEmpty(jxxgline1) || TextUtils.isEmpty(jxxgline2) || TextUtils.isEmpty(jxxgline3)
                || TextUtils.isEmpty(jxxgline4) || TextUtils.isEmpty(jxxgline5)
                ){
            ToastUtil.showToast(this,"请完善信息后再进行提交");
            return;
        }else{
            // Built as {"djtd":{five keys},"djnr":{five keys},"jxff":{five keys},"jxxg":{five
            // keys}}, with each key mapped to a one-character score string.
            JSONObject object = new JSONObject();
            JSONObject itemDjtd = new JSONObject();
            JSONObject itemDjnr = new JSONObject();
            JSONObject itemjxff = new JSONObject();
            JSONObject itemjxxg = new JSONObject();
            try {
                // substring(0,1) cannot throw here because the check above guarantees every label
                // has at least one character.
                itemDjtd.put("dxyygyqqmgxxydcz",djtdline1.substring(0,1));
                itemDjtd.put("ycsjwrsb",djtdline2.substring(0,1));
                itemDjtd.put("gzzrxqjyqj",djtdline3.substring(0,1));
                itemDjtd.put("jxyjtsassxkbsyttk",djtdline4.substring(0,1));
                itemDjtd.put("djtdrzzdywbd",djtdline5.substring(0,1));
                itemDjnr.put("zszsybzyllzs",djnrline1.substring(0,1));
                itemDjnr.put("nazpyscrzqdpyjh",djnrline2.substring(0,1));
                itemDjnr.put("zdxytcfjdsspynr",djnrline3.substring(0,1));
                itemDjnr.put("zbhxyjcqdjxyjahdg",djnrline4.substring(0,1));
                itemDjnr.put("jsjcbzdblsxxgblbpd",djnrline5.substring(0,1));
                itemjxff.put("cyjxffsdhxsynrhxty",jxffline1.substring(0,1));
                itemjxff.put("yyzqjlsdbsgzjm",jxffline2.substring(0,1));
                itemjxff.put("zzqfxyswhnlpy",jxffline3.substring(0,1));
                itemjxff.put("lllxsjzyxyxxfk",jxffline4.substring(0,1));
                itemjxff.put("pyxylcswhdlgznl",jxffline5.substring(0,1));
                itemjxxg.put("nxyxyzylzdfwhy",jxxgline1.substring(0,1));
                itemjxxg.put("zpyxyzyjntszzydjs",jxxgline2.substring(0,1));
                itemjxxg.put("xydfxwthjjwtdnlddtg",jxxgline3.substring(0,1));
                itemjxxg.put("xydkyhlwxznlddtg",jxxgline4.substring(0,1));
                itemjxxg.put("fhpxscyqwcpyjh",jxxgline5.substring(0,1));
                object.put("djtd",itemDjtd);
                object.put("djnr",itemDjnr);
                object.put("jxff",itemjxff);
                object.put("jxxg",itemjxxg);
            } catch (JSONException e) {
                // A JSON failure is reported and logged but does not stop the request; the object
                // sent then holds whatever entries were added before the failure.
                MobclickAgent.reportError(this, e);
                e.printStackTrace();
            }
            String itemRate = object.toString();
            ProgressDlgUtil.show(this,"正在提交，请稍后...");
            // Arguments go in this order: round-robin id, the literal "0", the JSON rating string,
            // the suggestion and an empty string.
            NetUtil.appScore(mRoundRobinId, "0",itemRate, suggest, "", new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    AppScoreResponse scoreResp;
                    try {
                        // A reply that Gson cannot parse shows a toast and returns, leaving this
                        // screen and its entered ratings in place.
                        scoreResp = new Gson().fromJson(response,AppScoreResponse.class);
                    }catch (JsonParseException ex){
                        MobclickAgent.reportError(TeachQualityActivity.this, ex);
                        ex.printStackTrace();
                        ToastUtil.showToast(TeachQualityActivity.this,"后台数据有变动，解析失败");
                        return;
                    }
                    // Code 200 is success: show the server's res text, close the screen registered
                    // as KslzEditActivity, post an EVENTBUS_KSLZ_TAG event for subscribers, then
                    // finish this activity. Any other code shows the server's msg and keeps the
                    // form as filled.
                    if(scoreResp.getCode() == 200){
                        ToastUtil.showToast(TeachQualityActivity.this,scoreResp.getRes());
                        MainApplication.destoryActivity("KslzEditActivity");
                        EventBus.getDefault().post(new EventItem("EVENTBUS_KSLZ_TAG"));
                        finish();
                    }else{
                        ToastUtil.showToast(TeachQualityActivity.this,scoreResp.getMsg());
                    }
                }
            });
        }

    }
    /**
     * Maps one bar's change to its grade label. The id given to the constructor selects the label,
     * and an id matching none of the twenty cases is ignored without error.
     */
    private class MyOnRatingChangeListener implements XLHRatingBar.OnRatingChangeListener{
        private int id;
        MyOnRatingChangeListener(int id){
            this.id = id;
        }
        @Override
        public void onChange(int countSelected) {
            switch (id){
                case R.id.rb_djtd_line1:
                    // A countSelected of 3 becomes "3分" here, and submit later sends "3" for this
                    // row.
                    tvdjtdline1.setText(countSelected+"分");
                    break;
                case R.id.rb_djtd_line2:
                    tvdjtdline2.setText(countSelected+"分");
                    break;
                case R.id.rb_djtd_line3:
                    tvdjtdline3.setText(countSelected+"分");
                    break;
                case R.id.rb_djtd_line4:
                    tvdjtdline4.setText(countSelected+"分");
                    break;
                case R.id.rb_djtd_line5:
                    tvdjtdline5.setText(countSelected+"分");
                    break;
                case R.id.rb_djnr_line1:
                    tvdjnrline1.setText(countSelected+"分");
                    break;
                case R.id.rb_djnr_line2:
                    tvdjnrline2.setText(countSelected+"分");
                    break;
                case R.id.rb_djnr_line3:
                    tvdjnrline3.setText(countSelected+"分");
                    break;
                case R.id.rb_djnr_line4:
                    tvdjnrline4.setText(countSelected+"分");
                    break;
                case R.id.rb_djnr_line5:
                    tvdjnrline5.setText(countSelected+"分");
                    break;
                case R.id.rb_jxff_line1:
                    tvjxffline1.setText(countSelected+"分");
                    break;
                case R.id.rb_jxff_line2:
                    tvjxffline2.setText(countSelected+"分");
                    break;
                case R.id.rb_jxff_line3:
                    tvjxffline3.setText(countSelected+"分");
                    break;
                case R.id.rb_jxff_line4:
                    tvjxffline4.setText(countSelected+"分");
                    break;
                case R.id.rb_jxff_line5:
                    tvjxffline5.setText(countSelected+"分");
                    break;
                case R.id.rb_jxxg_line1:
                    tvjxxgline1.setText(countSelected+"分");
                    break;
                case R.id.rb_jxxg_line2:
                    tvjxxgline2.setText(countSelected+"分");
                    break;
                case R.id.rb_jxxg_line3:
                    tvjxxgline3.setText(countSelected+"分");
                    break;
                case R.id.rb_jxxg_line4:
                    tvjxxgline4.setText(countSelected+"分");
                    break;
                case R.id.rb_jxxg_line5:
                    tvjxxgline5.setText(countSelected+"分");
                    break;
            }
        }

    }
}
