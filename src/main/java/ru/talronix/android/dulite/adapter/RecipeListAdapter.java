/*
 * Shows recipes in a RecyclerView. Each row has a circular image loaded by Picasso from the app's
 * assets, a title, and a StageView coloured by the recipe's strict level. setRecipes replaces the
 * held RecipeListItem values and refreshes the view. Stable ids come from each recipe's id, so
 * RecyclerView can track rows across refreshes. A row click looks up the recipe at the holder's
 * current position and passes its title and id to the OnRecipeClickListener. RecipeListItem is a
 * value holder with field-wise equals and hashCode.
 */
package ru.talronix.android.dulite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.view.lib.views.StageView;

public final class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.RecipeViewHolder> {

    public static final class RecipeListItem {
        private final long recipeId;
        /**
         * Not final, though nothing in this class reassigns it after construction.
         */
        private String recipeImgId;
        private final String title;
        private final long strictLevel;

        public RecipeListItem(long recipeId, String recipeImgId, String title, long strictLevel) {
            this.recipeId = recipeId;
            this.recipeImgId = recipeImgId;
            this.title = title;
            this.strictLevel = strictLevel;
        }

        public final long getRecipeId() {
            return this.recipeId;
        }

        public final String getRecipeImgId() {
            return this.recipeImgId;
        }

        public final String getTitle() {
            return this.title;
        }

        public final long getStrictLevel() {
            return this.strictLevel;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof RecipeListItem) {
                    RecipeListItem item = (RecipeListItem) obj;
                    // Equal when recipeId, recipeImgId, title and strictLevel all match; the
                    // strings are compared null-safely.
                    if ((this.recipeId == item.recipeId ? 1 : 0) != 0 && Objects.equals(this.recipeImgId, item.recipeImgId) && Objects.equals(this.title, item.title)) {
                        if ((this.strictLevel == item.strictLevel ? 1 : 0) != 0) {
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
            long j = this.recipeId;
            // Each long is folded to int by XOR of its high and low halves, e.g. id 7 gives 7.
            // Each step multiplies by 31 before adding the next field, and null strings add 0.
            int result = ((int) (j ^ (j >>> 32))) * 31;
            String str = this.recipeImgId;
            int hashCode = str != null ? str.hashCode() : 0;
            result = ((result + hashCode) * 31);
            str = this.title;
            if (str != null) {
                hashCode = str.hashCode();
            } else {
                hashCode = 0;
            }
            result = ((result + hashCode) * 31);
            long j2 = this.strictLevel;
            return result + ((int) (j2 ^ (j2 >>> 32)));
        }

        public String toString() {
            return "RecipeListItem(recipeId=" + this.recipeId + ", recipeImgId=" + this.recipeImgId + ", title=" + this.title + ", strictLevel=" + this.strictLevel + ")";
        }
    }

    public interface OnRecipeClickListener {
        void onRecipeClick(String title, long recipeId);
    }

    private final List<RecipeListItem> recipes;

    private final OnRecipeClickListener listener;

    public RecipeListAdapter(OnRecipeClickListener listener) {
        super();
        this.listener = listener;
        // Stable ids must be enabled before any observer registers with the adapter; getItemId
        // then has to give each row its own id, here the recipe id.
        this.setHasStableIds(true);
        this.recipes = new ArrayList<RecipeListItem>();

    }

    @Override
    public int getItemCount() {
        return this.recipes.size();
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecipeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecipeViewHolder holder, int position) {
        bindRecipe(holder, position);
    }

    public final void setRecipes(List<RecipeListItem> items) {
        this.recipes.clear();
        this.recipes.addAll(items);
        notifyDataSetChanged();
    }

    public void bindRecipe(RecipeViewHolder holder, int position) {
        holder.getTitle().setText(this.recipes.get(position).getTitle());
        Picasso.get().load("file:///android_asset/img/" + this.recipes.get(position).getRecipeImgId()).into(holder.getImage());
        holder.getStageView().setColorByStrictLevel(this.recipes.get(position).getStrictLevel());
    }

    @Override
    public long getItemId(int position) {
        // Ids should be unique within the list, since RecyclerView treats rows with equal stable
        // ids as the same item.
        return this.recipes.get(position).getRecipeId();
    }

    public RecipeViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipes_list, parent, false);
        return new RecipeViewHolder(view, this.listener);
    }

    public final class RecipeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnRecipeClickListener listener;
        private final CircleImageView image;
        private final TextView title;
        private final StageView stageView;

        public RecipeViewHolder(View itemView, OnRecipeClickListener listener) {
            super(itemView);

            this.listener = listener;

            View findViewById = itemView.findViewById(R.id.list_image);
            this.image = (CircleImageView) findViewById;

            findViewById = itemView.findViewById(R.id.title);
            this.title = (TextView) findViewById;

            findViewById = itemView.findViewById(R.id.stage_view);
            this.stageView = (StageView) findViewById;

            itemView.setOnClickListener((View.OnClickListener) this);
        }

        public final CircleImageView getImage() {
            return this.image;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final StageView getStageView() {
            return this.stageView;
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, seen when the row has been removed or the data
            // changed before the next layout; such clicks are ignored.
            if (getAdapterPosition() != -1  )  {
                listener.onRecipeClick(RecipeListAdapter.this.recipes.get(getAdapterPosition()).getTitle(), RecipeListAdapter.this.recipes.get(getAdapterPosition()).getRecipeId());
            }
        }
    }
}
