/*
 * Shows the list of base hospitals and returns the one the user taps to the caller. onCreate sets
 * up the list and adapter and requests the hospitals. On a 200 response, the server's list becomes
 * both the adapter data and the list that item taps index into. A tap puts the hospital title and
 * id in the result intent with RESULT_OK and closes the screen. Other response codes show the
 * server message and leave the list empty.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.HospitalListAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.HospitalListResponse;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HospitalListActivity extends BaseActivity implements OnItemClickListener {

    private LoadMoreRecylerView mRecyclerView;
    private HospitalListAdapter mAdapter;
    /**
     * Backs the position lookup in onItemClick. After a successful load it is the same list object
     * that was handed to the adapter, so positions line up.
     */
    private List<HospitalListResponse.ResBean> resBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRecyclerView is bound in initView, which must already have run by the time
        // super.onCreate returns.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HospitalListAdapter(this, this,"ENTRANCE_TEACHERLIST_KSLZ");
        mRecyclerView.setAdapter(mAdapter);
        requestNetData();
    }
    private void requestNetData(){
        // Clears the current list in place. On success the field is replaced by the server's list
        // rather than filled.
        resBeanList.clear();

        NetUtil.getBaseHospital(new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                Gson gson = new Gson();
                HospitalListResponse entity;
                try{
                    entity  = gson.fromJson(response,HospitalListResponse.class);
                }catch (JsonParseException e){
                    MobclickAgent.reportError(HospitalListActivity.this,e);
                    e.printStackTrace();
                    ToastUtil.showToast(HospitalListActivity.this,"后台数据有变动，解析失败");
                    return;
                }
                if (entity.getCode() == 200){
                    // From here the field points at the response list, not the one created with
                    // the activity.
                    resBeanList = entity.getRes();
                    mAdapter.setDatas(resBeanList,mRecyclerView);

                }else {
                    ToastUtil.showToast(HospitalListActivity.this,entity.getMsg());
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hospital_list;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (LoadMoreRecylerView)findViewById(R.id.rv_hospital_List);
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true,R.drawable.yqmyz_return);
        setTopTitle(true,"基地医院列表");
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // For example, tapping row 2 returns the title and id of resBeanList.get(2). The caller
        // reads them in onActivityResult through these two extra keys.
        intent.putExtra("BASIC_HOSPITAL_TITLE",resBeanList.get(position).getTitle());
        intent.putExtra("BASIC_HOSPITAL_ID",resBeanList.get(position).getId());
        setResult(RESULT_OK,intent);
        finish();
    }
}
