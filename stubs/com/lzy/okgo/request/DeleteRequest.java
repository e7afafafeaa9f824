// Stand-in for OkGo's DeleteRequest (com.lzy.okgo.request, not served): HTTP DELETE with a JSON (upJson) or form body.
package com.lzy.okgo.request;

import okhttp3.Request;

public class DeleteRequest extends BaseBodyRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return requestBuilder(parsedUrl()).method("DELETE", generateRequestBody()).build();
    }
}
