/*
 * Shows a fixed-size shop menu popup that opens product, category, payment, marketing and mobile
 * screens, toggles two printing flags, and handles the admin website link, password change, phone
 * binding, data sync and logout. initView fills the account details from UserManager and the local
 * organization table, registers with EventBus and asks the presenter for the shop name. Taps go
 * through onClick, and most server-backed actions check the network first. The presenter answers
 * through the IMenuContract.View callbacks, which close dialogs, update the progress dialog and
 * post UpdateEvent. The EventBus registration made in initView is undone in dismiss.
 */
package com.zenrilix.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dv.baselibrary.SPUtils;
import com.dv.uilibrary.dialog.BaseDialog;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BasePopWindow;
import com.zenrilix.R;
import com.zenrilix.event.UpdateEvent;
import com.zenrilix.event.UpdateTableEvent;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.main.contract.IMenuContract;
import com.zenrilix.main.presenter.MenuPresenter;
import com.zenrilix.module.Product_menu.ui.CreateProductActivity;
import com.zenrilix.module.marketing.ui.MarketingActivity;
import com.zenrilix.module.payment_menu.ui.PaymentActivity;
import com.zenrilix.module.product_category_menu.ui.ProductCategoryActivity;
import com.zenrilix.utils.CodeUtil;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.OrganizationTable;
import com.dranevio.databasemodule.dao.OrganizationTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.usermodule.bean.UserInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
*
* 更多菜单弹窗，
* 包括 创建、查看商品以及设置
*
* */

public class MoreMenuPopWindow extends BasePopWindow<IMenuContract.Presenter> implements View.OnClickListener,IMenuContract.View {

  /**
   * The progress bar, its percentage text and syncStatusText are set only when the sync dialog is
   * built in onClick, and uploadProgress writes to them.
   */
  private ProgressBar progressBar;
  private TextView tvProgress, tvShopName, tvGoBound, tvShopNo, tvUnbound, tvLifelong, tvExpiredDate, tvRenew;
  /**
   * changePswDialog and bindPhoneDialog are kept so the presenter's success callbacks can close
   * them, and baseDialog is the non-cancelable sync progress dialog.
   */
  private BaseDialog changePswDialog, bindPhoneDialog, baseDialog;
  private Switch sw_printf1, sw_printfLabel;
  /**
   * The field is static, so every instance shares it. It holds the time of the last
   * UpdateTableEvent that was handled, or of the last initView, and onGetUpdateEvent uses it as a
   * 500 ms throttle.
   */
  private static long start;
  private TextView syncStatusText;

  public MoreMenuPopWindow(Activity context, Object... params) {
    super(context, params);
  }

