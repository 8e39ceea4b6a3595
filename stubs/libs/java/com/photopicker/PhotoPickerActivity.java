// Stand-in for the PhotoPicker library (com.photopicker): not served by any reachable registry.
package com.photopicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.photopicker.utils.ImageCaptureManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the system choose the photos (document picker / gallery, plus the camera when asked for)
 * and returns their file paths in "SELECTED_PHOTOS", at most the requested count. Content that
 * has no file of its own is copied to the cache. With preview on, the chosen photos are shown for
 * confirmation first. Must be declared in the app's manifest.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final String STATE_PICKING = "picking";

    private ImageCaptureManager captureManager;
    private boolean picking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureManager = new ImageCaptureManager(this);
        picking = savedInstanceState != null && savedInstanceState.getBoolean(STATE_PICKING);
        if (!picking) {
            openPicker();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PICKING, picking);
    }

    private void openPicker() {
        Intent intent = getIntent();
        boolean showGif = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        int maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1);

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, showGif
                ? new String[]{"image/jpeg", "image/png", "image/webp", "image/gif"}
                : new String[]{"image/jpeg", "image/png", "image/webp"});
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);

        Intent chooser = Intent.createChooser(pick, null);
        if (intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true)) {
            try {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{captureManager.dispatchTakePictureIntent()});
            } catch (IOException | IllegalArgumentException e) {
                // no file for a camera shot: only the existing photos are offered
            }
        }
        picking = true;
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        picking = false;
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        int maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1);
        if (uris.isEmpty()) {
            // No content returned: the camera wrote the shot to the prepared file.
            String shot = captureManager.getCurrentPhotoPath();
            if (shot != null && new File(shot).length() > 0) {
                paths.add(shot);
            }
        }
        for (Uri uri : uris) {
            if (paths.size() >= maxCount) {
                break;
            }
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (getIntent().getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true)) {
            confirm(paths);
        } else {
            deliver(paths);
        }
    }

    private void confirm(final ArrayList<String> paths) {
        LinearLayout previews = new LinearLayout(this);
        previews.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
            previews.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        }
        new AlertDialog.Builder(this)
                .setView(previews)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(paths);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void deliver(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The file behind uri: the file itself for file: URIs, else a copy in the cache. */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "photopicker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String type = getContentResolver().getType(uri);
        String extension = "image/png".equals(type) ? ".png"
                : "image/gif".equals(type) ? ".gif"
                : "image/webp".equals(type) ? ".webp" : ".jpg";
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + extension);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
