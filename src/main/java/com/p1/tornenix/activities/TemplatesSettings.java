/*
 * Manages saved message templates in a list. load reads them from Templates into an adapter. Every
 * add, edit or delete goes through a dialog whose positive button writes to Templates and then
 * calls load again to show the result. edit handles both new and existing templates, choosing by
 * whether its argument is null, and confirm likewise deletes one template or all of them.
 */
package com.p1.tornenix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.p1.tornenix.provider.Templates;
import com.p1.tornenix.provider.Templates.Template;
import com.p1.tornenix.system.ThemeManager;
import com.tornenix.ResourceIds;

import java.util.ArrayList;

/**
 * The templates the plus panel's templates tool offers, opened from the settings hub: a tap on
 * one edits or deletes it; the buttons add one or delete them all.
 */
public class TemplatesSettings extends BaseListActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and its color are set before super.onCreate so the window is created with
        // them; the action bar style waits until after setContentView, once the bar exists.
        ThemeManager.instance.applyTheme(this);
        getAppResources().setThemeColor(ThemeManager.instance.actionBarColor);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutResources.templates_settings);
        ThemeManager.instance.applyActionBarStyle(this);
        findViewById(ResourceIds.Id.add_button).setOnClickListener(this);
        findViewById(ResourceIds.Id.delete_button).setOnClickListener(this);
        load();
    }

    private void load() {
        // A null result becomes an empty list so the adapter always has data; each row shows its
        // template's toString.
        ArrayList<Template> templates = Templates.getTemplates(this);
        setListAdapter(new ArrayAdapter<Template>(this, android.R.layout.simple_list_item_1,
                templates != null ? templates : new ArrayList<Template>()));
    }

    @Override
    public void onClick(View v) {
        // Any click other than the add button counts as the delete button, since only these two
        // are wired to this listener.
        if (v.getId() == ResourceIds.Id.add_button) {
            edit(null);
        } else {
            confirm(ResourceIds.StringIds.all_templates_will_be_deleted, null);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row's item is the Template object itself, taken from the adapter.
        edit((Template) l.getItemAtPosition(position));
    }

    /**
     * Asks for the text of a new template, or of the given one, which can also be deleted here.
     */
    private void edit(final Template template) {
        final EditText text = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(text)
                .setTitle(template == null ? ResourceIds.StringIds.new_template : ResourceIds.StringIds.edit_template2)
                .setNegativeButton(ResourceIds.StringIds.cancel, null)
                .setPositiveButton(ResourceIds.StringIds.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank or whitespace-only text saves nothing, though the dialog still
                        // closes; for example "   " trims to empty.
                        if (text.getText().toString().trim().isEmpty()) {
                            return;
                        }
                        if (template == null) {
                            // The text is stored as typed, untrimmed.
                            Templates.addTemplate(TemplatesSettings.this, text.getText());
                        } else {
                            Templates.updateTemplate(TemplatesSettings.this, template.id, text.getText());
                        }
                        // Reloading from Templates makes the list show what was actually stored.
                        load();
                    }
                });
        if (template != null) {
            // An edit starts from the template's current body.
            text.setText(template.body);
            builder.setNeutralButton(ResourceIds.StringIds.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deleting asks for a second confirmation and passes this template, so confirm
                    // deletes only this one.
                    confirm(ResourceIds.StringIds.this_template_will_be_deleted, template);
                }
            });
        }
        builder.show();
    }

    /**
     * Deletes the given template, or all of them when it is null, once the user agrees.
     */
    private void confirm(int messageId, final Template template) {
        new AlertDialog.Builder(this).setMessage(messageId)
                .setNegativeButton(ResourceIds.StringIds.cancel, null)
                .setPositiveButton(ResourceIds.StringIds.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null template means delete all, which is what the delete button
                        // passes.
                        if (template == null) {
                            Templates.deleteAllTemplates(TemplatesSettings.this);
                        } else {
                            Templates.deleteTemplate(TemplatesSettings.this, template.id);
                        }
                        load();
                    }
                }).show();
    }
}
