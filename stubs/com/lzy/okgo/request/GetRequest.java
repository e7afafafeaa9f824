// Stand-in for OkGo's GetRequest (com.lzy.okgo.request, not served): HTTP GET, params added to the url's query.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return requestBuilder(urlWithParams()).method("GET", null).build();
    }
}
