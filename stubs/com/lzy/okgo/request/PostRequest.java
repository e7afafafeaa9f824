// Stand-in for OkGo's PostRequest (com.lzy.okgo.request, not served): HTTP POST with a JSON (upJson) or form body.
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return requestBuilder(parsedUrl()).method("POST", generateRequestBody()).build();
    }
}
