/*
 * Supplies the pages of a ViewPager carousel, one per slide entry. Each page shows the slide's
 * image, and a tap opens NewsDetailActivity with a slide detail URL. instantiateItem builds a page
 * the first time its position is requested, keeps it in arrView and imgViewMap, and returns it
 * from the map on later requests. destroyItem leaves pages attached. The page count is the list
 * size at construction. clearHashMap together with POSITION_NONE from getItemPosition lets a
 * caller make the pager build its pages again after notifyDataSetChanged.
 */
package com.solrifen.dgzyjsxy.app.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.news.NewsDetailActivity;
import com.solrifen.dgzyjsxy.app.news.common.NewsContent;
import com.solrifen.dgzyjsxy.app.news.domain.NewsSlideEntity;
import com.solrifen.dgzyjsxy.component.http.HttpHelper;

import java.util.HashMap;
import java.util.List;

public class SMViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "SMViewPagerAdapter";
    private Context context;
    private List<NewsSlideEntity> slideList;
    /**
     * Maps a position to its page view. Whether a key is present decides if instantiateItem builds
     * a page or reuses one.
     */
    private HashMap<Integer, View> imgViewMap = new HashMap<>();
    private LayoutInflater inflater;
    private ImageLoader imgLoader;
    /**
     * Indexed like slideList and sized from it at construction. It stays null for a null list,
     * which makes getCount return 0.
     */
    private View[] arrView;

    public SMViewPagerAdapter(Context context, List<NewsSlideEntity> slideList) {

        this.context = context;
        this.slideList = slideList;
        this.inflater = LayoutInflater.from(context);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        this.imgLoader = ImageLoader.getInstance();
        // Configures the same shared loader singleton that NewsAdapter also initialises.
        this.imgLoader.init(config);

        if (slideList != null) {
            arrView = new View[slideList.size()];
        }

    }

    /**
     * Pages are not removed from the container here. instantiateItem depends on this, because a page
     * found in imgViewMap is returned without being added again.
     */
    public void destroyItem(View container, int position, Object object) {
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        // The count comes from the array built in the constructor, so entries added to slideList
        // later are not paged.
        return arrView != null ? arrView.length : 0;
    }

    /**
     * After clearing, instantiateItem inflates, loads and adds a new page for each position it is
     * asked for, in place of the old one.
     */
    public void clearHashMap() {
        if (imgViewMap != null) {
            imgViewMap.clear();
        }
    }

    public Object instantiateItem(View container, final int position) {

        // each page is created once and then reused from the map
        if (!imgViewMap.containsKey(position)) {
            ((ViewPager) container).removeView(arrView[position]);
            arrView[position] = inflater.inflate(R.layout.news_headerlayout_item, null);
            final ImageView imgView = (ImageView) arrView[position].findViewById(R.id.news_headerlayout_item_img);

            // The page is registered before its image loads, so a repeat request for this position
            // returns it at once.
            imgViewMap.put(position, arrView[position]);

            Log.d(TAG, String.valueOf(slideList.get(position).getImgURL()));
            String imgURL = slideList.get(position).getImgURL();
            // With a null URL no load starts, and the page keeps whatever image its layout
            // defines.
            if (imgURL != null) {
                if (!imgURL.startsWith("http://") && !imgURL.startsWith("https://")) {
                    imgURL = HttpHelper.HEAD_URL + imgURL;
                }
                imgLoader.displayImage(imgURL, imgView, -1, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted() {
                    }

                    @Override
                    public void onLoadingFailed(FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(Bitmap bitmap) {
                        // The bitmap is applied in the completion callback as well as by the
                        // loader's own display call.
                        imgView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled() {
                    }
                });
            }

            arrView[position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // slideList is read when the tap happens, so the page opens whatever entry is
                    // at its index at that moment.
                    String requestURL = NewsContent.REQUEST_HTTP_URL_SLIDE_DETAIL + slideList.get(position).getIdSlide();
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("imagePath", slideList.get(position).getImgURL());
                    intent.putExtra("newsTitle", slideList.get(position).getTitle());
                    intent.putExtra("url", requestURL);
                    context.startActivity(intent);
                }
            });

            ((ViewPager) container).addView(arrView[position]);
        }
        // Returns the stored view itself as the page key, which isViewFromObject then matches by
        // identity.
        return imgViewMap.get(position);
    }

    public void startUpdate(View container) {
    }

    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem uses the page view as its own key.
        return view == object;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        // No state is saved, and restoreState ignores what it is given, so after a restore the
        // pages are built again from slideList.
        return null;
    }


    // forces the pager to recreate pages whenever the data set changes
    public int getItemPosition(Object object) {
        return super.POSITION_NONE;
    }
}
