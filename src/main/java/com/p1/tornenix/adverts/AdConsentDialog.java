/*
 * Shows a full-screen, non-cancelable consent dialog over the conversation list. Agreeing joins
 * the dialog's four text blocks into one string, records it through ConsentRecorder, starts
 * ConsentService and closes the dialog. Choosing upgrade closes the dialog and starts a purchase
 * through the billing helper taken from the host activity in onAttach.
 */
package com.p1.tornenix.adverts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.BillingPurchaser;
import com.p1.tornenix.activities.conversationlist.ConversationList;
import com.p1.tornenix.base.BaseFragmentActivity;
import com.p1.tornenix.base.SafeDialogFragment;
import com.tornenix.util.ViewUtils;

public final class AdConsentDialog extends SafeDialogFragment implements View.OnClickListener {

    /**
     * Set only when the host activity is a ConversationList; under any other host it stays null,
     * and the upgrade button reads it.
     */
    private BillingPurchaser billingPurchaser;

    public static void showDialog(FragmentActivity activity) {
        AdConsentDialog dialog = new AdConsentDialog();
        dialog.setArguments(new Bundle());
        dialog.showSafely(activity);
    }

    /**
     * Looks up an attached instance by the tag "AdConsentDialog"; returns null when none is found
     * in that fragment manager.
     */
    public static AdConsentDialog find(BaseFragmentActivity activity) {
        return (AdConsentDialog) activity.getSupportFragmentManager().findFragmentByTag("AdConsentDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceIds.Style.AdConsentDialogTheme);
        // With cancel turned off, back presses and outside touches do not dismiss the dialog, so
        // one of the two buttons must be used.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof ConversationList) {
            this.billingPurchaser = ((ConversationList)activity).activityHelper;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View dialog = inflater.inflate(ResourceIds.LayoutResources.adconsent_dialog, container);
        dialog.findViewById(ResourceIds.Id.agreed).setOnClickListener(this);
        dialog.findViewById(ResourceIds.Id.upgrade_to_pro).setOnClickListener(this);
        return dialog;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists only after the dialog has been created, so sizing it to fill
        // the screen is done here.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.Id.agreed) {
            ConsentRecorder consentRecorder = new ConsentRecorder();
            View dialog = getView();
            
            int[] textViewIds = new int[] {
                ResourceIds.Id.text1, ResourceIds.Id.text2, ResourceIds.Id.text3, ResourceIds.Id.text4
            };

            // Builds one space-separated string from whichever text views are found, in id order;
            // for texts "A", missing, "B", "C" it yields "A B C".
            StringBuilder r = new StringBuilder();
            for (int textViewId : textViewIds) {
                TextView textView = (TextView) ViewUtils.findViewChecked(dialog, textViewId);
                if (textView != null) {
                    if (r.length() > 0) {
                        r.append(" ");
                    }
                    r.append(textView.getText());
                }
            }

            consentRecorder.recordConsent(r.toString());
            ConsentService.start(getContext());
            dismiss();
        } else if (v.getId() == ResourceIds.Id.upgrade_to_pro) {
            // Dismisses first, then starts the purchase through the helper captured in onAttach.
            dismiss();
            billingPurchaser.purchase();
        }
    }
}
