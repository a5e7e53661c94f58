/*
 * A singleton that keeps one ImageView ball and adds it to the content layout of an Activity.
 * attach builds the ball on demand and adds it only when it has no parent, so repeated calls
 * change nothing. detach removes the ball from whatever parent holds it.
 */
package com.galmeren.jysdklib.enfloatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;


/**
 * 悬浮球：登录后显示在游戏 Activity 的内容之上，退出登录或销毁时移除。
 */
public class FloatingView {

    private static FloatingView instance;

    private ImageView mBall;

    public static synchronized FloatingView get() {
        if (instance == null) {
            instance = new FloatingView();
        }
        return instance;
    }

    public void attach(Activity activity) {
        if (activity == null) {
            return;
        }
        // A ball made for another Activity is removed and rebuilt, because its context ties it to
        // that Activity.
        if (mBall == null || mBall.getContext() != activity) {
            detach(activity);
            mBall = new ImageView(activity);
            // The drawable is looked up by name at run time; if jy_float_ball is missing the id is
            // 0 and no image shows.
            mBall.setImageResource(activity.getResources().getIdentifier("jy_float_ball", "drawable", activity.getPackageName()));
        }
        if (mBall.getParent() == null) {
            // Converts 48 dp to pixels; a density of 3.0 gives a square of 144 px.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            FrameLayout content = activity.findViewById(android.R.id.content);
            // The ball is pinned to the start edge and centred vertically.
            content.addView(mBall, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    public void detach(Activity activity) {
        // The Activity argument is ignored and the ball leaves its current parent, so with nothing
        // attached this does nothing.
        if (mBall != null && mBall.getParent() != null) {
            ((ViewGroup) mBall.getParent()).removeView(mBall);
        }
    }
}
