// Backend stand-in (stands in for the app's REST API server): guest tokens. A device gets a guest
// token that lasts the seed's settings.guest_token_ttl_seconds; every other call needs a valid
// token, and an expired one is refused with GUEST_TOKEN_EXPIRED.
package backendstub;

public class GuestApi extends ApiArea {

    public GuestApi(BackendState state) {
        super(state);
        on("POST", "guest/token", r -> {
            String deviceId = r.param("device_id");
            if (deviceId.isEmpty()) throw refuse("INVALID_FIELDS", "Dispositivo non indicato");
            String token = state.newGuestToken(deviceId);
            return ok(Json.obj("token", token, "expires_in", state.guestTokenTtlSeconds()));
        });
    }
}
