/*
 * Maps a notice tab index to its list fragment: 0 gives SystemNewsFragment, 1 gives
 * EmailNewsFragment, and any other index returns null.
 */
package cn.gardetor.geriatrics.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 工厂，返回不同的fragment
 *
 */
public class FragmentFactory {

    public static Fragment createForMyNotice(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:// 系统通知
                fragment = new SystemNewsFragment();
                break;
            case 1:// 消息通知
                fragment = new EmailNewsFragment();
                break;
            default:
                break;
        }

        return fragment;
    }

}
