/*
 * Builds the settings screen shown inside the host MainActivity's sliding menu. onCreateView
 * inflates the page and a separate logout popup, then setUpViews looks up every row and attaches
 * listeners, most of them instances of the inner click class, which dispatches on view id. Work
 * that finishes off the main thread, such as Sina Weibo authorization callbacks and the background
 * cache clean, only posts a numeric code to handler, which then updates the views. The push toggle
 * keeps its state in the "Push" entry of the "user" preferences and registers or unregisters with
 * XGPushManager. Logout clears the server push token and local user info, then notifies
 * MainActivity through ExitListener.
 */
package cn.norbedor.yibo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.GetQQKeyResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DataCleanManager;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;

public class SettingsFragment extends BaseFragment {
    private ImageView backIm;   // 返回按钮
    private RelativeLayout upDataRelayout;  // 用户反馈
    private RelativeLayout clearCacheRelayout;  // 清除缓存
    private RelativeLayout opinionLayout;   // 进入意见反馈页面
    private RelativeLayout layout_rl;   // 注销
    private RelativeLayout rule_desc;   // 声明
    private FrameLayout canterLayout;
    private RelativeLayout check_update_rl; // 检查更新
    private RelativeLayout theme_setting_rl;    // 风格设置
    private TextView cacheSizeTxt;  // 显示缓存大小

    private TextView bangdingTxt;
    private RelativeLayout attentionlayout; // 进入关注页面
    private RelativeLayout bangdingRelayout;    // 绑定新浪微博
    private RelativeLayout aboutLayout; // 进入关于衣搏页面

    private RelativeLayout opinion_newer_study; // 进入衣搏教程

    private RelativeLayout up_add_qq;    // 加群
    private RelativeLayout top; // 顶部view

    private ImageView pushCheckBox; // 消息推送设置图片
    private TextView version_status;    // 检测版本

    private RelativeLayout exitPoplayout;   // 注销
    private TextView exitTxt;
    private TextView cancelTxt;

    /**
     * Taken from parentActivity in setUpViews; the back arrow opens it and a confirmed logout
     * toggles it.
     */
    SlidingMenu slidingMenu;
    private MainActivity parentActivity;

    /**
     * Inflated once in onCreateView before setUpViews runs, because setUpViews attaches listeners
     * to its children; every PopupWindow built by showExitDialog wraps this same view.
     */
    View popvView;  // 注销
    View jobPopView;
    /**
     * Holds the most recent popup from showExitDialog; the popup's own buttons dismiss it through
     * this field, so it is only non-null once the logout row has been tapped.
     */
    private PopupWindow popupWindow;
    PopupWindow jobPopupWindow;
    private TextView versionCodeTxt;

    /**
     * Request code handed to Api.getQQKey and matched again in loadData to recognise the reply.
     */
    public static final int GET_KEY = 1;    // qq key
    /**
     * Stays null until the GET_KEY reply reaches loadData, so a tap on the join-group row before
     * then passes null to joinQQGroup.
     */
    private String qqKey;
    private String qqNum;

    /**
     * Mirrors the stored "Push" preference; set when the views are built and flipped by each tap
     * on pushCheckBox, which reads it to decide whether to register or unregister.
     */
    private boolean accept = true;  // 推送标识符
    /**
     * Snapshot read once in onCreateView; logout uses this copy, while a successful push
     * registration reads the user again.
     */
    private User user;

    private View parentView;

