/*
 * Presents a list of slide entries to an AdapterView by inflating news_slide_item rows. It binds
 * no entry data to those rows, so every position looks the same. The count comes from the list
 * size, and a null list counts as empty.
 */
package com.solrifen.dgzyjsxy.app.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.news.domain.NewsSlideEntity;

import java.util.List;

public class NewsSlideAdapter extends BaseAdapter {

    private Context context;
    private List<NewsSlideEntity> slideList;
    private LayoutInflater inflater;

    public NewsSlideAdapter(Context context, List<NewsSlideEntity> slideList) {
        this.context = context;
        this.slideList = slideList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is returned unchanged, because no field of the row depends on the
        // position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_slide_item, null);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return slideList == null ? 0 : slideList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
