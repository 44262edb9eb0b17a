/*
 * Shows a list of BucketContentsData items as image tiles in a RecyclerView, each inflated from
 * item_dashboard_content_adapter. onBindViewHolder picks a thumbnail (photo_thumb_m, else
 * video_cover), sets the lock and unlock icons from the item type, its coin count and the
 * logged-in user's purchases, then loads the image. A tap on the image passes action 0, the bound
 * position and the item to the ClickItemPositionHome listener, together with a Callback that
 * rebinds that row through notifyItemChanged. Item ids and view types both equal the adapter
 * position, and stable ids are switched on in the constructor.
 */
package com.jaltanex.sherlynchopra.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPositionHome;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.List;

public class SecondLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BucketContentsData> contentList;
    private Context mContext;
    private ClickItemPositionHome clickItemPosition;

    public SecondLevelAdapter(Context mContext, List<BucketContentsData> contentList, ClickItemPositionHome clickItemPosition) {
        this.mContext = mContext;
        this.contentList = contentList;
        setHasStableIds(true);
        this.clickItemPosition = clickItemPosition;
    }

    /**
     * Each position gets its own view type, so a recycled holder is only reused for the same
     * position; onCreateViewHolder ignores viewType and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard_content_adapter, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With a null list nothing is bound and no click listener is set on the holder.
        if (contentList != null) {
            BucketContentsData data = contentList.get(position);
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            int coins = Utils.getInteger(data.coins);
            String photo_thumb_m;
            if (data.photo_thumb_m != null) {
                photo_thumb_m = data.photo_thumb_m;
            } else {
                // Reached only when photo_thumb_m is null.
                photo_thumb_m = getPortraitImage(data);
            }
            // Only paid photos (type "photo" with coins above zero) show a lock state: the unlock
            // icon and a normal load when the user is logged in and Utils.isContentPurchased
            // reports the id, otherwise the lock icon and loadBlurImage2 with the holder's
            // progress bar. Free photos and every other type hide both icons.
            if ("photo".equals(data.type)) {
                if (coins > 0) {
                    if (SingletonUserInfo.getInstance().isUserLoggedIn() && Utils.isContentPurchased(data._id)) {
                        contentHolder.ivUnlock.setVisibility(View.VISIBLE);
                        contentHolder.ivLock.setVisibility(View.GONE);
                        if (photo_thumb_m != null) {
                            ImageUtils.loadImage(contentHolder.image_title, photo_thumb_m);
                        } else {
                            contentHolder.image_title.setImageResource(R.mipmap.ic_launcher);
                        }
                    } else {
                        contentHolder.ivLock.setVisibility(View.VISIBLE);
                        contentHolder.ivUnlock.setVisibility(View.GONE);
                        if (photo_thumb_m != null) {
                            ImageUtils.loadBlurImage2(contentHolder.image_title, photo_thumb_m, contentHolder.pb_imageLoader);
                        } else {
                            contentHolder.image_title.setImageResource(R.mipmap.ic_launcher);
                        }
                    }
                } else {
                    contentHolder.ivUnlock.setVisibility(View.GONE);
                    contentHolder.ivLock.setVisibility(View.GONE);
                    if (photo_thumb_m != null) {
                        ImageUtils.loadImage(contentHolder.image_title, photo_thumb_m);
                    } else {
                        contentHolder.image_title.setImageResource(R.mipmap.ic_launcher);
                    }
                }
            } else {
                contentHolder.ivUnlock.setVisibility(View.GONE);
                contentHolder.ivLock.setVisibility(View.GONE);
                if (photo_thumb_m != null) {
                    ImageUtils.loadImage(contentHolder.image_title, photo_thumb_m);
                } else {
                    contentHolder.image_title.setImageResource(R.mipmap.ic_launcher);
                }
            }
            // The listener is replaced on every bind, so the position and item it captures are
            // always those of the latest bind.
            setListeners(contentHolder, position, data);
        }
    }

    private void setListeners(ContentViewHolder holder, final int position, final BucketContentsData data) {
        holder.image_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh callback lets the listener ask for this row to be rebound, which
                // re-runs the purchase check above, for example once a purchase has gone through.
                clickItemPosition.clickOnItem(0, position, data, new Callback() {
                    @Override
                    public void refresh(int position) {
                        notifyItemChanged(position);
                    }
                });
            }
        });
    }

    /**
     * Returns video_cover whenever it is non-null, empty or not, and an empty string otherwise, so
     * the caller's null check then passes and loadImage receives "".
     */
    private String getPortraitImage(BucketContentsData data) {
        if (data.video_cover != null && data.video_cover.length() > 0)
            return data.video_cover;
        else if (data.video_cover != null)
            return data.video_cover;
        else
            return "";
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Ids equal positions, in line with setHasStableIds(true), so an id belongs to a slot in the
     * list rather than to a particular item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface Callback {
        void refresh(int position);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_title;
        private ProgressBar pb_imageLoader;
        private ImageView ivUnlock, ivLock;
        private View card_view;

        public ContentViewHolder(View itemView) {
            super(itemView);
            image_title = itemView.findViewById(R.id.image_title);
            pb_imageLoader = itemView.findViewById(R.id.pb_imageLoader);
            card_view = itemView.findViewById(com.lanbera.sherlynchopra.R.id.card_view);
            ivUnlock = itemView.findViewById(R.id.iv_unlock_icon);
            ivLock = itemView.findViewById(R.id.iv_lock_icon);
        }
    }
}
