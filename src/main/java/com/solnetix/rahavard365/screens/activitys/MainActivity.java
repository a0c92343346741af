/*
 * Runs the main dashboard screen: a toolbar with a custom action bar view, a tab strip over a
 * pager of home pages, a navigation drawer and a notification badge in the options menu. onCreate
 * first decides whether the user has a broker account, either from a stored preference or from a
 * trading-service request. Only then does it build the pager and drawer, because their page count,
 * icons, drawer items and click mapping all depend on that flag and on setBadge. While the screen
 * is resumed, a timer polls the notification count into a static field and invalidates the menu,
 * so onCreateOptionsMenu redraws the badge; onPause stops the polling.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.navigation.PrimaryDrawerItem;
import com.solnetix.rahavard365.screens.adapters.HomePagerAdapter;
import com.solnetix.rahavard365.screens.dialogs.SignOutDialog;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.notifications.NotificationCount;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccounts;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.NotificationService;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.readystatesoftware.viewbadger.BadgeView;
import com.widget.miladheydari.miladbadgeview.MiladBadgeView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in setMyTimer on each resume and cancelled in onPause; it drives the periodic
     * notification-count refresh.
     */
    private Timer myTimer;
    /**
     * Static, so the last polled count outlives this activity instance; onCreateOptionsMenu reads
     * it and shows it only when it is above zero.
     */
    private static int notificationBadgeCount;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dashboardTabs2)
    SmartTabLayout tabs;
    @BindView(R.id.dashboardPager)
    ViewPager pager;
    private HomePagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    private Resources res;
    /**
     * True only when onCreate found a newer app version and put a badge on the toolbar; it adds
     * the update item to the drawer and selects which click mapping applies.
     */
    private boolean setBadge=false;
    /**
     * Set before the pager and drawer are built and never set back to false in this class; it
     * selects the larger tab set and adds the two extra drawer items.
     */
    private Boolean haveBrokerAccount=false;
    /**
     * Built on the first drawerNavigationMenu call and reused on later calls, with its items
     * rebuilt each time.
     */
    private Drawer drawerBuilder=null;
    /**
     * Built once; on later calls its single profile at index 0 is replaced.
     */
    private AccountHeader drawerAccountHeader=null;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
     * while it is true leaves through the login screen.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the layout is inflated after the
        // language has been applied.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Tags crash reports with the stored account id, or with an empty string when none is
        // stored.
        Crashlytics.getInstance().core.setUserIdentifier(Rahavard365.getInstance().getPreferences().getString("account.id", ""));
        inflater = LayoutInflater.from(this);
        res = this.getResources();
        // Must come before setSupportActionBar, since the toolbar field stays null until the
        // binder fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customNav = getLayoutInflater().inflate(R.layout.actionbar_dashboard, null); // layout which contains your button.
        // The activity itself handles this button, and onClick routes btn_alert to the alert list.
        customNav.findViewById(R.id.btn_alert).setOnClickListener(this);
        getSupportActionBar().setCustomView(customNav);
        // setBadge is set here, before either branch below builds the drawer, so the update item
        // and its click mapping are present from the first build.
        if(Rahavard365.getInstance().isNewVersion(getApplicationContext(),Rahavard365.getInstance().getAndroid())){
            BadgeView badge = new BadgeView(this, toolbar);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
            badge.setText(DateFormat.toFarsi("1"));
            setBadge=true;
            badge.setBadgeBackgroundColor(Color.parseColor("#d3321b"));
            badge.setBadgePosition(1);
            badge.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf"), Typeface.BOLD);
            badge.setBadgeMargin(Convertor.dip2Px(getApplicationContext(),getResources().getInteger(R.integer.toolbarBadgeH)),Convertor.dip2Px(getApplicationContext(),getResources().getInteger(R.integer.toolbarBadgeV)));
            // On JELLY_BEAN_MR1 and above, the earlier setBadgePosition(1) is replaced with 2.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                badge.setBadgePosition(2);
            }
            badge.show();
        }
        // Clears every posted notification for the app and resets the stored notification id to 0,
        // as onResume also does on each return.
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();
        Rahavard365.getInstance().setNotificationId(0);
        // This class writes the preference only as true, in the callback below, so its presence
        // means a broker account was found before and the request is skipped.
        if(!Rahavard365.getInstance().getPreferences().contains("wasBrokerAccount")) {
            Rahavard365.getInstance().rahavardSDK.tradingService.getBrokerAccounts(Rahavard365.getInstance().getPreferences().getString("account.id", null), null, new TradingService.BrokerAccountsHandler(this) {
                @Override
                public void onComplete(BrokerAccounts brokerAccounts) {
                    // With an empty list the flag stays false and nothing is stored, so the
                    // request runs again on the next launch.
                    if (brokerAccounts.getData().size()>0)
                    {
                        haveBrokerAccount=true;
                        SharedPreferences.Editor editor = Rahavard365.getInstance().getPreferences().edit();
                        editor.putBoolean("wasBrokerAccount",haveBrokerAccount);
                        editor.apply();
                    }
                    // The pager and drawer are built only after the flag is settled, because their
                    // pages and items depend on it.
                    initViewPager();
                    drawerNavigationMenu();
                }
                @Override
                public boolean onFail(String errorCode, String errorMessage) {
                        // A failed request still builds the screen, with the flag left false, as
                        // if there were no broker account.
                        drawerNavigationMenu();
                        initViewPager();
                    return false;
                }
            });
        }else{
            haveBrokerAccount=true;
            initViewPager();
            drawerNavigationMenu();
        }
        // Passes the launch intent through the same handler as later intents, so a notification
        // tap that started the activity also opens the notification list.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a "notification" extra equal to "1" triggers navigation; any other value, or no
        // extras at all, does nothing.
        if (intent.getExtras() != null && intent.getExtras().getString("notification") != null) {
            if ("1".equals(intent.getExtras().getString("notification"))) {
                startActivity(new Intent(this, NotificationActivity.class));
            }
        }
    }

    /**
     * Replaces any earlier timer, then polls 500 ms after the start and every 5000 ms after that,
     * for example at 0.5 s, 5.5 s and 10.5 s, until onPause cancels it.
     */
    private void setMyTimer() {
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so this moves the request and the
                // menu invalidation that follows it onto the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getNotificationCount();

                    }
                });
            }
        }, 500, 5000);
    }

    public void getNotificationCount() {
        // The account id is read on every poll, so a changed stored id is used from the next tick.
        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);
        Rahavard365.getInstance().rahavardSDK.notificationService.getNotificationCount(accountId, "1", new NotificationService.NotificationCountResponseHandler() {
            @Override
            public void onComplete(NotificationCount count) {
                // A null count is stored as zero, which leaves the badge without text.
                notificationBadgeCount = count.getData() != null ? count.getData() : 0;
                // Makes onCreateOptionsMenu run again, and that is where the badge text is drawn
                // from the static count.
                MainActivity.this.invalidateOptionsMenu();
            }

            // A failed poll leaves the previous count and badge as they were.
            @Override
            public void onFail(String errorCode, String errorMessage) {

            }
        });
    }

    private void initViewPager(){
        // The adapter receives the broker flag, so the flag must be settled before this call; the
        // icon switch below covers positions 0 to 5 with the flag and 0 to 4 without it.
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(),this, haveBrokerAccount);
        pager.setAdapter(pagerAdapter);
        // The limit equals the highest position the icons cover, so from the start page at that
        // position all earlier pages stay alive; for example, with the flag the start page is 5
        // and pages 0 to 4 are kept.
        if(haveBrokerAccount)
        {
            pager.setOffscreenPageLimit(5);
        }else{
            pager.setOffscreenPageLimit(4);
        }
        // Each tab is inflated from coustom_tab, takes its title from the adapter and gets an icon
        // chosen by its position; position 0 gets the more icon and the highest position gets the
        // home icon.
        tabs.setCustomTabView(new SmartTabLayout.TabProvider() {
                                    public View createTabView(ViewGroup container, int position, android.support.v4.view.PagerAdapter adapter) {
                                        View v = MainActivity.this.inflater.inflate(R.layout.coustom_tab, container, false);
                                        ImageView tabImg = ((ImageView) v.findViewById(R.id.image_title));
                                        TextView tabTxt = ((TextView) v.findViewById(R.id.lbl_title));
                                        tabTxt.setText(adapter.getPageTitle(position));
                                        // With a broker account, the trade icon takes position 1
                                        // and the remaining icons move one place to the right.
                                        if(haveBrokerAccount) {
                                            switch (position) {
                                                case 0:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.drawable.more));
                                                    break;
                                                case 1:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.trade));
                                                    break;
                                                case 2:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.watchlist_icon));
                                                    break;
                                                case 3:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.social_icon));
                                                    break;
                                                case 4:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.feed_icon));
                                                    break;
                                                case 5:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.home_icon));
                                                    break;
                                            }
                                        }else{
                                            switch (position) {
                                                case 0:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.drawable.more));
                                                    break;
                                                case 1:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.watchlist_icon));
                                                    break;
                                                case 2:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.social_icon));
                                                    break;
                                                case 3:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.feed_icon));
                                                    break;
                                                case 4:
                                                    tabImg.setImageDrawable(MainActivity.this.res.getDrawable(R.mipmap.home_icon));
                                                    break;
                                            }
                                        }

                                        return v;
                                    }
                                });
        // The listener is attached before setViewPager and setCurrentItem below, so the selection
        // made there can reach it.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tints the chosen tab with the primary color and every other tab gray; the loop
                // bound is the child count of the tab strip's first child, which has one child per
                // tab.
                ImageView tabImg = ((ImageView) MainActivity.this.tabs.getTabAt(position).findViewById(R.id.image_title));
                tabImg.getDrawable().setColorFilter(MainActivity.this.res.getColor(R.color.primaryColor), PorterDuff.Mode.SRC_ATOP);
                TextView tabTxt = ((TextView) MainActivity.this.tabs.getTabAt(position).findViewById(R.id.lbl_title));
                tabTxt.setTextColor(MainActivity.this.res.getColor(R.color.primaryColor));
                for (int i = 0; i < ((LinearLayout) MainActivity.this.tabs.getChildAt(0)).getChildCount(); i++) {
                    if (i != position) {
                        tabImg = ((ImageView) MainActivity.this.tabs.getTabAt(i).findViewById(R.id.image_title));
                        tabImg.getDrawable().clearColorFilter();
                        tabImg.getDrawable().setColorFilter(MainActivity.this.res.getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
                        tabTxt = ((TextView) MainActivity.this.tabs.getTabAt(i).findViewById(R.id.lbl_title));
                        tabTxt.setTextColor(MainActivity.this.res.getColor(R.color.gray));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setViewPager(pager);
        if(haveBrokerAccount) {
            // Opens on the position that has the home icon: 5 with a broker account, 4 without.
            pager.setCurrentItem(5);
        }else{
            pager.setCurrentItem(4);

        }
    }

    @Override
    public void onBackPressed() {
        // For example, presses at 0 s and 1.5 s start the login screen with the exit extra, while
        // presses at 0 s and 2.5 s show the toast twice, because the flag was cleared at 2 s.
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.putExtra("exit",true);
            // With CLEAR_TOP, if a login activity is already in the task, the activities above it
            // are closed and the intent carrying the exit extra is delivered to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this,R.string.twice_exit, Toast.LENGTH_SHORT).show();
        // The no-argument Handler uses the calling thread's looper, which is the main thread here,
        // so the reset runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();
        Rahavard365.getInstance().setNotificationId(0);
        // Starts polling on every resume; setMyTimer cancels any earlier timer first, so repeated
        // resumes keep a single timer.
        setMyTimer();
        // The token is sent when the flag is absent or "true" and an account id is stored; because
        // the default is "true", a missing flag counts as needing a send.
        if (Rahavard365.getInstance().getPreferences().getString("fcm.token.shouldsend", "true").equals("true") && Rahavard365.getInstance().getPreferences().contains("account.id")) {
            Rahavard365.getInstance().sendRegistrationToServer(getApplicationContext(), false, FirebaseInstanceId.getInstance().getToken());
        }
        if(getApplicationContext()==null){
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // Stops polling while the activity is not in the foreground, and the next resume creates a
        // new timer.
        if (myTimer != null)
            myTimer.cancel();
        super.onPause();
    }

    // navigation drawer menu
    private void drawerNavigationMenu() {

        // The loader ignores the uri and placeholder it receives: it shows the person drawable at
        // once, then replaces it with the avatar fetched for the stored account id, or with the
        // person drawable again if the fetch fails.
        DrawerImageLoader.init(new DrawerImageLoader.IDrawerImageLoader() {
            @Override
            public void set(final ImageView imageView, Uri uri, Drawable placeholder) {
                imageView.setImageResource(R.drawable.person);
                Rahavard365.getInstance().rahavardSDK.accountService.getAvatar(Rahavard365.getInstance().getPreferences().getString("account.id", null), false, new AccountService.AvatarCallback() {
                    @Override
                    public void onComplete(Bitmap avatarImage) {
                        imageView.setImageBitmap(avatarImage);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        imageView.setImageResource(R.drawable.person);
                    }
                });
            }

            // Delegates the tagged call to the three-argument version, so both calls load the same
            // avatar.
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
                set(imageView, uri, placeholder);
            }

            @Override
            public void cancel(ImageView imageView) {
            }

            // Both placeholder methods return null, so this loader supplies no placeholder
            // drawable.
            @Override
            public Drawable placeholder(Context context) {
                return null;
            }

            @Override
            public Drawable placeholder(Context context, String tag) {
                return null;
            }
        });

        // The header is built once; later calls remove and re-add profile 0, so the username and
        // full name are read fresh from preferences each time.
        if(drawerAccountHeader==null){
            drawerAccountHeader = new AccountHeaderBuilder()
                    .withActivity(this)
                    .withSelectionListEnabledForSingleProfile(false)
                    .withAccountHeader(R.layout.material_drawer_header)
                    .addProfiles(
                            new ProfileDrawerItem().withName(Rahavard365.getInstance().getPreferences().getString("account.username", "")).withEmail(Rahavard365.getInstance().getPreferences().getString("account.full_name", "")).withIcon(Rahavard365SDK.avatarPath)
                    )
                    .build();
        }else {
            drawerAccountHeader.removeProfile(0);
            drawerAccountHeader.addProfiles(new ProfileDrawerItem().withName(Rahavard365.getInstance().getPreferences().getString("account.username", "")).withEmail(Rahavard365.getInstance().getPreferences().getString("account.full_name", "")).withIcon(Rahavard365SDK.avatarPath));
        }

        if(this.drawerBuilder==null){
            this.drawerBuilder = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar).withAccountHeader(drawerAccountHeader)
                    .build();

        }
            // Clearing the selection and all items on each call lets this method run again without
            // duplicating entries; the five base items are then added in order.
            this.drawerBuilder.setSelection(-1L);
            this.drawerBuilder.removeAllItems();
            this.drawerBuilder.setSelectionAtPosition(-1);
            this.drawerBuilder.addItems(
                    new PrimaryDrawerItem().withName(R.string.account),
                    new PrimaryDrawerItem().withName(R.string.change_list),
                    new PrimaryDrawerItem().withName(R.string.support),
                    new PrimaryDrawerItem().withName(R.string.about),
                    new PrimaryDrawerItem().withName(R.string.exit)
            );


        // Inserting at positions 2 and 3 puts the broker items right after the account item,
        // giving account, broker account, online report, change list, support, about, exit.
        if(haveBrokerAccount) {
            this.drawerBuilder.addItemAtPosition( new PrimaryDrawerItem().withName(R.string.broker_account),2);
            this.drawerBuilder.addItemAtPosition( new PrimaryDrawerItem().withName(R.string.login_online_report),3);
        }
    if (setBadge) {
        // The update item goes after the account item, or after the two broker items when they are
        // present: position 2 without the flag, 4 with it.
        int position = haveBrokerAccount?4:2;
        this.drawerBuilder.addItemAtPosition(new PrimaryDrawerItem().withBadge("\u06f1").withName(R.string.update), position);
    }
        this.drawerBuilder.resetDrawerContent();
        // Each switch maps the clicked position to a screen, counting the first item as 1, and
        // must match the item order built above; with both flags set, for example, position 4 is
        // the update item and opens NewVersionActivity.
        this.drawerBuilder.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                // A position with no matching case leaves the intent null, so nothing is started;
                // the listener returns false in every case.
                Intent intent = null;
                if (!MainActivity.this.haveBrokerAccount && !MainActivity.this.setBadge) {
                    switch (i) {
                        case 1:
                            intent = new Intent(MainActivity.this, ProfileActivity.class);
                            break;
                        case 2:
                            intent = new Intent(MainActivity.this, ReleasesActivity.class);
                            break;
                        case 3:
                            intent = new Intent(MainActivity.this, SupportActivity.class);
                            break;
                        case 4:
                            intent = new Intent(MainActivity.this, AboutActivity.class);
                            break;
                        case 5:
                            intent = new Intent(MainActivity.this, SignOutDialog.class);
                            break;
                    }
                }
                if (MainActivity.this.haveBrokerAccount && !MainActivity.this.setBadge) {
                    switch (i) {
                        case 1:
                            intent = new Intent(MainActivity.this, ProfileActivity.class);
                            break;
                        case 2:
                            intent = new Intent(MainActivity.this, BrokerAccountsActivity.class);
                            break;
                        case 3:
                            intent = new Intent(MainActivity.this, LogActivity.class);
                            break;
                        case 4:
                            intent = new Intent(MainActivity.this, ReleasesActivity.class);
                            break;
                        case 5:
                            intent = new Intent(MainActivity.this, SupportActivity.class);
                            break;
                        case 6:
                            intent = new Intent(MainActivity.this, AboutActivity.class);
                            break;
                        case 7:
                            intent = new Intent(MainActivity.this, SignOutDialog.class);
                            break;

                    }
                }
                if (!MainActivity.this.haveBrokerAccount && MainActivity.this.setBadge) {
                    switch (i) {
                        case 1:
                            intent = new Intent(MainActivity.this, ProfileActivity.class);
                            break;
                        case 2:
                            intent = new Intent(MainActivity.this, NewVersionActivity.class);
                            break;
                        case 3:
                            intent = new Intent(MainActivity.this, ReleasesActivity.class);
                            break;
                        case 4:
                            intent = new Intent(MainActivity.this, SupportActivity.class);
                            break;
                        case 5:
                            intent = new Intent(MainActivity.this, AboutActivity.class);
                            break;
                        case 6:
                            intent = new Intent(MainActivity.this, SignOutDialog.class);
                            break;
                    }
                }
                if (MainActivity.this.haveBrokerAccount && MainActivity.this.setBadge) {
                    switch (i) {
                        case 1:
                            intent = new Intent(MainActivity.this, ProfileActivity.class);
                            break;
                        case 2:
                            intent = new Intent(MainActivity.this, BrokerAccountsActivity.class);
                            break;
                        case 3:
                            intent = new Intent(MainActivity.this, LogActivity.class);
                            break;
                        case 4:
                            intent = new Intent(MainActivity.this, NewVersionActivity.class);
                            break;
                            case 5:
                            intent = new Intent(MainActivity.this, ReleasesActivity.class);
                            break;
                        case 6:
                            intent = new Intent(MainActivity.this, SupportActivity.class);
                            break;
                        case 7:
                            intent = new Intent(MainActivity.this, AboutActivity.class);
                            break;
                        case 8:
                            intent = new Intent(MainActivity.this, SignOutDialog.class);
                            break;

                    }
                }
                if (intent != null) {
                    MainActivity.this.startActivity(intent);
                }
                return false;
            }
        });
    }

    //notification and search menu
    @Override
    public boolean onCreateOptionsMenu(Menu ourMenu) {
        // The menu is rebuilt on each invalidateOptionsMenu call, so the badge shows the latest
        // static count.
        getMenuInflater().inflate(R.menu.main, ourMenu);
        View actionViewNotification = ourMenu.findItem(R.id.action_notification).getActionView();

        // The search item uses an action view, so a tap on that view is handled by this listener
        // rather than by onOptionsItemSelected.
        ourMenu.findItem(R.id.action_search).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addListIntent = new Intent(MainActivity.this, EntitiesListActivity.class);
                addListIntent.putExtra("fromDashBoardActivity", true);
                startActivity(addListIntent);
            }
        });

        MiladBadgeView notificationBadge = (MiladBadgeView) actionViewNotification.findViewById(R.id.notification_Badge);
        // Above JELLY_BEAN the badge uses the web_Yekan font; on older versions it uses iran_sans.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            notificationBadge.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf"));
        } else {
            notificationBadge.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/iran_sans.ttf"));
        }
        notificationBadge.setBackground(9, Color.parseColor("#CCFF0000"));
        // A count of zero, including a null result from the server, clears the text instead of
        // showing 0.
        if (notificationBadgeCount > 0)
            notificationBadge.setText(CurrencyUtils.toFarsi(notificationBadgeCount + ""));
        else notificationBadge.clearComposingText();

        // Tapping the notification view opens the notification list; the stored count changes only
        // with the next poll.
        actionViewNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent notificationIntent = new Intent(MainActivity.this, NotificationActivity.class);
                notificationBadge.clearComposingText();
                startActivity(notificationIntent);
            }
        });
        return super.onCreateOptionsMenu(ourMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The intent is built for every item but started only for the search id, and every item is
        // still passed to the superclass.
        Intent intent = new Intent(this, EntitiesListActivity.class);
        intent.putExtra("fromDashBoardActivity", true);
        if (item.getItemId() == R.id.action_search)
            startActivity(intent);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Only btn_alert is handled here; any other view id does nothing.
        if(view.getId()==R.id.btn_alert){
            startActivity(new Intent(this, AlertListActivity.class));
                }
    }
}
