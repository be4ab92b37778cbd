/*
 * Turns raw HTTP responses into Response objects and hands them to a BaseActivity or BaseFragment
 * through a Handler. onSuccess trims the body to its outer braces. doForResult parses the body
 * into the given entity class or plain Response, timestamps code 1 results, posts them and caches
 * the raw string under key. onFailure posts only the error text. The handler dismisses the owner's
 * loading dialog, then routes code 0 to loadEmptyData and other codes to loadData, passing the
 * constructor's type.
 */
package cn.norbedor.yibo.db;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.FakeActivity;
import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.yibo.entity.Cache;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.ui.BaseActivity;
import cn.norbedor.yibo.ui.BaseFragment;
import cn.norbedor.yibo.util.JsonUtil;
import cn.norbedor.yibo.util.TextUtil;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * json返回值处理类,处理json的不同得情况(成功或者ERROR)
 * 
 * 基本上是全局使用
 * 
 */
@SuppressLint("HandlerLeak")
public class JsonCallBack<T> extends AjaxCallBack<T> {
	// 常量，成功
	private final int SUCCESS = 1;
	private final int ERROR = 0;
	// 操作Activity
	private BaseActivity activity;
	// 操作Fragment
	private BaseFragment fragment;
	// 解析成不同的实体类
	private Class<?> c;
	// 类型
	private int type;
	private FakeActivity fakeActivity;
	private String key;

	public JsonCallBack() {
		super();
	}

	public JsonCallBack(FakeActivity fakeActivity, Class<?> entityClass, int type) {
		super();
		this.c = entityClass;
		this.type = type;
		this.fakeActivity = fakeActivity;
	}

	public JsonCallBack(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	public JsonCallBack(BaseActivity activity, Class<?> entityClass) {
		super();
		this.c = entityClass;
		this.activity = activity;
	}

	public JsonCallBack(BaseActivity activity, Class<?> entityClass, int type) {
		this.c = entityClass;
		this.type = type;
		this.activity = activity;
	}

	/**
	 * Only the constructors that take a key enable caching; without a key, save does nothing.
	 */
	public JsonCallBack(BaseActivity activity, Class<?> entityClass, int type,
			String key) {
		this.c = entityClass;
		this.key = key;
		this.type = type;
		this.activity = activity;
	}

	public JsonCallBack(BaseFragment fragment, Class<?> entityClass, int type) {
		this.c = entityClass;
		this.type = type;

		this.fragment = fragment;
	}

	public JsonCallBack(BaseFragment fragment, Class<?> entityClass, int type,
			String key) {
		this.c = entityClass;
		this.key = key;
		this.type = type;
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		doForResult(SUCCESS, dealWithString(t), null);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		doForResult(ERROR, null, strMsg);

	}

	/**
	 * Cuts from the first '{' to the last '}' inclusive, so 'x{"code":1}y' gives '{"code":1}',
	 * then passes the result through TextUtil.string2Json. Text without both braces is returned
	 * unchanged.
	 */
	private String dealWithString(T t) {
		String info = t.toString();
		if (info != null && info.contains("{") && info.contains("}")) {
			int first = info.indexOf("{");
			int second = info.lastIndexOf("}");
			String json = info.substring(first, second + 1);
			String result = TextUtil.string2Json(json);
			return result;
		} else {
			return info;
		}
	}

	/**
	 * 保存json返回的response信息
	 *
	 */
	private void save(String result, String time) {
		// Writes through DataCenter to whichever owner is set, storing the raw JSON with the same
		// timestamp that was put on the posted Response.
		if (!TextUtils.isEmpty(key) && (null != activity || null != fragment)) {
			Cache cache = new Cache();
			cache.setKey(key);
			cache.setContent(result);
			cache.setTime(time);
			if (activity != null) {
				DataCenter.getInstance().saveCache(activity, cache);
			}
			if (fragment != null) {
				DataCenter.getInstance().saveCache(fragment, cache);
			}
		}
	}

	/**
	 * 通过字符串解析成Response的东西
	 */
	public void doForResult(final int what, final String str, String msg) {
		// Without an owner there is nowhere to deliver the result, so nothing is posted or cached.
		if (activity == null && fragment == null) {
			return;
		}
		if (what == ERROR) {
			handler.sendMessage(handler.obtainMessage(what, msg));
		} else {
			boolean isJsonStr = false;
			String time = String.valueOf(System.currentTimeMillis());
			if (c != null) {
				// 如果指定解析的类不为空，则解析的时候变成自己的类
				Response o = (Response) JsonUtil.read2Object(str, c);

				// Only code 1 makes the response cacheable. A null parse result is still posted,
				// and the handler then drops it.
				if (o != null && o.getCode() == 1) {
					isJsonStr = true;
					o.setTime(time);

				}

				handler.sendMessage(handler.obtainMessage(what, o));
			} else {
				Response response = (Response) JsonUtil.read2Object(str, Response.class);
				if (response != null && response.getCode() == 1) {
					isJsonStr = true;
					response.setTime(time);
				}

				handler.sendMessage(handler.obtainMessage(what, response));
			}

			if (isJsonStr) {
				save(str, time);
			}
		}
	}

	// Handler去判断是否服务器发回的数据是什么
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragment == null) {// 为Activity
				// The dialog is dismissed before the what check, so failures close it too even
				// though nothing else happens for them.
				activity.dimissLoadingDialog();
				if (msg.what == ERROR) {
					return;
				} else if (msg.what == SUCCESS) {
					if (msg.obj == null) {
						return;
					}
					Response response = (Response) msg.obj;
					// Code 0 means empty data. Any other code, not just 1, goes to loadData, whose
					// exceptions are caught so they do not escape handleMessage.
					if (response.getCode() == 0) {
						if (!"".equals(response.getMsg())) {
							if ("登录失败".equals(response.getMsg())) {
								activity.showToast("J" + "success"
										+ response.getMsg());
							}
						}
						// 空的
						activity.loadEmptyData(type, response);
					} else {
						try {
							activity.loadData(type, response);
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}
			} else {// 为Fragment
				fragment.dimissLoadingDialog();
				if (msg.what == ERROR) {
					return;
				} else if (msg.what == SUCCESS) {
					if (msg.obj == null) {
						return;
					}
					Response response = (Response) msg.obj;
					if (response.getCode() == 0) {
						// 空的
						fragment.loadEmptyData(type, response);
					} else {
						try {
							fragment.loadData(type, response);
						} catch (Exception e) {
							// Unlike the activity branch, exceptions here are logged rather than
							// printed, and no login-failure toast is shown.
							Log.i("JsonCallBack", e.toString());

						}
					}
				}
			}
		}
	};

}
