/*
 * Picks one sound out of three sources. Header rows come from the intent, group 0 from
 * RingtoneManager's cursor and group 1 from a MediaStore music query. One RingtoneRadioGroupState
 * is shared by the header rows, indexed in headerUris and headerViews, and by RingtoneAdapter's
 * child rows, so checking any row clears all the others. Each change re-binds the adapter, syncs
 * the header views and previews the sound. The picked sound is found again by scanning that state.
 * onCreate must add the headers before setListAdapter and checkExisting, and the preview stops in
 * onStop.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.views.AudioCursor;
import com.p1.tornenix.views.CheckedTextViewWithListener;
import com.p1.tornenix.views.ContactCursor;

import java.util.ArrayList;

/**
 * In-app ringtone chooser, started with the extras of RingtoneManager.ACTION_RINGTONE_PICKER plus
 * "extraRingtonesUris" and "extraRingtonesLabels" (parallel lists). Rows above the two groups hold
 * silent, the default and the extra sounds; group 0 lists the phone's ringtones and group 1 its
 * music. OK returns the checked sound in EXTRA_RINGTONE_PICKED_URI (null for silent).
 */
public class RingtonePicker extends ExpandableListActivity {
    // The header rows' group in the radio state; the groups of the adapter are 0 and 1.
    private static final int HEADER_GROUP = -1;

