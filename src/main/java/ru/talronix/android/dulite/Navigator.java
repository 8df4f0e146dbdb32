/*
 * Declares the navigation contract and the closed set of destination keys handed to it. Fixed
 * screens are singleton NavKey subclasses reached through their instance field. Parameterized
 * screens are value objects whose equals and hashCode cover every field, so two keys built from
 * the same arguments are interchangeable. describe() gives a key's text, which is its toString
 * except for DietDetailKey. NavigatorDefaultsKt.goTo$default resolves addToBackStack before
 * delegating to goTo.
 */
package ru.talronix.android.dulite;

import kotlin.jvm.internal.Intrinsics;

public interface Navigator {

    /**
     * addToBackStack says whether the new screen is added to the back stack. Calls through
     * goTo$default that omit it get true.
     */
    void goTo(NavKey key, boolean addToBackStack);

    void goBack();

    boolean canNavigateTo(NavKey key);

    void clearHistory();


    /**
     * Abstract root of every destination. Its private constructor lets only classes nested inside
     * Navigator extend it, so the key types declared here are the complete set.
     */
    abstract class NavKey {
        private NavKey() {}

        /**
         * For the data-carrying keys this includes their field values. Singleton keys that do not
         * override toString fall back to Object's class-name-and-hash form. Changing a toString
         * label therefore changes what describe returns.
         */
        public String describe() {
            return this.toString();
        }


        /**
         * Singleton key. The private constructor leaves instance as the only object, and because
         * equals is not overridden, comparison is by identity, which matches having a single
         * instance.
         */
        public static final class HomeKey extends NavKey {
            public static final HomeKey instance = new HomeKey();

            private HomeKey() {}
        }

        /**
         * Singleton, same pattern as HomeKey.
         */
        public static final class WeightChartKey extends NavKey {
            public static final WeightChartKey instance = new WeightChartKey();

            private WeightChartKey() {}
        }

        /**
         * Singleton, same pattern as HomeKey.
         */
        public static final class WaterCalculatorKey extends NavKey {
            public static final WaterCalculatorKey instance = new WaterCalculatorKey();

            private WaterCalculatorKey() {}
        }

        /**
         * Singleton, same pattern as HomeKey.
         */
        public static final class StartDietKey extends NavKey {
            public static final StartDietKey instance = new StartDietKey();

            private StartDietKey() {}
        }

        /**
         * Destination carrying a category id plus search and favorite flags. All three fields take
         * part in equals and hashCode.
         */
        public static final class RecipeListKey extends NavKey {
            private final long category;
            private final boolean search;
            private final boolean favorite;

            public RecipeListKey(long category, boolean search, boolean favorite) {
                this.category = category;
                this.search = search;
                this.favorite = favorite;
            }

            /**
             * Positional accessors that return the fields in declaration order: category, then
             * search, then favorite.
             */
            public final long component1() {
                return this.category;
            }

            public final boolean component2() {
                return this.search;
            }

            public final boolean component3() {
                return this.favorite;
            }

            /**
             * The labels read isSearch and isFavorite while the fields are search and favorite,
             * and describe returns this exact text.
             */
            public String toString() {
                return "RecipeListKey(category=" + this.category + ", isSearch=" + this.search + ", isFavorite=" + this.favorite + ")";
            }

            /**
             * Folds the 64-bit category into 32 bits by XOR of its halves, then mixes in each flag
             * with a factor of 31. For category 5, search true and favorite false this gives 5,
             * then 5*31+1 = 156, then 156*31+0 = 4836.
             */
            public int hashCode() {
                long category = this.category;
                int result = (int) (category^(category>>>32));
                int searchResult = result * 31 + (this.search?1:0);
                return searchResult * 31 + (this.favorite?1:0);
            }

            /**
             * The same instance returns true at once. Otherwise the other object must be a
             * RecipeListKey equal on all three fields, and a null argument fails the instanceof
             * test and yields false.
             */
            public boolean equals(Object other) {
                if (this != other) {
                    if (!(other instanceof NavKey.RecipeListKey)) {
                        return false;
                    }

                    NavKey.RecipeListKey key = (NavKey.RecipeListKey)other;
                    if (!(this.category == key.category)) {
                        return false;
                    }

                    if (!(this.search == key.search)) {
                        return false;
                    }

                    if (!(this.favorite == key.favorite)) {
                        return false;
                    }
                }

                return true;
            }
        }

        /**
         * Destination identified by recipe text and a numeric id. Both take part in equality.
         */
        public static final class RecipeDetailKey extends NavKey {
            private final String recipe;
            private final long recipeId;

            public final String getRecipe() {
                return this.recipe;
            }

            public final long getRecipeId() {
                return this.recipeId;
            }

            /**
             * Throws if recipe is null, so every constructed key holds a non-null recipe.
             */
            public RecipeDetailKey(String recipe, long recipeId) {
                Intrinsics.checkParameterIsNotNull(recipe, "recipe");
                this.recipe = recipe;
                this.recipeId = recipeId;
            }

