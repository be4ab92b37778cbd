/*
 * Binds NewDataEntity records to a single row layout that shows a title, raw remaining score,
 * forward count, start time and cover image. getView recycles views through a ViewHolder kept in
 * the view's tag, then fills it from list.get(position) on every call. The cover comes straight
 * from the first cover URL, and a fixed default image is used when the cover list is empty. The
 * getAid, getName and getImageUrl helpers read fields of a row by position.
 */
package cn.norbedor.yibo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.view.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeAdapter1 extends BaseAdapter {

    Context mContext;
    GetTimeUtil getTimeUtil;

    /**
     * Only title, remainScore, rtsNum, begindate, imageView1 and recommend_img are read while
     * binding; the other looked-up views are held but not written.
     */
    private static class ViewHolder {
        TextView userName;
        RoundImageView roundImageView;
        TextView title;
        TextView remainScore;
        TextView missionScore;
        TextView rtsNum;
        TextView begindate;
        TextView id;
        ImageView imageView1;
        ImageView imageView2;
        ImageView recommend_img;
    }

    LayoutInflater mInflater;

    List<NewDataEntity> list;
    String categoryId;

    /**
     * Stores the list by reference; categoryId is kept but is not read in this class.
     */
    public HomeAdapter1(Context c, List<NewDataEntity> list,String categoryId) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.categoryId = categoryId;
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
     * A new view is inflated only when none is passed in; otherwise the holder comes back from the
     * tag set at inflation.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_item, null);
            viewHolder = new ViewHolder();
            viewHolder.roundImageView = (RoundImageView) convertView
                    .findViewById(R.id.round_im);
            viewHolder.userName = (TextView) convertView
                    .findViewById(R.id.name_txt);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.title_txt);
            viewHolder.remainScore = (TextView) convertView
                    .findViewById(R.id.textview1);
            viewHolder.rtsNum = (TextView) convertView.findViewById(R.id.rts_num);

            viewHolder.begindate = (TextView) convertView
                    .findViewById(R.id.begin_date_text);
            viewHolder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.image_view1);
            viewHolder.imageView2 = (ImageView) convertView
                    .findViewById(R.id.image_view2);
            viewHolder.recommend_img = (ImageView) convertView
                    .findViewById(R.id.recommend_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Built anew for every row, with the same placeholder shown while loading and on failure,
        // and with both memory and disk caching on.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.buffer_img) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.buffer_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        String price = list.get(position).getRemain_score();

        if (list.get(position).getIs_top() == 1) {
            viewHolder.recommend_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommend_img.setVisibility(View.GONE);
        }



        viewHolder.title.setText(list.get(position).getTitle());
        // The remaining score is shown as received, without the zero clamp, so "-0" or a negative
        // value appears as is.
        viewHolder.remainScore.setText("剩余积分：" + list.get(position).getRemain_score()+"分");

        viewHolder.rtsNum.setText(list.get(position).getRts_num()+"人已转发");


        // begindate must parse as an int, or parseInt throws NumberFormatException.
        String time = GetTimeUtil.getTime(Integer.parseInt(list.get(position)
                .getBegindate()));
        viewHolder.begindate.setText(time);

        List<String> aa = list.get(position).getCover_url();
        // Cover entries are used as full URLs; an empty list falls back to a fixed default image
        // on the server, and a null list would throw here.
        if (aa.size() != 0) {
            ImageLoader.getInstance().displayImage(
                    list.get(position).getCover_url().get(0),
                    viewHolder.imageView1, options);
        } else {
            ImageLoader.getInstance().displayImage(
                    "http://www.app-host.example/Public/Admin/images/share_default.png",
                    viewHolder.imageView1, options);
        }


        return convertView;

    }

    public String getAid(int i) {
        return list.get(i).getId();
    }

    public NewDataEntity getNewDataEntity(int i) {
        return list.get(i);
    }

    public String getName(int i) {
        return list.get(i).getPublish_name();
    }

    /**
     * Needs at least two cover URLs, because it reads index 1.
     */
    public String getImageUrl(int i) {
        return list.get(i).getCover_url().get(1);
    }


}
