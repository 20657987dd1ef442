/*
 * Feeds the recharge tab pager: positions 0 to 4 each return a new fragment for mobile, DTH,
 * postpaid, electricity or gas recharge, and the tab count passed to the constructor sets how many
 * pages the pager asks for.
 */
package jl.ls.jupiter.Masterpays.Recharge_main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class Pager_for_recharge_main extends FragmentStatePagerAdapter{
    int tabCount;

    public Pager_for_recharge_main(FragmentManager fm,int tabcountpage) {
        super(fm);
        // This count must not exceed 5, because getItem only has fragments for positions 0 to 4.
        this.tabCount=tabcountpage;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; FragmentStatePagerAdapter calls this only when it
        // has no saved fragment for the position.
        switch (position) {
            case 0:
                Mobile_recharge mobile_recharge=new Mobile_recharge();

                return mobile_recharge;
            case 1:
                Dth_recharge dth_recharge=new Dth_recharge();

                return dth_recharge;
            case 2:
                Postpaid_recharge postpaid_recharge=new Postpaid_recharge();
                return postpaid_recharge;
            case 3:
                Electric electric=new Electric();
                return electric;
            case 4:
                Gas gas=new Gas();
                return gas;
            default:
                // Positions above 4 give null, which the pager cannot display.
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
