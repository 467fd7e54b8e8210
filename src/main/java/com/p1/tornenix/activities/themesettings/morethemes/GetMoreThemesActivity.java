package com.p1.tornenix.activities.themesettings.morethemes;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.BaseListActivity;
import com.p1.tornenix.activities.themesettings.previewremotetheme.PreviewRemoteThemeActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import server.ThemeCatalogueServer;

/**
 * The catalogue of downloadable themes. It is fetched from the theme server each time the screen
 * opens, off the UI thread; a tap on a theme opens its screenshots (PreviewRemoteThemeActivity),
 * from where it is installed. When the catalogue cannot be had the screen asks the user to check
 * the connection.
 */
public class GetMoreThemesActivity extends BaseListActivity
{
    /**
     * How long the catalogue request waits for the server.
     */
    private static final long CATALOGUE_TIMEOUT_MILLIS = 20000;

    private LoadCatalogueTask loadTask;

    public static Intent createIntent(Context context)
    {
        return new Intent(context, GetMoreThemesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutResources.more_themes);
        setTitle(ResourceIds.StringIds.get_more_themes);

        loadTask = new LoadCatalogueTask(this);
        loadTask.execute();
    }

    @Override
    protected void onDestroy()
    {
        // A catalogue arriving after the screen is gone is dropped.
        loadTask.activity = null;
        loadTask.cancel(false);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id)
    {
        ThemeInfo theme = (ThemeInfo) list.getItemAtPosition(position);
        startActivity(PreviewRemoteThemeActivity.createIntent(this, theme));
    }

    /**
     * Shows the themes, or, when themes is null because the catalogue could not be had, the
     * check-the-connection message.
     */
    final void showCatalogue(ArrayList<ThemeInfo> themes)
    {
        findViewById(ResourceIds.Id.progress).setVisibility(View.GONE);
        TextView empty = (TextView) findViewById(android.R.id.empty);
        empty.setText(themes == null ? ResourceIds.StringIds.get_more_themes_check_connection
                : ResourceIds.StringIds.more_themes_no_theme_header);
        getListView().setEmptyView(empty);
        setListAdapter(new ArrayAdapter<ThemeInfo>(this, android.R.layout.simple_list_item_1,
                themes == null ? new ArrayList<ThemeInfo>() : themes));
    }

    /**
     * Fetches and reads the catalogue: a JSON array of ThemeInfo entries. Gives null when the
     * server cannot be reached or its answer cannot be read.
     */
    static final class LoadCatalogueTask extends AsyncTask<Void, Void, ArrayList<ThemeInfo>>
    {
        GetMoreThemesActivity activity;

        LoadCatalogueTask(GetMoreThemesActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected ArrayList<ThemeInfo> doInBackground(Void... params)
        {
            try
            {
                JSONArray catalogue = new JSONArray(ThemeCatalogueServer.get("themes", CATALOGUE_TIMEOUT_MILLIS));
                ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
                for (int i = 0; i < catalogue.length(); i++)
                {
                    themes.add(ThemeInfo.fromJson(catalogue.getJSONObject(i)));
                }
                return themes;
            }
            catch (IOException e)
            {
                Log.w("TorneNix", "Theme catalogue unavailable: " + e.getMessage());
            }
            catch (JSONException e)
            {
                Log.w("TorneNix", "Theme catalogue unreadable", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ThemeInfo> themes)
        {
            if (activity != null)
            {
                activity.showCatalogue(themes);
            }
        }
    }
}
