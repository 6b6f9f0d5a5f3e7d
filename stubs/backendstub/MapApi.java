// Backend stand-in (stands in for the app's REST API server): the contents of the map channel, that
// is every content of the addressed domain that has a position ("gps": latitude, longitude).
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapApi extends ApiArea {

    public MapApi(BackendState state) {
        super(state);
        on("GET", "map/list", r -> {
            state.caller(r);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> content : HomeApi.newest(state, null, r.domain)) {
                if (Json.map(content, "gps") == null) continue;
                Map<String, Object> item = Views.item(state, content);
                item.put("gps", Json.copy(Json.map(content, "gps")));
                items.add(item);
            }
            return ok(items);
        });
    }
}
