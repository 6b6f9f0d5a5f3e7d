// Backend stand-in (stands in for the app's REST API server): what the notifications tab and the
// settings screens ask besides NotificationsApi and ChannelsApi: how many of the user's
// notifications are unread, and this city's newsroom contact (its city app, with the WhatsApp
// number).
package backendstub;

import java.util.List;
import java.util.Map;

public class SettingsApi extends ApiArea {

    public SettingsApi(BackendState state) {
        super(state);
        on("GET", "notification/unread_count", r -> {
            Map<String, Object> user = state.user(r, false);
            int count = 0;
            for (Map<String, Object> row : state.findAll("notifications", "user_id", Json.str(user, "id"))) {
                if (!Json.bool(row, "read", false)) count++;
            }
            return ok(Json.obj("count", count));
        });
        on("GET", "contact/whatsapp", r -> {
            state.caller(r);
            List<Map<String, Object>> cities = state.table("city_apps");
            for (Map<String, Object> city : cities) {
                if (r.domain.equalsIgnoreCase(Json.str(city, "domain"))) return ok(Json.copy(city));
            }
            if (cities.isEmpty()) throw refuse("NOT_FOUND", "Contatto non disponibile");
            return ok(Json.copy(cities.get(0)));
        });
    }
}
