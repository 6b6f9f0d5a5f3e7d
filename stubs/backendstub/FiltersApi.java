// Backend stand-in (stands in for the app's REST API server): the filter groups of the search,
// events and films screens and their results (filtered by single filter, types and text, page by page).
package backendstub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FiltersApi extends ApiArea {

    private static final DateTimeFormatter EVENT_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    public FiltersApi(BackendState state) {
        super(state);
        on("GET", "filter/{kind}", r -> {
            state.caller(r);
            Map<String, Object> group = state.find("filters", "kind", r.param("kind"));
            if (group == null) throw refuse("NOT_FOUND", "Filtri non disponibili");
            Map<String, Object> answer = Json.copy(group);
            answer.remove("kind");
            return ok(answer);
        });
        // The results of a filtered search: {"response": [item], "total": <results of every page>}.
        on("GET", "filter/{kind}/items", r -> {
            state.caller(r);
            String kind = r.param("kind");
            if (state.find("filters", "kind", kind) == null) throw refuse("NOT_FOUND", "Filtri non disponibili");
            List<Map<String, Object>> rows = results(kind, r.param("filter"), r.param("types"), r.param("query").toLowerCase(), r.domain);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> content : Views.page(rows, r.intParam("page", 1), (int) Json.num(state.settings(), "items_per_page", 10))) {
                items.add(Views.item(state, content));
            }
            Map<String, Object> answer = ok(items);
            answer.put("total", rows.size());
            return answer;
        });
    }

    /**
     * The contents of the domain a search finds, newest first: events and films are the contents of
     * that model, a content search looks at every content.
     */
    private List<Map<String, Object>> results(String kind, String filter, String types, String query, String domain) {
        List<String> typeNames = types.isEmpty() ? new ArrayList<>() : Arrays.asList(types.split(","));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> content : HomeApi.newest(state, null, domain)) {
            String model = Json.str(content, "model", "article");
            if (kind.equals("events") && !model.equals("event")) continue;
            if (kind.equals("films") && !model.equals("film")) continue;
            if (!matchesFilter(kind, filter, content)) continue;
            if (!typeNames.isEmpty() && !matchesType(typeNames, content)) continue;
            if (!query.isEmpty() && !(Json.str(content, "title") + " " + Json.str(content, "description")).toLowerCase().contains(query)) continue;
            rows.add(content);
        }
        return rows;
    }

    /**
     * "all" (or none) keeps every content; "today" keeps the events going on today; any other
     * name is a model or a genre.
     */
    private static boolean matchesFilter(String kind, String filter, Map<String, Object> content) {
        if (filter.isEmpty() || filter.equals("all")) return true;
        if (kind.equals("events") && filter.equals("today")) {
            Map<String, Object> event = Json.map(content, "event");
            if (event == null) return false;
            try {
                LocalDate today = LocalDate.now();
                LocalDate from = LocalDate.parse(Json.str(event, "date_from"), EVENT_DATE);
                String to = Json.str(event, "date_to");
                LocalDate until = to.isEmpty() ? from : LocalDate.parse(to, EVENT_DATE);
                return !today.isBefore(from) && !today.isAfter(until);
            } catch (DateTimeParseException e) {
                return false;
            }
        }
        return filter.equals(Json.str(content, "model", "article")) || filter.equals(Json.str(content, "genre"));
    }

    /**
     * A type is a genre, a channel or a tag of the content.
     */
    private static boolean matchesType(List<String> typeNames, Map<String, Object> content) {
        if (typeNames.contains(Json.str(content, "genre")) || typeNames.contains(Json.str(content, "channel"))) return true;
        for (Object tag : Json.arr(content, "tags")) {
            if (tag instanceof Map && typeNames.contains(String.valueOf(((Map<?, ?>) tag).get("name")))) return true;
        }
        return false;
    }
}
