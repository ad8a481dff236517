/*
 * Shows a list of PromoApp entries in a RecyclerView, each row giving the app's name and a logo
 * loaded with Glide. The RecyclerView calls onCreateViewHolder, which inflates a row through
 * createItemHolder. It then calls onBindViewHolder, which casts the holder back to ItemHolder and
 * passes it to bind with the row's position. Tapping a logo opens the entry's link URL with a view
 * intent, but only when the entry has a non-null app id.
 */
package com.telmelix.cat.face.editor.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telmelix.cat.face.editor.R;
import com.telmelix.cat.face.editor.d.PromoApp;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAdapter extends RecyclerView.Adapter {

    private Context context;
    String url;

    List<PromoApp> items = new ArrayList<>();

    /**
     * Uses the given list itself as the data, so apps must be non-null for getItemCount to work.
     */
    public FirebaseAdapter(Context context, List<PromoApp> apps)
    {
        this.context = context;
        items = apps;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((ItemHolder)holder, position);
    }

    public void bind(ItemHolder holder, final int position)
    {
        final PromoApp promoApp = this.items.get(position);
        holder.title.setText(promoApp.getAppName());
        // Centre-crops the logo, showing one mipmap while it loads and another if loading fails.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_album_images).error(R.mipmap.ic_launcher);
        Glide.with(context).load(promoApp.getLogoUrl()).apply(options).into(holder.image);
        url = promoApp.getLinkUrl();
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An entry with no app id ignores taps even when it has a link.
                if (promoApp.getAppId() != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promoApp.getLinkUrl())));
                }
            }
        });
    }

    public FirebaseAdapter.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_face_adapter_firebase, parent, false);
        return new FirebaseAdapter.ItemHolder(view);
    }


    public class ItemHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        ImageView image;

        public ItemHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.f_text);
            this.image = itemView.findViewById(R.id.f_image);
        }

    }
}
