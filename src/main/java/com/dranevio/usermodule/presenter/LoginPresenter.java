/*
 * Drives the login screen: it sends phone or merchant logins through the model, and on a 200
 * response stores the token and form, then downloads the base tables and writes them to the local
 * database on a background thread before reporting success. When the request itself fails, it
 * checks the typed credentials against the remembered form and the "LH" history in preferences,
 * then loads the user row from the database. The loginBody field links the halves: a successful
 * online login sets it, and saveLoginHistory reads it once insertUserDB finds the matching user in
 * the sys_user table.
 */
package com.dranevio.usermodule.presenter;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.SPUtils;
import com.dv.baselibrary.ThreadUtils;
import com.dv.baselibrary.Utils;
import com.dv.networklibrary.NetWorkManager;
import com.dv.networklibrary.download.OnDownloadListener;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.UserTable;
import com.dranevio.databasemodule.dao.UserTableDao;
import com.dranevio.databasemodule.service.IUserDBService;
import com.dranevio.usermodule.VersionInfo;
import com.dranevio.usermodule.bean.Devices;
import com.dranevio.usermodule.bean.ImageAdvert;
import com.dranevio.usermodule.bean.LoginBody;
import com.dranevio.usermodule.bean.LoginResponse;
import com.dranevio.usermodule.bean.Member;
import com.dranevio.usermodule.bean.MemberCategory;
import com.dranevio.usermodule.bean.Organization;
import com.dranevio.usermodule.bean.PaymentType;
import com.dranevio.usermodule.bean.Product;
import com.dranevio.usermodule.bean.ProductCategory;
import com.dranevio.usermodule.bean.ProductUnit;
import com.dranevio.usermodule.bean.Shop;
import com.dranevio.usermodule.bean.UserInfo;
import com.dranevio.usermodule.contract.ILoginContract;
import com.dranevio.usermodule.helper.InsertDBDataHelper;
import com.dranevio.usermodule.manager.UserModuleManager;
import com.dranevio.usermodule.model.LoginModel;

