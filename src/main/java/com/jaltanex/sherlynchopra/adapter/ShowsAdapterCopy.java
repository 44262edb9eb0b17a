/*
 * Displays a grid of content cards (photo, video or audio) and handles paid content. Each bind
 * chooses a cover loader by type: items costing more than zero coins are checked with
 * Utils.isContentPurchased and get either an unlocked badge or a blurred cover with a price line.
 * Binding also writes a "true"/"false" locked flag back into the list item, and the click handler
 * then passes that whole list to ClickItemPosition. Items whose _id is null, such as the loading
 * footer, are not bound. Item ids and view types both equal the item's position.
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

public class ShowsAdapterCopy extends RecyclerView.Adapter<ShowsAdapterCopy.ViewHolder>
{
  private Context context;

  /**
   * Written only by updateNoInternet, which also forces a full rebind.
   */
  private boolean isInternet = true;
  private String screenName;

  private ClickItemPosition clickItemPosition;
  /**
   * Starts empty; the three-argument constructor replaces it with the caller's list reference, so
   * later changes affect that list too.
   */
  private List<BucketContentsData> contentsList = new ArrayList<>();

  /**
   * Besides storing its arguments, this constructor overwrites the static
   * Appconstants.SHAREDPREFERENCE with the "MyPrefs" preferences, which changes global state.
   */
  public ShowsAdapterCopy(Context context, ClickItemPosition clickItemPosition)
  {
    this.context = context;
    this.clickItemPosition = clickItemPosition;
    this.setHasStableIds(true);
    Appconstants.SHAREDPREFERENCE = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
  }

  public ShowsAdapterCopy(Context context, List<BucketContentsData> contentsList, ClickItemPosition clickItemPosition)
  {
    this.context = context;
    this.contentsList = contentsList;
    this.clickItemPosition = clickItemPosition;
    this.setHasStableIds(true);
    Appconstants.SHAREDPREFERENCE = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shows_card_details, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final ShowsAdapterCopy.ViewHolder holder, int position)
  {
    // A null item, or one with a null _id, is not bound at all, so the holder keeps whatever it
    // showed before.
    BucketContentsData ld = contentsList.get(position);
    if (ld != null && ld._id != null)
    {
      initialiseViewHolder(holder, position, ld);
    }
  }

  private void initialiseViewHolder(ViewHolder holder, int position, BucketContentsData data)
  {
    try
    {
      // Set Content Photo
      if (data.type != null)
        switch (data.type)
        {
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
            // Hide the Album icon...
            holder.iv_is_album.setVisibility(View.GONE);
            break;
        }

      // The title uses the name upper-cased with English rules, then falls back to the caption,
      // then to INVISIBLE so the row keeps its height.
      if (data.name != null && data.name.length() > 0)
      {
        holder.tv_country_name.setVisibility(View.VISIBLE);
        ViewUtils.setText(holder.tv_country_name, data.name.toUpperCase(Locale.ENGLISH));
      }
      else
      {
        if (data.caption != null && data.caption.length() > 0)
        {
          holder.tv_country_name.setVisibility(View.VISIBLE);
          ViewUtils.setText(holder.tv_country_name, data.caption);
        }
        else
        {
          holder.tv_country_name.setVisibility(View.INVISIBLE);
        }
      }

      if (data.is_album.equalsIgnoreCase("true"))
      {
        holder.iv_is_album.setVisibility(View.VISIBLE);
        holder.tvAlbumCount.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.iv_is_album.setVisibility(View.GONE);
        holder.tvAlbumCount.setVisibility(View.GONE);
      }

      // The count is set even for non-album items, where its view is hidden anyway.
      if (data.count != null)
        holder.tvAlbumCount.setText(data.count);
      else
        holder.tvAlbumCount.setText("");

    }
    catch (Exception e)
    {
      // Any exception during binding ends it early, for example a missing is_album or a coins
      // value that is not a number. The cover is then replaced by the launcher icon, and the click
      // listener below is still attached.
      e.printStackTrace();
      holder.iv_country_photo.setImageResource(R.mipmap.ic_launcher);
    }

    // Runs after the try block, so even a row that failed to bind can be clicked.
    setListener(holder, holder.getAdapterPosition());
  }

  private void setListener(final ViewHolder holder, final int adapterPosition)
  {
    // The position is read again when the click happens, so items inserted or removed after
    // binding are taken into account. NO_POSITION (-1), for a row that is being removed, is
    // ignored.
    holder.iv_country_photo.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (holder.getAdapterPosition() > -1)
        {
          if (contentsList.get(holder.getAdapterPosition()).type != null)
          {
            switch (contentsList.get(holder.getAdapterPosition()).type)
            {
              // Photo and audio report kind 0, video reports kind 1, and other types send no
              // callback. The full list is passed so the receiver can read neighbouring items and
              // their locked flags.
              case "photo":
              case "audio":
                clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), contentsList);
                break;

              case "video":
                clickItemPosition.clickOnItem(1, holder.getAdapterPosition(), contentsList);
                break;

              default:
                break;
            }
          }
        }
      }
    });

  }

  private void setVideoContent(BucketContentsData data, ViewHolder holder)
  {
    // Set Duration of the Video if data.duration exists..
    if (data.duration != null && data.duration.length() > 0)
    {
      holder.tv_duration.setVisibility(View.VISIBLE);
      ViewUtils.setText(holder.tv_duration, data.duration);
    }
    else
    {
      if (data.caption != null && data.caption.length() > 0)
      {
        holder.tv_duration.setVisibility(View.GONE);
      }
    }

    // Paid content if coins are more than 0.
    if (data.coins != null && Integer.parseInt(data.coins) > 0)
    {
      if (Utils.isContentPurchased(data._id))
      {
        // Already purchased: show the unlocked cover
        showUnlockedVideoCover(data, holder);
      }
      else
      {
        showLockedVideoCover(data, holder);
      }
    }
    else
    {
      // Free Video Cover
      loadFreeVideoCover(data, holder);
    }
  }

  private void setPhotoContent(BucketContentsData data, ViewHolder holder)
  {
    // Paid content if coins are more than 0.
    if (data.coins != null && Integer.parseInt(data.coins) > 0)
    {
      if (Utils.isContentPurchased(data._id))
      {
        // Show Unlocked Cover Image
        showUnlockedImageCover(data, holder);
      }
      else
      {
        // Show Locked Cover Image
        showLockedImageCover(data, holder);
      }
    }
    else
    {
      // Free Image Cover
      loadFreeImageCover(data, holder);
    }
  }

  private void showUnlockedVideoCover(BucketContentsData data, ViewHolder holder)
  {
    holder.relative_unlocked.setVisibility(View.VISIBLE);
    // Writes the unlocked state into the list item at the holder's current position, which the
    // click callback later reads.
    contentsList.get(holder.getAdapterPosition()).locked = "false";

    // A null player type defaults to "internal", and null cover or embed code become empty
    // strings.
    ImageUtils.loadYouTubeVideoImage(holder.iv_country_photo, data.player_type != null ? data.player_type : "internal", data.video_cover != null ? data.video_cover : "", data.embed_code != null ? data.embed_code : "");

    holder.relative_paid_lock.setVisibility(View.GONE);
  }

  private void showLockedVideoCover(BucketContentsData data, ViewHolder holder)
  {
    holder.relative_unlocked.setVisibility(View.INVISIBLE);
    contentsList.get(holder.getAdapterPosition()).locked = "true";

    ImageUtils.loadYouTubeVideoBlurImage(holder.iv_country_photo, data.player_type != null ? data.player_type : "internal", data.video_cover != null ? data.video_cover : "", data.embed_code != null ? data.embed_code : "");

    holder.relative_paid_lock.setVisibility(View.VISIBLE);
    // For example, coins "25" gives "Unlock premium content for 25 coins."
    holder.tv_cost.setText("Unlock premium content for " + data.coins + " coins.");
  }

  /**
   * This free path never writes a locked flag, so the item keeps whatever value it already had.
   */
  private void loadFreeVideoCover(BucketContentsData data, ViewHolder holder)
  {
    holder.relative_unlocked.setVisibility(View.INVISIBLE);
    ImageUtils.loadYouTubeVideoImage(holder.iv_country_photo, data.player_type != null ? data.player_type : "internal", data.video_cover != null ? data.video_cover : "", data.embed_code != null ? data.embed_code : "");
    holder.relative_paid_lock.setVisibility(View.GONE);
    holder.tv_cost.setVisibility(View.GONE);
  }

  /**
   * Unlike the free video path, this leaves tv_cost's visibility unchanged.
   */
  private void loadFreeImageCover(BucketContentsData data, ViewHolder holder)
  {
    holder.relative_unlocked.setVisibility(View.INVISIBLE);
    holder.relative_paid_lock.setVisibility(View.GONE);

    ImageUtils.loadImage2(holder.iv_country_photo, Utils.getPhotoFromContent(data), holder.main_progress);
  }

  private void showLockedImageCover(BucketContentsData data, ViewHolder holder)
  {
    holder.relative_unlocked.setVisibility(View.INVISIBLE);
    holder.relative_paid_lock.setVisibility(View.VISIBLE);
    holder.tv_cost.setText("Unlock premium content for " + data.coins + " coins.");
    contentsList.get(holder.getAdapterPosition()).locked = "true";
    ImageUtils.loadBlurImage2(holder.iv_country_photo, Utils.getPhotoFromContent(data), holder.main_progress);
  }

  private void showUnlockedImageCover(BucketContentsData data, ViewHolder holder)
  {
    holder.relative_paid_lock.setVisibility(View.GONE);
    holder.relative_unlocked.setVisibility(View.VISIBLE);

    contentsList.get(holder.getAdapterPosition()).locked = "false";
    ImageUtils.loadImage2(holder.iv_country_photo, Utils.getPhotoFromContent(data), holder.main_progress);
  }

  @Override
  public int getItemCount()
  {
    return (contentsList == null) ? 0 : contentsList.size();
  }

  /**
   * Every row is rebound, since no item-level change is known.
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

  /*add*/
  public void add(BucketContentsData ld)
  {
    contentsList.add(ld);
    notifyItemInserted(contentsList.size() - 1);
  }

  /*add all*/
  public void addAll(List<BucketContentsData> ldList)
  {
    for (BucketContentsData ld : ldList)
    {
      add(ld);
    }
  }

  /*remove*/
  public void remove(BucketContentsData ld)
  {
    int position = contentsList.indexOf(ld);
    if (position > -1)
    {
      contentsList.remove(position);
      notifyItemRemoved(position);
    }
  }

  public void clear()
  {
    while (getItemCount() > 0)
    {
      remove(getItem(0));
    }
  }

  public BucketContentsData getItem(int position)
  {
    return contentsList.get(position);
  }

  /**
   * Helpers
   * _________________________________________________________________________________________________
   */
  public void addLoadingFooter()
  {
    add(new BucketContentsData());
  }

  public void removeLoadingFooter()
  {
    // The list must not be empty, or getItem(-1) throws. Only the last item is checked, and it is
    // kept if it has an _id.
    int position = contentsList.size() - 1;
    BucketContentsData ld = getItem(position);
    if (ld != null && ld._id == null)
    {
      contentsList.remove(position);
      notifyItemRemoved(position);
    }
  }

  @Override
  public long getItemId(int position)
  {
    // Ids are tied to positions, not items, so an insert or removal shifts the id of every item
    // after it.
    return position;
  }

  @Override
  public int getItemViewType(int position)
  {
    // Each position has its own view type, so a recycled holder is only reused for the same
    // position.
    return position;
  }

  /**
   * Caches the card's child views, found by id, once per inflated row.
   */
  class ViewHolder extends RecyclerView.ViewHolder
  {
    private ImageView iv_country_photo, iv_is_album;
    private RelativeLayout rv_main, relative_paid_lock;
    private TextView tv_country_name, tv_cost, tvAlbumCount, tv_duration;
    private SquareRelativeLayout relative_unlocked;
    private ProgressBar main_progress;
    private ImageView iv_unlocked;

    public ViewHolder(View itemView)
    {
      super(itemView);

      iv_unlocked = itemView.findViewById(R.id.iv_unlocked);
      relative_unlocked = itemView.findViewById(R.id.relative_unlocked);
      rv_main = itemView.findViewById(R.id.rv_main);
      tv_country_name = itemView.findViewById(R.id.tv_country_name);
      iv_country_photo = itemView.findViewById(R.id.iv_country_photo);
      main_progress = itemView.findViewById(R.id.main_progress);

      relative_paid_lock = itemView.findViewById(R.id.relative_paid_lock);
      tv_cost = itemView.findViewById(R.id.tv_content_cost);
      tvAlbumCount = itemView.findViewById(R.id.tv_album_count);
      iv_is_album = itemView.findViewById(R.id.iv_is_album);
      tv_duration = itemView.findViewById(R.id.tv_duration);
    }
  }
}