            public String toString() {
                return "RecipeDetailKey(recipe=" + this.recipe + ", id=" + this.recipeId + ")";
            }

            /**
             * Combines the recipe string's hash with the folded id. A recipe hashing to h with id
             * 7 gives h*31+7.
             */
            public int hashCode() {
                String recipe = this.recipe;
                int result = recipe != null ? recipe.hashCode() : 0;
                long id = this.recipeId;
                return result * 31 + (int)(id^(id >>> 32));
            }

            /**
             * Recipe text is compared with null-safe equality, and then the ids must also match.
             */
            public boolean equals(Object other) {
                if (this != other) {
                    if (!(other instanceof NavKey.RecipeDetailKey)) {
                        return false;
                    }

                    NavKey.RecipeDetailKey key = (NavKey.RecipeDetailKey)other;
                    if (!Intrinsics.areEqual(this.recipe, key.recipe)) {
                        return false;
                    }

                    if (!(this.recipeId == key.recipeId)) {
                        return false;
                    }
                }

                return true;
            }
        }

        /**
         * Singleton, same pattern as HomeKey.
         */
        public static final class AboutKey extends NavKey {
            public static final AboutKey instance = new AboutKey();

            private AboutKey() {}
        }

        /**
         * Destination carrying a rhythm number and an after-attack flag.
         */
        public static final class StartAlterationKey extends NavKey {
            private final int currentRhythm;
            private final boolean isAfterAttack;

            public StartAlterationKey(int currentRhythm, boolean isAfterAttack) {
                this.currentRhythm = currentRhythm;
                this.isAfterAttack = isAfterAttack;
            }

            public final int getCurrentRhythm() {
                return this.currentRhythm;
            }

            public final boolean isAfterAttack() {
                return this.isAfterAttack;
            }

            public String toString() {
                return "StartAlterationKey(currentRhythm=" + this.currentRhythm + ", isAfterAttack=" + this.isAfterAttack + ")";
            }

            /**
             * currentRhythm*31, plus 1 when isAfterAttack is set. Rhythm 3 after attack gives 94
             * and rhythm 3 otherwise gives 93; int overflow simply wraps.
             */
            public int hashCode() {
                int result = this.currentRhythm * 31;
                return result + (this.isAfterAttack ? 1 : 0);
            }

            /**
             * Both the rhythm and the flag must match for two keys to be equal.
             */
            public boolean equals(Object other) {
                if (this != other) {
                    if (!(other instanceof NavKey.StartAlterationKey)) {
                        return false;
                    }

                    NavKey.StartAlterationKey key = (NavKey.StartAlterationKey)other;
                    if (!(this.currentRhythm == key.currentRhythm)) {
                        return false;
                    }

                    if (!(this.isAfterAttack == key.isAfterAttack)) {
                        return false;
                    }
                }

                return true;
            }
        }

        /**
         * Destination carrying three day numbers. All three decide equality.
         */
        public static final class StartFixationKey extends NavKey {
            private final int proteinDay;
            private final int firstCelebrationDay;
            private final int secondCelebrationDay;

            public StartFixationKey(int proteinDay, int firstCelebrationDay, int secondCelebrationDay) {
                this.proteinDay = proteinDay;
                this.firstCelebrationDay = firstCelebrationDay;
                this.secondCelebrationDay = secondCelebrationDay;
            }

            public final int getProteinDay() {
                return this.proteinDay;
            }

            public final int getFirstCelebrationDay() {
                return this.firstCelebrationDay;
            }

            public final int getSecondCelebrationDay() {
                return this.secondCelebrationDay;
            }

            public String toString() {
                return "StartFixationKey(proteinDay=" + this.proteinDay + ", firstCelebrationDay=" + this.firstCelebrationDay + ", secondCelebrationDay=" + this.secondCelebrationDay + ")";
            }

            /**
             * Chains the three days with factor 31. For days 1, 2, 3: 1*31 = 31, then (31+2)*31 =
             * 1023, then 1023+3 = 1026.
             */
            public int hashCode() {
                int result = this.proteinDay * 31;
                result = (result + this.firstCelebrationDay) * 31;
                return result + this.secondCelebrationDay;
            }

            /**
             * The fields are checked in declaration order, and the first mismatch returns false.
             */
            public boolean equals(Object other) {
                if (this != other) {
                    if (!(other instanceof NavKey.StartFixationKey)) {
                        return false;
                    }

                    NavKey.StartFixationKey key = (NavKey.StartFixationKey)other;
                    if (!(this.proteinDay == key.proteinDay)) {
                        return false;
                    }

                    if (!(this.firstCelebrationDay == key.firstCelebrationDay)) {
                        return false;
                    }

                    if (!(this.secondCelebrationDay == key.secondCelebrationDay)) {
                        return false;
                    }
                }

                return true;
            }
        }

