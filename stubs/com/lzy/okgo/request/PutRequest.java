// Stand-in for OkGo's PutRequest (com.lzy.okgo.request, not served): HTTP PUT with a JSON (upJson) or form body.
package com.lzy.okgo.request;

import okhttp3.Request;

public class PutRequest extends BaseBodyRequest<PutRequest> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return requestBuilder(parsedUrl()).method("PUT", generateRequestBody()).build();
    }
}
