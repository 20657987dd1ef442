/*
 * Adapter that creates the recharge tab fragments by position: Mobile_recharge, Dth_recharge,
 * Postpaid_recharge, Electric, then Gas. The page count comes from the caller.
 */
package jl.ls.jupiter.lsrecharge.Recharge_main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class Pager_for_recharge_main extends FragmentStatePagerAdapter {
  int tabCount;

  public Pager_for_recharge_main(FragmentManager fm, int tabCount){
    super(fm);
    this.tabCount = tabCount;
  }

  @Override
  public Fragment getItem(int position){
    // Each call builds a new fragment, so no instance is reused across pages. Positions above 4
    // return null, so tabCount must not exceed 5.
    switch (position){
      case 0:
        Mobile_recharge tab1 = new Mobile_recharge();
        return tab1;
      case 1:
        Dth_recharge tab2 = new Dth_recharge();
        return tab2;
      case 2:
        Postpaid_recharge tab3 = new Postpaid_recharge();
        return  tab3;
      case 3:
        Electric tab4 = new Electric();
        return tab4;
      case 4:
        Gas tab5 = new Gas();
        return  tab5;
      default:
        return null;
    }
  }

  @Override
  public int getCount(){
    return tabCount;
  }


}
