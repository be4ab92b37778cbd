/*
 * Shows one coupon's detail screen: its picture as a square image, a control to collect it, and a
 * menu to share it to several platforms. The coupon comes from the launching intent or, failing
 * that, from JSON saved in preferences, and its id, title and picture feed every server call and
 * share text. Server requests go through Api with a request code, and their answers come back to
 * loadData, which switches on that code. Sharing runs as a queue: the share window hands back a
 * sorted map of chosen platforms, getPopCheckInter shares the first one, and each share result
 * posted to handler takes and shares the next entry until the map is empty.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CollectCouponResponse;
import cn.norbedor.yibo.entity.json.CollectStatusResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.onekeyshare.OnekeyShare;
import cn.norbedor.yibo.onekeyshare.ShareContentCustomizeCallback;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.JsonUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.webview.widget.IOnWebViewCallBack;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Implements the web-view callback so that page progress closes the loading dialog opened by
 * getData, the share queue or the send button.
 */
public class FindCouponDetailActivity extends BaseActivity implements IOnWebViewCallBack {
    private ImageView coupon_image;
    private RelativeLayout image_root;
    /**
     * Screen width in pixels, read in initView; height is then set equal to it, so the coupon
     * image is laid out as a square.
     */
    private int width;
    private int height;
    RelativeLayout transpondLayout;
    RelativeLayout collectLayout;
    RelativeLayout shareLayout;
    TextView transpondTxt;
    TextView collectTxt;
    TextView shareTxt;
    ImageView rightImg;
    ImageView leftImg;
    /**
     * The coupon on display; share texts, image addresses and every Api call read its id, title or
     * picture, so it must be set before any click handler runs.
     */
    TwoDateEntity newDataEntity;
    private RelativeLayout web_top;

    String id;
    String categoryId;
    /**
     * Request codes handed to Api and matched again in loadData, so that each answer reaches the
     * branch for the request that caused it.
     */
    private final static int GET_COUPON = 11;
    private final static int COUPON_COLLECT = 12;
    private final static int COUPON_SHARE = 13;
    PopupWindow pop;

    /**
     * Further request codes; loadData switches on COLLECT_RECORD and IS_COLLECT, and the share
     * button sends TASL_STATUS.
     */
    private final static int RETRANSNIT_RECORD = 2;
    private final static int COLLECT_RECORD = 3;
    private final static int IS_COLLECT = 4;
    private final static int IS_RETRANSMIT = 5;
    private final static int IS_FREE = 7;
    private final static int IS_SEARCH = 8;
    private final static int TASL_STATUS = 10;
    private final static int TRANSMIT_SUM = 14;
    private final static int TRANSMIT_PLA = 15;
    int n;
    private User user;
    View popView;
    LayoutInflater mInflater;

    /**
     * Set to true after a successful share, but only when IsRetransmit holds exactly two values.
     */
    boolean isRetransmit = false;
    /**
     * Base of the coupon link placed in share texts; showShareMenu appends the coupon id and, in
     * one case, a re_id parameter.
     */
    String urlString = "http://tcoupon.portal.example/index.php?s=/wap/coupon/detail&cid=";
    private ShareFindCouponPopWindow shareWindow;
    private String contentUrl;
    private RelativeLayout top;
    private Dialog selectDialog;
    private TextView tv_web_share_title;
    private TextView web_score_link_txt;
    private TextView web_rewards_txt;
    ImageView iv_web_share_img;
    LinearLayout ll_web_search_logo;
    /**
     * Set to true when the share window is dismissed and back to false when a COUPON_SHARE answer
     * arrives.
     */
    private boolean isShowPop = true;
    /**
     * Handed to ShareFindCouponPopWindow, and checked by the success branch of handler for a
     * length of two.
     */
    int[] IsRetransmit = new int[]{

    };

