// Stand-in for the multi-image-selector library's MultiImageSelectorActivity: a grid of the
// device's images (MediaStore), optionally a camera cell, returning absolute paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private int mode;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (mode == MODE_MULTI) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.isEmpty()) {
                        finishWith(selected);
                    }
                }
            });
            bar.addView(done);
        }
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    try {
                        // The capture intent carries no EXTRA_OUTPUT, so only the small thumbnail
                        // Bitmap comes back in "data". The library instead passes a temporary file
                        // as the output, so it returns the full-size photo.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MultiImageSelectorActivity.this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                String path = (String) adapter.getItem(position);
                if (mode == MODE_SINGLE) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(path);
                    finishWith(one);
                } else {
                    // Selection toggles here with no upper limit, unlike the library's activity,
                    // which caps the count through a maximum-count extra (9 by default) and
                    // refuses further picks.
                    if (!selected.remove(path)) {
                        selected.add(path);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void loadImages() {
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // no permission to read images: the list stays empty
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The camera returns a small picture in "data"; it is saved as a file so a path can be returned. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null
                || !(data.getParcelableExtra("data") instanceof Bitmap)) {
            return;
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            return;
        }
        ArrayList<String> one = new ArrayList<>();
        one.add(file.getAbsolutePath());
        finishWith(one);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = new LinearLayout(MultiImageSelectorActivity.this);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(6, 6, 6, 6);
            ImageView image = new ImageView(MultiImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView label = new TextView(MultiImageSelectorActivity.this);
            label.setSingleLine(true);
            label.setGravity(Gravity.CENTER);
            String path = (String) getItem(position);
            if (path == null) {
                image.setBackgroundColor(0xFF607D8B);
                label.setText("拍照");
            } else {
                image.setImageBitmap(thumbnail(path));
                label.setText(new File(path).getName());
                cell.setBackgroundColor(selected.contains(path) ? 0xFF18A7AC : 0x00000000);
            }
            cell.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
            cell.addView(label);
            return cell;
        }
    }

    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (o.outWidth / o.inSampleSize > 200 || o.outHeight / o.inSampleSize > 200) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }
}
