/*
 * Lists the users who liked something as a paged list, where an entry without a customer is a
 * footer row rather than a user. Pages arrive through add or addAll, with a footer pushed by
 * addLoadingFooter and popped by removeLoadingFooter; updateNoInternet switches footers between a
 * spinner and a retry layout wired to PaginationAdapterCallback.retryPageLoad. User rows show the
 * first name and an avatar loaded by Universal Image Loader with one shared set of display
 * options, falling back to a bundled drawable when there is no picture.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.LikesInfo;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.razrcorp.customui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the recycler list view
 */
public class LikesViewAdapter extends RecyclerView.Adapter<LikesViewAdapter.ViewHolder> {


    private Context mContext;
    private List<LikesInfo> likesList;
    private boolean isLoadingAdded = false;
    private boolean isInternet = true;
    private PaginationAdapterCallback mCallback;
    /**
     * Built once in the constructor and shared by all rows: memory and disk caching, RGB_565
     * bitmaps at two bytes per pixel with no alpha, a 100 ms fade-in, and EXIF orientation
     * applied.
     */
    private DisplayImageOptions options;

    public LikesViewAdapter(PaginationAdapterCallback callback, Context mContext) {
        mCallback = callback;
        this.mContext = mContext;
        likesList = new ArrayList<>();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)

                .displayer(new FadeInBitmapDisplayer(100))

                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Ids are the positions returned by getItemId, so they name slots, not likes.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v2 = inflater.inflate(R.layout.row_likes_view_items, parent, false);
        viewHolder = new ViewHolder(v2);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final LikesInfo likesInfo = likesList.get(position);
        // A customer marks a user row; with no customer the entry is a footer, which shows the
        // spinner while isInternet is true and the retry layout otherwise. Each branch sets all
        // three sections because the holder may carry visibility from an earlier bind.
        if (likesInfo != null) {

            if (likesInfo.customer != null) {
                holder.pb_footer.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.VISIBLE);
                // A null or empty first name shows as " Anonymous", and a real one keeps a leading
                // space, so X shows as " X".
                String firstName = likesInfo.customer.first_name != null && likesInfo.customer.first_name.length() > 0 ? " " + likesInfo.customer.first_name : " Anonymous";
                String lastName = likesInfo.customer.last_name != null && likesInfo.customer.last_name.length() > 0 ? " " + likesInfo.customer.last_name : "";
                ViewUtils.setText(holder.tvUserName, firstName);
                if (likesInfo.customer.picture != null && likesInfo.customer.picture.length() > 0) {
                    // Loads asynchronously into ivUser; of the callbacks only completion does
                    // anything, making ivUser visible once the bitmap arrives.
                    ImageLoader.getInstance().displayImage(likesInfo.customer.picture, holder.ivUser, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {

                            if (holder.ivUser != null) {
                                holder.ivUser.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });
                } else {

                    // With no picture, the bundled ic_user drawable also replaces any avatar left
                    // from an earlier bind.
                    ImageUtils.loadDrawableImage(holder.ivUser, R.drawable.ic_user);
                }
            } else if (isInternet) {
                holder.pb_footer.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.GONE);
            } else {
                holder.pb_footer.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.GONE);
                holder.loadmore_errorlayout.setVisibility(View.VISIBLE);
            }
        }
        // Runs for every entry, footers included, so the retry tap works as soon as the error
        // layout becomes visible.
        setListener(holder, holder.getAdapterPosition(), likesInfo);
    }


    private void setListener(ViewHolder holder, int pos, LikesInfo likesInfo) {

        holder.loadmore_errorlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks for the page again; the footer stays until removeLoadingFooter or
                // clear takes it out.
                mCallback.retryPageLoad();
            }
        });

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return likesList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Starts with the retry layout hidden; binding sets the spinner and row visibility every time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;
        private CircleImageView ivUser;
        private ProgressBar pb_footer;
        private LinearLayout loadmore_errorlayout;
        private RelativeLayout rowLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            ivUser = (CircleImageView) itemView.findViewById(R.id.ivUser);
            rowLayout = itemView.findViewById(R.id.rowLayout);
            pb_footer = (ProgressBar) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress);
            loadmore_errorlayout = (LinearLayout) itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout);
            loadmore_errorlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds all rows so every footer picks up the new spinner or retry state.
     */
    public void updateNoInternet(boolean isInternet) {
        this.isInternet = isInternet;
        notifyDataSetChanged();
    }

    /*
 Helpers
 _________________________________________________________________________________________________
  */
    public void add(LikesInfo r) {
        likesList.add(r);
        notifyItemInserted(likesList.size() - 1);
    }

    public void addAll(List<LikesInfo> moveResults) {
        for (LikesInfo result : moveResults) {
            add(result);
        }
    }

    /**
     * Matches with LikesInfo.equals through indexOf; only the first match is removed, and an
     * absent entry is ignored.
     */
    public void remove(LikesInfo city) {
        int position = likesList.indexOf(city);
        if (position > -1) {
            likesList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Removes from the front until the list is empty, sending one notifyItemRemoved per entry;
        // after each removal the next entry has shifted to index 0.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public LikesInfo getItem(int position) {
        return likesList.get(position);
    }


    public void addLoadingFooter() {
        isLoadingAdded = true;
        // onBindViewHolder shows this entry as a footer only while its customer is null.
        add(new LikesInfo());
    }


    public void removeLoadingFooter() {
        // Removes the last entry whenever it is non-null, without checking that it is a footer, so
        // this belongs only after addLoadingFooter; on an empty list getItem(-1) throws
        // IndexOutOfBoundsException.
        isLoadingAdded = false;
        int position = likesList.size() - 1;
        LikesInfo result = getItem(position);
        if (result != null) {
            likesList.remove(position);
            notifyItemRemoved(position);
        }
    }

}
