/*
 * Fragment counterpart of the activity base, using the same title-bar layout. onCreateView
 * inflates it, binds its views and calls setTitleBar. It then inflates the subclass content into
 * ll_content, passes the container to initView, registers click listeners and forwards the
 * arguments Bundle to getArguments. All four side views of the title bar send clicks to this
 * fragment. The class declares OnClickListener without implementing onClick, so each concrete
 * subclass decides what those clicks do.
 */
package cn.gardetor.geriatrics.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

/**
 * <p>
 * 描述：fragment的基类
 * <p>
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public ViewGroup title_bar_root;
    public LinearLayout ll_content;

    private TextView titleView;
    private TextView left_tv;
    private ImageButton left_img;
    private TextView right_tv;
    private ImageButton right_img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_base_title_bar, container, false);
        // Binds against the locally inflated view, because the fragment's root view is not
        // attached until this method returns it.
        initViews(view);    // 实例化view对象
        setTitleBar();      // 给标题栏赋值
        // A return of 0 skips content inflation and initView, as in the activity base.
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            setContentLayout(layoutResId);
            initView(ll_content);
        }
        // Registered after setTitleBar and initView, so views hidden by those hooks are still
        // wired, and every click reaches the subclass's onClick.
        setOnClickListener();
        Bundle bundle = getArguments();
        // The Bundle is null when the fragment was created without setArguments, and then the hook
        // is not called.
        if (bundle != null)
            getArguments(bundle);
        return view;
    }

    //注册点击监听
    private void setOnClickListener() {
        left_img.setOnClickListener(this);
        left_tv.setOnClickListener(this);
        right_img.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }

    private void initViews(View view) {
        title_bar_root = (ViewGroup) view.findViewById(R.id.title_bar_root);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        titleView = (TextView) view.findViewById(R.id.center_tv);
        left_tv = (TextView) view.findViewById(R.id.left_tv);
        right_tv = (TextView) view.findViewById(R.id.right_tv);
        left_img = (ImageButton) view.findViewById(R.id.left_img);
        right_img = (ImageButton) view.findViewById(R.id.right_img);

    }

    private void setContentLayout(int layoutResId) {
        // Uses the host activity's context for inflating; with attachToRoot false the child gets
        // ll_content's layout params and addView attaches it once.
        ll_content.addView(LayoutInflater.from(getActivity()).inflate(layoutResId, ll_content, false));
    }

    //隐藏标题栏
    protected void hideTitleBar() {
        if (title_bar_root.getVisibility() == View.VISIBLE) {
            title_bar_root.setVisibility(View.GONE);
        }
    }

    //包括中间标题+左侧2个+右侧2个
    protected ViewGroup getTitleBarLayout() {
        return title_bar_root;
    }

    protected void setTopTitle(boolean visibility, String title) {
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
    public void setRight_img(boolean visibility, int resId) {
        right_img.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // A resId of 0 is treated as "no image given", so the default drawable is shown instead of
        // an empty button.
        if (resId != 0) {
            right_img.setImageResource(resId);
        } else {
            right_img.setImageResource(R.drawable.shouye_gerenzhongxin);
        }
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
    protected TextView getLeft_tv() {
        // Returns TextView rather than View, so subclasses can set text without a cast; the
        // activity base's getter returns plain View.
        return left_tv;
    }

    //获取标题栏右侧图片view对象
    protected View getRight_img() {
        return right_img;
    }

    //获取标题栏右侧文字view对象
    protected TextView getRight_tv() {
        return right_tv;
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
    public abstract void getArguments(Bundle bundle);
}