    /**
     * 创建各个监听事件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be assigned before setUpViews, because every findViewById there goes through
        // parentView.
        parentView = inflater.inflate(R.layout.fragment_settings, container, false);
        user = DataCenter.getInstance().getUserInfo(getActivity()); // 获取USER对象

        popvView = inflater.inflate(R.layout.pop_exit, null);   // 加载注销pop布局
        exitPoplayout = (RelativeLayout) popvView.findViewById(R.id.exit_pop_layout);
        exitTxt = (TextView) popvView.findViewById(R.id.exit_txt);
        cancelTxt = (TextView) popvView.findViewById(R.id.cancel_txt);

        setUpViews();
        // Asynchronous: the key arrives later in loadData, not as a result of this call.
        getData();  // 获取qq key

        /*自动更新初始化*/
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setDialogListener(null);
        UmengUpdateAgent.setDeltaUpdate(false);
        // Update status codes handled are 0, 1 and 3; any other code falls through the switch with
        // no message. A check is started by the check-update row via forceUpdate.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getActivity().getApplicationContext(), updateInfo);
                        break;
                    case 1: // has no update
                        showToast("当前已经是最新版本");
                        // Replaces the version name that setUpViews put in version_status.
                        version_status.setText("当前已经是最新版本");
                        break;
                    case 3: // time out
                        showToast("连接超时，稍后请重试");
                        break;
                }
            }
        });
        return parentView;
    }

    /**
     * 获取QQ群key
     */
    private void getData() {
        // Passing this fragment together with GET_KEY routes the server reply back into loadData.
        Api.create().getQQKey(this, GET_KEY);
    }

    @Override
    public void loadData(int what, Response o) {
        // The base class gets the response first; only replies tagged GET_KEY are handled here.
        super.loadData(what, o);
        switch (what) {
            case GET_KEY:
                // The cast assumes every GET_KEY reply is a GetQQKeyResponse, and getData() must
                // not be null or the next line throws.
                GetQQKeyResponse qqResponse = (GetQQKeyResponse) o;
                qqKey = qqResponse.getData().getKey();
                qqNum = qqResponse.getData().getQq();
                System.out.println("qqKey" + qqKey);
                break;
            default:
                break;
        }
    }

    /**
     * 设置监听器
     */
    private void setUpViews() {
        // Saves "module" = "1" each time the view is built.
        Storage.save(getActivity(), "module", "1");
        // The cast requires the host activity to be a MainActivity and throws ClassCastException
        // otherwise.
        parentActivity = (MainActivity) getActivity();
        slidingMenu = parentActivity.getSlidingMenu();
        backIm = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
        upDataRelayout = (RelativeLayout) parentView.findViewById(R.id.up_data_rl);

        cacheSizeTxt = (TextView) parentView.findViewById(R.id.cache_size_txt);
        clearCacheRelayout = (RelativeLayout) parentView.findViewById(R.id.clear_cache_rl);
        opinionLayout = (RelativeLayout) parentView.findViewById(R.id.opinion_rl);
        layout_rl = (RelativeLayout) parentView.findViewById(R.id.id_set_logout_rl);
        canterLayout = (FrameLayout) parentView.findViewById(R.id.center_layout);
        // Each view gets its own click instance, but the class keeps no state and only switches on
        // the clicked view's id, so they all behave the same.
        layout_rl.setOnClickListener(new click());

        check_update_rl = (RelativeLayout) parentView.findViewById(R.id.check_update_rl);

        version_status = (TextView) parentView.findViewById(R.id.version_status);

        theme_setting_rl = (RelativeLayout) parentView.findViewById(R.id.theme_setting_rl);
        up_add_qq = (RelativeLayout) parentView.findViewById(R.id.up_add_qq);
        up_add_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                joinQQGroup(qqKey);
            }
        });
        opinion_newer_study = (RelativeLayout) parentView.findViewById(R.id.opinion_newer_study);
        top = (RelativeLayout) parentView.findViewById(R.id.top);
        attentionlayout = (RelativeLayout) parentView.findViewById(R.id.attention_rl);
        bangdingRelayout = (RelativeLayout) parentView.findViewById(R.id.bangding_rl);
        aboutLayout = (RelativeLayout) parentView.findViewById(R.id.about_rl);
        rule_desc = (RelativeLayout) parentView.findViewById(R.id.id_set_rule_desc_rl);
        versionCodeTxt = (TextView) parentView.findViewById(R.id.version_code_txt); //版本号
        bangdingTxt = (TextView) parentView.findViewById(R.id.bangding_txt);
        String version = "";
        final SharedPreferences preference = getActivity().getSharedPreferences("user", 0); //获取用户设置
        pushCheckBox = (ImageView) parentView.findViewById(R.id.pushCheckBox);  // 获取是否接受推送
        // A missing key reads as true, so a fresh install shows push as on.
        if (preference.getBoolean("Push", true)) {  // 默认是接受推送
            pushCheckBox.setImageResource(R.drawable.setting_open);
            accept = true;
        } else {    // 否则则不推送
            pushCheckBox.setImageResource(R.drawable.setting_close);
            accept = false;
        }
        // 推送设置
        pushCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!accept) {
                    pushCheckBox.setImageResource(R.drawable.setting_open);
                    accept = true;
                    // commit writes the choice synchronously before the asynchronous registration
                    // starts.
                    preference.edit().putBoolean("Push", true).commit();
                    // On success, data is treated as the device token and sent to the server with
                    // the same trailing 12 that logout passes.
                    XGPushManager.registerPush(getActivity(), new XGIOperateCallback() {

                        @Override
                        public void onSuccess(Object data, int flag) {
                            // Reads the user afresh rather than using the field, so a login that
                            // happened after the view was built is picked up; with no user the
                            // token is not sent.
                            User user = DataCenter.getInstance().getUserInfo(getActivity());
                            if (user != null) {
                                Api.create().setPushToken(SettingsFragment.this, user.getUid(), data.toString(), 12);

                            }
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode
                                    + ",msg:" + msg);

                        }
                    });
                } else {    // 反之
                    pushCheckBox.setImageResource(R.drawable.setting_close);
                    accept = false;
                    // 把设置存储在本地
                    preference.edit().putBoolean("Push", false).commit();
                    XGPushManager.unregisterPush(getActivity());


                }
            }
        });


        // If the package lookup fails the exception is swallowed and both version labels stay
        // empty.
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;

        } catch (Exception e) {
        }

        // The size from DataCleanManager is shown with a "k" suffix; handler code 1 repeats this
        // after a clean.
        cacheSizeTxt.setText(DataCleanManager.getCacheSize(getActivity().getExternalCacheDir()) + "k");
        // The SDK is initialised before getPlatform is called.
        ShareSDK.initSDK(getActivity());
        Platform weibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);   // 获取绑定新浪微博
        // isValid reports whether a stored Weibo authorization exists, which picks the unbind or
        // bind wording.
        if (weibo.isValid()) {  // 判断是否已经登录
            bangdingTxt.setText("解除新浪微博授权:");
        } else {
            bangdingTxt.setText("绑定新浪微博:");
        }

        version_status.setText(version);
        versionCodeTxt.setText(version);
        backIm.setOnClickListener(new click());
        upDataRelayout.setOnClickListener(new click());
        clearCacheRelayout.setOnClickListener(new click());
        opinionLayout.setOnClickListener(new click());

        opinion_newer_study.setOnClickListener(new click());
        attentionlayout.setOnClickListener(new click());
        aboutLayout.setOnClickListener(new click());
        bangdingRelayout.setOnClickListener(new click());
        rule_desc.setOnClickListener(new click());
        check_update_rl.setOnClickListener(new click());
        theme_setting_rl.setOnClickListener(new click());

        exitPoplayout.setOnClickListener(new click());
        exitTxt.setOnClickListener(new click());
        cancelTxt.setOnClickListener(new click());
    }


    /****************
     * 发起添加群流程，呼起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as the last query value without further encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws when no installed app handles the URI; that is caught and reported
        // as false. The click listener ignores the return value.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * 显示注销弹窗
     */
    public void showExitDialog() {
        // A new window is created on every call, but it always wraps the same popvView.
        popupWindow = new PopupWindow(popvView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 用于设置默认的背景，这样可以响应外部点击
        popupWindow.setOutsideTouchable(true); // 设置响应外部点击
        popupWindow.setFocusable(true); // 获取焦点
        // Anchored to the centre frame with both fill gravities, so the popup's background covers
        // the screen; tapping that background (exit_pop_layout) dismisses it.
        popupWindow.showAtLocation(canterLayout,
                Gravity.CENTER | Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL, 0, 0);
    }

    /**
     * 接口
     */
    public ExitListener listener;

    interface ExitListener {
        public void exit();
    }


    public void setExit(ExitListener listener) {
        this.listener = listener;
    }

    /**
     * 意见反馈
     */
    public void upDate() {
        Intent intent = new Intent(getActivity(), ReplyTestActivity.class);
        startActivity(intent);
    }


    /**
     * 后台判断用户选择的风格
     */
    @Override
    public void onResume() {

        super.onResume();
        // Skin values "1", "2" and "0" select the header colour; an empty or other value leaves
        // the current background. The theme row only saves "0", and the colour is applied the next
        // time onResume runs.
        String type = Storage.get(getActivity(), "skin");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
            } else if (type.equals("2")) {
                top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
            } else if (type.equals("0")) {
                top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
            }

        }

    }

    /**
     * Handles every row and popup button through one switch on the clicked view's id; ids with no
     * case do nothing.
     */
    class click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_left_menu:  // 返回
                    slidingMenu.showMenu(); // 打开主菜单
                    break;

                case R.id.bangding_rl:  // 绑定新浪微博
                    Platform weibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
                    weibo.SSOSetting(true);
                    if (weibo.isValid()) {
                        // Removing the account clears the stored authorization at once, so the
                        // toast and label change right away without a callback.
                        weibo.removeAccount();
                        showToast("解除新浪微博授权成功！");
                        bangdingTxt.setText("绑定新浪微博授权");
                    } else {
                        //先登录授权
                        ShareSDK.removeCookieOnAuthorize(true);
                        // authorize is asynchronous; its outcome comes back through paListener as
                        // handler codes 2, 3 or 4, while the loading dialog stays up.
                        weibo.setPlatformActionListener(new paListener());
                        //手动授权
                        weibo.authorize();
                        showLoadingDialog();
                    }

                    break;
                case R.id.clear_cache_rl:   // 清空缓存
                    cleanCache();
                    break;
                // 进入意见反馈页面
                case R.id.opinion_rl:
                    IntentUtil.go2Activity(getActivity(), ReplyTestActivity.class, null);
                    break;
                // 进入关注列表
                case R.id.attention_rl:
                    IntentUtil.go2Activity(getActivity(), AttentionActivity.class, null);
                    break;
                // 进入用户反馈
                case R.id.up_data_rl:
                    upDate();
                    break;
                // 进入关于页面
                case R.id.about_rl:
                    IntentUtil.go2Activity(getActivity(), AboutActivity.class, null);
                    break;
                // 切换顶部颜色
                case R.id.theme_setting_rl:
                    // Always stores "0", so this row can only pick the menu_color header; it shows
                    // on the next onResume.
                    Storage.save(getActivity(), "skin", "0"); // 存储
                    break;

                case R.id.check_update_rl:
                    // Checks even if a check already ran; the result reaches the listener
                    // registered in onCreateView.
                    UmengUpdateAgent.forceUpdate(getActivity());
                    break;

                // 进入声明页面
                case R.id.id_set_rule_desc_rl:
                    IntentUtil.go2Activity(getActivity(), RuleActivity.class, null);
                    break;

                // 注销弹窗
                case R.id.id_set_logout_rl:
                    showExitDialog();
                    break;
                // exit_pop_layout is the popup's full-screen background, so a tap outside the
                // buttons closes it.
                case R.id.exit_pop_layout:
                    Log.d("mmc", "----点击外围");
                    popupWindow.dismiss();
                    break;
                case R.id.exit_txt:
                    Log.d("mmc", "----注销");
                    // Set first so that listener is non-null when it is checked below.
                    setExit(parentActivity);
                    // 清除推送token
                    if (user != null) {
                        // Sending "0" as the token is done before deleteUserInfo, while the uid is
                        // still held in the user field.
                        Api.create().setPushToken(SettingsFragment.this, user.getUid(), "0", 12);
                    }
                    // After local user info is deleted, push is unregistered, then MainActivity is
                    // told to exit.
                    DataCenter.getInstance().deleteUserInfo(getActivity());
                    XGPushManager.unregisterPush(getActivity());
                    if (listener != null) {
                        listener.exit();
                    }
                    // The popup is closed before the sliding menu is toggled.
                    popupWindow.dismiss();
                    MainActivity activity = (MainActivity) getActivity();
                    activity.getSlidingMenu().toggle();
                    break;
                case R.id.cancel_txt:
                    popupWindow.dismiss();
                    break;
            }
        }

    }


    /**
     * 新浪微博授权回调
     */
    class paListener implements PlatformActionListener {
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            handler.sendEmptyMessage(4);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            handler.sendEmptyMessage(3);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            handler.sendEmptyMessage(2);

        }

    }

    /**
     * Created when the fragment is constructed, so it runs on that thread's looper. Code 1 comes
     * from cleanCache; codes 2 to 4 come from paListener.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://清除缓存
                    // The clean runs on a worker thread, so the fragment may be detached when code
                    // 1 arrives; with no activity the update is skipped.
                    if (getActivity() == null) {
                        break;
                    }
                    dimissLoadingDialog();
                    // Measured again after the clean, so the label shows what remains, not zero by
                    // assumption.
                    int cacheSize = DataCleanManager.getCacheSize(getActivity().getExternalCacheDir());
                    cacheSizeTxt.setText(cacheSize + "k");
                    showMsgDialog("提示", "已清除缓存", "确定", null, null, null);
                    break;
                case 2:
                    showToast("取消新浪微博授权！");
                    dimissLoadingDialog();
                    break;
                case 3:
                    showToast("新浪微博授权成功！");
                    bangdingTxt.setText("解除新浪微博授权");
                    break;
                case 4:
                    showToast("新浪微博授权失败！");
                    dimissLoadingDialog();
                    break;
            }
        }
    };

    /**
     * 清空缓存大小
     */
    private void cleanCache() {
        // The activity is captured before the thread starts so the worker does not call
        // getActivity on a fragment that may have been detached.
        final Activity activity = getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the bitmap cache, the external cache directory and DataCenter's cache in
                // turn, and only then posts code 1 so the size is measured after all three.
                getApp().getBitmapManager(activity).clearCache();
                DataCleanManager.cleanExternalCache(activity);
                DataCenter.getInstance().cleanCache(activity);
                handler.sendEmptyMessage(1);
            }
        });
        // As a daemon thread it does not keep the JVM running on its own.
        thread.setDaemon(true);
        thread.start();
    }
}
