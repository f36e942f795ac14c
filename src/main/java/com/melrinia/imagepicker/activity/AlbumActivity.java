/*
 * Lists device photos in a grid and returns the user's choice to the caller through setResult.
 * onCreate reads the ImagePicker singleton for mode and crop settings, wires the grid and done
 * button, and then either loads the photos at once or asks for storage permission first.
 * loadImages and crop do slow work on plain threads and hand their results back through
 * runOnUiThread, so images, selected and the views are only changed on the UI thread. Every path
 * that picks something ends in returnResult, which sets the result and finishes.
 */
package com.melrinia.imagepicker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melrinia.R;
import com.melrinia.imagepicker.ImagePicker;
import com.melrinia.imagepicker.bean.ImageItem;
import com.melrinia.imagepicker.widget.SuperCheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of the photos on the device, newest first. In single mode a tap picks the photo (cut to the
 * ImagePicker output size when crop is on); in multi mode taps tick photos and "done" returns
 * them. The result is sent as ImagePicker.RESULT_CODE_ITEMS with the ImageItem list.
 */
public class AlbumActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; other request codes are ignored there.
     */
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Grid contents, replaced in full each time loadImages finishes; ImageAdapter reads this list
     * directly.
     */
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Ticked photos keyed by file path. The LinkedHashMap keeps tick order, so the returned list
     * follows the order in which photos were ticked.
     */
    private final Map<String, ImageItem> selected = new LinkedHashMap<>();
    private ImagePicker picker;
    private ImageAdapter adapter;
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        picker = ImagePicker.getInstance();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done = (TextView) findViewById(R.id.done);
        // The done button only exists in multi mode; in single mode a tap on a photo finishes at
        // once.
        done.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with nothing ticked does nothing, so the caller never receives an empty
                // list.
                if (!selected.isEmpty()) {
                    returnResult(new ArrayList<>(selected.values()));
                }
            }
        });
        // Sets the initial label before any photo is ticked.
        updateDone();

        GridView grid = (GridView) findViewById(R.id.grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (picker.isMultiMode()) {
                    // Toggles a photo: remove returns null when the path was not ticked, and then
                    // it is added. Tapping the same photo twice leaves it unticked.
                    if (selected.remove(item.path) == null) {
                        selected.put(item.path, item);
                    }
                    // Redraws every cell so the checkbox state shown in getView matches the map.
                    adapter.notifyDataSetChanged();
                    updateDone();
                } else if (picker.isCrop()) {
                    crop(item);
                } else {
                    ArrayList<ImageItem> result = new ArrayList<>();
                    result.add(item);
                    returnResult(result);
                }
            }
        });

        // Without the read permission the grid stays empty until the user answers the request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // grantResults can be empty when the request is cancelled, so its length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateDone() {
        // Example: with three photos ticked the label reads "完成(3)"; with none it shows the bare
        // word.
        done.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> found = new ArrayList<>();
                // Only the file path column is read, and rows are sorted by DATE_ADDED descending,
                // which gives newest first.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows whose path is null or whose file is gone are skipped, so every grid
                        // cell points to an existing file.
                        if (path != null && new File(path).exists()) {
                            found.add(new ImageItem(path));
                        }
                    }
                    cursor.close();
                }
                // The list is swapped on the UI thread because the adapter reads it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Cuts the middle of the image to the output size and returns the saved copy.
     */
    private void crop(final ImageItem item) {
        // Decoding, rotating and compressing a full photo run off the UI thread; only the outcome
        // is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = cropToFile(item.path, picker.getOutPutX(), picker.getOutPutY());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null path means decode or write failed; the activity stays open so the
                        // user can pick again.
                        if (path == null) {
                            Toast.makeText(AlbumActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<ImageItem> result = new ArrayList<>();
                        result.add(new ImageItem(path));
                        returnResult(result);
                    }
                });
            }
        }).start();
    }

    private String cropToFile(String source, int outX, int outY) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size, without allocating pixels, to choose a sample
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        int sample = 1;
        // Halves the decode size while both sides would still be at least the output size.
        // Example: a 4000x3000 photo with an 800x800 output gives sample 2, since 1000 stays at or
        // above 800 but 750 falls below it, so the photo decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= outX && options.outHeight / (sample * 2) >= outY) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        // An unreadable file makes the decode return null, and the caller shows the failure toast.
        if (bitmap == null) {
            return null;
        }
        // Rotation happens before cutting so the crop is taken from the upright image.
        int degrees = rotationOf(source);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Scales and cuts the middle of the image to exactly outX by outY pixels.
        Bitmap cropped = ThumbnailUtils.extractThumbnail(bitmap, outX, outY);
        // The current time in the name keeps successive crops from overwriting each other in the
        // cache directory.
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even on failure; a write error returns null instead
        // of a path.
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    /** Rotation the camera recorded in the photo's EXIF data. */
    private int rotationOf(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL, and flipped or other orientations fall to
            // the default case, so they are not rotated.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block counts as no rotation rather than failing the crop.
            return 0;
        }
    }

    private void returnResult(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        // ImageItem is Serializable, so the ArrayList can go as a single extra.
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * Reads images and selected directly, so any change to either must be followed by
     * notifyDataSetChanged.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; only new cells are inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_album_image, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            SuperCheckBox check = (SuperCheckBox) convertView.findViewById(R.id.check);
            ImageItem item = getItem(position);
            Glide.with(AlbumActivity.this).load(new File(item.path)).into(image);
            // The grid item handles the tap; the box only shows the state.
            check.setClickable(false);
            check.setFocusable(false);
            // The box is hidden in single mode, where nothing can be ticked.
            check.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
            // The checked state comes from the map on every bind, so recycled cells never keep a
            // stale tick.
            check.setChecked(selected.containsKey(item.path));
            return convertView;
        }
    }
}
