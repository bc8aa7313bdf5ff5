/*
 * Lets the user pick a city and returns its name to the caller as the "cityName" extra with
 * RESULT_OK. On create, regions of levels 1 and 2 are loaded from RegionDao and turned into
 * SortModel entries tagged by the first letter of their pinyin. They are sorted and shown in a
 * list whose header holds a grid of fixed hot cities. A letter side bar jumps the list, and each
 * edit of the search box refilters it through filterCities. A tap on either a list row or a grid
 * cell hides the keyboard, sets the result and finishes.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.R;
import master.adapter.BaseListAdapter;
import master.adapter.CitySortAdapter;
import master.data.db.dao.RegionDao;
import master.network.bean.RegionInfo;
import master.network.bean.SortModel;
import master.ui.base.BaseActivity;
import master.ui.widget.ClearEditText;
import master.ui.widget.SideBar;
import master.util.PinyinUtil;
import master.util.SortModelComparator;

public class CityActivity extends BaseActivity {
    private List<RegionInfo> regions,pendingRegions;//总共的地区
    private List<String> regionNames;//地区名
    private List<RegionInfo> hotCities;
    private GridView gridView;
    private PinyinUtil characterParser;
    /**
     * Full sorted list of the loaded regions; filterCities falls back to it on empty input and
     * searches it for partial matches.
     */
    private List<SortModel> sortedModels;
    private SortModelComparator sortComparator;
    private CitySortAdapter cityAdapter;
    private RegionGridAdapter gridAdapter;

    @BindView(R.id.filter_edit)
    ClearEditText mClearEditText;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidrbar)
    SideBar sideBar;
    @BindView(R.id.country_lvcountry)
    ListView sortListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadRegions must run first, because initViews builds the grid and list from hotCities
        // and regions.
        loadRegions();
        initViews();
    }

    private void loadRegions() {
        regions = RegionDao.queryByLevel(1);
        regions.addAll(RegionDao.queryByLevel(2));
        pendingRegions = new ArrayList<>();
        hotCities = new ArrayList<>();
        // regionNames follows regions index for index, holding trimmed names that filterCities
        // uses to spot an exact region name.
        regionNames = new ArrayList<>();
        for(RegionInfo region:regions){
            regionNames.add(region.getName().trim());
        }
        hotCities.add(new RegionInfo(2,1,"北京"));
        hotCities.add(new RegionInfo(25,1,"上海"));
        hotCities.add(new RegionInfo(77,6,"深圳"));
        hotCities.add(new RegionInfo(76,6,"广州"));
        hotCities.add(new RegionInfo(197,14,"长沙"));
        hotCities.add(new RegionInfo(343,1,"天津"));
    }

    private void initViews() {
        View headerView = View.inflate(this, R.layout.head_city_list, null);
        gridView = (GridView) headerView.findViewById(R.id.id_gv_remen);
        gridAdapter = new RegionGridAdapter(this, hotCities);
        gridView.setAdapter(gridAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The header becomes row 0 of the list, which shifts every city row down by one.
        sortListView.addHeaderView(headerView);

        sortListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Subtracting 1 undoes the header offset: tapping the first city row gives
                // position 1 and reads adapter item 0.
                String cityString = cityAdapter.getItem(position - 1).getName();
                hideKeyboard(mClearEditText.getWindowToken());
                Intent intent = new Intent();
                intent.putExtra("cityName", cityString);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        // 根据a-z进行排序源数据
        characterParser = new PinyinUtil();
        // characterParser is assigned just above because toSortModels calls it for every name.
        sortedModels =  toSortModels(regions);
        sortComparator = new SortModelComparator();
        Collections.sort(sortedModels, sortComparator);
        cityAdapter = new CitySortAdapter(this, sortedModels);
        sortListView.setAdapter(cityAdapter);

        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list stays put; otherwise 1 is
                // added for the header, so a letter found at adapter position 0 selects list row
                // 1.
                if (position != -1) {
                    sortListView.setSelection(position+1);
                }

            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so its position indexes hotCities directly.
                String cityString = hotCities.get(position).getName();
                hideKeyboard(mClearEditText.getWindowToken());

                Intent intent = new Intent();
                intent.putExtra("cityName", cityString);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterCities(String filterStr) {
        List<SortModel> filteredDateList = new ArrayList<>();

        // Three cases in order: empty text restores the full list; text equal to a loaded region
        // name shows the children of each region with that name, fetched by parent id; any other
        // text keeps entries whose name contains it or whose pinyin starts with it.
        if (TextUtils.isEmpty(filterStr)) {
            filteredDateList = sortedModels;
        } else if(regionNames.contains(filterStr)){
            filteredDateList.clear();
            for (int i = 0; i < regions.size(); i++) {
                if(regions.get(i).getName().equals(filterStr)){
                    List<RegionInfo> subList = RegionDao.queryByParentId(regions.get(i).getId());
                    // Children get letter tags the same way as the main list, so a region name
                    // typed exactly lists the regions whose parent id is its id rather than the
                    // region itself.
                    filteredDateList.addAll(toSortModels(subList));
                }
            }
        }else {
            filteredDateList.clear();
            for (SortModel sortModel : sortedModels) {
                String name = sortModel.getName();
                // An entry matches on a substring of its characters or on a prefix of its pinyin.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.toPinyin(name).startsWith(
                        filterStr.toString())) {
                    filteredDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filteredDateList, sortComparator);
        // Every case ends here, so the adapter always gets a list ordered by the same comparator
        // as the full list.
        cityAdapter.updateListView(filteredDateList);
    }

    /**
     * Builds one SortModel per region in list order, copying the name and adding a section letter;
     * an empty list gives an empty result.
     */
    private List<SortModel> toSortModels(List<RegionInfo> list){
        List<SortModel> sortModels = new ArrayList<SortModel>();

        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i).getName());
            // 汉字转换成拼音
            String pinyin = characterParser.toPinyin(list.get(i).getName());
            // Only the first pinyin character counts: pinyin beginning with "b" is tagged "B",
            // while a first character outside A–Z after upper-casing, such as a digit, gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            sortModels.add(sortModel);
        }
        return sortModels;
    }

    protected void hideKeyboard(IBinder token) {
        // The search box has no token while it is not attached to a window, and then the keyboard
        // call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Grid adapter for the hot cities, inflating item_remen_city cells and reusing them through a
     * ViewHolder stored as the view's tag.
     */
    private class RegionGridAdapter extends BaseListAdapter<RegionInfo, GridView> {
        private LayoutInflater inflater;
        public RegionGridAdapter(Context context, List<RegionInfo> rs){
            super(context,rs);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder houlder;
            if (convertView == null) { //第一次加载，通过创建ViewHolder保存视图，增加ViewHolder类
                houlder = new ViewHolder();
                //配置ListView的item布局文件
                convertView = inflater.inflate(R.layout.item_remen_city, null);
                houlder.nameView = (TextView) convertView.findViewById(R.id.id_tv_cityname);

                convertView.setTag(houlder);//将视图保存到convertView中
            } else {
                houlder = (ViewHolder) convertView.getTag();//通过convertView的getTag得到视图
            }
            //设置内容
            RegionInfo city = hotCities.get(position);
            houlder.nameView.setText(city.getName());
            return convertView;
        }

        //需要绑定的控件
        class ViewHolder {
            TextView nameView;
        }

    }

}
