/*
 * Extends the JzvdStd player with deferred setup, a preview time limit and its own layout and
 * controls. prepareSetup only caches the source; the real setUp runs on the first startVideo or
 * the first start or thumbnail click, and http or ftp addresses go through the MediaManager proxy,
 * falling back to the plain address. onProgress forwards progress to an optional listener and,
 * once the position reaches maxWatchSeconds, pauses, shows the lock overlay and releases playback.
 * The static goOnPlayOnPause and goOnPlayOnResume share Jzvd's static current player and saved
 * state, so a pause call must come before a resume for the saved state to mean anything.
 */
package com.dv.medialibrary.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dv.medialibrary.R;
import com.dv.medialibrary.manager.MediaManager;

public class EasyVideoPlayer extends JzvdStd {

    protected Context mContext;

    protected TextView tv_lockTitle, tv_lockContent;
    protected Button btn_open;
    protected RelativeLayout rl_maxWatchTip, rl_bottomProgress;
    protected LinearLayout line_bottomSeekBar; //工具栏

    protected View.OnClickListener backListener;
    protected View.OnClickListener buyNowListener;
    protected OnProgressListener progressListener;

    /**
     * Preview limit in whole seconds; zero or a negative value turns off the check in onProgress.
     */
    protected int maxWatchSeconds = 0;
    /**
     * Becomes true once setUp accepts a non-empty URL; startVideo and onClick use it to run the
     * cached setup only once.
     */
    protected boolean alreadySetup = false;

    public EasyVideoPlayer(Context context) {
        super(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        mContext = context;
        super.init(context);
        // Runs after super.init because that call inflates the layout from getLayoutId, so the
        // custom views can be found.
        initView();
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setVideoImageDisplayType(2);
    }

    private void initView() {
        // The seek bar, bottom progress, lock text views and button are later used without null
        // checks, so the layout has to contain these ids.
        rl_bottomProgress = findViewById(R.id.rl_bottomProgress);
        rl_maxWatchTip = findViewById(R.id.rl_maxWatchTip);
        tv_lockTitle = findViewById(R.id.tv_lockTitle);
        tv_lockContent = findViewById(R.id.tv_lockContent);
        btn_open = findViewById(R.id.btn_open);
        line_bottomSeekBar = findViewById(R.id.line_bottomSeekBar);
    }

    public void setBottomSeekBarVisibility(int visibility) {
        if (line_bottomSeekBar.getVisibility() != visibility)
            line_bottomSeekBar.setVisibility(visibility);
    }

    public void setBottomProgressVisibility(int visibility) {
        if (rl_bottomProgress.getVisibility() != visibility)
            rl_bottomProgress.setVisibility(visibility);
    }

    /**
     * 重写进度变更逻辑
     */
    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // Seconds within the current minute, not total elapsed: position 125000 ms gives 125 s,
        // and 125 % 60 = 5.
        int currentSeconds = (int) ((position / 1000) % 60); //当前播放秒数
        if (progressListener != null) progressListener.onProgress(progress, currentSeconds, duration / 1000);
        // Compares whole elapsed seconds with the limit: with maxWatchSeconds 30, position 29999
        // ms gives 29 and playback continues, while 30000 ms gives 30 and triggers the overflow
        // handling.
        if (maxWatchSeconds > 0 && position / 1000 >= maxWatchSeconds) {
            handleOverflowMaxSecond();
        }
    }

    /**
     * 这里正常播放超过预览时间显示提示信息
     */
    private void handleOverflowMaxSecond() {
        // Pausing through the static helper also records the prior state for goOnPlayOnResume.
        goOnPlayOnPause();
        if (rl_maxWatchTip != null) {
            rl_maxWatchTip.setVisibility(View.VISIBLE);
            findViewById(R.id.start_layout).setVisibility(View.GONE);
            if (buyNowListener != null) {
                btn_open.setOnClickListener(buyNowListener);
                // The overlay consumes every touch, so taps do not reach the player beneath; this
                // happens only when a buy listener is set.
                rl_maxWatchTip.setOnTouchListener((v, event) -> true);
            }
        }
        // Playback ends after the pause; a later start passes through onStatePreparing, which
        // hides the tip again.
        releaseAllVideos();
    }

    /**
     * 监听进度并返回
     */
    public interface OnProgressListener {
        /**
         * current_seconds is the second within the minute (0 to 59); total_seconds is the duration
         * truncated to whole seconds.
         */
        void onProgress(int progress, int current_seconds, long total_seconds);
    }

    /**
     * 设置进度监听
     */
    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setLockTitle(String lockTitle) {
        // Null keeps the current text; otherwise the string is parsed as HTML, so markup is
        // rendered rather than shown.
        if (lockTitle != null)
            tv_lockTitle.setText(Html.fromHtml(lockTitle));
    }

    public void setLockContent(String lockContent) {
        if (lockContent != null)
            tv_lockContent.setText(Html.fromHtml(lockContent));
    }

    /**
     * 设置购买按钮监听
     */
    public void setOnBuyNowListener(View.OnClickListener listener) {
        buyNowListener = listener;
    }

