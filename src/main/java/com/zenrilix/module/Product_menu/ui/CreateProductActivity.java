/*
 * Screen that collects a new product's fields, validates them and hands a Product to the
 * presenter, which answers through the view callbacks below: unit, category and brand lists,
 * cloud-library matches, default selections, the uploaded image address and commitSuccess.
 * Selection fields keep the chosen id as the TextView tag and the display name as its text, and
 * commit reads those tags back. A picked gallery image is uploaded at once, and its returned
 * address is kept until commit. The name field drives the mnemonic field through getFirstLetter,
 * and key events pass through a lazily obtained scan device.
 */
package com.zenrilix.module.Product_menu.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.medialibrary.manager.PictureManager;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.bean.Method;
import com.zenrilix.bean.SelectBeen;
import com.zenrilix.event.UpdateProductEvent;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.module.Product_menu.contract.ICreateProductContract;
import com.zenrilix.module.Product_menu.persenter.CreateProductPresenter;
import com.zenrilix.pop.NewLevelPopWindow;
import com.zenrilix.pop.NoResultExitPopWindow;
import com.zenrilix.pop.PhoneCreateProductPopWindow;
import com.zenrilix.pop.SearchCloudLibPopWindow;
import com.zenrilix.pop.SelectedPopWindow;
import com.zenrilix.utils.KeyboardUtils;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.listener.OnScanResultListener;
import com.dranevio.devicelibrary.service.IScanDevice;
import com.dranevio.usermodule.bean.Product;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建商品
 */
public class CreateProductActivity extends BaseActivity<ICreateProductContract.Presenter> implements ICreateProductContract.View, View.OnClickListener {

    /**
     * Selection fields: the display name is the text and the chosen id is the tag, which stays
     * null until something sets it.
     */
    private TextView tvUnit, tvType, tvBrand;
    private EditText etName, etPrice, etPurchasePrice, etMnemonics, etCode;
    private CheckBox cbSystem;
    private ImageView ivHeadIcon;
    private RadioButton rb_count, rb_weight;
    //提交后是否继续创建下一个商品
    private boolean isNextProduct;
    /**
     * Created on the first empty cloud search and reused afterwards.
     */
    private NoResultExitPopWindow productNoExitPopWindow;
    private RadioGroup rgValuation, rgDiscountAllowed, rgGiveAwayAllowed;
    /**
     * Cloud-library result popup, created once by showCloudLib and cleared in onDestroy.
     */
    private SearchCloudLibPopWindow popWindow;
    /**
     * Server address of the uploaded image, set by imageAddress and attached to the product only
     * when non-empty.
     */
    private String image;

    /**
     * Product being built; it is non-null before the first commit only when initData received one.
     */
    private Product data;

    /**
     * Panel shown and hidden by tv_expansion.
     */
    private View llShow;
    private NewLevelPopWindow newLevelPopWindow;
    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private final int PICK_PHOTO = 1000;
    /**
     * Set only in commitSuccess and read by onPause.
     */
    private boolean isCreateSuccess = false;
    /**
     * Obtained on first use by getScanDevice and cached.
     */
    private IScanDevice scanDevice;

