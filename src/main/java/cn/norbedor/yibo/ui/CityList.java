/*
 * City picker. It loads every row of T_City, sorted by NameSort, into a sectioned ListView with a
 * letter bar and a search box. The letter bar jumps using alphaIndexer and sections, which
 * ListAdapter builds. A floating overlay shows the chosen letter for 1.5 seconds. Searching
 * filters city names by substring into a second list. Picking a city from either list saves
 * cityName and cityFlag through Storage and closes the screen. tv_change_address passes the
 * received name, address and coordinates on to ChangeAddressActivity.
 */
package cn.norbedor.yibo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.dbmanager.DBManager3;
import cn.norbedor.yibo.entity.CityModel;
import cn.norbedor.yibo.util.ActivityManager;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表界面
 */
public class CityList extends Activity {
    private ListView mCityLit;
    private MyLetterListView letterListView;
    private BaseAdapter adapter;
    private TextView overlay; // 对话框首字母textview
    private OverlayThread overlayThread; // 显示首字母对话框
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private Handler handler;
    private ArrayList<CityModel> mCityNames;
    private SQLiteDatabase database;
    private ImageView left_arraw_img;
    private TextView tv_current_address, tv_locat_city, tv_change_address;
    private RelativeLayout top;
    /**
     * Received from the launching intent; used only to label the header and to forward to
     * ChangeAddressActivity.
     */
    String cName, address;
    double lon, lat;

    //搜索框
    private SearchView city_search;
    private ListView search_city_list;

