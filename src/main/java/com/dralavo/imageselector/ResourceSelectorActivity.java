/*
 * Shows a 4-column grid of local images and videos beside a folder list, lets the user pick within
 * the config's rules and returns the picks. onCreate reads the ResourceConfig from the Intent,
 * creates the loader and both adapters, and starts a ResourceSelectorPresenter that loads through
 * LoaderManager and answers with showData. Taps go through onResourceClick, which applies the cap
 * and the filters. confirm() sends the selection back with RESULT_OK and finishes.
 */
package com.dralavo.imageselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.imageselector.adapter.FolderAdapter;
import com.dralavo.imageselector.adapter.ItemClickListener;
import com.dralavo.imageselector.adapter.ResourceAdapter;
import com.dralavo.imageselector.filter.DisplayFilter;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.helper.ImageFileHelper;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.loader.LocalResourceFolder;
import com.dralavo.imageselector.mvp.IResourceSelectorView;
import com.dralavo.imageselector.mvp.ResourceSelectorPresenter;
import com.dralavo.imageselector.utils.IStatisticsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The selector screen: a grid of the device's images and videos by folder; the chosen ones go back
 * to the caller as the activity result (see ResourceSelectorAPI.parseResult).
 */
public class ResourceSelectorActivity extends FragmentActivity implements IResourceSelectorView {
    private ResourceConfig config;
    private ResourceAdapter resourceAdapter;
    private FolderAdapter folderAdapter;
    private ResourceSelectorPresenter presenter;
    private View loadingView;
    private RecyclerView folderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ResourceConfig) getIntent().getSerializableExtra(ResourceSelectorAPI.EXTRA_CONFIG);
        // Opened without a config, the screen still works as image-only (type 1) with the
        // ResourceConfig defaults.
        if (config == null) {
            config = new ResourceConfig.Builder().setType(1).build();
        }
        ImageLoader imageLoader = null;
        try {
            // A missing loader class, or one that cannot be instantiated, leaves imageLoader null;
            // the error is only printed, and both adapters receive null.
            imageLoader = config.loaderClass == null ? null : config.loaderClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.rs_activity_selector);
        loadingView = findViewById(R.id.rs_loading);
        folderList = findViewById(R.id.rs_folder_list);

        RecyclerView grid = findViewById(R.id.rs_resource_list);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter starts from the caller's already chosen resources and filters.
        resourceAdapter = new ResourceAdapter(this, imageLoader, config.selectedList, config.filters, config.multiSelect);
        resourceAdapter.setMaxSelectable(config.maxCount);
        resourceAdapter.setRecyclerView(grid);
        resourceAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onResourceClick(resourceAdapter.getResource(position));
            }
        });
        grid.setAdapter(resourceAdapter);

        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new FolderAdapter(this, imageLoader);
        folderAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LocalResourceFolder folder = folderAdapter.getFolder(position);
                folderAdapter.selectFolder(folder);
                // Picking a folder swaps the grid's contents and closes the list.
                resourceAdapter.setResources(folder.resourceList);
                folderList.setVisibility(View.GONE);
            }
        });
        folderList.setAdapter(folderAdapter);
        findViewById(R.id.rs_folder_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.rs_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // The config's type passes through normalizeType and then toSelectionType before the
        // presenter gets it, along with an empty DisplayFilter list.
        presenter = new ResourceSelectorPresenter(this, LoaderManager.getInstance(this),
                ImageFileHelper.toSelectionType(ImageFileHelper.normalizeType(config.type)),
                new ArrayList<DisplayFilter>());
        presenter.attachView(this);
        presenter.loadData();
    }

    private void onResourceClick(LocalResource resource) {
        // A resource already in the selection skips the cap and the filters and goes straight to
        // toggleSelection. For a new one the cap is maxCount in multi-select and 1 otherwise: with
        // maxCount 6 and six picked, a seventh tap returns; in single mode with one picked,
        // tapping another does nothing.
        List<LocalResource> selected = resourceAdapter.getSelectedResources();
        if (!selected.contains(resource)) {
            if (selected.size() >= (config.multiSelect ? config.maxCount : 1)) {
                return;
            }
            // Filters are asked in list order, and the first refusal stops the pick; each one
            // receives this screen as its Context.
            for (SelectableFilter filter : config.filters) {
                if (!filter.selectable(this, selected, resource)) {
                    return;
                }
            }
        }
        resourceAdapter.toggleSelection(resource);
        // In single-choice mode, a non-empty selected list here confirms at once, without the
        // confirm button.
        if (!config.multiSelect && !selected.isEmpty()) {
            confirm();
        }
    }

    private void confirm() {
        // The listener is the one ResourceSelectorAPI.launch stored in its static field.
        IStatisticsListener listener = ResourceSelectorAPI.statisticsListener;
        if (listener != null) {
            listener.onEvent(this, IStatisticsListener.STATISTICS_KEY_BTN_CONFIRM);
        }
        Intent data = new Intent();
        // A new ArrayList goes in the extra because parseResult casts the extra to ArrayList.
        data.putExtra(ResourceSelectorAPI.EXTRA_RESULT, new ArrayList<>(resourceAdapter.getSelectedResources()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isDestroy() {
        // A finishing activity counts as destroyed too.
        return isFinishing() || isDestroyed();
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showData(List<LocalResourceFolder> resourceFolders) {
        // After setFolders the grid shows the folder that the folder adapter reports as selected,
        // or no resources when it reports none.
        folderAdapter.setFolders(resourceFolders, null);
        LocalResourceFolder folder = folderAdapter.getSelectedFolder();
        resourceAdapter.setResources(folder == null ? null : folder.resourceList);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static listener here keeps it from outliving this screen.
        presenter.detachView();
        presenter.release();
        ResourceSelectorAPI.statisticsListener = null;
        super.onDestroy();
    }
}
