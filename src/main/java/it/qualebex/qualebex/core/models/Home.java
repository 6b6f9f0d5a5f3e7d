package it.qualebex.qualebex.core.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the home: its blocks and the number of pages the home has.
 */
public class Home {

    public final List<Block> blocks = new ArrayList<>();
    public final int pages;

    public Home(String baseUrl, JSONObject home) {
        this.pages = home.optInt("pages", 1);
        JSONArray blocks = home.optJSONArray("blocks");
        if (blocks != null)
            for (int i = 0; i < blocks.length(); i++)
                if (blocks.optJSONObject(i) != null)
                    this.blocks.add(new Block(baseUrl, blocks.optJSONObject(i)));
    }

    public int getPages() {
        return pages;
    }
}
