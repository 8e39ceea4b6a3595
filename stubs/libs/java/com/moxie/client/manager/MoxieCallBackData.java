// Stand-in for the Moxie data-import SDK (com.moxie.client): not served by any reachable registry; no data service behind it.
package com.moxie.client.manager;

/**
 * State of an import task. Codes: 1 imported, 2 running (see isLoginDone), 0 failed, -1 not
 * started, -2 platform error, -3 data service error, -4 failed with a message.
 */
public class MoxieCallBackData {

    private final int code;
    private final String taskType;
    private final String businessUserId;
    private final String message;
    private final boolean loginDone;

    MoxieCallBackData(int code, String taskType, String businessUserId, String message, boolean loginDone) {
        this.code = code;
        this.taskType = taskType;
        this.businessUserId = businessUserId;
        this.message = message;
        this.loginDone = loginDone;
    }

    public int getCode() {
        return code;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getBusinessUserId() {
        return businessUserId;
    }

    public String getMessage() {
        return message;
    }

    /** Whether the user finished logging in, so the import goes on on the server. */
    public boolean isLoginDone() {
        return loginDone;
    }

    @Override
    public String toString() {
        return "MoxieCallBackData{code=" + code + ", taskType=" + taskType
                + ", businessUserId=" + businessUserId + ", message=" + message
                + ", loginDone=" + loginDone + "}";
    }
}