    public void exit(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // One listener serves every view registered in initView. The cloud library, unit and
        // category lookups and both submit buttons first check the network and show networkError
        // instead of calling the presenter; the brand lookup calls the presenter without that
        // check.
        switch (v.getId()) {
            case R.id.tv_expansion:
                TextView textView = (TextView) v;
                Drawable drawable;
                // Switching between VISIBLE and INVISIBLE keeps the panel's space in the layout,
                // and the label and arrow are swapped to match.
                if (llShow.getVisibility() == View.INVISIBLE) {
                    llShow.setVisibility(View.VISIBLE);
                    textView.setText("收起");
                    drawable = getResources().getDrawable(R.mipmap.top_arrow);
                } else {
                    llShow.setVisibility(View.INVISIBLE);
                    textView.setText("展开");
                    drawable = getResources().getDrawable(R.mipmap.bottom_arrow);
                }
                // setCompoundDrawables draws with whatever bounds the drawable already has, so the
                // bounds are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case R.id.tv_search_cloud_lib:
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                // Uses the current text of the code field as the search key; results come back in
                // getCloudLibData.
                mPresenter.getCloudLibData(etCode.getText().toString());
                break;
            case R.id.tv_unit:
                KeyboardUtils.hideSoftInput(mContext);
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                mPresenter.getUnitData();
                break;
            case R.id.tv_type:
                KeyboardUtils.hideSoftInput(mContext);
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                mPresenter.getCategoryData();
                break;
            case R.id.tv_brand:
                KeyboardUtils.hideSoftInput(mContext);
                mPresenter.getBrandData();
                break;
            case R.id.iv_headIcon:
                //动态申请文件读取权限
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // This branch only requests the permission, with request code 101, and does
                    // not open the picker.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    // The picked content Uri comes back to onActivityResult under PICK_PHOTO.
                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent1.setType("image/*");
                    startActivityForResult(intent1, PICK_PHOTO);
                }
                break;
            case R.id.tv_submit:
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                // isNextProduct must be set before commit, because commitSuccess reads it to
                // choose between closing the screen and opening a fresh form.
                isNextProduct = false;
                commit();
                break;
            case R.id.tv_submitAndcreate:
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                isNextProduct = true;
                commit();
                break;
            case R.id.tv_phone_create:
                PhoneCreateProductPopWindow phonePopWindow = new PhoneCreateProductPopWindow(this);
                phonePopWindow.showAsCenter();
                break;
            default:
                break;
        }
    }

    private void networkError() {
        // Fixed 720x500 dialog built on the shared two-button layout with the negative button
        // hidden, so its only action is dismissal.
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvMsg = view.findViewById(R.id.tv_msg);

                        tvMsg.setText("无法访问，请检查网络是否已连接!");

                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tvY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });

                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Checks code, name, unit, category, purchase price and retail price in that order and stops
     * with a toast at the first one missing. Brand, mnemonics and image are optional. When
     * cbSystem is checked, the code field holds the placeholder text, so the code check passes and
     * setCode then sends null.
     */
    private void commit() {
        String code = etCode.getText().toString();
        String name = etName.getText().toString();
        // These tags come from showSelectPopWindow, initData, getSaveProductSelect or the intent
        // extras.
        Object unit = tvUnit.getTag();
        Object type = tvType.getTag();
        Object brand = tvBrand.getTag();
        String price1 = etPurchasePrice.getText().toString();
        String price2 = etPrice.getText().toString();
        String mnemonics = etMnemonics.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToastCenter(this, "请输入编码");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToastCenter(this, "请输入品名");
            return;
        }

        if (unit == null) {
            ToastUtil.showShortToastCenter(this, "请选择单位");
            return;
        }

        if (type == null) {
            ToastUtil.showShortToastCenter(this, "请选择类别");
            return;
        }

        if (TextUtils.isEmpty(price1)) {
            ToastUtil.showShortToastCenter(this, "请输入进货价");
            return;
        }
        if (TextUtils.isEmpty(price2)) {
            ToastUtil.showShortToastCenter(this, "请输入零售价");
            return;
        }

        String brand_id = "";

        if (brand != null) {
            brand_id = brand.toString();
        }

        // Pricing method is 1 whenever the count button is not the checked one, including when no
        // button is checked. Discount and give stay 0 unless their own button is checked.
        int pricingMethod = 0; //计价方式
        int discount = 0;      //打折

        int give = 0;          //允许赠送

        if (rgValuation.getCheckedRadioButtonId() == R.id.rb_count) {
            pricingMethod = 0;
        } else {
            pricingMethod = 1;
        }

        if (rgDiscountAllowed.getCheckedRadioButtonId() == R.id.cb_discountAllowed) {
            discount = 1;
        }

        if (rgGiveAwayAllowed.getCheckedRadioButtonId() == R.id.cb_giveAwayAllowed) {
            give = 1;
        }

        // A Product passed in through the product extra is reused, so its other fields are sent
        // again; otherwise a blank one is created.
        if(data==null){
            data = new Product();
        }

        // image is set only after imageAddress has delivered the upload result, so a commit made
        // before that sends no new image.
        if (!TextUtils.isEmpty(image)) {
            data.setImage(image);
        }

        // Status, type and creation way are the same fixed values for every product created here.
        data.setStatus(0x1);
        data.setType(0x0);//商品
        data.setCreateWay(0x2);
        boolean checked = cbSystem.isChecked();
        data.setCode(checked ? null : code);
        data.setName(name);
        // A tag may be a String or, for a category passed by intent, a Long; toString followed by
        // parseInt handles both, e.g. tag 12L gives 12.
        data.setUnitID(Integer.parseInt(unit.toString()));
        data.setCategoriesID(Integer.parseInt(type.toString()));
        data.setPricingMethod(pricingMethod);
        data.setDiscount(discount);
        data.setGive(give);
        data.setPurchasePrice(Double.parseDouble(price1));
        data.setPrice(Double.parseDouble(price2));
        data.setMnemonics(mnemonics);
        // A missing brand sends 0; otherwise the tag string is parsed, e.g. "7" gives 7L.
        data.setBrandID(TextUtils.isEmpty(brand_id) ? 0L : Integer.parseInt(brand_id));
        data.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());

        mPresenter.commit(data);
    }

    /**
     * Builds the popup only once, 100 px smaller than the display in both width and height. Every
     * call then refreshes its keyword from the code field and shows it centred.
     */
    public void showCloudLib() {
        if (popWindow == null) {
            popWindow = new SearchCloudLibPopWindow(this);
            final Point outSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(outSize);
            popWindow.setHeightNEW(outSize.y - 100);
            popWindow.setWidthNEW(outSize.x - 100);
        }
        popWindow.setKeyword(etCode.getText().toString());
        popWindow.showAsCenter();
        KeyboardUtils.hideSoftInput(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a PICK_PHOTO result with RESULT_OK and a non-null Intent is handled; a cancelled
        // pick does nothing.
        if (requestCode == PICK_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //安卓版本大于等于4.4
                    handleImageOnKitKat(data);
                } else {
                    //安卓版本小于4.4
                    handleImageBeforeKitKat(data);
                }
            }
        }
    }

    //TODO 以下为从外部选择的图片的代码处理

    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Media-provider document ids have the form type:id, so the part after the colon selects
        // the row in the external images table.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A numeric downloads id is appended to the public downloads Uri. A non-numeric id
                // makes Long.valueOf throw, and the original Uri is queried instead.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    imagePath = getImagePath(uri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried directly for the path column, and a file Uri already
            // carries the path.
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        // A document Uri from any other authority leaves imagePath null, which displayImage
        // reports with a toast.
        displayImage(imagePath);
    }

    private void handleImageBeforeKitKat(Intent data) {
        // Before KitKat the returned Uri is queried directly for the path.
        String imagePath = getImagePath(data.getData(), null);
        displayImage(imagePath);
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor,
     * no rows or no such column. Any cursor it gets is closed before returning.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return path;
    }

    private void displayImage(String imagePath) {
        if (imagePath != null) {

            // The upload starts first, and its address arrives later through imageAddress.
            // Meanwhile the local file is decoded so the preview shows at once.
            mPresenter.uploadImage(new File(imagePath));

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            ivHeadIcon.setImageBitmap(bitmap);
        } else {
            Toast.makeText(this, "获取相册图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    //TODO 以上为从外部选择的图片的代码处理

    @Override
    protected int getContentViewLayoutId() {

        // Runs while the base class asks for the layout id and also sets the status bar to black.
        StatusBarUtil.setColor(this, Color.BLACK);

        return R.layout.activity_create_product_63;
    }

    /**
     * Keeps the given Product in data, so commit fills in that object instead of building a new
     * one. Category and purchase price are not filled here.
     */
    public void initData(Product data) {
        this.data = data;
        etCode.setText(data.getCode());
        etName.setText(data.getName());
        tvUnit.setText(data.getUnit());
        // Appending "" stores the id as a String tag, the same form showSelectPopWindow stores.
        tvUnit.setTag(data.getunitID() + "");
        etPrice.setText(data.getPrice() + "");
        etMnemonics.setText(data.getMnemonics());
        tvBrand.setTag(data.getBrandID() + "");
        tvBrand.setText(data.getBrand());
        // Replaces the mnemonics set just above with the name's initials. Setting etName has
        // already done the same through its text watcher, which initView registers before this
        // method runs.
        etMnemonics.setText(getFirstLetter(data.getName()));
        PictureManager.loadImage(this, data.getImage(), ivHeadIcon, -1.0F,
                R.mipmap.placeholder_big, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ivHeadIcon = findViewById(R.id.iv_headIcon);
        llShow = findViewById(R.id.ll_show);
        cbSystem = findViewById(R.id.cb_system);//是否系统生成编码
        etCode = findViewById(R.id.et_code); //编码
        etName = findViewById(R.id.et_name);//品名
        tvUnit = findViewById(R.id.tv_unit);//单位
        tvType = findViewById(R.id.tv_type);//类型
        etPurchasePrice = findViewById(R.id.et_purchase_price);//进货价
        etPrice = findViewById(R.id.et_price);//零售价
        etMnemonics = findViewById(R.id.et_mnemonics);//助记符
        tvBrand = findViewById(R.id.tv_brand);//品牌
        rgValuation = findViewById(R.id.rg_valuation); //计量方式
        rgDiscountAllowed = findViewById(R.id.rg_discountAllowed); //允许折扣
        rgGiveAwayAllowed = findViewById(R.id.rg_giveAwayAllowed);//允许赠送
        View tvSearchCloudLib = findViewById(R.id.tv_search_cloud_lib);//搜索云库
        rb_count = findViewById(R.id.rb_count);//计数
        rb_weight = findViewById(R.id.rb_weight);//计重
        tvSearchCloudLib.setOnClickListener(this);
        tvUnit.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvBrand.setOnClickListener(this);
        ivHeadIcon.setOnClickListener(this);
        findViewById(R.id.tv_expansion).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_submitAndcreate).setOnClickListener(this);
        findViewById(R.id.tv_phone_create).setOnClickListener(this);

        EditTextInputLimitHelper.specialCharAndChineseLimit(etMnemonics);//助记符位置的输入限制:英文或特殊字符
        EditTextInputLimitHelper.normalMoneyLimit(etPrice);//允许输入带两位小数的浮点数，如 12.75f
        EditTextInputLimitHelper.normalMoneyLimit(etPurchasePrice);//允许输入带两位小数的浮点数，如 12.75f

        // Checking the box puts the placeholder text in the code field, greys it out and disables
        // it; unchecking clears the field for manual entry. The setText call fires the etCode
        // watcher after isChecked has changed, so the cloud search button follows the box.
        cbSystem.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etCode.setText(isChecked ? "系统生成" : null);
            etCode.setTextColor(getResources().getColor(isChecked ? R.color.hint_text_color : R.color.text_one_color));//系统生成时字体变灰
            etCode.setEnabled(!isChecked);
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                // Cloud search is enabled only for a non-empty code entered by hand.
                boolean b = !cbSystem.isChecked() && (trim.length() > 0);
                tvSearchCloudLib.setEnabled(b);
                tvSearchCloudLib.setBackgroundResource(b ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_gray_bg_radius_8);

            }
        });

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text to two decimals. For "12.345" the dot is at index 2 and 6-1-2 = 3
                // > 2, so the text becomes its first five characters, "12.34". The setText call
                // enters this watcher again, which then finds two decimals and stops.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        CharSequence trim = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etPrice.setText(trim);
                    }
                }
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Regenerates the mnemonics on every change to the name, replacing anything typed
                // into etMnemonics.
                String data = etName.getText().toString().trim();
                Log.d("TAG", "onTextChanged: " + data);
                etMnemonics.setText(getFirstLetter(data));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Intent intent = getIntent();
        //TODO 获取传递过来的数据 做展示
        if (getIntent() != null) {
            // A category supplied by the caller. Its id is stored as a Long tag, which commit
            // still parses through toString.
            if (intent.hasExtra("name")) {
                //取出id 和 名字 展示出来
                String name = intent.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    tvType.setText(name);
                }
                long id = intent.getLongExtra("id", 0);
                tvType.setTag(id);
                Log.d("TAG", "onClick: " + id);
            }

            if (intent.hasExtra("product")) {
                //取出商品数据展示出来
                Product product = (Product) intent.getSerializableExtra("product");
                if (product != null) {
                    initData(product);
                }
            }

            // The code extra is applied after the product extra, so it replaces the product's code
            // when both are present, and the cursor is moved to its end.
            if (intent.hasExtra("code")) {
                //扫描枪出现编码
                String code = intent.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    etCode.setText(code);
                    etCode.setSelection(code.length());
                }
            }
        }
        // Runs after the intent extras are applied. A default brand it reports is used only when
        // no brand tag was set yet.
        mPresenter.getSaveProductSelect();
    }

    @Override
    protected ICreateProductContract.Presenter createPresenter() {
        return new CreateProductPresenter(this);
    }

    @Override
    public void commitSuccess() {
        // Posts REFRESH_PROMOTION to RxBus listeners and sets isCreateSuccess, so onPause later
        // posts UpdateProductEvent.
        RxBus.getInstance().post(RxData.REFRESH_PROMOTION, new RxData("REFRESH_PROMOTION"));
        isCreateSuccess = true;
        if (isNextProduct) {
            KeyboardUtils.hideSoftInput(mContext);
            ToastUtil.showSuccessToast(this, "创建商品成功");
            // This screen finishes, and a new, empty instance is started with request code 0x111
            // for the next product.
            finish();
            Intent intent1 = new Intent(mContext, CreateProductActivity.class);
            mContext.startActivityForResult(intent1, 0x111);
        } else {
            ToastUtil.showSuccessToast(this, "创建商品成功");
            // Otherwise the success toast is shown and the screen closes 300 ms later on the main
            // looper.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isCreateSuccess is set only by commitSuccess, so UpdateProductEvent is posted on pause
        // only after a product was created.
        if (isCreateSuccess) {
            post();
        }
    }

    /**
     * 获取扫码枪功能
     */
    public IScanDevice getScanDevice() {
        // Its result callback is empty, so scan results are not handled in this class.
        if (scanDevice == null) {
            scanDevice = DeviceManager.getScanDevice();
            scanDevice.setScanListener(new OnScanResultListener() {
                @Override
                public void scanResultCallBack(String result) {
                }
            });
        }
        return scanDevice;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Keys the scanner does not consume go through normal dispatch. The method returns true in
        // both cases, so every key counts as handled.
        if (!getScanDevice().dispatchKeyEvent(event, this)) {
            super.dispatchKeyEvent(event);
        }
        //消耗掉事件
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes straight to default handling; every other key code is first offered to the
        // scanner.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        getScanDevice().scanWithKeyEvent(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    private void post() {
        EventBus.getDefault().post(new UpdateProductEvent());
    }

    @Override
    public void getCloudLibData(List<Product> productListBeans) {
        // With no results and the search popup not on screen, the reused no-result popup names the
        // searched code and the method returns. If the search popup is already showing, even an
        // empty or null list is passed to it.
        if (productListBeans == null || productListBeans.isEmpty()) {
            if (popWindow == null || !popWindow.isShowing()) {
                if (productNoExitPopWindow == null) {
                    productNoExitPopWindow = new NoResultExitPopWindow(this);
                }
                productNoExitPopWindow.setMsg(String.format(Locale.CHINA, "没有在云库找到货号为%s的商品", etCode.getText().toString()));
                if (!productNoExitPopWindow.isShowing()) {
                    productNoExitPopWindow.showAsCenter();
                }
                return;
            }
        }

        // showCloudLib creates popWindow if it is missing, so obtainData always has a popup to
        // call.
        if (popWindow == null || !popWindow.isShowing()) {
            showCloudLib();
        }
        popWindow.obtainData(productListBeans);
    }

    @Override
    public void getUnitData(List<SelectBeen> data) {
        showSelectPopWindow(data, tvUnit);
    }

    @Override
    public void getCategoryData(List<SelectBeen> data) {
        showSelectPopWindow(data, tvType);
    }

    @Override
    public void getBrandData(List<SelectBeen> data) {
        showSelectPopWindow(data, tvBrand);
    }

    /**
     * Label of the default pricing method chosen in getSaveProductSelect.
     */
    private String unit;

    @Override
    public void getSaveProductSelect(Method method) {
        if (method == null) {
            return;
        }
        List<Method.BrandSelectBean> brandSelect = method.brandSelect;
        // Only the first brand entry is considered. It becomes the default brand when its name is
        // one of the two listed labels, its status is 1 and no brand tag exists yet. Only the tag
        // is set, so the brand field's text is not changed.
        if (!brandSelect.isEmpty()) {
            //只取第一个位置的结果
            Method.BrandSelectBean brandSelectBean = brandSelect.get(0);
            String name = brandSelectBean.name;
            int status = brandSelectBean.status;
            if ((name.equals("其他") || name.equals("无品牌")) && status == 1 && tvBrand.getTag() == null) {
                tvBrand.setTag(brandSelectBean.id + "");
            }
        }

        List<Method.PricingMethodSelectBean> pricingMethodSelect = method.pricingMethodSelect;
        // The first entry whose isDefault is "Y" decides: "计重" checks the weight button, any other
        // label checks the count button, and the method returns. With no default entry, both radio
        // buttons stay as they were.
        for (int i = 0; i < pricingMethodSelect.size(); i++) {
            Method.PricingMethodSelectBean pricingMethodSelectBean = pricingMethodSelect.get(i);
            String dictLabel = pricingMethodSelectBean.dictLabel;
            String isDefault = pricingMethodSelectBean.isDefault;

            if (isDefault.equals("Y")) {
                if (dictLabel.equals("计重")) {
                    unit = "计重";
                    rb_count.setChecked(false);
                    rb_weight.setChecked(true);
                    return;
                }
                rb_count.setChecked(true);
                unit = "计数";
                rb_weight.setChecked(false);
                return;
            }
        }
    }

    @Override
    public void imageAddress(String data) {
        // Receives the address from the upload that displayImage started; commit attaches it to
        // the product.
        image = data;
    }

    private void showSelectPopWindow(List<SelectBeen> data, TextView textView) {
        //添加类别、需要将左边的对象选择项显示出来给新用户用
        SelectedPopWindow selectedPopWindow = new SelectedPopWindow(this, R.id.tv_type == textView.getId(), textView);
        selectedPopWindow.obtainData(data);
        selectedPopWindow.setWidthNEW(textView.getWidth());
        // Preselects the current id when the field already has one.
        if (textView.getTag() != null) {
            selectedPopWindow.setSelectValueId(textView.getTag().toString());
        }
        selectedPopWindow.setOnClickListenerFromSelectPop(selected -> {
            // A selection stores the id as a String tag and the name as text, the pair that commit
            // reads.
            textView.setTag(selected.getId() + "");
            textView.setText(selected.getName());
        });
        // The add-new action opens a NewLevelPopWindow titled for this field; any field other than
        // unit or category gets the brand wording.
        selectedPopWindow.setOnClickListenerFromNewLevel(v -> {
            String title;
            String key;
            if (R.id.tv_unit == textView.getId()) {
                title = "新增单位";
                key = "单位名称: ";
            } else if (R.id.tv_type == textView.getId()) {
                title = "新增类别";
                key = "类别名称: ";
            } else {
                title = "新增品牌";
                key = "品牌名称: ";
            }
            newLevelPopWindow = new NewLevelPopWindow(mContext, title, key);
            newLevelPopWindow.showAsCenter();
        });
        // The brand list opens above its field, and the unit and category lists open below theirs.
        if (textView.getId() == R.id.tv_brand) {
            selectedPopWindow.showAsUp(textView);
        } else {
            selectedPopWindow.showAsDropDown(textView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cached cloud-library popup reference.
        popWindow = null;
    }

    //TODO 获取拼音首字母的方法
    private static final String[] lc_FirstLetter = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};
    // GB2312 区位码中各拼音首字母的起始位置
    private final int[] secPosValueList = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600};

    /**
     * Builds an uppercase string of initials. The listed ASCII and full-width punctuation is
     * removed first. Each GB2312 Chinese character then becomes the letter whose range in
     * secPosValueList holds its area-position code, and other characters are kept in uppercase.
     * Empty or null input gives "".
     */
    private String getFirstLetter(String chinese) {
        int val;
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        chinese = chinese.toUpperCase().replaceAll("[`-~!@#_$%^&*()ϕ+=|{}\\-':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？]", "");
        StringBuilder returnStr = new StringBuilder();
        for (int i = 0; i < chinese.length(); ++i) {
            // The whole remaining tail is converted, but only its first one or two chars are read.
            // A GB2312 Chinese character encodes to two bytes, and each byte comes back through
            // ISO8859-1 as one char.
            String str = chinese.substring(i);
            String str1 = conversionStr(str, "GB2312", "ISO8859-1");
            if (str1.length() > 1) {
                // Subtracting 160 from each byte gives area and position. For example, bytes 0xB0
                // 0xA1 give (176-160)*100 + (161-160) = 1601, which falls in the first range and
                // yields "A".
                val = (str1.charAt(0) - (char) 160) * 100 + (str1.charAt(1) - (char) 160);
            } else {
                // A one-char tail is a final single-byte character and is appended unchanged.
                returnStr.append(str1);
                continue;
            }
            if (val > 1600 && val < 5590) { //判断是不是中文
                // j runs from 0 to 22, so secPosValueList[j + 1] stays inside its 24 entries while
                // lc_FirstLetter has 23. For example, a value of 1700 lies in [1637, 1833), giving
                // index 1 and "B".
                for (int j = 0; j < 23; ++j) {
                    if (val >= secPosValueList[j] && val < secPosValueList[j + 1]) {
                        returnStr.append(lc_FirstLetter[j]);
                        break;
                    }
                }
            } else {
                // Outside the Chinese range, the bytes are converted back and only the first
                // character is kept, in uppercase.
                str1 = conversionStr(str1, "ISO8859-1", "GB2312");
                returnStr.append(str1.substring(0, 1).toUpperCase());
            }
        }
        return returnStr.toString();
    }

    // 字符串编码转换的实现方法
    private String conversionStr(String str, String charsetName, String toCharsetName) {
        try {
            // If either charset is unsupported, the exception is printed and the input is returned
            // unchanged.
            str = new String(str.getBytes(charsetName), toCharsetName);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return str;
    }

}
