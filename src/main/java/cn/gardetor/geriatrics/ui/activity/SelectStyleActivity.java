/*
 * Shows a list of status entries read from stored JSON and returns the one the user taps to the
 * calling screen. The title passed in the intent decides which stored list is loaded and which
 * result code, 1 or 2, goes back. onItemClick checks the same title again to build the result
 * intent.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.StatusPopAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.itype.StatusOnItemClickListener;
import cn.gardetor.geriatrics.utils.PrefUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SelectStyleActivity extends BaseActivity implements StatusOnItemClickListener {

    private RecyclerView recyclerView;
    private StatusPopAdapter adapter;
    private List<StatuListBean> statuList;
    /**
     * Set to 1 for the kslzbj title and 2 for lcczbj; it stays 0 when the title matches neither.
     */
    private int resultCode;
    private String title;

    @Override
    public int getLayoutResId() {
        return R.layout.kslz_lccz_status_layout;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StatusPopAdapter(this, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void getIntent(Intent intent) {
        title = intent.getStringExtra("title");
        setTopTitle(true, title);
        if (title.equals(getResources().getString(R.string.kslzbj))) {
            resultCode = 1;
            String listJson = PrefUtil.getString(this, "selectlzks", null);
            // The anonymous TypeToken subclass keeps the generic type List<StatuListBean>, so Gson
            // builds beans instead of untyped maps.
            Type listType = new TypeToken<List<StatuListBean>>() {
            }.getType();
            // If nothing is stored under the key, Gson returns null for the null string, so
            // statuList is null.
            statuList = new Gson().fromJson(listJson, listType);
        } else if (title.equals(getResources().getString(R.string.lcczbj))){
            resultCode = 2;
            String listJson = PrefUtil.getString(this, "operationtype", null);
            Type listType = new TypeToken<List<StatuListBean>>() {
            }.getType();
            statuList =  new Gson().fromJson(listJson, listType);
        }
        // When the title matches neither string, statuList is still null at this point.
        adapter.setDatas(statuList);

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
    }

    @Override
    public void onItemClick(StatuListBean statuListBean) {
        Intent intent = new Intent(this, KslzEditExtraActivity.class);
        if (title.equals(getResources().getString(R.string.kslzbj))) {
            intent.setClass(this, KslzEditExtraActivity.class);
        } else if (title.equals(getResources().getString(R.string.lcczbj))) {
            intent.setClass(this, LcczEditExtraActivity.class);
        }
        Bundle bundle = new Bundle();
        // The tapped bean travels as a Serializable under the result key, and the resultCode set
        // in getIntent tells the caller which list it came from.
        bundle.putSerializable("result", statuListBean);
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        finish();
    }
}
