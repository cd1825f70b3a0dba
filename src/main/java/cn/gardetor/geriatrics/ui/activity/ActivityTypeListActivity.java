/*
 * Loads the list of activity types from the network and shows them in a vertical list. When one is
 * tapped, it returns that type's title and id to the calling activity as the result and closes.
 * The same resBeanList both feeds the adapter and is indexed on tap, so list positions and adapter
 * positions line up.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.ActivityTypeListAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.ActivityTypeBean;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：活动类型列表
 */
public class ActivityTypeListActivity extends BaseActivity implements OnItemClickListener {
    private RecyclerView mRecyclerView;

    private List<ActivityTypeBean.ResBean> resBeanList = new ArrayList<ActivityTypeBean.ResBean>();
    private ActivityTypeListAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActivityTypeListAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        requestNetData();
    }

    private void requestNetData() {
        // Cleared before each request so a repeated load replaces the list rather than appending
        // duplicates.
        resBeanList.clear();
        NetUtil.typeList(new NetRequest() {
            @Override
            public void onSuccess(String body, int id) {
                ActivityTypeBean bean = new Gson().fromJson(body, new TypeToken<ActivityTypeBean>() { }.getType());
                // Only code 200 fills the list; any other code shows the server's msg as a toast
                // and leaves the list empty.
                if (bean.getCode() == 200) {
                    resBeanList.addAll(bean.getRes());
                    mAdapter.setDatas(resBeanList);
                } else
                    ToastUtil.showToast(ActivityTypeListActivity.this, bean.getMsg());
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher_list;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_teacher_List);
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "活动类型列表");
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // The caller reads these two extras by key, so the key names must stay in step with it.
        intent.putExtra("TEACHER_LIST_NAME", resBeanList.get(position).getTitle());
        intent.putExtra("TEACHER_LIST_ID", resBeanList.get(position).getId());
        // RESULT_OK plus finish hands control straight back to the activity that started this one
        // for a result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