        /**
         * Destination carrying one protein-day number.
         */
        public static final class StartStabilizationKey extends NavKey {
            private final int currentProteinDay;

            public StartStabilizationKey(int currentProteinDay) {
                this.currentProteinDay = currentProteinDay;
            }

            public final int getCurrentProteinDay() {
                return this.currentProteinDay;
            }

            public String toString() {
                return "StartStabilizationKey(currentProteinDay=" + this.currentProteinDay + ")";
            }

            /**
             * The hash is the day number itself, so keys for different days never share a hash.
             */
            public int hashCode() {
                return this.currentProteinDay;
            }

            public boolean equals(Object other) {
                if (this != other) {
                    if (!(other instanceof NavKey.StartStabilizationKey)) {
                        return false;
                    }

                    NavKey.StartStabilizationKey key = (NavKey.StartStabilizationKey)other;
                    if (!(this.currentProteinDay == key.currentProteinDay)) {
                        return false;
                    }
                }

                return true;
            }
        }

        /**
         * Singleton, same pattern as HomeKey.
         */
        public static final class RateAppKey extends NavKey {
            public static final RateAppKey instance = new RateAppKey();

            private RateAppKey() {}
        }

        /**
         * Singleton, same pattern as HomeKey.
         */
        public static final class AppSettingsKey extends NavKey {
            public static final AppSettingsKey instance = new AppSettingsKey();

            private AppSettingsKey() {}
        }

        /**
         * Destination carrying a date held as a long.
         */
        public static final class ProductsKey extends NavKey {
            private final long date;

            public ProductsKey(long date) {
                this.date = date;
            }

            public final long getDate() {
                return this.date;
            }

            public String toString() {
                return "ProductsKey(date=" + this.date + ")";
            }

            /**
             * The >>> operator binds tighter than ^, so this XORs the high and low 32-bit halves
             * of date, the same folding used for RecipeListKey's category. A date of 1 gives hash
             * 1.
             */
            public int hashCode() {
                long date = this.date;
                return (int)(date ^ date >>> 32);
            }

            public boolean equals(Object other) {
                if (this != other) {
                    if (!(other instanceof NavKey.ProductsKey)) {
                        return false;
                    }

                    NavKey.ProductsKey key = (NavKey.ProductsKey)other;
                    if (!(this.date == key.date)) {
                        return false;
                    }
                }

                return true;
            }
        }

        /**
         * Singleton, same pattern as HomeKey.
         */
        public static final class RecipeCategoryKey extends NavKey {
            public static final RecipeCategoryKey instance = new RecipeCategoryKey();

            private RecipeCategoryKey() {}
        }

        /**
         * Destination carrying a single toNotice flag, so only two distinct values exist.
         */
        public static final class AboutDukanKey extends NavKey {
            private final boolean toNotice;

            public AboutDukanKey(boolean toNotice) {
                this.toNotice = toNotice;
            }

            public final boolean isToNotice() {
                return this.toNotice;
            }

            public String toString() {
                return "AboutDukanKey(toNotice=" + this.toNotice + ")";
            }

            /**
             * Gives 1 for true and 0 for false, so the two possible keys hash differently.
             */
            public int hashCode() {
                return this.toNotice ? 1 : 0;
            }

            public boolean equals(Object other) {
                if (this != other) {
                    if (!(other instanceof NavKey.AboutDukanKey)) {
                        return false;
                    }

                    NavKey.AboutDukanKey key = (NavKey.AboutDukanKey)other;
                    if (!(this.toNotice == key.toNotice)) {
                        return false;
                    }
                }

                return true;
            }
        }

        /**
         * Singleton whose describe returns the fixed screenName rather than the default toString
         * form.
         */
        public static final class DietDetailKey extends NavKey {
            private static String screenName;

            public static final DietDetailKey instance;

            @Override
            public String describe() {
                return screenName;
            }

            static {
                // screenName is private and is assigned only in this initializer, so after class
                // initialization describe returns dietDetail.
                screenName = "dietDetail";
                instance = new DietDetailKey();
                screenName = "dietDetail";
            }

            private DietDetailKey() {}
        }
    }

    /**
     * Holder for a static helper. As a member of an interface it is implicitly public and static.
     */
    final class NavigatorDefaultsKt {
        // Calls goTo with addToBackStack defaulting to true when bit 2 of the mask is set
        public static void goTo$default(Navigator navigator, NavKey key, boolean addToBackStack, int mask, Object handler) {
            // A non-null handler throws before any navigation happens, so only calls passing null
            // reach goTo.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: goTo");
            } else {
                // Mask value 2 marks addToBackStack as omitted and forces true. Otherwise
                // the caller's value passes through unchanged.
                if ((mask & 2) != 0) {
                    addToBackStack = true;
                }

                // Only bit 2 of the mask is examined, and any other bits have no effect.
                navigator.goTo(key, addToBackStack);
            }
        }
    }
}