    /**
     * Platform number sent to the server with getFindShare after a successful share. It comes from
     * the key of the queued entry when that key is 4 or less, and the SinaWeibo send button sets
     * it to 1; otherwise it keeps its last value.
     */
    int platformId = 0;
    boolean isTime = true;
    boolean isMobile = false;
    boolean flagclick1 = false;
    boolean flagclick2 = false;
    private TextView share_content;
    /**
     * Platforms still waiting to be shared, ordered by integer key. Each step shares the entry
     * with the lowest key and then removes it, so the map shrinks by one per share attempt.
     */
    TreeMap<Integer, String> checkWebList = new TreeMap<Integer, String>();
    /**
     * Receives the platforms picked in the share window and starts the queue. The map must hold at
     * least one entry, because next() on an empty iterator throws NoSuchElementException.
     */
    GetPopCheckInter getPopCheckInter = new GetPopCheckInter() {

        @Override
        public void getPopChecks(TreeMap<Integer, String> checkLists) {
            // Closes the share window first, so the compose dialog or the share screen is not
            // drawn beneath it.
            shareWindow.dismiss();
            checkWebList = checkLists;
            // A SinaWeibo first entry does not share at once; it first opens a full-screen dialog
            // where the user can type extra text.
            if (checkWebList.entrySet().iterator().next().getValue().equals(SinaWeibo.NAME)) {
                // 点击弹出对话框
                selectDialog = new Dialog(FindCouponDetailActivity.this, R.style.dialogfullscreen);
                selectDialog.getWindow().setGravity(Gravity.FILL);
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.web_share_dialog);
                LinearLayout left_arraw__dialog_img = (LinearLayout) selectDialog
                        .findViewById(R.id.left_arraw__dialog_img);
                tv_web_share_title = (TextView) selectDialog.findViewById(R.id.tv_web_share_title);
                left_arraw__dialog_img.setOnClickListener(new onclick());
                ImageButton iv_dialog_send = (ImageButton) selectDialog.findViewById(R.id.iv_dialog_send);
                iv_dialog_send.setOnClickListener(new onclick());
                share_content = (TextView) selectDialog.findViewById(R.id.et_web_share_content);
                iv_web_share_img = (ImageView) selectDialog.findViewById(R.id.iv_web_share_img);

                // 设置内容
                tv_web_share_title.setText(newDataEntity.getTitle());
                // Takes the SinaWeibo entry out before the dialog shows, so the map holds only the
                // later platforms. SinaWeibo itself is shared from the send button in onclick.
                checkWebList.remove(checkWebList.keySet().iterator().next());
                selectDialog.show();
                // Cancelling the dialog skips SinaWeibo and moves to the next platform. For a map
                // of {1→SinaWeibo, 5→X}, cancelling shares X and leaves platformId unchanged,
                // because 5 is greater than 4.
                selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (checkWebList.size() > 0) {
                            showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
                            // Only keys up to 4 update platformId; a higher key keeps the number
                            // of the previous platform.
                            if (checkWebList.keySet().iterator().next() <= 4) {
                                platformId = checkWebList.keySet().iterator().next();
                            }

                            checkWebList.remove(checkWebList.keySet().iterator().next());
                        }

                    }
                });
            } else {
                // Any other first platform is shared straight away and removed from the queue; the
                // rest follow from handler as results come in.
                showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
                if (checkWebList.keySet().iterator().next() <= 4) {
                    platformId = checkWebList.keySet().iterator().next();
                }
                checkWebList.remove(checkWebList.keySet().iterator().next());
            }
            // Logs the size of the map passed in, which is the same object as checkWebList and so
            // has already had its first entry removed.
            Log.i("WebActivity", "" + checkLists.size());

        }
    };

    public interface GetPopCheckInter {
        void getPopChecks(TreeMap<Integer, String> checkLists);
    }

    /**
     * Runs share results on the handler's thread. sharePlatform posts 7 for a cancel, 8 for
     * success and 9 for an error. Every branch closes the loading dialog and, while entries
     * remain, shares and removes the next one, so a failed or cancelled platform does not stop the
     * rest.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            /* 分享成功 */
            case 8:
                showToast("分享成功");
                // 播放提示音
                showMusic();
                // Reports the share to the server with the current platformId; the answer returns
                // to loadData under COUPON_SHARE and sets the forward label.
                Api.create().getFindShare(FindCouponDetailActivity.this, newDataEntity.getId(), user.getUid(),
                        platformId, COUPON_SHARE);
                System.out.println("platformId::::::::::::::::::" + platformId + newDataEntity.getId());
                if (IsRetransmit != null && IsRetransmit.length == 2) {
                    isRetransmit = true;

                    transpondTxt.setText("已转发");
                }
                // The loading dialog is closed here and shown again only while a next platform is
                // shared; cancel, error or page progress close it as well.
                dimissLoadingDialog();
                // The dialog is reopened only when another platform follows, so it stays visible
                // across the whole chain and closes after the last result.
                if (checkWebList.entrySet().iterator().hasNext()) {
                    showLoadingDialog();
                    showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
                    if (checkWebList.keySet().iterator().next() <= 4) {
                        platformId = checkWebList.keySet().iterator().next();
                    }
                    checkWebList.remove(checkWebList.keySet().iterator().next());
                }

                break;
            // An error still moves on to the next queued platform, but unlike success it neither
            // reports to the server nor reopens the loading dialog.
            case 9:
                dimissLoadingDialog();
                showToast("分享失败");
                if (checkWebList.entrySet().iterator().hasNext()) {
                    showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
                    if (checkWebList.keySet().iterator().next() <= 4) {
                        platformId = checkWebList.keySet().iterator().next();
                    }
                    checkWebList.remove(checkWebList.keySet().iterator().next());
                }

                break;
            // A cancel is handled like an error apart from the message shown: no server report,
            // and the queue moves on.
            case 7:
                showToast("取消分享");
                dimissLoadingDialog();
                if (checkWebList.entrySet().iterator().hasNext()) {
                    showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
                    if (checkWebList.keySet().iterator().next() <= 4) {
                        platformId = checkWebList.keySet().iterator().next();
                    }
                    checkWebList.remove(checkWebList.keySet().iterator().next());
                }

                break;
            }
        }
    };
    private String shareTitleTxt;
    private String imagePath;

    @SuppressLint("NewApi")
    @Override
    protected void initView() {

        // Builds the screen. The coupon must be resolved before anything else, because the image,
        // getData and shareTitleTxt all read it.
        setContentView(R.layout.activity_find_coupon_detail);

        // Falls back to the JSON stored under "NewJson" in the "user" preferences when the intent
        // carries no coupon; if neither is present the later reads of newDataEntity fail.
        newDataEntity = (TwoDateEntity) getIntent().getSerializableExtra("NewDate");
        if (newDataEntity == null) {
            SharedPreferences preference = getSharedPreferences("user", Context.MODE_PRIVATE);
            String json = preference.getString("NewJson", "");
            newDataEntity = (TwoDateEntity) JsonUtil.read2Object(json, TwoDateEntity.class);

        }
        // Null when no one is logged in; the click handlers check for this and send the user to
        // the login screen instead.
        user = DataCenter.getInstance().getUserInfo(this);
        mInflater = LayoutInflater.from(FindCouponDetailActivity.this);
        // The collect and forward views live in this inflated layout rather than in the activity,
        // so they are looked up from popView and only become visible through showPop.
        popView = mInflater.inflate(R.layout.share_pop, null);
        rightImg = (ImageView) findViewById(R.id.right_im);
        leftImg = (ImageView) findViewById(R.id.left_arraw_img);

        coupon_image = (ImageView) findViewById(R.id.coupon_image);
        image_root = (RelativeLayout) findViewById(R.id.image_root);
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Gives the image a square, centred box one screen wide; on a 1080-pixel-wide display that
        // is 1080 by 1080.
        width = display.getWidth();
        height = width;
        RelativeLayout.LayoutParams params = null;
        params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        coupon_image.setLayoutParams(params);

        // Shows the buffer placeholder while loading and on failure, caches in memory and on disk,
        // and decodes as RGB_565 to use half the memory of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.buffer_img)
                .showImageOnFail(R.drawable.buffer_img).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The picture field holds a relative path; it is trimmed and prefixed with the picture
        // host to form the address to load.
        if (newDataEntity.getPicture() != null) {
            System.out.println("图片地址:http://www.shop.example/" + newDataEntity.getPicture().trim());
            ImageLoader.getInstance().displayImage("http://www.shop.example/" + newDataEntity.getPicture().trim(),
                    coupon_image, options);
        }
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        shareTxt = (TextView) findViewById(R.id.share_txt);
        collectLayout = (RelativeLayout) popView.findViewById(R.id.collect_layout);
        transpondLayout = (RelativeLayout) popView.findViewById(R.id.transpond_layout);
        collectTxt = (TextView) popView.findViewById(R.id.collect_txt);
        transpondTxt = (TextView) popView.findViewById(R.id.transpond_txt);
        rightImg.setOnClickListener(new onclick());
        leftImg.setOnClickListener(new onclick());
        shareLayout.setOnClickListener(new onclick());
        collectLayout.setOnClickListener(new onclick());
        transpondLayout.setOnClickListener(new onclick());

        // Called after user is read, so a logged-in user gets the collected state right away.
        getData();
        System.out.println("newDataEntity=====================" + newDataEntity);

        // Cached once here; every share text in showOnekeyshare starts from this title.
        shareTitleTxt = newDataEntity.getTitle().toString();
        top = (RelativeLayout) this.findViewById(R.id.top);


    }

    /**
     * Asks the server whether this user has collected the coupon. It does nothing when logged out,
     * and the answer arrives in loadData as IS_COLLECT.
     */
    public void getData() {
        if (user != null) {
            showLoadingDialog();
            Api.create().getCheckCollect(FindCouponDetailActivity.this, newDataEntity.getId(), user.getUid(), IS_COLLECT);
        }
    }

    @Override
    protected void resume() {

    }

    /**
     * Reads the user again on every resume, so a login made on another screen applies when this
     * screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user = DataCenter.getInstance().getUserInfo(this);
    }

    @Override
    public void destroy() {

    }

    /**
     * Encodes the bitmap as PNG in memory; PNG is lossless, so the quality value of 100 is
     * ignored.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Expects a non-null user, which the share click checks. A user with an empty mobile number is
     * sent to the binding screen instead of the menu.
     */
    private void showShareMenu() {

        if (!user.getMobile().equals("")) {

            // Unless the share label reads the given text, the link also carries the user's uid;
            // for coupon 42 and uid 7 it becomes urlString + "42&re_id=7".
            if (!shareTxt.getText().equals("友情转发")) {
                contentUrl = urlString + newDataEntity.getId().toString() + "&re_id=" + user.getUid();
            } else {
                contentUrl = urlString + newDataEntity.getId().toString();

            }
            // The window is given getPopCheckInter, so the platforms chosen in it come back as the
            // sorted map that starts the queue.
            shareWindow = new ShareFindCouponPopWindow(FindCouponDetailActivity.this, getPopCheckInter, IsRetransmit);
            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    // Lets isShowPop track that the menu is closed.
                    isShowPop = true;
                }
            });
            shareWindow.showAtLocation((View) findViewById(R.id.web_relayout), Gravity.BOTTOM, 0, 0);

        } else {
            showToast("您还没有绑定手机，请先绑定手机！");
            IntentUtil.go2Activity(this, BangdingMobile.class, null);
        }
    }


    /**
     * Receives server answers by the request code passed to Api; the base class handles the answer
     * first.
     */
    @Override
    public void loadData(int what, Response data) {
        super.loadData(what, data);
        switch (what) {
            // A code of 1 shows the filled icon; any other code shows the empty one. The server
            // message is shown either way.
            case COLLECT_RECORD:
                CollectCouponResponse responses = (CollectCouponResponse) data;
                if (responses.getCode() == 1) {
                    // 用户喜欢,显示红心
                    rightImg.setImageResource(R.drawable.coupon_detail_collect);
                    showToast(responses.getMsg());
                } else {
                    // 用户不喜欢,显示空心
                    rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
                    showToast(responses.getMsg());
                }

                break;
            // A code of 1 marks the coupon as forwarded; any other code resets the label. Errors
            // while reading the code are caught and logged, so the rest of this branch still runs.
            case COUPON_SHARE:
                Response taskStatusResponse = data;
                if (taskStatusResponse != null) {
                    try {
                        if (1 == taskStatusResponse.getCode()) {
                            transpondTxt.setText("已转发");
                        } else {
                            transpondTxt.setText("转发");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (isShowPop) {
                        isShowPop = false;
                    }
                }
                break;
            // Only a non-null data object whose is_collect is "1" sets the filled icon. Non-null
            // data with another value leaves the icon as it was, and missing data shows the empty
            // icon.
            case IS_COLLECT:
                CollectStatusResponse response = (CollectStatusResponse) data;
                if (response.getData() != null) {
                    if (response.getData().getIs_collect().equals("1")) {
                        // 用户喜欢,显示红心

                        rightImg.setImageResource(R.drawable.coupon_detail_collect);
                        showToast(response.getMsg());
                    }
                } else {
                    // 用户不喜欢,显示空心

                    rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
                    showToast(response.getMsg());
                }
                break;
            // Whether the coupon is now collected is decided by the message matching the exact
            // success text, not by the code; any other message shows the empty icon.
            case COUPON_COLLECT:
                CollectCouponResponse coupon = (CollectCouponResponse) data;
                if (coupon.getMsg().equals("收藏成功")) {
                    // 添加收藏图标
                    rightImg.setImageResource(R.drawable.coupon_detail_collect);
                    showToast(coupon.getMsg());
                } else {
                    // 取消收藏图标
                    rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
                    showToast(coupon.getMsg());
                }

                break;
        }
    }

    public void collectTipy(String flag) {
    }

    /**
     * Builds and starts one share for a single platform. SinaWeibo gets the coupon link with
     * platform_id=1 plus any text typed in the compose dialog. ShortMessage and Email get the
     * title and link, and the remaining platforms get the title alone; the picture address goes in
     * the title URL and URL fields.
     */
    public void showOnekeyshare(String platform, boolean silent) {

        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.icon, getString(R.string.app_name));

        if (platform == SinaWeibo.NAME) {
            oks.setTitle(shareTitleTxt + contentUrl + "&platform_id=" + 1);
            oks.setTitleUrl("http://www.shop.example/" + newDataEntity.getPicture());

            // share_content is the text field of the compose dialog, so this branch depends on
            // that dialog having been built in getPopCheckInter.
            if (TextUtils.isEmpty(share_content.getText())) {
                oks.setText(shareTitleTxt + contentUrl + "&platform_id=" + 1);// 微博分享填写
            } else {
                oks.setText(share_content.getText()
                        + "\n" +
                        shareTitleTxt + contentUrl + "&platform_id=" + 1);
            }


            oks.setUrl("http://www.shop.example/" + newDataEntity.getPicture());
        }
        if (platform == WechatMoments.NAME) {

            oks.setTitle(shareTitleTxt);
            oks.setTitleUrl("http://www.shop.example/" + newDataEntity.getPicture());
            oks.setText(shareTitleTxt);
            oks.setUrl("http://www.shop.example/" + newDataEntity.getPicture());

        }
        if (platform == QZone.NAME) {

            oks.setTitle(shareTitleTxt);
            oks.setTitleUrl("http://www.shop.example/" + newDataEntity.getPicture());
            oks.setText(shareTitleTxt);
            oks.setUrl("http://www.shop.example/" + newDataEntity.getPicture());

        }
        if (platform == Wechat.NAME) {

            oks.setTitle(shareTitleTxt);
            oks.setTitleUrl("http://www.shop.example/" + newDataEntity.getPicture());
            oks.setText(shareTitleTxt);// 微信好友分享填写
            oks.setUrl("http://www.shop.example/" + newDataEntity.getPicture());

        }
        if (platform == QQ.NAME) {

            oks.setTitle(shareTitleTxt);
            oks.setTitleUrl("http://www.shop.example/" + newDataEntity.getPicture());
            oks.setText(shareTitleTxt);
            oks.setUrl("http://www.shop.example/" + newDataEntity.getPicture());

        }
        // Text messages and email carry the link in the body after a space, since the title alone
        // would not lead to the coupon.
        if (platform == ShortMessage.NAME) {

            oks.setTitle(shareTitleTxt);
            oks.setTitleUrl("http://www.shop.example/" + newDataEntity.getPicture());
            oks.setText(shareTitleTxt + " " + contentUrl);
            oks.setUrl("http://www.shop.example/" + newDataEntity.getPicture());
        }
        if (platform == YixinMoments.NAME) {
            oks.setTitle(shareTitleTxt);
            oks.setTitleUrl("http://www.shop.example/" + newDataEntity.getPicture());
            oks.setText(shareTitleTxt);
            oks.setUrl("http://www.shop.example/" + newDataEntity.getPicture());
        }

        if (platform == Email.NAME) {
            oks.setTitle(shareTitleTxt);
            oks.setTitleUrl("http://www.shop.example/" + newDataEntity.getPicture());
            oks.setText(shareTitleTxt + " " + contentUrl);
            oks.setUrl("http://www.shop.example/" + newDataEntity.getPicture());
        }

        // Picks the image to attach. With no cached file path it uses the network address.
        // YixinMoments always uses the network address. Otherwise a cached file over 51200 bytes
        // is passed by path and a smaller one by address; an 80000-byte file goes by path and a
        // 30000-byte one by address.
        if (newDataEntity.getPicture() != null) {

            if (ImageLoader.getInstance().getDiscCache().get(newDataEntity.getPicture()).getPath() == null) {
                oks.setImageUrl("http://www.shop.example/" + newDataEntity.getPicture());// 图片全网地址
            } else {
                if (platform == YixinMoments.NAME) {
                    oks.setImageUrl("http://www.shop.example/" + newDataEntity.getPicture());// 图片全网地址
                } else {
                    File file = new File(ImageLoader.getInstance().getDiscCache().get(newDataEntity.getPicture())
                            .getPath());

                    if (file.length() > 50 * 1024) {

                        oks.setImagePath(ImageLoader.getInstance()
                                .getDiscCache()
                                .get("http://www.shop.example/" + newDataEntity.getPicture())
                                .getPath());// 图片缓存地址
                    } else {
                        oks.setImageUrl("http://www.shop.example/" + newDataEntity.getPicture());// 图片全网地址

                    }

                }

            }
        } else {
            // A coupon without a picture shares a fixed default image.
            oks.setImageUrl("http://www.shop.example/Public/Admin/images/share_default.png");
        }

        oks.setSite(getString(R.string.app_name));// 分享此内容的网站名称
        // Silent mode sends straight to the set platform rather than opening the platform chooser,
        // which is why each queue step passes true.
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // Results go to sharePlatform, which turns them into handler messages; that is what moves
        // the queue forward.
        oks.setCallback(new sharePlatform());

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        // 启动分享GUI
        oks.show(FindCouponDetailActivity.this);
    }

    /**
     * Shows the collect and forward menu as a 160 by 120 dp drop-down under the right icon. A
     * background drawable is set so that touches outside the window can dismiss it.
     */
    @SuppressWarnings("deprecation")
    public void showPop() {

        pop = new PopupWindow(popView, (int) DensityUtil.dp2Px(this, 160), (int) DensityUtil.dp2Px(this, 120), false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        pop.showAsDropDown(rightImg);
    }

    /**
     * Passed to the share library but leaves the share parameters as they are.
     */
    class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        }

    }
    /**
     * Turns each share outcome into a handler message (7 cancel, 8 complete, 9 error), so the UI
     * work and the next queue step run on the handler's thread.
     */
    class sharePlatform implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = handler.obtainMessage();
            msg.what = 7;
            handler.sendMessage(msg);

        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Message msg = handler.obtainMessage();
            msg.what = 8;
            handler.sendMessage(msg);

        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            Message msg = handler.obtainMessage();
            msg.what = 9;
            handler.sendMessage(msg);

        }

    }

    /**
     * One listener class shared by the activity's views, the views in popView and the compose
     * dialog, each dispatched by view id.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_arraw_img:
                    finish();
                    break;
                // Sends the SinaWeibo share with the typed text and sets platformId to 1 for the
                // later server report; the loading dialog opened here is closed by handler.
                case R.id.iv_dialog_send:
                    if (selectDialog.isShowing()) {
                        selectDialog.dismiss();
                        showOnekeyshare(SinaWeibo.NAME, true);
                        platformId = 1;
                        showLoadingDialog();
                    }
                    break;
                // Opens the share menu and, at the same time, asks the server for the task status
                // under TASL_STATUS.
                case R.id.share_layout:
                    if (user != null) {
                        // 第一步弹出分享框..
                        showShareMenu();
                        Api.create().taskStatus(FindCouponDetailActivity.this, user.getUid(), newDataEntity.getId(),
                                TASL_STATUS);

                    } else {
                        showToast("您还没有登录");
                        Intent intent = new Intent(FindCouponDetailActivity.this, RegisterAndLoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }
                    break;
                // pop is created only in showPop, so this dismiss relies on the menu having been
                // shown.
                case R.id.collect_layout:
                    if (user == null) {
                        showToast("您还没有登录");
                        IntentUtil.go2Activity(FindCouponDetailActivity.this, RegisterAndLoginActivity.class, null);
                    } else {
                        // 有uid, 且有优惠id, 和uid就记录
                        Api.create().collectRecord(FindCouponDetailActivity.this, newDataEntity.getId(), user.getUid(), COLLECT_RECORD);
                    }
                    pop.dismiss();
                    break;
                // Asks the server to collect or uncollect the coupon; loadData sets the icon from
                // the reply under COUPON_COLLECT.
                case R.id.right_im:
                    if (user == null) {
                        showToast("您还没有登录");
                        IntentUtil.go2Activity(FindCouponDetailActivity.this, RegisterAndLoginActivity.class, null);
                    } else {
                        // 记录用户收藏
                        Api.create().getCouponCollect(FindCouponDetailActivity.this, newDataEntity.getId(), user.getUid(), COUPON_COLLECT);
                        System.out.println("Collect+++++++++++++++++++++");
                    }
                    break;

                // Uses cancel rather than dismiss so the dialog's OnCancelListener runs and the
                // queue moves on to the next platform.
                case R.id.left_arraw__dialog_img:
                    if (selectDialog.isShowing()) {
                        selectDialog.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any progress report from the page closes the loading dialog.
     */
    @Override
    public void onProgressChanged(int progress) {
        dimissLoadingDialog();
    }

    class JavaScriptInterface {
        private String TAG = "JsUseJaveInterface";

        /**
         * Duration 0 is Toast.LENGTH_SHORT.
         */
        public void setImgSrc(String imgSrc) {
            Toast.makeText(FindCouponDetailActivity.this, "你点击了图片" + imgSrc, 0).show();
        }
    }

    /**
     * When Api.TUISONG is "YES", Back clears the flag, starts SplashActivity with NEW_TASK and
     * CLEAR_TOP, and consumes the key; otherwise Back follows the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (Api.TUISONG.equals("YES")) {
                Api.TUISONG = "";
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands every link to an outside ACTION_VIEW activity and returns true so the web view itself
     * does not load it; the loading dialog closes when a page finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent); // 启动新的浏览器去处理该链接
            return true;// 处理完成
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dimissLoadingDialog();
        }
    }

    /**
     * Plays the device's default notification sound to mark a successful share.
     */
    private void showMusic() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();
    }

    /**
     * Sets the exit animation after super.finish(), so it replaces the default transition for
     * every way this screen closes, including the back arrow.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Colours the top bar from the stored skin value: "1" orange, "2" blue, "0" the menu colour.
     * An empty or other value leaves the colour set by the layout, and top must already be set by
     * initView.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 设置背景色
        String type = Storage.get(this, "skin");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {// 橙色

                top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
            } else if (type.equals("2")) {// 蓝色

                top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
            } else if (type.equals("0")) {

                top.setBackgroundColor(getResources().getColor(R.color.menu_color));
            }
        }

    }

}
