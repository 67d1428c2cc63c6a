package com.lanvotra.paomo.activity;

import com.lanvotra.paomo.service.LoginAsyncTask;

class LoginResultTask extends LoginAsyncTask
{

    final MainActivity activity;

    LoginResultTask(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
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
    protected void onPostExecute(Integer obj)
    {
        handleResult((Integer)obj);
    }
}
