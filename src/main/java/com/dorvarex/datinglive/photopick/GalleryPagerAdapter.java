/*
 * Supplies a pager with one GalleryImageDetailFragment per image path, each given the same click
 * listener. The constructor copies the path list, so later changes to the caller's list do not
 * change the page count.
 */
package com.dorvarex.datinglive.photopick;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public List<String> imagePaths;

    /**
     * Refers to whichever fragment getItem created last, which need not be the page being shown.
     */
    public GalleryImageDetailFragment currentFragment;

    public GalleryImageDetailFragment.OnImageClickListener clickListener;

    public GalleryPagerAdapter(FragmentManager fm, List<String> allUrls, GalleryImageDetailFragment.OnImageClickListener onImageClickListener) {
        super(fm);

        if (null != allUrls) {
            imagePaths = new ArrayList<>(allUrls);
        }

        if (null != onImageClickListener) {
            clickListener = onImageClickListener;
        }
    }

    @Override
    public Fragment getItem(int position) {
        currentFragment = GalleryImageDetailFragment.newInstance(imagePaths.get(position));
        currentFragment.setOnImageClickListener(clickListener);
        return currentFragment;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor leaves imagePaths null, which is reported here as
        // zero pages.
        return imagePaths == null ? 0 : imagePaths.size();
    }
}
