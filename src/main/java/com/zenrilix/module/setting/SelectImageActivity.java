/*
 * Shows a five-column grid of image adverts for the user's organisation, merged with images held
 * by UserManager, and lets the user tick at most 10 in all. Images passed in the "data" extra
 * count toward that limit from the start, and a loaded image starts ticked when its name equals
 * one of their addresses. The size field tracks the total through single taps and the select-all
 * box. Confirming returns the ticked images as JSON with result 547. A pick from
 * LocalImageActivity is passed back unchanged with result 546.
 */
package com.zenrilix.module.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.StatusBarUtil;
import com.zenrilix.R;
import com.zenrilix.adapter.SelectImageAdapter;
import com.zenrilix.bean.ImageAdvert2;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.ImageAdvertTable;
import com.dranevio.databasemodule.dao.ImageAdvertTableDao;
import com.dranevio.databasemodule.helper.DBHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends AppCompatActivity {
    private CheckBox cbAllSelect;
    private TextView tvSelectLocalImage;
    private RecyclerView rvImage;
    private SelectImageAdapter selectImageAdapter;
    /**
     * Ticked total, including images passed in through "data". Item taps keep it at 10 or less.
     */
    private int size = 0;
    /**
     * Images parsed from the "data" extra; null when the extra is empty or does not parse.
     */
    private List<ImageAdvert2> modelArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.BLACK);
        setContentView(R.layout.activity_select_image);

        cbAllSelect = findViewById(R.id.cb_allSelect);
        tvSelectLocalImage = findViewById(R.id.tv_selectLocalImage);
        rvImage = findViewById(R.id.rv_image);
        // Ticks or unticks every loaded image and resets size to match, counting the passed-in
        // images as well.
        cbAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // With exactly 10 loaded images nothing changes, though the box keeps its new
                // checked state.
                if (selectImageAdapter.getData().size() == 10)
                    return;
                // size counts the images passed in "data" too, so select-all may not pass 10 in all.
                int passedIn = modelArray == null ? 0 : modelArray.size();
                // For example, 3 passed in plus 6 loaded is 9, so all are ticked and size becomes
                // 9. With 8 loaded the total is 11 and nothing is ticked.
                if (b && passedIn + selectImageAdapter.getData().size() > 10)
                    return;
                if (b) {
                    for (ImageAdvert2 image : selectImageAdapter.getData()) {
                        image.check = true;
                    }
                    size = passedIn + selectImageAdapter.getData().size();
                } else {
                    for (ImageAdvert2 image : selectImageAdapter.getData()) {
                        image.check = false;
                    }
                    size = passedIn;
                }
                selectImageAdapter.notifyDataSetChanged();
            }
        });
        tvSelectLocalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectImageActivity.this, LocalImageActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                // Only the images the adapter reports as ticked are returned, serialized with
                // GsonUtils under "images".
                result.putExtra("images", GsonUtils.objectToJson(selectImageAdapter.getCheck()));
                setResult(547, result);
                finish();
            }
        });

        selectImageAdapter = new SelectImageAdapter(this);
        selectImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                //控制选择
                ImageAdvert2 item = selectImageAdapter.getItem(i);
                // At the limit, only an untick is allowed; ticking an eleventh image shows the
                // max-10 toast and changes nothing.
                if (size == 10 && !item.check) {
                    ToastUtil.showShortToastCenter(SelectImageActivity.this, "最大选择10个");
                    return;
                }
                item.check = !item.check;
                // size moves by one in step with the toggle, so it stays equal to the ticked count
                // the taps have made.
                size = item.check ? size + 1 : size - 1;
                selectImageAdapter.notifyDataSetChanged();
            }
        });
        rvImage.setLayoutManager(new GridLayoutManager(this, 5));
        rvImage.setAdapter(selectImageAdapter);
        // Read before the query runs, because isCheck needs modelArray when the rows are built.
        String json = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(json)) {
            modelArray = GsonUtils.getModelArray(json, ImageAdvert2.class);
            if (modelArray != null) {
                size = modelArray.size();
            }
        }
        // 查询本地图片
        getImageAdvert();
    }

    /**
     * 判断是否之前选中过
     */
    private boolean isCheck(String name) {
        // True when name equals the address of any passed-in image; false for an empty name or no
        // passed-in images.
        if (modelArray == null || modelArray.size() == 0 || TextUtils.isEmpty(name)) {
            return false;
        }
        for (ImageAdvert2 imageAdvert : modelArray) {
            if (name.equals(imageAdvert.address)) {
                return true;
            }
        }
        return false;
    }

    private void getImageAdvert() {
        // Queries the adverts for the user's organisation on an io thread and builds the grid on
        // the main thread.
        Observable.create(new ObservableOnSubscribe<List<ImageAdvertTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageAdvertTable>> emitter) throws Exception {
                emitter.onNext(
                        DBHelper.getInstance().getDaoSession().getImageAdvertTableDao().queryBuilder().where(
                                ImageAdvertTableDao.Properties.OrgID.eq(UserManager.getInstance().getUserInfo().getOrgID()))
                                .build().list()
                );
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ImageAdvertTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onNext(List<ImageAdvertTable> imageAdverts) {
                        // UserManager images are appended only when no loaded row already has the
                        // same address.
                        List<ImageAdvert2> images = UserManager.getInstance().getImages();
                        List<ImageAdvert2> imageAdvert2s = new ArrayList<>();
                        ImageAdvert2 image;
                        for (ImageAdvertTable image1 : imageAdverts) {
                            image = new ImageAdvert2();
                            image.address = image1.getAddress();
                            image.name = image1.getName();
                            // The row's name is checked against the addresses of the passed-in
                            // images.
                            image.check = isCheck(image.name);
                            // The table's type is stored as its string form.
                            image.type = "" + image1.getType();
                            imageAdvert2s.add(image);
                        }
                        if (images != null) {
                            int flag;
                            for (ImageAdvert2 model : images) {
                                flag = 0;
                                // Scans every row by address. For example, a held image whose
                                // address matches any row is skipped; otherwise it is added at the
                                // end.
                                for (int j = 0; j < imageAdvert2s.size(); j++) {
                                    ImageAdvert2 item = imageAdvert2s.get(j);
                                    if (model.address.equals(item.address))
                                        flag = 1;
                                }
                                if (flag == 0)//没有找到
                                    imageAdvert2s.add(model);
                            }
                        }
                        // Replaces the adapter's whole list with the merged rows.
                        selectImageAdapter.setNewInstance(imageAdvert2s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query shows the error message, and the grid stays as it was.
                        Toast.makeText(SelectImageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 273 is handled; the local pick is passed back with result
        // 546, and this screen closes.
        if (requestCode == 1 && resultCode == 273) {
            setResult(546, data);
            finish();
        }
    }

    /**
     * Closes without setting a result, as the tv_n button does.
     */
    public void exit(View view) {
        finish();
    }
}
