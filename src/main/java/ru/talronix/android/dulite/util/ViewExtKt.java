/*
 * View helpers: dp to pixel conversion from the screen density, a localized label for a meal type,
 * a visibility toggle, and a text listener that forwards only the finished text.
 */
package ru.talronix.android.dulite.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.data.meal.MealType;

public final class ViewExtKt {
   // Converts density-independent pixels to pixels
   public static final float dpToPx(Context context, float dp) {
      Resources resources = context.getResources();
      // The scale is densityDpi / 160, so at 480 dpi 16 dp becomes 16 × 3 = 48.0 px.
      return dp * (resources.getDisplayMetrics().densityDpi / 160.0F);
   }

   // Converts density-independent pixels to whole pixels
   public static final int dpToPx(Context context, int dp) {
      Resources resources = context.getResources();
      // The cast truncates toward zero: at 240 dpi, 3 dp gives 3 × 1.5 = 4.5, returned as 4.
      return (int) (dp * (resources.getDisplayMetrics().densityDpi / 160.0F));
   }

   /**
    * Returns null for an empty option; both celebration meals share one label, and any other meal
    * type throws NoWhenBranchMatchedException.
    */
   public static final String dayTypeLabel(Context context, Option<? extends MealType> dayType) {
      // Checked first because switching on a null enum throws NullPointerException.
      if (dayType.getValue() == null) {
         return null;
      }
      String label;
      switch(((MealType)dayType.getValue()))
      {
         case PROTEIN:
            label = context.getString(R.string.prot);
            return label;
         case PROTEIN_VEG:
            label = context.getString(R.string.prot_veg);
            return label;
         case CELEBRATION_MEAL_1:
         case CELEBRATION_MEAL_2:
            label = context.getString(R.string.cel_din);
            return label;
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   public static final void setVisibility(View view, boolean visible, int gone) {
      // 0 is View.VISIBLE; when not visible, the caller's gone value is applied, for example
      // View.GONE or View.INVISIBLE.
      view.setVisibility(visible?0:gone);
   }

   public static final void addAfterTextChangedListener(EditText editText, final Function1<? super String, Unit> listener) {
      editText.addTextChangedListener((TextWatcher)(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
            // String.valueOf turns a null Editable into the text "null" rather than passing null
            // on.
            String text = String.valueOf(s);
            listener.invoke(text);
         }

         @Override
         public void beforeTextChanged(CharSequence ss, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }
      }));
   }
}
