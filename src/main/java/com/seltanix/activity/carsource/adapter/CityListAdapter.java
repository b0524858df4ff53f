/*
 * Backs a city list with a letter sidebar and a search box. Two lists are kept: allCities, the
 * full list from the constructor, and cities, the rows shown. Both start as the same list, and a
 * filter run replaces cities with a new list built from allCities, so the full list itself is
 * never changed. getView draws a letter header on the first row of each initial. getSections
 * rebuilds the section-to-row map that the two index lookups read.
 */
package com.seltanix.activity.carsource.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.common.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the city list: the city's name under its initial letter, the letter shown where it
 * differs from the row above. Filtering keeps the cities whose name holds the typed text or whose
 * pinyin or pinyin initials start with it; the letter sidebar is hidden while a filter is on.
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer, Filterable {

    private LayoutInflater layoutInflater;
    private int res;
    private List<City> allCities;
    private List<City> cities;
    private Sidebar sidebar;
    /**
     * Maps a section index to its first row. getSections rebuilds it on each call, and
     * getPositionForSection and getSectionForPosition only read it, so getSections has to run
     * before them.
     */
    private SparseIntArray positionOfSection;

    public CityListAdapter(Context context, int resource, List<City> cityList, Sidebar sidebar) {
        this.layoutInflater = LayoutInflater.from(context);
        this.res = resource;
        this.allCities = cityList;
        this.cities = cityList;
        this.sidebar = sidebar;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(res, null);
        }
        TextView header = (TextView) convertView.findViewById(R.id.tv_header);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        City city = cities.get(position);
        name.setText(city.getName());
        String letter = city.getInitial();
        // A header appears only where the initial changes, so rows are expected sorted by initial:
        // initials A, A, B show headers on rows 0 and 2.
        if (position == 0 || !letter.equals(cities.get(position - 1).getInitial())) {
            header.setText(letter);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        // Hidden on every bind, so a recycled row never shows it.
        convertView.findViewById(R.id.nowchoosecar).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Walks the shown rows in order: initials A, A, B, C give sections [A, B, C] and the map
        // {0→0, 1→2, 2→3}.
        positionOfSection = new SparseIntArray();
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < cities.size(); i++) {
            String letter = cities.get(i).getInitial();
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                positionOfSection.put(letters.size(), i);
                letters.add(letter);
            }
        }
        return letters.toArray(new String[letters.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A section index that is not in the map gives 0, the SparseIntArray default, which is the
        // first row.
        return positionOfSection.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Keys were put in ascending order, so the last entry whose first row is at or before
        // position wins: with {0→0, 1→2, 2→3}, position 2 gives section 1 and position 1 gives
        // section 0.
        for (int i = 0; i < positionOfSection.size(); i++) {
            if (positionOfSection.valueAt(i) <= position) {
                section = positionOfSection.keyAt(i);
            }
        }
        return section;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimmed and lower-cased once, and the helpers lower-case each field, so matching
                // ignores case. An empty key keeps every city.
                String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                List<City> found = new ArrayList<City>();
                for (City city : allCities) {
                    // The name may hold the key anywhere, but the pinyin and the initials must
                    // start with it: "bj" matches initials "BJ" but not "XBJ".
                    if (key.isEmpty() || contains(city.getName(), key) || startsWith(city.getPingyin(), key)
                            || startsWith(city.getInitials(), key)) {
                        found.add(city);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                cities = (List<City>) results.values;
                // The sidebar test uses the raw constraint, not the trimmed key, so a lone space
                // keeps every city yet hides the sidebar.
                sidebar.setVisibility(constraint == null || constraint.length() == 0 ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A null field never matches.
     */
    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key);
    }

    private static boolean startsWith(String text, String key) {
        return text != null && text.toLowerCase().startsWith(key);
    }
}
