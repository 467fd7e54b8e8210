package com.p1.tornenix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.p1.tornenix.views.MessageDetails;
import com.tornenix.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** aapt's resources are found at run time by the literal ids that ResourceIds gives them. */
@RunWith(HostRunner.class)
public class ResourcePipelineTest {

    @Test
    public void stringAndLayoutResolveByTheirResourceIdsLiterals() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0x7f07008b, com.tornenix.R.string.app_name);
        assertEquals("Delete", context.getString(ResourceIds.StringIds.delete));

        MessageDetails details = new MessageDetails(context, null);
        com.p1.tornenix.views.MessageDetailsDetail.addDetail(ResourceIds.StringIds.from_label, "555 0100", details, context);
        TextView heading = details.getChildAt(0).findViewById(ResourceIds.Id.detail_heading);
        TextView value = details.getChildAt(0).findViewById(ResourceIds.Id.detail_value);
        assertEquals("From", heading.getText().toString());
        assertEquals("555 0100", value.getText().toString());
    }
}
