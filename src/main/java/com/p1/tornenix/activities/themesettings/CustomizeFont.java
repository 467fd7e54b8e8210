/*
 * A settings panel for choosing a font package, a font within that package, a style and a size,
 * which reports each change to a CustomizeDisplayController. Once the view is inflated, the three
 * spinners get adapters and listeners. The font spinner is given a new adapter whenever a
 * different package is chosen, so its list always belongs to the selected package.
 * setCustomizeFontInfo stores one shared CustomizeFontInfo, and the font, style and size listeners
 * change it in place before passing it to controller.setFont. Until it is set, those three
 * listeners do nothing. The controller is used without a null check, so setController must run
 * before any of these changes can happen.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.FontLoader;
import com.tornenix.FontSpec;
import com.tornenix.ResourceIds;
import com.p1.tornenix.views.PlusMinus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CustomizeFont extends CustomizeConversationOptionsScreen
{
    public CustomizeFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Receives the shared CustomizeFontInfo after every font, style or size change.
     */
    private CustomizeDisplayController controller;
    public void setController(CustomizeDisplayController controller)
    {
        this.controller = controller;
    }

    private Spinner packageChooser;
    private Spinner fontChooser;
    private Spinner styleChooser;
    private PlusMinus fontSize;
    /**
     * Null until setCustomizeFontInfo gives it a value. The font, style and size listeners return
     * early while it is null. The same instance is changed in place and handed to the controller
     * each time.
     */
    private CustomizeFontInfo fontInfo;

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The layout must contain these ids with these view types, or the casts or later calls
        // fail.
        packageChooser = (Spinner) findViewById(ResourceIds.Id.package_chooser);
        fontChooser = (Spinner) findViewById(ResourceIds.Id.font_chooser);
        styleChooser = (Spinner) findViewById(ResourceIds.Id.style_chooser);
        fontSize = (PlusMinus) findViewById(ResourceIds.Id.font_size);

        // Only the package list is built here. The font spinner has no adapter until
        // setFontPackage runs, either from a package selection or from setCustomizeFontInfo.
        packageChooser.setAdapter(new PackageAdapter(getContext()));
        packageChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // PackageAdapter.getItem returns the package name string, not the PackageEntry.
                String aPackageName = (String)packageChooser.getAdapter().getItem(position);
                // The font adapter is rebuilt only when the package differs from the current
                // font's package, so re-selecting that package keeps the font list and the font
                // chosen by setFontName. While fontInfo is null, every selection rebuilds the
                // list.
                if (fontInfo == null || !aPackageName.equals(fontInfo.font.packageName))
                    setFontPackage(aPackageName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        
        fontChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // FontAdapter.getItem returns a FontSpec, so the cast matches that adapter.
                FontSpec font = (FontSpec) fontChooser.getAdapter().getItem(position);
                if (fontInfo == null)
                    return;
                fontInfo.font = font;
                controller.setFont(fontInfo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        
        styleChooser.setAdapter(new FontStyleAdapter(getContext()));
        styleChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (fontInfo == null)
                    return;
                // The spinner position is stored as the style. bindStyleView also uses the
                // position as a Typeface style, so the order of the style entries decides which
                // style each index means.
                fontInfo.style = position;
                controller.setFont(fontInfo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        
        fontSize.setOnValueChangedListener(new PlusMinus.OnValueChangedListener()
        {
            @Override
            public void onValueChanged()
            {
                if (fontInfo == null)
                    return;
                // The size is whatever value the PlusMinus control currently holds.
                fontInfo.size = fontSize.getValue();
                controller.setFont(fontInfo);
            }
        });
        
        // On this device check, all three spinners get the same dropdown button background.
        if (TorneNix.isHtcHero())
        {
            packageChooser.setBackgroundResource(ResourceIds.Drawable2.btn_dropdown);
            fontChooser.setBackgroundResource(ResourceIds.Drawable2.btn_dropdown);
            styleChooser.setBackgroundResource(ResourceIds.Drawable2.btn_dropdown);
        }

    }
    
    /**
     * Builds a new adapter on every call, which asks FontLoader for the package's font list again
     * and drops the previous selection.
     */
    private void setFontPackage(String aPackageName)
    {
        fontChooser.setAdapter(new FontAdapter(getContext(), aPackageName));
    }

    /**
     * The order of steps matters. The package is selected, the font adapter is rebuilt at once,
     * and then the font name is searched in that new adapter. Size and style are applied last.
     * Passing null only clears fontInfo and leaves the spinners as they are.
     */
    public void setCustomizeFontInfo(CustomizeFontInfo theFontInfo)
    {
        fontInfo = theFontInfo;
        if (fontInfo != null)
        {
            PackageAdapter adapter = (PackageAdapter) packageChooser.getAdapter();
            String packageName = fontInfo.font.packageName;
            // Position of the entry for the font's package, or -1 when it is not listed
            int position = 0;
            // Linear search on packageName. For example, with entries System, Alpha and Beta,
            // searching for Beta skips System and Alpha and stops with position 2. If nothing
            // matches, position becomes -1.
            Iterator<PackageAdapter.PackageEntry> iterator = adapter.packages.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                {
                    position = -1;
                    break;
                }
                if (iterator.next().packageName.equals(packageName))
                    break;
                position++;
            }
            // Passes -1 straight through when the package is no longer listed.
            packageChooser.setSelection(position);
            setFontPackage(fontInfo.font.packageName);
            setFontName(fontInfo.font.fontName);
            setFontSize(fontInfo.size);
            setFontStyle(fontInfo.style);
        }
    }

    private void setFontStyle(int fontStyle)
    {
        // The stored style is used directly as the spinner index.
        styleChooser.setSelection(fontStyle);
    }

    private void setFontSize(int aFontSize)
    {
        fontSize.setValue(aFontSize);
    }

    private void setFontName(String aFontName)
    {
        // Needs the adapter that setFontPackage has just installed. Before that, getAdapter
        // returns null.
        FontAdapter adapter = (FontAdapter) fontChooser.getAdapter();
        // Position of the font with this name, or -1 when it is not listed
        int position = 0;
        // Same search as for packages, comparing fontName. A font missing from the package's list
        // gives -1.
        Iterator<FontSpec> iterator = adapter.fonts.iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                position = -1;
                break;
            }
            if (iterator.next().fontName.equals(aFontName))
                break;
            position++;
        }
        fontChooser.setSelection(position);
    }

    /**
     * Lists a "System" entry at index 0, followed by the installed font packages named in
     * preferences, sorted by label.
     */
    static final class PackageAdapter extends BaseAdapter implements SpinnerAdapter
    {
        /**
         * Index matches spinner position. setCustomizeFontInfo reads this list directly to find a
         * package.
         */
        ArrayList<PackageEntry> packages = new ArrayList<PackageEntry>();
        private Context context;
        private final PackageManager packageManager;
        
        /**
         * Entries sort by label using String.compareTo, which is case-sensitive. compareTo casts
         * its argument, so it may only be compared with other PackageEntry objects.
         */
        static final class PackageEntry implements Comparable
        {
            String label;
            String packageName;
            /**
             * Null only for the System entry. loadIcon uses this to show the default icon.
             */
            PackageInfo info;
            
            public PackageEntry(String label, String packageName, PackageInfo info)
            {
                this.label = label;
                this.packageName = packageName;
                this.info = info;
            }
            
            @Override
            public int compareTo(Object object)
            {
                return label.compareTo(((PackageEntry)object).label);
            }
        }
        
        public PackageAdapter(Context theContext)
        {
            this.context = theContext;
            List<String> knownPackages = ChompPrefs.getInstallFontPackages(context);
            packageManager = context.getPackageManager();
            for (String packageName : knownPackages)
            {
                try
                {
                    // A package stored in preferences but no longer installed throws
                    // NameNotFoundException and is left out of the list.
                    PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                    packages.add(new PackageEntry(info.applicationInfo.loadLabel(packageManager).toString(), packageName, info));
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // Best ignored.
                }
            }
            // Sorting happens before System is inserted, so System stays first whatever its label.
            // For example, Zeta and Alpha become System, Alpha, Zeta.
            Collections.sort(packages);
            packages.add(0, new PackageEntry(context.getString(ResourceIds.StringIds.system), "System", null));
        }
        
        /**
         * Falls back to the default application icon when info is null, when the package's
         * resources or icon cannot be found, or when the drawable comes back null.
         */
        private Drawable loadIcon(PackageManager pm, String packageName, PackageInfo info)
        {
            Drawable icon = null;
            if (info == null)
                icon = defaultIcon();
            else
            {
                try
                {
                    Resources rsrc = pm.getResourcesForApplication(packageName);
                    icon = rsrc.getDrawable(info.applicationInfo.icon);
                }
                catch (Resources.NotFoundException e)
                {
                    // Best ignored
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // Best ignored
                }
                if (icon == null)
                    icon = defaultIcon();
            }
            return icon;
        }
        
        private Drawable defaultIcon()
        {
            return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }

        @Override
        public int getCount()
        {
            return packages.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns only the name. The package listener compares this value with fontInfo's
            // package.
            return packages.get(position).packageName;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            // A recycled view is reused only if its id belongs to this row layout, so a drop-down
            // row is never bound as a closed-spinner row.
            if (convertView != null && convertView.getId() == ResourceIds.Id.package_list_item)
                view = convertView;
            else
                view = View.inflate(context, ResourceIds.LayoutResources.package_list_element, null);
            return bindPackageView(position, view);
        }

        private View bindPackageView(int position, View view)
        {
            // The icon is loaded again from PackageManager each time a row is bound. Nothing is
            // cached.
            PackageEntry packageEntry = packages.get(position);
            ((ImageView)view.findViewById(ResourceIds.Id.application_icon)).setImageDrawable(loadIcon(packageManager, packageEntry.packageName, packageEntry.info));
            ((TextView)view.findViewById(ResourceIds.Id.package_name)).setText(packageEntry.label);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            View view;
            if (convertView != null && convertView.getId() == ResourceIds.Id.package_drop_down_list_item)
                view = convertView;
            else
                view = View.inflate(context, ResourceIds.LayoutResources.package_drop_down_list_item, null);
            return bindPackageView(position, view);
        }
        
    }
    
    /**
     * Lists the fonts of one package as FontSpec items, fixed when the adapter is constructed.
     */
    static final class FontAdapter extends BaseAdapter implements SpinnerAdapter
    {
        ArrayList<FontSpec> fonts = new ArrayList<FontSpec>();
        private Context context;
        private FontLoader fontManager;
        
        public FontAdapter(Context theContext, String packageName)
        {
            this.context = theContext;
            // The application object must be a TorneNix. Its packageChecker field supplies the
            // FontLoader.
            TorneNix application = (TorneNix) context.getApplicationContext();
            this.fontManager = application.packageChecker;
            // Items keep the order that listFonts returns.
            for (String fontName : fontManager.listFonts(packageName))
                fonts.add(new FontSpec(packageName, fontName));
        }

        @Override
        public int getCount()
        {
            return fonts.size();
        }

        @Override
        public Object getItem(int position)
        {
            return fonts.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            if (convertView != null && convertView.getId() == ResourceIds.Id.font_list_item)
                view = convertView;
            else
                view = View.inflate(context, ResourceIds.LayoutResources.font_list_item, null);
            return bindFontView(view, position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            View view;
            if (convertView != null && convertView.getId() == ResourceIds.Id.font_drop_down_list_item)
                view = convertView;
            else
                view = View.inflate(context, ResourceIds.LayoutResources.font_drop_down_list_item, null);
            return bindFontView(view, position);
        }

        private View bindFontView(View view, int position)
        {
            TextView fontDisplay = (TextView)view;
            FontSpec fontSpec = fonts.get(position);
            // Each row is drawn in its own typeface. When loading fails and returns null,
            // setTypeface is skipped and the view keeps the typeface it already had.
            Typeface typeface = fontManager.loadTypeface(fontSpec);
            if (typeface != null)
                fontDisplay.setTypeface(typeface);
            fontDisplay.setText(fontSpec.displayName());
            return fontDisplay;
        }
        
    }
    
    /**
     * Shows the style names from resources, each drawn in the style it names.
     */
    static final class FontStyleAdapter extends BaseAdapter implements SpinnerAdapter
    {
        private Context context;
        private String[] styles;
        
        public FontStyleAdapter(Context context)
        {
            this.context = context;
            styles = context.getResources().getStringArray(ResourceIds.ArrayRes.font_style_entries);
        }
        
        @Override
        public final int getCount()
        {
            return styles.length;
        }

        @Override
        public final Object getItem(int position)
        {
            return styles[position];
        }

        @Override
        public final long getItemId(int position)
        {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            // Same reuse rule as the other adapters, with the test written the other way round.
            if (convertView == null || convertView.getId() != ResourceIds.Id.font_style_list_item)
                view = View.inflate(context, ResourceIds.LayoutResources.font_style_list_item, null);
            else
                view = convertView;
            return bindStyleView(view, position);
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            View view;
            if (convertView == null || convertView.getId() != ResourceIds.Id.font_style_drop_down_list_item)
                view = View.inflate(context, ResourceIds.LayoutResources.font_style_drop_down_list_item, null);
            else
                view = convertView;
            return bindStyleView(view, position);
        }

        private View bindStyleView(View view, int position)
        {
            TextView textView = (TextView)view;
            // The position is passed as the Typeface style. For example, position 1 is
            // Typeface.BOLD, so the second entry is drawn in bold.
            textView.setTypeface(Typeface.DEFAULT, position);
            textView.setText(styles[position]);
            return view;
        }

    }
}
