package com.solnetix.sdk.utils;

import com.loopj.android.http.RequestParams;

public class ApiHelper {
    public static RequestParams createParams(Object... args)
    {
        RequestParams params = new RequestParams();
        for (int i = 0; i < args.length; i+=2) {
            if (args[i+1] != null && !args[i+1].equals("") && !(args[i+1] instanceof Integer && args[i+1].equals(0)))
                params.put(args[i].toString(), args[i+1].toString());
        }
        return params;

    }
}
