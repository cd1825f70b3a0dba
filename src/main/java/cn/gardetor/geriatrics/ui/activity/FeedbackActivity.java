/*
 * Collects a feedback report made of a type, a title and a detail text, and submits it to the
 * server. The type comes from a bottom sheet of six fixed entries. Picking one stores its id in
 * mType and shows its title, while the last entry only closes the sheet. Submit checks type, title
 * and detail in that order and stops at the first empty one with a prompt, then sends all three. A
 * response code of 200 shows the server text and closes the screen; other codes show the server
 * message.
 */
package cn.gardetor.geriatrics.ui.activity;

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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.BottomSheetDialogAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.ScoreBean;
import cn.gardetor.geriatrics.itype.BottomSheetDialogOnItemClickListener;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.FeedbackResponse;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,BottomSheetDialogOnItemClickListener{
    private TextView tvselect,tvsubmit;
    private RelativeLayout rltype;
    private EditText ettitle,etdetail;
    /**
     * Fixed entries for the type sheet, filled once in onCreate. They are held as Object because
     * the sheet adapter and its click callback work with plain objects.
     */
    private List<Object> mTypeList = new ArrayList<>();
    private RecyclerView mRecylerView;
    private BottomSheetDialog mDialog;
    private BottomSheetDialogAdapter mAdapter;
    /**
     * Id of the chosen type. It stays null until the user picks a real entry, and submit treats
     * null as empty.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent uses rltype and tvsubmit, so they must already be bound by the time
        // super.onCreate returns.
        initEvent();
        initTypeList();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(View view) {
        tvselect = (TextView) findViewById(R.id.tv_select);
        rltype = (RelativeLayout) findViewById(R.id.rl_type);
        ettitle = (EditText) findViewById(R.id.et_title);
        etdetail = (EditText) findViewById(R.id.et_detail);
        tvsubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true,R.drawable.yqmyz_return);
        setTopTitle(true,"问题反馈");
    }

    private void initTypeList() {
        mTypeList.add(new ScoreBean("1","系统报错"));
        mTypeList.add(new ScoreBean("2","功能问题"));
        mTypeList.add(new ScoreBean("3","易用性问题"));
        mTypeList.add(new ScoreBean("4","意见建议"));
        mTypeList.add(new ScoreBean("5","其他"));
        // Id "6" is not a problem type: onBottomItemClick ignores it, so tapping it only closes
        // the sheet.
        mTypeList.add(new ScoreBean("6","取消"));

    }

    private void initEvent() {
        rltype.setOnClickListener(this);
        tvsubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
            case R.id.rl_type:
                showBottomSheetDialog(mTypeList);
                break;

        }
    }

    private void submit() {
        String title = ettitle.getText().toString().trim();
        String content = etdetail.getText().toString().trim();
        // The checks run in order, so with no type chosen and an empty title only the type prompt
        // appears.
        if (TextUtils.isEmpty(mType)){
            ToastUtil.showToast(this,"请选择问题类型");
        }else if (TextUtils.isEmpty(title)){
            ToastUtil.showToast(this,"请输入问题标题");
        }else if (TextUtils.isEmpty(content)){
            ToastUtil.showToast(this,"请输入问题说明");
        }else {
            ProgressDlgUtil.show(this,"正在提交，请稍后...");
            // All three values are sent as strings, and mType is one of "1" to "5".
            NetUtil.feedback(mType, title, content, new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    Gson gson = new Gson();
                    FeedbackResponse entity;
                    try{
                        // A JSON syntax error is reported to analytics and shown as a parse
                        // failure, and the callback returns early.
                        entity = gson.fromJson(response,FeedbackResponse.class);
                    }catch (JsonParseException e){
                        MobclickAgent.reportError(FeedbackActivity.this,e);
                        e.printStackTrace();
                        ToastUtil.showToast(FeedbackActivity.this,"后台数据有变动，解析失败");
                        return;
                    }
                    // On success the screen finishes and the entered text is dropped. On any other
                    // code the inputs stay so the user can try again.
                    if (entity.getCode() == 200){
                        ToastUtil.showToast(FeedbackActivity.this,entity.getRes());
                        finish();
                    }else {
                        ToastUtil.showToast(FeedbackActivity.this,entity.getMsg());
                    }
                }
            });

        }
    }

    /**
     * Builds a new dialog, list and adapter on every call and replaces the fields, so mDialog
     * always refers to the sheet opened last.
     */
    private void showBottomSheetDialog(List<Object> mList){
        mDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog,null);
        mRecylerView = (RecyclerView) view.findViewById(R.id.recylerView);
        mRecylerView.setItemAnimator(new DefaultItemAnimator());
        mRecylerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BottomSheetDialogAdapter(this,this);
        mRecylerView.setAdapter(mAdapter);

        mDialog.setContentView(view);
        mDialog.show();
        // Items are handed over after show. The adapter reports taps back through
        // onBottomItemClick because this activity is passed as its listener.
        mAdapter.setDatas(mList);
    }

    @Override
    public void onBottomItemClick(Object obj) {
        // The sheet closes on every tap, including cancel.
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }

        // id "6" is the cancel entry
        if (obj instanceof ScoreBean){
            ScoreBean bean = (ScoreBean) obj;
            // Picking cancel leaves the earlier choice and its label unchanged.
            if (!"6".equals(bean.getId())){
                tvselect.setText(bean.getTitle());
                mType = bean.getId();
            }
        }
    }

}
