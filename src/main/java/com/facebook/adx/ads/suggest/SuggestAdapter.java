/*
 * Supplies the grid with one SuggestAppView per AppSuggest. Each view is created once and reused,
 * and a holder stored in the view's tag lets a recycled view be rebound without another cast.
 */
package com.facebook.adx.ads.suggest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class SuggestAdapter extends BaseAdapter {
    private List<AppSuggest> appSuggestList;


    /**
     * Keeps the list reference exactly as given, so the list must not be null, and getCount reads
     * its size each time.
     */
    public SuggestAdapter(List<AppSuggest> appSuggestList) {
        this.appSuggestList = appSuggestList;
    }

    @Override
    public int getCount() {
        return appSuggestList.size();
    }

    @Override
    public Object getItem(int position) {
        return appSuggestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestViewHolder suggestViewHolder = null;
        // A new view is built only when the grid has none to recycle, and its holder is attached
        // as the tag for later reuse.
        if (convertView == null) {
            convertView = new SuggestAppView(parent.getContext());
            suggestViewHolder = new SuggestViewHolder((SuggestAppView) convertView);
            convertView.setTag(suggestViewHolder);
        } else {
            suggestViewHolder = (SuggestViewHolder) convertView.getTag();
        }
        AppSuggest appSuggest = appSuggestList.get(position);
        // Binds on every call, so a recycled view's icon and title are replaced with those of the
        // new position.
        suggestViewHolder.suggestAppView.showApp(appSuggest);
        return convertView;
    }

    static class SuggestViewHolder {
        private SuggestAppView suggestAppView;

        public SuggestViewHolder(SuggestAppView suggestAppView) {
            this.suggestAppView = suggestAppView;
        }
    }
}
