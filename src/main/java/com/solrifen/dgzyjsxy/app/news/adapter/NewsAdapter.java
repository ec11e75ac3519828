/*
 * Binds news entries to list rows, using a detailed row with title, summary, source, date and
 * thumbnail when selectedMenuIndex is 0, and a title-and-date row otherwise. For every row the
 * title colour comes from a read flag that NewsContentDBManager looks up by newsIdType and the
 * entry's id. Tapping a row opens NewsDetailActivity with the entry's image path, title and a
 * detail URL built from its id. It then stores the entry as read and calls notifyDataSetChanged,
 * so the rows are bound again with the read colour. Thumbnails load through the shared Universal
 * Image Loader instance with memory and disc caching.
 */
package com.solrifen.dgzyjsxy.app.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.news.NewsDetailActivity;
import com.solrifen.dgzyjsxy.app.news.common.NewsContent;
import com.solrifen.dgzyjsxy.app.news.db.NewsContentDBManager;
import com.solrifen.dgzyjsxy.app.news.domain.NewsContentEntity;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    /**
     * Log tag for the image path message in getSlideView.
     */
    private String TAG = "NewsAdapter";

    /**
     * Category key that goes with each news id to the read-state store, both when the flag is read
     * and when it is set.
     */
    private String newsIdType;
    private Context context;
    private List<NewsContentEntity> newsContentList;
    private LayoutInflater inflater;
    private ImageLoader imgLoader;
    private DisplayImageOptions options;
    /**
     * Fixed at construction, so every row of one adapter uses the same layout, and a recycled
     * convertView always has the view ids its fill method looks up.
     */
    private int selectedMenuIndex;

    public NewsAdapter(Context context, String newsIdType, List<NewsContentEntity> newsContentList, int selectedMenuIndex) {

        this.context = context;
        this.newsIdType = newsIdType;
        this.newsContentList = newsContentList;
        this.inflater = LayoutInflater.from(context);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        // getInstance returns one process-wide loader, and init configures it with default
        // settings built from this context.
        this.imgLoader = ImageLoader.getInstance();
        this.imgLoader.init(config);
        // Caching in memory and on disc lets a thumbnail shown again after scrolling skip a fresh
        // download.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        this.selectedMenuIndex = selectedMenuIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // the first menu shows the detailed layout with image, the others a plain list
        if (selectedMenuIndex == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.type2_adapter, null);
            }
            this.getSlideView(convertView, position);
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_noslide_adapter, null);
            }
            this.getNoSlideView(convertView, position);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return newsContentList == null ? 0 : newsContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Looks up the child views on each call, then overwrites every field so that nothing from the
     * entry a recycled row showed before is left.
     */
    private void getSlideView(View convertView, int position) {
        TextView contentTV = (TextView) convertView.findViewById(R.id.type2_adapter_content);
        TextView dateTV = (TextView) convertView.findViewById(R.id.type2_adapter_date);
        TextView fromTV = (TextView) convertView.findViewById(R.id.type2_adapter_from);
        ImageView imgView = (ImageView) convertView.findViewById(R.id.type2_adapter_img);
        TextView titleTV = (TextView) convertView.findViewById(R.id.type2_adapter_title);

        NewsContentEntity newsContentEntity = newsContentList.get(position);
        titleTV.setText("" + newsContentEntity.getTitleNews());

        // Only a stored value of 1 counts as read. Any other value gives the unread colour.
        int readed = NewsContentDBManager.getInstance(context).getNewsRead(newsIdType, newsContentEntity.getIdNews());
        if (readed == 1) {
            // A colour is set on both branches because a recycled row may still carry the other
            // colour.
            titleTV.setTextColor(context.getResources().getColor(R.color.news_read));
        } else {
            titleTV.setTextColor(context.getResources().getColor(R.color.news_unread));

        }

        String contentStr = newsContentEntity.getDescNews();
        // The literal text "null" is treated like a missing value, so a description of "null"
        // shows an empty field rather than that word.
        if (contentStr == null || contentStr.equals("") || contentStr.equals("null")) {
            contentTV.setText("");
        } else {
            contentTV.setText(contentStr);
        }


        String fromStr = newsContentEntity.getFrom();
        if (fromStr == null || fromStr.equals("") || fromStr.equals("null")) {
            fromTV.setText("");
        } else {
            fromTV.setText(fromStr);
        }

        String dateStr = newsContentEntity.getTime();
        if (dateStr == null || dateStr.equals("") || dateStr.equals("null")) {
            dateTV.setText("");
        } else {
            dateTV.setText(dateStr);
        }


        String imgPath = newsContentEntity.getImagePath();
        Log.d(TAG, "imgPath: " + imgPath);


        // A null or empty path shows the bundled default image, which also replaces a thumbnail
        // left on a recycled row.
        if (imgPath == null || imgPath.equals("")) {
            imgView.setImageResource(R.drawable.news_list_img_default);
        } else {
            // relative paths are resolved against the server base URL
            if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
                imgLoader.displayImage(imgPath, imgView, -1, options);
            } else {
                imgLoader.displayImage(HttpHelper.HEAD_URL + imgPath, imgView, -1, options);
            }
        }

        // The listener is set again on every bind so that a recycled row opens the entry now at
        // this position, not the one it showed before.
        setConvertViewClick(convertView, newsContentEntity);

    }

    /**
     * Fills the plain row with the same read-colour and empty-date rules as getSlideView, but
     * shows only the title and date.
     */
    private void getNoSlideView(View convertView, int position) {
        TextView dateTV = (TextView) convertView.findViewById(R.id.news_noslide_adapter_date);
        TextView titleTV = (TextView) convertView.findViewById(R.id.news_noslide_adapter_title);

        NewsContentEntity newsContentEntity = newsContentList.get(position);
        titleTV.setText("" + newsContentEntity.getTitleNews());

        int readed = NewsContentDBManager.getInstance(context).getNewsRead(newsIdType, newsContentEntity.getIdNews());
        if (readed == 1) {
            titleTV.setTextColor(context.getResources().getColor(R.color.news_read));
        } else {
            titleTV.setTextColor(context.getResources().getColor(R.color.news_unread));
        }


        String dateStr = newsContentEntity.getTime();
        if (dateStr == null || dateStr.equals("") || dateStr.equals("null")) {
            dateTV.setText("");
        } else {
            dateTV.setText(dateStr);
        }

        setConvertViewClick(convertView, newsContentEntity);
    }

    /**
     * The entry is captured as final, so each listener keeps the entry it was bound with until the
     * row is bound again.
     */
    private void setConvertViewClick(View convertView, final NewsContentEntity newsContentEntity) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, NewsDetailActivity.class);
                // The detail URL is the news-detail prefix followed by the id, so an id of 42
                // gives that prefix with "42" appended.
                String requestURL = NewsContent.REQUEST_HTTP_URL_NEWS_DETAIL + newsContentEntity.getIdNews();
                // The detail screen receives the image path, title and URL under the keys
                // "imagePath", "newsTitle" and "url".
                intent.putExtra("imagePath", newsContentEntity.getImagePath());
                intent.putExtra("newsTitle", newsContentEntity.getTitleNews());
                intent.putExtra("url", requestURL);
                context.startActivity(intent);

                // mark as read so the title colour changes on refresh
                NewsContentDBManager.getInstance(context).setNewsToRead(newsIdType, newsContentEntity.getIdNews());
                notifyDataSetChanged();

            }
        });
    }
}
