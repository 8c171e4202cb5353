/*
 * Builds a five-column grid of the device's pictures, asking for the read permission first when it
 * is not yet granted. onCreate wires the close button and the tap handler, then either loads at
 * once or requests the permission. onRequestPermissionsResult loads on grant, or closes the screen
 * with a toast on refusal. loadImages runs queryImages off the main thread and hands the uri
 * strings to the adapter, and a tap returns the tapped string to the caller.
 */
package com.zenrilix.module.setting;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.baselibrary.StatusBarUtil;
import com.zenrilix.R;
import com.zenrilix.adapter.LocalImageAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures stored on the device, newest first. Tapping one returns its content uri
 * under "image" with result code 273, which SelectImageActivity passes on to the double screen
 * settings.
 */
public class LocalImageActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult; results of other requests are left to
     * super.
     */
    private static final int REQUEST_READ_STORAGE = 1;
    /**
     * From Android 13 pictures are read with READ_MEDIA_IMAGES instead of the storage permission.
     */
    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= 33
            ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
    private LocalImageAdapter localImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.BLACK);
        setContentView(R.layout.activity_local_image);

        // tv_n closes the screen without setting a result, so the caller gets the default canceled
        // result and no "image" extra.
        findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView rvImage = findViewById(R.id.rv_image);
        localImageAdapter = new LocalImageAdapter(this);
        localImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Intent result = new Intent();
                // getItem(i) is the uri string queryImages built for that position, e.g. the
                // content uri ending in "/42" for the picture with id 42.
                result.putExtra("image", localImageAdapter.getItem(i));
                setResult(273, result);
                finish();
            }
        });
        rvImage.setLayoutManager(new GridLayoutManager(this, 5));
        rvImage.setAdapter(localImageAdapter);

        // When already granted the list loads right away; otherwise loading waits until
        // onRequestPermissionsResult reports a grant.
        if (ContextCompat.checkSelfPermission(this, READ_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ_IMAGES}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_STORAGE) {
            return;
        }
        // An empty grantResults, which Android gives when the request is interrupted, counts as
        // refused like an explicit denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
            // Without the permission the screen closes with no result, after the toast.
            finish();
        }
    }

    /**
     * The media query runs on the io scheduler; the list is shown on the main thread.
     */
    private void loadImages() {
        // fromCallable runs queryImages only when subscribed, so the cursor is read on an io
        // thread and never on the main thread.
        Observable.fromCallable(this::queryImages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(images -> {
                    // An empty list still replaces the adapter data after the toast, leaving an
                    // empty grid.
                    if (images.isEmpty()) {
                        Toast.makeText(this, "本地没有图片", Toast.LENGTH_SHORT).show();
                    }
                    localImageAdapter.setNewInstance(images);
                }, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        // Only _ID is read, newest DATE_ADDED first; each uri is rebuilt from it, so id 42 gives
        // EXTERNAL_CONTENT_URI with "/42" appended.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null, e.g. when the media provider is not available; the list then
        // stays empty and the empty-list toast is shown.
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(0)).toString());
            }
        } finally {
            // finally closes the cursor also when reading a row throws.
            cursor.close();
        }
        return images;
    }
}
