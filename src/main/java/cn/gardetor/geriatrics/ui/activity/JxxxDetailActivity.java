/*
 * Shows the details of one teaching record, identified by the uid passed in the INTENT_EXTRA_UID
 * extra. getIntent stores the uid. onCreate sets up the list with its adapter and then requests
 * the details for that uid. A successful callback hands the parsed bean to the adapter to refresh.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.PxjdDetailAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.PxjdBean;
import cn.gardetor.geriatrics.callback.PxjdDetailCallback;
import cn.gardetor.geriatrics.utils.NetUtil;

public class JxxxDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private PxjdDetailAdapter adapter;

    /**
     * Starts empty and is replaced from the intent extras. loadDatas reads it, so getIntent must
     * run before the request in onCreate.
     */
    private String uid = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pxjd_detail;
    }

    @Override
    public void initView(View view) {
        // Looks up the list inside the inflated view passed in, not through the activity.
        recyclerView = (RecyclerView) view.findViewById(R.id.recylerView);
    }

    @Override
    public void getIntent(Intent intent) {
        uid = intent.getExtras().getString("INTENT_EXTRA_UID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new PxjdDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached, so results that arrive later have an adapter to go
        // to.
        loadDatas();
    }

    private void loadDatas() {
        NetUtil.appCourseDetail(uid, new PxjdDetailCallback() {
            @Override
            public void onSuccess(PxjdBean pxjdBean) {
                // The callback already delivers a parsed PxjdBean, so no JSON handling is needed
                // here.
                adapter.refreshDatas(pxjdBean);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void setTitleBar() {
        setTopTitle(true,"教学信息详情");
        setLeft_img(true,R.drawable.yqmyz_return);
    }
}
