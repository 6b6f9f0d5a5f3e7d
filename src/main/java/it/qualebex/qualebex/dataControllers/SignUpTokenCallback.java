package it.qualebex.qualebex.dataControllers;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * The token callback of a sign-up: it carries what the sign-up answer needs afterwards (the
 * controller, the caller's listener, the slot for the new user and the sign-up type).
 */
public abstract class SignUpTokenCallback implements CoreController.ParsedResponse<String> {

    public final UserController controller;
    public final CoreController.ParsedResponse<UserModel> listener;
    public final UserModel[] models;
    public final String type;

    public SignUpTokenCallback(UserController controller, CoreController.ParsedResponse<UserModel> listener, UserModel[] models, String type) {
        this.controller = controller;
        this.listener = listener;
        this.models = models;
        this.type = type;
    }
}
