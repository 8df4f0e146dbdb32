package ru.talronix.android.dulite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ru.talronix.android.dulite.R;

/**
 * Shows a fixed array of drawable resource ids, one image per item.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private int[] images;

    public ImageListAdapter(int[] images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // Item count comes straight from the array, so a null array fails here.
        return images.length;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindImage(holder, position);
    }

    public void bindImage(ImageViewHolder holder, int position) {
        holder.image.setImageResource(images[position]);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_about_dukan, parent, false);
        return new ImageViewHolder(v);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be an ImageView for this cast.
            image = (ImageView) itemView;
        }
    }
}
