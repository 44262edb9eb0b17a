/*
 * Shows tiles of bucket content, one for each BucketContentsData entry, and supports paged
 * loading. Items are appended one at a time, removed by object, or cleared, and a placeholder with
 * a null _id serves as a loading footer. Binding skips entries with a null _id. For the rest, it
 * picks the cover by type: photos and audio use an image cover, and videos a video cover built
 * from player type, cover and embed code. Content that costs coins is shown blurred with a price
 * unless Utils reports it as purchased, and binding writes the outcome back into the item's locked
 * field. A tap on the cover sends the whole list and the tapped position to ClickItemPosition, as
 * action 0 for photo or audio and 1 for video.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.razrcorp.customui.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PodcastAdapter extends RecyclerView.Adapter<PodcastAdapter.ViewHolder> {
    private List<BucketContentsData> contentsList;
    private String screenName;
    private Context context;
    private ClickItemPosition clickItemPosition;

    private boolean isInternet = true;
    public PodcastAdapter(Context context, ClickItemPosition clickItemPosition) {
        contentsList = new ArrayList<BucketContentsData>();
        this.context = context;
        this.clickItemPosition = clickItemPosition;
        // The ids come from getItemId, which returns the position, so an id follows the slot
        // rather than the content.
        setHasStableIds(true);
        // Both constructors overwrite the static shared preference handle in Appconstants with the
        // "MyPrefs" file.
        Appconstants.SHAREDPREFERENCE = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    public PodcastAdapter(Context context, List<BucketContentsData> BucketContentsData, ClickItemPosition clickItemPosition) {
        this.context = context;
        // The caller's list is kept by reference, so add, remove and the locked writes change that
        // same list.
        this.contentsList = BucketContentsData;
        this.clickItemPosition = clickItemPosition;
        setHasStableIds(true);
        Appconstants.SHAREDPREFERENCE = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.podcast_list_item, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BucketContentsData data = contentsList.get(position);

        // A null entry, or one without an _id such as the loading footer, is left unbound.
        if (data != null && data._id != null) {
            initialiseViewHolder(holder,position, data);
        }
    }

    private void initialiseViewHolder(ViewHolder holder, int position, BucketContentsData data) {
        try {
            if (data.type != null) {
                // Audio takes the same path as photo. An unknown type only hides the progress bar,
                // and a null type skips cover setup altogether.
                switch (data.type) {
                    case "photo":
                        setPhotoContent(data, holder);
                        break;
                    case "video":
                        setVideoContent(data, holder);
                        break;
                    case "audio":
                        setPhotoContent(data, holder);
                        break;
                    default:
                        holder.main_progress.setVisibility(View.GONE);
                        break;
                }
            }

            // INVISIBLE rather than GONE keeps the label's space in the layout when the name is
            // empty.
            if (data.name != null && data.name.length() > 0) {
                holder.tv_country_name.setVisibility(View.VISIBLE);
                ViewUtils.setText(holder.tv_country_name,data.name.toUpperCase(Locale.ENGLISH));
            } else {
                holder.tv_country_name.setVisibility(View.INVISIBLE);
                ViewUtils.setText(holder.tv_country_name, "");
            }

            if (data.count != null) {
                holder.tv_album_count.setVisibility(View.VISIBLE);

                // The count is parsed as an integer: "12" gives "12 Tracks", while "1" and "0"
                // give "1 Track" and "0 Track". A non-numeric count throws and ends up in the
                // catch below.
                if(Integer.parseInt(data.count) > 1) {
                    ViewUtils.setText(holder.tv_album_count, data.count + " Tracks");
                } else {
                    ViewUtils.setText(holder.tv_album_count, data.count + " Track");
                }
            } else {
                holder.tv_album_count.setVisibility(View.INVISIBLE);
                ViewUtils.setText(holder.tv_album_count,"");
            }

        } catch (Exception e) {
            e.printStackTrace();
            holder.iv_country_photo.setImageResource(R.mipmap.ic_launcher);
        }

        setListener(holder,holder.getAdapterPosition());
    }

    private void setListener(final ViewHolder holder, int position) {
        holder.iv_country_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check the bucket content type and based on that open specific type container
                if (holder.getAdapterPosition() > -1 && contentsList.get(holder.getAdapterPosition()).type != null)
                switch (contentsList.get(holder.getAdapterPosition()).type) {
                    case "photo":
                    case "audio":
                        // The whole list goes to the callback together with the position, rather
                        // than only the tapped item.
                        clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), contentsList);
                        break;
                    case "video":
                        clickItemPosition.clickOnItem(1, holder.getAdapterPosition(), contentsList);
                        break;
                }
            }
        });
    }

    private void setVideoContent(BucketContentsData data, ViewHolder holder) {
        // A duration is shown when present; when it is missing and a caption exists, the duration
        // view is hidden.
        if (data.duration != null && data.duration.length() > 0) {
            holder.tv_duration.setVisibility(View.VISIBLE);
            ViewUtils.setText(holder.tv_duration,data.duration);
        } else if (data.caption != null && data.caption.length() > 0) {
            holder.tv_duration.setVisibility(View.GONE);
        }

        // A null coins value or 0 counts as free. With coins "5" and no purchase, the tile is
        // locked and reads "Unlock premium content for 5 coins."
        if (data.coins != null && Integer.parseInt(data.coins) > 0) {
            // check for locked content
            if (Utils.isContentPurchased(data._id)) {
                showUnlockedVideoCover(data,holder);
            } else {
                showLockedVideoCover(data,holder);
            }
        } else {
            loadFreeVideoCover(data,holder);
        }
    }

    private void setPhotoContent(BucketContentsData data, ViewHolder holder) {
        // check for is locked
        if (data.coins != null && Integer.parseInt(data.coins) > 0) {
            // check for purchase
            if (Utils.isContentPurchased(data._id)) {
                showUnlockedImageCover(data, holder);
            } else {
                showLockedImageCover(data,holder);
            }
        } else {
            loadFreeImageCover(data,holder);
        }
    }

    private void showUnlockedVideoCover(BucketContentsData data, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.VISIBLE);
        // The locked state is stored on the list item at the holder's adapter position, so it
        // reflects the most recent bind.
        contentsList.get(holder.getAdapterPosition()).locked = "false";
        // Null cover and embed values are replaced with empty strings before they are handed to
        // ImageUtils.
        String coverPhoto = data.video_cover != null ? data.video_cover:"";
        String videoId = data.embed_code != null ? data.embed_code : "";

        ImageUtils.loadYouTubeVideoImage(holder.iv_country_photo,data.player_type,coverPhoto, videoId);

        holder.relative_paid_lock.setVisibility(View.GONE);
    }

    private void showLockedVideoCover(BucketContentsData data, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        contentsList.get(holder.getAdapterPosition()).locked = "true";

        String coverPhoto = data.video_cover != null ? data.video_cover:"";
        String videoId = data.embed_code != null ? data.embed_code : "";

        ImageUtils.loadYouTubeVideoBlurImage(holder.iv_country_photo,data.player_type,coverPhoto,videoId);

        holder.relative_paid_lock.setVisibility(View.VISIBLE);
        holder.tv_cost.setText("Unlock premium content for "+data.coins+" coins.");
    }

    private void loadFreeVideoCover(BucketContentsData data, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.INVISIBLE);

        String coverPhoto = data.video_cover != null ? data.video_cover:"";
        String videoId = data.embed_code != null ? data.embed_code : "";

        ImageUtils.loadYouTubeVideoImage(holder.iv_country_photo,data.player_type,coverPhoto,videoId);

        holder.relative_paid_lock.setVisibility(View.GONE);
        // Only the free video path hides the cost text; the locked paths set the text but not its
        // visibility.
        holder.tv_cost.setVisibility(View.GONE);
    }

    private void loadFreeImageCover(BucketContentsData data, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        holder.relative_paid_lock.setVisibility(View.GONE);
        // The progress bar is passed to the loader together with the image view; the photo URL
        // comes from Utils.getPhotoFromContent.
        ImageUtils.loadImage2(holder.iv_country_photo, Utils.getPhotoFromContent(data),holder.main_progress);
    }

    private void showLockedImageCover(BucketContentsData data, ViewHolder holder) {
        holder.relative_unlocked.setVisibility(View.INVISIBLE);
        holder.relative_paid_lock.setVisibility(View.VISIBLE);
        holder.tv_cost.setText("Unlock premium content for "+data.coins+" coins.");
        contentsList.get(holder.getAdapterPosition()).locked = "true";
        ImageUtils.loadBlurImage2(holder.iv_country_photo, Utils.getPhotoFromContent(data), holder.main_progress);
    }

    private void showUnlockedImageCover(BucketContentsData data, ViewHolder holder) {
        holder.relative_paid_lock.setVisibility(View.GONE);
        holder.relative_unlocked.setVisibility(View.VISIBLE);
        contentsList.get(holder.getAdapterPosition()).locked = "false";
        ImageUtils.loadImage2(holder.iv_country_photo, Utils.getPhotoFromContent(data),holder.main_progress);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return contentsList == null ? 0 : contentsList.size();
    }

    public void updateNoInternet(boolean isInternet) {
        this.isInternet = isInternet;
        notifyDataSetChanged();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void add(BucketContentsData r) {
        contentsList.add(r);
        // The new item always lands at the end, so the insert is announced at size - 1.
        notifyItemInserted(contentsList.size() - 1);
    }

    /**
     * Each item is added and announced on its own, with one insert notification per element.
     */
    public void addAll(List<BucketContentsData> moveResults) {
        for (BucketContentsData result : moveResults) {
            add(result);
        }
    }

    public void remove(BucketContentsData r) {
        // indexOf matches by equals, so only the first matching entry is removed.
        int position = contentsList.indexOf(r);
        if (position > -1) {
            contentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Removes index 0 repeatedly, one remove notification per item, until getItemCount()
        // reaches 0.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public BucketContentsData getItem(int position) {
        return contentsList.get(position);
    }

    /**
     * The footer is an empty BucketContentsData whose _id is null, which is how onBindViewHolder
     * and removeLoadingFooter recognise it.
     */
    public void addLoadingFooter() {
        add(new BucketContentsData());
    }

    public void removeLoadingFooter() {
        // Only the last entry is checked, and it is removed only when its _id is null; on an empty
        // list, getItem(-1) throws.
        int position = contentsList.size() - 1;
        BucketContentsData result = getItem(position);

        if (result != null && result._id == null) {
            contentsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Since the id equals the position, inserting or removing items shifts the ids of every
        // later item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position is its own view type, a holder is only reused for the same
        // position.
        return position;
    }

    /**
     * Looks up every view a tile uses once, so that the bind and cover methods can work on them
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_unlocked;
        private SquareRelativeLayout relative_unlocked;
        private RelativeLayout rv_main;
        private TextView tv_country_name;
        private ImageView iv_country_photo;
        private ProgressBar main_progress;
        private RelativeLayout relative_paid_lock;
        private TextView tv_cost, tv_album_count, tv_duration;

        public ViewHolder(View view) {
            super(view);

            iv_unlocked = (ImageView)view.findViewById(R.id.iv_unlocked);
            relative_unlocked = view.findViewById(R.id.relative_unlocked);
            rv_main = (RelativeLayout)view.findViewById(R.id.rv_main);
            tv_country_name = (TextView)view.findViewById(R.id.tv_country_name);
            iv_country_photo = (ImageView)view.findViewById(R.id.iv_country_photo);
            main_progress = (ProgressBar)view.findViewById(R.id.main_progress);
            relative_paid_lock = (RelativeLayout)view.findViewById(R.id.relative_paid_lock);
            tv_cost = (TextView)view.findViewById(R.id.tv_content_cost);
            tv_album_count = view.findViewById(R.id.tv_album_count);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }
}
