/*
 * Renders each File in a file-browser list. Regular files show their formatted size. Everything
 * else shows the number of entries FileUtils.listSortedFiles returns for it, using the filter,
 * recursion flag and depth limit given to the constructor. That listing runs again every time a
 * folder row is bound, including on scroll.
 */
package obmevio.author_jsc.com.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.common.adapter.BaseListAdapter;
import obmevio.author_jsc.com.data.prefs.FileUtils;

public class FileListAdapter extends BaseListAdapter<File> {
    /**
     * These three settings are only passed unchanged to listSortedFiles when counting a folder's
     * entries.
     */
    private FileFilter fileFilter;
    private boolean recursive;
    private long depthLimit;
    /**
     * Holds the icon, name and detail views of one row, stored in the row view's tag for reuse.
     */
    private class FileItemHolder {
        ImageView icon;
        TextView nameView;
        TextView detailView;
    }



    public FileListAdapter(Context context, List<File> listItems, FileFilter fileFilter, boolean recursive, long depthLimit) {
        super(context, listItems);
        this.fileFilter = fileFilter;
        this.recursive = recursive;
        this.depthLimit = depthLimit;
    }

    @Override
    public View getView(File listItem, int i, View view, ViewGroup viewGroup) {
        FileItemHolder itemHolder;
        if (view == null) {
            view = getInflater().inflate(R.layout.lfile_listitem, null);
            itemHolder = new FileItemHolder();
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.layout_item_root);
            itemHolder.icon = (ImageView) view.findViewById(R.id.iv_type);
            itemHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            itemHolder.detailView = (TextView) view.findViewById(R.id.tv_detail);
            view.setTag(itemHolder);
        } else {
            itemHolder = (FileItemHolder) view.getTag();
        }
        // isFile is false for directories and also for paths that no longer exist, so both take
        // the folder branch.
        if(listItem.isFile()){
            itemHolder.icon.setBackgroundResource(R.mipmap.lfile_file_style_yellow);
            itemHolder.nameView.setText(listItem.getName());
            itemHolder.detailView.setText(getContext().getString(R.string.lfile_FileSize) + " " + FileUtils.formatFileSize(listItem.length()));
        }else {
            itemHolder.icon.setBackgroundResource(R.mipmap.lfile_folder_style_yellow);
            itemHolder.nameView.setText(listItem.getName());
            final List<File> currentListItems = FileUtils.listSortedFiles(listItem.getAbsolutePath(), fileFilter, recursive, depthLimit);
            // A null listing result is shown as zero entries instead of failing on size().
            if(currentListItems==null){
                itemHolder.detailView.setText("0 "+getContext().getString(R.string.lfile_LItem));
            }else {
                itemHolder.detailView.setText(currentListItems.size()+" "+getContext().getString(R.string.lfile_LItem));
            }
        }
        return view;
    }
}
