/*
 * Hosts a web page in an X5WebView and gives its script native features through JsBridge, which is
 * registered under the name android. Bridge calls open native screens, run WeChat binding and
 * sharing, save images and start photo selection. Results go back to the page by loading
 * javascript: URLs such as getImageLists, post and getWithdrawPage. Photo selection goes through
 * PhotoPermissionTask and the picker and returns in onActivityResult, where the images are
 * compressed, deduplicated and uploaded. The launch intent supplies the URL, the title and the
 * optional half-height window mode, and onDestroy releases the web view and any pending uploads.
 */
package com.pelviza.live.blinddate.page.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.pelviza.live.blinddate.base.activity.CommonActivity;
import com.pelviza.live.blinddate.databinding.ActivityWebViewBinding;
import com.pelviza.live.blinddate.entity.upload.UploadFileBean;
import com.pelviza.live.blinddate.entity.upload.UploadFileResult;
import com.pelviza.live.blinddate.page.invite.InviteIncomeInfoActivity;
import com.pelviza.live.blinddate.page.invite.ViewModelInviteShare;
import com.pelviza.live.blinddate.page.live.LiveRechargeActivity;
import com.pelviza.live.blinddate.page.mine.RoomCardExchangeActivity;
import com.pelviza.live.blinddate.page.mine.auth.AuthBankCardActivity;
import com.pelviza.live.blinddate.page.mine.auth.AuthIDCardActivity;
import com.pelviza.live.blinddate.page.mine.auth.EditAlipayAccountActivity;
import com.pelviza.live.blinddate.page.mine.integral.IntegralExchangeActivity;
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser;
import com.pelviza.live.blinddate.page.wallet.RechargeActivity;
import com.pelviza.live.blinddate.page.webview.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiProvider;
import unnamed.BitmapUtils;
import unnamed.CaptureStrategy;
import unnamed.BusManager;
import unnamed.DensityUtils;
import unnamed.DefaultImageEngine;
import unnamed.DisposableContainer;
import unnamed.FileUtils;
import unnamed.ImageCompressor;
import unnamed.ImageLoader;
import unnamed.Matisse;
import unnamed.MimeType;
import unnamed.JsonUtils;
import unnamed.LogUtils;
import unnamed.RxSchedulers;
import unnamed.SelectionCreator;
import unnamed.ShareConfig;
import unnamed.ShareManager;
import unnamed.ShareResultListener;
import unnamed.ThreadPoolManager;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.UploadApi;
import unnamed.WxAuthListener;
import unnamed.WxAuthManager;

