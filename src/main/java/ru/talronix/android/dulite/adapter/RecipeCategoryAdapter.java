/*
 * Lists recipe categories in a RecyclerView; each row shows a name, an image and a pluralised
 * recipe count. setCategories replaces the held RecipeCategoryItem values and refreshes the view,
 * and bindCategory reads the item at each position. A row click reports the one-based row position
 * as the category number to the OnCategoryClickListener given at construction. RecipeCategoryItem
 * is an immutable value holder with field-wise equals and hashCode.
 */
package ru.talronix.android.dulite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.talronix.android.dulite.R;

public final class RecipeCategoryAdapter extends RecyclerView.Adapter<RecipeCategoryAdapter.CategoryViewHolder> {

    public interface OnCategoryClickListener {
        /**
         * Receives the category number, which is the clicked row's adapter position plus one.
         */
        void onCategoryClick(long category);
    }

    public static final class RecipeCategoryItem {

        private final int drawableId;
        private final String name;
        private final long count;

        public RecipeCategoryItem(int drawableId, String name, long count) {
            this.drawableId = drawableId;
            this.name = name;
            this.count = count;
        }

        public final int getDrawableId() {
            return drawableId;
        }

        public final String getName() {
            return name;
        }

        public final long getCount() {
            return count;
        }

        @Override
        public boolean equals(Object obj) {
            // The same reference is equal at once; otherwise drawableId, name and count must all
            // match, with name compared null-safely.
            if (this != obj) {
                if (obj instanceof RecipeCategoryItem) {
                    RecipeCategoryItem item = (RecipeCategoryItem) obj;

                    if ((this.drawableId == item.drawableId ? 1 : 0) != 0) {
                        if (!Objects.equals(this.name, item.name)) {
                            return false;
                        }
                        if ((this.count == item.count ? 1 : 0) != 0) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Combines the fields with the usual 31 multiplier: drawableId, then name (0 if null),
            // then count folded from 64 to 32 bits by XOR of its halves, e.g. a count of 5 adds 5.
            int result = this.drawableId * 31;
            String str = this.name;
            int hashCode = str != null ? str.hashCode() : 0;
            result = ((result + hashCode) * 31);
            hashCode = (int) (this.count ^ (this.count >>> 32));
            return result + hashCode;
        }

        public String toString() {
            return "RecipeCategoryItem(drawableId=" + this.drawableId + ", name=" + this.name + ", count=" + this.count + ")";
        }
    }

    private final OnCategoryClickListener listener;

    private final List<RecipeCategoryItem> categories;

    public RecipeCategoryAdapter(OnCategoryClickListener listener) {
        super();
        this.listener = listener;
        this.categories = new ArrayList<RecipeCategoryItem>();
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategory(holder, position);
    }

    public final void setCategories(List<RecipeCategoryItem> items) {
        this.categories.clear();
        this.categories.addAll(items);
        notifyDataSetChanged();
    }

    public void bindCategory(CategoryViewHolder holder, int position) {
        holder.getName().setText(this.categories.get(position).getName());

        // Requests an image from the app's asset img folder, named by the drawable id number.
        Picasso.get().load("file:///android_asset/img/" + this.categories.get(position).getDrawableId()).into(holder.getImage());

        // Also sets the drawable resource with the same id directly on the image view.
        holder.getImage().setImageResource(this.categories.get(position).getDrawableId());

        // The count is cast to int and passed both to choose the plural form and as the format
        // argument, e.g. 3 selects the form for 3 and formats 3.
        String recipesCountString = holder.getCount().getResources().getQuantityString(R.plurals.plurals_recipes,
                (int) this.categories.get(position).getCount(), (int) this.categories.get(position).getCount());

        holder.getCount().setText(recipesCountString);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipes_category, parent, false);
        return new CategoryViewHolder(view, this.listener);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnCategoryClickListener listener;
        private final ImageView image;
        private final TextView name;
        private final TextView count;

        public CategoryViewHolder(View itemView, OnCategoryClickListener listener) {
            super(itemView);

            this.listener = listener;
            // The holder itself handles clicks on the whole row view.
            itemView.setOnClickListener((View.OnClickListener) this);

            View findViewById = itemView.findViewById(R.id.category_img);
            this.image = (ImageView) findViewById;

            findViewById = itemView.findViewById(R.id.category_name);
            this.name = (TextView) findViewById;

            findViewById = itemView.findViewById(R.id.count_of_recipes);
            this.count = (TextView) findViewById;
        }

        public final ImageView getImage() {
            return this.image;
        }

        public final TextView getName() {
            return this.name;
        }

        public final TextView getCount() {
            return this.count;
        }

        @Override
        public void onClick(View v) {
            // Example: a click on the first row (position 0) reports category 1.
            this.listener.onCategoryClick(getAdapterPosition() + 1L);
        }
    }
}
