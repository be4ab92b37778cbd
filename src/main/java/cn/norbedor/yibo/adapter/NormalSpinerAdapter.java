/*
 * Binds AbstractSpinerAdapter to String items and only passes the context to its superclass.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;

/**
 * Description:SpinerAdapter实现类
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