    public View.OnClickListener getBuyNowListener() {
        return buyNowListener;
    }

    /**
     * 最大播放时长(秒)
     */
    public void setMaxWatchSeconds(int seconds) {
        // Takes effect on the next progress callback; 0 turns the limit off.
        maxWatchSeconds = seconds;
    }

    /**
     * 按照原来的状态进行播放
     */
    public static void goOnPlayOnResume() {
        // Acts only when the current player's state is 5; the saved state then decides: a saved 5
        // keeps it paused, any other saved value resumes playback.
        if (CURRENT_JZVD != null && CURRENT_JZVD.state == 5) {
            if (ON_PLAY_PAUSE_TMP_STATE == 5) {
                CURRENT_JZVD.onStatePause();
                CURRENT_JZVD.mediaInterface.pause();
            } else {
                CURRENT_JZVD.onStatePlaying();
                CURRENT_JZVD.mediaInterface.start();
            }
            // With the saved state reset to 0, a later resume without a new pause call takes the
            // playing branch.
            ON_PLAY_PAUSE_TMP_STATE = 0;
        }
    }

    /**
     * 记住正在播放的视频,只暂停不释放
     */
    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD != null) {
            // For states 6, 0, 7 and 1 all players are released instead of paused, and
            // ON_PLAY_PAUSE_TMP_STATE is left untouched.
            if (CURRENT_JZVD.state == 6 || CURRENT_JZVD.state == 0
                    || CURRENT_JZVD.state == 7 || CURRENT_JZVD.state == 1) {
                Jzvd.releaseAllVideos();
            } else {
                // The state is saved before onStatePause changes it, so goOnPlayOnResume can act
                // on what it was.
                ON_PLAY_PAUSE_TMP_STATE = CURRENT_JZVD.state;
                CURRENT_JZVD.onStatePause();
                CURRENT_JZVD.mediaInterface.pause();
            }
        }
    }

    public void setFullScreenBtnVisibility(boolean isShow) {
        fullscreenButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        fullscreenButton.setImageResource(R.mipmap.video_full_icon);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        fullscreenButton.setImageResource(R.mipmap.video_full_to_small_icon);
    }

    public void setOnBackPress(View.OnClickListener listener) {
        backListener = listener;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // A set back listener replaces the library's back handling entirely, because it returns
        // before super.onClick.
        if (backListener != null && i == cn.jzvd.R.id.back) {
            backListener.onClick(v);
            return;
        }
        // The first tap on start or the thumbnail runs the cached setup before the library handles
        // the click; if cacheUrl is empty, setUp returns early and alreadySetup stays false.
        if ((i == cn.jzvd.R.id.start || i == cn.jzvd.R.id.thumb) && !alreadySetup)
            setUp(cacheUrl, cacheTitle, cacheScreen, cacheMediaInterfaceClass);
        super.onClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_easy_video_player;
    }

    @Override
    public void startVideo() {
        if (!alreadySetup)
            setUp(cacheUrl, cacheTitle, cacheScreen, cacheMediaInterfaceClass);
        // Starts only when a data source with a URL exists; if prepareSetup was never called,
        // cacheUrl is null, setUp returns early and, with no earlier source, a toast is shown.
        if (jzDataSource != null && jzDataSource.getCurrentUrl() != null)
            super.startVideo();
        else
            Toast.makeText(mContext, "播放地址为空，无法播放！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Values stored by prepareSetup and replayed into setUp on the first start; null until
     * prepareSetup is called.
     */
    private String cacheUrl, cacheTitle;
    private int cacheScreen;
    private Class cacheMediaInterfaceClass;

    @Override
    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        // Empty or null URLs are ignored without marking the player as set up.
        if (TextUtils.isEmpty(url)) return;
        alreadySetup = true;
        // The prefix test also matches https; such addresses are replaced by the one the
        // MediaManager proxy returns.
        if (url.startsWith("http") || url.startsWith("ftp")) {
            try {
                super.setUp(MediaManager.getProxy(mContext).getProxyUrl(url), title, screen, mediaInterfaceClass);
            } catch (Exception e) {
                super.setUp(url, title, screen, mediaInterfaceClass);
            }
        } else {
            super.setUp(url, title, screen, mediaInterfaceClass);
        }
    }

    /**
     * 准备播放参数，最后进行播放
     */
    public void prepareSetup(String url, String title, int screen, Class mediaInterfaceClass) {
        // Only caches the values. Once setUp has succeeded, alreadySetup stays true in this class,
        // so values cached afterwards are not applied by startVideo or onClick.
        cacheUrl = url;
        cacheTitle = title;
        cacheScreen = screen;
        cacheMediaInterfaceClass = mediaInterfaceClass;
    }

    /**
     * This override and the ones after it, except onStatePreparing, only call the JzvdStd method.
     */
    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
    }

    @Override
    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // A new preparation hides the limit overlay left by handleOverflowMaxSecond.
        if (rl_maxWatchTip != null && rl_maxWatchTip.getVisibility() == View.VISIBLE)
            rl_maxWatchTip.setVisibility(View.GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }
}