    WindowManager windowManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);
        ActivityManager.getInstance().pushActivity(this);
        Intent intent = getIntent();
        cName = intent.getStringExtra("cName");
        address = intent.getStringExtra("address");
        lon = intent.getDoubleExtra("lon", 0);
        lat = intent.getDoubleExtra("lat", 0);
        mCityLit = (ListView) findViewById(R.id.city_list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        city_search = (SearchView) findViewById(R.id.city_search);
        search_city_list = (ListView) findViewById(R.id.search_city_list);
        left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
        tv_locat_city = (TextView) findViewById(R.id.tv_locat_city);
        tv_current_address = (TextView) findViewById(R.id.tv_current_address);
        tv_change_address = (TextView) findViewById(R.id.tv_change_address);
        top = (RelativeLayout) findViewById(R.id.top);
        left_arraw_img.setOnClickListener(new BackClick());
        tv_change_address.setOnClickListener(new BackClick());
        tv_locat_city.setText(cName);
        tv_current_address.setText(address);

        // 确保城市数据库已就位，再打开读取
        DBManager3 dbManager = new DBManager3(this);
        dbManager.openDateBase();
        dbManager.closeDatabase();
        // The file is opened directly under DBManager3.DB_PATH after the DBManager3 open/close
        // pair has run.
        database = SQLiteDatabase.openOrCreateDatabase(DBManager3.DB_PATH
                + "/" + "china_city_name.db", null);
        mCityNames = getCityNames();
        database.close();
        letterListView // 设置字母导航触摸监听
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        // This map is replaced again when setAdapter builds ListAdapter, so the map the listeners
        // actually use comes from that constructor.
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();
        // The overlay must exist before the first letter touch, because the letter listener writes
        // to it.
        initOverlay();
        setAdapter(mCityNames);
        mCityLit.setOnItemClickListener(new CityListOnItemClick());
        city_search.setOnQueryTextListener(new TxtListener());
        search_city_list.setOnItemClickListener(new SearchListItemClick());
    }

    /**
     * Reads every city row. Rows come back ordered by NameSort, and the section logic depends on
     * that: cities with the same NameSort must be adjacent.
     */
    private ArrayList<CityModel> getCityNames() {
        ArrayList<CityModel> names = new ArrayList<CityModel>();
        // 从数据库query数据
        Cursor cursor = database.rawQuery(
                "SELECT * FROM " + "T_City" + " ORDER BY "
                        + "NameSort", null);
        // Each row is visited by absolute position from 0 to count-1.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityModel cityModel = new CityModel();
            cityModel.setCityName(cursor.getString((cursor
                    .getColumnIndex("CityName"))));
            cityModel.setNameSort(cursor.getString(cursor
                    .getColumnIndex("NameSort")));
            names.add(cityModel);
        }
        cursor.close();
        database.close();
        return names;
    }

    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no cities are ignored. Example: with the indexer {A:0, B:5}, touching B
            // selects row 5 and the overlay shows sections[5], which is "B".
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCityLit.setSelection(position);
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting again keeps the overlay visible until
                // 1.5 seconds after the last letter change.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    private void setAdapter(List<CityModel> list) {
        if (list != null) {
            adapter = new ListAdapter(this, list);
            mCityLit.setAdapter(adapter);
        }
    }

    // 初始化汉语拼音首字母弹出提示框
    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay sits in its own window that cannot be touched or focused, so it does not
        // block the list. It has to be removed in onDestroy.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityModel> list;

        public ListAdapter(Context context, List<CityModel> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;

            // The constructor rebuilds the activity's shared alphaIndexer and sections, so letter
            // navigation follows the list of the last adapter built.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];

            for (int index = 0; index < list.size(); index++) {
                // 当前汉语拼音首字母
                String currentStr = list.get(index).getNameSort();
                // 上一个汉语拼音首字母，如果不存在为" "
                String previewStr = (index - 1) >= 0 ? list.get(index - 1)
                        .getNameSort() : " ";
                // A row starts a group when its NameSort differs from the row before it; the first
                // row is compared with " ". Example: [A, A, B] gives indexer {A:0, B:2} and
                // sections [A, null, B].
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(index).getNameSort();
                    alphaIndexer.put(name, index);
                    sections[index] = name;
                }
            }
        }

        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.city_list_item, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getCityName());
            String currentStr = list.get(position).getNameSort();
            String previewStr = (position - 1) >= 0 ? list.get(position - 1)
                    .getNameSort() : " ";
            // Uses the same group-start test as the constructor, so each header appears once,
            // above the first city of its group.
            if (!previewStr.equals(currentStr)) { // 存在该分类时，显示分类名，否则隐藏分类名;
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

    }

    /**
     * Description : ListView 中单项的的 onClick 事件的 Listener
     */
    class CityListOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            // The adapter's item is the CityModel at that position.
            CityModel cityModel = (CityModel) (mCityLit.getAdapter().getItem(
                    pos));
            String cityName = cityModel.getCityName();
            Storage.saveAddress(getApplicationContext(), "cityName", cityName);
            // cityFlag "1" is saved next to the chosen name; search selections store the same
            // pair.
            Storage.saveAddress(getApplicationContext(), "cityFlag", "1");
            finish();
        }

    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // Sets GONE, while initOverlay starts the overlay as INVISIBLE; either way it stays
            // hidden until the next letter touch.
            overlay.setVisibility(View.GONE);
        }
    }

    class BackClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_arraw_img:
                    finish();
                    break;
                case R.id.tv_change_address:
                    // Forwards the four values this screen received, so ChangeAddressActivity
                    // starts with the same location.
                    Bundle bundle = new Bundle();
                    bundle.putString("cName", cName);
                    bundle.putString("address", address);
                    bundle.putDouble("lon", lon);
                    bundle.putDouble("lat", lat);
                    IntentUtil.go2Activity(CityList.this, ChangeAddressActivity.class,
                            bundle);
                    // Finishing removes this picker from the back stack behind
                    // ChangeAddressActivity.
                    finish();
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        String type = Storage.get(this, "skin");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                top.setBackgroundColor(getResources().getColor(
                        android.R.color.holo_orange_light));
            } else if (type.equals("2")) {
                top.setBackgroundColor(getResources().getColor(
                        android.R.color.holo_blue_dark));
            } else if (type.equals("0")) {
                top.setBackgroundColor(getResources().getColor(
                        R.color.menu_color));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Takes the window overlay added in initOverlay off the screen before the activity is
        // destroyed.
        windowManager.removeView(overlay);
        super.onDestroy();
    }

    // 各分类首个位置对应的首字母
    private String[] sections;
    String[] emptyStrings = new String[0];
    String[] tempStr;
    private ArrayAdapter<String> arrayAdapter;
    private BaseAdapter searchAdapter;

    class TxtListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            System.out.println("onQueryTextChange");
            // A non-empty query filters the list; clearing the query empties the search list.
            if (newText.length() != 0) {
                setFilterText(newText);
            } else {
                clearTextFilter();
            }
            // Returning false leaves the SearchView's default handling in place.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

    }

    /**
     * The match is a substring test with contains, in mCityNames order. For example, "ab" matches
     * any city whose name contains "ab" anywhere.
     */
    private void setFilterText(String txt) {
        List<String> txtList = new ArrayList<String>();
        for (CityModel city : mCityNames) {
            String name = city.getCityName();
            if (name.contains(txt))
                txtList.add(name);
        }

        // A size is never negative, so this block always runs. An empty result still replaces
        // tempStr and shows an empty list.
        if (txtList.size() >= 0) {
            tempStr = new String[txtList.size()];
            int i = 0;
            for (String temp : txtList) {
                // tempStr keeps the displayed names because SearchListItemClick looks the name up
                // by row position.
                tempStr[i++] = temp;
            }
            initAdapter(tempStr);
        }

    }

    private void clearTextFilter() {
        initAdapter(emptyStrings);
    }

    class SearchAdapter extends BaseAdapter {

        String[] name;
        LayoutInflater inflater;

        public SearchAdapter(String[] name) {

            this.name = name;
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {

            return name.length;
        }

        @Override
        public Object getItem(int position) {

            // No item object is returned; clicks read the name from tempStr instead.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // A recycled row is reused as is; its text and black color are set again on every
                // bind.
                convertView = inflater.inflate(R.layout.search_item, null);
            }
            TextView names = (TextView) convertView
                    .findViewById(R.id.search_name);
            names.setText(name[position]);
            names.setTextColor(Color.BLACK);
            return convertView;
        }

    }

    private void initAdapter(String[] contacts) {
        searchAdapter = new SearchAdapter(contacts);
        search_city_list.setAdapter(searchAdapter);
    }

    class SearchListItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The position refers to the array shown by the latest filter. After a clear, the list
            // holds emptyStrings, so it has no rows to click.
            String cityName = tempStr[position];
            Storage.saveAddress(getApplicationContext(), "cityName", cityName);
            Storage.saveAddress(getApplicationContext(), "cityFlag", "1");
            finish();

        }

    }
}
