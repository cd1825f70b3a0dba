/*
 * Lets the user pick a score from 1 to 9 and returns it to the calling screen as a result.
 * onCreate fills a fixed list of ScoreBean entries, and tapping the first row opens a bottom sheet
 * listing them. Choosing an entry dismisses the sheet, shows the entry's title, and sets RESULT_OK
 * with that title under "MY_EVALUATE_SCORE" before finishing;
 * KslzTeacherEvaluateActivity.onActivityResult reads the same key. The "TYPE" extra decides which
 * of six tip texts becomes visible.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.BottomSheetDialogAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.ScoreBean;
import cn.gardetor.geriatrics.itype.BottomSheetDialogOnItemClickListener;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class KslzTeacherEvaluateExtraActivity extends BaseActivity implements BottomSheetDialogOnItemClickListener {
    private RelativeLayout rlLine1;
    private TextView tvLine1,tvTips1,tvTips2,tvTips3,tvTips4,tvTips5,tvTips6;
    private String mType;
    private BottomSheetDialog mDialog;
    private RecyclerView mRecylerView;
    /**
     * Typed as List<Object> because the bottom-sheet adapter and its click callback work with
     * plain objects. It is filled once in onCreate.
     */
    private List<Object> mScoreList = new ArrayList<>();
    private BottomSheetDialogAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScoreList();
        initEvent();
    }

    /**
     * Each entry pairs an id "1" to "9" with a title such as "5分"; the title, not the id, is what
     * gets returned.
     */
    private void initScoreList() {
        mScoreList.add(new ScoreBean("1","1分"));
        mScoreList.add(new ScoreBean("2","2分"));
        mScoreList.add(new ScoreBean("3","3分"));
        mScoreList.add(new ScoreBean("4","4分"));
        mScoreList.add(new ScoreBean("5","5分"));
        mScoreList.add(new ScoreBean("6","6分"));
        mScoreList.add(new ScoreBean("7","7分"));
        mScoreList.add(new ScoreBean("8","8分"));
        mScoreList.add(new ScoreBean("9","9分"));
    }

    private void initEvent() {
        getRight_img().setOnClickListener(this);
        rlLine1.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_kslz_teacher_evaluate_extra;
    }

    @Override
    public void initView(View view) {
        rlLine1 = (RelativeLayout) findViewById(R.id.rl_line1);
        tvLine1 = (TextView) findViewById(R.id.tv_line1);
        tvTips1 = (TextView) findViewById(R.id.tv_tips1);
        tvTips2 = (TextView) findViewById(R.id.tv_tips2);
        tvTips3 = (TextView) findViewById(R.id.tv_tips3);
        tvTips4 = (TextView) findViewById(R.id.tv_tips4);
        tvTips5 = (TextView) findViewById(R.id.tv_tips5);
        tvTips6 = (TextView) findViewById(R.id.tv_tips6);
    }

    @Override
    public void getIntent(Intent intent) {
        // TYPE "3" reveals tvTips3, for example. A missing or unmatched value reveals no tip, and
        // because equals is called on the literal, a null value is handled without error.
        mType = intent.getStringExtra("TYPE");
        if("1".equals(mType)) {
            tvTips1.setVisibility(View.VISIBLE);
        }else if("2".equals(mType)) {
            tvTips2.setVisibility(View.VISIBLE);
        }else if("3".equals(mType)) {
            tvTips3.setVisibility(View.VISIBLE);
        }else if("4".equals(mType)) {
            tvTips4.setVisibility(View.VISIBLE);
        }else if("5".equals(mType)) {
            tvTips5.setVisibility(View.VISIBLE);
        }else if("6".equals(mType)) {
            tvTips6.setVisibility(View.VISIBLE);
        }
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
        // "1".
        if(v == getRight_img()) {
            IntentUtil.startIntentActivity(this,"提示",UserInfoManager.getBaseInfo(this).getUrl()+"1",Html5Activity.class);
        }else if(v == rlLine1) {
            showBottomSheetDialog(mScoreList);
        }
    }

    /**
     * Creates a new dialog, list and adapter on every tap, replacing mDialog so onBottomItemClick
     * dismisses the one currently shown. The data is handed to the adapter after show().
     */
    private void showBottomSheetDialog(List<Object> mList) {
        mDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog, null);
        mRecylerView = (RecyclerView) view.findViewById(R.id.recylerView);
        mRecylerView.setItemAnimator(new DefaultItemAnimator());
        mRecylerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BottomSheetDialogAdapter(this, this);
        mRecylerView.setAdapter(mAdapter);
        mDialog.setContentView(view);
        mDialog.show();
        mAdapter.setDatas(mList);
    }

    @Override
    public void onBottomItemClick(Object obj) {
        // Guards the dismiss so a callback arriving when the sheet is already closed does nothing
        // harmful.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Objects other than ScoreBean only close the sheet; the screen stays open without setting
        // a result.
        if (obj instanceof ScoreBean) {
            tvLine1.setText(((ScoreBean) obj).getTitle());
            Intent intent = new Intent();
            // Returns the title, for example "7分", so the caller can display it unchanged.
            intent.putExtra("MY_EVALUATE_SCORE",((ScoreBean) obj).getTitle());
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
