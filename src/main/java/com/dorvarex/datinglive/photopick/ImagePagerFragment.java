/*
 * Pages through a list of image URLs in a ViewPager whose GalleryPagerAdapter builds the pages.
 * newInstance packs the URL list, start position and a type into the arguments. onCreateView reads
 * them, or the saved position on recreation, then sets the page listener and after it the adapter.
 * Each selected page is reported to OnImageChangeListener with its index, the page count and its
 * URL, and pages near either end call onNextRequest or onPrevRequest.
 */
package com.dorvarex.datinglive.photopick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import tv.athena.widget.viewpager.FixedTouchViewPager;

/**
 * 大图内容承载容器
 *
 */
public class ImagePagerFragment extends BaseFragment {

    public static final String ARGS_PARAMS_URLS = "params_urls";
    public static final String ARGS_PARAMS_CUR_POS = "params_cur_pos";
    public static final String ARGS_PARAMS_TYPE = "params_type";

    /**
     * Static, so one value is shared by every instance: newInstance resets it to 0, and
     * onCreateView reloads it from the arguments or the saved state.
     */
    private static int pagerType;

    FixedTouchViewPager viewPager;
    /**
     * Starts empty and is replaced in onCreateView by the argument list, so notifyImageChange and
     * the adapter see the same list.
     */
    private List<String> urls = new ArrayList<>();

    /**
     * The page to open: the argument value on first creation, or the saved pager item after
     * recreation.
     */
    private int currentPosition;
    private GalleryPagerAdapter adapter;


    private OnImageChangeListener imageChangeListener;
    private GalleryImageDetailFragment.OnImageClickListener imageClickListener;

    public static ImagePagerFragment newInstance(ArrayList<String> imageUrls, int filePosition) {
        pagerType = 0;

        ImagePagerFragment mn_im_image_pager_layout = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARGS_PARAMS_URLS, imageUrls);
        args.putInt(ARGS_PARAMS_CUR_POS, filePosition);
        args.putInt(ARGS_PARAMS_TYPE, pagerType);
        mn_im_image_pager_layout.setArguments(args);

        return mn_im_image_pager_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mn_im_image_pager_layout, container, false);
        viewPager = (FixedTouchViewPager) view.findViewById(R.id.pager);

        //恢复保存的状态
        if (savedInstanceState != null) {
            // On restore the position comes back from the saved state and urls from the arguments.
            currentPosition = savedInstanceState.getInt("state_position");
            pagerType = savedInstanceState.getInt(ARGS_PARAMS_TYPE, 0);
            ArrayList<String> savedUrls = getArguments().getStringArrayList(ARGS_PARAMS_URLS);
            if (savedUrls != null) {
                urls = savedUrls;
            }

        } else {
            currentPosition = getArguments().getInt(ARGS_PARAMS_CUR_POS);
            pagerType = getArguments().getInt(ARGS_PARAMS_TYPE, 0);

            ArrayList<String> bannerImageList = getArguments().getStringArrayList(ARGS_PARAMS_URLS);
            if (bannerImageList == null) {
                urls = new ArrayList<String>();
            } else {
                urls = bannerImageList;
            }
        }

        // The listener must be in place before setupAdapter, because setCurrentItem there reports
        // a non-zero start page through onPageSelected.
        setupPageListener();

        setupAdapter(urls);


        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            // Saves the page on screen, so a restore reopens the page the user reached rather than
            // the original start position.
            outState.putInt("state_position", viewPager.getCurrentItem());
            outState.putInt(ARGS_PARAMS_TYPE, pagerType);

        }
    }

    private void setupAdapter(List<String> urls) {
        // The click listener is passed as it stands now; one set through setOnImageClickListener
        // after this point does not reach this adapter.
        adapter = new GalleryPagerAdapter(getChildFragmentManager(), urls, imageClickListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        // Selecting page 0 on a fresh adapter changes nothing, so onPageSelected does not fire and
        // the first page is reported here directly.
        if(currentPosition == 0){
            notifyImageChange(0);
        }
    }

    /**
     * The bounds check skips indexes past urls.
     */
    private void notifyImageChange(int position) {
        if (imageChangeListener != null) {
            if (position < urls.size())
                imageChangeListener.onImageChange(position, getItemCount(), urls.get(position));
        }
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        imageChangeListener = listener;
    }

    public void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                DatingLogger.debug("ImagePagerFragment", "zs ---onPageSelected  CoreFactory arg0 " + position);
                notifyImageChange(position);
                if (isNearEnd(position)) {
                    // Posting runs the request after this selection callback returns, outside the
                    // pager's own dispatch.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageChangeListener != null) {
                                imageChangeListener.onNextRequest();
                            }
                        }
                    });
                }

                if (isNearStart(position)) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageChangeListener != null) {
                                imageChangeListener.onPrevRequest();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private boolean isNearEnd(int currentItem) {
        if(viewPager.getAdapter() == null)
            return false;
        // True only on the second-to-last page when there are more than two pages; with 5 pages,
        // that is position 3.
        if(viewPager.getAdapter().getCount() > 2 && currentItem == viewPager.getAdapter().getCount() - 2)
            return true;
        return false;
    }
    private boolean isNearStart(int currentItem) {
        if(viewPager.getAdapter() == null)
            return false;
        // With more than two pages only position 2 counts, for example with 5 pages; with one or
        // two pages every position counts, so each selection calls onPrevRequest.
        if(viewPager.getAdapter().getCount() > 2 && currentItem == 2)
            return true;
        else if(viewPager.getAdapter().getCount() == 2 || viewPager.getAdapter().getCount() == 1)
            return true;
        return false;
    }

    private int getItemCount() {
        // Reports 0 until an adapter is attached.
        if(viewPager.getAdapter() == null)
            return 0;
       return viewPager.getAdapter().getCount();
    }

    public void setOnImageClickListener(GalleryImageDetailFragment.OnImageClickListener onImageClickListener) {
        this.imageClickListener = onImageClickListener;
    }

    /**
     * Callbacks raised from page selection; onNextRequest and onPrevRequest arrive through a post,
     * and onImageChange arrives directly.
     */
    public interface OnImageChangeListener {

        void onNextRequest();//请求翻下一页

        void onPrevRequest();//请求翻上一页
        void onImageChange(int current, int count, String url);
    }

}
