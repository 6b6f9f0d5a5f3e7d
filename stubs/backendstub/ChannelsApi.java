// Backend stand-in (stands in for the app's REST API server): channels (with sub-channels and the
// featured ones), a channel's page of blocks, zones and their subscriptions, the city apps.
package backendstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelsApi extends ApiArea {

    public ChannelsApi(BackendState state) {
        super(state);
        on("GET", "channel/list", r -> {
            state.caller(r);
            List<Object> channels = new ArrayList<>();
            for (Map<String, Object> row : state.findAll("channels", "parent", r.param("parent"))) channels.add(Views.channel(state, row));
            return ok(channels);
        });
        on("GET", "channel/featured", r -> {
            state.caller(r);
            List<Object> channels = new ArrayList<>();
            for (Map<String, Object> row : state.table("channels")) {
                if (Json.bool(row, "featured", false) && (r.param("parent").isEmpty() || r.param("parent").equals(Json.str(row, "parent")))) {
                    channels.add(Views.channel(state, row));
                }
            }
            return ok(channels);
        });
        on("GET", "channel/{name}/blocks", this::channelBlocks);
        on("GET", "zone/list", r -> ok(zones(state.caller(r))));
        on("POST", "zone/subscriptions", this::subscribe);
        on("GET", "city/list", r -> {
            state.caller(r);
            return ok(Json.copy(state.table("city_apps")));
        });
    }

    private Object channelBlocks(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        Map<String, Object> channel = state.find("channels", "name", r.param("name"));
        if (channel == null) throw refuse("NOT_FOUND", "Canale non trovato");
        if (Json.bool(channel, "login_required", false) && caller.isGuest()) throw refuse("NOT_LOGGED_IN", "Accedi per vedere questo canale");
        List<Object> blocks = new ArrayList<>();
        for (Map<String, Object> content : HomeApi.newest(state, Json.str(channel, "name"), null)) {
            blocks.add(Json.obj(
                    "type", Json.str(content, "model").equals("video") ? "VERTICAL_VIDEO" : "NEWS_SINGLE",
                    "title", Json.str(channel, "title"),
                    "today", Json.bool(channel, "today", false),
                    "items", Json.list(Views.item(state, content))));
        }
        return ok(HomeApi.pageOfBlocks(state, blocks, r.intParam("page", 1), (int) Json.num(state.settings(), "items_per_page", 10)));
    }

    /**
     * The zones as subscription options, checked where the caller subscribed.
     */
    static List<Object> zones(BackendState state, BackendState.Caller caller) {
        List<Object> zones = new ArrayList<>();
        for (Map<String, Object> zone : state.table("zones")) {
            zones.add(Json.obj("title", Json.str(zone, "title"), "checked", subscribed(state, caller).contains(Json.str(zone, "title")), "disabled", Json.bool(zone, "disabled", false)));
        }
        return zones;
    }

    private List<Object> zones(BackendState.Caller caller) {
        return zones(state, caller);
    }

    static List<String> subscribed(BackendState state, BackendState.Caller caller) {
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> row : state.findAll("zone_subscriptions", "owner", caller.owner())) titles.add(Json.str(row, "title"));
        return titles;
    }

    /**
     * {"title": zone, "checked": bool} changes one zone; {"zones": [titles]} sets them all.
     */
    private Object subscribe(ApiRequest r) {
        BackendState.Caller caller = state.caller(r);
        List<Map<String, Object>> table = state.table("zone_subscriptions");
        if (r.body.get("zones") instanceof List) {
            table.removeIf(row -> caller.owner().equals(Json.str(row, "owner")));
            for (Object title : Json.arr(r.body, "zones")) subscribeOne(caller, String.valueOf(title), true);
        } else {
            subscribeOne(caller, r.param("title"), Json.bool(r.body, "checked", true));
        }
        return ok("Zone aggiornate", zones(caller));
    }

    private void subscribeOne(BackendState.Caller caller, String title, boolean checked) {
        Map<String, Object> zone = state.find("zones", "title", title);
        if (zone == null) throw refuse("NOT_FOUND", "Zona sconosciuta: " + title);
        if (Json.bool(zone, "disabled", false)) throw refuse("ZONE_DISABLED", "Questa zona non è disponibile");
        List<Map<String, Object>> table = state.table("zone_subscriptions");
        table.removeIf(row -> caller.owner().equals(Json.str(row, "owner")) && title.equalsIgnoreCase(Json.str(row, "title")));
        if (checked) table.add(Json.obj("owner", caller.owner(), "title", Json.str(zone, "title")));
    }
}
