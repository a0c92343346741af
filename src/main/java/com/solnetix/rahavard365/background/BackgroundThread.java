package com.solnetix.rahavard365.background;

import android.os.AsyncTask;

/**
 * Base over AsyncTask with no body. The type parameters are the task's params, progress and result
 * types.
 */
public abstract class BackgroundThread<STWParam/*Start With Param(as parameter to new AsyncTask)*/, SWPPServer/*Should Watch Progress Published (server to client message)*/, RFWorkInBackground/*Return From Work In Background*/> extends AsyncTask<STWParam, SWPPServer, RFWorkInBackground> {

}
