/*
 * Sets up the home screen: a TabLayout and a ViewPager kept in step for the recharge forms, and a
 * NavigationView drawer. The drawer's item handler either broadcasts a logout or starts one of the
 * other screens. Every path out of the drawer finishes this activity, so it does not stay on the
 * back stack beneath the screen it opened. The drawer field is kept so that onOptionsItemSelected
 * can open the drawer later.
 */
package jl.ls.jupiter.Masterpays.Recharge_main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import jl.ls.jupiter.Masterpays.R;
import jl.ls.jupiter.Masterpays.Complain_list.Complain_list;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Adduser;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Change_password;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Fund_tranfer;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Revert_Balance;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Userlist_main;
import jl.ls.jupiter.Masterpays.Recharge_Report.Recharge_transaction;
import jl.ls.jupiter.Masterpays.Recharge_Report.Search_number;
import jl.ls.jupiter.Masterpays.Report_All.Report_grid;

// The hub that the login opens and every screen returns to: the five recharge forms in tabs,
// and a drawer whose menu opens the other screens.
public class Main_navigation_activtiy extends AppCompatActivity {
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tabs are added in page order, and their count of five is what the pager adapter is
        // given below.
        tabLayout.addTab(tabLayout.newTab().setText("Mobile"));
        tabLayout.addTab(tabLayout.newTab().setText("DTH"));
        tabLayout.addTab(tabLayout.newTab().setText("Postpaid"));
        tabLayout.addTab(tabLayout.newTab().setText("Electricity"));
        tabLayout.addTab(tabLayout.newTab().setText("Gas"));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new Pager_for_recharge_main(getSupportFragmentManager(), tabLayout.getTabCount()));
        // The two listeners keep tabs and pages in step both ways: a swipe selects the matching
        // tab, and a tap on a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The ids tested in the handler below come from this menu, so an id missing from it can
        // never be chosen.
        navigationView.inflateMenu(R.menu.masterpays_drawer);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.nav_logout) {
                    // Logout only sends this broadcast and closes the hub, and no screen is
                    // started from here.
                    sendBroadcast(new Intent("com.package.ACTION_LOGOUT"));
                    finish();
                    return true;
                }
                Intent screen;
                if (id == R.id.nav_reports) {
                    screen = new Intent(Main_navigation_activtiy.this, Report_grid.class);
                } else if (id == R.id.nav_recent) {
                    screen = new Intent(Main_navigation_activtiy.this, Recharge_transaction.class);
                    // The recent-recharges screen gets the extra snumber set to direct, and the
                    // user list below gets fund set to main; the other screens start with no
                    // extras.
                    screen.putExtra("snumber", "direct");
                } else if (id == R.id.nav_search) {
                    screen = new Intent(Main_navigation_activtiy.this, Search_number.class);
                } else if (id == R.id.nav_complain) {
                    screen = new Intent(Main_navigation_activtiy.this, Complain_list.class);
                } else if (id == R.id.nav_adduser) {
                    screen = new Intent(Main_navigation_activtiy.this, Adduser.class);
                } else if (id == R.id.nav_password) {
                    screen = new Intent(Main_navigation_activtiy.this, Change_password.class);
                } else if (id == R.id.nav_userlist) {
                    screen = new Intent(Main_navigation_activtiy.this, Userlist_main.class);
                    screen.putExtra("fund", "main");
                } else if (id == R.id.nav_fund) {
                    screen = new Intent(Main_navigation_activtiy.this, Fund_tranfer.class);
                } else if (id == R.id.nav_revert) {
                    screen = new Intent(Main_navigation_activtiy.this, Revert_Balance.class);
                } else {
                    // An id not handled above returns false, so the item is not shown as selected
                    // and nothing starts.
                    return false;
                }
                // Finishing right after the start leaves the chosen screen in the hub's place, so
                // the back key there does not return to this hub.
                startActivity(screen);
                finish();
                return true;
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // The Up arrow opens the drawer
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the Up button reports, and any other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            drawer.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
