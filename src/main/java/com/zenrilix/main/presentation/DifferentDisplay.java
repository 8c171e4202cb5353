/*
 * Drives the customer-facing second screen as an Android Presentation: a one-page-at-a-time advert
 * carousel, a shopping-cart list and a bill breakdown with member details. Content arrives through
 * EventBus handlers registered in onCreate and unregistered in onDisplayRemoved.
 * DifferentDisplayEvent replaces adverts or cart contents or resets the screen, ShowBillEvent
 * swaps the cart for the bill, and SelectMemberEvent reprices the cart. The carousel advances on a
 * CountDownTimer for non-video slides or on a video's finish callback, with currentPosition
 * tracking the slide. showShopCart, taken from the cached double-screen configuration, gates
 * whether the cart and bill panels appear.
 */
package com.zenrilix.main.presentation;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.medialibrary.view.EasyVideoPlayer2;
import com.zenrilix.R;
import com.zenrilix.bean.CacheDoubleScreenConfigure;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.ImageAdvert2;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.event.DifferentDisplayEvent;
import com.zenrilix.event.SelectMemberEvent;
import com.zenrilix.event.ShowBillEvent;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.CalculateHelper;
import com.zenrilix.main.BillLVInfo;
import com.zenrilix.main.adapter.BillLVAdapter;
import com.zenrilix.main.adapter.ImageAdvert2Adapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DifferentDisplay extends Presentation {

    private static final int MOVE_TO_NEXT = 1;
    private Context mContext;
    private LinearLayout line_bill;

    private TextView tv_memoryName;
    private TextView tv_phone;
    private TextView tv_card;
    private TextView tv_balance;
    private TextView tv_integral;
    private TextView tv_discount;
    private TextView billMoney;
    private ListView lv_content;
    private BillLVAdapter billAdapter;
    private List<BillLVInfo> billList;
    private ShopCartAdapter shopCartAdapter;
    private List<ShopCar> shopCartList;
    private CountDownTimer timer;

    private RecyclerView viewPager;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private ImageAdvert2Adapter adapter;
    private int item = -1;
    /**
     * Milliseconds a non-video advert stays on screen; updateViewPaper replaces it with the
     * configured seconds times 1000, so 5 seconds gives 5000.
     */
    private int changeTime = 10000;

    private List<ImageAdvert2> adList = new ArrayList<>();
    public LinearLayout shopCartView;
    public ListView list_view;
    public TextView money;
    /**
     * While false, updateShopCart, updateViewPaper and onShowBillEvent keep the cart panel hidden,
     * and onShowBillEvent also keeps the bill hidden.
     */
    public boolean showShopCart = false;
    /**
     * The member chosen through SelectMemberEvent; its discountRate prices the cart in
     * onDifferentDisplayEvent, and a reset clears it.
     */
    private MemberInfo currentMember;


    public DifferentDisplay(Context outerContext, Display display) {
        super(outerContext, display);
        shopCartList = new ArrayList<>();
        this.mContext = outerContext;
    }

    /**
     * Index of the slide the carousel should show; scrollToNextAdvert advances it and
     * updateViewPaper resets it to 0.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.presentation);
        // Handlers stay subscribed until onDisplayRemoved, not just while the screen is started.
        EventBus.getDefault().register(this);

        line_bill = findViewById(R.id.line_bill);
        tv_memoryName = findViewById(R.id.tv_memoryName);
        tv_phone = findViewById(R.id.tv_phone);
        tv_card = findViewById(R.id.tv_card);
        tv_balance = findViewById(R.id.tv_balance);
        tv_integral = findViewById(R.id.tv_integral);
        tv_discount = findViewById(R.id.tv_discount);
        billMoney = findViewById(R.id.billMoney);
        lv_content = findViewById(R.id.lv_content);
        viewPager = findViewById(R.id.view_pager);
        shopCartView = findViewById(R.id.shopCartView);
        list_view = findViewById(R.id.list_view);
        money = findViewById(R.id.money);

        layoutManager = new LinearLayoutManager(getContext());
        // A horizontal layout combined with PagerSnapHelper makes the RecyclerView page one advert
        // at a time.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        viewPager.setLayoutManager(layoutManager);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(viewPager);

        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Once scrolling stops on a page, autoPlay decides whether to start that
                    // page's video; while settling, every video is released first.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlay(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Jzvd.releaseAllVideos();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        CacheDoubleScreenConfigure configure = CacheDeviceHelper.getDoubleScreenConfigure();
        // Without a cached configuration the carousel stays empty and showShopCart stays false.
        if (configure == null) return;

        if (configure.getList() != null && configure.getList().size() > 0) {
            adList.addAll(configure.getList());
            // showShopCart is assigned only on the next line, so updateViewPaper still sees false
            // here and hides the cart panel.
            updateViewPaper(configure.getChangeTime());
        }
        showShopCart = configure.isShowOrder();
    }

    private void autoPlay(RecyclerView recyclerView) {
        // A snapped RelativeLayout only releases videos. Any other snapped view is handled as a
        // video row: its R.id.player is fetched and started.
        View view = snapHelper.findSnapView(layoutManager);
        if (view != null) {
            if (view instanceof RelativeLayout) {
                Jzvd.releaseAllVideos();
            } else {
                BaseViewHolder holder = ((BaseViewHolder) recyclerView.getChildViewHolder(view));
                if (holder != null) {
                    JzvdStd std = holder.getView(R.id.player);
                    std.startVideo();
                }
            }
        }
    }

    /**
     * 切换到商品点单页面
     *
     * @param showPictureList 小账本中显示的商品列表
     * @param countMoney      总共要支付的金额
     * @param count           购买数量
     */
    public void updateShopCart(final List<ShopCar> showPictureList, double countMoney, int count) {
        // Normal transcript mode scrolls to newly added rows only if the last row is already
        // visible.
        list_view.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // The cart panel appears only when the configuration allows it and the list is not empty.
        // Showing it also hides the bill panel.
        if (showShopCart && showPictureList.size() > 0) {
            shopCartView.setVisibility(View.VISIBLE);
            line_bill.setVisibility(View.GONE);
        } else {
            shopCartView.setVisibility(View.GONE);
        }
        // The event's list is kept by reference, so a later reset that clears shopCartList empties
        // that same list object.
        shopCartList = showPictureList;
        // Both branches build a new adapter, so every call rebinds the whole list.
        if (shopCartAdapter == null) {
            shopCartAdapter = new ShopCartAdapter(getContext(), R.layout.shopcart_item, shopCartList);
            list_view.setAdapter(shopCartAdapter);
        } else {
            shopCartAdapter = new ShopCartAdapter(getContext(), R.layout.shopcart_item, shopCartList);
            list_view.setAdapter(shopCartAdapter);
        }

        // Posted so the selection runs after the ListView has taken the new adapter; with more
        // than one row it jumps to the last row.
        list_view.post(new Runnable() {
            @Override
            public void run() {
                if (shopCartAdapter.getCount() > 1) {
                    list_view.setSelection(shopCartAdapter.getCount() - 1);
                }
            }
        });

        money.setText(DecimalMathUtils.format2Show(countMoney));
    }

    public void updateViewPaper(float seconds) {
        if (showShopCart) {
            shopCartView.setVisibility(View.VISIBLE);
            line_bill.setVisibility(View.GONE);
        } else {
            shopCartView.setVisibility(View.GONE);
        }
        // An empty advert list leaves the carousel and any running timer untouched.
        if (adList.size() > 0) {
            // The pending countdown is cancelled first so two timers cannot advance the carousel
            // together.
            cancelTimer();
            currentPosition = 0;
            // For example, 7.5 seconds becomes 7500 ms; the int cast drops any fraction of a
            // millisecond.
            changeTime = (int) (seconds * 1000);
            viewPager.setVisibility(View.VISIBLE);
            adapter = new ImageAdvert2Adapter(adList);
            // Video slides move on when playback ends rather than when the timer fires.
            adapter.setOnFinishListener(new EasyVideoPlayer2.OnFinishListener() {
                @Override
                public void onFinish() {
                    scrollToNextAdvert();
                }
            });
            viewPager.setAdapter(adapter);
            // A slide typed "2" advances through the finish listener, so the timer is started only
            // for other types.
            if (!"2".equals(adList.get(currentPosition).type))
                startTimer(changeTime);
        }
    }

    private void startTimer(int millisInFuture) {
        // It ticks every 100 ms, but onTick does nothing; only onFinish advances the carousel.
        timer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The field is cleared before advancing so that onStart's null check knows no
                // countdown is pending.
                timer = null;
                scrollToNextAdvert();
            }
        };
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Wraps around: with 3 adverts the positions run 0, 1, 2, 0. The move is animated.
     */
    private void scrollToNextAdvert() {
        currentPosition += 1;
        if (currentPosition >= adList.size()) {
            currentPosition = 0;
        }
        // The smooth scroll passes through settling, which releases videos, and then idle, where
        // autoPlay starts the new slide's video if it has one.
        viewPager.smoothScrollToPosition(currentPosition);
        if (!"2".equals(adList.get(currentPosition).type))
            startTimer(changeTime);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the screen comes back, a countdown restarts only if none is pending and the current
        // slide is not a video.
        if (timer == null && adList.size() > 0 && !"2".equals(adList.get(currentPosition).type))
            startTimer(changeTime);
    }

    @Override
    protected void onStop() {
        cancelTimer();
        // Nulling the timer lets onStart start a fresh countdown.
        timer = null;
        super.onStop();
    }

    @Override
    public void onDisplayRemoved() {
        EventBus.getDefault().unregister(this);
        super.onDisplayRemoved();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBillEvent(ShowBillEvent event) {
        // With cart display off, the bill stays hidden and nothing else is updated.
        if (!showShopCart) {
            line_bill.setVisibility(View.GONE);
            return;
        }
        // A null result dismisses the bill; the cart panel returns only if it has items.
        if (event.getResultInfo() == null) {
            if (showShopCart && shopCartList.size() > 0) {
                shopCartView.setVisibility(View.VISIBLE);
            }
            line_bill.setVisibility(View.GONE);
            return;
        } else {
            shopCartView.setVisibility(View.GONE);
            line_bill.setVisibility(View.VISIBLE);
        }

        CalculateResultInfo resultInfo = event.getResultInfo();

        // The list is created once and refilled on each event. The adapter holds the same list, so
        // notifyDataSetChanged redraws the rows in place.
        if (billList == null) {
            billList = new ArrayList<>();
        }
        billList.clear();
        // The total row comes first, followed by one negative row for each discount above zero.
        // For example, a product discount of 10 with the other discounts at zero gives two rows.
        billList.add(new BillLVInfo("总金额", resultInfo.getTotalMoney() + ""));
        if (billAdapter == null) {
            // 小票列表适配器
            billAdapter = new BillLVAdapter(getContext(), billList);
            lv_content.setAdapter(billAdapter);
        }
        if (resultInfo.getProductDiscountPrice() > 0) {
            billList.add(new BillLVInfo("商品优惠", "-" + resultInfo.getProductDiscountPrice()));
        }
        if (resultInfo.getMemberDiscountPrice() > 0) {
            billList.add(new BillLVInfo("会员优惠", "-" + resultInfo.getMemberDiscountPrice()));
        }
        if (resultInfo.getFullOrderDiscountPrice() > 0) {
            billList.add(new BillLVInfo("整单折扣", "-" + resultInfo.getFullOrderDiscountPrice()));
        }
        if (resultInfo.getErasingPrice() > 0) {
            billList.add(new BillLVInfo("抹零", "-" + resultInfo.getErasingPrice()));
        }
        billAdapter.notifyDataSetChanged();
        // The large figure is the pay price, not the total shown in the first row.
        billMoney.setText(DecimalMathUtils.format2Show(resultInfo.getPayPrice()));
        MemberInfo memberInfo = event.getMemberInfo();
        // Member details are shown only when the event carries a member; otherwise their block is
        // hidden.
        if (memberInfo != null) {
            tv_memoryName.setText(memberInfo.name);
            tv_phone.setText("手机号：" + memberInfo.phone);
            tv_card.setText("卡号：" + memberInfo.code);
            tv_balance.setText("余额：" + memberInfo.balance);
            tv_integral.setText("积分：" + memberInfo.points);
            tv_discount.setText("享受折扣：" + memberInfo.discountRate + "%");
            findViewById(R.id.ll_selectMemberParent).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_selectMemberParent).setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMemberEvent(SelectMemberEvent event) {
        MemberInfo memberInfo = event.getMemberInfo();
        currentMember = memberInfo;
        // Without a member, a discount rate of 1 is passed. Only the cart total text changes; the
        // cart rows are left as they are.
        CalculateResultInfo resultInfo = CalculateHelper.calculateTotalMoney(shopCartList, memberInfo == null ? 1 : memberInfo.discountRate, 1, 0);
        money.setText(DecimalMathUtils.format2Show(resultInfo.getPayPrice()));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDifferentDisplayEvent(DifferentDisplayEvent event) {
        // A reset hides both panels, empties the cart list in place and forgets the member, while
        // the adverts keep running.
        if (event.isReset2Default()) {
            shopCartView.setVisibility(View.GONE);
            line_bill.setVisibility(View.GONE);
            if (shopCartList != null) {
                shopCartList.clear();
                currentMember = null;
            }
            return;
        }

        if (event.getAdvert2List() != null) {
            CacheDoubleScreenConfigure configure = CacheDeviceHelper.getDoubleScreenConfigure();
            // Without a cached configuration, the new adverts are dropped and this return also
            // skips the cart handling below.
            if (configure == null) return;
            adList.clear();
            adList.addAll(event.getAdvert2List());
            updateViewPaper(configure.getChangeTime());
            // Assigned after updateViewPaper, so that call ran with the previous showShopCart
            // value.
            showShopCart = configure != null && configure.isShowOrder();
        }
        if (event.getShopCarList() != null) {
            shopCartList = event.getShopCarList();
            // The pay price is recomputed with the current member's discountRate, or 1 when no
            // member is set.
            CalculateResultInfo resultInfo = CalculateHelper.calculateTotalMoney(shopCartList, currentMember != null ? currentMember.discountRate : 1, 1, 0);
            updateShopCart(event.getShopCarList(), resultInfo.getPayPrice(), 0);
        } else {
            // With no new cart list, the existing cart is redrawn if it is allowed and not empty;
            // otherwise both panels are hidden.
            if (showShopCart && shopCartList != null && shopCartList.size() > 0) {
                CalculateResultInfo resultInfo = CalculateHelper.calculateTotalMoney(shopCartList, currentMember != null ? currentMember.discountRate : 1, 1, 0);
                updateShopCart(shopCartList, resultInfo.getPayPrice(), 0);
            } else {
                shopCartView.setVisibility(View.GONE);
                line_bill.setVisibility(View.GONE);
            }
        }
    }

}
