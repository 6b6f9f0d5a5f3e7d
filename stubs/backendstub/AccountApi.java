// Backend stand-in (stands in for the app's REST API server): accounts. Sign-in with e-mail or
// phone and password, or with an oauth token ("google:<email>", "facebook:<email>"); sign-up after
// a user code sent to the address; profile read and update; password change and recovery;
// account deletion.
package backendstub;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AccountApi extends ApiArea {

    /** Fields a profile update may not change. */
    private static final List<String> PROTECTED = Arrays.asList("id", "username", "password", "type", "token", "has_password", "has_image", "display_name", "read_only_fields", "image");

    public AccountApi(BackendState state) {
        super(state);
        on("POST", "user/signin", this::signIn);
        on("POST", "user/signup", this::signUp);
        on("GET", "user/profile", this::profile);
        on("POST", "user/profile", this::updateProfile);
        on("POST", "user/password", this::changePassword);
        on("POST", "user/{ref}/start", this::startVerification);
        on("POST", "user/{ref}/check", this::checkVerification);
        on("POST", "user/recover", this::recover);
        on("POST", "user/delete", this::delete);
    }

    /**
     * The e-mail address an oauth token of the given sign-in type stands for.
     */
    private static String oauthEmail(String type, String token) {
        String prefix = type.equals("oauth_google") ? "google:" : type.equals("oauth_facebook") ? "facebook:" : null;
        if (prefix == null || token == null || !token.startsWith(prefix) || token.length() == prefix.length()) {
            throw refuse("INVALID_TOKEN", "Accesso con " + (prefix == null ? "questo servizio" : prefix.substring(0, prefix.length() - 1)) + " non riuscito");
        }
        return token.substring(prefix.length()).trim();
    }

    private static boolean isOauth(String type) {
        return type.startsWith("oauth_");
    }

    private Object signIn(ApiRequest r) {
        state.caller(r);
        String type = r.param("type");
        String username = r.param("username").trim();
        String password = r.param("password");
        Map<String, Object> user;
        if (isOauth(type)) {
            user = state.findUserByUsername(oauthEmail(type, username));
            if (user == null) throw refuse("USER_NOT_REGISTERED", "Utente non registrato");
        } else {
            if (username.isEmpty() || password.isEmpty()) throw refuse("INVALID_FIELDS", "Inserisci utente e password");
            user = state.findUserByUsername(username);
            if (user == null) throw refuse("USER_NOT_REGISTERED", "Utente non registrato");
            if (Json.str(user, "password").isEmpty() || !Json.str(user, "password").equals(password)) {
                throw refuse("WRONG_PASSWORD", "Password errata");
            }
            type = Json.str(user, "type");
        }
        String id = Json.str(user, "id");
        return ok("Accesso eseguito", Json.obj("token", state.newUserToken(id), "type", type, "id", id));
    }

    private Object signUp(ApiRequest r) {
        state.caller(r);
        String type = r.param("type");
        String value = r.param("value").trim();
        String pin = r.param("pin").trim();
        String email = "";
        String phone = "";
        String password = "";
        if (isOauth(type)) {
            email = oauthEmail(type, value);
        } else if (type.equals("e_mail") || type.equals("msisdn")) {
            if (value.isEmpty()) throw refuse("INVALID_FIELDS", "Indirizzo mancante");
            if (type.equals("e_mail")) email = value;
            else phone = value;
        } else {
            throw refuse("INVALID_FIELDS", "Tipo di registrazione sconosciuto");
        }
        Map<String, Object> existing = state.findUserByUsername(email.isEmpty() ? phone : email);
        if (existing != null) {
            if (isOauth(Json.str(existing, "type"))) throw refuse("USER_ALREADY_REGISTERED_BY_OAUTH", "Utente già registrato con un account social");
            throw refuse("USER_ALREADY_REGISTERED", "Utente già registrato");
        }
        if (!isOauth(type)) {
            String code = state.getCode("authenticate", value);
            if (code != null && code.equals(pin)) {
                password = "";
            } else if (state.isVerified("authenticate", value)) {
                password = pin;
            } else {
                throw refuse("INVALID_CODE", "Codice di verifica non valido");
            }
        }
        if (r.param("name").trim().isEmpty() || r.param("surname").trim().isEmpty()) {
            throw refuse("INVALID_FIELDS", "Nome e cognome sono obbligatori");
        }
        String id = state.nextId("u");
        Map<String, Object> user = Json.obj(
                "id", id,
                "username", email.isEmpty() ? phone : email,
                "type", type,
                "email", email,
                "phone", phone,
                "password", password,
                "first_name", r.param("name").trim(),
                "last_name", r.param("surname").trim(),
                "nickname", r.param("nickname"),
                "gender", r.param("gender"),
                "birth_date", r.param("birth_date"),
                "province", r.param("province"),
                "city", r.param("city"),
                "street", "",
                "street_number", "",
                "biography", "",
                "image", "",
                "zone", "",
                "show_last_name", true,
                "show_year", true,
                "hide_zone", false,
                "terms", r.param("terms"),
                "created", state.now());
        ApiRequest.Upload image = r.files.get("image");
        if (image != null) user.put("image", state.storeUpload(r.domain, image));
        state.table("users").add(user);
        if (!isOauth(type)) state.useCode("authenticate", value);
        return ok("Registrazione completata", Json.obj("token", state.newUserToken(id), "type", type, "id", id));
    }

    private Object profile(ApiRequest r) {
        Map<String, Object> user = state.publicUser(state.user(r, false));
        user.put("read_only_fields", Json.list("username"));
        return ok(user);
    }

    private Object updateProfile(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        for (Map.Entry<String, Object> field : r.body.entrySet()) {
            if (!PROTECTED.contains(field.getKey())) user.put(field.getKey(), field.getValue());
        }
        ApiRequest.Upload image = r.files.get("image");
        if (image != null) user.put("image", state.storeUpload(r.domain, image));
        // Without a file, "image" names one of the predefined avatars (SignApi).
        Map<String, Object> avatar = image == null ? state.find("avatars", "id", r.param("image")) : null;
        if (avatar != null) user.put("image", r.baseUrl() + "user/avatars/" + Json.str(avatar, "id") + ".png");
        return ok("Profilo aggiornato", state.publicUser(user));
    }

    private Object changePassword(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String current = Json.str(user, "password");
        String password = r.param("password");
        if (!current.isEmpty() && !current.equals(r.param("password_old"))) throw refuse("WRONG_PASSWORD", "La password attuale non è corretta");
        if (password.length() < 8) throw refuse("INVALID_FIELDS", "La nuova password deve avere almeno 8 caratteri");
        if (!password.equals(r.param("password2"))) throw refuse("INVALID_FIELDS", "Le password non coincidono");
        user.put("password", password);
        return ok("Password modificata", null);
    }

    private Object startVerification(ApiRequest r) {
        state.caller(r);
        String ref = r.param("ref");
        String endpoint = r.param("endpoint").trim();
        if (endpoint.isEmpty()) throw refuse("INVALID_FIELDS", "Indirizzo mancante");
        if (ref.equals("authenticate")) {
            if (state.findUserByUsername(endpoint) != null) throw refuse("USER_ALREADY_REGISTERED", "Utente già registrato");
        } else if (ref.equals("recover")) {
            if (state.findUserByUsername(endpoint) == null) throw refuse("USER_NOT_REGISTERED", "Utente non registrato");
        } else {
            throw ApiError.notFound("Verifica sconosciuta: " + ref);
        }
        state.newCode(ref, endpoint, r.param("method"));
        return ok("Codice inviato a " + endpoint, null);
    }

    private Object checkVerification(ApiRequest r) {
        state.caller(r);
        String ref = r.param("ref");
        if (!state.checkCode(ref, r.param("endpoint"), r.param("value"))) throw refuse("INVALID_CODE", "Codice non valido");
        return ok("Codice verificato", null);
    }

    private Object recover(ApiRequest r) {
        state.caller(r);
        String username = r.param("username").trim();
        String email = r.param("email").trim();
        Map<String, Object> user = state.findUserByUsername(username);
        if (user == null) user = state.findUserByUsername(email);
        if (user == null) throw refuse("USER_NOT_REGISTERED", "Utente non registrato");
        String endpoint = state.isVerified("recover", username) ? username : state.isVerified("recover", email) ? email : null;
        if (endpoint == null) throw refuse("INVALID_CODE", "Verifica il codice prima di cambiare la password");
        String password = r.param("password");
        if (password.length() < 8) throw refuse("INVALID_FIELDS", "La nuova password deve avere almeno 8 caratteri");
        user.put("password", password);
        state.useCode("recover", endpoint);
        return ok("Password aggiornata", null);
    }

    private Object delete(ApiRequest r) {
        Map<String, Object> user = state.user(r, false);
        String username = r.param("username").trim();
        if (!username.equalsIgnoreCase(Json.str(user, "username")) && !username.equalsIgnoreCase(Json.str(user, "email")) && !username.equalsIgnoreCase(Json.str(user, "phone"))) {
            throw refuse("INVALID_FIELDS", "L'utente indicato non corrisponde all'account");
        }
        String password = Json.str(user, "password");
        if (!password.isEmpty() && !password.equals(r.param("password"))) throw refuse("WRONG_PASSWORD", "Password errata");
        String id = Json.str(user, "id");
        state.table("users").remove(user);
        state.dropUserTokens(id);
        return ok("Account eliminato", null);
    }
}
