package com.iflytek.ichang.activity.album;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ihou.chang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's pictures of one folder, by day, four to a row, each tapped in or out of the
 * selection of SelectPhotoActivity. The folder name on top opens the list of folders; the camera
 * folder is shown first.
 */
public class AlbumFragment extends BaseFragment implements SelectionChecker, View.OnClickListener,
        AdapterView.OnItemClickListener {
    static final int ROW_SIZE = 4;

    final List<AlbumFolder> folders = new ArrayList<AlbumFolder>();
    final List<AlbumFolder> loadedFolders = new ArrayList<AlbumFolder>();
    AlbumFolderAdapter folderAdapter;
    boolean firstLoad = true;
    AlbumHandler handler;
    private final List<Object> rows = new ArrayList<Object>();
    private ItemAdapter rowAdapter;
    private ListView photoList;
    private ListView folderList;
    private TextView folderButton;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** Shows the folder with this id. */
    static void access$1800(AlbumFragment fragment, String folderId) {
        for (AlbumFolder folder : fragment.folders) {
            if (folder.getId().equals(folderId)) {
                fragment.showFolder(folder);
                return;
            }
        }
    }

    /** Reads the pictures of the cursor into loadedFolders; false when there are none. */
    static boolean access$1900(AlbumFragment fragment, Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return false;
        }
        Map<String, AlbumFolder> byId = new LinkedHashMap<String, AlbumFolder>();
        int id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucket = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int taken = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
        do {
            String path = cursor.getString(data);
            if (path == null) {
                continue;
            }
            String bucketId = String.valueOf(cursor.getString(bucket));
            AlbumFolder folder = byId.get(bucketId);
            if (folder == null) {
                folder = new AlbumFolder(bucketId, cursor.getString(name));
                byId.put(bucketId, folder);
            }
            folder.getItems().add(new MediaItem(cursor.getLong(id), path, cursor.getLong(taken)));
        } while (cursor.moveToNext());
        synchronized (fragment.loadedFolders) {
            fragment.loadedFolders.clear();
            fragment.loadedFolders.addAll(byId.values());
        }
        return !byId.isEmpty();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album_list;
    }

    @Override
    protected final void initViews() {
        photoList = findView(R.id.album_photo_list);
        folderList = findView(R.id.album_folder_list);
        folderButton = findView(R.id.album_folder_name);
        handler = new AlbumHandler(this, Looper.getMainLooper());
        rowAdapter = new ItemAdapter(getHostActivity(), rows);
        rowAdapter.registerItem(AlbumRowViewHolder.class, this);
        rowAdapter.registerItem(TextItemHolder.class);
        photoList.setAdapter(rowAdapter);
        folderAdapter = new AlbumFolderAdapter(getHostActivity(), folders);
        folderList.setAdapter(folderAdapter);
        folderList.setVisibility(View.GONE);
    }

    @Override
    protected final void initData() {
        new LoadAlbumTask(this).execute();
    }

    @Override
    protected final void initListeners() {
        folderButton.setOnClickListener(this);
        folderList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showFolder(folders.get(position));
    }

    /** Asks the screen whether the picture may change state (it keeps the selection and its limit). */
    @Override
    public boolean canToggle(MediaItem item) {
        return ((SelectPhotoActivity) getHostActivity()).onMediaToggled(item, !item.isSelected());
    }

    /** The picture left the selection elsewhere: its tick goes away. */
    public final void deselect(MediaItem item) {
        for (AlbumFolder folder : folders) {
            for (MediaItem media : folder.getItems()) {
                if (media.getId() == item.getId()) {
                    media.setSelected(false);
                }
            }
        }
        rowAdapter.notifyDataSetChanged();
    }

    /** Rows of the folder: a heading per day, then its pictures four to a row. */
    final void showFolder(AlbumFolder folder) {
        folderButton.setText(folder.getName());
        folderList.setVisibility(View.GONE);
        rows.clear();
        String day = null;
        PhotoGroup group = null;
        for (MediaItem item : folder.getItems()) {
            String itemDay = dayFormat.format(new Date(item.getDateTaken()));
            if (!itemDay.equals(day)) {
                day = itemDay;
                rows.add(new SectionItem(day));
                group = null;
            }
            if (group == null || group.getItems().size() == ROW_SIZE) {
                group = new PhotoGroup();
                rows.add(group);
            }
            group.getItems().add(item);
        }
        rowAdapter.notifyDataSetChanged();
        photoList.setSelection(0);
    }
}
