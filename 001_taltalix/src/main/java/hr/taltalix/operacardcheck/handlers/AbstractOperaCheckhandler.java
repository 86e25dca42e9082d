/*
 * A chain of request handlers. Each handler checks the URI, and if it claims the request, it
 * parses the JSON body into a CheckCardRequest, lets the subclass build a response, and returns
 * that response as pretty-printed JSON. Otherwise it passes the request to the next link.
 */
package hr.taltalix.operacardcheck.handlers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hr.taltalix.operacardcheck.domain.CheckCardRequest;
import hr.taltalix.operacardcheck.domain.CheckCardResponse;

public abstract class AbstractOperaCheckhandler {

    protected AbstractOperaCheckhandler next;

    public AbstractOperaCheckhandler(AbstractOperaCheckhandler next) {
        this.next = next;
    }

    public String handle(String request, String uri) {
        // The method is always given as "POST" here, so in practice only the URI decides.
        if (isForMe(uri, "POST")) {
            CheckCardRequest checkCardRequest = convertFromJson(request, CheckCardRequest.class);
            CheckCardResponse checkCardResponse = handleRequest(checkCardRequest);
            return convertToJson(checkCardResponse);
        }
        return next.handle(request, uri);
    }

    protected String convertToJson(Object response) {
        // Dates come out as yyyy-MM-dd, so departure loses any time part. A null response becomes
        // the JSON text null.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").setPrettyPrinting().create();
        return gson.toJson(response);
    }

    <T extends CheckCardRequest> T convertFromJson(String json, Class<T> clazz) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, clazz);
    }

    abstract Boolean isForMe(String uri, String method);

    abstract CheckCardResponse handleRequest(CheckCardRequest request);
}
