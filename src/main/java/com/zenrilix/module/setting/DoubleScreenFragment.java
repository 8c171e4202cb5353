/*
 * Builds a settings screen for a second display that shows rotating images, with an on/off switch,
 * an order-info toggle, a per-image stay time and a draggable image grid of at most ten entries.
 * Images come from database rows for the user's organisation merged with a previously saved list,
 * and the picker activity adds more through activity results. Saving requires overlay permission
 * on API 23 and above, then writes the choices to per-user preferences and a cached configure
 * object. It posts a display event and shows or hides the second screen to match the switch.
 */
package com.zenrilix.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.SPUtils;
import com.dv.uilibrary.helper.ToastHelper;
import com.zenrilix.R;
import com.zenrilix.adapter.SelectImage2Adapter;
import com.zenrilix.bean.CacheDoubleScreenConfigure;
import com.zenrilix.bean.ImageAdvert2;
import com.zenrilix.event.DifferentDisplayEvent;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.DoubleScreenHelper;
import com.zenrilix.ilistener.MyAddTextChangedListener;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.TouchCallback;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.ImageAdvertTable;
import com.dranevio.databasemodule.dao.ImageAdvertTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.devicelibrary.utils.MyTextUtils;
import com.dranevio.usermodule.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DoubleScreenFragment extends Fragment {

    private CheckBox cbDouble;
    /**
     * An ImageView acting as a checkbox; its checked state is held in orderInfoDisplay and shown
     * by swapping the image resource.
     */
    private ImageView cbVisOrderInfo;
    private EditText edTime;
    private TextView tvChooseIcon;
    private RecyclerView rvIcon;
    /**
     * Request code for the overlay-permission settings screen, matched again in onActivityResult.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    private TextView tvSave;
    private SelectImage2Adapter selectImageAdapter;

    /**
     * Controls both long-press dragging and item moves in the image grid; it is created after the
     * adapter's touch listener is set, but that listener only runs on a touch, by which time this
     * field is assigned.
     */
    private TouchCallback touchCallback;

    private boolean doubleChecked;
    /**
     * Working copy of the order-info toggle, read from UserManager on creation and written to
     * preferences only on save.
     */
    private boolean orderInfoDisplay;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_double_screen, null);
        cbDouble = inflate.findViewById(R.id.cb_double);
        cbVisOrderInfo = inflate.findViewById(R.id.cb_visOrderInfo);
        edTime = inflate.findViewById(R.id.ed_time);
        tvChooseIcon = inflate.findViewById(R.id.tv_chooseIcon);
        rvIcon = inflate.findViewById(R.id.rv_icon);
        tvSave = inflate.findViewById(R.id.tv_save);

        edTime.addTextChangedListener(new MyAddTextChangedListener(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Clamps the stay time to at most 60 seconds: "75" becomes "60", "61.5" becomes
                // "60" because its whole part is 61, and "0" becomes an empty field. Each setText
                // here fires this listener again, but "60" and the empty string pass through
                // unchanged, so it stops. Any parse failure is caught and leaves the text as
                // typed.
                try{
                String str = edTime.getText().toString();
                if(!TextUtils.isEmpty(str)){
                    // Decimal input is only checked on the part before the point and is otherwise
                    // left alone, so "1.5" stays.
                    if (str.contains(".")) {
                        if(Integer.parseInt(str.substring(0,str.indexOf(".")))>=60){
                            edTime.setText("60");
                        }
                        return;
                    }
                    int time = Integer.parseInt(str);
                    if (time > 60) {
                        edTime.setText("60");
                    }
                    if (time <= 0) {
                        edTime.setText("");
                    }
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        cbDouble.setChecked(UserManager.getInstance().getDoubleScreen());
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        cbDouble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbDouble.setChecked(isChecked);
            }
        });
        // Tapping the whole row flips the checkbox, giving a larger touch target than the box
        // itself.
        inflate.findViewById(R.id.ll_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbDouble.setChecked(!cbDouble.isChecked());
            }
        });


        orderInfoDisplay = UserManager.getInstance().getOrderInfoDisplay();
        cbVisOrderInfo.setImageResource(orderInfoDisplay ? R.mipmap.checkbox_preesed : R.drawable.component_images_checkbox_normal);
        // Each tap inverts the stored flag and redraws the icon from it, so the field and the
        // image stay in step.
        inflate.findViewById(R.id.ll_display).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderInfoDisplay = !orderInfoDisplay;
                cbVisOrderInfo.setImageResource(orderInfoDisplay ? R.mipmap.checkbox_preesed : R.drawable.component_images_checkbox_normal);
            }
        });
        // Pre-fills the stay time only when a configure object was saved earlier; otherwise the
        // field keeps its layout default.
        CacheDoubleScreenConfigure cacheDoubleScreenConfigure = CacheDeviceHelper.getDoubleScreenConfigure();
        if (cacheDoubleScreenConfigure != null) {
            edTime.setText(MyTextUtils.getString(String.valueOf(cacheDoubleScreenConfigure.getChangeTime()), "1.5"));
        }

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above, without overlay permission the user is sent to the system
                // settings and nothing is saved; the result is reported in onActivityResult and
                // the user must tap save again.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(getActivity())) {
                        ToastHelper.showMessage("检测到您还未打开弹窗权限，请前往打开");
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                        return;
                    }
                }
                // The image order is stored before the time is parsed, so an invalid time still
                // leaves the current list saved while the rest of the settings are not.
                UserManager.getInstance().setImages(GsonUtils.objectToJson(selectImageAdapter.getData()));
                float changeTime = 0;
                try {
                    String stringTime = edTime.getText().toString().trim();
                    changeTime = Float.parseFloat(stringTime);
                } catch (Exception e) {
                    ToastHelper.showMessage("请输入正确的停留时间");
                    return;
                }
                // Both flags are keyed by the user id captured when the view was created, so each
                // user keeps separate values.
                SPUtils.getInstance("dranevio").put("DOUBLE_SCREEN" + userInfo.getUser_id(), cbDouble.isChecked());
                SPUtils.getInstance("dranevio").put("ORDER_INFO_DISPLAY" + userInfo.getUser_id(), orderInfoDisplay);

                CacheDoubleScreenConfigure cacheDoubleScreenConfigure = new CacheDoubleScreenConfigure();
                cacheDoubleScreenConfigure.setList(selectImageAdapter.getData());
                cacheDoubleScreenConfigure.setOpen(cbDouble.isChecked());
                cacheDoubleScreenConfigure.setChangeTime(changeTime);
                cacheDoubleScreenConfigure.setShowOrder(orderInfoDisplay);
                CacheDeviceHelper.saveDoubleScreenConfigure(cacheDoubleScreenConfigure);
                // Other components receive the current ordered image list; the second argument is
                // always null here.
                EventBus.getDefault().post(new DifferentDisplayEvent(selectImageAdapter.getData(), null));
                if (cacheDoubleScreenConfigure.isOpen()) {
                    DoubleScreenHelper.getInstance().showDoubleScreenIfNeed();
                } else {
                    DoubleScreenHelper.getInstance().dismissDoubleScreen();
                }
                ToastUtil.showShortToastCenter(getContext(), "保存成功");
            }
        });
        tvChooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Silently ignores the tap once ten images are chosen; the current list goes to
                // the picker as JSON and results return under request code 18.
                if(selectImageAdapter.getData().size()>=10)return;
                Intent intent = new Intent(getContext(), SelectImageActivity.class);
                intent.putExtra("data",GsonUtils.objectToJson(selectImageAdapter.getData()));
                startActivityForResult(intent, 18);
            }
        });
        selectImageAdapter = new SelectImage2Adapter(getContext());
        selectImageAdapter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging is enabled only while the finger is down on an item's handle, so long
                // presses elsewhere do not start a drag.
                touchCallback.setLongPressDragEnabled(event.getAction() == MotionEvent.ACTION_DOWN);
                return true;
            }
        });
        selectImageAdapter.setListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                // Keeps the count label in sync after the adapter reports a click, such as an item
                // being removed.
                tvChooseIcon.setText("选择图片(" + selectImageAdapter.getData().size() + "/" + 10 + ")");
            }
        });
        touchCallback = new TouchCallback();
        new ItemTouchHelper(touchCallback).attachToRecyclerView(rvIcon);
        // Swaps entries in the adapter's own data list, so the dragged order is exactly what
        // getData returns when saving.
        touchCallback.setOnItemTouchListener((fromPosition, toPosition) -> {
            Collections.swap(selectImageAdapter.getData(), fromPosition, toPosition);
            selectImageAdapter.notifyItemMoved(fromPosition, toPosition);
        });
        // Shows five images per row.
        rvIcon.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvIcon.setAdapter(selectImageAdapter);
        return inflate;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads here rather than in onCreateView so the adapter and label it fills already exist.
        getImageAdvert();
    }

    private void getImageAdvert() {
        Observable.create(new ObservableOnSubscribe<List<ImageAdvertTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageAdvertTable>> e) throws Exception {
                // Runs on the io scheduler and returns all image rows whose OrgID equals the
                // current user's organisation.
                List<ImageAdvertTable> list = DBHelper.getInstance().getDaoSession().getImageAdvertTableDao()
                        .queryBuilder().where(ImageAdvertTableDao.Properties.OrgID.eq(UserManager.getInstance().getUserInfo().getOrgID())).build().list();
                e.onNext(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ImageAdvertTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ImageAdvertTable> value) {
                        // Builds the grid from database rows first, copying only address and name,
                        // then appends saved images. For example, rows [A, B] and saved [B, C]
                        // give [A, B, C], since B matches by address.
                        List<ImageAdvert2> images = UserManager.getInstance().getImages();
                        List<ImageAdvert2> value1 = new ArrayList<>();
                        if (value != null && value.size() > 0) {
                            for (ImageAdvertTable v : value) {
                                ImageAdvert2 imageAdvert2 = new ImageAdvert2();
                                imageAdvert2.address = v.getAddress();
                                imageAdvert2.name = v.getName();
                                value1.add(imageAdvert2);
                            }
                        }
                        // Append saved images whose address is not already in the list
                        if (images != null && images.size() > 0) {
                            for (ImageAdvert2 image : images) {
                                boolean is = false;
                                for (int i = 0; i < value1.size(); i++) {
                                    ImageAdvert2 imageAdvert2 = value1.get(i);
                                    if (image.address.equals(imageAdvert2.address)) {
                                        is = true;
                                    }
                                }
                                if (!is) {
                                    value1.add(image);
                                }
                            }
                        }
                        // Replaces the adapter's data entirely, so any images added before this
                        // load finishes are dropped.
                        selectImageAdapter.setNewInstance(value1);
                        tvChooseIcon.setText("选择图片(" + selectImageAdapter.getData().size() + "/" + 10 + ")");

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 546 carries one image address under "image"; result 547 carries a JSON array of
        // images under "images", which is skipped when empty.
        if (requestCode == 18 && resultCode == 546) {
            String stringExtra = data.getStringExtra("image");
            ImageAdvert2 imageAdvert2 = new ImageAdvert2();
            imageAdvert2.address = stringExtra;
            selectImageAdapter.addData(imageAdvert2);
        } else if (requestCode == 18 && resultCode == 547) {
            String stringExtra = data.getStringExtra("images");
            if (!TextUtils.isEmpty(stringExtra)) {
                List<ImageAdvert2> modelArray = GsonUtils.getModelArray(stringExtra, ImageAdvert2.class);
                selectImageAdapter.addData(modelArray);
            }
        } else if (Build.VERSION.SDK_INT >= 23 && requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(getActivity())) {
                ToastHelper.showMessage("权限未打开，请重新授权");
            } else {
                ToastHelper.showMessage("授权成功，请再次点击保存！欢迎使用双屏显示功能");
            }
        }
        // Runs for every result, including cancelled ones, so the count always reflects the
        // adapter's current size.
        tvChooseIcon.setText("选择图片(" + selectImageAdapter.getData().size() + "/" + 10 + ")");
    }
}
