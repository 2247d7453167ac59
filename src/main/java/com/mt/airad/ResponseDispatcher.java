/*
 * Sends one of three id-based requests, reads the "CF" flag from the parsed reply and forwards a
 * matching status code to the registered RequestFactory. The payload is chosen by request code,
 * then wrapped in a RequestInfo whose URL and mode come from AdRegistry. It is sent through the
 * RequestClient singleton and parsed by ResponseFieldParser. A missing flag maps to 2005, "2" to
 * 2003, "3" to 2002, "4" to 2007 and "1" to 2001; any other value is ignored. Without a listener,
 * the reply is only logged.
 */
package com.mt.airad;

import java.util.HashMap;

final class ResponseDispatcher {
    private static ResponseDispatcher instance = null;
    private RequestFactory callback;
    private RequestClient client;

    /**
     * The client is fetched once here and reused for every request sent by this singleton.
     */
    private ResponseDispatcher() {
        this.client = RequestClient.getInstance();
    }

    protected static ResponseDispatcher getInstance() {
        if (instance == null) {
            instance = new ResponseDispatcher();
        }
        return instance;
    }

    /**
     * The id parameter goes into the payload; request codes other than 1005 to 1007 send an empty
     * payload string.
     */
    protected final void handleResponse(int requestCode, String id) {
        String payload = "";
        switch (requestCode) {
            case 1005:
                payload = RequestFactory.buildAuthRequest(id).toJson();
                break;
            case 1006:
                payload = RequestFactory.buildSubmitRequest(id).toJson();
                break;
            case 1007:
                payload = RequestFactory.buildQueryRequest(id).toJson();
                break;
        }
        new HashMap<String, String>();
        RequestInfo req = new RequestInfo();
        req.url = AdRegistry.urlFor(requestCode);
        req.payload = payload;
        req.online = false;
        req.mode = AdRegistry.modeFor(requestCode);
        // Fixed timeout of 10000, whatever the request code.
        req.timeout = 10000;
        // Send and parse happen on the calling thread; only the "CF" entry of the parsed result is
        // used.
        String resultFlag = (String) ResponseFieldParser.getInstance().parseFields(requestCode, this.client.sendRequest(req)).get("CF");
        // A reply with no flag (for example, one the parser could not read) becomes 2005, which
        // makes the owner run applyStatus.
        if (resultFlag == null) {
            if (this.callback != null) {
                AdLog.logNothing();
                this.callback.dispatchStatus(2005);
            }
        } else if (resultFlag.equals("2")) {
            AdLog.logInfo("您的Session已经失效，即将重新上线");
            if (this.callback != null) {
                this.callback.dispatchStatus(2003);
            }
        } else if (resultFlag.equals("3")) {
            AdLog.logInfo("您的APPID设置错误");
            if (this.callback != null) {
                this.callback.dispatchStatus(2002);
            }
        } else if (resultFlag.equals("4")) {
            AdLog.logInfo("您的参数可能设置有问题");
            if (this.callback != null) {
                this.callback.dispatchStatus(2007);
            }
        } else if ((resultFlag.equals("1")) &&
                (this.callback != null)) {
            this.callback.dispatchStatus(2001);
        }
    }

    /**
     * Replaces any earlier listener; only one is held, and every user of the singleton shares it.
     */
    protected final void setListener(RequestFactory listener) {
        this.callback = listener;
    }
}
