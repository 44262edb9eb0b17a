/*
 * Shows a podcast's audio episodes as RecyclerView rows, each with title, album caption, age,
 * thumbnail, play-state icon, lock badge and like, comment and share controls. The host fills the
 * list with refresh, add or addAll. While a page loads it appends an empty MediaMetaData through
 * addLoadingFooter, and updateNoInternet switches that footer row between a spinner and a retry
 * layout whose tap goes to the PaginationAdapterCallback. notifyPlayState swaps in an updated item
 * so its row redraws with the matching state icon, and row taps are passed to the
 * ListItemListener. The first map in albumInfoList supplies the album details used when an episode
 * is shared.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.CommentsActivity;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dm.audiostreamer.MediaMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PodcastDetailViewAdapter extends RecyclerView.Adapter<PodcastDetailViewAdapter.ViewHolder> {

    /**
     * Receives retryPageLoad when the user taps the footer's error layout.
     */
    private PaginationAdapterCallback mCallback;
    private List<MediaMetaData> musicList;

    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    /**
     * Decides what a row whose item has a null mediaId shows: true shows the loading spinner,
     * false the retry layout; changed only through updateNoInternet.
     */
    private boolean isInternet = true;
    /**
     * Tint for the state icon on idle, playing and buffering rows (white); colorPause below is the
     * blue-grey used for the paused equalizer.
     */
    private ColorStateList colorPlay;
    private ColorStateList colorPause;
    /**
     * Receives row taps with the tapped item and the position captured when the row was bound;
     * taps are ignored while it is null.
     */
    public ListItemListener listItemListener;
    private Context context;
    /**
     * Label sent with analytics events and passed to Utils.createLike; empty until setScreenName
     * is called.
     */
    public String screenName = "";
    private DisplayImageOptions options;
    /**
     * Album-level metadata; only the map at index 0 is read, by the share button, and sharing does
     * nothing while this is null.
     */
    ArrayList<HashMap<String,String>> albumInfoList;

    public interface ListItemListener
    {
        void onItemClickListener(MediaMetaData music, int position);
    }

    public void setListItemListener(ListItemListener listItemListener)
    {
        this.listItemListener = listItemListener;
    }

    /**
     * Starts with an empty list, so musicList is non-null from here on and refresh or add can be
     * called straight away.
     */
    public PodcastDetailViewAdapter(PaginationAdapterCallback mCallback, Context context, ArrayList<HashMap<String,String>> albumInfoList)
    {
        this.mCallback = mCallback;
        this.musicList = new ArrayList<>();
        this.context = context;
        this.albumInfoList = albumInfoList;

        // Ids come from getItemId, which returns the position, so an item's id changes when rows
        // are inserted or removed before it.
        setHasStableIds(true);
        // Writes the app-wide static SharedPreferences handle in Appconstants, so this constructor
        // also sets state that any other reader of that field sees.
        Appconstants.SHAREDPREFERENCE = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        colorPlay = ColorStateList.valueOf(context.getResources().getColor(R.color.white));
        colorPause = ColorStateList.valueOf(context.getResources().getColor(R.color.md_blue_grey_500));

    }

    /**
     * Holds one music_list_item row's views, looked up once per inflation; the same layout serves
     * both episode rows and the loading footer.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
            private ImageView iv_videos_thumbnail;
            private ImageView img_playState;
            private TextView tv_videoName;
            private TextView tv_videoCaption;
            private TextView tvDateTime;

            private LinearLayout linearLikeVideo;
            private ImageView ivLike;
            private TextView tvLikeCount;
            private LinearLayout llComment;
            private ImageView ivComment;
            private TextView tvCommentCount;
            private LinearLayout linearShareVideo;
            private ImageView ivShare;
            private ProgressBar main_progress;
            private ProgressBar pb_footer;
            private LinearLayout loadmore_errorlayout;
            private ImageView iv_unlocked;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_videos_thumbnail = (ImageView) itemView.findViewById(R.id.iv_videos_thumbnail);
            img_playState = (ImageView) itemView.findViewById(R.id.img_playState);
            tv_videoName = (TextView) itemView.findViewById(R.id.tv_videoName);
            tv_videoCaption = (TextView) itemView.findViewById(R.id.tv_videoCaption);
            tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
            linearLikeVideo = (LinearLayout) itemView.findViewById(R.id.linear_like_video);
            ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
            tvLikeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            llComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            linearShareVideo = (LinearLayout) itemView.findViewById(R.id.linear_share_video);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
            main_progress = (ProgressBar) itemView.findViewById(R.id.main_progress);
            pb_footer = (ProgressBar) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            loadmore_errorlayout = (LinearLayout)itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            // The error layout starts hidden; onBindViewHolder shows it only for a footer row
            // while isInternet is false.
            loadmore_errorlayout.setVisibility(View.GONE);
            iv_unlocked = (ImageView)itemView.findViewById(R.id.iv_unlocked);
        }
    }

    @Override
    public PodcastDetailViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item,
                parent, false);
        PodcastDetailViewAdapter.ViewHolder viewHolder = new PodcastDetailViewAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PodcastDetailViewAdapter.ViewHolder holder, int position)
    {
        // Rows are told apart by mediaId: a real episode has one, while the item added by
        // addLoadingFooter is treated as the footer when it has none. Example: with isInternet
        // false a footer row hides the spinner and shows the retry layout.
        MediaMetaData result = musicList.get(position);
        if (result != null)
        {
            if (result.mediaId != null)
            {
                // Normal music
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                initialiseViewHolder(holder, position, result);
            }
            else if ( ! isInternet)
            {
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.VISIBLE);
                // The footer keeps showing the retry layout after this tap until
                // updateNoInternet(true) is called and the rows are redrawn.
                holder.loadmore_errorlayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mCallback.retryPageLoad();
                    }
                });
            }
            else
            {
                // Loading
                holder.pb_footer.setVisibility(View.VISIBLE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
            }
        }
        initialiseViewHolder(holder, position, result);

    }

    /**
     * Replaces the whole list with the given items and redraws every row; mediaMetaDataList must
     * not be null, since addAll would throw.
     */
    public void refresh(List<MediaMetaData> mediaMetaDataList)
    {
        if (musicList != null)
        {
            musicList.clear();
        }

        musicList.addAll(mediaMetaDataList);
        notifyDataSetChanged();

    }

    /**
     * Puts the updated item in place of its list entry so the row redraws with the new play state.
     * It looks the item up with equals first, and if that misses, falls back to the first entry
     * whose mediaId matches ignoring case; when neither finds it the list is left as it is.
     */
    public void notifyPlayState(MediaMetaData mediaMetaData)
    {
        if (musicList != null && mediaMetaData != null)
        {
            int position = musicList.indexOf(mediaMetaData);
            if (position == -1)
            {
                for (int i = 0; i < musicList.size(); i++)
                {
                    MediaMetaData data = musicList.get(i);
                    // A list entry with a null mediaId, such as the loading footer, is skipped here
                    // if the equals lookup missed.
                    if (data.mediaId != null && data.mediaId.equalsIgnoreCase(mediaMetaData.mediaId))
                    {
                        position = i;
                        break;
                    }
                }
            }

            if (position >= 0 && position < musicList.size())
            {

                musicList.set(position, mediaMetaData);

            }
        }
        // Runs even when nothing was replaced or the argument was null, so every row is redrawn on
        // each call.
        notifyDataSetChanged();
    }

    /**
     * Fills an episode row from its MediaMetaData, using empty strings for a missing name, album,
     * age or art URL, then sets the state icon, lock badge, counts and like icon, and finally
     * wires the click handlers.
     */
    private void initialiseViewHolder(PodcastDetailViewAdapter.ViewHolder holder, final int position,
                                      MediaMetaData data)
    {

        ViewUtils.setText(holder.tv_videoName,(data.mediaName != null ? data.mediaName : ""));
        ViewUtils.setText(holder.tv_videoCaption,(data.mediaAlbum != null ? data.mediaAlbum : ""));
        ViewUtils.setText(holder.tvDateTime, (data.mediaDateDifference != null ?
                data.mediaDateDifference : ""));
        ImageUtils.loadImage2(holder.iv_videos_thumbnail,
                (data.mediaArt != null ? data.mediaArt : ""),holder.main_progress);

        // getDrawableByState also sets main_progress visibility, and it runs after
        // ImageUtils.loadImage2 has been handed that same progress bar.
        holder.img_playState.setImageDrawable(getDrawableByState(context, data.getPlayState(), holder));

        // Content with a positive coin price shows a badge: the unlock icon if
        // Utils.isContentPurchased reports it bought, otherwise the lock icon. The result is
        // written back to data.islocked as the string "true" or "false" on the list's own item, so
        // the flag reflects the latest bind. Example: coins "10" and not purchased gives the lock
        // icon and islocked "true"; null or "0" coins hides the badge and sets "false".
        if (data.coins != null && Integer.parseInt(data.coins) > 0)
        {
            if (Utils.isContentPurchased(data.mediaId))
            {
                holder.iv_unlocked.setVisibility(View.VISIBLE);
                ImageUtils.loadDrawableImage(holder.iv_unlocked, R.drawable.ic_unlock_white);
                data.islocked = "false";
            }
            else
            {
                holder.iv_unlocked.setVisibility(View.VISIBLE);
                ImageUtils.loadDrawableImage(holder.iv_unlocked, R.drawable.contentlock);
                data.islocked = "true";
            }
        }
        else
        {
            holder.iv_unlocked.setVisibility(View.GONE);
            data.islocked = "false";
        }
        try
        {
            // Each count is turned into a string and parsed as a long before Utils.format; if
            // either parse fails the exception is printed and that TextView keeps whatever text it
            // already had.
            ViewUtils.setText(holder.tvCommentCount, ""+ Utils.format(Long.parseLong( String.valueOf(data.mediaCommentCount))));
            ViewUtils.setText(holder.tvLikeCount, ""+ Utils.format(Long.parseLong(String.valueOf(data.mediaLikeCount))));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Liked state comes from Utils.isContentLiked keyed by mediaId; the like handler records
        // new likes with Utils.saveLikeId.
        if (Utils.isContentLiked(data.mediaId))
        {

            holder.ivLike.setImageResource(R.drawable.ic_like_feed);
        }
        else
        {
            holder.ivLike.setImageResource(R.drawable.ic_unlike_feed);
        }
        // The adapter position is read now and captured by the row, like and share handlers, while
        // the comment handler reads getAdapterPosition again at click time.
        setListener(holder, holder.getAdapterPosition());
    }

    private void setListener(final ViewHolder holder, final int position)
    {
        // Row taps pass the item at the captured position and that position to listItemListener.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (listItemListener != null)
                {
                    listItemListener.onItemClickListener(musicList.get(position), position);
                }
            }
        });

        // A like needs network, a tap that Utils.isDoubleClick does not reject, and a logged-in
        // user; guests get a "Not Logged In" analytics event and the login dialog. Tapping an item
        // that is already liked does nothing, so this handler never unlikes.
        holder.linearLikeVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Utils.isNetworkAvailable(context))
                {
                    if (!Utils.isDoubleClick())
                    {
                        if (!SingletonUserInfo.getInstance().isUserLoggedIn())
                        {
                            Utils.sendEventGA(screenName, "Like : " + musicList.get(position).mediaId, "Not Logged In");
                            Utils.AlertDialogTwoButton(context);
                        }
                        else
                        {

                            if (!Utils.isContentLiked(musicList.get(position).mediaId))
                            {
                                // The row is updated before the server call: the text shows the
                                // item's stored count plus one and the id is saved as liked
                                // straight away. Example: mediaLikeCount 0 gives 1 and the text "1
                                // Like"; 41 gives 42, shown through Utils.format.
                                Long likesCount = Long.valueOf(0);
                                String count = "";
                                likesCount = Long.parseLong(String.valueOf(musicList.get(position).mediaLikeCount)) + 1;
                                if (likesCount > 1)
                                {
                                    count = ""+ Utils.format(likesCount);
                                }
                                else
                                {
                                    count = "1 Like";
                                }

                                holder.tvLikeCount.setText(count);
                                holder.ivLike.setImageResource(R.drawable.ic_like_feed);
                                Utils.saveLikeId(musicList.get(position).mediaId);

                                // The completion callback only sends a success analytics event; no
                                // view change depends on it.
                                Utils.createLike(musicList.get(position).mediaId, screenName, true, new Utils.Callback() {
                                    @Override
                                    public void onTaskCompleted() {
                                        Utils.sendEventGA(screenName, "Like : " + musicList.get(position).mediaId, "Success");

                                    }
                                });
                            }
                        }
                    }
                }
                else
                {
                    Toast.makeText(context,"Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }

        });
        // Opens CommentsActivity for the row's item, passing its mediaId as both CONTENT_ID and
        // BUCKET_ID and its mediaCode as BUCKET_CODE; here the repeat-tap check runs before the
        // network check, the reverse order of the like handler.
        holder.llComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!Utils.isDoubleClick())
                {
                    if (Utils.isNetworkAvailable(context))
                    {
                        context.startActivity(new Intent(context, CommentsActivity.class)
                                .putExtra("CONTENT_ID", musicList.get(holder.getAdapterPosition()).mediaId)
                                .putExtra("BUCKET_CODE", musicList.get(holder.getAdapterPosition()).mediaCode).putExtra(
                                        "BUCKET_ID", musicList.get(holder.getAdapterPosition()).mediaId));
                    }
                    else
                    {
                        Toast.makeText(context,"Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Builds the share link from the album values in the first albumInfoList map plus the
        // clicked episode's mediaId.
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDoubleClick()) {
                    if (albumInfoList != null) {

                        String albumCaption = albumInfoList.get(0).get("CAPTION_ALBUM");
                        String albumTitle = albumInfoList.get(0).get("TITLE_ALBUM");
                        String albumDate = albumInfoList.get(0).get("DATE_ALBUM");
                        String albumCover = albumInfoList.get(0).get("COVER_ALBUM");
                        String albumCount = albumInfoList.get(0).get("COUNT_ALBUM");

                        String bucketCode = albumInfoList.get(0).get("BUCKET_CODE");
                        String PARENT_ID = albumInfoList.get(0).get("PARENT_ID");

                        String BUCKET_ID = albumInfoList.get(0).get("BUCKET_ID");

                        String MEDIA_ID = musicList.get(position).mediaId;

                        Utils.shareAudioDynamicLink(context,albumCaption,albumTitle,albumDate,albumCover,albumCount,bucketCode,PARENT_ID,BUCKET_ID,MEDIA_ID);
                    }


                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only recycles a
     * holder back into the same position; onCreateViewHolder ignores the type and inflates the
     * same layout for all.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Redraws every row so the footer row switches between spinner and retry layout.
     */
    public void updateNoInternet(boolean isInternet)
    {
        this.isInternet = isInternet;
        notifyDataSetChanged();
    }

    public void setScreenName(String screenName)
    {
        this.screenName = screenName;
    }

    /*
       Helpers
       _________________________________________________________________________________________________
    */


    public void add(MediaMetaData r)
    {
        // Appends at the end and announces only that one insertion.
        musicList.add(r);
        notifyItemInserted(musicList.size() - 1);
    }

    /**
     * Adds items one at a time, so each one gets its own insert notification.
     */
    public void addAll(List<MediaMetaData> moveResults)
    {
        for (MediaMetaData result : moveResults)
        {
            add(result);
        }
    }

    /**
     * Removes the first entry equal to r and announces that position; does nothing when there is
     * none.
     */
    public void remove(MediaMetaData r)
    {
        int position = musicList.indexOf(r);
        if (position > -1)
        {
            musicList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the list from the front, with one removal notification per item.
     */
    public void clear()
    {
        isLoadingAdded = false;
        while (getItemCount() > 0)
        {
            remove(getItem(0));
        }
    }

    public MediaMetaData getItem(int position)
    {
        return musicList.get(position);
    }

    /**
     * Appends an empty MediaMetaData, which onBindViewHolder draws as the footer while its mediaId
     * is null.
     */
    public void addLoadingFooter()
    {
        isLoadingAdded = true;
        add(new MediaMetaData());
    }

    /**
     * Drops the last entry on the understanding that it is the footer; the list must not be empty,
     * since getItem(-1) would throw.
     */
    public void removeLoadingFooter()
    {
        isLoadingAdded = false;

        int position = musicList.size() - 1;
        MediaMetaData result = getItem(position);

        if (result != null)
        {
            musicList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Maps a PlaybackStateCompat state to the row's icon and sets main_progress to match:
     * STATE_NONE gives the white play icon, STATE_PAUSED the blue-grey equalizer, STATE_PLAYING
     * the white equalizer with its animation started, and any other state, such as buffering, the
     * white play icon with the progress bar shown.
     */
    private Drawable getDrawableByState(Context context, int state, ViewHolder holder) {
        switch (state) {
            case PlaybackStateCompat.STATE_NONE: {
                holder.main_progress.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.exo_controls_play);
                DrawableCompat.setTintList(drawable, colorPlay);
                return drawable;
            }
            case PlaybackStateCompat.STATE_PAUSED: {
                holder.main_progress.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.equalizer);
                DrawableCompat.setTintList(drawable, colorPause);
                return drawable;
            }
            // The equalizer resource is cast to AnimationDrawable to start it, so it has to stay
            // an animation drawable or this case throws ClassCastException.
            case PlaybackStateCompat.STATE_PLAYING: {
                holder.main_progress.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.equalizer);
                DrawableCompat.setTintList(drawable, colorPlay);
                ((AnimationDrawable) drawable).start();
                return drawable;
            }
            default: {
                holder.main_progress.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.exo_controls_play);
                DrawableCompat.setTintList(drawable, colorPlay);
                return drawable;
            }
        }
    }
}
