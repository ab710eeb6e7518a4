/*
 * Browses the file system from a fixed storage root and returns the chosen file's absolute path to
 * the caller. Listings come from FileUtils.listSortedFiles, using an extension filter for
 * "laiwang" and "txt", with hidden files off and a maxFileSize value. Tapping a directory descends
 * into it and the back text moves to the parent; both replace fileList and the adapter items
 * together. Tapping a file ends with RESULT_OK, carrying "path" and the "paths" list. currentPath
 * and fileList are the shared state, and enterDirectory indexes fileList by the tapped row.
 */
package obmevio.author_jsc.com.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.common.widget.EmptyViewFactory;
import obmevio.author_jsc.com.data.prefs.FileUtils;
import obmevio.author_jsc.com.profile.adapter.FileListAdapter;
import obmevio.author_jsc.com.profile.contact.ExtensionFileFilter;

public class LFilePickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tvPath;
    private TextView tvBack;

    private ListView listView;
    /**
     * Since the activity finishes right after a file is added, this list holds at most one path
     * when it is returned.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private FileListAdapter fileAdapter;
    private List<File> fileList;

    private long maxFileSize;
    private boolean showHidden;
    private ExtensionFileFilter fileFilter;

    private String currentPath;

    public LFilePickerActivity() {

        // Set in the constructor so initViews can list this directory on first display.
        this.currentPath = "/storage/emulated/0";

    }

    private void bindListeners() {

        this.tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the root getParent returns null and the tap is ignored. For example,
                // "/storage/emulated/0" goes up to "/storage/emulated".
                File currentFile = new File(LFilePickerActivity.this.currentPath);
                String parentPath = currentFile.getParent();
                if (parentPath == null) {
                    return;
                }

                LFilePickerActivity.this.currentPath = parentPath;

                LFilePickerActivity.this.fileList = FileUtils.listSortedFiles(currentPath,
                        LFilePickerActivity.this.fileFilter, LFilePickerActivity.this.showHidden,
                        LFilePickerActivity.this.maxFileSize);
                // fileList and the adapter are updated together, which keeps row positions valid
                // for enterDirectory.
                LFilePickerActivity.this.fileAdapter.setItems(fileList);

                LFilePickerActivity.this.listView.setSelection(0);
                LFilePickerActivity.this.showPath(LFilePickerActivity.this.currentPath);
                LFilePickerActivity.this.fileAdapter.notifyDataSetChanged();
            }
        });

        this.listView.setOnItemClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ui_lfile_picker);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        File selectedFile = (File) parent.getAdapter().getItem(position);
        if (selectedFile != null) {
            // A directory tap descends and keeps the picker open, while any other file ends it.
            if (selectedFile.isDirectory()) {
                this.enterDirectory(position);
            } else {
                // Add the absolute path to string array
                selectedPaths.add(selectedFile.getAbsolutePath());
                finishWithPath(selectedFile.getAbsolutePath());
            }
        }
    }

    @Override
    protected void initViews() {

        this.tvPath = (TextView) this.findViewById(R.id.tv_path);
        this.tvBack = (TextView) this.findViewById(R.id.tv_back);
        this.listView = (ListView) this.findViewById(R.id.list_view);

        initHeader(HeaderParam.NONE, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("文件选择");

        // The same maxFileSize and showHidden values go to both the listing and the adapter, so
        // every listing uses one rule.
        this.maxFileSize = 512000L;
        this.showHidden = false;


        // The new ExtensionFileFilter for the ListView
        this.fileFilter = new ExtensionFileFilter(new String[]{"laiwang", "txt"});

        tvPath.setText(this.currentPath);
        this.fileList = FileUtils.listSortedFiles(currentPath, this.fileFilter, this.showHidden,
                this.maxFileSize);

        this.fileAdapter = new FileListAdapter(this, this.fileList, this.fileFilter,
                this.showHidden, this.maxFileSize);
        this.listView.setAdapter(this.fileAdapter);
        // Listeners are bound only after the views and adapter exist, because the back handler and
        // item clicks use both.
        bindListeners();

        // The empty view is added to the list's parent so setEmptyView has an attached view to
        // show when a directory has no matching entries.
        View emptyView = EmptyViewFactory.createEmptyView(this, R.string.tip_no_receive_info);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    /**
     * 结束选择并返回到调用Activity
     */
    private void finishWithPath(String path) {

        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", this.selectedPaths);
        intent.putExtra("path", path);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 显示当前选择路径
     */
    private void showPath(String newPath) {
        tvPath.setText(newPath);
    }

    /**
     * 进入到下级目录
     *
     * @param position position of the file
     */
    private void enterDirectory(int position) {
        // The position indexes fileList, which must be the list the adapter is showing; each
        // update assigns both together.
        this.currentPath = this.fileList.get(position).getAbsolutePath();
        this.showPath(this.currentPath);
        this.fileList = FileUtils.listSortedFiles(currentPath, this.fileFilter, this.showHidden,
                this.maxFileSize);
        this.fileAdapter.setItems(fileList);

        this.listView.setSelection(0);
        this.fileAdapter.notifyDataSetChanged();
    }
}
