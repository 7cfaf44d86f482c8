/*
 * Shows a text view with a drawable above its text, driven by a Pair model that holds an Integer
 * resource id and a CharSequence. initObj may supply a click listener, and inflateUI uses the root
 * view itself as the text view. refreshItem loads the drawable, then sets the text, the tag and
 * the listener.
 */
package com.iflytek.ichang.items;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * Text item with a drawable on top; drawables are kept by resource id through weak references.
 */
public class DrawableTextItem implements AdapterItem {

	private TextView textView;
	private View.OnClickListener clickListener = null;
	
	private LinkedHashMap<Integer,WeakReference<Drawable>> drawableCache = new LinkedHashMap<Integer,WeakReference<Drawable>>();

	@Override
	public void initObj(Object... paramArrayOfObject) {
		// Only a View.OnClickListener in the first argument is kept; with any other argument the
		// field stays null, and every row is then given a null listener.
		if(StringUtils.count(paramArrayOfObject)>0 && paramArrayOfObject[0] instanceof View.OnClickListener){
			clickListener = (View.OnClickListener) paramArrayOfObject[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.drawable_text_item;
	}

	@Override
	public void inflateUI(View rootView) {
		textView = (TextView)rootView;
	}

	@Override
	public void refreshItem(Object model, int position, int convertType) {

		@SuppressWarnings("unchecked")
		final Pair<Integer, CharSequence> pair = ((Pair<Integer, CharSequence>) model);
		// The padding is 2 dp converted to pixels for the display density.
		textView.setCompoundDrawablePadding(ViewUtils.dpToPx(textView.getContext(),2));
		
		Drawable drawable = null;;
		if(drawableCache.containsValue(pair.first)){
			drawable = drawableCache.get(pair.first).get();
		}
		
		// When no drawable was found, it is loaded from resources by id, and a non-null result is
		// stored under that id. The weak reference lets the drawable be collected once nothing
		// else holds it.
		if(drawable==null){
			drawable = textView.getContext().getResources().getDrawable(pair.first);
			if(drawable!=null){
				drawableCache.put(pair.first, new WeakReference<Drawable>(drawable));
			}
		}
		
		textView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
		textView.setText(pair.second);
		// The resource id goes in the tag, so the shared click listener can read from the clicked
		// view which entry it belongs to.
		textView.setTag(pair.first);
		textView.setOnClickListener(clickListener);
	}
}
