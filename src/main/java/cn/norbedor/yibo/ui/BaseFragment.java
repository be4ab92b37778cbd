/*
 * Base class for fragments that adds shared helpers: two kinds of loading dialog, a loading view
 * placed inside a given container, toasts, a two-button message dialog and a device identifier.
 * Subclasses override loadData and loadEmptyData as hooks for finished requests.
 * dimissLoadingDialog closes the dialogs, and onStop and onDestroy also dismiss them
 * unconditionally.
 */
package cn.norbedor.yibo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.App;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.view.LoadingDialog;
import cn.norbedor.yibo.view.LoadingView;
import cn.norbedor.yibo.view.LoadingViewDialog;

import java.util.UUID;

public class BaseFragment extends Fragment {

    public Context context;
    private LoadingDialog mDialog;
    private LoadingViewDialog dialog;
    private LoadingView mLoadingView;
    /**
     * When false, dimissLoadingDialog leaves both dialogs up; only showLoadingDialog(boolean) sets
     * it, so it keeps its last value until that is called again.
     */
    private boolean autoDismiss = true;

    /**
     * 网络请求成功的方法*
     */
    public void loadData(int what, Response o) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so it is null in any call made before then.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void dimissLoadingDialog() {
        if (autoDismiss) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public void showLoadingDialog(boolean b) {
        this.autoDismiss = b;
        showLoadingDialog();
    }

    public void showLoadingDialog() {

        // A new LoadingViewDialog is made only when none is showing and the fragment is attached;
        // otherwise the call does nothing, so repeated calls don't stack dialogs.
        if ((dialog == null || !dialog.isShowing()) && this.getActivity() != null) {
            dialog = new LoadingViewDialog(this.getActivity(), R.style.LoadingDialog);
            dialog.setCancelable(true);
            dialog.show();
        }

    }

    public void showMLoadingDialog() {

        // Same reuse rule as showLoadingDialog: a new LoadingDialog is made only when none is
        // showing.
        if ((mDialog == null || !mDialog.isShowing())) {
            mDialog = new LoadingDialog(this.getActivity(), R.style.LoadingDialog);
            mDialog.setCancelable(true);
            mDialog.show();
        }

    }

    public void showToast(String pMsg) {
        // Null, empty or detached cases return silently, so callers can pass a server message
        // directly.
        if (pMsg == null || getActivity() == null || TextUtils.isEmpty(pMsg)) {
            return;
        }
        Toast.makeText(getActivity(), pMsg, 200).show();
    }

    public void showMsgDialog(String title, String msg, String text1, DialogInterface.OnClickListener l1, String text2,
                               DialogInterface.OnClickListener l2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        if (null != title) {
            builder.setTitle(title);
        }
        // A null label omits the button; a null listener gets one that just closes the dialog.
        if (text1 != null) {
            if (l1 != null) {
                builder.setPositiveButton(text1, l1);
            } else {
                builder.setPositiveButton(text1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
        if (text2 != null) {
            if (l2 != null) {
                // The label is always 取消; text2 only decides whether the negative button appears.
                builder.setNegativeButton("取消", l2);
            } else {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

        }
        builder.create().show();
    }

    public void showLoadingView(ViewGroup view, ViewGroup.LayoutParams params) {
        // One LoadingView is created lazily and reused; if it already has a parent it is just made
        // visible, otherwise it is added to view with params.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getActivity());
        }
        if (mLoadingView.getParent() != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            view.addView(mLoadingView, params);
        }
        mLoadingView.onLoading();
    }

    public void dismissLoadingView(ViewGroup view) {
        if (mLoadingView != null) {
            // Stops the animation and detaches the view, keeping the instance for the next
            // showLoadingView.
            mLoadingView.onLoadComplete();
            view.removeView(mLoadingView);
        }
    }

    public App getApp() {
        return (App) getActivity().getApplication();
    }

    /*
     * 请求完成后，返回数据为空的方法
     */

    public void loadEmptyData(int what, Response o) {
    }

    /**
     * 获取当前手机的uuid
     */

    public String getuniqueId() {
        final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // A missing device id becomes an empty string so hashCode can be called on it below.
        tmDevice = tm.getDeviceId() != null ? tm.getDeviceId() : "";
        tmSerial = tm.getSimSerialNumber();
        androidId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        System.out.println("======imei======" + tmDevice);
        System.out.println("======simSerialNumber======" + tmSerial);
        System.out.println("======androidId======" + androidId);
        UUID deviceUuid;
        // The UUID's high 64 bits come from the Android ID hash, and the low 64 combine the device
        // id hash, shifted into the upper half, with the SIM serial hash; with no serial, the
        // lower 32 bits stay zero.
        if (tmSerial != null)
            deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        else
            deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));
        String deviceId = deviceUuid.toString();
        System.out.println("======deviceUuid======" + deviceId);
        return deviceId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here and in onStop without checking autoDismiss, so no dialog outlives the
        // fragment.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
