/*
 * Shows brands, series or models in one list, with a header line above the first item of each
 * group. Brand groups are keyed by first letter, series by getHeader, and model groups by year
 * followed by "年". getView decides whether a header shows by comparing each item with the one
 * before it. getSections builds the section maps for a SectionIndexer from Brands items, and
 * getPositionForSection and getSectionForPosition read those maps.
 */
package com.seltanix.activity.carsource.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Models;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.FontsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的BaseAdapter，用于显示需要显示一系列的item
 */
public class QiugouCommonAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Maps a section index to the position of its first item. It is null until getSections runs.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps each Brands position to the index of its section.
     */
    private SparseIntArray sectionOfPosition;

    private LayoutInflater layoutInflater;
    private List<? extends Object> objList;
    private Context context;
    private int res;
    /**
     * These three fields hold the last item bound by getView and are overwritten on each call.
     */
    private Brands brands;
    private Series series;
    private Models models;


    /**
     * 是否全部显示
     */
    private boolean showAll = true;

    /**
     * @param resource 显示的item布局
     */
    public QiugouCommonAdapter(Context context, int resource, List<? extends Object> objs) {
        this.objList = objs;
        this.context = context;
        this.res = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    public QiugouCommonAdapter(Context context, int resource, List<? extends Object> objs, String sourceName) {
        this.objList = objs;
        this.context = context;
        this.res = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置全部显示
     */
    public void setShowAll(boolean isShow) {
        this.showAll = isShow;
    }

    /**
     * Two view types are declared: position 0 is type 0 and every other position is type 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so no header state
        // carries over from an earlier row.
        View v = layoutInflater.inflate(res, null);
        TextView headerTv = (TextView) v.findViewById(R.id.tv_header);
        TextView nameTv = (TextView) v.findViewById(R.id.tv_name);
        ImageView view = (ImageView) v.findViewById(R.id.nowchoosecar);
        Object obj = getItem(position);

        if (obj instanceof Brands) {
            brands = (Brands) obj;

            String username = brands.getName();
            String header = brands.getFirst_letter();
            header = header.toUpperCase();
            nameTv.setText(username);

            // When showAll is set, position 0 is an "all" entry with no header. Position 1 always
            // opens a group. Later rows show a header only when their upper-cased first letter
            // differs from the previous row's. For example, [All, Audi a, Aston A, BMW b] gives
            // headers none, A, none, B.
            if (showAll) {
                if (position == 0) {
                    headerTv.setVisibility(View.GONE);//全部品牌隐藏头部
                } else if (position == 1) {//显示头部
                    headerTv.setText(header);
                    headerTv.setVisibility(View.VISIBLE);
                } else {
                    // The cast assumes every item in the list is a Brands.
                    Brands p = (Brands) getItem(position - 1);
                    String headerAf = p.getFirst_letter();
                    if (!headerAf.toUpperCase().equals(header)) {
                        headerTv.setText(header);
                        headerTv.setVisibility(View.VISIBLE);
                    } else {
                        headerTv.setVisibility(View.GONE);
                    }
                }
            } else {

                // Without the "all" entry, the first row always shows its letter.
                if (position == 0) {
                    headerTv.setText(header);
                    headerTv.setVisibility(View.VISIBLE);
                } else {

                    Brands p = (Brands) getItem(position - 1);
                    String headerAf = p.getFirst_letter();
                    if (!headerAf.toUpperCase().equals(header)) {
                        headerTv.setText(header);
                        headerTv.setVisibility(View.VISIBLE);
                    } else {
                        headerTv.setVisibility(View.GONE);
                    }
                }
            }

        } else if (obj instanceof Series) {

            series = (Series) getItem(position);
            String name = series.getName();
            String header = series.getHeader();
            nameTv.setText(name);

            // Series follow the same layout as the showAll brand case, but headers are compared
            // exactly, with no case folding.
            if (position == 0) {
                headerTv.setVisibility(View.GONE);//全部品牌隐藏头部
            } else if (position == 1) {
                headerTv.setText(header);
                headerTv.setVisibility(View.VISIBLE);
            } else {
                Series p = (Series) getItem(position - 1);
                String headerAf = p.getHeader();
                if (!headerAf.equals(header)) {
                    headerTv.setText(header);
                    headerTv.setVisibility(View.VISIBLE);
                } else {
                    headerTv.setVisibility(View.GONE);
                }
            }
        } else if (obj instanceof Models) {

            models = (Models) getItem(position);
            String name = models.getName();
            String header = models.getYear() + "年";
            nameTv.setText(name);

            // Models group by year. For years 2018, 2018, 2019, headers appear on rows 0 and 2.
            if (position == 0) {
                headerTv.setText(header);
                headerTv.setVisibility(View.VISIBLE);
            } else {
                Models p = (Models) getItem(position - 1);
                String headerAf = p.getYear() + "年";
                if (!headerAf.equals(header)) {
                    headerTv.setText(header);
                    headerTv.setVisibility(View.VISIBLE);
                } else {
                    headerTv.setVisibility(View.GONE);
                }
            }
        }

        FontsManager.changeFonts((ViewGroup) v, context);

        return v;
    }

    @Override
    public Object getItem(int position) {
        return objList.get(position);
    }

    @Override
    public int getCount() {
        return objList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getSections must have run first, or the map is null. SparseIntArray.get returns 0 for a key
     * it lacks, so an unknown section maps to position 0.
     */
    @Override
    public int getPositionForSection(int section) {
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions not recorded by getSections, including non-Brands items, give section 0.
        return sectionOfPosition.get(position);
    }

    /**
     * Each call rebuilds both maps. Section 0 is the search header at position 0. From position 1
     * on, a Brands letter that differs from the last section title starts a new section. For
     * example, [All, Audi A, BMW B, Benz B] gives sections [header, A, B], positionOfSection {0:0,
     * 1:1, 2:2} and sectionOfPosition {0:0, 1:1, 2:2, 3:2}.
     */
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        for (int i = 1; i < count; i++) {
            Object obj = getItem(i);
            if (obj instanceof Brands) {
                Brands brands = (Brands) obj;
                String letter = brands.getFirst_letter();
                // Index of the most recent section title, which the current letter is compared
                // against. Unlike getView, this comparison does not fold case.
                int section = list.size() - 1;
                if (list.get(section) != null && !list.get(section).equals(letter)) {
                    list.add(letter);
                    section++;
                    positionOfSection.put(section, i);
                }
                sectionOfPosition.put(i, section);
            }
        }
        return list.toArray(new String[list.size()]);
    }

}
