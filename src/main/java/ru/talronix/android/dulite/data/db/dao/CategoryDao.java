/*
 * Declares category access: two reads that hand back Flowables and one batch insert.
 * CategoryCounted pairs one category with a recipe count as an immutable value. Its equals and
 * hashCode both use the category and the count. So two instances with the same category but
 * different counts are not equal.
 */
package ru.talronix.android.dulite.data.db.dao;

import java.util.List;

import io.reactivex.Flowable;

import ru.talronix.android.dulite.data.db.entity.Category;

/**
 * Read side of category data plus a batch insert. Both queries hand back the value from Flowable
 * rather than a plain result.
 */
public interface CategoryDao {

    Flowable<List<CategoryCounted>> getCategoriesWithCount();

    Flowable<Category> getCategory(long id);

    void insertAll(List<Category> list);

    /**
     * The category may be null. Two instances whose categories are both null count as equal, and
     * hashCode uses 0 for a null category.
     */
    final class CategoryCounted {
        private final Category category;
        private final long recipesCount;

        public CategoryCounted(Category category, long recipesCount) {
            this.category = category;
            this.recipesCount = recipesCount;
        }

        public Category getCategory() {
            return category;
        }

        public long getRecipesCount() {
            return recipesCount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof CategoryCounted) {
                CategoryCounted that = (CategoryCounted) o;

                return (this.category == null ? that.category == null : this.category.equals(that.category))
                        && (this.recipesCount == that.recipesCount);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Worked example: a category hash of 2 with a count of 5 gives 2 * 31 + (5 ^ 0) = 67.
            // The XOR with the upper 32 bits folds the long count into an int.
            int h = (this.category == null ? 0 : this.category.hashCode()) * 31;
            return h + (int) (this.recipesCount ^ (this.recipesCount >>> 32));
        }

        @Override
        public String toString() {
            return "CategoryCounted(" +
                    "category=" + category +
                    ", recipesCount=" + recipesCount +
                    ")";
        }
    }
}
