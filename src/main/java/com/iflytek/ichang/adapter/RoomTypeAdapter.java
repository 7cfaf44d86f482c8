package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The KTV room types to choose from: each row shows the type's name (its key) and a mark on the selected
 * one; a tap goes to the {@link OnTypeSelectedListener}.
 */
public class RoomTypeAdapter extends BaseAdapter implements View.OnClickListener {

    /** Told when a type row is tapped. */
    public interface OnTypeSelectedListener {
        void onTypeSelected(KRoomTypePair type);
    }

    private final Context context;
    private final List<KRoomTypePair> types = new ArrayList<KRoomTypePair>();
    private final OnTypeSelectedListener listener;
    private KRoomTypePair selectedType;

    public RoomTypeAdapter(Context context, List<KRoomTypePair> types, OnTypeSelectedListener listener) {
        this.context = context;
        this.types.addAll(types);
        this.listener = listener;
    }

    public void setList(List<KRoomTypePair> list) {
        types.clear();
        addList(list);
    }

    public void addList(List<KRoomTypePair> list) {
        types.addAll(list);
        notifyDataSetChanged();
    }

    /** Marks type as the only selected one. */
    public void setSelectedType(KRoomTypePair type) {
        if (selectedType != null && selectedType != type) {
            selectedType.selected = false;
        }
        selectedType = type;
    }

    /** The listed type with this key, or null. */
    public KRoomTypePair getTypeByKey(String key) {
        for (KRoomTypePair type : types) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_type, parent, false);
            holder = new RoomTypeViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.room_type_name);
            holder.selectedMark = convertView.findViewById(R.id.room_type_selected);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
        } else {
            holder = (RoomTypeViewHolder) convertView.getTag();
        }
        KRoomTypePair type = types.get(position);
        holder.nameView.setText(type.key);
        holder.selectedMark.setVisibility(type == selectedType || type.selected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        String key = ((RoomTypeViewHolder) v.getTag()).nameView.getText().toString();
        listener.onTypeSelected(getTypeByKey(key));
    }
}
