package ru.talronix.android.dulite.beans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the product catalog, a JSON array of
 * {"name": "...", "value": "", "atack": true, "alteration": true, "fixation": true}.
 */
public class ProductLoader {
    // Stays empty when the catalog file cannot be opened.
    private List<Product> products = new ArrayList<>();

    public void load(Reader reader) {
        products = new Gson().fromJson(reader, new TypeToken<List<Product>>() {
        }.getType());
    }

    public List<Product> getProducts() {
        return products;
    }
}
