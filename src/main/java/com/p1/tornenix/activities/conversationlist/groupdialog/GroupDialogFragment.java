/*
 * Base full-screen dialog that lists a conversation's recipients and leaves the tap action to
 * subclasses. show stores the recipients and thread id in the fragment arguments, and onCreateView
 * reads them back and adds one GroupDialogListRow per recipient. Each row's click goes to the
 * GroupDialogList, which calls onRecipientClick on this fragment. A click on the view with id
 * dialog_outer dismisses the dialog.
 */
package com.p1.tornenix.activities.conversationlist.groupdialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornenix.ResourceIds;
import com.p1.tornenix.base.SafeDialogFragment;
import com.tornenix.util.BundleHolder;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;

public abstract class GroupDialogFragment extends SafeDialogFragment 
    implements View.OnClickListener, GroupDialogList.OnRecipientClickListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has no effect once the dialog exists, so it is called here in onCreate, before
        // the dialog is created.
        setStyle(STYLE_NO_FRAME, ResourceIds.Style.GroupDialogTheme);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(ResourceIds.LayoutResources.group_dialog, container);
        view.setOnClickListener(this);
        GroupDialogList groupsList = (GroupDialogList)view.findViewById(ResourceIds.Id.grouplist);
        groupsList.setOnRecipientClickListener(this);
        
        // These argument keys must match the ones show writes: recipients and threadId.
        RecipientList recipients = new RecipientList(getArguments().
                getParcelableArrayList("recipients"));
        long threadId = getArguments().getLong("threadId");
        
        LayoutInflater layoutInflater = LayoutInflater.from(groupsList.getContext());
        for (Recipient recipient : recipients)
        {
            GroupDialogListRow row = GroupDialogListRow.inflate(layoutInflater, groupsList);
            row.recipient = recipient;
            row.threadId = threadId;
            row.nameView.setText(recipient.nameOrNumber());
            // When the name is the number itself, the second line is hidden; INVISIBLE keeps its
            // space in the layout.
            if (TextUtils.equals(recipient.nameOrNumber(), recipient.numberOrName()))
            {
                row.numberView.setVisibility(View.INVISIBLE);
            }
            else
            {
                row.numberView.setText(recipient.numberOrName());
            }
            // Shows the photo fetched now; the row also listens for later photo loads and replaces
            // the photo when one matches.
            row.setPhoto(recipient, threadId, Util.getTorneNix(row.getContext()).smsIndex.getPhoto(recipient
                    .numberOrName(), true));
            // The list is the click listener, so it can map the tapped row to its recipient.
            row.setOnClickListener(groupsList);
            groupsList.addView(row);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog window to fill the screen; unlike setStyle, this needs the dialog
        // to exist already.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v)
    {
        // Only the view with id dialog_outer dismisses; clicks on other views are ignored.
        if (v.getId() == ResourceIds.Id.dialog_outer)
        {
            dismiss();
        }
    }
    
    protected static void show(FragmentActivity activity, RecipientList recipients, long threadId,
            GroupDialogFragment dlg)
    {
        // The bundle becomes the fragment arguments, which are kept when the fragment is
        // re-created.
        BundleHolder bundle = new BundleHolder();
        bundle.bundle.putParcelableArrayList("recipients", recipients);
        bundle.bundle.putLong("threadId", threadId);
        dlg.setArguments(bundle.bundle);
        dlg.showSafely(activity);
    }
}
