/*
 * Shows a recommendation tag as a row with a title, a more button and up to three work covers.
 * refreshItem stores the tag. When the tag has no uuid it fills all three slots with placeholders;
 * otherwise it binds the first works of the mvs list and hides the unused slots. Each poster
 * carries its slot index as a tag, which onClick uses to open that work, and the more button opens
 * a fuller list for the tag.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.activity.RecommendCoverActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.RecommendCoverTag;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ViewUtils;

public class RecommendCoverItem implements View.OnClickListener, AdapterItem {

    /**
     * The tag bound last; onClick reads it, so clicks act on whatever refreshItem set most
     * recently.
     */
    private RecommendCoverTag recommendTag;

    private TextView          titleText;
    private TextView          moreButton;

    private View              cover1;
    private View              cover2;
    private View              cover3;
    /**
     * These four view fields are reassigned by every bindWork and bindEmpty call and end up
     * pointing at the views of the last slot bound, so they hold no per-slot state.
     */
    private ImageView         coverImage;
    private ImageView         mvBadge;
    private TextView          nameText;
    private TextView nicknameText;

    /**
     * Built in initObj, which must therefore run before the first bindWork call passes these
     * options to the image loader.
     */
    private DisplayImageOptions    placeholderOptions;

    @Override
    public void initObj(Object... paramArrayOfObject) {
        placeholderOptions = ViewUtils.createDisplayOptions(R.drawable.default_album);
    }

    @Override
    public int layoutId() {
        return R.layout.recommend_cover_item;
    }

    @Override
    public void inflateUI(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.title);
        moreButton = (TextView) rootView.findViewById(R.id.more);

        cover1 = rootView.findViewById(R.id.item1);
        cover2 = rootView.findViewById(R.id.item2);
        cover3 = rootView.findViewById(R.id.item3);

        moreButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object model, int position, int convertType) {
        recommendTag = (RecommendCoverTag) model;

        titleText.setText(recommendTag.name);

        // A tag without a uuid gets placeholder covers in all three slots. The posters still get
        // the click listener, but onClick ignores every click while the uuid is null.
        if (recommendTag.uuid == null) {
            bindEmpty(cover1, 0);
            bindEmpty(cover2, 1);
            bindEmpty(cover3, 2);
        } else {
            // A null mvs list counts as size 0, so all covers are hidden instead of the list being
            // dereferenced.
            int size = recommendTag.mvs != null ? recommendTag.mvs.size() : 0;
            // Each case binds the first n works in order, and lists of three or more works bind
            // the first three.
            switch (size) {
            // INVISIBLE rather than GONE keeps the empty slots taking up their space in the
            // layout.
            case 0:
                cover1.setVisibility(View.INVISIBLE);
                cover2.setVisibility(View.INVISIBLE);
                cover3.setVisibility(View.INVISIBLE);
                break;

            case 1:
                cover1.setVisibility(View.VISIBLE);
                cover2.setVisibility(View.INVISIBLE);
                cover3.setVisibility(View.INVISIBLE);

                bindWork(cover1, 0, recommendTag.mvs.get(0));
                break;

            case 2:
                cover1.setVisibility(View.VISIBLE);
                cover2.setVisibility(View.VISIBLE);
                cover3.setVisibility(View.INVISIBLE);

                bindWork(cover1, 0, recommendTag.mvs.get(0));
                bindWork(cover2, 1, recommendTag.mvs.get(1));
                break;

            default:
                cover1.setVisibility(View.VISIBLE);
                cover2.setVisibility(View.VISIBLE);
                cover3.setVisibility(View.VISIBLE);

                bindWork(cover1, 0, recommendTag.mvs.get(0));
                bindWork(cover2, 1, recommendTag.mvs.get(1));
                bindWork(cover3, 2, recommendTag.mvs.get(2));
                break;
            }
        }
    }

    private void bindWork(View parent, int position, WorksInfo worksInfo) {
        coverImage = (ImageView) parent.findViewById(R.id.work_poster);
        // The slot index, 0 to 2, is stored on the poster so onClick can map the tapped view back
        // to an entry in mvs.
        coverImage.setTag(position);
        mvBadge = (ImageView) parent.findViewById(R.id.mv_badge);
        nameText = (TextView) parent.findViewById(R.id.work_name);
        nicknameText = (TextView) parent.findViewById(R.id.nickname);

        coverImage.setOnClickListener(this);

        ImageLoader.getInstance().displayImage(worksInfo.posterSmall, coverImage, placeholderOptions);
        // The MV badge shows only when coverType equals mv exactly; null or any other value hides
        // it.
        mvBadge.setVisibility("mv".equals(worksInfo.coverType) ? View.VISIBLE : View.GONE);
        nameText.setText(worksInfo.name);
        nicknameText.setText(worksInfo.nickname);
        ViewUtils.setGenderAndLogos((ImageView) parent.findViewById(R.id.gender_icon), (ImageView) parent.findViewById(R.id.vip_icon), worksInfo.gender, worksInfo.logos);

    }

    private void bindEmpty(View parent, int position) {
        coverImage = (ImageView) parent.findViewById(R.id.work_poster);
        // The index is set here too, though onClick does nothing with these posters while the tag
        // has no uuid.
        coverImage.setTag(position);
        mvBadge = (ImageView) parent.findViewById(R.id.mv_badge);
        nameText = (TextView) parent.findViewById(R.id.work_name);
        nicknameText = (TextView) parent.findViewById(R.id.nickname);

        coverImage.setOnClickListener(this);

        // The placeholder image and blank texts overwrite whatever a recycled row showed before.
        coverImage.setImageResource(R.drawable.default_album);
        mvBadge.setVisibility(View.GONE);
        nameText.setText("");
        nicknameText.setText("");
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the bound tag has no uuid, which is the placeholder state set by
        // refreshItem.
        if (recommendTag.uuid != null) {
            if (v == moreButton) {
                // A tag with this one exact name logs its own analytics events and has its own
                // screen; any other tag opens a topic works list keyed by the tag name.
                if ("咪咕推荐".equals(recommendTag.name)) {
                    Analytics.onEvent("S009");
                    RecommendCoverActivity.start(v.getContext());
                } else {
                    HotTopicWorksActivity.startWithCountUrl(v.getContext(), recommendTag.name, "listRecommendTagMV");
                }
            } else {
                if ("咪咕推荐".equals(recommendTag.name)) {
                    Analytics.onEvent("S008");
                }

                // The poster's tag holds its slot index, and the bounds check skips slots past the
                // end of the current list; for example, a poster tagged 2 on a tag with two works
                // does nothing.
                int pos = (Integer) v.getTag();
                if (pos < recommendTag.mvs.size()) {
                    WorksDetailsActivity.start(v.getContext(), recommendTag.mvs.get(pos).uuid);
                }
            }
        }
    }
}
