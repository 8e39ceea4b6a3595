// Stand-in for the Moxie data-import SDK (com.moxie.client): not served by any reachable registry; no data service behind it.
package com.moxie.client.model;

/** Parameters of an import task: the tenant's API key, the user and the kind of import. */
public class MxParam {

    private String apiKey;
    private String userId;
    private String function;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFunction() {
        return function;
    }

    /** Kind of import, e.g. "carrier", "bank", "email". */
    public void setFunction(String function) {
        this.function = function;
    }
}
