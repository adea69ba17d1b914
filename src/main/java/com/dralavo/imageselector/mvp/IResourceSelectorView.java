/*
 * Lets the presenter show or hide loading, show folder results and check whether the view is
 * destroyed.
 */
package com.dralavo.imageselector.mvp;

import com.dralavo.imageselector.loader.LocalResourceFolder;

import java.util.List;

public interface IResourceSelectorView {
    void hideLoadingView();

    boolean isDestroy();

    void showLoadingView();

    void showData(List<LocalResourceFolder> resourceFolders);
}
