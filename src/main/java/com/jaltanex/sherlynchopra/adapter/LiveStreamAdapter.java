/*
 * Renders live-stream chat lines, each one string packing a comment, a user name and optionally an
 * image address separated by "~". Binding splits the string, fills the name and comment views, and
 * loads the avatar with Picasso, falling back to the bundled user_profile drawable. The message
 * list belongs to the caller and is read by reference, so the caller notifies the adapter after
 * changing it.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.Message;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveStreamAdapter extends RecyclerView.Adapter<LiveStreamAdapter.ViewHolder> {
    Context context;
    List<Message> messages;

    public LiveStreamAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_stream_info, parent, false);


        ViewHolder pvh = new ViewHolder(view);



        return pvh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //Hide the row when the message is empty
        if(messages.get(position).getMessage().equals("")){
            // getMessage is compared with equals, so it must not be null; an empty message hides
            // the whole row.
            holder.rootLayout.setVisibility(View.GONE);
        }
        else {
            try {

                    String str = messages.get(position).getMessage();
                    if (str.contains("~")) {
                        // Parts are comment~name~image, so "hi~user~pic.jpg" gives the comment
                        // "hi", the name "user" and an image path. A string like "hi~" splits to
                        // only ["hi"] because split drops trailing empty strings, so arrOfStr[1]
                        // throws and the catch leaves the row as its previous bind left it.
                        String[] arrOfStr = str.split("~");
                        holder.userNameView.setText(arrOfStr[1]);
                        holder.commentView.setText(arrOfStr[0]);
                        if (arrOfStr.length > 2) {
                            // Scales the image down to fit 1280x960 with its aspect ratio kept,
                            // leaving smaller images alone; the transparent placeholder blanks the
                            // old avatar while loading.
                            Picasso.get()
                                .load(arrOfStr[2])
                                    .placeholder(android.R.color.transparent)
                                .resize(1280, 960)
                                .onlyScaleDown()
                                .centerInside()
                                .into(holder.userImageView);
                        }
                        else{
                            Picasso.get()
                                .load(R.drawable.user_profile)
                                .placeholder(android.R.color.transparent)
                                .resize(1280, 960)
                                .onlyScaleDown()
                                .centerInside()
                                .into(holder.userImageView);
                        }
                    }
                    else {
                        // With no separator, the whole string is the comment and the name from an
                        // earlier bind is cleared.
                        holder.userNameView.setText("");
                        holder.commentView.setText(str);
                        Picasso.get()
                            .load(R.drawable.user_profile)
                            .placeholder(android.R.color.transparent)
                            .resize(1280, 960)
                            .onlyScaleDown()
                            .centerInside()
                            .into(holder.userImageView);
                    }
                // Reset to visible because a recycled holder may have been hidden by an empty
                // message.
                holder.rootLayout.setVisibility(View.VISIBLE);
            }catch (Exception ignored){

            }
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView userNameView;
        TextView commentView;
        ImageView userImageView;
        RelativeLayout rootLayout;

        public ViewHolder(View view) {
            super(view);
            userNameView = (TextView) view.findViewById(R.id.txtUserName);
            commentView = (TextView) view.findViewById(R.id.txtComment);
            userImageView = (ImageView) view.findViewById(R.id.imgUser);
            rootLayout = (RelativeLayout) view.findViewById(R.id.ll_layout);
        }
    }
}
