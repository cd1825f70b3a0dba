/*
 * Lists the disease types from NetUtil.getCase for one slot of the case editor and returns the
 * tapped type's id and name as the activity result. getIntent reads the comma-separated ids the
 * caller already uses, and after a successful fetch those ids are filtered out of the list. The
 * same filtered list is passed to the adapter and used to look up the clicked position.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.CaseTypeAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.CaseListResponse;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病种类
 */
public class CaseTypeActivity extends BaseActivity implements OnItemClickListener {
    private RecyclerView mRecyclerView;

    /**
     * This is the filtered list given to the adapter. onItemClick indexes into it, so it must stay
     * in the same order as what the adapter shows.
     */
    private List<CaseListResponse.ResBean> mData = new ArrayList<>();
    private CaseTypeAdapter mAdapter;
    /**
     * May be null or empty when the caller passed nothing, and then the full list is shown.
     */
    private String mSelectedCase;  //父页面已选中的疾病种类，以","分割

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter reports taps back to this activity's onItemClick.
        mAdapter = new CaseTypeAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);

        requestNetData();
    }

    private void requestNetData() {
        NetUtil.getCase(new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                CaseListResponse resp;
                try {
                    resp = new Gson().fromJson(response, CaseListResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(CaseTypeActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(CaseTypeActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                // Only code 200 replaces the list; any other code keeps the old data and shows
                // msg.
                if (resp.getCode() == 200) {
                    mData.clear();
                    //判断父页面是否已有疾病种类
                    if (!TextUtils.isEmpty(mSelectedCase)) {
                        // String.split drops trailing empty strings, so "5,-1," gives ["5","-1"].
                        // Empty slots written as "0" stay in the array.
                        String[] strCase = mSelectedCase.split(",");
                        for (int i = 0; i < resp.getRes().size(); i++) {
                            boolean state = true;
                            CaseListResponse.ResBean bean = resp.getRes().get(i);
                            for (String s : strCase) {
                                if (s.equals(bean.getId())) {
                                    state = false;
                                    break;
                                }
                            }
                            // A type is kept only if its id matches none of the selected ids. When
                            // a selection is passed, the "-1" type is always left out. For
                            // example, with "3,0,7", types 3, 7 and -1 are dropped.
                            if (state && !bean.getId().equals("-1")) mData.add(bean);
                        }
                    } else {
                        // With no prior selection every type is listed, including "-1".
                        mData.addAll(resp.getRes());
                    }
                    mAdapter.refreshData(mData);
                } else {
                    ToastUtil.showToast(CaseTypeActivity.this, resp.getMsg());
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_casetype;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_casetype);
    }

    @Override
    public void getIntent(Intent intent) {
        // This must be read before the fetch's callback, which filters on it.
        mSelectedCase = intent.getStringExtra("SELECTEDCASE"); //已选中的case,以","分割
        String title = intent.getStringExtra("INTENT_EXTRA_TITLE");//标题
        setTopTitle(true, title);
    }

    @Override
    public void setTitleBar() {
        // The title comes from the caller's extra in getIntent, not from here.
        setLeft_img(true, R.drawable.yqmyz_return);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // The id and info of the tapped entry go back under the keys that CaseInfoEditActivity's
        // onActivityResult reads.
        intent.putExtra("CASE_TYPE_ID", mData.get(position).getId());
        intent.putExtra("CASE_TYPE_NAME", mData.get(position).getInfo());
        setResult(RESULT_OK, intent);
        finish();
    }
}
