package it.qualebex.qualebex.core.controllers;

import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's own contents: the categories a content or a listing can be published in, and the
 * upload of a new one (its fields and its media files, as one multipart request).
 */
public class UploadCtrl extends UICtrl {

    public UploadCtrl(VolleyUi view) {
        super(view);
    }

    private static String url(String path) {
        return APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN) + path;
    }

    /**
     * The categories of an upload type (UploadFragment.UploadType's name).
     */
    public void getCategories(String type, final ParsedResponse<List<ContentTypeCategoryModel>> response) {
        getObject(url("upload/categories?type=" + type), new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONArray items = answer.optJSONArray("response");
                if (!answer.optBoolean("success") || items == null) {
                    response.onError(answer.optString("description", getContext().getString(R.string.server_error)));
                    return;
                }
                List<ContentTypeCategoryModel> categories = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) categories.add(new ContentTypeCategoryModel(item));
                }
                response.onSuccess(categories);
            }

            @Override
            public void onError(VolleyError error) {
                response.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.server_error));
            }
        });
    }

    /**
     * Sends a new content with the user's token: every field as a form part and each file as the
     * part "media_<n>" in order. The delegate sees the progress and the server's answer while the
     * owner lives.
     */
    public void uploadContent(Map<String, String> fields, List<String> files, LifecycleOwner owner, RequestObserverDelegate delegate) {
        MultipartUploadRequest request = new MultipartUploadRequest(getContext(), getRequestUrl(url("upload/content")));
        request.setMethod("POST");
        for (Map.Entry<String, String> header : getHeaders(getToken()).entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> field : fields.entrySet()) {
            request.addParameter(field.getKey(), field.getValue());
        }
        for (int i = 0; i < files.size(); i++) {
            request.addFileToUpload(files.get(i), "media_" + i);
        }
        request.subscribe(getContext(), owner, delegate);
    }
}
