package ru.talronix.android.dulite.beans;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the product catalog with Gson. The file holds either a JSON array of products or an
 * object with that array under "products"; each product is
 * {"name": "...", "value": "", "atack": true, "alteration": true, "fixation": true}.
 */
public class ProductLoader {
    private List<Product> products = new ArrayList<>();

    /**
     * Replaces the catalog with the products read from reader. A file that is no valid catalog is
     * reported as an IOException and leaves the catalog empty.
     */
    public void load(Reader reader) throws IOException {
        products = new ArrayList<>();
        try {
            JsonElement root = JsonParser.parseReader(reader);
            JsonArray array;
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject() && root.getAsJsonObject().has("products")) {
                array = root.getAsJsonObject().getAsJsonArray("products");
            } else {
                throw new IOException("No product list in the catalog");
            }
            Type type = new TypeToken<List<Product>>() {
            }.getType();
            List<Product> loaded = new Gson().fromJson(array, type);
            for (Product product : loaded) {
                // Entries without a name cannot be listed or recorded.
                if (product != null && product.getName() != null && product.getName().length() > 0) {
                    products.add(product);
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("Unreadable product catalog", e);
        }
    }

    public List<Product> getProducts() {
        return Collections.unmodifiableList(products);
    }
}
