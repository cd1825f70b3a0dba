/*
 * Shows a list of teaching staff that the user can pick from, and returns the tapped one to the
 * caller as an activity result. Startup has two stages. When a round-robin id arrives in the
 * intent, that record is fetched first to learn its teacher id, and only then is the tutor list
 * requested. Otherwise the list is requested at once with the intent's ids. resBeanList always
 * holds the list last handed to the adapter, so a tapped position indexes the same data that is on
 * screen.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.TeacherListAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.KslzEditDetailResponse;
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

public class KslzTeacherListActivity extends BaseActivity implements OnItemClickListener {
    private RecyclerView mRecyclerView;
    private TeacherListAdapter mAdapter;
    private List<TeacherListResponse.ResBean> resBeanList = new ArrayList<>();
    /**
     * These start empty rather than null so they can be sent as they are. getIntent may still
     * overwrite them with null, and requestNetData turns that back into "".
     */
    private String mId="";
    private String mTeacherId="";
    private String mRoundRobinId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRecyclerView is assigned in initView, so initView must already have run inside
        // super.onCreate, or this line meets a null view.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TeacherListAdapter(this, this, "ENTRANCE_TEACHERLIST_KSLZ");
        mRecyclerView.setAdapter(mAdapter);
        // Needs getIntent to have filled mRoundRobinId first. An empty or null id skips the record
        // lookup and goes straight to requestNetData.
        getTeacherId();
    }

    private void getTeacherId() {
        if (!TextUtils.isEmpty(mRoundRobinId)){
            NetUtil.appSurgeonRoundRobinInfo(mRoundRobinId, new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    KslzEditDetailResponse listResponse;
                    try {
                        listResponse = new Gson().fromJson(response, KslzEditDetailResponse.class);
                    } catch (JsonParseException e) {
                        MobclickAgent.reportError(KslzTeacherListActivity.this, e);
                        e.printStackTrace();
                        ToastUtil.showToast(KslzTeacherListActivity.this, "后台数据有变动，解析失败");
                        return;
                    }
                    // Only code 200 replaces mTeacherId with the record's teacher id and goes on
                    // to the list request. On any other code the list is never requested and only
                    // the server message is shown.
                    if (listResponse.getCode() == 200) {
                        mTeacherId=listResponse.getRes().getTeacher_id();
                        requestNetData();
                    } else {
                        ToastUtil.showToast(KslzTeacherListActivity.this, listResponse.getMsg());
                    }
                }
            });
        }else {
            requestNetData();
        }
    }

    private void requestNetData() {
        // Empties the previous list before the new request; the reply later replaces the field
        // with a new list rather than refilling this one.
        resBeanList.clear();
        LoginResponse.ResBean loginInfo = UserInfoManager.getLoginInfo(this);
        final String hospital_id = loginInfo.getBase_hospital_id();
        // getStringExtra yields null for a missing extra. For example, an intent without
        // "TEACHER_ID" leaves mTeacherId null, and it becomes "" here before being sent.
        if (mId==null){
            mId="";
        }
        if (mTeacherId==null){
            mTeacherId="";
        }

        NetUtil.appGetTutorList(mId, mTeacherId, hospital_id, "1", new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                TeacherListResponse listResponse;
                try {
                    listResponse = new Gson().fromJson(response, TeacherListResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(KslzTeacherListActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(KslzTeacherListActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                if (listResponse.getCode() == 200) {
                    // The field now points at the response's own list, not the cleared one, so
                    // onItemClick reads exactly the items the adapter was given.
                    resBeanList = listResponse.getRes();
                    mAdapter.setDatas(resBeanList);

                } else {
                    ToastUtil.showToast(KslzTeacherListActivity.this, listResponse.getMsg());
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

    @Override
    public void getIntent(Intent intent) {
        mId = intent.getStringExtra("ID");
        mTeacherId=intent.getStringExtra("TEACHER_ID");
        mRoundRobinId = intent.getStringExtra("ROUND_ROBIN_ID");
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "带教师资");
    }

    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent();
        // The tapped row's name, id and type go back with RESULT_OK. The position must fall within
        // resBeanList as last set from a successful reply.
        intent.putExtra("TEACHER_LIST_NAME",resBeanList.get(position).getName());
        intent.putExtra("TEACHER_LIST_ID",resBeanList.get(position).getId());
        intent.putExtra("TEACHER_LIST_TYPE",resBeanList.get(position).getType());
        setResult(RESULT_OK,intent);
        finish();
    }
}
