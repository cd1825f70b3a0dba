/*
 * Activity base that builds a shared title bar and content container, then lets subclasses fill
 * both through template hooks. onCreate sets the title-bar layout, binds its views and reads the
 * stored login type and screen height. It then calls setTitleBar, inflates the subclass layout
 * into ll_content, passes the container to initView, and finally hands the launch Intent to
 * getIntent. Protected setters and getters let subclasses change the title bar afterwards, and the
 * left image button closes the activity. Resume and pause are reported to MobclickAgent, and one
 * ProgressDialog is reused for loading messages.
 */
package cn.gardetor.geriatrics.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.response.LoginResponse;
import cn.gardetor.geriatrics.utils.CommonUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * <p>
 * 描述：activity的基类
 * <p>
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public ViewGroup title_bar_root;    //标题栏根节点
    public LinearLayout ll_content;     //主内容布局

    private TextView titleView;     //标题栏中间标题
    private TextView left_tv;       //标题栏左侧文字
    private ImageButton left_img;   //标题栏左侧图片
    private TextView right_tv;      //标题栏右侧文字
    private ImageButton right_img;  //标题栏右侧图片

    public int screenH;     //手机屏幕高度
    /**
     * Stays null when no login info is stored or its type is empty; written only in initViews.
     */
    public String userType; //当前用户类型

    /**
     * Created lazily by showLoadingDialog and then kept for reuse, so it is null until the first
     * call.
     */
    protected ProgressDialog mProgressDialog; //进度条弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_title_bar);
        PushAgent.getInstance(this).onAppStart();

        // Must run before setTitleBar, because that hook writes through the title-bar fields bound
        // here; in the other order the views would still be null.
        initViews();    // 实例化view对象
        setTitleBar();  // 给标题栏赋值
        int layoutResId = getLayoutResId();
        // Returning 0 skips both inflating and initView, which leaves ll_content empty.
        if (layoutResId != 0) {
            setContentLayout(layoutResId);   //添加内容布局
            // initView receives the container rather than the inflated child, so subclasses look
            // up their views by id inside ll_content.
            initView(ll_content);            //实例化内容布局中的view
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Runs after initView, so the hook can put received data straight into views that are
            // already bound.
            getIntent(intent);           //获取传递过来的数据
        }
        // Only the left image is wired here; the other title views get no listener from this
        // class.
        left_img.setOnClickListener(this);  // 左侧图片（大多数情况下是返回键）点击回退
    }

    // 实例化title_bar
    private void initViews() {
        title_bar_root = (ViewGroup) findViewById(R.id.title_bar_root);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TextView) findViewById(R.id.center_tv);
        left_tv = (TextView) findViewById(R.id.left_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        left_img = (ImageButton) findViewById(R.id.left_img);
        right_img = (ImageButton) findViewById(R.id.right_img);
        LoginResponse.ResBean userInfo = UserInfoManager.getLoginInfo(this);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getType())) {
            userType = userInfo.getType();
        }
        screenH = CommonUtil.getScreenHeight(this);
    }

    //加载内容布局
    private void setContentLayout(int layoutResId) {
        // Inflating against ll_content with attachToRoot false gives the child root the
        // LinearLayout's layout params before addView attaches it once.
        ll_content.addView(LayoutInflater.from(this).inflate(layoutResId, ll_content, false));
    }

    /**
     * ***可供外部操作标题栏***
     */

    //隐藏标题栏
    protected void hideTitleBar() {
        // GONE rather than INVISIBLE, so the bar gives up its space and the content moves up; a
        // bar that is already hidden is left as it is.
        if (title_bar_root.getVisibility() == View.VISIBLE) {
            title_bar_root.setVisibility(View.GONE);
        }
    }

    //获取标题栏布局
    protected ViewGroup getTitleBarLayout() {
        return title_bar_root;
    }

    //设置标题栏tittle文字
    protected void setTopTitle(boolean visibility, String title) {
        // The text is set even when hidden, so a later visibility change shows the last title
        // passed in.
        titleView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        titleView.setText(title);
    }

    //设置标题栏左侧图片
    protected void setLeft_img(boolean visibility, int resId) {
        left_img.setVisibility(visibility ? View.VISIBLE : View.GONE);
        left_img.setImageResource(resId);
    }

    //设置标题栏左侧文字
    protected void setLeft_tv(boolean visibility, String text) {
        left_tv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        left_tv.setText(text);
    }

    //设置标题栏右侧图片
    protected void setRight_img(boolean visibility, int resId) {
        right_img.setVisibility(visibility ? View.VISIBLE : View.GONE);
        right_img.setImageResource(resId);
    }

    //设置标题栏右侧文字
    protected void setRight_tv(boolean visibility, String text) {
        right_tv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        right_tv.setText(text);
    }

    //获取标题栏左侧图片view对象
    protected View getLeft_img() {
        return left_img;
    }

    //获取标题栏左侧文字view对象
    protected View getLeft_tv() {
        return left_tv;
    }

    //获取标题栏右侧图片view对象
    protected View getRight_img() {
        return right_img;
    }

    //获取标题栏右侧文字view对象
    protected View getRight_tv() {
        return right_tv;
    }

    //所有继承BaseActivity的活动都点击标题左侧图片关闭活动
    @Override
    public void onClick(View view) {
        // Compares identity, so a subclass that overrides onClick keeps this back behaviour only
        // by calling super or handling left_img itself.
        if (view == left_img) {
            finish();
        }
    }

    /**
     * ***供子类实现的函数***
     */
    //设置标题栏样式
    public abstract void setTitleBar();

    /**
     * 设置content的內容布局
     * return R.layout.file
     */
    public abstract int getLayoutResId();

    /**
     * 初始化view
     */
    public abstract void initView(View view);

    /**
     * 获取传递过来的数据
     */
    public abstract void getIntent(Intent intent);


    //显示进度条dialog
    protected void showLoadingDialog(String text) {
        // Reusing one dialog means repeated calls update the same window instead of stacking new
        // ones; style, title and message are reapplied on every call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage(text);
        mProgressDialog.show();
    }

    //关闭进度条dialog
    protected void dismissLoadingDialog() {
        mProgressDialog.dismiss();
    }

    //***友盟相关***//
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below for session tracking; subclasses overriding either
        // method must call super to keep the pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
