/*
 * Holds a product listing parsed from a JSON string, together with the sku passed in beside it.
 * Fields are filled once in the constructor and exposed through getters.
 */
package ru.talronix.android.dulite.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails
{
    final String sku;
    final String json;
    String type;
    String price;
    String title;
    String description;
    String productId;

    public SkuDetails(String sku, String json) throws JSONException
    {
        this.sku = sku;
        this.json = json;
        // A string that is not a valid JSON object throws JSONException here; optString then
        // yields an empty string for any missing key.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId()
    {
        return productId;
    }
    public String getPrice()
    {
        return price;
    }
    public String getTitle()
    {
        return title;
    }
    public String getDescription()
    {
        return description;
    }

    @Override
    public String toString()
    {
        // Prints the raw JSON as it was given, not the parsed fields.
        return "SkuDetails:" + json;
    }
}
