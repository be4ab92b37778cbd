/*
 * Shows a list of MyPrenticeEntity records, each as an avatar, user name, registration time and
 * contribution value. Views are recycled through a ViewHolder stored in each row's tag, and the
 * avatar URL is loaded through the ImageLoader singleton with a placeholder drawable.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.MyPrenticeEntity;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.view.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InvitationAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater miInflater;
    GetTimeUtil getTimeUtil;

    private List<MyPrenticeEntity> list;

    /**
     * The list is kept by reference; getCount and getView read it directly.
     */
    public InvitationAdapter(Context context, List<MyPrenticeEntity> list) {
        super();

        mContext = context;
        this.list = list;
        miInflater = LayoutInflater.from(context);
    }
    /**
     * txtView4 is never looked up, so it stays null.
     */
    private static class ViewHolder {
        RoundImageView imageView;
        TextView name_txt;
        TextView time_txt;
        TextView contribution_txt;
        TextView txtView4;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null for every position, so row data is not available through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * On a first call the four child views are found once and kept in the tag; later calls only
     * rebind their contents.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = miInflater.inflate(R.layout.invitation_item, null);
            holder.imageView = ((RoundImageView) convertView.findViewById(R.id.round_im));
            holder.name_txt= ((TextView) convertView.findViewById(R.id.name_textview));
            holder.time_txt = ((TextView) convertView.findViewById(R.id.time_textview));
            holder.contribution_txt = ((TextView) convertView.findViewById(R.id.contribution_textview));

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The same drawable is shown while the avatar loads and if it fails; images are cached in
        // memory and on disk as RGB_565.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.yibo_bg).showImageOnFail(R.drawable.yibo_bg).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(list.get(position).getHeard_url(),
                holder.imageView, options);
        holder.name_txt.setText(list.get(position).getUsername());
        // reg_time is turned into display text by GetTimeUtil.stringToDate before the label is
        // added.
        holder.time_txt.setText("注册时间："+GetTimeUtil.stringToDate(list.get(position).getReg_time()));
        holder.contribution_txt.setText("贡献度："+list.get(position).getContribution());
        return convertView;
    }

}
