package com.ixsalin.clinisys.helper;

/**
 * The JSON body of a server error, read with Gson.
 */
public class ResponseBody {
    private String message;
    private String description;

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