import com.blankj.utilcode.util.EncryptUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class WebViewActivity extends CommonActivity<ActivityWebViewBinding, ViewModelUser> {

    /**
     * Created in code in initView instead of being inflated from the layout, and stopped and
     * destroyed in onDestroy.
     */
    public X5WebView webView;
    public ViewGroup webViewContainer;

    /**
     * Title taken from the launch intent; updateTitle uses it only when the web history has no
     * current entry.
     */
    public String title = "";
    /**
     * Set from the halfHeight extra in shouldSkipInit, which also sizes the window; initView reads
     * it to choose the rounded or the plain white background.
     */
    public boolean halfHeight = false;//是否底部弹起,默认全屏,可选半屏

    /**
     * Collects the upload subscriptions added in doOnSubscribe, so onDestroy can dispose any that
     * are still running.
     */
    public DisposableContainer disposables = new DisposableContainer();

    /**
     * The last poster loaded by toWxSharePoster, kept together with shareBitmapUrl so that a
     * repeat request for the same URL shares it without loading it again.
     */
    public Bitmap shareBitmap;

    /**
     * Source URL of the cached shareBitmap; the load callback writes both fields together, so they
     * always describe the same image.
     */
    private String shareBitmapUrl;

    /**
     * Assigned at the start of initView, before the bridge is registered, so bridge methods can
     * report share events through it.
     */
    public ViewModelInviteShare inviteShareViewModel;

    public WebViewActivity() {
        super(ActivityWebViewBinding::inflate);
    }

    /**
     * @param url     跳转的地址
     * @param title   webview的标题
     * @param context 上下文
     */
    public static void start(Context context, @NonNull String url, @NonNull String title) {
        // initView reads back the url and title extras; no halfHeight extra is set here, so the
        // page opens full screen.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, @NonNull String url, @NonNull String title) {
        start(context, url, title);
    }

    public static void startWithUrlHalfHeight(Context context, @NonNull String url, @NonNull String title, Boolean halfHeight) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // shouldSkipInit reads this extra with false as the default, so omitting it also gives
        // full screen.
        intent.putExtra("halfHeight", halfHeight);
        context.startActivity(intent);
    }

    public class JsBridge {
        /**
         * The context the bridge was built with; it is used for the navigation intents, and
         * PhotoPermissionTask casts it back to WebViewActivity.
         */
        public Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        // 微信授权后绑定账号
        @JavascriptInterface
        public void bindWxByWithdraw() {
            // A non-empty authorization code goes to model.authWeChat. The bind outcome arrives
            // later through getWxBindResult, which initData observes. A missing code, an error and
            // a cancel each end with the same bind-failure toast.
            WxAuthManager.get().authorize(WebViewActivity.this, "YOUR_WX_APP_ID", new WxAuthListener() {
                @Override
                public void onSuccess(@NonNull Map<String, String> map) {
                    String code = map.get("code");
                    if (!TextUtils.isEmpty(code)) {
                        model.authWeChat(code);
                    } else {
                        ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.text_wx_auth_fail));
                    }
                }

                @Override
                public void onError() {
                    ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.wx_bind_fail));
                }

                @Override
                public void onCancel() {
                    ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.wx_bind_fail));
                }
            });
        }

        //跳转邀请收益页面
        @JavascriptInterface
        public void toInviteIncomeInfoPage() {
            WebViewActivity.this.startActivity(new Intent(context, InviteIncomeInfoActivity.class));
        }

        //跳转房卡兑换页面
        @JavascriptInterface
        public void toRoomCardExchangePage() {
            WebViewActivity.this.startActivity(new Intent(context, RoomCardExchangeActivity.class));
            // Unlike most of the navigation methods, this one also closes the web page, so leaving
            // the exchange screen does not return here.
            finish();
        }

        //跳转充值页面
        @JavascriptInterface
        public void toRechargePage() {
            WebViewActivity.this.startActivity(new Intent(context, RechargeActivity.class));
        }

        //跳转直播充值页面
        @JavascriptInterface
        public void toLiveRechargePage() {
            WebViewActivity.this.startActivity(new Intent(context, LiveRechargeActivity.class));
        }

        //跳转支付宝账号编辑页面
        @JavascriptInterface
        public void goActiveAuth() {
            WebViewActivity.this.startActivity(new Intent(context, EditAlipayAccountActivity.class));
        }

        //跳转积分兑换页面
        @JavascriptInterface
        public void toIntegralExchangePage() {
            WebViewActivity.this.startActivity(new Intent(context, IntegralExchangeActivity.class));
            // Also closes this activity after starting the exchange screen, in the same way as
            // toRoomCardExchangePage.
            finish();
        }

        //保存图片
        @JavascriptInterface
        public void saveImageToAlbum(String url) {
            // The share event is reported before the URL is checked, so an empty URL is still
            // counted even though nothing is saved.
            inviteShareViewModel.reportShareEvent("12");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The permission flow, its dialogs and every later toast start on the main thread;
            // only the file write is moved to a pool thread below.
            WebViewActivity.this.runOnUiThread(() -> {
                PermissionBuilder permission = PermissionX.init(WebViewActivity.this).permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // These inline explanation and settings dialogs match SettingsRationaleHandler and
                // PermissionRationaleHandler, but this request asks only for the two storage
                // permissions, not the camera.
                permission.onExplainRequestReason((context, permissions) -> {
                    ExplainScope rationale = context;
                    rationale.showRequestReasonDialog(permissions,
                            "请在设置中开启以下权限",
                            "确定",
                            "取消");
                });
                permission.onForwardToSettings((context, permissions) -> {
                    ForwardScope rationale = context;
                    rationale.showForwardToSettingsDialog(permissions,
                            "你需要去设置中开启权限",
                            "确定",
                            "取消");
                });
                // The image is downloaded only when both storage permissions are granted. The
                // loading dialog stays up until the success, failure or download-error toast.
                permission.request((allGranted, grantResults, deniedPermissions) -> {
                    if (allGranted) {
                        //显示等待对话框
                        showLoading();
                        //加载图片
                        BitmapUtils.download(url,
                                bitmap -> {
                                    // 在后台保存到相册
                                    ThreadPoolManager.getInstance().execute(() -> {
                                        // The file is named by the MD5 hex of the URL's file name,
                                        // so two saves of the same URL both produce the same
                                        // 32-character name followed by .png.
                                        String fileName = EncryptUtils.encryptMD5ToString(FileUtils.getFileName(url).getBytes(StandardCharsets.UTF_8)) + ".png";
                                        // A null Uri from saveToAlbum is shown as the failure
                                        // toast once control is back on the main thread.
                                        final Uri uri = BitmapUtils.saveToAlbum(bitmap, WebViewActivity.this, fileName, null, 100);
                                        WebViewActivity.this.runOnUiThread(() -> {
                                            hideLoadingDialog();
                                            if (uri != null) {
                                                ToastUtils.show("保存成功");
                                            } else {
                                                ToastUtils.show("保存失败");
                                            }
                                        });
                                    });
                                    return null;
                                }, throwable -> {
                                    // On a download failure the dialog is hidden and a failure
                                    // toast is shown; the error message goes only to standard
                                    // output.
                                    WebViewActivity.this.runOnUiThread(() -> {
                                        hideLoadingDialog();
                                        System.out.println(throwable.getMessage());
                                        ToastUtils.show("保存失败!");
                                    });
                                    return null;
                                });
                    } else {
                        // If any permission is denied, nothing is downloaded and only the toast
                        // appears.
                        WebViewActivity.this.runOnUiThread(() -> ToastUtils.show("缺少必要权限!"));
                    }
                });
            });
        }

        @JavascriptInterface
        public void recommenderShareMini(String jsonStr) {
            // Reports its own share event and then shares the mini program under its own analytics
            // source label; withdrawShareMini and getRedPackAfterShareHelp follow the same pattern
            // with other codes and labels.
            inviteShareViewModel.reportShareEvent("18");
            shareWxMiniProgram(jsonStr, "高新招聘推荐官");
        }

        @JavascriptInterface
        public void withdrawShareMini(String jsonStr) {
            inviteShareViewModel.reportShareEvent("14");
            shareWxMiniProgram(jsonStr, "提现分享");
        }

        @JavascriptInterface
        public void toWxSharePoster(String data) {
            if (TextUtils.isEmpty(data)) {
                ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.text_share_fail));
                return;
            }
            inviteShareViewModel.reportShareEvent("18");
            // The bitmap is loaded again when nothing is cached or the URL differs. Example:
            // requests for posters A, A, B load A once, share it twice, then load B and replace
            // the cache.
            if (shareBitmap == null || !data.equals(shareBitmapUrl)) {
                ShareManager.getInstance().loadBitmap(data, new ImageLoader.Callback<Bitmap>() {
                    @Override
                    public void onError(Throwable e) {
                        // A load failure only logs a poster result event with the failure text;
                        // the user sees no toast on this path.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("fjTime", TimeUtils.getCurrentTime());
                        params.put("source", "h5");
                        params.put("result", getString(com.njtonggong.ruhuo.live.R.string.text_share_fail));
                        MobclickAgent.onEventObject(WebViewActivity.this, "event_sharePosterQrCodeResult", params);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        shareBitmap = bitmap;
                        shareBitmapUrl = data;
                        //分享
                        if (shareBitmap != null) {
                            // Poster shares always pass scene 0, the same scene that
                            // shareImageToWxSession uses.
                            shareBitmapToWx(shareBitmap, 0);
                        }
                    }
                });
            } else {
                shareBitmapToWx(shareBitmap, 0);
            }

        }

        //跳转银行卡认证页面
        @JavascriptInterface
        public void toEditBankCard() {
            WebViewActivity.this.startActivity(new Intent(context, AuthBankCardActivity.class));
        }

        //跳转身份证认证页面
        @JavascriptInterface
        public void toEditIDCard() {
            WebViewActivity.this.startActivity(new Intent(context, AuthIDCardActivity.class));
        }

        //选择图片
        @JavascriptInterface
        public void selectPhoto(final int maxCount) {
            // The picker opens only after PermissionResultListener sees every permission granted,
            // and it then receives this maxCount.
            WebViewActivity.this.runOnUiThread(new PhotoPermissionTask(this, maxCount));
        }

        /**
         * 打开照片选择器
         *
         * @param maxCount 最多可选的图片数
         */
        public final void openImagePicker(int maxCount) {
            // A count of zero or less is raised to 1; for example, selectPhoto(0) lets the user
            // pick a single image.
            if (maxCount <= 0) {
                maxCount = 1;
            }
            // Only JPEG and PNG can be chosen, and setShowSingleMediaType below keeps the grid
            // limited to these image types.
            LinkedHashSet<MimeType> s1 = new LinkedHashSet<MimeType>() {
                {
                    add(MimeType.JPEG);
                    add(MimeType.PNG);
                }
            };
            SelectionCreator spec = Matisse.from(WebViewActivity.this).choose(s1);
            spec.setCountable(true);
            spec.setMaxSelectable(maxCount);
            spec.setThumbnailScale(0.85f);
            // Taking a photo with the camera is allowed. Captured files are shared through a
            // FileProvider whose authority is the package name followed by .FileProvider, and this
            // has to match the provider the app declares.
            spec.setCapture(true);
            spec.setCaptureStrategy(new CaptureStrategy(true, getPackageName() + ".FileProvider"));
            spec.setShowSingleMediaType(true);
            spec.setImageEngine(new DefaultImageEngine());
            spec.setTheme(com.njtonggong.ruhuo.live.R.style.Matisse_Dracula);
            spec.setOrientation(1);
            // 结果在 onActivityResult 中按请求码 4112 处理
            spec.forResult(4112);
        }

        @JavascriptInterface
        public void shareImageToWxTimeline(String data) {
            inviteShareViewModel.reportShareEvent("12");
            // Timeline shares pass scene 1 and session shares pass scene 0; the value goes
            // unchanged through shareQrPoster to shareBitmapToWx.
            shareQrPoster(data, 1);
        }

        @JavascriptInterface
        public void shareImageToWxSession(String data) {
            inviteShareViewModel.reportShareEvent("12");
            shareQrPoster(data, 0);
        }

        //分享带二维码的图片
        public final void shareQrPoster(String data, int scene) {
            // Empty data fails at once with a toast and no analytics event; otherwise a click
            // event is logged before the image is loaded.
            if (TextUtils.isEmpty(data)) {
                ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.text_share_fail));
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("fjTime", TimeUtils.getCurrentTime());
            params.put("source", "h5");
            MobclickAgent.onEventObject(WebViewActivity.this, "event_sharePosterQrCodeClick", params);
            // Unlike toWxSharePoster, this loads the image on every call and leaves the
            // shareBitmap cache untouched.
            ShareManager.getInstance().loadBitmap(data, new ImageLoader.Callback<Bitmap>() {
                @Override
                public void onError(Throwable e) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("fjTime", TimeUtils.getCurrentTime());
                    params.put("source", "h5");
                    params.put("result", getString(com.njtonggong.ruhuo.live.R.string.text_share_fail));
                    MobclickAgent.onEventObject(WebViewActivity.this, "event_sharePosterQrCodeResult", params);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // A null bitmap ends without any toast or result event.
                    if (bitmap != null) {
                        shareBitmapToWx(bitmap, scene);
                    }
                }
            });
        }

        @JavascriptInterface
        public void getRedPackAfterShareHelp(String jsonStr) {
            inviteShareViewModel.reportShareEvent("17");
            shareWxMiniProgram(jsonStr, "红包助力分享");
        }

        //分享小程序
        @JavascriptInterface
        public void toShareWxMiniProgram(String jsonStr) {
            // Calls made directly by the page use h5 as the analytics source and report no share
            // event first.
            shareWxMiniProgram(jsonStr, "h5");
        }

        /**
         * The click event and the result event share one params map, so the result event carries
         * the click's time and source plus the result text added in each branch.
         */
        public void shareWxMiniProgram(String jsonStr, String source) {
            LogUtils.d("TAG", "json=" + jsonStr);
            if (TextUtils.isEmpty(jsonStr)) {
                ToastUtils.show("分享失败!");
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("fjTime", TimeUtils.getCurrentTime());
            params.put("source", source);
            MobclickAgent.onEventObject(WebViewActivity.this, "event_shareWxMiniProgramClick", params);

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String title = jsonObject.optString("title");
                String description = jsonObject.optString("description");
                String thumbData = jsonObject.optString("thumbData");
                String miniProgramId = jsonObject.optString("appId");
                String miniPath = jsonObject.optString("path");
                // shareResult defaults to 0, and only the value 1 makes a successful share call
                // the page's post() function.
                int shareResult = jsonObject.optInt("shareResult", 0);
                // optString gives an empty string for a missing key, so JSON without, for example,
                // path fails here: nothing is shared and a failed result is logged.
                if (!TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(description)
                        && !TextUtils.isEmpty(thumbData)
                        && !TextUtils.isEmpty(miniProgramId)
                        && !TextUtils.isEmpty(miniPath)
                ) {
                    ShareManager.getInstance().shareMiniProgram(WebViewActivity.this, "YOUR_WX_APP_ID", miniProgramId,
                            title, description,
                            thumbData, "http://webpage.example/", miniPath,
                            ShareConfig.getInstance().getMiniProgramType(),
                            new ShareResultListener() {
                                @Override
                                public void onSuccess(@NonNull Map<String, String> map) {
                                    ToastUtils.show("分享成功!");
                                    if (shareResult == 1) {
                                        LogUtils.d("WebViewActivity", "---------->>>> 调用提现接口");
                                        webView.loadUrl("javascript:post()");
                                    }
                                    params.put("result", "分享成功");
                                    MobclickAgent.onEventObject(WebViewActivity.this, "event_shareWxMiniProgramResult", params);
                                }

                                @Override
                                public void onError() {
                                    ToastUtils.show("分享失败!");
                                    params.put("result", "分享失败");
                                    MobclickAgent.onEventObject(WebViewActivity.this, "event_shareWxMiniProgramResult", params);
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtils.show("取消分享!");
                                    params.put("result", "取消分享");
                                    MobclickAgent.onEventObject(WebViewActivity.this, "event_shareWxMiniProgramResult", params);
                                }
                            });
                } else {
                    ToastUtils.show("分享失败!");
                    params.put("result", "分享失败");
                    MobclickAgent.onEventObject(WebViewActivity.this, "event_shareWxMiniProgramResult", params);
                }
            } catch (JSONException e) {
                // Malformed JSON ends the same way as a missing field: a failure toast and a
                // failed result event.
                ToastUtils.show("分享失败!");
                params.put("result", "分享失败");
                MobclickAgent.onEventObject(WebViewActivity.this, "event_shareWxMiniProgramResult", params);
                e.printStackTrace();
            }
        }
    }

    /**
     * The json is inlined as the argument of the page's getUserInfo, so it must be a valid script
     * expression; for example, {"id":1} becomes javascript:getUserInfo({"id":1}). The returned
     * value is ignored, and nothing runs before webView exists.
     */
    public final void evaluateGetUserInfo(String json) {
        String url = "javascript:getUserInfo(" + json + ")";
        if (webView != null) {
            webView.evaluateJavascript(url, value -> {

            });
        }
    }

    @NonNull
    @Override
    public ViewModelUser createViewModel() {
        return new ViewModelProvider(this).get(ViewModelUser.class);
    }

    @Override
    public void initData() {
        // 微信绑定账号信息
        model.getWxBindResult().observe(this, wxBindResultBean -> {
            // A pass value of "1" counts as a successful bind, after which the page's
            // getWithdrawPage() is called. Otherwise the server message is shown, or a default
            // bind-error text when the message is empty.
            if ("1".equals(wxBindResultBean.getPass())) {
                ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.text_bind_success));
                //调用h5的接口
                webView.loadUrl("javascript:getWithdrawPage()");
            } else {
                String message = wxBindResultBean.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                } else {
                    ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.text_bind_error));
                }
            }
        });
    }

    @Override
    public boolean shouldSkipInit() {
        //是否对图片等进行硬件加速 SDK 3.0开始支持
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Build.VERSION.SDK is a string, so it is parsed here; the empty catch ignores a parse
        // failure and leaves the flag unset.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // Assigns halfHeight from the extra and tests it in one step. In half-height mode the
        // window becomes a bottom sheet two thirds of the screen high, for example 1600 px on a
        // 2400 px screen, and falls back to 450dp when the screen height reads as zero or less.
        if (this.halfHeight = getIntent().getBooleanExtra("halfHeight", false)) {
            Window window = getWindow();
            int defaultHeight = (int) (DensityUtils.getScreenHeight() * 2.0F / 3.0F);
            if(defaultHeight<=0){
                defaultHeight=(int)DensityUtils.dpToPx(450);
            }
            // This rounded-top white drawable matches the content background that initView sets in
            // half-height mode.
            window.setBackgroundDrawable(getResources().getDrawable( com.njtonggong.ruhuo.live.R.drawable.shape_solid_white_top_round_15));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = defaultHeight;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        // The window changes above are made before the base class result is returned, so they
        // apply whatever that result is.
        return super.shouldSkipInit();
    }

    /**
     * setTheme only affects views inflated after it is called, so the theme has to be applied
     * before the layout is created.
     */
    @Override
    public void beforeOnCreate() {
        //设置主题
        setTheme(com.njtonggong.ruhuo.live.R.style.ChatActivityTheme);
    }

    @Override
    public void initView() {
        this.inviteShareViewModel=ViewModelProviders.of(this).get(ViewModelInviteShare.class);
        // The bus registration made here is undone at the start of onDestroy.
        BusManager.getInstance().register(this);
        // The on-screen back button steps back through page history and closes the activity only
        // when no earlier page is left.
        this.binding.backView.setOnClickListener(v -> {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
        });
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // The json extra is optional; when present, it is sent to the page each time loading
        // reaches 100%.
        String json = intent.getStringExtra("json");
        title = getIntent().getStringExtra("title");
        if (halfHeight) {
            this.binding.contentLayout.setBackgroundResource(com.njtonggong.ruhuo.live.R.drawable.shape_solid_white_top_round_15);
        } else {
            this.binding.contentLayout.setBackgroundColor(getResources().getColor(com.njtonggong.ruhuo.live.R.color.white));
        }
        webViewContainer = binding.webViewContainer;
        // The web view is built in code and added to the container at full size, which lets
        // onDestroy destroy it and empty the container.
        X5WebView webView = new X5WebView(this, null);
        this.webView = webView;
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        webView.getSettings().setJavaScriptEnabled(true); //支持js脚本
        // Exposes the bridge to page script as window.android, which is the name every JsBridge
        // call is made through.
        webView.addJavascriptInterface(new JsBridge(this), "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress value below 100 shows the loading dialog and 100 hides it; at 100
                // the optional json is also passed to the page through evaluateGetUserInfo.
                super.onProgressChanged(view, newProgress);
                //加载完成
                if (newProgress == 100) {
                    hideLoadingDialog();
                    if (!TextUtils.isEmpty(json)) {
                        evaluateGetUserInfo(json);
                    }

                    //加载中
                } else {
                    showLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The displayed title is read from the history in updateTitle, so this title
                // argument is not used directly.
                updateTitle();
            }
        });
        // 开启硬件加速
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // Loading starts only after the bridge and the chrome client are attached, so the first
        // page can already call android methods and drive the loading dialog.
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result for request 4112 that carries data is handled; every
        // other result goes only to the base class.
        if (resultCode == RESULT_OK && data != null && requestCode == 4112) {
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList != null && pathList.size() > 0) {
                // stateMap maps Base64 file content to the file extension, and its insertion order
                // is the order in which uploads are sent. doneCount is a one-element array so the
                // listener callbacks can increase it.
                final Map<String, String> stateMap = new LinkedHashMap<>();
                final List<UploadFileBean.Image> imageList = new ArrayList<>();
                final int[] doneCount = {0};
                // 压缩选中的图片, 全部完成后再上传
                ImageCompressor.compress(this, pathList, new ImageCompressor.Listener() {
                    @Override
                    public void onStart() {

                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(@NonNull File file) {
                        try {
                            // 相同内容的图片只记录一次: Base64 -> 扩展名
                            String base64 = FileUtils.encodeFile(file);
                            // Identical image contents produce the same Base64 key, so a duplicate
                            // is stored only once.
                            if (!stateMap.containsKey(base64)) {
                                stateMap.put(base64, FileUtils.getFileExtension(file));
                            }
                            // 每次来一个文件后, 有可能所有文件已经就位
                            if (++doneCount[0] == pathList.size()) {
                                // This runs once doneCount equals the number of picked paths, and
                                // only successful compressions are counted. Example: with three
                                // picked images, two of them identical, the third success brings
                                // doneCount to 3, stateMap holds 2 entries and 2 images are
                                // uploaded.
                                for (String key : stateMap.keySet()) {
                                    String value = stateMap.get(key);
                                    if (value != null) {
                                        imageList.add(new UploadFileBean.Image(key, value));
                                    }
                                }
                                // 赋值后, 做二次检验
                                if (imageList.size() == stateMap.size()) {
                                    // 此处做上传文件
                                    Map<String, Object> params = new LinkedHashMap<>();
                                    // All images go up in one request as a single array under the
                                    // image key.
                                    params.put("image", imageList.toArray(new UploadFileBean.Image[0]));
                                    // 上传文件
                                    ApiProvider.getInstance().create(UploadApi.class)
                                            .uploadImages(params)
                                            .compose(RxSchedulers.applyScheduler())
                                            .doOnSubscribe(new Consumer<Disposable>() {
                                                @Override
                                                public void accept(Disposable disposable) throws Exception {
                                                    showLoading();
                                                    // The disposable is kept so that onDestroy can
                                                    // cancel an upload that is still running.
                                                    disposables.add(disposable);
                                                }
                                            })
                                            .subscribe(new Consumer<UploadFileResult>() {
                                                @Override
                                                public void accept(UploadFileResult bean) throws Exception {
                                                    hideLoadingDialog();
                                                    ArrayList<?> list = bean.getFileUrl();
                                                    // The returned file URLs are passed to the page's
                                                    // getImageLists as a JSON string in single quotes;
                                                    // an empty list calls nothing.
                                                    if (webView != null && list.size() > 0) {
                                                        webView.loadUrl("javascript:getImageLists('" + JsonUtils.toJson(list) + "')");
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable error) throws Exception {
                                                    hideLoadingDialog();
                                                    // On an upload error the dialog is hidden and the
                                                    // error message is added to the failure toast;
                                                    // nothing is sent to the page.
                                                    ToastUtils.show("上传失败" + error.getMessage());
                                                }
                                            }, new Action() {
                                                @Override
                                                public void run() throws Exception {
                                                    hideLoadingDialog();
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable error) {
                        ToastUtils.show("图片压缩出错" + error.getMessage());
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        BusManager.getInstance().unregister(this);
        this.shareBitmap = null;
        // The web view is stopped and destroyed before the container is emptied. Disposing the
        // uploads afterwards keeps their callbacks from reaching the destroyed view.
        if (this.webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        if (this.webViewContainer != null) {
            this.webViewContainer.removeAllViews();
        }
        if (this.disposables != null) {
            this.disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through page history, refreshes the title and consumes the event;
        // with no history left, the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //表示按返回键
            // 时的操作
            if (this.webView != null && this.webView.canGoBack()) {
                webView.goBack();
                updateTitle();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Prefers the title of the current entry in a copy of the back-forward list and uses the
     * intent title only when there is no current entry. Nothing changes if both are missing or if
     * the web view has not been created yet.
     */
    public final void updateTitle() {
        //设置标题
        if (this.webView != null) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
            if (webHistoryItem != null) {
                this.binding.titleView.setText(webHistoryItem.getTitle());
            } else if (!TextUtils.isEmpty(title)) {
                this.binding.titleView.setText(title);
            }
        }
    }

    /**
     * 分享图片到微信
     *
     * @param bitmap 要分享的图片
     */
    public final void shareBitmapToWx(Bitmap bitmap, int scene) {
        // scene selects the WeChat target for ShareManager: 0 from session and poster shares, 1
        // from timeline shares. Each outcome shows a toast and logs a poster result event with the
        // time, the source h5 and the outcome text.
        HashMap<String, Object> params = new HashMap<>();
        params.put("fjTime", TimeUtils.getCurrentTime());
        params.put("source", "h5");
        ShareManager.getInstance().shareImage(this, "YOUR_WX_APP_ID", bitmap, scene, new ShareResultListener() {
            @Override
            public void onSuccess(@NonNull Map<String, String> map) {
                ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.text_share_success));
                params.put("result", getString(com.njtonggong.ruhuo.live.R.string.text_share_success));
                MobclickAgent.onEventObject(WebViewActivity.this, "event_sharePosterQrCodeResult", params);
            }

            @Override
            public void onError() {
                ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.text_share_fail));
                params.put("result", getString(com.njtonggong.ruhuo.live.R.string.text_share_fail));
                MobclickAgent.onEventObject(WebViewActivity.this, "event_sharePosterQrCodeResult", params);
            }

            @Override
            public void onCancel() {
                ToastUtils.show(getString(com.njtonggong.ruhuo.live.R.string.text_share_cancel));
                params.put("result", getString(com.njtonggong.ruhuo.live.R.string.text_share_cancel));
                MobclickAgent.onEventObject(WebViewActivity.this, "event_sharePosterQrCodeResult", params);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // postInvalidate queues a redraw of the base class's bar view, when there is one, each
        // time the activity resumes.
        if (getBarView() != null) {
            getBarView().postInvalidate();
        }
    }
}
