/*
 * Lists a poll's options and, once the user has voted or the poll has ended, shows each option's
 * share of votes as text and as a bar whose layout weight comes from that percentage. State shared
 * by all rows lives in the adapter: myVoteId, totalVotes, isExpire, expireTime and clickAnimate.
 * Binding row 0 loads any vote saved in SQLite, and a tap on an open poll records the vote
 * locally, rebinds every row with an animation and sends it through PostApiClient, undoing the
 * local change if the request fails. The last row carries the vote total and the ended or
 * time-left text.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.ResponseBean;
import com.jaltanex.sherlynchopra.models.sqlite.PollOtionsData;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.List;

import retrofit2.Response;

public class PollOptionListAdapter extends RecyclerView.Adapter<PollOptionListAdapter.ViewHolder> {


    private boolean isExpire = false;
    /**
     * Id of the option the user voted for; empty means no vote yet, which keeps rows tappable and
     * percentages hidden.
     */
    private String myVoteId = "";
    /**
     * Total from setTotalVotes, plus one once the user's own vote is known locally.
     */
    private long totalVotes = 0;
    private String expireTime = "";
    /**
     * Set by a vote tap so the next bind animates the bars; cleared by the last row's animation or
     * by a failed submit.
     */
    private boolean clickAnimate = false;

    private Context context;
    private List<PollOtionsData> pollOptions;

    public PollOptionListAdapter(Context context, List<PollOtionsData> options) {
        this.context = context;
        this.pollOptions = options;
        hasStableIds();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_option_poll, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Only row 0 reads SQLite, and only while no vote is known. A saved vote adds one to
        // totalVotes, and the voted option gets the same +1 further down, so the server figures
        // are treated as not yet counting it.
        if (position == 0 && myVoteId.length() == 0){
            //check if already voted
            myVoteId = SqliteDBHandler.getInstance().getVotedPollOptionId(pollOptions.get(0).getPoll_content_id());
            if (myVoteId.length() > 0) totalVotes ++;
        }

        // Only the last row shows the stat line: "N votes • Poll Ended" once expired, else "N
        // votes • <expireTime> left" when a time is set, else nothing.
        if (position == getItemCount() - 1){
            if (isExpire) {
                holder.statText.setVisibility(View.VISIBLE);
                holder.statText.setText(totalVotes + " votes \u2022 Poll Ended");
            } else if (expireTime != null && expireTime.length() > 0) {
                holder.statText.setVisibility(View.VISIBLE);
                holder.statText.setText(totalVotes + " votes \u2022 " + expireTime + " left");
            } else {
                holder.statText.setVisibility(View.GONE);
            }
        } else {
            holder.statText.setVisibility(View.GONE);
        }

        holder.captionText.setText(pollOptions.get(position).getLabel());

        // Before any vote on an open poll the bar sits at full weight 100 and the percentage is
        // hidden.
        if (myVoteId.length() <= 0 && !isExpire) {
            ((LinearLayout.LayoutParams)holder.percentView.getLayoutParams()).weight = 100;
            holder.percentText.setVisibility(View.GONE);
        } else {
            int percentInt = 0;
            // Percent is the option's votes times 100 divided by totalVotes in integer division,
            // with one added to the voted option's votes. Example: votes 3 and 1, total 4, user
            // voted the first: totalVotes becomes 5, giving 80% and 20%. A total of 0 shows 0%,
            // and truncation can leave the sum under 100.
            if (myVoteId.length() > 0 && myVoteId.equals(pollOptions.get(position).getId())) {
                holder.myVoteIcon.setVisibility(View.VISIBLE);
                int value = (int) ((pollOptions.get(position).getVotes() + 1) * 100);
                try {
                    if (totalVotes > 0) {
                        percentInt = (int)(value / totalVotes);
                    } else {
                        percentInt = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    percentInt = 1;
                }
            } else {
                holder.myVoteIcon.setVisibility(View.GONE);
                int value = 0;
                value = (int) (pollOptions.get(position).getVotes() * 100);
                try {
                    if (totalVotes > 0) {
                        percentInt = (int)(value / totalVotes);
                    } else {
                        percentInt = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    percentInt = 1;
                }
            }

            holder.percentText.setVisibility(View.VISIBLE);
            holder.percentText.setText(percentInt + "%");

            // With clickAnimate set, the bar weight falls from 100 to 100 minus the percentage
            // over one second after a 100 ms delay, with requestLayout applying each step.
            if (clickAnimate){

                final int finalPercentInt = percentInt;
                ValueAnimator anim = ValueAnimator.ofFloat(100, 100 - percentInt);
                anim.setDuration(1000);
                anim.setStartDelay(100);
                anim.setInterpolator(new LinearInterpolator());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ((LinearLayout.LayoutParams)holder.percentView.getLayoutParams()).weight = (Float) animation.getAnimatedValue();
                        holder.percentView.requestLayout();
                        // Only the last row clears clickAnimate, when its animation reaches its
                        // end value, so the rows bound in the same pass all animate and later
                        // binds set the weight directly.
                        if (getItemCount() == position + 1 && (Float) animation.getAnimatedValue() == 100 - finalPercentInt) clickAnimate = false;
                    }
                });
                anim.start();

            } else {
                ((LinearLayout.LayoutParams)holder.percentView.getLayoutParams()).weight = 100 - percentInt;
                holder.percentView.requestLayout();
            }
        }

        setClickListeners(holder, position);
    }

    /**
     * Rows accept taps only while there is no vote and the poll is open; otherwise the listener is
     * cleared, which matters because holders are reused across binds.
     */
    private void setClickListeners(final ViewHolder holder, final int position){
        if (myVoteId.length() == 0 && !isExpire) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guests get the login dialog and no vote is recorded.
                    if(!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                        //NON-LOGGED IN USER CLICK HANDLING//
                        Utils.AlertDialogTwoButton(context);
                    } else {
                        // LOGGED IN USER CLICK HANDLING //
                        if (myVoteId.length() == 0) {
                            // The inner myVoteId check stops a second tap that lands before the
                            // rebind has cleared the listeners.
                            myVoteId = pollOptions.get(position).getId();
                            totalVotes++;
                            clickAnimate = true;
                            // The list is rebound before the request is sent; the vote is saved
                            // locally only when the submit succeeds, and a failed submit is undone.
                            sendMyVote(position);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * optionId is captured at send time, so the callbacks act on that option even if myVoteId
     * changes meanwhile.
     */
    private void sendMyVote(int position){
        final String token= SingletonUserInfo.getInstance().getUserToken();
        final String optionId = pollOptions.get(position).getId();
        PostApiClient.get().submitPollVote(token, pollOptions.get(position).getPoll_content_id(), pollOptions.get(position).getId(), "1.1.8").enqueue(new RestCallBack<ResponseBean>() {
            @Override
            public void onResponseSuccess(Response<ResponseBean> response) {
                // The vote is stored in SQLite only after the server accepts it; that stored id is
                // what row 0 reads back on a later bind.
                SqliteDBHandler.getInstance().updatePollMyVote(optionId);
            }

            @Override
            public void onResponseFailure(int failureCode, String message) {
                // Rolls back only while the failed option is still the current vote, restoring the
                // count, stopping the animation flag and reopening the options for voting.
                if (optionId.equals(myVoteId)) {
                    myVoteId = "";
                    totalVotes--;
                    clickAnimate = false;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty option list gives no rows.
        if (pollOptions != null && pollOptions.size() > 0)
            return pollOptions.size();

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Does not redraw; the flag takes effect on the next bind.
     */
    public void setExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }

    /**
     * Accepts only all-digit strings with a positive value; null, empty, "0" or "12a" leave the
     * current total as it was.
     */
    public void setTotalVotes(String totalVotes) {
        if (totalVotes != null && totalVotes.length() >0 && totalVotes.matches("\\d+")) {
            long total = Long.parseLong(totalVotes);
            if (total > 0) this.totalVotes = total;
        }
    }

    public long getTotalVotes() {
        return totalVotes;
    }

    public String getMyVoteId() {
        return myVoteId;
    }

    /**
     * Null or empty input keeps the previous expireTime.
     */
    public void setExpireTime(String expireTime) {
        if (expireTime != null && expireTime.length() >0) this.expireTime = expireTime;
    }

    /**
     * percentText, myVoteIcon and statText start hidden, and onBindViewHolder decides when to show
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View percentView;
        TextView percentText;
        TextView captionText;
        ImageView myVoteIcon;
        TextView statText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            percentView = itemView.findViewById(R.id.view_option_percent);
            percentText = (TextView)itemView.findViewById(R.id.tv_option_percent);
            percentText.setVisibility(View.GONE);
            captionText = (TextView)itemView.findViewById(R.id.tv_option_caption);
            myVoteIcon = (ImageView)itemView.findViewById(R.id.iv_my_vote);
            myVoteIcon.setVisibility(View.GONE);
            statText = (TextView)itemView.findViewById(R.id.tv_poll_stat_social);
            statText.setVisibility(View.GONE);
        }
    }
}
