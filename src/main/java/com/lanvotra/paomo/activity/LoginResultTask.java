/*
 * LoginAsyncTask subclass holding MainActivity; onPostExecute passes the integer login result to
 * handleResult, which switches on its value on the UI thread.
 */
package com.lanvotra.paomo.activity;

import com.lanvotra.paomo.service.LoginAsyncTask;

class LoginResultTask extends LoginAsyncTask
{

    final MainActivity activity;

    LoginResultTask(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected void handleResult(Integer integer)
    {
        switch(integer.intValue())
        {
        default:
            return;
        }
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        handleResult(result);
    }
}
