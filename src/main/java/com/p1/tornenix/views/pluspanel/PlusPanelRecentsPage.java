/*
 * Page combining a recents grid, a tools grid, a recents heading and a download block whose button
 * calls EmojiManager.openOrDownload. Both grids are disabled and setNumColumns gives them the same
 * column count.
 */
package com.p1.tornenix.views.pluspanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.util.emoji.EmojiManager;

public class PlusPanelRecentsPage extends LinearLayout implements View.OnClickListener {
    private Button downloadMoreButton;
    View downloadUpgradeBlock;
    GridView recentsGrid;
    TextView recentsHeading;
    GridView toolsGrid;

    public PlusPanelRecentsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children may draw outside this view's bounds.
        setOrientation(VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);
        // The layout is inflated into this view and onFinishInflate is called by hand, so the
        // fields it sets exist right after construction and setNumColumns can use them.
        inflate(context, ResourceIds.LayoutResources.plus_panel_recents_page, this);
        onFinishInflate();
    }

    public void setNumColumns(int numColumns) {
        this.recentsGrid.setNumColumns(numColumns);
        this.toolsGrid.setNumColumns(numColumns);
    }

    @Override
    protected void onFinishInflate() {
        this.recentsGrid = (GridView) findViewById(ResourceIds.Id.recents_grid);
        // Both grids are disabled here, and nothing in this class enables them again.
        this.recentsGrid.setEnabled(false);
        this.toolsGrid = (GridView) findViewById(ResourceIds.Id.tools_grid);
        this.toolsGrid.setEnabled(false);
        this.downloadUpgradeBlock = findViewById(ResourceIds.Id.download_upgrade_block);
        this.downloadMoreButton = (Button) findViewById(ResourceIds.Id.download_more_emojis_button);
        this.downloadMoreButton.setOnClickListener(this);
        this.recentsHeading = (TextView) ViewUtils.findView(this, ResourceIds.Id.recents_heading);
        super.onFinishInflate();
    }

    @Override
    public void onClick(View view) {
        // Only the download button uses this listener; clicks from any other view are ignored.
        if (view == this.downloadMoreButton) {
            EmojiManager.getInstance().openOrDownload();
        }
    }
}
