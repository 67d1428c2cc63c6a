/*
 * Keeps LoginSelect's four page indicator images in step with its ViewPager by enabling the image
 * for the selected page and disabling the rest; scroll callbacks are ignored.
 */
package com.lanvotra.paomo.activity;

public class LoginSelectPageListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    final LoginSelect loginSelect;

    public LoginSelectPageListener(LoginSelect loginselect)
    {
        loginSelect = loginselect;
    }

    // Highlights the indicator dot of the selected page
    @Override
    public void onPageSelected(int position)
    {
        // Positions 0 to 3 map to pointImage1 to pointImage4, so position 2, for example, enables
        // only pointImage3. Any other position falls to default and leaves all four images as they
        // were, so adding a page needs a new case and a new indicator.
        switch (position)
        {
        case 0:
            loginSelect.pointImage1.setEnabled(true);
            loginSelect.pointImage2.setEnabled(false);
            loginSelect.pointImage3.setEnabled(false);
            loginSelect.pointImage4.setEnabled(false);
            break;
        case 1:
            loginSelect.pointImage1.setEnabled(false);
            loginSelect.pointImage2.setEnabled(true);
            loginSelect.pointImage3.setEnabled(false);
            loginSelect.pointImage4.setEnabled(false);
            break;
        case 2:
            loginSelect.pointImage1.setEnabled(false);
            loginSelect.pointImage2.setEnabled(false);
            loginSelect.pointImage3.setEnabled(true);
            loginSelect.pointImage4.setEnabled(false);
            break;
        case 3:
            loginSelect.pointImage1.setEnabled(false);
            loginSelect.pointImage2.setEnabled(false);
            loginSelect.pointImage3.setEnabled(false);
            loginSelect.pointImage4.setEnabled(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