  @Override
  protected void initView(View rootView) {

    findViewById(R.id.ll_create_product).setOnClickListener(this);
    findViewById(R.id.ll_product_category).setOnClickListener(this);
    findViewById(R.id.ll_payment_method).setOnClickListener(this);
    findViewById(R.id.tv_changePsw).setOnClickListener(this);
    findViewById(R.id.ll_exit_login).setOnClickListener(this);
    findViewById(R.id.tv_syncData).setOnClickListener(this);
    findViewById(R.id.tv_mobile).setOnClickListener(this);
    findViewById(R.id.ll_marketing).setOnClickListener(this);
    tvShopName = (TextView) findViewById(R.id.tv_shopName);
    tvGoBound = (TextView) findViewById(R.id.tv_goBound);
    tvShopNo = (TextView) findViewById(R.id.tv_shopNo);
    TextView tvAccount = (TextView) findViewById(R.id.tv_account);
    tvUnbound = (TextView) findViewById(R.id.tv_unbound);
    sw_printfLabel = (Switch) findViewById(R.id.sw_printfLabel);
    sw_printf1 = (Switch) findViewById(R.id.sw_printf);
    findViewById(R.id.tv_goIn).setOnClickListener(this);
    findViewById(R.id.ll_print1).setOnClickListener(this);
    findViewById(R.id.ll_print).setOnClickListener(this);

    findViewById(R.id.tv_zhuxiao).setOnClickListener(this);

    // The switches get their stored state before their listeners are attached below. Setting the
    // state afterwards would fire the listeners and write the same values back to preferences.
    sw_printf1.setChecked(UserManager.getInstance().getPrint());
    sw_printfLabel.setChecked(UserManager.getInstance().getPrintLabel());

    // The listeners capture this snapshot and build their preference keys from its user id each
    // time a switch changes.
    final UserInfo userInfo = UserManager.getInstance().getUserInfo();

    sw_printf1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Stored in the "dranevio" SPUtils file under "PRINTF" plus the user id, so each user has
        // their own receipt-printing flag.
        SPUtils.getInstance("dranevio").put("PRINTF" + userInfo.getUser_id(), b);
      }
    });

    sw_printfLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The label flag has its own key prefix, so the two switches never overwrite each other's
        // stored value.
        SPUtils.getInstance("dranevio").put("PRINTF_LABEL" + userInfo.getUser_id(), b);
      }
    });

    // Only the first matching organization row is used. If no row matches, the shop number keeps
    // its layout text, and the bind-phone dialog later copies that text as it is.
    List<OrganizationTable> list = DBHelper.getInstance().getDaoSession().getOrganizationTableDao().queryBuilder().where(OrganizationTableDao.Properties.OrgID.eq(UserManager.getInstance().getUserInfo().getOrgID())).list();
    if (list.size() > 0) {
      OrganizationTable organizationTable = list.get(0);
      // Concatenating an empty string turns the code into a String before makeUpZero formats it
      // with width 6.
      tvShopNo.setText(CodeUtil.makeUpZero(organizationTable.getCode() + "", 6));
    }
    tvAccount.setText(UserManager.getInstance().getUserInfo().getUser_name());
    String phone = UserManager.getInstance().getUserInfo().getPhonenumber();
    // When a phone is already bound, the bind link is made INVISIBLE, so its layout space stays,
    // and the number takes the place of the unbound label. Otherwise both keep their layout state.
    if (!TextUtils.isEmpty(phone)) {
      tvGoBound.setVisibility(View.INVISIBLE);
      tvUnbound.setText(phone);
    }

    tvGoBound.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showBindPhoneDialog();
      }
    });

    // onGetUpdateEvent receives events only while this registration lasts, and dismiss removes it.
    EventBus.getDefault().register(this);
    shopExpiryDate();
    // The offline warning appears on opening only when there is no network, and nothing is shown
    // otherwise.
    showNetworkErrorDialog();
    mPresenter.getShopName();
    // Resetting the shared timestamp here means an UpdateTableEvent that arrives within 500 ms of
    // opening the popup is dropped.
    start = System.currentTimeMillis();
  }


  @Override
  protected void setupPopupWindow() {
    super.setupPopupWindow();
    setWidth(962);
    setHeight(716);
  }

  @Override
  protected IMenuContract.Presenter createPresenter() {
    // The presenter gets this popup as its view, and its results come back through the callbacks
    // below.
    return new MenuPresenter(this);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // A dismissed popup is not shown again (each tap on the menu makes a new one), so it stops
    // taking events here.
    EventBus.getDefault().unregister(this);
  }


  /**
   * An empty expiry date and the fixed far-end value compared here are both shown as lifelong,
   * with the renew button hidden. Any other value is shown after a label, and the renew button
   * opens the notice from xufei.
   */
  private void shopExpiryDate() {
    tvLifelong = (TextView) findViewById(R.id.tv_lifelong);
    tvExpiredDate = (TextView) findViewById(R.id.tv_expiredDate);
    tvRenew = (TextView) findViewById(R.id.tv_renew);
    tvRenew.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        xufei();
      }
    });
    String expiryDate = UserManager.getInstance().getExpiryDate();
    if (TextUtils.isEmpty(expiryDate) || expiryDate.equals("9999-12-31")) {
      tvLifelong.setVisibility(View.VISIBLE);
      tvRenew.setVisibility(View.GONE);
      tvExpiredDate.setText("");
    } else {
      tvLifelong.setVisibility(View.GONE);
      tvRenew.setVisibility(View.VISIBLE);
      tvExpiredDate.setText("到期时间：" + expiryDate);
    }
  }


  /**
   * This is a one-button notice that hides tv_n and relabels tv_y. The host activity must be a
   * FragmentActivity, because the cast fails otherwise.
   */
  private void xufei() {
    new DialogBuilder()
        .setLayoutRes(R.layout.dialog_normal)
        .setDialogWidth(720)
        .setDialogHeight(408)
        .setOnBuildListener(new IDialog.OnBuildListener() {
          @Override
          public void onBuildChildView(IDialog dialog, View contentView) {
            TextView tvContent = contentView.findViewById(R.id.tv_msg);
            tvContent.setText("请联系区域负责人升级或续费！");
            contentView.findViewById(R.id.tv_n).setVisibility(View.GONE);
            TextView tvOk = contentView.findViewById(R.id.tv_y);
            tvOk.setText("知道了");
            tvOk.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.onDismiss();
              }
            });
          }
        })
        .show(((FragmentActivity) mContext).getSupportFragmentManager());
  }


  /**
   * Because the parameter type is Object, EventBus delivers every posted event here on the main
   * thread. Only UpdateTableEvent is acted on, so the UpdateEvent posted by this class is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetUpdateEvent(Object event) {

    if (event instanceof UpdateTableEvent) {

      // The presenter is recreated if it is missing, so updateTable below always has a target.
      if (mPresenter == null) {
        mPresenter = createPresenter();
      }

      long now = System.currentTimeMillis();

      // Dropped events do not move the window. For example, with start at 1000, an event at 1300
      // is 300 ms apart and dropped. An event at 1600 is 600 ms apart, so it passes and sets start
      // to 1600.
      if (now - start < 500) {
        return;
      }
      start = now;
      Log.d("TAG", "onGetUpdateEvent: ");

      // The event's name goes to the presenter. On success, updateTableSuccess posts UpdateEvent.
      UpdateTableEvent data = (UpdateTableEvent) event;
      //同步
      mPresenter.updateTable(data.name);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_create_product:

        // Creating products, categories, payment methods, the admin site and password change all
        // stop here with the offline dialog when there is no network.
        if (!NetworkUtil.isAvailableNetwork(mContext)) {
          showNetworkErrorDialog();
          return;
        }

        Intent intent = new Intent(mContext, CreateProductActivity.class);
        // The result returns to the host activity's onActivityResult with this request code, not
        // to the popup.
        mContext.startActivityForResult(intent, 273);
        break;

      case R.id.ll_product_category:

        if (!NetworkUtil.isAvailableNetwork(mContext)) {
          showNetworkErrorDialog();
          return;
        }

        intent = new Intent(mContext, ProductCategoryActivity.class);
        mContext.startActivity(intent);
        break;

      case R.id.ll_payment_method: //支付方式

        if (!NetworkUtil.isAvailableNetwork(mContext)) {
          showNetworkErrorDialog();
          return;
        }

        intent = new Intent(mContext, PaymentActivity.class);
        mContext.startActivity(intent);
        break;

      // Marketing opens without a network check and closes the popup. The other screen launches
      // leave it open.
      case R.id.ll_marketing:
        mContext.startActivity(new Intent(mContext, MarketingActivity.class));
        dismiss();
        break;

      case R.id.tv_mobile:
        intent = new Intent(mContext, MobileActivity.class);
        mContext.startActivity(intent);
        break;

      // Tapping the row flips the switch, which fires its listener and stores the flag. ll_print
      // drives the receipt switch and ll_print1 drives the label switch.
      case R.id.ll_print:
        sw_printf1.setChecked(!sw_printf1.isChecked());
        break;

      case R.id.ll_print1:
        sw_printfLabel.setChecked(!sw_printfLabel.isChecked());

        break;
      case R.id.tv_goIn:
        // 企业后台入口

        if (!NetworkUtil.isAvailableNetwork(mContext)) {
          showNetworkErrorDialog();
          return;
        }

        // resolveActivity returns null when no app can view the URI. In that case a message is
        // shown instead of calling startActivity, which would throw ActivityNotFoundException.
        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://manage.shop.example/");
        intent1.setData(content_url);

        if (intent1.resolveActivity(mContext.getPackageManager()) != null) {
          mContext.startActivity(intent1);
        } else {

          showMessage("亲，您还没有安装浏览器呢！");
          return;
        }


        break;

      case R.id.tv_changePsw:
        if (!NetworkUtil.isAvailableNetwork(mContext)) {
          showNetworkErrorDialog();
          return;
        }
        showChangePSW();
        break;
      case R.id.tv_zhuxiao:
        // This dialog shows only the layout's own content, and its single button only closes it.
        new DialogBuilder().setLayoutRes(R.layout.dialog_zhuxiao).setDialogWidth(760).setOnBuildListener(new IDialog.OnBuildListener() {
          @Override
          public void onBuildChildView(IDialog dialog, View contentView) {
            TextView tvOk = contentView.findViewById(R.id.tv_y);
            tvOk.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.onDismiss();
              }
            });
          }
        }).show(getSupportFragmentManager());
        break;

      case R.id.ll_exit_login:

        // With unsettled orders, logout is refused, and the only button closes both the notice and
        // this popup. Otherwise a confirm dialog offers to finish the host activity.
        if (UserManager.getInstance().isHasUnchecked()) {
          new DialogBuilder()
              .setLayoutRes(R.layout.dialog_normal)
              .setDialogWidth(750)
              .setDialogHeight(500)
              .setOnBuildListener(new IDialog.OnBuildListener() {
                @Override
                public void onBuildChildView(IDialog dialog, View contentView) {
                  TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
                  TextView tvOK = (TextView) contentView.findViewById(R.id.tv_n);
                  tvOK.setVisibility(View.GONE);
                  tvMsg.setText("目前存在未结账的订单,\n请先完成结账再退出登录！");
                  contentView.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      dialog.onDismiss();
                      dismiss();
                    }
                  });
                }
              })
              .show(((FragmentActivity) mContext).getSupportFragmentManager());
        } else {
          new DialogBuilder()
              .setLayoutRes(R.layout.dialog_normal)
              .setDialogWidth(600)
              .setDialogHeight(280)
              .setOnBuildListener(new IDialog.OnBuildListener() {
                @Override
                public void onBuildChildView(IDialog dialog, View contentView) {
                  TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
                  contentView.findViewById(R.id.tv_image).setVisibility(View.GONE);
                  tvMsg.setText("确定要关闭程序？");
                  contentView.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Finishing the host activity ends the app's main screen, and the dialog is
                      // closed right after.
                      mContext.finish();
                      dialog.onDismiss();

                    }
                  });
                  contentView.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      dialog.onDismiss();
                    }
                  });
                }
              }).show(((FragmentActivity) mContext).getSupportFragmentManager());
        }
        break;

        // 数据同步
      case R.id.tv_syncData:

        // Sync uses networkError, which always shows the same message. showNetworkErrorDialog
        // would check the network again first.
        if (!NetworkUtil.isAvailableNetwork(mContext)) {
          networkError();
          return;
        }

        // onBuildChildView copies the dialog's views into fields for uploadProgress and makes the
        // dialog non-cancelable, so the back key cannot close it during sync.
        baseDialog = new DialogBuilder().setLayoutRes(R.layout.dialog_progress).setDialogWidth(700).setDialogHeight(400).setOnBuildListener(new IDialog.OnBuildListener() {
          @Override
          public void onBuildChildView(IDialog dialog, View contentView) {
            tvProgress = contentView.findViewById(R.id.tv_progress);
            progressBar = contentView.findViewById(R.id.progesss);
            syncStatusText = contentView.findViewById(R.id.t);
            baseDialog.setCancelable(false);

          }
        }).show(((FragmentActivity) mContext).getSupportFragmentManager());

        // The presenter reports through uploadProgress, then either syncComplete or syncFail, and
        // each of these closes baseDialog.
        mPresenter.getUploadTableData();
        break;

      default:
    }
  }

  /**
   * Unlike showNetworkErrorDialog, this shows the offline message with no check of its own,
   * because the caller has already found there is no network.
   */
  private void networkError() {
    new DialogBuilder()
        .setLayoutRes(R.layout.dialog_normal)
        .setDialogWidth(720)
        .setDialogHeight(500)
        .setOnBuildListener(new IDialog.OnBuildListener() {
          @Override
          public void onBuildChildView(IDialog dialog, View contentView) {
            TextView tvContent = contentView.findViewById(R.id.tv_msg);
            tvContent.setText("无法访问，请检查网络是否已连接!");
            contentView.findViewById(R.id.tv_n).setVisibility(View.GONE);
            TextView tvOk = contentView.findViewById(R.id.tv_y);
            tvOk.setText("知道了");
            tvOk.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.onDismiss();
              }
            });
          }
        }).show(getSupportFragmentManager());
  }

  /**
   * The input dialog closes first, then the success dialog opens, and its button sends the user to
   * the login screen.
   */
  @Override
  public void changePSWSuccess() {
    if (changePswDialog != null) {
      changePswDialog.dismiss();
    }
    showChangePSWSuccess();
  }

  /**
   * Here the bind link is set to GONE, so it gives up its space, while initView uses INVISIBLE.
   * The new number replaces the unbound label.
   */
  @Override
  public void bindPhoneSuccess(String phone) {
    if (bindPhoneDialog != null) {
      bindPhoneDialog.dismiss();
    }
    showBindPhoneSuccess();
    tvUnbound.setText(phone);
    tvGoBound.setVisibility(View.GONE);
  }

  @Override
  public void shopName(String shopName) {
    tvShopName.setText(shopName);
  }

  /**
   * The value is used as a percentage. For example, 40 shows as the completion text with 40 and
   * sets the bar to 40.
   */
  @Override
  public void uploadProgress(int progress) {
    tvProgress.setText("已完成" + progress + "%");
    progressBar.setProgress(progress);
    syncStatusText.setText("正在上传/下载数据...");
  }

  //下载完成
  @Override
  public void syncComplete() {

    // The runnable is posted to the main looper, so this callback can come from any thread. After
    // one second, UpdateEvent is posted and the progress dialog closes together.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        EventBus.getDefault().post(new UpdateEvent());
        if (baseDialog != null) {
          baseDialog.dismiss();
        }
      }
    }, 1000);
  }

  @Override
  public void syncFail() {
    // A failed sync closes the progress dialog right away and posts no UpdateEvent.
    if (baseDialog != null) {
      baseDialog.dismiss();
    }
  }

  @Override
  public void updateTableSuccess() {
    // Listeners for UpdateEvent refresh after a single table update, just as they do after a full
    // sync.
    EventBus.getDefault().post(new UpdateEvent());
  }


  private void showBindPhoneSuccess() {
    new DialogBuilder().setLayoutRes(R.layout.dialog_phone_bound_success).setDialogWidth(950).setDialogHeight(500).setOnBuildListener(new IDialog.OnBuildListener() {
      @Override
      public void onBuildChildView(IDialog dialog, View contentView) {
        contentView.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.onDismiss();
          }
        });
      }
    }).show(((FragmentActivity) mContext).getSupportFragmentManager());
  }


  /**
   * LoginActivity is looked up by its class name. If the class is missing, only the stack trace is
   * printed, and the dialog and host activity stay open.
   */
  private void showChangePSWSuccess() {
    new DialogBuilder().setLayoutRes(R.layout.dialog_change_psw_success).setDialogWidth(950).setDialogHeight(500).setOnBuildListener(new IDialog.OnBuildListener() {
      @Override
      public void onBuildChildView(IDialog dialog, View contentView) {
        contentView.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            try {
              mContext.startActivity(new Intent(mContext,Class.forName("com.dranevio.usermodule.ui.LoginActivity")));
              dialog.onDismiss();
              mContext.finish();
            } catch (ClassNotFoundException e) {
              e.printStackTrace();
            }

          }
        });
      }
    }).show(((FragmentActivity) mContext).getSupportFragmentManager());
  }

  /**
   * The dialog is kept in changePswDialog so changePSWSuccess can close it. The presenter is
   * called only after every check in the confirm handler passes.
   */
  private void showChangePSW() {
    changePswDialog = new DialogBuilder().setLayoutRes(R.layout.dialog_change_password_62).setDialogWidth(950).setDialogHeight(500).setOnBuildListener(new IDialog.OnBuildListener() {
      @Override
      public void onBuildChildView(IDialog dialog, View contentView) {
        EditText tvOldPSW = contentView.findViewById(R.id.tv_oldPSW);
        EditText tvNewPSW = contentView.findViewById(R.id.tv_newPSW);
        EditText tvConfirmPSW = contentView.findViewById(R.id.tv_confirmPSW);

        // The new and confirm fields get input filters built with 20, while the old-password field
        // has none.
        tvNewPSW.setFilters(EditTextInputLimitHelper.getOnlyCanInputEnglishAndNum(20));
        tvConfirmPSW.setFilters(EditTextInputLimitHelper.getOnlyCanInputEnglishAndNum(20));
        contentView.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.onDismiss();
          }
        });

        contentView.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The checks run in a fixed order, and the first failure shows its message and stops.
            // For example, old "abc123", new "abcdef" passes the old-password checks and stops at
            // the ispsd check for the new password.
            String oldPSW = tvOldPSW.getText().toString();
            String newPSW = tvNewPSW.getText().toString();
            String confirmPSW = tvConfirmPSW.getText().toString();
            if (TextUtils.isEmpty(oldPSW)) {
              showMessage("请输入旧密码");
              return;
            }
            if (oldPSW.length() < 6) {

              showMessage("密码最少6位数");
              return;
            }
            if (TextUtils.isEmpty(newPSW)) {
              showMessage("请输入新密码");
              return;
            }
            if (!ispsd(newPSW)) {
              showMessage("密码必须是6-20位字母和数字的组合");
              return;
            }


            if (newPSW.length() < 6) {
              showMessage("密码最少6位数");
              return;
            }
            if (TextUtils.isEmpty(confirmPSW)) {
              showMessage("请输入再一次输入密码");
              return;
            }
            if (confirmPSW.length() < 6) {
              showMessage("密码最少6位数");
              return;
            }
            if (!ispsd(confirmPSW)) {
              showMessage("密码必须是6-20位字母和数字的组合");
              return;
            }


            // Equality is checked last, so a mismatch is reported only after both fields have
            // passed the format checks.
            if (!newPSW.equals(confirmPSW)) {
              showMessage("两次密码输入不一致");
              return;
            }


            // On success the presenter calls changePSWSuccess. Nothing here reports a failure.
            mPresenter.changePSW(oldPSW, newPSW);
          }
        });
      }
    }).show(((FragmentActivity) mContext).getSupportFragmentManager());

  }

  /**
   * Uses matches(), so the whole string must be 6 to 20 characters long and contain at least one
   * letter and at least one digit. "abc123" and "12ab34" pass. "123456", "abcdef" and "a1b2"
   * fail. "." does not match line terminators.
   */
  public static boolean ispsd(String psd) {
    String check = "(?=.*[a-zA-Z])(?=.*[0-9]).{6,20}";
    Pattern regex = Pattern.compile(check);
    Matcher matcher = regex.matcher(psd);
    return matcher.matches();
  }


  /**
   * The dialog is prefilled with the shop number as shown in tvShopNo and the account name. It is
   * kept in bindPhoneDialog so bindPhoneSuccess can close it.
   */
  private void showBindPhoneDialog() {
    bindPhoneDialog = new DialogBuilder().setLayoutRes(R.layout.dialog_bound_phone).setDialogWidth(950).setDialogHeight(500).setOnBuildListener(new IDialog.OnBuildListener() {
      @Override
      public void onBuildChildView(IDialog dialog, View contentView) {
        TextView tvNO = contentView.findViewById(R.id.tv_no);
        TextView tvAccount = contentView.findViewById(R.id.tv_account);
        EditText tvPhone = contentView.findViewById(R.id.tv_phone);

        tvNO.setText(tvShopNo.getText().toString().trim());
        tvAccount.setText(UserManager.getInstance().getUserInfo().getUser_name());


        contentView.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.onDismiss();
          }
        });

        contentView.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String phone = tvPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
              showMessage("输入的手机号码不能为空");
              return;
            }
            // Only emptiness and a minimum length of 11 are checked, so a 10-character entry is
            // rejected while any 11 or more characters, digits or not, reach the presenter.
            if (phone.length() < 11) {
              showMessage("手机号格式不正确");
              return;
            }
            mPresenter.bindPhone(phone);
          }
        });


      }
    }).show(((FragmentActivity) mContext).getSupportFragmentManager());
  }

  /**
   * The dialog is shown only while the network is unavailable, so calling it when online does
   * nothing. onClick calls it after its own failed check.
   */
  private void showNetworkErrorDialog() {

    if (!NetworkUtil.isAvailableNetwork(mContext)) {
      new DialogBuilder()
          .setLayoutRes(R.layout.dialog_normal)
          .setDialogWidth(720)
          .setDialogHeight(500)
          .setOnBuildListener(new IDialog.OnBuildListener() {
            @Override
            public void onBuildChildView(IDialog dialog, View contentView) {
              TextView tvContent = contentView.findViewById(R.id.tv_msg);
              tvContent.setText("无法访问，请检查网络是否已连接！");
              contentView.findViewById(R.id.tv_n).setVisibility(View.GONE);
              TextView tvOk = contentView.findViewById(R.id.tv_y);
              tvOk.setText("知道了");
              tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  dialog.onDismiss();
                }
              });
            }
          }).show(((FragmentActivity) mContext).getSupportFragmentManager());
    }
  }


  /**
   * getContentViewLayoutId gives the layout whose views initView and shopExpiryDate look up by id.
   */
  @Override
  protected int getContentViewLayoutId() {
    return R.layout.main_function_menu;
  }
}
