/*
 * Screen where the user picks recipients on several pager pages and returns them to the caller.
 * The selection is kept in the recipients and groupIds fields, which start from the launching
 * intent or from saved state and are saved again in onSaveInstanceState. OK, Back and the fake
 * title bar's OK all confirm: with no groups the list is returned at once, otherwise
 * MergeContactsTask runs first. Cancel returns RESULT_CANCELED. The OK button is shown only while
 * something is selected, and page changes are broadcast to observers registered through
 * addObserver.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.BaseFragmentActivityWithReattachTasks;
import com.p1.tornenix.activities.actionbar.FakeActionTitleBar;
import com.p1.tornenix.system.ThemeManager;
import com.tornenix.util.ActionBarController;
import com.tornenix.util.ObservableNotifier;
import com.tornenix.util.ActivityTask;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class PickContactsActivity extends BaseFragmentActivityWithReattachTasks 
    implements ViewPager.OnPageChangeListener, FakeActionTitleBar.OkCancelListener, SelectionListener,
    ThemeManager.ThemeListener
{
    /**
     * Package-visible, so classes in this package can reach the selection.
     */
    RecipientList recipients;
    /**
     * Selected group ids; if any are present, confirming goes through MergeContactsTask.
     */
    List<Long> groupIds;
    private FakeActionTitleBar actionTitleBar;
    private ActionBarController actionBarHelper;
    /**
     * Notified on each page selection; observers join through addObserver.
     */
    private ObservableNotifier observable = new ObservableNotifier();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme state is set before super.onCreate so that it is in effect when the window and
        // content are created.
        actionBarHelper = new ActionBarController(this);
        getAppResources().setThemeColor(ChompPrefs.getConversationListActionBarColor(this));
        ThemeManager.instance.actionBarColor = ChompPrefs.getConversationListActionBarColor(this);
        ThemeManager.instance.darkMode = ChompPrefs.isConversationListDarkMode(this);
        // Registers this activity to receive onThemeChanged.
        ThemeManager.instance.addListener(this);
        ThemeHelper.applyTheme(this, ChompPrefs.isConversationActionBarDarkMode(this));

        super.onCreate(savedInstanceState);
        // force=true makes this style override values that the current theme already set.
        getTheme().applyStyle(ResourceIds.Style.NoActionBarShadow, true);
        
        if (!Util.isHoneycombOrLater())
        {
            // requestWindowFeature must be called before setContentView. On these versions a fake
            // title bar takes the place of the action bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
        setContentView(ResourceIds.LayoutResources.pick_contacts_activity);
        
        if (!Util.isHoneycombOrLater())
        {
            PickContactsActivityLayout realRoot = (PickContactsActivityLayout)findViewById(ResourceIds.Id.root);
            LayoutInflater inflater = LayoutInflater.from(PickContactsActivity.this);
            // actionTitleBar is non-null only on this path; the menu and OK-button code rely on
            // that to tell the two bar styles apart.
            actionTitleBar = (FakeActionTitleBar)inflater.inflate(ResourceIds.LayoutResources.fake_action_title_bar,
                                  realRoot, false);
            actionTitleBar.setTitle(ResourceIds.StringIds.pick_contacts_title);
            actionTitleBar.setFakeActionTitleBarListener(this);
            actionTitleBar.setShowOkAndCancelButtons(true);
            // Added as the first child of the root layout.
            realRoot.addView(actionTitleBar, 0);
        }
        else
        {
            ThemeManager.instance.applyActionBarStyle(this);
        }
        setTitle(ResourceIds.StringIds.pick_contacts_title);
        
        // A fresh start takes the selection from the launch intent and begins with no groups; on
        // re-creation both are restored from the saved bundle.
        if (savedInstanceState == null)
        {
            this.recipients = new RecipientList(this.getIntent().<Recipient>getParcelableArrayListExtra("recipientsList"));
            this.groupIds = new ArrayList<>();
        }
        else
        {
            this.recipients = new RecipientList(savedInstanceState.<Recipient>getParcelableArrayList("recipientsList"));
            this.groupIds = Util.toLongList(savedInstanceState.getLongArray("groupsList"));
        }
        
        ViewPager pager = (ViewPager)findViewById(ResourceIds.Id.pager);
        pager.setAdapter(new PickContactsPagerAdapter(this));
        // Opens on the second page.
        pager.setCurrentItem(1);
        // Keeps up to two pages on each side of the current one alive, so their views are not
        // rebuilt when switching tabs.
        pager.setOffscreenPageLimit(2);
     
        //Bind the title indicator to the adapter
        FixedTabsView titleIndicator = (FixedTabsView)findViewById(ResourceIds.Id.tabs);
        titleIndicator.setAdapter(new ContactsTabProvider(this));
        titleIndicator.setViewPager(pager);
        // Page changes also reach this activity, whose onPageSelected notifies the observers.
        titleIndicator.setmOnPageChangeListener(this);
        titleIndicator.setBackgroundColor(ThemeManager.instance.actionBarColor);

        // Applies the action bar colour and OK button state once at creation as well.
        onTasksReattached();
    }
        
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    public final void addObserver(Observer observer)
    {
        this.observable.addObserver(observer);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back confirms the selection rather than cancelling it, and the key is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            confirmSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmSelection()
    {
        // Detaches every listener from the selection list before the activity leaves.
        this.recipients.changeNotifier.deleteObservers();
        if (this.groupIds.isEmpty())
        {
            // Without groups, the current list is returned directly.
            this.finishWithResult(this.recipients);
        }
        else
        {
            // Groups are expanded into contacts in the background before finishing
            onResult((ActivityTask)new MergeContactsTask(this).execute(
                    new MergeContactsTask.MergeParams[] {new MergeContactsTask.MergeParams(groupIds, recipients)}));
        }
    }

    public final void finishWithResult(RecipientList result)
    {
        Intent data = new Intent();
        // The result goes under the same recipientsList key that createIntent uses for the input.
        data.putExtra("recipientsList", result);
        setResult(RESULT_OK, data);
        // The fields then point at new empty instances; the list passed in as the result is not
        // cleared.
        this.recipients = new RecipientList();
        this.groupIds = new ArrayList<>();
        this.finish();
    }
    
    private void cancelSelection()
    {
        this.recipients.changeNotifier.deleteObservers();
        Intent data = new Intent();
        // The empty intent carries no selection back.
        setResult(RESULT_CANCELED, data);
        this.finish();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("recipientsList", this.recipients);
        // groupIds is stored as a long array and turned back into a list in onCreate.
        outState.putLongArray("groupsList", Util.toLongArray(this.groupIds));
    }

    public static Intent createIntent(Context context, RecipientList initialRecipents)
    {
        Intent i = new Intent(context, PickContactsActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        i.putExtra("recipientsList", initialRecipents);                
        return i;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        this.observable.notifyObservers();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is inflated only when there is no fake title bar, since that bar has its own OK
        // and Cancel buttons.
        if (actionTitleBar == null)
        {
            getMenuInflater().inflate(ResourceIds.Styles.conversation_pickcontacts_actionbar, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        int okMenuItemId = ResourceIds.Id.ok_button;
        // Example: with no recipients and no groups OK is hidden; a single group alone is enough
        // to show it.
        boolean okShown = !this.recipients.isEmpty() 
                || !this.groupIds.isEmpty();
        
        MenuItem okItem = menu.findItem(okMenuItemId);
        if (okItem != null)
        {
            okItem.setVisible(okShown);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        if (item.getItemId() == ResourceIds.Id.ok_button)
        {
            confirmSelection();
        }
        else if (item.getItemId() == ResourceIds.Id.cancel_button)
        {
            cancelSelection();
        }
        else
        {
            // Returning false leaves any other item unhandled.
            handled = false;
        }
        return handled;
    }
    
    @Override
    public final void onTasksReattached()
    {
        // This reads the conversation action bar colour, not the conversation list colour that
        // onCreate uses for the theme.
        int conversationActionBarColor = ChompPrefs.getConversationActionBarColor(this);
        this.actionBarHelper.applyColor(conversationActionBarColor);
        updateOkButton();
    }

    /**
     * ThemeManager calls this after a theme change; the action bar colour and OK button are set
     * up again as after task reattachment.
     */
    @Override
    public final void onThemeChanged()
    {
        onTasksReattached();
    }

    @Override
    public final void onOk()
    {
        confirmSelection();
    }

    @Override
    public final void onCancel()
    {
        cancelSelection();
    }

    @Override
    public final void onSelectionChanged()
    {
        // Both are refreshed: the menu OK item on native action bars and the fake bar's button on
        // older versions.
        supportInvalidateOptionsMenu();
        updateOkButton();
    }
    
    private void updateOkButton()
    {
        // Without a fake title bar this does nothing; the menu item is handled in
        // onPrepareOptionsMenu instead.
        if (actionTitleBar != null)
        {
            ViewUtils.setVisible(actionTitleBar.okButton, !this.recipients.isEmpty() 
                    || !this.groupIds.isEmpty());
        }
    }
}