    /**
     * The same instance goes to the adapter, so header clicks and child clicks write to one shared
     * map.
     */
    private final RingtoneRadioGroupState state = new RingtoneRadioGroupState();
    /**
     * Parallel to headerViews and to the header row order; a null entry stands for silent.
     */
    private final ArrayList<Uri> headerUris = new ArrayList<Uri>();
    private final ArrayList<CheckedTextViewWithListener> headerViews = new ArrayList<CheckedTextViewWithListener>();
    private RingtoneAdapter adapter;
    private RingtoneCursor musicCursor;
    /**
     * The single preview that is playing now, or null; play and stopPlaying keep it to one at a
     * time.
     */
    private Ringtone playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        CharSequence title = intent.getCharSequenceExtra(RingtoneManager.EXTRA_RINGTONE_TITLE);
        if (title != null) {
            setTitle(title);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ExpandableListView list = new ExpandableListView(this);
        list.setId(android.R.id.list);
        // A height of 0 with weight 1 lets the list take all the space the button row leaves free.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addButton(buttons, android.R.string.cancel, false);
        addButton(buttons, android.R.string.ok, true);
        setContentView(layout);

        // With the extra missing, both silent and default are shown.
        if (intent.getBooleanExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)) {
            addHeader(list, getString(StringIds.silent_ringtone), null);
        }
        if (intent.getBooleanExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)) {
            Uri defaultUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI);
            addHeader(list, getString(StringIds.default_ringtone),
                    defaultUri != null ? defaultUri : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        ArrayList<Uri> extraUris = intent.getParcelableArrayListExtra("extraRingtonesUris");
        ArrayList<String> extraLabels = intent.getStringArrayListExtra("extraRingtonesLabels");
        if (extraUris != null && extraLabels != null) {
            // The loop stops at the shorter list, so labels or URIs without a partner are dropped.
            for (int i = 0; i < extraUris.size() && i < extraLabels.size(); i++) {
                addHeader(list, extraLabels.get(i), extraUris.get(i));
            }
        }

        RingtoneManager ringtoneManager = new RingtoneManager(this);
        // The cursor follows the requested type and falls back to notification sounds.
        ringtoneManager.setType(intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION));
        Cursor ringtones = ringtoneManager.getCursor();
        // Music needs the storage permission; without it the music group stays empty.
        Cursor music = null;
        try {
            music = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        } catch (SecurityException e) {
            music = null;
        }
        // A null system cursor leaves group 0 empty instead of failing.
        RingtoneCursor ringtonesCursor = ringtones != null ? new ContactCursor(ringtones) : null;
        musicCursor = music != null ? new AudioCursor(music) : null;
        adapter = new RingtoneAdapter(this, ringtonesCursor, musicCursor, state);
        setListAdapter(adapter);

        // hasExtra separates an absent extra, which checks nothing, from an explicit null, which
        // means silent. An explicit null finds the silent row through indexOf(null), but only when
        // that row was added.
        checkExisting(intent.hasExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI),
                (Uri)intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI), list, ringtonesCursor);
    }

    private void addButton(LinearLayout buttons, int textId, final boolean ok) {
        Button button = new Button(this);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChoice(ok);
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void addHeader(ExpandableListView list, String label, Uri uri) {
        // The index is taken before the add, so it equals this row's position in headerUris and
        // headerViews.
        final int index = headerUris.size();
        CheckedTextViewWithListener view = (CheckedTextViewWithListener)LayoutInflater.from(this)
                .inflate(LayoutResources.ringtone_header_item, list, false);
        view.setText(label);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared state uses HEADER_GROUP, so a header click clears any checked child
                // row.
                state.setChecked(HEADER_GROUP, index, true);
                onChoiceChanged();
            }
        });
        headerUris.add(uri);
        headerViews.add(view);
        list.addHeaderView(view);
    }

    /**
     * Checks the row of the sound the caller passed as the current one: a header row first, then
     * a ringtone, then a piece of music (whose group is opened). An absent extra checks nothing.
     */
    private void checkExisting(boolean hasExisting, Uri existing, ExpandableListView list, RingtoneCursor ringtonesCursor) {
        if (!hasExisting) {
            return;
        }
        // indexOf compares with equals, so when two headers hold the same URI the first one is
        // checked.
        int header = headerUris.indexOf(existing);
        if (header >= 0) {
            state.setChecked(HEADER_GROUP, header, true);
        } else if (existing != null) {
            RingtoneCursor[] groups = {ringtonesCursor, musicCursor};
            for (int group = 0; group < groups.length; group++) {
                // findPositionOfUri runs only on a cursor that exists and has rows; otherwise the
                // group is skipped.
                int position = groups[group] != null && groups[group].getCount() > 0
                        ? RingtoneAdapter.findPositionOfUri(groups[group], existing) : -1;
                if (position >= 0) {
                    state.setChecked(group, position, true);
                    // The group is opened so that the checked row is visible; groups are tried in
                    // order and the first match wins.
                    list.expandGroup(group);
                    break;
                }
            }
        }
        // Header views are not adapter rows, so they have to be synced from the state here.
        refreshHeaders();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's listener records the choice and rebinds the rows.
        ((CheckedTextViewWithListener)v).setChecked(true);
        // onChildClick returns true so that the list takes no default action of its own.
        onChoiceChanged();
        return true;
    }

    private void onChoiceChanged() {
        // Rebinding lets rows that were checked before show as unchecked, because only one key
        // stays true.
        adapter.notifyDataSetChanged();
        refreshHeaders();
        play(getCheckedUri());
    }

    private void refreshHeaders() {
        for (int i = 0; i < headerViews.size(); i++) {
            headerViews.get(i).setChecked(state.isChecked(HEADER_GROUP, i));
        }
    }

    /**
     * The sound of the checked row; null for silent or when nothing is checked.
     */
    private Uri getCheckedUri() {
        for (int i = 0; i < headerUris.size(); i++) {
            if (state.isChecked(HEADER_GROUP, i)) {
                return headerUris.get(i);
            }
        }
        // A linear scan over every child, which costs more as the music library grows.
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (state.isChecked(group, child)) {
                    return ((RingtoneCursor)adapter.getChild(group, child)).getUri();
                }
            }
        }
        return null;
    }

    private void play(Uri uri) {
        // The old preview stops first, even when the new choice is silent.
        stopPlaying();
        if (uri != null) {
            // getRingtone can return null for a URI it cannot open, and then nothing plays.
            playing = RingtoneManager.getRingtone(this, uri);
            if (playing != null) {
                playing.play();
            }
        }
    }

    private void stopPlaying() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }

    /**
     * OK with no row checked is taken as cancel, so the caller's setting is left as it was.
     */
    private void finishWithChoice(boolean ok) {
        // getCheckedUri returns null both for silent and for no choice. The state itself is
        // tested, so that a checked silent row returns null as a real result.
        if (ok && !state.checkedStates.containsValue(Boolean.TRUE)) {
            ok = false;
        }
        if (ok) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, getCheckedUri()));
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the preview when the picker leaves the screen, including after finish.
        stopPlaying();
    }

    @Override
    protected void onDestroy() {
        // The ringtone cursor belongs to RingtoneManager; only the music cursor is closed here.
        if (musicCursor != null) {
            musicCursor.close();
        }
        super.onDestroy();
    }
}
