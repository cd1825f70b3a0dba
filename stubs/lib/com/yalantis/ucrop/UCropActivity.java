// Stand-in for the uCrop library's UCropActivity: crops the source image centred to the asked
// aspect ratio, scales it within the maximum size, saves it as JPEG to the destination and returns.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // No screen is shown and the crop is always the centred frame, unlike the library's
        // activity, where the user moves and zooms the image before saving.
        try {
            Bitmap cropped = crop(decode(source, in.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0),
                            in.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0)),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0),
                    in.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0), in.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0));
            OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(new File(output.getPath()))
                    : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // Only the output Uri goes back; the library's result also carries the crop's aspect
            // ratio, size and offset.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            Log.e("UCropActivity", "crop failed", e);
            // The library reports failure as UCrop.RESULT_ERROR with the exception in the result;
            // here it is RESULT_CANCELED with no data, which looks the same as a user cancelling.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Decodes the source, sampled down while it is at least twice the maximum size. */
    private Bitmap decode(Uri source, int maxW, int maxH) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream is = getContentResolver().openInputStream(source);
        BitmapFactory.decodeStream(is, null, o);
        is.close();
        o.inSampleSize = 1;
        while (maxW > 0 && maxH > 0 && o.outWidth / (o.inSampleSize * 2) >= maxW
                && o.outHeight / (o.inSampleSize * 2) >= maxH) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        is = getContentResolver().openInputStream(source);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, o);
        is.close();
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + source);
        }
        return bitmap;
    }

    private static Bitmap crop(Bitmap src, float aspectX, float aspectY, int maxW, int maxH) {
        int w = src.getWidth(), h = src.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (w * aspectY > h * aspectX) {
                w = Math.round(h * aspectX / aspectY);
            } else {
                h = Math.round(w * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        if (maxW > 0 && maxH > 0 && (w > maxW || h > maxH)) {
            float scale = Math.min((float) maxW / w, (float) maxH / h);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        }
        return cropped;
    }
}
