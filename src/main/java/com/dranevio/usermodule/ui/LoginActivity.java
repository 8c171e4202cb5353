/*
 * Runs the login screen, where a tab strip switches between a phone/password form and a
 * merchant/account/password form, checks the fields and hands them to the presenter. On a first
 * launch a terms popup is posted through popupHandler. Accepting it reaches callBack, which
 * requests storage permissions and posts an INIT event. Once permissions are in place the
 * presenter checks for an update: checkVersionUpdate compares V with the server version, and a
 * downloaded file is installed only if its package name and signature set match this app.
 * isQuickLogin is shared state, deciding which form login, setLoginInfo and the tab callback act
 * on.
 */
package com.dranevio.usermodule.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.dv.arouterlibrary.ARouterTool;
import com.dv.baselibrary.AppUtils;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.SPUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BaseActivity;
import com.dv.uilibrary.ui.view.NavigationTabStripView;
import com.dranevio.usermodule.CallBack.CallBack;
import com.dranevio.usermodule.R;
import com.dranevio.usermodule.RegisterPopWindow;
import com.dranevio.usermodule.TermAgreementPopWindow;
import com.dranevio.usermodule.VersionInfo;
import com.dranevio.usermodule.bean.LoginBody;
import com.dranevio.usermodule.contract.ILoginContract;
import com.dranevio.usermodule.presenter.LoginPresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class LoginActivity extends BaseActivity<ILoginContract.Presenter> implements ILoginContract.View, CallBack {

    /**
     * Holds the installed version name, set in initView and read by checkVersionUpdate. While it
     * is still empty, compareVersions reads it as 0, so "" against "1.2" gives -1 and the update
     * prompt would show.
     */
    public static String V = "";
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};//对应权限
    private NavigationTabStripView tabStrip;
    /**
     * Set from the tab strip, where index 0 means true; every other index selects the merchant
     * form.
     */
    private boolean isQuickLogin = true;//true 快捷登录，false 普通登录

    //快捷登录控件
    private LinearLayout llQuickLoginContent;
    private EditText edPhoneNumber;
    private EditText edPassWork;
    private TextView tvR;

    //普通登录控件
    private LinearLayout llOrdinaryLoginContent;
    private EditText edMerchant;
    private EditText edAccount;
    private EditText edOrdinaryPassWork;

    //其他控件
    private CheckBox rememberThePassword;
    private final int SDK_PERMISSION_REQUEST = 127;
    private AlertDialog diaolog;
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Message 0 shows the terms popup centered, with outside touches not dismissing it, so the
     * user answers through the popup itself.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    TermAgreementPopWindow termAgreementPopWindow = new TermAgreementPopWindow(LoginActivity.this);
                    termAgreementPopWindow.setOutsideTouchable(false);
                    termAgreementPopWindow.setFocusable(false);
                    termAgreementPopWindow.showAsCenter();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty stored flag is seeded with "false", so the following check treats a first
        // launch as not yet agreed.
        String agreement = SPUtils.getInstance("dranevio").getString("TERM_AGREEMENT");
        if (agreement.equals("")) {
            SPUtils.getInstance("dranevio").put("TERM_AGREEMENT", "false");
        }
        // Until the flag is something other than "false", the permission request and update check
        // are not started here; they wait for callBack from the popup, which is posted after 500
        // ms.
        if (SPUtils.getInstance("dranevio").getString("TERM_AGREEMENT").equals("false")) {
            popupHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            requestPermissions();
        }
    }

    @Override
    protected void beforeInitView() {
        // A login screen that is not the root of its task finishes at once, leaving only the
        // instance that started the task.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View container, Bundle savedInstanceState) {
        //初始化头部
        tabStrip = (NavigationTabStripView) findViewById(R.id.tabStrip);

        //初始化快捷登录
        llQuickLoginContent = (LinearLayout) findViewById(R.id.ll_quickLogin);
        edPhoneNumber = (EditText) findViewById(R.id.ed_phoneNumber);
        edPassWork = (EditText) findViewById(R.id.ed_passWork);
        tvR = (TextView) findViewById(R.id.tv_r);

        //初始化普通登录
        llOrdinaryLoginContent = (LinearLayout) findViewById(R.id.ll_ordinaryLogin);
        edMerchant = (EditText) findViewById(R.id.ed_merchant);
        edAccount = (EditText) findViewById(R.id.ed_account);
        rememberThePassword = (CheckBox) findViewById(R.id.remember_the_password);
        edOrdinaryPassWork = (EditText) findViewById(R.id.ed_ordinaryPassWork);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // Stays empty if the package lookup fails, which compareVersions then treats as version 0.
        V = getVersionCode();
        tvVersion.setText("当前版本v" + getVersionCode());

        // Registers this activity statically with the popup class so that accepting the terms runs
        // callBack.
        TermAgreementPopWindow.setCallBackListener(this);

        //初始化记住密码
        boolean isTrue = SPUtils.getInstance("dranevio").getBoolean("rememberThePassword", false);
        rememberThePassword.setChecked(isTrue);

        tabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStripView.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {

            }

            @Override
            public void onEndTabSelected(String title, int index) {
                // Hides the keyboard, shows only the selected form, and asks the presenter for the
                // saved login info of that mode, which comes back through setLoginInfo.
                KeyboardUtils.hideSoftInput(mContext);
                isQuickLogin = index == 0;
                llQuickLoginContent.setVisibility(isQuickLogin ? View.VISIBLE : View.GONE);
                llOrdinaryLoginContent.setVisibility(isQuickLogin ? View.GONE : View.VISIBLE);

                mPresenter.getLoginInfo(isQuickLogin);
            }
        });
        tvR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterPopWindow registerPopWindow = new RegisterPopWindow(LoginActivity.this);
                registerPopWindow.showAsCenter();
            }
        });

        // Each toggle is stored at once; loginSuccess reads the checkbox itself to decide whether
        // to clear the fields.
        rememberThePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SPUtils.getInstance("dranevio").put("rememberThePassword", true);
                } else {
                    SPUtils.getInstance("dranevio").put("rememberThePassword", false);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen resets the tab strip to the quick-login tab.
        tabStrip.setTabIndex(0);
    }

    private void testDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("重要提示");
        builder.setMessage("请确认是卸载后再装的此版本\n\n" +
                "请确认是卸载后再装的此版本\n\n" +
                "请确认是卸载后再装的此版本\n\n" +
                "接口有问题请先抓包确认是前端还是后台本身的问题\n\n" +
                "接口有问题请先抓包确认是前端还是后台本身的问题\n\n" +
                "接口有问题请先抓包确认是前端还是后台本身的问题\n\n" +
                "由于数据库版本在大于1.4只会用同一个版本号，不会给每个测试包数据库版本号+1，出现闪退时，请先确认是否是跟数据库有关且是卸载后重装的apk。此弹框只在测试时弹出，不用提bug。");
        builder.setCancelable(false);
        builder.setPositiveButton("真的确认了吗", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();

    }

    @Override
    protected ILoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initSetting() {
        super.initSetting();
        // Starts on the quick-login tab, which matches the initial value of isQuickLogin, and
        // loads the saved info for that mode.
        tabStrip.setTabIndex(0);
        tabStrip.setScrollBarSize(50);

        mPresenter.getLoginInfo(isQuickLogin);
    }

    //动态申请权限
    public void requestPermissions() {
        // Below API 23 these permissions are granted at install time, so the update check runs
        // directly. Otherwise b turns false if either permission is missing, and the update check
        // is left to onRequestPermissionsResult with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean b = true;
            for (String permission : storagePermissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    b = false;
                    ActivityCompat.requestPermissions(
                            this,
                            storagePermissions,
                            1
                    );
                }
            }

            if (b)
                mPresenter.checkVersionUpdate();
        } else mPresenter.checkVersionUpdate();
    }

    public void login(View view) {
        // Fields are trimmed before checking, so input of only spaces counts as empty. The first
        // empty field shows a message and returns, so the presenter is called only when every
        // field of the active form has text.
        if (isQuickLogin) {
            String phoneNumber = edPhoneNumber.getText().toString().trim();
            String passWork = edPassWork.getText().toString().trim();

            if (TextUtils.isEmpty(phoneNumber)) {
                showMessage("请输入手机号码");
                return;
            }
            if (TextUtils.isEmpty(passWork)) {
                showMessage("请输入密码");
                return;
            }

            mPresenter.quickLogin(phoneNumber, passWork);
        } else {

            String merchant = edMerchant.getText().toString().trim();
            String account = edAccount.getText().toString().trim();
            String ordinaryPassWork = edOrdinaryPassWork.getText().toString().trim();

            if (TextUtils.isEmpty(merchant)) {
                showMessage("请输入商户号");
                return;
            }
            if (TextUtils.isEmpty(account)) {
                showMessage("请输入手机号码");
                return;
            }
            if (TextUtils.isEmpty(ordinaryPassWork)) {
                showMessage("请输入密码");
                return;
            }

            mPresenter.ordinaryLogin(merchant, account, ordinaryPassWork);
        }
    }


    /**
     * Opens a fixed web page through an ACTION_VIEW intent; startActivity throws
     * ActivityNotFoundException if nothing on the device can handle it.
     */
    public void forgotPassword(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://manage.cashier.example/#/find-password/");
        intent.setData(content_url);
        startActivity(intent);
    }

    public void userAgreement(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://manage.cashier.example/#/protocol");
        intent.setData(content_url);
        startActivity(intent);
    }

    public void privacyAgreement(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://cashier.example/protocol/");
        intent.setData(content_url);
        startActivity(intent);
    }

    public void register(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://manage.cashier.example/#/register/");
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void loginSuccess(boolean UnusualNetwork) {
        showMessage(UnusualNetwork ? "离线登录成功" : "登录成功");
        //清空内容
        if (!rememberThePassword.isChecked()) {
            edPhoneNumber.setText("");
            edPassWork.setText("");
            edMerchant.setText("");
            edAccount.setText("");
            edOrdinaryPassWork.setText("");
        }
        ARouterTool.navigation("/other/main");
    }

    @Override
    public void loginError(String message) {
        // A message containing "失效" (expired) opens the expired-account dialog; any other message
        // is shown as a toast.
        if (message.contains("失效"))
            loseDialog();
        else showMessage(message);
    }

    /**
     * 账号已失效弹窗
     */
    private void loseDialog() {
        // Uses the shared normal dialog layout with the negative button hidden, so the single
        // "知道了" button is the only way to dismiss it.
        new DialogBuilder().setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        ((TextView) view.findViewById(R.id.tv_msg)).setText("您的账号已失效，\n请联系相关代理商续费或升级服务!");
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tvY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void setLoginInfo(LoginBody loginBody) {
        // A null body leaves the fields as they are. Only the form of the current mode is filled,
        // so the body must match the mode it was requested for in the tab callback or initSetting.
        if (loginBody != null) {
            if (isQuickLogin) {
                edPhoneNumber.setText(loginBody.phoneNumber);
                edPassWork.setText(loginBody.password);
            } else {
                edMerchant.setText(loginBody.orgCode);
                edAccount.setText(loginBody.username);
                edOrdinaryPassWork.setText(loginBody.password);
            }
        }

    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public String getVersionCode() {
        // Returns the package's versionName, or "" when the lookup throws NameNotFoundException.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void checkVersionUpdate(VersionInfo versionInfo) {
        // Version names are compared numerically part by part; the update prompt shows only
        // when V is older than the server's version.
        if (compareVersions(V, versionInfo.getAppVersion()) < 0) {
            showUpdateTip(versionInfo);
        }
    }

    /**
     * Splits both strings on dots and compares them part by part as numbers, with missing parts
     * counting as 0, and returns -1, 0 or 1. Examples: "1.10" against "1.9" gives 1 because 10 >
     * 9, "2.0" against "2" gives 0, and "1.2.3-beta" against "1.2.3" gives 0 because only leading
     * digits count.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0;
            long q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads digits from the start until the first non-digit, so "12a" gives 12, while "rc1" or ""
     * give 0.
     */
    private static long leadingNumber(String s) {
        long n = 0;
        for (int i = 0; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }

    private void networkError() {
        new DialogBuilder().setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        ((TextView) view.findViewById(R.id.tv_msg)).setText("无法访问，请检查网络是否已连接!");
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tvY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void showUpdateTip(VersionInfo versionInfo) {
        // Builds a dialog that cannot be cancelled, showing the server's update text, with
        // download and cancel buttons; it is kept in diaolog.
        diaolog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(versionInfo.getAppUpdateInfo())
                .setCancelable(false)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The target folder is "download" under the external storage root. The
                        // presenter gets the server file path and the destination
                        // ".../download/update.apk", and reports back through updateDownSuccess or
                        // updateDownError.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "download");
                        if (!(file.mkdirs())) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        mPresenter.updateDown(versionInfo.getAppFilePath(), file.getAbsolutePath() + "/update.apk");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    @Override
    public void updateDownSuccess(File file) {
        // The downloaded file is installed only when it carries this app's package name and the
        // same signatures as the installed app; otherwise the error path runs.
        if (isSignedAsThisApp(file)) {
            AppUtils.installApp(file);
        } else {
            updateDownError();
        }
    }

    /**
     * Rejects a missing or non-regular file, an archive the package manager cannot parse, one
     * without signatures, and one whose package name differs from this app's.
     */
    private boolean isSignedAsThisApp(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares the two signature sets, so order and duplicates are ignored, but any extra
            // or missing signature fails: installed {A} against archive {A, B} gives false.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in requestPermissions. Only the first result is checked,
        // which belongs to the first array entry, WRITE_EXTERNAL_STORAGE. A denial or an empty
        // result array skips the update check.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    mPresenter.checkVersionUpdate();
                }
                break;
        }
    }

    @Override
    public void callBack() {
        requestPermissions();
        RxBus.getInstance().post(RxData.INIT, new RxData("INIT"));
    }

    @Override
    public void updateDown(int progress) {

    }

    @Override
    public void updateDownError() {

    }
}
