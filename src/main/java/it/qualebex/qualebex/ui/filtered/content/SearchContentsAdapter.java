/*
 * Lists search results under a header row. Position 0 is a CounterHolder showing the total result
 * count. Each later position shows contents[position - 1] in a ContentHolder with a thumbnail,
 * title, HTML description, relative time and comment and view counters. totalCount is kept apart
 * from the loaded contents and set through setTotalCount, which rebinds only the header.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import inflater.ItemInflater;

import app.listeners.ChannelProfileClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.PrettyTimeConverter;
import it.qualebex.network.uielements.CoreActivity;

public class SearchContentsAdapter extends LikeItemsAdapter<RecyclerView.ViewHolder> {

    public final CoreActivity activity;
    public int totalCount = CounterHolder.DEFAULT_COUNT;

    public SearchContentsAdapter(CoreActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * getItemCount counts the header, so row 0 is rebound here to show the new total.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;

        if(getItemCount() != 0) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the count header.
        return contents.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            // 1 marks the count header and 0 a content row; onCreateViewHolder uses the same
            // values.
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ContentHolder) {
            ((ContentHolder) holder).bind(contents.get(position - 1));
        }else if(holder instanceof CounterHolder) {
            View itemView = holder.itemView;
            ((TextView) itemView)
                    .setText(itemView.getResources()
                            .getText(R.string.results_count)
                            .toString()
                            .replace("%1$s", String.valueOf(totalCount))
                    );
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0) {
            return new ContentHolder(parent);
        }else {
            return new CounterHolder(parent);
        }
    }

    public class ContentHolder extends LikeItemHolder {

        public final ImageView thumbView, commentsIcon, shareIcon;
        public final TextView titleView, bodyView, whenView, shareCountView, commentsCountView;
        public final View playButton;
        public final SearchContentsAdapter adapter = SearchContentsAdapter.this;

        public ContentHolder(ViewGroup parent) {
            super(ItemInflater.inflate(parent, R.layout.item_search_content, parent, false), SearchContentsAdapter.this.activity);

            thumbView = itemView.findViewById(R.id.image_thumb);
            commentsIcon = itemView.findViewById(R.id.comments_icon);
            shareIcon = itemView.findViewById(R.id.share_icon);
            titleView = itemView.findViewById(R.id.search_content_title);
            bodyView = itemView.findViewById(R.id.search_content_body);
            whenView = itemView.findViewById(R.id.when);
            playButton = itemView.findViewById(R.id.play_button);
            commentsCountView = itemView.findViewById(R.id.comments_count);
            shareCountView = itemView.findViewById(R.id.share_count);

            // click su intero content item
            itemView.findViewById(R.id.click_view).setOnClickListener(new ChannelProfileClickListener(this, 6));
        }

        @Override
        public void bind(ContentDetails content) {
            super.bind(content);

            // Cleared first so a recycled row shows no stale image while loading, or when the
            // content has no image.
            thumbView.setImageDrawable(null);
            if(content.getImage() != null) {
                ImageLoader.load(content.getImage().getLandscape(ContentImage.Quality.HIGH), thumbView);
            }

            titleView.setText(content.getTitle());
            // The description is parsed as HTML and shown as styled text.
            bodyView.setText(Html.fromHtml(content.getDescription()));
            whenView.setText(PrettyTimeConverter.timeFromNow(content.getCreated()));

            setCount(content.getCommentsCount(), commentsIcon, commentsCountView);
            // The view count is shown beside the share icon.
            setCount(content.getViews(), shareIcon, shareCountView);

            playButton.setVisibility(content.isVideo() ? View.VISIBLE : View.GONE);
        }

        public final void setCount(int value, ImageView icon, TextView countView) {
            // A zero count hides both icon and number. The text is still updated, so the view is
            // correct once it is shown again.
            if(value == 0) {
                icon.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }else {
                icon.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
            }
            countView.setText(String.valueOf(value));
        }
    }

    public static class CounterHolder extends RecyclerView.ViewHolder {

        /**
         * The initial totalCount until setTotalCount is called.
         */
        public static final int DEFAULT_COUNT = 0;

        public CounterHolder(ViewGroup parent) {
            super(ItemInflater.inflate(parent, R.layout.item_search_itemscount, parent, false));
        }
    }
}
