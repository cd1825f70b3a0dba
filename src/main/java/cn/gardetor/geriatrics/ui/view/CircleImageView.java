/*
 * Draws the image clipped to the largest circle that fits the view, centred in it. The clip is set
 * before ImageView draws and removed afterwards.
 */
package cn.gardetor.geriatrics.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 描述：圆形的ImageView（头像），把图片裁剪成圆形显示
 */
public class CircleImageView extends ImageView {
    /**
     * One Path is reused on every draw instead of allocating a new one each frame. reset() clears
     * the previous circle first.
     */
    private Path mPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 200×120 view gets radius 60 and centre (100, 60). The circle touches the top
        // and bottom edges, and the sides of the image are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mPath.reset();
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn on this canvas after
        // super.onDraw.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
