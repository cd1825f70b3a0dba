/*
 * Shows the tutor list for the logged-in user's hospital and hands the tapped tutor's name and id
 * back to the caller with RESULT_OK. The intent is ignored. The request always uses fixed
 * arguments plus the hospital id from the stored login info, and starts as soon as the list view
 * is set up.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.TeacherListAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.LoginResponse;
import cn.gardetor.geriatrics.response.TeacherListResponse;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LcczTeacherListActivity extends BaseActivity implements OnItemClickListener {
    private RecyclerView mRecyclerView;
    private TeacherListAdapter mAdapter;
    private List<TeacherListResponse.ResBean> resBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRecyclerView comes from initView, so initView must have run inside super.onCreate
        // before this line.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TeacherListAdapter(this, this, "ENTRANCE_TEACHERLIST_LCCZ");
        mRecyclerView.setAdapter(mAdapter);
        requestNetData();
    }

    private void requestNetData() {
        resBeanList.clear();
        LoginResponse.ResBean loginInfo = UserInfoManager.getLoginInfo(this);
        // Only the hospital id varies between calls; the other three arguments, "", "0" and "0",
        // are fixed.
        final String hospital_id = loginInfo.getBase_hospital_id();

        NetUtil.appGetTutorList("", "0", hospital_id, "0", new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                TeacherListResponse listResponse;
                try {
                    listResponse = new Gson().fromJson(response, TeacherListResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(LcczTeacherListActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(LcczTeacherListActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                if (listResponse.getCode() == 200) {
                    // The field is replaced by the response's list, which is also the list given
                    // to the adapter, so tapped positions line up with it.
                    resBeanList = listResponse.getRes();
                    mAdapter.setDatas(resBeanList);
                } else {
                    ToastUtil.showToast(LcczTeacherListActivity.this, listResponse.getMsg());
                }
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

    /**
     * Nothing is read from the intent.
     */
    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "操作指导教师列表");
    }

    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent();
        // Only name and id are returned, with no type. The position must lie within the list last
        // received.
        intent.putExtra("TEACHER_LIST_NAME",resBeanList.get(position).getName());
        intent.putExtra("TEACHER_LIST_ID",resBeanList.get(position).getId());
        setResult(RESULT_OK,intent);
        finish();
    }
}
