/*
 * Builds the list of cached pages from the files in the app cache folder, with each file's
 * modification time and size, and shows the count and total size above the list. refresh does the
 * scan and can be called again. The back and clear buttons share one listener class, told apart by
 * kind.
 */
package com.laowang.forum.ui.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CacheClearClickListener;
import app.ui.CacheListAdapter;
import app.web.AppGlobals;
import app.web.FileLambda;

import com.laowang.forum.model.CacheInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.aidaji.app.R;

/**
 * Lists the pages kept in the html_cache folder and clears every cache.
 */
public final class CacheManageActivity extends Activity {
    public final CacheListAdapter adapter = new CacheListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_manage);
        findViewById(R.id.btnBack).setOnClickListener(new CacheClearClickListener(this, 0));
        findViewById(R.id.btnClearCache).setOnClickListener(new CacheClearClickListener(this, 1));
        RecyclerView list = findViewById(R.id.cacheList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // refresh runs before setAdapter, so the adapter already holds the first list when it is
        // attached.
        refresh();
        list.setAdapter(adapter);
    }

    public void refresh() {
        SharedPreferences index = (SharedPreferences) AppGlobals.INDEX_PREFS.getValue();
        // Only files that FILE_FILTER_0 accepts are counted. listFiles gives null when the folder
        // cannot be read, and the list then stays empty with a total of 0.
        File[] files = AppGlobals.getCacheDir().listFiles(file -> (Boolean) FileLambda.FILE_FILTER_0.invoke(file));
        List<CacheInfo> items = new ArrayList<>();
        long total = 0;
        if (files != null) {
            for (File file : files) {
                // The file name is looked up in the index under cache_index_ plus that name. When
                // there is no entry, the file name itself is shown.
                items.add(new CacheInfo(index.getString("cache_index_" + file.getName(), file.getName()), file.lastModified(), file.length()));
                total += file.length();
            }
        }
        // The whole list is replaced and the adapter is told that everything changed; the summary
        // text then reads, for example, 共 3 个缓存，1.2 MB.
        adapter.items = items;
        adapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.cacheTotal)).setText("共 " + items.size() + " 个缓存，" + Formatter.formatFileSize(this, total));
    }
}