import io.reactivex.functions.Consumer;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class LoginPresenter extends BasePresenter<ILoginContract.View, ILoginContract.Model> implements ILoginContract.Presenter {

    /**
     * Null until initData runs; getTableData and insertUserDB write through it, so initData must
     * be called before any online login succeeds.
     */
    private IBaseDBService baseService = null;
    /**
     * Form of the last successful online login; saveLoginHistory does nothing while it is still
     * null.
     */
    private LoginBody loginBody;

    public LoginPresenter(ILoginContract.View contractView) {
        super(contractView);
    }

    @Override
    public ILoginContract.Model createContentModel() {
        return new LoginModel();
    }

    @Override
    public void initData() {
        baseService = ARouterServiceHelper.provide(IBaseDBService.class);
    }

    @Override
    public void quickLogin(String phoneNumber, String passWord) {
        // On success the dialog stays open until getTableData finishes; every other path closes it
        // inside the consumers.
        mContentView.showLoadingDialogWithDefaultMessage();
        mContentModel.quickLogin(phoneNumber, passWord).subscribe(new Consumer<LoginResponse>() {
            @Override
            public void accept(final LoginResponse loginResponse) throws Exception {
                if (loginResponse.code == 200) {
                    // The field is set before getTableData because insertUserDB later calls
                    // saveLoginHistory, which reads it to record the history entry.
                    loginBody = new LoginBody();
                    loginBody.phoneNumber = phoneNumber;
                    loginBody.password = passWord;
                    loginBody.type = "1";
                    // The password here is still the typed text; only the history entry gets the
                    // salted hash.
                    crashUser("LOGIN_TYPE1", loginBody, loginResponse.token);
                    getTableData(loginResponse.token, true, phoneNumber);
                    SPUtils.getInstance("dranevio").put("expiryDate", loginResponse.expiryDate);
                    return;
                } else if (loginResponse.code == 401) {
                    mContentView.loginError("令牌超时，请重新登录");
                } else {
                    mContentView.loginError(loginResponse.msg);
                }
                // Reached for every code other than 200, since the success branch returns before
                // this line.
                mContentView.dismissLoadingDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Any failure of the request falls back to the offline check against locally saved
                // credentials; the dialog is closed after the view has been told the outcome.
                offlineLogin(phoneNumber, passWord);
                mContentView.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void ordinaryLogin(final String merchant, final String account, final String passWord) {
        mContentView.showLoadingDialogWithDefaultMessage();
        mContentModel.ordinaryLogin(merchant, account, passWord).subscribe(new Consumer<LoginResponse>() {
            @Override
            public void accept(final LoginResponse loginResponse) throws Exception {
                // Same flow as quickLogin, but the form holds merchant, account and password with
                // type "2".
                if (loginResponse.code == 200) {
                    loginBody = new LoginBody();
                    loginBody.orgCode = merchant;
                    loginBody.username = account;
                    loginBody.password = passWord;
                    loginBody.type = "2";
                    crashUser("LOGIN_TYPE2", loginBody, loginResponse.token);
                    SPUtils.getInstance("dranevio").put("expiryDate", loginResponse.expiryDate);
                    getTableData(loginResponse.token, false, account);
                    return;
                } else if (loginResponse.code == 401) {
                    mContentView.loginError("令牌超时，请重新登录");
                } else {
                    mContentView.loginError(loginResponse.msg);
                }
                mContentView.dismissLoadingDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // The account goes first and the merchant second, matching offlineLogin2's order
                // of cashier number, then merchant number.
                offlineLogin2(account, merchant, passWord);
                mContentView.dismissLoadingDialog();
            }
        });
    }

    /**
     * 存储用户信息到本地
     *
     * @param loginType
     * @param loginBody
     * @param token
     */
    private void crashUser(String loginType, LoginBody loginBody, String token) {

        //判断记住密码显示登录信息
        boolean rememberThePassword = SPUtils.getInstance("dranevio").getBoolean("rememberThePassword", false);
        // With remember-password on, the whole form, password included, is saved under the mode
        // key; otherwise that key is overwritten with an empty string serialized by GsonUtils, so
        // no form is shown later.
        if (rememberThePassword) {
            SPUtils.getInstance("dranevio").put(loginType, GsonUtils.objectToJson(loginBody));
        } else {
            SPUtils.getInstance("dranevio").put(loginType, GsonUtils.objectToJson(""));
        }

        // getToken in UserServiceImpl reads this token, and LOGIN_TYPE records which of the two
        // modes last succeeded.
        SPUtils.getInstance("dranevio").put("token", token);
        SPUtils.getInstance("dranevio").put("LOGIN_TYPE", loginType);
    }

    /**
     * 离线登录
     *
     * @param phoneNumber
     * @param password
     */
    private void offlineLogin(String phoneNumber, String password) {
        String LOGIN_INFO = SPUtils.getInstance("dranevio").getString("LOGIN_TYPE1");
        // An empty key means no phone login was ever stored on this device, so the user is asked
        // to keep the network on for a first login.
        if (TextUtils.isEmpty(LOGIN_INFO)) {
            mContentView.showMessage("如果首次登录请保持网络畅通");
        } else {
            // The candidates are the history entries followed by the remembered form, so a history
            // entry wins when both match.
            List<LoginBody> loginBodies = getLoginHistory();//获取本地保存的所有成功登录用户信息

            LoginBody loginBody = GsonUtils.getModel(LOGIN_INFO, LoginBody.class);
            if (loginBody != null) {
                loginBodies.add(loginBody);
            }

            // This can happen when the history is empty and the remembered text does not parse
            // into a LoginBody.
            if (loginBodies.isEmpty()) {
                mContentView.showMessage("如果首次登录请保持网络畅通");
                return;
            }
            for (int i = 0; i < loginBodies.size(); i++) {
                LoginBody model = loginBodies.get(i);
                // The history holds both login types, so only type "1" entries are compared here.
                if (model.type.equals("1")) { //快捷登录
                    // passwordMatches accepts both the plain password kept by the remembered form
                    // and the salt$hash kept by the history.
                    if (phoneNumber.equals(model.phoneNumber) && passwordMatches(password, model.password)) {
                        boolean isSuccess = offlineUserInfo(model.uid);
                        if (isSuccess) {
                            mContentView.loginSuccess(true);
                        } else {
                            mContentView.showMessage("获取用户信息失败,请联网登录");
                        }
                        // The first matching entry ends the search, whether or not its user row is
                        // found.
                        return;
                    }
                }
            }
            // No entry matched the typed phone number and password.
            mContentView.showMessage("网络异常，登录失败");
        }
    }

    /**
     * 离线登录2
     *
     * @param cashierNumber
     * @param merchantNumber
     * @param password
     */
    private void offlineLogin2(String cashierNumber, String merchantNumber, String password) {
        // Mirror of offlineLogin for merchant logins, read from the LOGIN_TYPE2 key.
        String LOGIN_INFO = SPUtils.getInstance("dranevio").getString("LOGIN_TYPE2");

        if (TextUtils.isEmpty(LOGIN_INFO)) {
            mContentView.showMessage("如果首次登录请保持网络畅通");
        } else {
            List<LoginBody> loginBodies = getLoginHistory();//获取本地保存的所有成功登录用户信息

            LoginBody loginBody = GsonUtils.getModel(LOGIN_INFO, LoginBody.class);
            if (loginBody != null) {
                loginBodies.add(loginBody);
            }

            if (loginBodies.isEmpty()) {
                mContentView.showMessage("如果首次登录请保持网络畅通");
                return;
            }
            for (int i = 0; i < loginBodies.size(); i++) {
                LoginBody model = loginBodies.get(i);
                // Only type "2" entries count, and the username, the password and the merchant
                // code must all match.
                if (model.type.equals("2")) {
                    if (cashierNumber.equals(model.username) && passwordMatches(password, model.password) && merchantNumber.equals(model.orgCode)) {
                        boolean isSuccess = offlineUserInfo(model.uid);
                        if (isSuccess) {
                            mContentView.loginSuccess(true);
                        } else {
                            mContentView.showMessage("获取用户信息失败,请联网登录");
                        }
                        return;
                    }
                }
            }
            // No stored merchant entry matched all three typed values.
            mContentView.showMessage("网络异常，登录失败");
        }
    }

    /**
     * 获取用户信息
     *
     * @param uid
     * @return
     */
    private boolean offlineUserInfo(long uid) {
        // A null row means this user ID was never written to the local user table, so offline
        // login cannot go on.
        IUserDBService service = ARouterServiceHelper.provide(IUserDBService.class);
        UserTable userTable = service.selectUserInfoWithUserID(uid);
        if (userTable == null) {
            return false;
        }
        // Rebuilds a UserInfo from the stored row; numeric columns become strings through + "",
        // and minDiscount is narrowed to an int.
        UserInfo userInfo = new UserInfo();
        userInfo.setCreate_by(userTable.getCreateBy());
        userInfo.setCreate_time(userTable.getCreateTime());
        userInfo.setDel_flag(userTable.getDelFlag() + "");
        userInfo.setLogin_date(userTable.getLastLoginDate());
        userInfo.setLogin_ip(userTable.getLastLoginIp());
        userInfo.setManageOpenid(userTable.getManageOpenid());
        userInfo.setMin_discount((int) userTable.getMinDiscount());
        userInfo.setNick_name(userTable.getNickName());
        userInfo.setOrgID(userTable.getOrgID());
        userInfo.setPassword(userTable.getPassword());
        userInfo.setPhonenumber(userTable.getPhoneNumber());
        userInfo.setRemark(userTable.getRemark());
        userInfo.setReportOpenid(userTable.getReportOpenid());
        userInfo.setStatus(userTable.getStatus() + "");
        userInfo.setUpdate_by(userTable.getUpdateBy());
        userInfo.setUpdate_time(userTable.getUpdateTime());
        userInfo.setXe_shop_id(userTable.getShopID());
        userInfo.setUser_type(userTable.getUserType() + "");
        userInfo.setUser_name(userTable.getUserName());
        userInfo.setUser_id(userTable.getUserID());
        // Sets the current user that getLoginUser in UserServiceImpl returns.
        UserModuleManager.getInstance().setUserInfo(userInfo);
        return true;
    }

    /**
     * Returns a list the caller can add to, empty when "LH" is missing or does not parse.
     */
    private List<LoginBody> getLoginHistory() {
        String LOGIN_HISTORY = SPUtils.getInstance("dranevio").getString("LH");
        List<LoginBody> loginBodies;
        if (TextUtils.isEmpty(LOGIN_HISTORY)) {
            loginBodies = new ArrayList<>();
        } else {
            loginBodies = GsonUtils.getModelArray(LOGIN_HISTORY, LoginBody.class);
            if (loginBodies == null) {
                loginBodies = new ArrayList<>();
            }
        }
        return loginBodies;
    }

    /**
     * 记录登录成功的用户信息
     *
     * @param uid
     */
    private void saveLoginHistory(long uid) {
        //记住登录信息
        if (loginBody != null) {
            // The uid comes from the matching sys_user row, which lets offline login find the user
            // again with offlineUserInfo.
            loginBody.uid = uid;
            // The history keeps a salted hash of the password, which offline login checks.
            String password = passwordHash(UUID.randomUUID().toString(), loginBody.password);
            boolean repeat = false;

            String LOGIN_HISTORY = SPUtils.getInstance("dranevio").getString("LH");
            List<LoginBody> loginBodies;
            if (TextUtils.isEmpty(LOGIN_HISTORY)) {
                loginBodies = new ArrayList<>();
            } else {
                loginBodies = GsonUtils.getModelArray(LOGIN_HISTORY, LoginBody.class);
                if (loginBodies == null) {
                    loginBodies = new ArrayList<>();
                }
            }
            // One entry is kept per account: phone entries are keyed by phone number, all others
            // by orgCode plus username. A repeat login replaces the hash and uid in place.
            if (!loginBodies.isEmpty()) {
                for (LoginBody model : loginBodies) {
                    if (model.type.equals("1")) { //快捷登录
                        if (model.phoneNumber.equals(loginBody.phoneNumber)) {
                            model.password = password;
                            model.uid = loginBody.uid;
                            repeat = true;
                            break;
                        }
                    } else {
                        if (model.orgCode.equals(loginBody.orgCode) && model.username.equals(loginBody.username)) {
                            model.password = password;
                            model.uid = loginBody.uid;
                            repeat = true;
                            break;
                        }
                    }
                }
            }
            // An account not yet in the history gets an entry rebuilt from loginBody's JSON, with
            // its password replaced by the salted hash.
            if (!repeat) {//不重复
                LoginBody history = GsonUtils.getModel(GsonUtils.objectToJson(loginBody), LoginBody.class);
                history.password = password;
                loginBodies.add(history);
            }
            // The whole list is written back under "LH", replacing the previous value.
            SPUtils.getInstance("dranevio").put("LH", GsonUtils.objectToJson(loginBodies));
        }
    }

    /**
     * "salt$hash", the hash being PBKDF2 of the password with that salt.
     */
    private static String passwordHash(String salt, String password) {
        try {
            // PBKDF2 runs 10000 iterations for a 256-bit key, which is 32 bytes. Base64 without
            // line breaks turns that into 44 characters, so a 36-character UUID salt gives an
            // 81-character "salt$hash".
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return salt + "$" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // The checked exception is wrapped unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A stored password is a "salt$hash" from the history, or the password itself as
     * remember-password keeps it (and as older histories kept it).
     */
    private static boolean passwordMatches(String password, String stored) {
        // For stored "s$h", the split yields "s", the typed password is hashed with "s", and the
        // "s$..." result is compared with stored. For a plain stored "1234", the salt is "1234"
        // and the result "1234$..." is longer than stored, so only the plain comparison can match.
        return password.equals(stored) || passwordHash(stored.split("\\$")[0], password).equals(stored);
    }

    @Override
    public void getLoginInfo(boolean isQuickLogin) {

        String LOGIN_TYPE;
        if (isQuickLogin) {
            LOGIN_TYPE = "LOGIN_TYPE1";
        } else {
            LOGIN_TYPE = "LOGIN_TYPE2";
        }
        String LOGIN_INFO = SPUtils.getInstance("dranevio").getString(LOGIN_TYPE);
        //判断记住密码显示登录信息
        boolean rememberThePassword = SPUtils.getInstance("dranevio").getBoolean("rememberThePassword", false);
        // The form is only shown when the key holds data and remember-password is on; in every
        // other case the view gets null.
        if (!TextUtils.isEmpty(LOGIN_INFO) && rememberThePassword) {
            LoginBody loginBody = GsonUtils.getModel(LOGIN_INFO, LoginBody.class);
            mContentView.setLoginInfo(loginBody);
        } else {
            mContentView.setLoginInfo(null);
        }
    }

    @Override
    public void checkVersionUpdate() {
        mContentModel.queryVersion().subscribe(new BaseHttpObserver<VersionInfo>() {
            @Override
            public void onSuccess(BaseResponseInfo<VersionInfo> response) {
                // The view may already be gone when the response arrives.
                if (mContentView != null) {
                    mContentView.checkVersionUpdate(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The application context is used so the message can show even when no view is
                // attached.
                showMessage(Utils.getApp().getApplicationContext(), msg);
            }
        });
    }

    @Override
    public void updateDown(String url, String storagePath) {
        // The dialog is closed again in both onSuccess and onFailure; the progress callbacks do
        // nothing.
        showLoadingDialogMessage("正在下载中，请稍后");
        NetWorkManager.getInstance().downLoadFile(url, storagePath, new OnDownloadListener() {
            @Override
            public void onStart(long totalSize) {
            }

            @Override
            public void onLoading(long progress, long totalSize) {
            }

            @Override
            public void onSuccess(File file) {
                // The downloaded file goes to the view before the dialog closes.
                mContentView.updateDownSuccess(file);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                mContentView.showMessage(strMsg);
                // The view gets the error text first, then the failure callback.
                mContentView.updateDownError();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 获取基础数据表并写入本地数据库
     *
     * @param isQuickLogin
     * @param loginAccount
     */
    public void getTableData(String token, boolean isQuickLogin, String loginAccount) {

        // LoginModel delivers these callbacks on the main thread, so the database work below is
        // moved onto a cached background thread.
        mContentModel.getTableData(token, new BaseHttpObserver<JsonArray>() {
            @Override
            public void onSuccess(BaseResponseInfo<JsonArray> response) {

                ThreadUtils.executeByCached(new Runnable() {
                    @Override
                    public void run() {

                        JsonArray data = response.getData();
                        // Each element describes one table, with a tableName and a dataList; the
                        // list is serialized back to text and then parsed into the bean type for
                        // that table.
                        for (int i = 0; i < data.size(); i++) {
                            JsonObject jsonObject = data.get(i).getAsJsonObject();
                            String tableName = jsonObject.get("tableName").getAsString();
                            String dateList = GsonUtils.objectToJson(jsonObject.getAsJsonArray("dataList"));
                            // sys_user is handled apart from the rest, because it also picks the
                            // logged-in user and records the login history.
                            if (tableName.equals("sys_user")) {
                                List<UserInfo> userArray = GsonUtils.getModelArrayNotNull(dateList, UserInfo.class);
                                insertUserDB(userArray, isQuickLogin, loginAccount);
                            } else if ("xb_organization".equals(tableName)) {
                                List<Organization> organizationList = GsonUtils.getModelArrayNotNull(dateList, Organization.class);
                                InsertDBDataHelper.insertOrganizationDB(baseService, organizationList);
                            } else if ("xe_product_category".equals(tableName)) {
                                List<ProductCategory> productCategoryList = GsonUtils.getModelArrayNotNull(dateList, ProductCategory.class);
                                InsertDBDataHelper.insertProductCategory(baseService, productCategoryList);
                            } else if ("xe_product".equals(tableName)) {
                                List<Product> productList = GsonUtils.getModelArrayNotNull(dateList, Product.class);
                                InsertDBDataHelper.insertProduct(baseService, productList);
                            } else if ("xe_product_unit".equals(tableName)) {
                                List<ProductUnit> productUnitList = GsonUtils.getModelArrayNotNull(dateList, ProductUnit.class);
                                InsertDBDataHelper.insertProductUnitTable(baseService, productUnitList);
                            } else if ("xe_shop".equals(tableName)) {
                                List<Shop> shopList = GsonUtils.getModelArrayNotNull(dateList, Shop.class);
                                InsertDBDataHelper.insertShop(baseService, shopList);
                            } else if ("xe_member".equals(tableName)) {
                                List<Member> memberList = GsonUtils.getModelArrayNotNull(dateList, Member.class);
                                InsertDBDataHelper.insertMember(baseService, memberList);
                            } else if ("xe_member_category".equals(tableName)) {
                                List<MemberCategory> memberCategoryList = GsonUtils.getModelArrayNotNull(dateList, MemberCategory.class);
                                InsertDBDataHelper.insertMemberCategory(baseService, memberCategoryList);
                            } else if ("xe_image_advert".equals(tableName)) {
                                List<ImageAdvert> imageAdvertList = GsonUtils.getModelArrayNotNull(dateList, ImageAdvert.class);
                                InsertDBDataHelper.insertImageAdvert(baseService, imageAdvertList);
                            } else if ("xe_payment_type".equals(tableName)) {
                                List<PaymentType> paymentTypeList = GsonUtils.getModelArrayNotNull(dateList, PaymentType.class);
                                InsertDBDataHelper.insertPaymentType(baseService, paymentTypeList);
                            } else if (tableName.equals("xe_devices")){
                                Log.d("xe_devices", "run: "+dateList);
                                List<Devices> devicesList = GsonUtils.getModelArrayNotNull(dateList, Devices.class);
                                InsertDBDataHelper.insertDevices(baseService, devicesList);
                            }

                        }

                        // The dialog is closed and success is reported on the UI thread only once
                        // every table has been handled; false marks an online login, while offline
                        // logins pass true.
                        if (mContentView != null) {
                            mContentView.runTaskOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    mContentView.loginSuccess(false);
                                }
                            });
                        }

                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // dismissLoadingDialog belongs to the presenter, so it runs before the check for a
                // view.
                dismissLoadingDialog();
                if (mContentView != null) {
                    mContentView.loginError(errorMsg);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void insertUserDB(List<UserInfo> userArray, boolean isQuickLogin, String loginAccount) {
        final List<UserTable> datas = new ArrayList<>();
        // Every user row is stored, but only the row for the account that logged in becomes the
        // current user and goes into the history.
        for (int i = 0; i < userArray.size(); i++) {
            UserInfo userInfo = userArray.get(i);
            if (isQuickLogin) {
                // A phone login matches on phone number, while a merchant login matches the typed
                // cashier code against user_name.
                if (loginAccount.equals(userInfo.getPhonenumber())) {
                    UserModuleManager.getInstance().setUserInfo(userInfo);
                    saveLoginHistory(userInfo.getUser_id());

                }
            } else {
                if (loginAccount.equals(userInfo.getUser_name())) {
                    UserModuleManager.getInstance().setUserInfo(userInfo);
                    saveLoginHistory(userInfo.getUser_id());
                }
            }
            UserTable userTable = new UserTable();
            userTable.setId(userInfo.getUser_id());
            userTable.setCreateBy(userInfo.getCreate_by());
            userTable.setCreateTime(userInfo.getCreate_time());
            // del_flag and status arrive as strings and are stored as ints; Integer.parseInt
            // throws for null or non-numeric text.
            userTable.setDelFlag(Integer.parseInt(userInfo.getDel_flag()));
            userTable.setUserID(userInfo.getUser_id());
            userTable.setOrgID(userInfo.getOrgID());
            userTable.setShopID(userInfo.getXe_shop_id());
            userTable.setUserName(userInfo.getUser_name());
            userTable.setNickName(userInfo.getNick_name());
            userTable.setReportOpenid(userInfo.getReportOpenid());
            userTable.setPhoneNumber(userInfo.getPhonenumber());
            userTable.setPassword(userInfo.getPassword());
            userTable.setStatus(Integer.parseInt(userInfo.getStatus()));
            userTable.setMinDiscount(userInfo.getMin_discount());
            userTable.setLastLoginDate(userInfo.getLogin_date());
            userTable.setUpdateTime(userInfo.getUpdate_time());
            userTable.setUpdateBy(userInfo.getUpdate_by());
            userTable.setRemark(userInfo.getRemark());
            datas.add(userTable);
        }
        try {
            // Old sys_user rows are cleared by the OrgID column and then the new list is inserted,
            // both inside one callInTx call.
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    InsertDBDataHelper.deleteSpecify("sys_user", UserTableDao.Properties.OrgID.columnName);
                    baseService.insertData2Table(datas);
                    return true;
                }
            });
        } catch (Exception e) {
            // The failure is printed and swallowed, so getTableData goes on with the remaining
            // tables.
            e.printStackTrace();
        }

    }
}
