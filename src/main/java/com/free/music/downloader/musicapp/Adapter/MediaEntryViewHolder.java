/*
 * Holds one list row's child views, each looked up once by id in the constructor so an adapter can
 * bind data without searching again, and makes itself the row's click and long-click listener.
 * Several public fields, such as menu, mask and playSongs, are never assigned here and stay null
 * unless other code sets them.
 */
package com.free.music.downloader.musicapp.Adapter;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.music.downloader.musicapp.R;

public class MediaEntryViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
    public CardView imageContainerCard;
    public View mask;
    public View menu;
    public View paletteColorContainer;
    public ImageButton playSongs;
    public RecyclerView recyclerView;
    public TextView title;
    public TextView text;
    public SimpleDraweeView image;
    public TextView time;
    public TextView imageText;
    public ViewGroup imageContainer;
    public CardView imageTextContainer;
    public View dragView;

    public MediaEntryViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for any id the row's layout lacks, so each of these fields can
        // be null for layouts without that view.
        this.title = itemView.findViewById(R.id.title);
        this.text = itemView.findViewById(R.id.text);
        this.image = itemView.findViewById(R.id.image);
        this.time = itemView.findViewById(R.id.time);
        this.imageText = itemView.findViewById(R.id.image_text);
        this.imageContainer = itemView.findViewById(R.id.image_container);
        this.imageTextContainer = itemView.findViewById(R.id.image_text_container);
        this.dragView = itemView.findViewById(R.id.drag_view);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setImageTransitionName(String name) {
        // Transition names exist only from API 21, and the null check covers row layouts that have
        // no image view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.image != null) {
            this.image.setTransitionName(name);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returning false reports the long press as not consumed, so the view does not treat it as
     * handled.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
