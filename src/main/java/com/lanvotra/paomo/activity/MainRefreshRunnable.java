/*
 * Runnable for MainActivity that asks the remote IM service to sync; any exception, including the
 * NullPointerException raised before the service binds, is printed.
 */
package com.lanvotra.paomo.activity;

class MainRefreshRunnable
    implements Runnable
{

    final MainActivity activity;

    MainRefreshRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void run()
    {
        try
        {
            MainActivity.imService.sync();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
