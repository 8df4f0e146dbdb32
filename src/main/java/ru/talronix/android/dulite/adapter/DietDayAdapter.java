/*
 * Backs a list view with the diet product list from DietManager for one fixed date, mixing section
 * header rows with product rows. Each product row shows its name, an optional value text and an
 * icon chosen from the product's value and the manager's current stage filter, plus add and remove
 * buttons. A click on add or remove reads the product name from the row's views and records or
 * drops the entry for that date in the manager. It then swaps the buttons' visibility and redraws
 * the list. reloadItems rebuilds the rows from the manager.
 */
package ru.talronix.android.dulite.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

import ru.talronix.android.dulite.Item;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.SectionHeaderItem;
import ru.talronix.android.dulite.beans.Product;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;

public final class DietDayAdapter extends BaseAdapter {

    /**
     * Obtained through DietManager.getInstance(); the product list, the stage filter and the date
     * entries all come from it.
     */
    private final DietManager diary = DietManager.getInstance();

    private final Activity activity;
    /**
     * The day that add, remove and containment checks apply to; its millisecond time builds the
     * MyDietDay key.
     */
    private final Date date;

    private List<Item> items;

    /**
     * Both point at the buttons of the most recently built product row, because getView reassigns
     * them on each call.
     */
    private ImageView addButton;
    private ImageView removeButton;

    public DietDayAdapter(Activity activity, Date date) {
        this.activity = activity;
        this.date = date;
        this.items = diary.buildProductList();
    }

    private void onRemoveProductClick(View v) {
        // Walks the row layout from the clicked button: its parent LinearLayout, that parent's
        // second child (another LinearLayout), then that child's first view, which must be the
        // name TextView; a different row layout makes these casts fail.
        TextView prod = (TextView) ((LinearLayout)(((LinearLayout) v.getParent()).getChildAt(1))).getChildAt(0);
        String name = prod.getText().toString();
        removeProductFromDay(name);

        addButton.setVisibility(View.VISIBLE);
        removeButton.setVisibility(View.GONE);
    }

    private void removeProductFromDay(String name) {
        // The date is wrapped as a MyDietDay from its epoch milliseconds before the manager
        // removes the named entry.
        diary.removeEntry(new MyDietDay(date.getTime()), name);
        notifyDataSetChanged();
    }

    private void onAddProductClick(View v) {
        TextView prod = (TextView) ((LinearLayout)(((LinearLayout) v.getParent()).getChildAt(1))).getChildAt(0);
        String name = prod.getText().toString();
        addProductToDay(name);

        addButton.setVisibility(View.GONE);
        removeButton.setVisibility(View.VISIBLE);
        Toast.makeText(activity, activity.getString(R.string.add_today), Toast.LENGTH_SHORT).show();
    }

    private void addProductToDay(String name) {
        diary.addSimpleEntry(new MyDietDay(date.getTime()), name);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from the manager and redraws; call it after the manager's data changes
     * outside this adapter.
     */
    public void reloadItems() {
        this.items.clear();
        this.items = diary.buildProductList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Section headers (SectionHeaderItem) use view type 1 and products use 0; any other item must be a
        // Product for the cast below.
        if (getItem(position) instanceof SectionHeaderItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        LayoutInflater inf = activity.getLayoutInflater();

        View rowView = null;

        Item it = items.get(position);
        if (getItemViewType(position) == 0) {
            rowView = inf.inflate(R.layout.product_item, parent, false);
            Product p = (Product) it;
            String name = p.getName();
            TextView productName = rowView.findViewById(R.id.product_name);
            productName.setText(name);

            ImageView productType = rowView.findViewById(R.id.product_type);
            TextView valueType = rowView.findViewById(R.id.product_value);
            // The value text shows only when it is non-empty and is not the literal "добавка",
            // compared ignoring case.
            if (p.getValue().length()>0 && !p.getValue().equalsIgnoreCase("добавка")){
                valueType.setText(p.getValue());
                valueType.setVisibility(View.VISIBLE);
            } else {
                valueType.setVisibility(View.GONE);
            }
            // Icon choice: the value "добавка" picks dobavki, any other non-empty value picks
            // ogranicheniya, and an empty value falls through to the stage rules below.
            if (p.getValue().equalsIgnoreCase("добавка")){
                productType.setImageResource(R.drawable.dobavki);
            } else if (p.getValue().length()>0 && !p.getValue().equalsIgnoreCase("добавка")){
                productType.setImageResource(R.drawable.ogranicheniya);
            } else {
                // Each matching rule applies in turn; a later match overrides an earlier one
                if (diary.getFilter().isAttackStage() && p.isAtack() && diary.getFilter().isAccepted()) {
                    productType.setImageResource(R.drawable.resolved);
                }
                // Example: in the attack stage, a product with isAtack false gets zaprescheny when
                // the filter is set to prohibited.
                if (diary.getFilter().isAttackStage() && !p.isAtack() && diary.getFilter().isProhibited()) {
                    productType.setImageResource(R.drawable.zaprescheny);
                }
                if (diary.getFilter().isAlterationStage() && p.isAlteration() && diary.getFilter().isAccepted()) {
                    productType.setImageResource(R.drawable.resolved);
                }
                if (diary.getFilter().isAlterationStage() && !p.isAlteration() && diary.getFilter().isProhibited()) {
                    productType.setImageResource(R.drawable.zaprescheny);
                }
                if (diary.getFilter().isFixationStage() && p.isFixation() && diary.getFilter().isAccepted()) {
                    productType.setImageResource(R.drawable.resolved);
                }
                if (diary.getFilter().isFixationStage() && !p.isFixation() && diary.getFilter().isProhibited()) {
                    productType.setImageResource(R.drawable.zaprescheny);
                }
                // In the stabilization stage every product with an empty value ends up resolved,
                // overriding any earlier rule.
                if (diary.getFilter().isStabilizationStage()) {
                    productType.setImageResource(R.drawable.resolved);
                }
            }



            addButton = rowView.findViewById(R.id.add_product);
            addButton.setOnClickListener(this::onAddProductClick);

            removeButton = rowView.findViewById(R.id.remove_product);
            removeButton.setOnClickListener(this::onRemoveProductClick);

            // Button visibility follows whether the date already has an entry for this product: an
            // existing entry shows remove, a missing one shows add.
            if (diary.containsEntry(date, p.getName())) {
                addButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
            }

        } else {
            SectionHeaderItem ti = (SectionHeaderItem) it;
            // Header rows get their inflater from the parent's context system service instead of
            // the activity's inflater.
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_section, parent, false);
            TextView txt = rowView.findViewById(R.id.label);
            txt.setText(ti.text);
        }
        return rowView;
    }

}
