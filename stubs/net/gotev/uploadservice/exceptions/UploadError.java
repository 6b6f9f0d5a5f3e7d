// Stand-in for net.gotev:uploadservice 4.x UploadError: the server answered with an error status.
package net.gotev.uploadservice.exceptions;

import net.gotev.uploadservice.network.ServerResponse;

public final class UploadError extends Exception {

    private final ServerResponse serverResponse;

    public UploadError(ServerResponse serverResponse) {
        super("Upload error, server responded with HTTP " + serverResponse.getCode());
        this.serverResponse = serverResponse;
    }

    public ServerResponse getServerResponse() {
        return serverResponse;
    }
}
