/*
 * Loading indicator that inflates R.layout.loading_view and, every 500 ms, reveals its first three
 * children one at a time and then hides them all, repeating the cycle. A Handler posts delayed
 * messages to itself while loading is true.
 */
package cn.norbedor.yibo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.norbedor.yibo.R;

public class LoadingView extends LinearLayout {

	private LayoutInflater mInflater;
	private LinearLayout mLoadingView;
	/**
	 * Number of children in the inflated layout that take part in the cycle.
	 */
	private final int count=3;

	private  int scrollTime = 500;
	private  int currentIndex = 0;
	private boolean loading = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The index goes 1,2,3,0: steps 1 to 3 show child index-1, and step 0 hides them
			// all.
			currentIndex = (currentIndex + 1) % (count+1);
			flashing(currentIndex);
			if(loading){
				// The message's what value is not read; the cycle position is kept in
				// currentIndex.
				handler.sendEmptyMessageDelayed(currentIndex, scrollTime);
			}
		};

	};

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		mLoadingView = (LinearLayout) mInflater.inflate(R.layout.loading_view, this, false);
		addView(mLoadingView);
	}

	public void onLoading() {
		loading=true;
		mLoadingView.setVisibility(View.VISIBLE);
		// Starts the chain of delayed messages. The handler posts the next message only while
		// loading is true.
		handler.sendEmptyMessageDelayed(currentIndex, scrollTime);
	}

	public void onLoadComplete() {
		// Clearing the flag stops the chain, but a message already queued still runs flashing
		// once.
		loading=false;
		mLoadingView.setVisibility(View.GONE);
	}

	private void flashing(int index) {
		if(index==0){
			for(int i=0;i<count;i++){
				// The children are looked up by their positions 0 to 2 in the inflated layout.
				if(mLoadingView.getChildAt(i)!=null)
					mLoadingView.getChildAt(i).setVisibility(View.GONE);
			}	
			return ;
		}else{
			if(mLoadingView.getChildAt(index-1)!=null)
				mLoadingView.getChildAt(index-1).setVisibility(View.VISIBLE);
		}
	}

}
