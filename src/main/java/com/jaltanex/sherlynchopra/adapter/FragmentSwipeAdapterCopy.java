/*
 * Builds ViewPager pages for a list of BucketContentsData, each showing a photo or video cover,
 * plus a pay lock overlay when content is paid and not purchased. instantiateItem inflates a page
 * and stores its views in adapter fields. It fills them through setPhotoContent or
 * setVideoContent, then wires the clicks with setListener. Every new page overwrites those fields,
 * so the helpers must run inside the same instantiateItem call. The cover helpers write "true" or
 * "false" into the item's locked field, and the play button reads it later to choose between the
 * paid content dialog and a player.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ExoplayerView;
import com.jaltanex.sherlynchopra.activity.YouTubeActivity;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.razrcorp.customui.TouchImageView;

import java.util.ArrayList;

public class FragmentSwipeAdapterCopy extends PagerAdapter {

    //---------------------------------------------------------------------------------------------
    //                                            Costants and variables
    //---------------------------------------------------------------------------------------------
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, is never reassigned, and grows only through add.
     */
    private ArrayList<BucketContentsData> contentsList = new ArrayList<>();
    /**
     * These view fields hold the page most recently built by instantiateItem, and each call
     * replaces them.
     */
    private ProgressBar main_progress;
    private DisplayImageOptions options;
    private ImageView ivPlayVideo;
    private RelativeLayout relative_paid_lock;
    private ArrayList<Integer> arrayList_img;
    private TextView tv_cost,tv_duration;
    private TouchImageView imageView;
    private ClickItemPosition clickItemPosition;
    //---------------------------------------------------------------------------------------------
    //                                            Constructor
    //---------------------------------------------------------------------------------------------
    public FragmentSwipeAdapterCopy(Context context, ArrayList<BucketContentsData> contentsList, ClickItemPosition clickItemPosition) {
        this.context = context;
        addAll(contentsList);
        this.clickItemPosition = clickItemPosition;
        inflater = LayoutInflater.from(context);
        initImageDisplayLoader();
    }

    /**
     * Sets up caching in memory and on disk, a 1000 ms fade-in, and EXIF-aware decoding. RGB_565
     * uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private void initImageDisplayLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(1000))
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    //---------------------------------------------------------------------------------------------
    //                                            Functions
    //---------------------------------------------------------------------------------------------

    @Override
    public int getCount() {
        return contentsList == null ? 0 : contentsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated without attaching it, and it is added to the container further
        // down.
        View swipeLayout = inflater.inflate(R.layout.row_swipe_image, container, false);

        imageView=(TouchImageView)swipeLayout.findViewById(R.id.iv_swipe);
        main_progress = (ProgressBar) swipeLayout.findViewById(R.id.main_progress);
        ivPlayVideo = (ImageView) swipeLayout.findViewById(R.id.ivPlayVideo);
        relative_paid_lock = (RelativeLayout) swipeLayout.findViewById(R.id.relative_paid_lock);
        tv_cost = (TextView) swipeLayout.findViewById(R.id.tv_content_cost);
        // The duration view is looked up in the new page.
        tv_duration = (TextView) swipeLayout.findViewById(R.id.tv_duration);

        // position is final and captured, so each page's lock reports its own index, along with 0
        // and the whole list.
        relative_paid_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickItemPosition != null)
                    clickItemPosition.clickOnItem(0, position, contentsList);
            }
        });


        if(contentsList == null){
            imageView.setImageResource(R.drawable.gallery_icon);
        } else {
            // A null type leaves the page as inflated. Photos keep the progress bar, since it is
            // handed to the image loader. Videos and unknown types hide it at once.
            if (contentsList.get(position).type!=null) {
                switch (contentsList.get(position).type) {
                    case "photo":
                        ivPlayVideo.setVisibility(View.GONE);
                        setPhotoContent(contentsList.get(position));
                        break;
                    case "video":
                        ivPlayVideo.setVisibility(View.VISIBLE);
                        setVideoContent(contentsList.get(position));
                        main_progress.setVisibility(View.GONE);
                        break;
                    default:
                        main_progress.setVisibility(View.GONE);
                        break;
                }
            }
        }

        // destroyItem later removes this same view, casting it to RelativeLayout, so the root of
        // row_swipe_image must be a RelativeLayout.
        container.addView(swipeLayout, 0);

        // This runs after the content setup, so the locked flag is already written before any
        // click can read it.
        setListener(position);

        return swipeLayout;
    }

    private void setListener(final int position){

        // The play button is copied to a local variable so the image's click still reaches this
        // page's button after the field points at a later page.
        final ImageView playButton = ivPlayVideo;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentsList.get(position).type!=null){
                    if (contentsList.get(position).type.equals("video")){
                        // A tap on a video's image acts like a tap on the play button of the same
                        // page.
                        playButton.callOnClick();
                    }
                }
            }
        });

        ivPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // locked is "true" only when a paid item is not purchased. "false" or null starts
                // the video directly.
                if (contentsList.get(position).locked != null) {
                    if (contentsList.get(position).locked.equals("true")) {
                        Utils.showPaidContentDialog(context, contentsList.get(position), position, (ContentPurchaseResponse) clickItemPosition);
                    } else {
                        clickVideoContent(position);
                    }
                } else {
                    // normal content
                    clickVideoContent(position);
                }
            }
        });
    }

    /**
     * Opens a player chosen by player_type. "youtube" needs embed_code, and "internal" needs
     * video_url, with an empty cover and name used when those are null. A missing key shows a
     * toast instead, and any other or null player_type does nothing. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work when context is not an Activity.
     */
    private void clickVideoContent(int position){
        if (contentsList.get(position).player_type!=null) {
            switch (contentsList.get(position).player_type) {
                case "youtube":
                    if (contentsList.get(position).embed_code!=null) {
                        Intent intent = new Intent(context, YouTubeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("embed", contentsList.get(position).embed_code);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Currently video this is not available.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "internal":
                    if (contentsList.get(position).video_url!=null) {
                        Intent intent = new Intent(context, ExoplayerView.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("VIDEO_URL", contentsList.get(position).video_url);
                        intent.putExtra("COVER_IMG", (contentsList.get(position).video_cover!=null)?contentsList.get(position).video_cover:"");
                        intent.putExtra("VIDEO_NAME", (contentsList.get(position).name!=null)?contentsList.get(position).name:"");
                        context.startActivity(intent);
                    } else{
                        Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setVideoContent(BucketContentsData content) {

        // A non-empty duration is shown. When the duration is empty but a caption exists, the view
        // is hidden. When both are empty, it keeps its layout visibility.
        if(content.duration != null && content.duration.length() > 0){
            tv_duration.setVisibility(View.VISIBLE);
            ViewUtils.setText(tv_duration, content.duration);
        }else if(content.caption!=null && content.caption.length() > 0){
            tv_duration.setVisibility(View.GONE);
        }

        // paid or unpiad.
        if((content.coins != null && Integer.parseInt(content.coins) > 0)){
            // check content purchased or not.
            if(Utils.isContentPurchased(content._id)) showUnlockedVideoCover(content);
            else showLockedVideoCover(content);


        }else  loadFreeVideoCover(content);
    }

    private void setPhotoContent(BucketContentsData content) {
        // paid or unpiad.
        if((content.coins != null && Integer.parseInt(content.coins) > 0)){
            // check content purchased or not.
            if(Utils.isContentPurchased(content._id)) showUnlockedImageCover(content);
            else showLockedImageCover(content);

        }else loadFreeImageCover(content);

    }

    /**
     * @desc: load unlocked video cover.
     * @param content
     */
    private void showUnlockedVideoCover(BucketContentsData content){
        content.locked = "false";
        // A null player_type defaults to "internal", and a null cover or embed code becomes an
        // empty string, before the loader picks the thumbnail.
        ImageUtils.loadYouTubeVideoImage(imageView, content.player_type != null ? content.player_type : "internal", content.video_cover!=null ? content.video_cover : "", content.embed_code != null ? content.embed_code : "");
        relative_paid_lock.setVisibility(View.GONE);
    }
    /**
     * @desc: load locked video cover.
     * @param content
     */
    private void showLockedVideoCover(BucketContentsData content){
        content.locked = "true";
        ImageUtils.loadYouTubeVideoBlurImage(imageView, content.player_type != null ? content.player_type : "internal", content.video_cover!=null ? content.video_cover : "", content.embed_code != null ? content.embed_code : "");
        relative_paid_lock.setVisibility(View.VISIBLE);
        tv_cost.setText("Unlock premium content for "+content.coins+" coins.");
    }
    /**
     * @desc: load free video cover.
     * @param content
     */
    private void loadFreeVideoCover(BucketContentsData content){
        ImageUtils.loadYouTubeVideoImage(imageView, content.player_type != null ? content.player_type : "internal", content.video_cover!=null ? content.video_cover : "", content.embed_code != null ? content.embed_code : "");
        relative_paid_lock.setVisibility(View.GONE);
        tv_cost.setVisibility(View.GONE);
    }

    /**
     * @desc: load free image cover.
     * @param content
     */
    private void loadFreeImageCover(BucketContentsData content){
        relative_paid_lock.setVisibility(View.GONE);
        content.locked = "false";
        ImageUtils.loadImage2(imageView,Utils.getPhotoFromContent(content), main_progress);
    }

    /**
     * @desc: load locked image cover.
     * @param content
     */
    private void showLockedImageCover(BucketContentsData content){
        relative_paid_lock.setVisibility(View.VISIBLE);
        tv_cost.setText("Unlock premium content for "+content.coins+" coins.");
        content.locked = "true";
        ImageUtils.loadBlurImage2(imageView,Utils.getPhotoFromContent(content), main_progress);
    }

    /**
     * @desc: load unlocked image cover.
     * @param content
     */
    private void showUnlockedImageCover(BucketContentsData content){
        relative_paid_lock.setVisibility(View.GONE);
        content.locked = "false";
        ImageUtils.loadImage2(imageView,Utils.getPhotoFromContent(content), main_progress);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so nothing is restored after a configuration change.
        return null;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }


    /**
     * Each element goes through add, so filtering applies and notifyDataSetChanged runs once per
     * accepted item.
     */
    public void addAll(ArrayList<BucketContentsData> contents) {
        for (BucketContentsData content:contents)
            add(content);
    }
    /**
     * No bounds check, so an index outside 0..getCount()-1 throws.
     */
    public BucketContentsData getItem(int pos){
        return contentsList.get(pos);
    }

    public void add(BucketContentsData content) {
        // Items that are null or lack an _id are dropped silently.
        if(content!=null && content._id != null){
            contentsList.add(content);
            notifyDataSetChanged();
        }
    }
}
