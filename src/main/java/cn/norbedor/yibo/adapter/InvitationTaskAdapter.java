/*
 * Lists FamouserTaskEntity records as task rows, each showing a short comment, a reward, a check
 * date and a platform icon. getView inflates a row only when no recycled view is given, sets a
 * selector background on it and keeps a ViewHolder in its tag, then binds the fields on every
 * call. The platform id string picks one of three bundled logos.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.FamouserTaskEntity;
import cn.norbedor.yibo.util.GetTimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class InvitationTaskAdapter extends BaseAdapter {
    Bundle bundle = new Bundle();
    Context mContext;
    GetTimeUtil getTimeUtil;

    /**
     * coupon_detail is never looked up; the other four fields are set at inflation.
     */
    private static class ViewHolder {
        LinearLayout coupon_detail;
        TextView task_date_tv;
        TextView task_introdue_tv;
        TextView task_earnning_tv;
        ImageView platform_icon;
    }


    LayoutInflater mInflater;
    List<FamouserTaskEntity> list;

    /**
     * Holds the caller's list by reference.
     */
    public InvitationTaskAdapter(Context c, List<FamouserTaskEntity> list) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }



    @Override
    public int getCount() {
        Log.e("listCount", list.size() + "");
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Recycled views already carry their holder and background, so only the texts and icon are set
     * again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.task_invitation_item, null);
            viewHolder = new ViewHolder();

            viewHolder.task_introdue_tv = (TextView) convertView
                    .findViewById(R.id.task_introdue_tv);
            viewHolder.task_date_tv = (TextView) convertView
                    .findViewById(R.id.task_date_tv);
            viewHolder.task_earnning_tv = (TextView) convertView
                    .findViewById(R.id.task_earnning_tv);
            viewHolder.platform_icon = (ImageView) convertView
                    .findViewById(R.id.platform_icon);


            // The selector background is set once at inflation, and recycled rows keep it.
            convertView.setBackgroundResource(R.drawable.invitation_task_item_backround_selector);
            convertView.setTag(viewHolder);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.yibo_bg).showImageOnFail(R.drawable.yibo_bg).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        viewHolder.task_introdue_tv.setText(list.get(position).getShort_comment());
        viewHolder.task_earnning_tv.setText(list.get(position).getReward());

        // check_time must be an integer string here, since parseInt throws on anything else even
        // though only time1 is displayed.
        String time = GetTimeUtil.getTime(Integer.parseInt(list.get(position)
                .getCheck_time()));
        // The shown date comes from stringToDate applied to the raw check_time string.
        String time1 = GetTimeUtil
                .stringToDate(list.get(position).getCheck_time());
        viewHolder.task_date_tv.setText(time1);

        // Platform ids "1", "2" and "5" each map to a logo; any other id sets no image, so the
        // icon keeps what the layout or an earlier recycled row left.
        if("1".equals(list.get(position).getPlatform_id())){

            viewHolder.platform_icon.setImageResource(R.drawable.logo_sinaweibo);
        }else if("2".equals(list.get(position).getPlatform_id())){

            viewHolder.platform_icon.setImageResource(R.drawable.logo_wechatmoments);
        }
        else if("5".equals(list.get(position).getPlatform_id())){

            viewHolder.platform_icon.setImageResource(R.drawable.logo_weixin);
        }

        return convertView;

    }





}
