package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * List adapter over a list of row objects. Row types ({@link AdapterItem} classes) are registered under an id;
 * a row object that is {@link ItemData} is shown by the type registered under its view id, any other object by
 * the first type registered. A new row view gets its AdapterItem as tag (rows are walked for their items so), but
 * the adapter finds a row's item in its own map: an item may put its own tag on the view it is given (DrawableTextItem,
 * AlbumPhotoItem).
 */
public class ItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> list;
    private final List<Integer> ids = new ArrayList<Integer>();
    private final List<Integer> layouts = new ArrayList<Integer>();
    private final List<Class<? extends AdapterItem>> classes = new ArrayList<Class<? extends AdapterItem>>();
    private final List<Object[]> args = new ArrayList<Object[]>();
    /** Live row items and the object each one shows now. */
    private final Map<AdapterItem, Object> bound = new WeakHashMap<AdapterItem, Object>();
    /** Each row view this adapter made, and its item. */
    private final Map<View, AdapterItem> rows = new WeakHashMap<View, AdapterItem>();

    public ItemAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    /** Registers a row type under id; args go to each new item's initObj. */
    public void registerItem(int id, Class<? extends AdapterItem> itemClass, Object... itemArgs) {
        ids.add(id);
        layouts.add(newItem(itemClass).layoutId());
        classes.add(itemClass);
        args.add(itemArgs);
    }

    /** Registers a row type under its own layout id. */
    public void registerItem(Class<? extends AdapterItem> itemClass, Object... itemArgs) {
        registerItem(newItem(itemClass).layoutId(), itemClass, itemArgs);
    }

    /** Rebinds the visible rows that show this object. */
    public void updateItem(Object item) {
        int position = list.indexOf(item);
        for (Map.Entry<AdapterItem, Object> entry : new ArrayList<Map.Entry<AdapterItem, Object>>(bound.entrySet())) {
            if (entry.getValue() == item) {
                entry.getKey().refreshItem(item, position, getCount());
            }
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, classes.size());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof ItemData) {
            int viewId = ((ItemData) item).getViewId();
            int type = ids.indexOf(viewId);
            if (type < 0) {
                type = layouts.indexOf(viewId);
            }
            if (type >= 0) {
                return type;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        AdapterItem item = convertView == null ? null : rows.get(convertView);
        if (item == null || item.getClass() != classes.get(type)) {
            item = newItem(classes.get(type));
            item.initObj(args.get(type));
            if (item instanceof ListAware) {
                ((ListAware) item).setPlaylist(list);
            }
            if (item instanceof AdapterAware) {
                ((AdapterAware) item).setAdapter(this);
            }
            convertView = LayoutInflater.from(context).inflate(item.layoutId(), parent, false);
            item.inflateUI(convertView);
            convertView.setTag(item);
            rows.put(convertView, item);
        }
        Object data = getItem(position);
        bound.put(item, data);
        item.refreshItem(data, position, getCount());
        return convertView;
    }

    private static AdapterItem newItem(Class<? extends AdapterItem> itemClass) {
        try {
            return itemClass.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(itemClass.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(itemClass.getName(), e);
        }
    }
}
